/*
 * Shows a dialog that offers to unlock a locked resource by showing an ad from the shared
 * ResourceAdLoader. showUnlockDialog binds the title and icon, registers a load listener and shows
 * the dialog. Tapping unlock shows the ad at once if o.a returns true for the slot; otherwise it
 * starts a loading animation and waits for the listener. The result listener reports success to
 * the ResourceUnlockCallback and dismisses only when its boolean is true. onDismiss resets flags
 * and views and unregisters the load listener, so the dialog can be reused.
 */
package com.belvemex.photo.editor.android.ads.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.belvemex.photo.editor.android.R;
import com.belvemex.photo.editor.android.ads.resource.ResourceAdLoadedListener;
import com.belvemex.photo.editor.android.ads.resource.ResourceAdLoader;
import com.belvemex.photo.editor.android.ads.resource.ResourceUnlockCallback;
import com.belvemex.photo.editor.android.analytics.Analytics;
import com.belvemex.photo.editor.android.application.CameraApp;
import com.belvemex.photo.editor.android.database.livefilter.FilterItem;
import com.belvemex.photo.editor.android.database.livefilter.ResourceIdMap;
import com.belvemex.photo.editor.android.database.flow.FlowEntity;
import com.belvemex.photo.editor.android.edit.type.FlowKind;
import com.belvemex.photo.editor.android.log.Logger;
import com.belvemex.photo.editor.android.main.HomeActivity;
import com.belvemex.photo.editor.android.store.http.FlowTypeResolver;

import mobi.melvono.nad.o;

public class ResourceUnlockDialog extends Dialog implements DialogInterface.OnDismissListener, View.OnClickListener {
    private final Context context;
    /**
     * Set once a successful result has been reported, so a later load event does not show the ad
     * again. Reset on dismiss.
     */
    private boolean unlocked;
    private boolean adLoaded;
    /**
     * A load event shows the ad only if the user already tapped unlock, the dialog is still
     * showing, and no unlock has been reported yet.
     */
    ResourceAdLoadedListener adLoadedListener = new ResourceAdLoadedListener() {
        @Override
        public void onLoaded() {
            Logger.print("asdasdfaf", "  mAdLoadedListner  :  " + "adLoaded");
            adLoaded = true;
            unlockPending = false;
            if (unlockRequested && isShowing() && !unlocked) {
                showUnlockAd();
            }
        }
    };
    private ResourceUnlockCallback unlockCallback;
    /**
     * True between an unlock tap that found no ad and the next load event or dismiss; taps in that
     * window are ignored.
     */
    private boolean unlockPending;
    /**
     * Receives the callbacks passed to showAd. Only the two-argument boolean callback acts, and
     * only when an unlock callback is set and the boolean is true.
     */
    private o.b_2 resultListener = new o.b_2() {
        @Override
        public void a(String s) {
            Logger.print("adloader", "onStart \uff1a onStart \uff1a " + s);
        }

        @Override
        public void a(String s, boolean b) {
            // onDismiss nulls unlockCallback, so a result arriving after dismiss neither reports
            // nor dismisses again.
            if (unlockCallback!=null&&b) {
                unlocked = true;
                unlockCallback.onUnlockResult(true);
                dismiss();
            }
            Logger.print("adloader", "onFinish \uff1a onFinish \uff1a " + s);

        }

        @Override
        public void a(String s, String s1) {
            Logger.print("adloader", "onError \uff1a onError \uff1a " + s);
        }
    };
    private ImageView iconView;
    private TextView titleText;
    private TextView actionText;
    private ImageView lockIcon;
    private AnimationDrawable lockAnimation;
    /**
     * Set when a tap found no ad. A load event clears unlockPending but not this flag; only
     * dismiss resets it.
     */
    private boolean unlockRequested;

    /**
     * initView runs in the constructor, so the views exist before showUnlockDialog binds content.
     */
    public ResourceUnlockDialog(@NonNull Context context) {
        super(context, R.style.n5);
        this.context = context;
        initView();
    }

    private void initView() {
        View contentView = LayoutInflater.from(context).inflate(R.layout.fd, null);
        setContentView(contentView);
        setCancelable(true);
        setCanceledOnTouchOutside(false);
        setOnDismissListener(this);
        bindViews(contentView);
    }

    private void bindViews(View contentView) {
        contentView.findViewById(R.id.di).setOnClickListener(this);
        contentView.findViewById(R.id.a1_).setOnClickListener(this);
        iconView = contentView.findViewById(R.id.ub);
        titleText = contentView.findViewById(R.id.du);
        actionText = contentView.findViewById(R.id.lp);
        lockIcon = contentView.findViewById(R.id.ll);
    }

    /**
     * The load listener is registered before show() and removed in onDismiss. A null callback
     * means unlock results are ignored.
     */
    public void showUnlockDialog(Context context, Object obj, ResourceUnlockCallback callback) {
        Analytics.trackEvent(CameraApp.getApplication(), "adpage_attached_to_window_pv", "ResourceLockAd", "67105");
        unlockCallback = callback;
        bindContent(context, obj);
        ResourceAdLoader.getInstance().addAdLoadedListener(adLoadedListener);
        show();
    }

    /**
     * The FILTER branch returns before the VipDownloadEnt event, which every other path sends.
     * FlowKinds other than the three checked keep the existing title but still load the image URL.
     */
    private void bindContent(Context context, Object obj) {
        if (obj instanceof FlowEntity) {
            FlowEntity entity = (FlowEntity) obj;
            FlowKind flowKind = FlowTypeResolver.resolve(entity.getGroupId());
            if (flowKind == FlowKind.FILTER) {
                titleText.setText(this.context.getString(R.string.ej, "filter"));
                Glide.with(context).load(entity.getIconUrl())
                        .into(iconView);
                return;
            } else {
                if (flowKind == FlowKind.AR_STICKER) {
                    titleText.setText(this.context.getString(R.string.ej, "AR sticker"));
                } else if (flowKind == FlowKind.NORMAL_STICKER) {
                    titleText.setText(this.context.getString(R.string.ej, "sticker"));
                }
                Glide.with(context).load(entity.getImageUrl())
                        .into(iconView);
            }
        } else if (obj instanceof FilterItem) {
            FilterItem filterItem = (FilterItem) obj;
            titleText.setText(this.context.getString(R.string.ej, "Live wallpaper"));
            // Passes Glide the Integer resource id from RES_IDS rather than a URL.
            Glide.with(context).load(ResourceIdMap.RES_IDS.get(filterItem.getGroupId()))
                    .into(iconView);
        }
        Analytics.trackEvent(context, "VipDownloadEnt");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.di:
                dismiss();
                Analytics.trackEvent(context, "VipDownloadClose");
                break;

            case R.id.a1_:
                // Repeat taps are ignored while waiting for a load event.
                if (unlockPending) {
                    break;
                }
                // Checks o.a for the same slot string that ResourceAdLoader requests and shows.
                boolean hasAd = o.a("67105");
                if (hasAd) {
                    showUnlockAd();
                    //show ad
                    Analytics.trackEvent(context, "UnlockCli");
                } else {
                    //show loading animation until the ad is loaded
                    unlockPending = true;
                    unlockRequested = true;
                    actionText.setText(R.string.ee);
                    lockIcon.setImageResource(R.drawable.bx);
                    lockAnimation = (AnimationDrawable) lockIcon.getDrawable();
                    lockAnimation.start();
                }
                break;
        }
    }

    /**
     * Puts the button text and icon back from the waiting state, then hands resultListener to the
     * shared loader.
     */
    private void showUnlockAd() {
        actionText.setText(R.string.hp);
        lockIcon.setImageResource(R.mipmap.gv);
        ResourceAdLoader.getInstance().showAd(resultListener);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Stops the animation before the icon is replaced below.
        if (lockAnimation != null) {
            lockAnimation.stop();
        }
        // Clearing the callback and every flag lets the same dialog be shown again from a clean
        // state.
        unlockCallback = null;
        unlocked = false;
        unlockPending = false;
        unlockRequested = false;
        if (actionText != null) {
            actionText.setText(R.string.hp);
        }
        if (lockIcon != null) {
            lockIcon.setImageResource(R.mipmap.gv);
        }
        ResourceAdLoader.getInstance().removeAdLoadedListener(adLoadedListener);
        if (context instanceof HomeActivity) {
            ((HomeActivity) context).hideBottomUIMenu();
        }
    }
}
