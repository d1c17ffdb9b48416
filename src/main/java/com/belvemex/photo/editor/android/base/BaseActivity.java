package com.belvemex.photo.editor.android.base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.belvemex.photo.editor.android.subscription.core.SubscribeListener;
import com.belvemex.photo.editor.android.subscription.core.SubscribeManager;

import java.util.ArrayList;
import java.util.List;

import sdk.dot.com.subscribe.api.SubscribeSdk;

/**
 * Base of the app's screens. From creation to destruction a screen hears of subscriptions
 * (subSuccess) and of the subscription SDK's VIP changes (onBecomeVip, onLoseVip); subclasses that
 * override these call super.
 */
public class BaseActivity extends AppCompatActivity implements SubscribeListener, SubscribeSdk.VipListener {

    private static final List<BaseActivity> screens = new ArrayList<>();
    /**
     * The SDK holds one VIP listener: this one hands each change to every live screen.
     */
    private static final SubscribeSdk.VipListener vipRelay = new SubscribeSdk.VipListener() {
        @Override
        public void onBecomeVip() {
            for (BaseActivity screen : new ArrayList<>(screens)) {
                screen.onBecomeVip();
            }
        }

        @Override
        public void onLoseVip() {
            for (BaseActivity screen : new ArrayList<>(screens)) {
                screen.onLoseVip();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SubscribeManager.addListener(this);
        screens.add(this);
        SubscribeSdk.setVipListener(vipRelay);
    }

    @Override
    protected void onDestroy() {
        SubscribeManager.removeListener(this);
        screens.remove(this);
        super.onDestroy();
    }

    @Override
    public void subSuccess() {
    }

    @Override
    public void onBecomeVip() {
    }

    @Override
    public void onLoseVip() {
    }

    /**
     * Hides the navigation bar; it comes back for a while on a swipe from the edge.
     */
    public void hideBottomUIMenu() {
        View decorView = getWindow().getDecorView();
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
    }
}
