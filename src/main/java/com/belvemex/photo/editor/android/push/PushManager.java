package com.belvemex.photo.editor.android.push;

import android.app.Activity;
import android.os.Bundle;

import com.belvemex.photo.editor.android.edit.type.FlowKind;
import com.belvemex.photo.editor.android.main.HomeActivity;
import com.belvemex.photo.editor.android.store.StoreActvity;
import com.belvemex.photo.editor.android.util.BrowserUtils;

import sdk.dot.com.subscribe.api.SubscribeSdk;

/**
 * Opens the in-app target that a push or a home banner names. A push carries it in its extras under
 * KEY_PARAM, a banner in its "param". The parameter is one of:
 * <ul>
 * <li>"store:KIND": the store of a material kind, KIND being a FlowKind value (0 filters, 1 stickers,
 * 2 AR stickers, 3 live filters), e.g. "store:0";</li>
 * <li>"subscribe": the subscription page;</li>
 * <li>an "http://" or "https://" address: opened in the browser.</li>
 * </ul>
 * Anything else is not handled.
 */
public class PushManager {

    public static final String KEY_PARAM = "param";
    private static final String STORE = "store:";
    /**
     * The request code HomeActivity hands on to its home page (RESTART_REQUEST_CODE).
     */
    private static final int PUSH_REQUEST_CODE = HomeActivity.RESTART_REQUEST_CODE;
    private static final PushManager instance = new PushManager();

    public static PushManager getInstance() {
        return instance;
    }

    /**
     * Opens the target of the push's parameter; false when the extras carry none that is handled.
     */
    public boolean handlePush(Activity activity, Bundle extras) {
        return extras != null && handleParam(activity, extras.getString(KEY_PARAM), PUSH_REQUEST_CODE);
    }

    /**
     * Opens the parameter's target (a screen started for a result with the request code); returns
     * whether the parameter was handled.
     */
    public boolean handleParam(Activity activity, String param, int requestCode) {
        if (param == null) {
            return false;
        }
        if (param.startsWith(STORE)) {
            for (FlowKind kind : FlowKind.values()) {
                if (param.equals(STORE + kind.getValue())) {
                    StoreActvity.startActivityForResult(activity, requestCode, kind.getValue());
                    return true;
                }
            }
        } else if (param.equals("subscribe")) {
            SubscribeSdk.openWebView("Push");
            return true;
        } else if (param.startsWith("http://") || param.startsWith("https://")) {
            BrowserUtils.openUrl(activity, param);
            return true;
        }
        return false;
    }
}
