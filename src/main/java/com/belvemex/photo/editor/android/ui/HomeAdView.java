/*
 * A home-screen layout with two promotion paths. The first is a back request, started from
 * onActivityResult, whose listener fills adContainer and shows the close button. The second is a
 * luck draw: after a 1050 ms animation it picks a random material type (AR sticker, normal sticker
 * or filter) and offers one of that type's visible, uninstalled entities for unlock or download.
 * Type data comes from FlowManager and FlowLoader callbacks and meets the timer at the
 * delayElapsed/dataLoaded gate. The host must call setActivity before ads or dialogs can show, and
 * onDestory to drop listeners and pending timers.
 */
package com.belvemex.photo.editor.android.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.belvemex.photo.editor.android.R;
import com.belvemex.photo.editor.android.ads.dialog.DownloadResourceDialogUtil;
import com.belvemex.photo.editor.android.ads.dialog.ResourceUnlockDialog;
import com.belvemex.photo.editor.android.ads.resource.ResourceUnlockCallback;
import com.belvemex.photo.editor.android.analytics.Analytics;
import com.belvemex.photo.editor.android.base.BaseActivity;
import com.belvemex.photo.editor.android.database.FlowListener;
import com.belvemex.photo.editor.android.database.FlowManager;
import com.belvemex.photo.editor.android.database.flow.FlowCategory;
import com.belvemex.photo.editor.android.database.flow.CachedResult;
import com.belvemex.photo.editor.android.database.flow.FlowEntity;
import com.belvemex.photo.editor.android.database.flow.FlowLoader;
import com.belvemex.photo.editor.android.edit.material.MaterialType;
import com.belvemex.photo.editor.android.log.Logger;
import com.belvemex.photo.editor.android.subscription.core.SubscribeManager;
import com.belvemex.photo.editor.android.download.ResourceCleaner;
import com.belvemex.photo.editor.android.util.ClickUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;

import mobi.melvono.nad.l;
import mobi.melvono.nad.m;

public class HomeAdView extends RelativeLayout implements View.OnClickListener {
    private CardView adContainer;
    private ImageView closeButton;
    /**
     * Shown during the luck draw and with a loaded back ad; hidden when either ends, fails or is
     * closed.
     */
    private View placeholderView;
    private ImageView luckImage;
    private AnimationDrawable luckAnimation;
    /**
     * Set through setActivity; the back request and every dialog need it non-null and not
     * finishing.
     */
    BaseActivity activity;
    /**
     * Local subscription flag set by subSuccess and onLoseVip, checked alongside SubscribeManager
     * before a back request.
     */
    boolean subscribed = false;
    /**
     * delayElapsed and dataLoaded form a two-way gate. Whichever of the 1050 ms timer and the data
     * callback finishes second calls showAdForType; the gate stays open while it moves on to the
     * next type's data.
     */
    boolean delayElapsed = false;
    boolean dataLoaded = false;
    /**
     * Set on a type's first data callback; loadMaterialData uses these to choose the load's
     * boolean argument for that type.
     */
    private boolean arStickerLoaded = false;
    private boolean normalStickerLoaded = false;
    private boolean filterLoaded = false;
    /**
     * Mark a type whose latest list had no offerable entity; showRandomAd clears a type's flag
     * when its list is non-empty.
     */
    private boolean arStickerEmpty = false;
    private boolean normalStickerEmpty = false;
    private boolean filterEmpty = false;

    /**
     * Type of the list now held in adList; the timer passes it to showAdForType when the data
     * arrived first.
     */
    private MaterialType currentType = MaterialType.AR_STICKER;
    /**
     * Candidates for the draw, rebuilt on each data callback and shrunk by showRandomAd as
     * unusable entries are removed.
     */
    List<FlowEntity> adList = new ArrayList<>();
    /**
     * Bound to the looper of the thread that builds the view; it runs the luck timer, and
     * onDestory clears it.
     */
    Handler handler = new Handler();
    ApplyListener applyListener;
    /**
     * Cleared by both the error and the loaded callback of backAdListener.
     */
    boolean requesting = false;
    private ResourceUnlockDialog adDialog;
    private Random random;

    public HomeAdView(Context context) {
        this(context, null);
    }

    public HomeAdView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout must be inflated before initViews looks up its children by id.
        LayoutInflater.from(context).inflate(R.layout.ct, this);
        adDialog = new ResourceUnlockDialog(getContext());
        random = new Random();
        initViews();
        adCache();
    }

    public void adCache(){
        // Reached only for users who neither subscribe nor have purchased; it also replaces the
        // dialog and Random made in the constructor.
        if (!SubscribeManager.isSubscribed() && !SubscribeManager.hasPurchased()) {
            new l(getContext(), "67103", R.layout.a9).a(2);
            adDialog = new ResourceUnlockDialog(getContext());
            random = new Random();
        }
    }

    /**
     * Rechecks on host start, hiding the luck image for users who subscribed or purchased in the
     * meantime.
     */
    public void onStart() {
        if (SubscribeManager.isSubscribed() || SubscribeManager.hasPurchased()) {
            if (luckImage != null) {
                luckImage.setVisibility(GONE);
            }
        }
    }

    /**
     * flowReadyListener may be registered for any of the three types by loadAdByType, so all three
     * are removed.
     */
    public void onDestory() {
        FlowManager.getInstance().removeListener(MaterialType.AR_STICKER, flowReadyListener);
        FlowManager.getInstance().removeListener(MaterialType.NORMAL_STICKER, flowReadyListener);
        FlowManager.getInstance().removeListener(MaterialType.FILTER, flowReadyListener);
        // Drops a pending luck timer so its Runnable cannot touch views after the host is gone.
        handler.removeCallbacksAndMessages(null);
    }

    public void setActivity(BaseActivity activity) {
        this.activity = activity;
    }

    private void initViews() {
        adContainer = this.findViewById(R.id.lc);
        closeButton = this.findViewById(R.id.dh);
        placeholderView = this.findViewById(R.id.a5);
        luckImage = this.findViewById(R.id.lx);
        // The close button is the only child wired to onClick.
        closeButton.setOnClickListener(this);
        if (SubscribeManager.isSubscribed() || SubscribeManager.hasPurchased()) {
            luckImage.setVisibility(GONE);
        }
    }

    public void onActivityResult() {
        // requesting stops a second back request from starting while one is in flight.
        if (!SubscribeManager.isSubscribed() && !SubscribeManager.hasPurchased() && !subscribed && !requesting) {
            if (activity != null && !activity.isFinishing()) {
                requesting = true;
                requestBackAd();
                Analytics.trackEvent(activity, "AdRequest", "back_to_main_ad");
            }
        }
    }

    /**
     * Registered when a type's flow has not loaded yet. Once it is ready, the type's data loads and
     * goes through the delay gate like any other.
     */
    private FlowListener flowReadyListener = new FlowListener() {
        @Override
        public void onFlowReady(MaterialType type, boolean success) {
            //当前已经可用状态
            loadMaterialData(type);
        }
    };

    @Override
    public void onClick(View v) {
        // ClickUtils filters repeated taps on the same id that come too close together.
        if (ClickUtils.isFastClick(v.getId())) {
            return;
        }
        if (v.getId() == R.id.dh) {
            // Closing empties the card, so the placed ad view is dropped, and hides the card,
            // button and placeholder.
            adContainer.removeAllViews();
            adContainer.setVisibility(GONE);
            closeButton.setVisibility(GONE);
            placeholderView.setVisibility(GONE);
        }
    }

    /**
     * Called once per type load; flags and adList are updated while holding the lock of this
     * callback object.
     */
    private FlowLoader.LoadCallback dataCallback = new FlowLoader.LoadCallback() {
        @Override
        public void onLoaded(MaterialType type, CachedResult cachedResult) {
            synchronized (this) {
                if (type == MaterialType.AR_STICKER) {
                    arStickerLoaded = true;
                }else if (type == MaterialType.FILTER) {
                    filterLoaded = true;
                }else if (type == MaterialType.NORMAL_STICKER) {
                    normalStickerLoaded = true;
                }
            // currentType and adList always describe the latest callback, replacing any earlier
            // type's list.
            currentType = type;
            adList.clear();
            Map<FlowCategory, List<FlowEntity>> groups = cachedResult.getGroups();
                for (FlowCategory category : groups.keySet()) {
                    List<FlowEntity> entities = groups.get(category);
                    for (FlowEntity entity : entities) {
                        // Only entities that are neither hidden nor already installed can be
                        // offered.
                        if (!entity.isHidden() && !entity.isInstalled()) {
                            adList.add(entity);
                        }
                    }
                }

                // Data half of the gate: if the timer has already fired, the draw happens now. For
                // example, data at 300 ms waits for the timer at 1050 ms, while data at 1400 ms is
                // shown at once.
                dataLoaded = true;
                if (delayElapsed) {
                    showAdForType(type);
                }
            }
        }
    };

    /**
     * Returns true only when a visible card was hidden, so the caller can tell whether anything
     * was dismissed.
     */
    public boolean removeAdViews() {
        if (adContainer != null && adContainer.getVisibility() == VISIBLE) {
            if (placeholderView != null) {
                placeholderView.setVisibility(GONE);
            }
            adContainer.removeAllViews();
            adContainer.setVisibility(GONE);
            closeButton.setVisibility(GONE);
            return true;
        }
        return false;
    }

    public void subSuccess() {
        subscribed = true;
        luckImage.setVisibility(GONE);
    }

    public void onLoseVip() {
        subscribed = false;
        luckImage.setVisibility(VISIBLE);
    }

    public void luckAdLoad() {
        luckImage.setVisibility(VISIBLE);
        placeholderView.setVisibility(VISIBLE);
        luckImage.setImageResource(R.drawable.c0);
        // The cast needs the luck drawable resource to be an AnimationDrawable.
        luckAnimation = (AnimationDrawable) luckImage.getDrawable();
        luckAnimation.start();
        // A tap before the last one's delay is over replaces that delay.
        handler.removeCallbacksAndMessages(null);
        // Both gate halves are reset before the new load, so results left from an earlier tap
        // cannot start a draw.
        dataLoaded = false;
        delayElapsed = false;
        // -1 lets loadAdByType pick the type at random.
        loadAdByType(-1);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Setting delayElapsed first lets a data callback that arrives later show the draw
                // right away.
                delayElapsed = true;
                luckImage.setVisibility(GONE);
                // If the data is not in yet, the draw is left to dataCallback.
                if (dataLoaded) {
                    showAdForType(currentType);
                    Analytics.trackEvent(getContext(), "AdRequest", "try_ad");
                }
                // The animation, image and placeholder are cleared whether or not the draw
                // happened.
                luckAnimation.stop();
                luckAnimation = null;
                luckImage.setImageResource(0);
                placeholderView.setVisibility(GONE);
            }
        }, 1050);
    }

    private void loadAdByType(int type) {
        if (type == -1) {
            // nextInt(3) yields 0, 1 or 2, which map to AR sticker, normal sticker and filter
            // below; any other number loads nothing.
            type = new Random().nextInt(3);
        }
        if (type == 0) {
            // A type whose flow is not ready gets flowReadyListener, which loads its data once
            // FlowManager reports the type.
            if (FlowManager.getInstance().isLoaded(MaterialType.AR_STICKER)) {
                loadMaterialData(MaterialType.AR_STICKER);
            } else {
                FlowManager.getInstance().addListener(MaterialType.AR_STICKER, flowReadyListener);
            }
        }else if (type == 1) {
            if (FlowManager.getInstance().isLoaded(MaterialType.NORMAL_STICKER)) {
                loadMaterialData(MaterialType.NORMAL_STICKER);
            } else {
                FlowManager.getInstance().addListener(MaterialType.NORMAL_STICKER, flowReadyListener);
            }
        }else if (type == 2) {
            if (FlowManager.getInstance().isLoaded(MaterialType.FILTER)) {
                loadMaterialData(MaterialType.FILTER);
            } else {
                FlowManager.getInstance().addListener(MaterialType.FILTER, flowReadyListener);
            }
        }
    }

    /**
     * The second argument is true until this view has received a data callback for the type, then
     * false for that type from then on.
     */
    private void loadMaterialData(MaterialType type) {
        if (type == MaterialType.AR_STICKER && arStickerLoaded) {
            FlowLoader.getInstance().load(type, false, dataCallback);
        }else if (type == MaterialType.FILTER && filterLoaded) {
            FlowLoader.getInstance().load(type, false, dataCallback);
        }else if (type == MaterialType.NORMAL_STICKER && normalStickerLoaded){
            FlowLoader.getInstance().load(type, false, dataCallback);
        } else {
            FlowLoader.getInstance().load(type, true, dataCallback);
        }
    }

    /**
     * Builds a new loader for each request with backAdListener attached; requesting stays true
     * until one of that listener's callbacks clears it.
     */
    private void requestBackAd() {
        l adLoader = new l(activity, "67103", R.layout.a9);
        // 设置广告监听器
        adLoader.a(backAdListener);
        // 加载广告
        adLoader.a(1);
    }

    private l.a_2 backAdListener = new l.a_2() {
        @Override
        public void onError(mobi.melvono.nad.a_2 nadError) {
            Logger.log("TAG", "loadAd onError: " + nadError.a());
            // Clearing requesting lets the next onActivityResult try again.
            requesting = false;
            placeholderView.setVisibility(GONE);
            adContainer.removeAllViews();
            adContainer.setVisibility(GONE);
            closeButton.setVisibility(GONE);
        }

        @Override
        public void onAdLoaded(m nativeAd) {
            Logger.log("TAG", "loadAd success");
            requesting = false;
            // Any earlier ad view is removed before the new one is placed in the card.
            adContainer.removeAllViews();
            nativeAd.a(adContainer);
            closeButton.setVisibility(VISIBLE);
            placeholderView.setVisibility(VISIBLE);
            adContainer.setVisibility(VISIBLE);
            Analytics.trackEvent(activity, "AdShow", "back_to_main_ad");
            Analytics.trackEvent(getContext(), "adpage_attached_to_window_pv", "MainFragment", "67103");
        }

        @Override
        public void onAdClicked() {
            Analytics.trackEvent(activity, "BackHomeAdCli");
            Analytics.trackEvent(activity, "AdCli", "back_to_main_ad");

            Logger.log("TAG", "loadAd clicked");
        }
    };

    /**
     * Used once all three types came back empty; unlike backAdListener it leaves requesting and
     * the placeholder alone.
     */
    private l.a_2 tryAdListener = new l.a_2() {
        @Override
        public void onError(mobi.melvono.nad.a_2 nadError) {
            Logger.log("TAG", "loadAd onError: " + nadError.a());
            placeholderView.setVisibility(GONE);
            adContainer.removeAllViews();
            adContainer.setVisibility(GONE);
            closeButton.setVisibility(GONE);
        }

        @Override
        public void onAdLoaded(m nativeAd) {
            Logger.log("TAG", "loadAd success");
            adContainer.removeAllViews();
            nativeAd.a(adContainer);
            closeButton.setVisibility(VISIBLE);
            adContainer.setVisibility(VISIBLE);
            Analytics.trackEvent(getContext(), "AdShow", "try_ad");
            Analytics.trackEvent(getContext(), "adpage_attached_to_window_pv", "MainFragment", "67104");
        }

        @Override
        public void onAdClicked() {
            Logger.log("TAG", "loadAd clicked");
            Analytics.trackEvent(getContext(), "AdCli", "try_ad");
        }
    };

    /**
     * It clears dataLoaded so the same data cannot start a second draw. An empty list marks its
     * type and loads the next one in the cycle AR sticker, normal sticker, filter, AR sticker;
     * since delayElapsed is still true, that load's callback calls back here. Example: AR empty,
     * then normal empty, then filter empty sets all three flags, and the callback for the reloaded
     * AR type takes the first branch.
     */
    private void showAdForType(MaterialType type) {
        dataLoaded = false;
        // The flags are checked before the list, and only showRandomAd clears them, so once all
        // three are set this branch is taken on every later draw.
        if (filterEmpty && normalStickerEmpty && arStickerEmpty) {
            l adLoader = new l(getContext(), "67104", R.layout.a9);
            adLoader.a(tryAdListener);
            adLoader.a(1);
            Analytics.trackEvent(getContext(), "AdchoiceCli", "普通广告");
        } else if (type == MaterialType.AR_STICKER && adList.size() == 0) {
            arStickerEmpty = true;
            loadAdByType(1); //如果当前为空，加载新的广告，如果新的为空也没有关系
        } else if (type == MaterialType.NORMAL_STICKER && adList.size() == 0) {
            normalStickerEmpty = true;
            loadAdByType(2); //如果当前为空，加载新的广告，如果新的为空也没有关系
        }  else if (type == MaterialType.FILTER && adList.size() == 0) {
            filterEmpty = true;
            loadAdByType(0); //如果当前为空，加载新的广告，如果新的为空也没有关系
        }  else {
            showRandomAd(type);
            placeholderView.setVisibility(GONE);
        }
        Analytics.trackEvent(getContext(), "AdShow", "try_ad");
    }

    /**
     * Picks a random entry. Entries with no resource, or already installed, are removed and the
     * pick repeats. Example: with 3 entries and an installed one picked, 2 remain and it picks
     * again. A list that empties marks its type and goes back through showAdForType.
     */
    private void showRandomAd(MaterialType type) {
        if (adList.size() == 0) {
            if (type == MaterialType.AR_STICKER) {
                arStickerEmpty = true;
            }else if (type == MaterialType.NORMAL_STICKER) {
                normalStickerEmpty = true;
            }else if (type == MaterialType.FILTER) {
                filterEmpty = true;
            }
            showAdForType(type);
            return;
        }
        // A non-empty list clears the type's empty flag, so the type takes part in later draws.
        if (type == MaterialType.AR_STICKER) {
            arStickerEmpty = false;
        }else if (type == MaterialType.NORMAL_STICKER) {
            normalStickerEmpty = false;
        }else if (type == MaterialType.FILTER) {
            filterEmpty = false;
        }
        int index = random.nextInt(adList.size());
        if (index >= adList.size()) {
            placeholderView.setVisibility(GONE);
            return;
        }
        final FlowEntity entity = adList.get(index);
        if (entity == null) {
            return;
        }
        if (entity.getResource() == null) {
            adList.remove(index);
            showRandomAd(type);
            return;
        }
        if (entity.isInstalled()) {
            adList.remove(index);
            showRandomAd(type);
            return;
        }
        // Locked entities go through the unlock dialog first; others open the download dialog
        // directly.
        if (entity.needsUnlock()) {
            if (adDialog != null) {
                if (activity != null && !activity.isFinishing()) {
                    adDialog.showUnlockDialog(getContext(), entity, new ResourceUnlockCallback() {
                        @Override
                        public void onUnlockResult(boolean unlocked) {
                            if (unlocked) {
                                if (activity != null && !activity.isFinishing()) {
                                    // After a successful unlock, the entity is cleaned before its
                                    // download dialog opens, and applyListener gets the entity
                                    // when the download finishes.
                                    ResourceCleaner.getInstance().clean(entity, null);
                                    DownloadResourceDialogUtil downloadResourceDialogUtil =  new DownloadResourceDialogUtil();
                                    downloadResourceDialogUtil.show(getContext(), entity, null);
                                    downloadResourceDialogUtil.setListener(new DownloadResourceDialogUtil.DownloadDialogListener() {
                                        @Override
                                        public void onFinished() {
                                            if (applyListener != null) {
                                                applyListener.onAdApply(entity);
                                            }
                                        }
                                    });
                                    // Dismissing the download dialog calls hideBottomUIMenu on the
                                    // host.
                                    AlertDialog downloadDialog = downloadResourceDialogUtil.getDialog();
                                    if (downloadDialog != null){
                                        downloadDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                            @Override
                                            public void onDismiss(DialogInterface dialog) {
                                                activity.hideBottomUIMenu();
                                            }
                                        });
                                    }
                                }
                            }
                        }
                    });
                    adDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            // This listener replaces the dialog's own, which resets it for the
                            // next show.
                            adDialog.onDismiss(dialog);
                            activity.hideBottomUIMenu();
                        }
                    });
                    Analytics.trackEvent(activity, "AdchoiceCli", "加锁素材广告");
                    Analytics.trackEvent(activity, "adpage_attached_to_window_pv", "MainFragment", "67105");
                }
            }
        } else {
            // Nothing is shown when there is no activity or it is finishing.
            if (activity != null && !activity.isFinishing()) {
                DownloadResourceDialogUtil downloadResourceDialogUtil =  new DownloadResourceDialogUtil();
                downloadResourceDialogUtil.show(activity, entity, new ResourceUnlockCallback() {
                    @Override
                    public void onUnlockResult(boolean unlocked) {
                        // Runs on any unlock result, whatever the flag says.
                        ResourceCleaner.getInstance().clean(entity, null);
                    }
                });
                downloadResourceDialogUtil.setListener(new DownloadResourceDialogUtil.DownloadDialogListener() {
                    @Override
                    public void onFinished() {
                        if (applyListener != null) {
                            applyListener.onAdApply(entity);
                        }
                    }
                });
                AlertDialog downloadDialog = downloadResourceDialogUtil.getDialog();
                if (downloadDialog != null){
                    downloadDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            activity.hideBottomUIMenu();
                        }
                    });
                }
                Analytics.trackEvent(getContext(), "AdchoiceCli", "普通素材广告");
                Analytics.trackEvent(activity, "adpage_attached_to_window_pv", "MainFragment", "67106");
            }
        }
    }

    /**
     * Implemented by the host to apply an entity once its download dialog reports it has finished.
     */
    public interface ApplyListener{
        void onAdApply(FlowEntity entity);
    }

    public void setOnApplyClickListener(ApplyListener listener){
        this.applyListener = listener;
    }
}
