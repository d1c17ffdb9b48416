/*
 * Shows a full-screen dialog that downloads a resource while an ad loads into the same window.
 * show builds and shows the AlertDialog, binds the views, starts the download through
 * ResourceCleaner and requests an m through an l. The unlock callback fires once per showing, from
 * whichever comes first: an ad error, an ad load, or a 1.5 second timer, each only while the
 * dialog is open. Download progress drives the bar and title, and a loaded ad swaps the progress
 * area for the ad area with animations. Dismissing resets every per-show field so the instance can
 * be shown again. A null dialog field tells late ad results to do nothing.
 */
package com.belvemex.photo.editor.android.ads.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.belvemex.photo.editor.android.R;
import com.belvemex.photo.editor.android.ads.resource.ResourceUnlockCallback;
import com.belvemex.photo.editor.android.analytics.Analytics;
import com.belvemex.photo.editor.android.application.CameraApp;
import com.belvemex.photo.editor.android.database.arsticker.ArStickerEntity;
import com.belvemex.photo.editor.android.database.filter.FilterEntity;
import com.belvemex.photo.editor.android.database.livefilter.FilterItem;
import com.belvemex.photo.editor.android.database.livefilter.ResourceIdMap;
import com.belvemex.photo.editor.android.database.sticker.StickerEntity;
import com.belvemex.photo.editor.android.database.flow.FlowEntity;
import com.belvemex.photo.editor.android.download.ActivityDownloadCallback;
import com.belvemex.photo.editor.android.download.DownloadCallback;
import com.belvemex.photo.editor.android.download.ResourceCleaner;
import com.belvemex.photo.editor.android.edit.type.FlowKind;
import com.belvemex.photo.editor.android.log.Logger;
import com.belvemex.photo.editor.android.main.HomeActivity;
import com.belvemex.photo.editor.android.store.http.FlowTypeResolver;
import com.belvemex.photo.editor.android.util.BitmapUtil;
import com.belvemex.photo.editor.android.util.DisplayUtil;
import com.liulishuo.filedownloader.BaseDownloadTask;

import mobi.melvono.nad.l;
import mobi.melvono.nad.m;
import mobi.melvono.nad.n;

/**
 * 下载资源弹窗
 */
public class DownloadResourceDialogUtil implements View.OnClickListener {

    /**
     * Non-null only between show and a dismiss or close click. The ad callbacks and the timer read
     * it to decide whether they still act.
     */
    private AlertDialog dialog;
    private ImageView imageView;
    private TextView titleText;
    private ProgressBar progressBar;
    private LinearLayout progressLayout;
    private LinearLayout adLayout;
    private ImageView loadingIcon;
    private l.a_2 adListener;
    private AnimationDrawable loadingAnimation;
    private Context context;
    private TextView closeText;
    /**
     * Registered with ResourceCleaner in bindDownloadInfo and removed on dismiss, so progress from
     * an earlier showing no longer reaches these views.
     */
    private DownloadCallback downloadListener;
    private Animation showAnimation;
    private Animation hideAnimation;

    /**
     * When set, the close text appears after a completed download, and clicking it calls
     * onFinished.
     */
    DownloadDialogListener listener;
    private ResourceUnlockCallback callback;
    /**
     * Makes notifyCallback fire at most once per showing. Reset on dismiss.
     */
    private boolean callbackSent;

    /**
     * The window content is set only after dialog.show(), so the custom layout replaces the one
     * the AlertDialog installs. bindViews must run before bindContent and loadAd, because both
     * write to the bound views. The context must be an Activity, since the download callback casts
     * it.
     */
    public void show(Context context, Object obj, ResourceUnlockCallback callback) {
        this.context = context;
        this.callback = callback;
        dialog = new AlertDialog.Builder(context, R.style.j8)
                .create();

        // Back press can dismiss the dialog, but a tap outside it cannot.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Resets per-show state so this instance can be shown again; with the dialog null,
                // a late ad result is dropped, as after a close button.
                DownloadResourceDialogUtil.this.dialog = null;
                adListener = null;
                callbackSent = false;
                if (loadingAnimation != null) {
                    loadingAnimation.stop();
                    loadingAnimation = null;
                }
                DownloadResourceDialogUtil.this.callback = null;
                if (downloadListener != null) {
                    ResourceCleaner.getInstance().removeCallback(downloadListener);
                    downloadListener = null;
                }
                if (context instanceof HomeActivity) {
                    ((HomeActivity) context).hideBottomUIMenu();
                }
            }
        });
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.br);
        WindowManager.LayoutParams params = window.getAttributes();
        // MATCH_PARENT in both directions makes the dialog cover the whole screen.
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
        bindViews(window);
        bindContent(context, obj);
        loadAd(context);
        Analytics.trackEvent(CameraApp.getApplication(), "adpage_attached_to_window_pv", "DownloadResource", "67106");
        // Fallback for a slow ad: if the dialog is still showing after 1500 ms, the callback fires
        // anyway. callbackSent keeps this to one call even if an ad result also arrives.
        CameraApp.postDelayedRunOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (dialog != null && dialog.isShowing()) {
                    notifyCallback();
                }
            }
        }, 1500L);
    }

    /**
     * The loading animation started here is stopped on dismiss. The close button and the close
     * text both route their clicks to onClick.
     */
    private void bindViews(Window window) {
        imageView = window.findViewById(R.id.ub);
        titleText = window.findViewById(R.id.fd);
        progressBar = window.findViewById(R.id.f8);
        progressLayout = window.findViewById(R.id.ln);
        loadingIcon = window.findViewById(R.id.ll);
        adLayout = window.findViewById(R.id.a9);
        closeText = window.findViewById(R.id.am);
        progressLayout.setVisibility(View.VISIBLE);
        loadingIcon.setImageResource(R.drawable.bx);
        // The cast requires R.drawable.bx to be an animation-list drawable.
        loadingAnimation = (AnimationDrawable) loadingIcon.getDrawable();
        loadingAnimation.start();
        window.findViewById(R.id.di).setOnClickListener(this);
        closeText.setOnClickListener(this);
    }

    private void bindContent(Context context, Object obj) {
        bindImage(context, obj);
        bindDownloadInfo(context, obj);
    }

    /**
     * Turns the entity into a FlowKind plus a keyword and group id, then starts the download. For
     * a FlowEntity the kind comes from its group id through FlowTypeResolver; the other four
     * entity types each map to a fixed kind.
     */
    private void bindDownloadInfo(Context context, Object entity) {
        FlowKind flowKind = null;
        String keyword = "";
        String groupId = "";
        if (entity instanceof FlowEntity) {
            FlowEntity flowEntity = (FlowEntity) entity;
            flowKind = FlowTypeResolver.resolve(flowEntity.getGroupId());
            keyword = flowEntity.getKeyword();
            groupId = flowEntity.getGroupId();
        } else if (entity instanceof FilterEntity) {
            flowKind = FlowKind.FILTER;
            keyword = ((FilterEntity) entity).getKeyword();
            groupId = ((FilterEntity) entity).getGroupId();
        } else if (entity instanceof FilterItem) {
            flowKind = FlowKind.LIVEFILTER;
            keyword = ((FilterItem) entity).getKeyword();
            groupId = ((FilterItem) entity).getGroupId();
        } else if (entity instanceof ArStickerEntity) {
            flowKind = FlowKind.AR_STICKER;
            keyword = ((ArStickerEntity) entity).getKeyword();
            groupId = ((ArStickerEntity) entity).getGroupId();
        } else if (entity instanceof StickerEntity) {
            flowKind = FlowKind.NORMAL_STICKER;
            keyword = ((StickerEntity) entity).getKeyword();
            groupId = ((StickerEntity) entity).getGroupId();
        }
        // Created before download is called and kept in a field, so dismiss can unregister this
        // exact callback from ResourceCleaner.
        downloadListener = createDownloadListener(context);
        Analytics.trackEvent(this.context, "DownloadPageEnt", "" + flowKind.getValue());
        ResourceCleaner.getInstance().download(flowKind, keyword, groupId, downloadListener);
        progressBar.setVisibility(View.VISIBLE);
        titleText.setText(R.string.ca);
    }

    /**
     * Only FlowEntity and FilterItem change the preview. FilterEntity and any other type keep the
     * image the layout starts with.
     */
    private void bindImage(Context context, Object entity) {
        if (entity instanceof FlowEntity) {
            RequestOptions imageOptions = RequestOptions.bitmapTransform(new RoundedCorners(DisplayUtil.dp2px(CameraApp.getApplication(), 4.0F))).placeholder(R.drawable.ku);
            final FlowEntity flowEntity = (FlowEntity) entity;
            String imageUrl = flowEntity.getImageUrl();
            // Filter flows show their filter image URL instead of the general image URL.
            if (FlowTypeResolver.resolve(flowEntity.getGroupId()) == FlowKind.FILTER) {
                imageUrl = flowEntity.getFilterImageUrl();
            }
            Glide.with(context).load(imageUrl)
                    .apply(imageOptions)
                    .into(imageView);
        } else if (entity instanceof FilterEntity) {
            // filters keep the default preview image
        } else if (entity instanceof FilterItem) {
            final FilterItem filterItem = (FilterItem) entity;
            // A group id missing from RES_IDS leaves the preview unchanged.
            Integer resId = ResourceIdMap.RES_IDS.get(filterItem.getGroupId());
            if (resId != null) {
                Bitmap bitmap = BitmapFactory.decodeResource(CameraApp.getApplication().getResources(), resId);
                imageView.setImageDrawable(BitmapUtil.createRoundedDrawable(CameraApp.getApplication(), bitmap, 4.0F));
            }
        }
    }

    private DownloadCallback createDownloadListener(Context context) {
        return new ActivityDownloadCallback((Activity) context) {
            @Override
            public void onProgress(BaseDownloadTask task, int progress) {
                progressBar.setProgress(progress);
            }

            @Override
            public void onCompleted(BaseDownloadTask task) {
                progressBar.setVisibility(View.GONE);
                titleText.setText(R.string.c8);

                // The close text is revealed only when a DownloadDialogListener is set, because
                // clicking it is how onFinished gets reported.
                if (listener != null) {
                    closeText.setVisibility(View.VISIBLE);
                }
            }

            // On error the title changes but the close text stays hidden, so the close button is
            // the only way out.
            @Override
            public void onError(BaseDownloadTask task, Throwable e) {
                progressBar.setVisibility(View.GONE);
                titleText.setText(R.string.c9);

            }
        };
    }

    /**
     * Both ad outcomes call notifyCallback, so whichever of error, load or the timer in show comes
     * first is the one that reports. The request and its settings use the application context,
     * while analytics uses the passed context.
     */
    private void loadAd(Context context) {

        adListener = new l.a_2() {
            @Override
            public void onError(mobi.melvono.nad.a_2 adError) {
                Logger.print("DownloadResourceDialogUtil", "loadAd onError: " + adError.a());
                // Closing nulls the dialog; results arriving after that are dropped.
                if (dialog == null) {
                    return;
                }
                notifyCallback();
            }

            @Override
            public void onAdLoaded(m nativeAdNode) {
                if (dialog == null) {
                    return;
                }
                // The m is given adLayout before showAdContent makes that layout visible.
                nativeAdNode.a(adLayout);
                showAdContent();
                notifyCallback();
                Logger.print("DownloadResourceDialogUtil" , "loadAd success  " + Thread.currentThread());
                Analytics.trackEvent(context, "AdShow", "resource_download_ad");
            }

            @Override
            public void onAdClicked() {
                Logger.print("DownloadResourceDialogUtil" , "loadAd clicked");
                Analytics.trackEvent(context, "AdCli", "resource_download_ad");
            }
        };
        n settings = new n.a_2(context.getApplicationContext(), R.layout.bs)
                .d(R.id.sh)
                .f(R.id.sf)
                .e(R.id.sg)
                .a(R.id.sm)
                .b(R.id.sl)
                .c(R.id.se)
                .g(R.id.se)
                .a();
        l adLoader = new l(context.getApplicationContext(), "67106", settings);
        adLoader.a(adListener);
        adLoader.a(1);
        Analytics.trackEvent(context, "AdRequest", "resource_download_ad");
    }

    /**
     * Reports true whatever the download or ad outcome, at most once per showing. Later calls in
     * the same showing do nothing, and nothing is reported when no callback was passed.
     */
    public void notifyCallback() {
        if (!callbackSent) {
            callbackSent = true;
            if (callback != null) {
                callback.onUnlockResult(true);
            }
        }
    }

    /**
     * The hide animation starts on the progress area as it becomes GONE. The ad area is made
     * visible before its show animation starts.
     */
    private void showAdContent() {
        progressLayout.startAnimation(getHideAnimation());
        progressLayout.setVisibility(View.GONE);
        adLayout.setVisibility(View.VISIBLE);
        adLayout.startAnimation(getShowAnimation());
    }

    /**
     * Loaded once, with the context of the show call that first needed it, then reused. reset
     * rewinds it so each start plays from the beginning.
     */
    private Animation getHideAnimation() {
        if (hideAnimation == null) {
            hideAnimation = AnimationUtils.loadAnimation(context, R.anim.x);
        }
        hideAnimation.reset();
        return hideAnimation;
    }

    public Animation getShowAnimation() {
        if (showAnimation == null) {
            showAnimation = AnimationUtils.loadAnimation(context, R.anim.y);
        }
        showAnimation.reset();
        return showAnimation;
    }

    public AlertDialog getDialog() {
        return dialog;
    }

    @Override
    public void onClick(View v) {
        // Both close paths dismiss the dialog and null the field at once, so ad results are
        // dropped from that moment without waiting for the dismiss listener. Only the close text
        // also reports onFinished.
        switch (v.getId()) {
            case R.id.di:
                if (dialog != null) {
                    dialog.dismiss();
                    dialog = null;
                }
                break;

            case R.id.am:
                if (dialog != null) {
                    dialog.dismiss();
                    dialog = null;
                }
                if (listener != null) {
                    listener.onFinished();
                }
                break;
        }
    }

    public interface DownloadDialogListener {
        void onFinished();
    }

    public void setListener(DownloadDialogListener listener) {
        this.listener = listener;
    }
}
