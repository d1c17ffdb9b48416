/*
 * Runs the home screen: it binds the views, sends taps to other screens, runs a banner carousel,
 * and fills a two-column grid of downloadable items called flows. Flows reach the grid in one of
 * two orders. In the first, loadFlows sends a request and flowCallback splits and stores the
 * result, then setupFlowList builds the grid. In the second, the result arrives before the views
 * exist, and initViews builds the grid from the stored flowList later. Banners take a separate
 * path: Bannerbean.loadUrl calls onBannersLoaded, which calls setupBanner. Counters kept in
 * preferences decide when the rating dialog and the subscription prompt appear. onFragmentHide and
 * onFragmentShow re-run handleActivityResult once the fragment has been hidden.
 */
package com.belvemex.photo.editor.android.main.home;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.aplus.camera.android.gallery.GalleryActivity;
import com.bumptech.glide.Glide;
import com.belvemex.photo.editor.android.R;
import com.belvemex.photo.editor.android.analytics.Analytics;
import com.belvemex.photo.editor.android.application.CameraApp;
import com.belvemex.photo.editor.android.config.AppFlags;
import com.belvemex.photo.editor.android.database.flow.CachedResult;
import com.belvemex.photo.editor.android.database.flow.FlowEntity;
import com.belvemex.photo.editor.android.database.entity.FlowRepository;
import com.belvemex.photo.editor.android.database.helper.SubscriptionChecker;
import com.belvemex.photo.editor.android.database.flow.FlowCategory;
import com.belvemex.photo.editor.android.edit.EditActivity;
import com.belvemex.photo.editor.android.edit.type.FlowKind;
import com.belvemex.photo.editor.android.main.HomeActivity;
import com.belvemex.photo.editor.android.main.adapter.FlowAdapter;
import com.belvemex.photo.editor.android.main.base.BannerCallback;
import com.belvemex.photo.editor.android.main.bean.MarkConfigBean;
import com.belvemex.photo.editor.android.main.data.Bannerbean;
import com.belvemex.photo.editor.android.main.view.CycleViewPager;
import com.belvemex.photo.editor.android.main.view.FlowItemDecoration;
import com.belvemex.photo.editor.android.main.view.HomeBannerHeaderView;
import com.belvemex.photo.editor.android.prefs.AppPrefs;
import com.belvemex.photo.editor.android.subscription.core.SubscribeManager;
import com.belvemex.photo.editor.android.push.PushManager;
import com.belvemex.photo.editor.android.setting.AboutActivity;
import com.belvemex.photo.editor.android.setting.dialog.RatingDialog;
import com.belvemex.photo.editor.android.shoot.fragment.CameraBaseFragment;
import com.belvemex.photo.editor.android.store.StoreActvity;
import com.belvemex.photo.editor.android.store.http.FlowApplyDialog;
import com.belvemex.photo.editor.android.store.http.FlowLoadCallback;
import com.belvemex.photo.editor.android.store.http.FlowSpanSizeLookup;
import com.belvemex.photo.editor.android.store.http.FlowTypeResolver;
import com.belvemex.photo.editor.android.store.http.StateChangeListener;
import com.belvemex.photo.editor.android.store.http.StoreHttpUtils;
import com.belvemex.photo.editor.android.store.http.StoreStateListener;
import com.belvemex.photo.editor.android.store.detail.StickerDetailActivity;
import com.belvemex.photo.editor.android.subscribe.SubscribeDialog;
import com.belvemex.photo.editor.android.subscribe.ui.SubscribeActivity;
import com.belvemex.photo.editor.android.ui.HomeAdView;
import com.belvemex.photo.editor.android.util.ClickUtils;
import com.belvemex.photo.editor.android.util.PrefsUtils;
import com.belvemex.photo.editor.android.util.ScreenUtils;
import com.belvemex.photo.editor.faceunity.util.FaceUnityUtils;
import com.google.gson.Gson;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import mobi.melvono.AppContextHolder;
import sdk.dot.com.subscribe.api.SubscribeSdk;

/**
 * Acts as the click listener for its own views and as the callback passed to FlowAdapter,
 * HomeBannerHeaderView and the ad view's apply listener, so item taps from the grid, the header
 * and the ad all come back to onFlowApply.
 */
public class HomeFragment extends CameraBaseFragment implements View.OnClickListener, BannerCallback, StoreStateListener {

    /**
     * Stays null until onBannersLoaded gets a non-empty list. onStart and onStop check it so the
     * carousel only rolls when there is something to show.
     */
    private ArrayList<Bannerbean.DataBean> banners;
    private CycleViewPager bannerPager;
    private LinearLayout indicatorLayout;
    private ImageView loadingImage;
    /**
     * Set only when the animated placeholder is shown, so it stays null for subscribed or
     * purchased users, and onDestroy checks for null before stopping it.
     */
    private AnimationDrawable loadingAnimation;
    private HomeAdView adView;
    private ImageView adImage;
    private LinearLayout effectsLayout;
    private LinearLayout editLayout;
    private LinearLayout collageLayout;
    private LinearLayout beautyLayout;
    private ImageView topImage;
    private RelativeLayout adContainer;
    private RecyclerView recyclerView;
    private HomeBannerHeaderView bannerHeader;
    private SubscribeDialog subscribeHelper;
    /**
     * Holds the entries shown in the banner header of the grid. It is null until the first flow
     * load finishes, and initViews uses that null to tell whether the grid can already be built.
     */
    private ArrayList<FlowEntity> flowList;
    private final float ratio = 0.585443f;
    private ArrayList<Integer> idList = new ArrayList<>();
    /**
     * Backing list handed to FlowAdapter. Each flow load appends the non-banner entries to it
     * rather than replacing them.
     */
    private ArrayList<FlowEntity> allFlows = new ArrayList<>();
    /**
     * Everything that must hear about download state changes. setupFlowList registers the banner
     * header first, when there is one, and then the adapter.
     */
    protected ArrayList<StateChangeListener> listeners = new ArrayList<>();
    private int[] iconResIds = {R.drawable.mk,R.drawable.ml,R.drawable.mq,R.drawable.mm};

    @Override
    public void updateAdCount() {
        // The count grows only when three things hold: the rewarded flag is set, a plugin version
        // was stored before, and that version differs from the current one. For example, if the
        // stored version differs from the current one and the rewarded flag is set, a count of 1
        // becomes 2, and the next rate check in handleActivityResult then shows the dialog.
        boolean reward = AppPrefs.isRewarded();
        String plugin = AppPrefs.getPluginVersion();
        if (reward && plugin != null && !plugin.equals(FaceUnityUtils.getVersion())) {
            // This is the same counter that handleActivityResult compares against 2 and then moves
            // to 3.
            int count = AppPrefs.getCount();
            AppPrefs.setCount(count + 1);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.cv;
    }

    @Override
    protected void initViews() {
        bannerPager = rootView.findViewById(R.id.a0t);
        indicatorLayout = rootView.findViewById(R.id.lf);
        adView = rootView.findViewById(R.id.a9);
        // The ad view gets the host activity before any other call on it. onStart, onDestroy and
        // handleActivityResult call adView without a null check, so they rely on this method
        // having run first.
        adView.setActivity(getHostActivity());
        adView.setOnApplyClickListener(new HomeAdView.ApplyListener() {
            @Override
            public void onAdApply(FlowEntity flowEntity) {
                onFlowApply(flowEntity);
            }
        });
        rootView.findViewById(R.id.ki).setOnClickListener(this);
        adContainer = rootView.findViewById(R.id.uv);
        setFullWidth(adContainer);
        loadingImage = rootView.findViewById(R.id.zz);
        loadingImage.setOnClickListener(this);
        // Subscribers and purchasers get no animated placeholder. Everyone else gets the drawable
        // started as an AnimationDrawable, and the cast throws if that resource is not an
        // animation.
        if (SubscribeManager.isSubscribed() || SubscribeManager.hasPurchased()) {
            loadingImage.setVisibility(View.GONE);
        } else {
            loadingImage.setImageResource(R.drawable.bz);
            loadingAnimation = (AnimationDrawable) loadingImage.getDrawable();
            loadingAnimation.start();
        }
        adImage = rootView.findViewById(R.id.fv);
        effectsLayout = rootView.findViewById(R.id.un);
        effectsLayout.setOnClickListener(this);
        editLayout = rootView.findViewById(R.id.um);
        rootView.findViewById(R.id.k8).setOnClickListener(this);
        editLayout.setOnClickListener(this);
        collageLayout = rootView.findViewById(R.id.ul);
        collageLayout.setOnClickListener(this);
        beautyLayout = rootView.findViewById(R.id.uj);
        beautyLayout.setOnClickListener(this);
        topImage = rootView.findViewById(R.id.k9);
        rootView.findViewById(R.id.kl).setOnClickListener(this);
        LinearLayout wallpaperLayout = rootView.findViewById(R.id.uo);
        wallpaperLayout.setOnClickListener(this);
        LinearLayout galleryLayout = rootView.findViewById(R.id.uq);
        galleryLayout.setOnClickListener(this);
        recyclerView = rootView.findViewById(R.id.uy);
        // Keeps the list from taking focus.
        recyclerView.setFocusable(false);
        // Covers the case where the flow load finished before the views existed: setupFlowList
        // returned early then, so the grid is built here. The adapter check keeps a second adapter
        // from being set up when the views already have one.
        if (flowList != null && recyclerView.getAdapter() == null) {
            setupFlowList(flowList);
        }
        // Passing a WeakReference means the pending banner request does not hold the fragment
        // strongly.
        Bannerbean.loadUrl(new WeakReference<>(HomeFragment.this));
    }

    /**
     * Preference keys for the subscription prompt. The stored strings are the keys themselves, so
     * renaming a constant's value loses the saved counters.
     */
    private final static String sub_count="sub_count";
    private final static String sub_inv_count="sub_inv_count";
    private final static String frist_subs="frist_subs_show";
    private final static String getInterval_count="getInterval_count";
    private final static String getTotal_count="getTotal_count";
    private final static String sub_user_is_vip="sub_user_is_vip";
    /**
     * Decides whether to open the subscription web view. The whole decision runs only while the
     * stored shown-flag is false, and both outcomes set that flag to true, so later calls do
     * nothing until something else clears it. The prompt opens when the user is not subscribed,
     * the show count has not passed the stored total, and the skip counter has reached the
     * interval, or whenever the show count is still 0. Otherwise the skip counter goes up by one.
     * The method returns false on every path.
     */
    public boolean checkSubscribePrompt() {
        int subs_inv_count2= 0;
        int subs_count = PrefsUtils.getInt(getHostActivity(), sub_count,0);
        int subs_inv_count = PrefsUtils.getInt(getHostActivity(),sub_inv_count,0);
        boolean freest_subs_show=PrefsUtils.getBoolean(getHostActivity(),frist_subs,false);
        int getIntervalCount = PrefsUtils.getInt(getHostActivity(),getInterval_count,0);
        int getTotalCount = PrefsUtils.getInt(getHostActivity(),getTotal_count,0);
        boolean boolUserVip=PrefsUtils.getBoolean(getHostActivity(),sub_user_is_vip,false);
        // The flag read above is the old value, so this write only affects later calls. In this
        // call only the isSubscribed() test excludes VIP users, and that test is bypassed when subs_count
        // is 0.
        if(SubscribeManager.isSubscribed()) {
            PrefsUtils.putBoolean(getHostActivity(),sub_user_is_vip,true);
        }
        if (!boolUserVip) {
            if(!freest_subs_show) {
                // Example with total 3 and interval 2. A first call with show count 0 opens the
                // prompt, making the count 1 and the skip counter 0. While the flag is false
                // again, later calls raise the skip counter to 1 and then 2. The call after that
                // opens the prompt again, because the count of 1 is at most 3 and the skip counter
                // of 2 is at least 2. With the default total of 0, only the count of 0 case can
                // open it.
                if ((subs_count<=getTotalCount && !SubscribeManager.isSubscribed() && subs_inv_count>=getIntervalCount )|| subs_count==0) {
                    // Opening the prompt resets the skip counter and raises the show count, so the
                    // next prompt needs a full interval of skipped calls.
                    subs_inv_count2 = 0;
                    PrefsUtils.putInt(getHostActivity(), sub_inv_count, subs_inv_count2);
                    PrefsUtils.putInt(getHostActivity(), sub_count, subs_count + 1);
                    PrefsUtils.putBoolean(getHostActivity(), frist_subs, true);
                    SubscribeSdk.openWebView("MainFragment");
                } else {
                    PrefsUtils.putBoolean(getHostActivity(), frist_subs, true);
                    subs_inv_count2 = subs_inv_count+1;
                    PrefsUtils.putInt(getHostActivity(), sub_inv_count,  subs_inv_count2);
                }
            }

        }
        return false;
    }

    /**
     * Nothing in this class assigns this field, so callers get whatever value it holds.
     */
    public SubscribeDialog getSubscribeHelper() {
        return subscribeHelper;
    }

    public boolean clearAdViews() {
        // Passes the ad view's own result straight back, and needs initViews to have run because
        // adView is not null-checked.
        return adView.removeAdViews();
    }

    /**
     * Both views are null-checked because this callback can come before initViews or after the
     * views are gone.
     */
    public void onSubscribeSuccess() {
        if (adView != null) {
            adView.subSuccess();
        }
        if (loadingImage != null) {
            loadingImage.setVisibility(View.GONE);
        }
    }

    /**
     * Brings the animated placeholder back when the subscription ends, rebuilding and restarting
     * the animation the same way initViews does.
     */
    public void onLoseVip() {
        if (adView != null) {
            adView.onLoseVip();
        }
        if (loadingImage != null) {
            loadingImage.setVisibility(View.VISIBLE);
            loadingImage.setImageResource(R.drawable.bz);
            loadingAnimation = (AnimationDrawable) loadingImage.getDrawable();
            loadingAnimation.start();
        }
    }

    private void setFullWidth(View view) {
        // The height is the screen width times 0.8333333, truncated to an int, so a 1080-pixel
        // width gives about 900 pixels. Replacing the layout params also drops any margins or
        // rules set in the layout file.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (ScreenUtils.screenWidth * 0.8333333f));
        view.setLayoutParams(params);
    }

    /**
     * Returns 0 for both null and empty lists, so callers need no null check before counting.
     */
    public static int sizeOf(List list) {
        if (list != null && list.size() > 0) {
            return list.size();
        }
        return 0;
    }

    private void setupBanner(final ArrayList<Bannerbean.DataBean> bannerList) {
        // Adds one indicator dot per banner, and zero dots when the list is null or empty.
        bannerPager.addPoints(getHostActivity(), R.drawable.af, indicatorLayout, sizeOf(bannerList));
        bannerPager.setImages(getHostActivity(), bannerList, R.layout.cj, new CycleViewPager.BannerPageListener() {
            @Override
            public void bindView(View view, int position) {
                ImageView imageView = view.findViewById(R.id.kk);
                // A preview without "http" is read as a numeric resource id and loaded by number.
                // A non-numeric preview of that kind would throw NumberFormatException from
                // parseInt.
                if(!bannerList.get(position).getPreview().contains("http")){
                    String imageId = bannerList.get(position).getPreview();
                    Glide.with(HomeFragment.this.getHostActivity()).load(Integer.parseInt(imageId)).into(imageView);
                }else{
                    //加载网络图片
                    Glide.with(HomeFragment.this.getHostActivity()).load(bannerList.get(position).getPreview()).into(imageView);
                }
            }

            @Override
            public void onItemClick(int position) {
                // The size check guards against a click position that lies past the list. The
                // entry's param is passed on with the restart request code, so any screen it opens
                // reports back through the host's result handling.
                if (bannerList != null && bannerList.size() > position) {
                    PushManager.getInstance().handleParam(HomeFragment.this.getHostActivity(), bannerList.get(position).getParam(), HomeActivity.RESTART_REQUEST_CODE);
                }
            }

            @Override
            public void onPageSelected(int position) {

            }
        }, 6);
        // Uses the same 3000 value that onStart passes when it resumes rolling.
        bannerPager.startRoll(3000);
    }

    private void setupFlowList(ArrayList<FlowEntity> flows) {
        // Returns when the views do not exist yet; flowList keeps the data and initViews calls
        // back here once the RecyclerView is found.
        if (recyclerView == null) return;
        // The adapter is backed by allFlows, not by the flows argument. The argument only feeds
        // the banner header.
        FlowAdapter adapter = new FlowAdapter(getHostActivity(),allFlows, HomeFragment.this);
        // The header is added only when there are header entries. For an empty list the grid
        // starts straight with items.
        boolean hasBanner = flows.size() > 0;
        if (hasBanner) {
            bannerHeader = new HomeBannerHeaderView(getHostActivity(), HomeFragment.this);
            bannerHeader.setData(flows);
            adapter.addHeaderView(bannerHeader);
            listeners.add(bannerHeader);
        }
        GridLayoutManager layoutManager = new GridLayoutManager(getHostActivity(), 2, OrientationHelper.VERTICAL, false);
        // Checks the field rather than hasBanner, so a header made by an earlier call still
        // switches on the span lookup.
        if (bannerHeader != null) {
            layoutManager.setSpanSizeLookup(new FlowSpanSizeLookup(layoutManager));
        }
        recyclerView.setLayoutManager(layoutManager);

        // The decoration is told whether a header exists, matching the header decision above.
        recyclerView.addItemDecoration(new FlowItemDecoration(flows.size() > 0));
        // Registered after the header, so onStateChanged reaches the header before the adapter.
        listeners.add(adapter);
        recyclerView.setAdapter(adapter);
        recyclerView.setNestedScrollingEnabled(false);
    }

    /**
     * Forwards each package's download change to every registered listener in the order they were
     * added. Before setupFlowList has run the list is empty and nothing happens.
     */
    @Override
    public void onStateChanged(String pkg,boolean download) {
        for(StateChangeListener listener : listeners){
            listener.StateChange(pkg,download);
        }
    }

    /**
     * Flattens every category list of the map into flowList in the map's iteration order,
     * replacing what was there. flowList must not be null, which flowCallback ensures by creating
     * it first.
     */
    private void fillFlowList(Map<FlowCategory,List<FlowEntity>> map){
        flowList.clear();
        for(List<FlowEntity> flows : map.values()){
            flowList.addAll(flows);
        }
    }

    private String getFlowsPath(){
        return  "/v1/flows";
    }

    // Built-in flow list, used when neither a result nor a cached copy is available
    private String DataJson = "{\n" +
            "\t\"code\": 200,\n" +
            "\t\"message\": \"OK\",\n" +
            "\t\"data\": [{\n" +
            "\t\t\"id\": 77,\n" +
            "\t\t\"name\": \"Rainbow2\",\n" +
            "\t\t\"origin\": \"http://cdn.assets-host.example/images/201901/103/62a2bd92cfa4fb2caace0c59eaadd46b_815x504.jpg\",\n" +
            "\t\t\"effect\": \"http://cdn.assets-host.example/images/201901/103/62a2bd92cfa4fb2caace0c59eaadd46b_815x504.jpg\",\n" +
            "\t\t\"preview\": \"http://cdn.assets-host.example/images/201901/103/62a2bd92cfa4fb2caace0c59eaadd46b_815x504.jpg\",\n" +
            "\t\t\"isbanner\": 1,\n" +
            "\t\t\"banner\": \"http://cdn.assets-host.example/images/201901/103/62a2bd92cfa4fb2caace0c59eaadd46b_815x504.jpg\",\n" +
            "\t\t\"icon\": \"\",\n" +
            "\t\t\"file\": \"http://cdn.assets-host.example/uploadonly/201812/112/d183ea32bf001c8bbd4b38c8a0b5479c.zip\",\n" +
            "\t\t\"images\": [],\n" +
            "\t\t\"size\": 378208,\n" +
            "\t\t\"type\": [{\n" +
            "\t\t\t\"id\": \"20\",\n" +
            "\t\t\t\"name\": \"Hot Effects\",\n" +
            "\t\t\t\"preview\": \"http://cdn.assets-host.example/images/201901/103/274c736ad5272053ddbc9fb4c7698ebd_200x200.png\",\n" +
            "\t\t\t\"sort\": \"1\"\n" +
            "\t\t}],\n" +
            "\t\t\"flow_type\": 0,\n" +
            "\t\t\"lock\": 0,\n" +
            "\t\t\"subscribe\": 0,\n" +
            "\t\t\"hot\": 0,\n" +
            "\t\t\"new\": 0,\n" +
            "\t\t\"package\": \"com.filter.plugins.rainbow\"\n" +
            "\t}, {\n" +
            "\t\t\"id\": 69,\n" +
            "\t\t\"name\": \"Hairstyle-Male\",\n" +
            "\t\t\"origin\": \"http://cdn.assets-host.example/images/201812/103/195c44609a63c1ddad7ad0cdf20fb9e3_815x450.png\",\n" +
            "\t\t\"effect\": \"http://cdn.assets-host.example/images/201812/103/195c44609a63c1ddad7ad0cdf20fb9e3_815x450.png\",\n" +
            "\t\t\"preview\": \"http://cdn.assets-host.example/images/201812/103/2f50ea851a257ec45a9022cba7052940_640x640.png\",\n" +
            "\t\t\"isbanner\": 0,\n" +
            "\t\t\"banner\": \"\",\n" +
            "\t\t\"icon\": \"\",\n" +
            "\t\t\"file\": \"http://cdn.assets-host.example/uploadonly/201812/112/b26d3f57504687110fc67eb7c0f8fee2.zip\",\n" +
            "\t\t\"images\": [\"http://cdn.assets-host.example/images/201812/103/5934bb71df1f6ae740a8d8568fd9934b_640x640.png\", \"http://cdn.assets-host.example/images/201812/103/e3eafdba1082cd7f08cde38cd9ef3a7a_640x640.png\", \"http://cdn.assets-host.example/images/201812/103/2f382c93e75d32e161cb3c84b33ab271_640x640.png\", \"http://cdn.assets-host.example/images/201812/103/90889df422c9df8aa05b15273c049971_640x640.png\", \"http://cdn.assets-host.example/images/201812/057/1bdcc2449d22689ba0d4d00650fd3b1e_640x640.png\", \"http://cdn.assets-host.example/images/201812/103/3db021cdaa326e222a58e96e9d454ab6_640x640.png\", \"http://cdn.assets-host.example/images/201812/103/5da2ca4e061c82afa182f6baaef3b593_640x640.png\", \"http://cdn.assets-host.example/images/201812/103/797cd340c75b949e0c8910fba8fa607d_640x640.png\", \"http://cdn.assets-host.example/images/201812/103/83e295e928792a55035d21fd055577f9_640x640.png\", \"http://cdn.assets-host.example/images/201812/103/902f68eeafecc70e1a9fcd08c2a02b6d_640x640.png\", \"http://cdn.assets-host.example/images/201812/103/ac97f093e84e46b59fe31a27fceef6c7_640x640.png\", \"http://cdn.assets-host.example/images/201812/103/3c3e5fd3169b9edb56859a24c8061755_640x640.png\", \"http://cdn.assets-host.example/images/201812/103/b492a947238233780476f5e96bee166d_640x640.png\", \"http://cdn.assets-host.example/images/201812/103/8cc475fe0e26b13fd32a80d35d8589e8_640x640.png\", \"http://cdn.assets-host.example/images/201812/103/13f841ef4e6c629d166ac73f8884a7ed_640x640.png\", \"http://cdn.assets-host.example/images/201812/103/54eee98a314a6c394fb8251efeb53aa7_640x640.png\", \"http://cdn.assets-host.example/images/201812/103/ea10b101b5597ad64555c08b52ac851d_80x80.png\", \"http://cdn.assets-host.example/images/201901/103/4ae4b7a63d00b0746f15f99a8a8c5273_256x256.png\"],\n" +
            "\t\t\"size\": 1279927,\n" +
            "\t\t\"type\": [{\n" +
            "\t\t\t\"id\": \"20\",\n" +
            "\t\t\t\"name\": \"Hot Effects\",\n" +
            "\t\t\t\"preview\": \"http://cdn.assets-host.example/images/201901/103/274c736ad5272053ddbc9fb4c7698ebd_200x200.png\",\n" +
            "\t\t\t\"sort\": \"1\"\n" +
            "\t\t}],\n" +
            "\t\t\"flow_type\": 1,\n" +
            "\t\t\"lock\": 0,\n" +
            "\t\t\"subscribe\": 0,\n" +
            "\t\t\"hot\": 0,\n" +
            "\t\t\"new\": 0,\n" +
            "\t\t\"package\": \"com.aplus.camera.android.sticker.hairstylemale\"\n" +
            "\t}, {\n" +
            "\t\t\"id\": 71,\n" +
            "\t\t\"name\": \"Hairstyle-Female\",\n" +
            "\t\t\"origin\": \"http://cdn.assets-host.example/images/201812/103/b5d455e3760efb8ee29d6af1271afa8c_815x450.png\",\n" +
            "\t\t\"effect\": \"http://cdn.assets-host.example/images/201812/103/b5d455e3760efb8ee29d6af1271afa8c_815x450.png\",\n" +
            "\t\t\"preview\": \"http://cdn.assets-host.example/images/201812/103/a1e390cf95d7bca2683cd87d70c5723b_640x640.png\",\n" +
            "\t\t\"isbanner\": 0,\n" +
            "\t\t\"banner\": \"\",\n" +
            "\t\t\"icon\": \"\",\n" +
            "\t\t\"file\": \"http://cdn.assets-host.example/uploadonly/201812/112/0bf3fdadadbd4d4f59b6e3a3ebe04b00.zip\",\n" +
            "\t\t\"images\": [\"http://cdn.assets-host.example/images/201812/103/87ace719a6e48675238777b7df61fc6a_640x640.png\", \"http://cdn.assets-host.example/images/201812/103/33f39759cafa8bcf7da4168a8b5fc944_640x640.png\", \"http://cdn.assets-host.example/images/201812/103/c21a7bc173d27b4f9824fcd5fff1addc_640x640.png\", \"http://cdn.assets-host.example/images/201812/103/2fd770293a261ec07489df780309c4b5_640x640.png\", \"http://cdn.assets-host.example/images/201812/103/993ef9843cf05956cbce83d02f2e2de1_640x640.png\", \"http://cdn.assets-host.example/images/201812/103/534dd6837e1fbb0d61639f04b01137ad_640x640.png\", \"http://cdn.assets-host.example/images/201812/103/0e20ee531ac02cec293ec47de91ef89d_640x640.png\", \"http://cdn.assets-host.example/images/201812/103/d053f947e837a64bf5ea14a19849c094_640x640.png\", \"http://cdn.assets-host.example/images/201812/103/6c6492ac14b25b31ecfbbcededf47727_640x640.png\", \"http://cdn.assets-host.example/images/201812/103/0e8e79e4a477c7dcf59112b4f24b6210_640x640.png\", \"http://cdn.assets-host.example/images/201812/103/0345e22f7db37c2f1720c37a0d43d0c7_640x640.png\", \"http://cdn.assets-host.example/images/201812/103/bc6a604601d52447eb54840dd6a48d15_640x640.png\", \"http://cdn.assets-host.example/images/201812/103/9f136b2273bbd8cbabf0bbfabd9f3990_640x640.png\", \"http://cdn.assets-host.example/images/201812/103/9aea50331ab5429f9620aef82187f5f5_640x640.png\", \"http://cdn.assets-host.example/images/201812/103/f4cf2b46882d650a121f66faa4ec367c_640x640.png\", \"http://cdn.assets-host.example/images/201812/103/bbc379336ebe6ea4ea20f3773159160d_640x640.png\", \"http://cdn.assets-host.example/images/201812/103/e258a291dfc804a045ddfe7aac4dcf3a_640x640.png\", \"http://cdn.assets-host.example/images/201812/103/25b38d726b3d83c8e1f84dff5409f529_640x640.png\", \"http://cdn.assets-host.example/images/201812/103/cb00ca22af62a1206283e0687fdf1fef_640x640.png\", \"http://cdn.assets-host.example/images/201812/103/1b04f48cc7a4aa3bf092ef27744fd7c3_640x640.png\"],\n" +
            "\t\t\"size\": 1863879,\n" +
            "\t\t\"type\": [{\n" +
            "\t\t\t\"id\": \"20\",\n" +
            "\t\t\t\"name\": \"Hot Effects\",\n" +
            "\t\t\t\"preview\": \"http://cdn.assets-host.example/images/201901/103/274c736ad5272053ddbc9fb4c7698ebd_200x200.png\",\n" +
            "\t\t\t\"sort\": \"1\"\n" +
            "\t\t}],\n" +
            "\t\t\"flow_type\": 1,\n" +
            "\t\t\"lock\": 0,\n" +
            "\t\t\"subscribe\": 0,\n" +
            "\t\t\"hot\": 0,\n" +
            "\t\t\"new\": 0,\n" +
            "\t\t\"package\": \"com.aplus.camera.android.sticker.hairstylefemale\"\n" +
            "\t}, {\n" +
            "\t\t\"id\": 73,\n" +
            "\t\t\"name\": \"Beard\",\n" +
            "\t\t\"origin\": \"http://cdn.assets-host.example/images/201812/103/646b63ced724145c94c005b01e4ca8f8_815x450.png\",\n" +
            "\t\t\"effect\": \"http://cdn.assets-host.example/images/201812/103/646b63ced724145c94c005b01e4ca8f8_815x450.png\",\n" +
            "\t\t\"preview\": \"http://cdn.assets-host.example/images/201812/103/8d0215aa82a5dd0309029995353861be_640x640.png\",\n" +
            "\t\t\"isbanner\": 0,\n" +
            "\t\t\"banner\": \"\",\n" +
            "\t\t\"icon\": \"\",\n" +
            "\t\t\"file\": \"http://cdn.assets-host.example/uploadonly/201901/112/9ca13bd9f668065095055a4e9db694e8.zip\",\n" +
            "\t\t\"images\": [\"http://cdn.assets-host.example/images/201812/103/c6a2935d604f7523c952776b604a32bd_640x640.png\", \"http://cdn.assets-host.example/images/201812/103/779d6caf0b8de7e5aa716071a52e0e35_640x640.png\", \"http://cdn.assets-host.example/images/201812/103/3ff39db25458565be7cf1172b7aeb2fd_640x640.png\", \"http://cdn.assets-host.example/images/201812/103/8294eeebb80a8ef0cba4567341e2013d_640x640.png\", \"http://cdn.assets-host.example/images/201812/103/5ab4e38abe85b39b4d11b697945f71b3_640x640.png\", \"http://cdn.assets-host.example/images/201812/103/5b60542020ea7bb14ba3c00fd26c9489_640x640.png\", \"http://cdn.assets-host.example/images/201812/103/3b9d11e74f9406848a8bca62bddf466a_640x640.png\", \"http://cdn.assets-host.example/images/201812/103/19ba672fb9c9f4cd740fa98a573cf1bc_640x640.png\"],\n" +
            "\t\t\"size\": 1126164,\n" +
            "\t\t\"type\": [{\n" +
            "\t\t\t\"id\": \"20\",\n" +
            "\t\t\t\"name\": \"Hot Effects\",\n" +
            "\t\t\t\"preview\": \"http://cdn.assets-host.example/images/201901/103/274c736ad5272053ddbc9fb4c7698ebd_200x200.png\",\n" +
            "\t\t\t\"sort\": \"1\"\n" +
            "\t\t}],\n" +
            "\t\t\"flow_type\": 1,\n" +
            "\t\t\"lock\": 0,\n" +
            "\t\t\"subscribe\": 1,\n" +
            "\t\t\"hot\": 0,\n" +
            "\t\t\"new\": 0,\n" +
            "\t\t\"package\": \"com.aplus.camera.android.sticker.beard\"\n" +
            "\t}, {\n" +
            "\t\t\"id\": 72,\n" +
            "\t\t\"name\": \"Tattoo-4\",\n" +
            "\t\t\"origin\": \"http://cdn.assets-host.example/images/201812/103/130ad1900f2aeb91d4d85d1e74f6bfa9_815x450.png\",\n" +
            "\t\t\"effect\": \"http://cdn.assets-host.example/images/201812/103/130ad1900f2aeb91d4d85d1e74f6bfa9_815x450.png\",\n" +
            "\t\t\"preview\": \"http://cdn.assets-host.example/images/201812/103/7debed96fc9d3193f1e02861f9cf83d3_640x640.png\",\n" +
            "\t\t\"isbanner\": 0,\n" +
            "\t\t\"banner\": \"\",\n" +
            "\t\t\"icon\": \"\",\n" +
            "\t\t\"file\": \"http://cdn.assets-host.example/uploadonly/201812/112/7a514ad5392c55c9873038207601c930.zip\",\n" +
            "\t\t\"images\": [\"http://cdn.assets-host.example/images/201812/103/bb0479907d83de89f54417829e0fbb10_500x500.png\", \"http://cdn.assets-host.example/images/201812/057/710650ea2152b024a0157a8633039e97_500x500.png\", \"http://cdn.assets-host.example/images/201812/103/74385ea97ba532efff64cc869b1f261c_500x500.png\", \"http://cdn.assets-host.example/images/201812/103/9fa42a4dcca5133ca12ba273632cc9fd_500x500.png\", \"http://cdn.assets-host.example/images/201812/103/9e22038519f7604db5eec58211681f60_450x507.png\", \"http://cdn.assets-host.example/images/201812/103/244eacfe163a2407a47b5ee48e797d0e_500x500.png\", \"http://cdn.assets-host.example/images/201812/057/06a0dc1ac3b72801d93d9260058187c0_500x500.png\", \"http://cdn.assets-host.example/images/201812/103/07d51d53998763a21a2aeef4f23a3b83_500x500.png\", \"http://cdn.assets-host.example/images/201812/103/56b34639fcc8ecb2fdd192b79551e250_500x500.png\", \"http://cdn.assets-host.example/images/201812/103/dde62ff80f0890ab972c0354141e2aa2_500x500.png\"],\n" +
            "\t\t\"size\": 443863,\n" +
            "\t\t\"type\": [{\n" +
            "\t\t\t\"id\": \"20\",\n" +
            "\t\t\t\"name\": \"Hot Effects\",\n" +
            "\t\t\t\"preview\": \"http://cdn.assets-host.example/images/201901/103/274c736ad5272053ddbc9fb4c7698ebd_200x200.png\",\n" +
            "\t\t\t\"sort\": \"1\"\n" +
            "\t\t}],\n" +
            "\t\t\"flow_type\": 1,\n" +
            "\t\t\"lock\": 0,\n" +
            "\t\t\"subscribe\": 0,\n" +
            "\t\t\"hot\": 0,\n" +
            "\t\t\"new\": 0,\n" +
            "\t\t\"package\": \"com.aplus.camera.android.sticker.tattoo2\"\n" +
            "\t}, {\n" +
            "\t\t\"id\": 70,\n" +
            "\t\t\"name\": \"Snowing\",\n" +
            "\t\t\"origin\": \"http://cdn.assets-host.example/images/201812/103/c439c9ceba044215537e84fa1045eef5_640x640.png\",\n" +
            "\t\t\"effect\": \"http://cdn.assets-host.example/images/201812/103/c439c9ceba044215537e84fa1045eef5_640x640.png\",\n" +
            "\t\t\"preview\": \"http://cdn.assets-host.example/images/201812/103/c439c9ceba044215537e84fa1045eef5_640x640.png\",\n" +
            "\t\t\"isbanner\": 0,\n" +
            "\t\t\"banner\": \"\",\n" +
            "\t\t\"icon\": \"\",\n" +
            "\t\t\"file\": \"http://cdn.assets-host.example/uploadonly/201812/112/d6d6b943feca713ea0552ae07f66a4f2.zip\",\n" +
            "\t\t\"images\": [],\n" +
            "\t\t\"size\": 85651,\n" +
            "\t\t\"type\": [{\n" +
            "\t\t\t\"id\": \"20\",\n" +
            "\t\t\t\"name\": \"Hot Effects\",\n" +
            "\t\t\t\"preview\": \"http://cdn.assets-host.example/images/201901/103/274c736ad5272053ddbc9fb4c7698ebd_200x200.png\",\n" +
            "\t\t\t\"sort\": \"1\"\n" +
            "\t\t}],\n" +
            "\t\t\"flow_type\": 2,\n" +
            "\t\t\"lock\": 0,\n" +
            "\t\t\"subscribe\": 0,\n" +
            "\t\t\"hot\": 0,\n" +
            "\t\t\"new\": 0,\n" +
            "\t\t\"package\": \"com.aplus.camera.android.arsticker.xuejing\"\n" +
            "\t}, {\n" +
            "\t\t\"id\": 74,\n" +
            "\t\t\"name\": \"snow-ear\",\n" +
            "\t\t\"origin\": \"http://cdn.assets-host.example/images/201812/103/3ff1b81b39fa685762dd475228613cf9_640x640.png\",\n" +
            "\t\t\"effect\": \"http://cdn.assets-host.example/images/201812/103/3ff1b81b39fa685762dd475228613cf9_640x640.png\",\n" +
            "\t\t\"preview\": \"http://cdn.assets-host.example/images/201812/103/3ff1b81b39fa685762dd475228613cf9_640x640.png\",\n" +
            "\t\t\"isbanner\": 0,\n" +
            "\t\t\"banner\": \"\",\n" +
            "\t\t\"icon\": \"\",\n" +
            "\t\t\"file\": \"http://cdn.assets-host.example/uploadonly/201812/112/cd8571ebad132177fc890160c683c323.zip\",\n" +
            "\t\t\"images\": [],\n" +
            "\t\t\"size\": 81822,\n" +
            "\t\t\"type\": [{\n" +
            "\t\t\t\"id\": \"20\",\n" +
            "\t\t\t\"name\": \"Hot Effects\",\n" +
            "\t\t\t\"preview\": \"http://cdn.assets-host.example/images/201901/103/274c736ad5272053ddbc9fb4c7698ebd_200x200.png\",\n" +
            "\t\t\t\"sort\": \"1\"\n" +
            "\t\t}],\n" +
            "\t\t\"flow_type\": 2,\n" +
            "\t\t\"lock\": 0,\n" +
            "\t\t\"subscribe\": 1,\n" +
            "\t\t\"hot\": 0,\n" +
            "\t\t\"new\": 0,\n" +
            "\t\t\"package\": \"com.aplus.camera.android.arsticker.xuehuaerduo\"\n" +
            "\t}, {\n" +
            "\t\t\"id\": 76,\n" +
            "\t\t\"name\": \"miaomiao\",\n" +
            "\t\t\"origin\": \"http://cdn.assets-host.example/images/201812/103/b49a2e1b62a689c5ac046c0d6f649026_640x640.png\",\n" +
            "\t\t\"effect\": \"http://cdn.assets-host.example/images/201812/103/b49a2e1b62a689c5ac046c0d6f649026_640x640.png\",\n" +
            "\t\t\"preview\": \"http://cdn.assets-host.example/images/201812/103/b49a2e1b62a689c5ac046c0d6f649026_640x640.png\",\n" +
            "\t\t\"isbanner\": 0,\n" +
            "\t\t\"banner\": \"\",\n" +
            "\t\t\"icon\": \"\",\n" +
            "\t\t\"file\": \"http://cdn.assets-host.example/uploadonly/201812/112/33de24c35dbeea93a2475792a7940daf.zip\",\n" +
            "\t\t\"images\": [],\n" +
            "\t\t\"size\": 126581,\n" +
            "\t\t\"type\": [{\n" +
            "\t\t\t\"id\": \"20\",\n" +
            "\t\t\t\"name\": \"Hot Effects\",\n" +
            "\t\t\t\"preview\": \"http://cdn.assets-host.example/images/201901/103/274c736ad5272053ddbc9fb4c7698ebd_200x200.png\",\n" +
            "\t\t\t\"sort\": \"1\"\n" +
            "\t\t}],\n" +
            "\t\t\"flow_type\": 2,\n" +
            "\t\t\"lock\": 0,\n" +
            "\t\t\"subscribe\": 0,\n" +
            "\t\t\"hot\": 0,\n" +
            "\t\t\"new\": 0,\n" +
            "\t\t\"package\": \"com.aplus.camera.android.arsticker.miaomaio\"\n" +
            "\t}, {\n" +
            "\t\t\"id\": 75,\n" +
            "\t\t\"name\": \"lujiao-pink\",\n" +
            "\t\t\"origin\": \"http://cdn.assets-host.example/images/201812/103/5de37bbb2e8618400b50c02447821eb7_640x640.png\",\n" +
            "\t\t\"effect\": \"http://cdn.assets-host.example/images/201812/103/5de37bbb2e8618400b50c02447821eb7_640x640.png\",\n" +
            "\t\t\"preview\": \"http://cdn.assets-host.example/images/201812/103/5de37bbb2e8618400b50c02447821eb7_640x640.png\",\n" +
            "\t\t\"isbanner\": 0,\n" +
            "\t\t\"banner\": \"\",\n" +
            "\t\t\"icon\": \"\",\n" +
            "\t\t\"file\": \"http://cdn.assets-host.example/uploadonly/201812/112/59ccf0ed33fba25d0b3115d3053ef365.zip\",\n" +
            "\t\t\"images\": [],\n" +
            "\t\t\"size\": 97957,\n" +
            "\t\t\"type\": [{\n" +
            "\t\t\t\"id\": \"20\",\n" +
            "\t\t\t\"name\": \"Hot Effects\",\n" +
            "\t\t\t\"preview\": \"http://cdn.assets-host.example/images/201901/103/274c736ad5272053ddbc9fb4c7698ebd_200x200.png\",\n" +
            "\t\t\t\"sort\": \"1\"\n" +
            "\t\t}],\n" +
            "\t\t\"flow_type\": 2,\n" +
            "\t\t\"lock\": 0,\n" +
            "\t\t\"subscribe\": 0,\n" +
            "\t\t\"hot\": 0,\n" +
            "\t\t\"new\": 0,\n" +
            "\t\t\"package\": \"com.aplus.camera.android.arsticker.fenlujiao\"\n" +
            "\t}]\n" +
            "}";
    /**
     * Preference key under which a cached flow JSON is read when the request gives no usable
     * result.
     */
    private final static String FLOW_CACHE = "FLOW_CACHE";
    /**
     * Kept in a field because loadFlows passes it on only through a WeakReference. Without this
     * strong reference the callback could be collected before the response arrives.
     */
    private FlowLoadCallback flowCallback = new FlowLoadCallback() {
        @Override
        public void onFlowsLoaded(CachedResult result) {
            Map<FlowCategory, List<FlowEntity>> loadedFlows;
            Map<FlowCategory,List<FlowEntity>> categories;
            // A null or failed result falls back to the cached JSON. TextUtils.isEmpty treats both
            // null and "" as no cache, and in that case the built-in DataJson is parsed instead.
            if (result != null && result.isSuccess()) {
                loadedFlows = result.getFlows();
                categories = result.getBanners();
            } else {
                String cache = PrefsUtils.getString(CameraApp.getApplication(), FLOW_CACHE, "");
                CachedResult cacheResult = FlowRepository.parseFlows(TextUtils.isEmpty(cache) ? DataJson : cache);
                loadedFlows = cacheResult.getFlows();
                categories = cacheResult.getBanners();
            }
            // Walks the categories and scans each list for banner entries until one list has at
            // least one. For those scanned lists it marks subscribed packages and pulls the
            // banners out. For example, with lists A (no banners), B (two banners) and C, list A
            // is scanned and added whole. B loses its two banners, and the rest of B is added. C
            // is added unscanned, so its entries are never checked for subscription.
            Iterator<List<FlowEntity>> iterator = loadedFlows.values().iterator();
            // Made new before use because fillFlowList below clears this list and needs it
            // non-null.
            flowList = new ArrayList<>();
            List<FlowEntity> finalList = new ArrayList<>();
            boolean first = true;
            while (iterator.hasNext()) {
                List<FlowEntity> flows = iterator.next();
                if(first) {
                    for (FlowEntity entity : flows) {
                        if(SubscriptionChecker.isSubscribed(entity.getPackageName())){
                            entity.setSubscribed(true);
                        }
                        if(entity.isBanner()){
                            flowList.add(entity);
                        }
                    }
                    if(flowList.size()>0){
                        // Removes the banners from the result's own list, which relies on
                        // FlowEntity equality, so they appear in the header and not again in the
                        // grid.
                        flows.removeAll(flowList);
                        first = false;
                    }
                }
                finalList.addAll(flows);
            }
            // Clears flowList and refills it from the second map, so the banner header shows the
            // entries from that map. The entities gathered above are only removed from the grid.
            fillFlowList(categories);
            // Appends rather than replaces, so each load adds its entries to what the adapter
            // already holds.
            allFlows.addAll(finalList);
            // If the views do not exist yet this returns at once, and initViews builds the grid
            // later from flowList.
            setupFlowList(flowList);
        }
    };
    boolean shouldRefresh;

    /**
     * Results come back through flowCallback, which fills the lists and builds the grid.
     */
    public void loadFlows() {
        StoreHttpUtils.loadData(getFlowsPath(), new WeakReference<FlowLoadCallback>(flowCallback));
    }

    /**
     * The whole body sits in one try block. Any exception, for example from parsing the stored
     * global config or iterating a null country list, is printed, and the remaining steps are
     * skipped, including saving the plugin version. The requestCode argument is not read.
     */
    public void handleActivityResult(int requestCode) {
        try {
            adView.onActivityResult();
            // The pending flag is cleared before the check runs, so each time the flag is set
            // produces at most one rating check.
            if (AppFlags.pendingRateCheck) {
                AppFlags.pendingRateCheck = false;
                boolean rated = AppPrefs.isRated();
                String global = AppPrefs.getGlobalConfig();
                String country = AppContextHolder.getChannel();
                MarkConfigBean.DataBean.AppIconBean icon = null;
                boolean contain = false;
                // The dialog is possible only when a global config is stored and its country list
                // contains the current channel string exactly. With no config, contain stays
                // false.
                if (global != null) {
                    icon = new Gson().fromJson(global, MarkConfigBean.DataBean.AppIconBean.class);
                    List<String> list = icon.getCountry();
                    for (String listedCountry : list) {
                        if (listedCountry.equals(country))
                            contain = true;
                    }
                }
                if (!rated && contain) {
                    int count = AppPrefs.getCount();
                    String plugin = AppPrefs.getPluginVersion();
                    // Shows the dialog when the counter is exactly 2 or when no plugin version has
                    // been stored yet. A counter of 2 is moved to 3 even when the host is
                    // finishing, so that route fires once. For example, on a first run with no
                    // stored version the dialog shows. Later, updateAdCount can raise the counter
                    // to 2, and the next check shows the dialog again and sets 3.
                    if (count == 2 || plugin == null) {
                        if (count == 2)
                            AppPrefs.setCount(3);
                        if (!getHostActivity().isFinishing())
                            new RatingDialog(getHostActivity()).show();
                    }
                }
                // Storing the current version ends the no-version route for later calls.
                // updateAdCount also compares against this stored value.
                AppPrefs.setPluginVersion(FaceUnityUtils.getVersion());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // Without external storage write permission every tap in this fragment is ignored,
        // including taps that do not touch storage.
        int permission = ContextCompat.checkSelfPermission(getActivity(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (permission == PackageManager.PERMISSION_DENIED) {
            return;
        }
        // Taps that come too quickly on the same view id are dropped.
        if (ClickUtils.isFastClick(v.getId())) {
            return;
        }
        switch (v.getId()) {
            case R.id.k8:
                // Subscribed users go to the subscription screen, and everyone else gets the
                // SubscribeSdk web view with the same tag that checkSubscribePrompt uses.
                if (SubscribeManager.isSubscribed()) {
                    SubscribeActivity.startActivity(getHostActivity(), 0);
                } else {
                    SubscribeSdk.openWebView("MainFragment");
                }
                break;
            case R.id.ki:
                Analytics.trackEvent(getHostActivity(), "CameraCli");
                // The cast throws if the host is not a HomeActivity. The null check only covers a
                // fragment that is detached.
                HomeActivity activity = (HomeActivity) getHostActivity();
                if (activity != null) {
                    activity.checkCameraPermissons(true);
                }
                break;
            case R.id.un:
                // All screens started from this switch use the host's restart request code, so
                // their results return through the host.
                StoreActvity.startActivityForResult(getActivity(), HomeActivity.RESTART_REQUEST_CODE, 1);
                Analytics.trackEvent(getActivity(), "EffectsCli");
                break;
            case R.id.um:
                GalleryActivity.startGalleryForResultActivity(getActivity(),EditActivity.TYPE_EDIT, HomeActivity.RESTART_REQUEST_CODE);
                Analytics.trackEvent(getActivity(), "EditCli");
                break;
            case R.id.uj:
                GalleryActivity.startGalleryForResultActivity(getActivity(),EditActivity.TYPE_BEAUTY, HomeActivity.RESTART_REQUEST_CODE);
                Analytics.trackEvent(getActivity(), "BeautyCli");
                break;
            case R.id.ul:
                // The gallery entries differ only in the type value they pass:
                // EditActivity.TYPE_EDIT, EditActivity.TYPE_BEAUTY, 30 or 0.
                GalleryActivity.startGalleryForResultActivity(getActivity(),30, HomeActivity.RESTART_REQUEST_CODE);
                Analytics.trackEvent(getActivity(), "CollageCli");
                break;
            case R.id.kl:
                Intent intent = new Intent(getHostActivity(), AboutActivity.class);
                getHostActivity().startActivityForResult(intent, HomeActivity.RESTART_REQUEST_CODE);
                Analytics.trackEvent(getHostActivity(), "SettingCli");
                break;
            case R.id.zz:
                // The animated placeholder passes its taps on to the ad view.
                adView.luckAdLoad();
                break;
            case R.id.uo:
                final com.belvemex.photo.editor.android.livewallpaper.view.WallPaperChooseDialog wallPaperDialog = new com.belvemex.photo.editor.android.livewallpaper.view.WallPaperChooseDialog(getHostActivity());
                wallPaperDialog.show();
                // The listener is attached after show, which still works because dismissal can
                // only happen later. On dismiss the host hides its bottom system UI again.
                wallPaperDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        getHostActivity().hideBottomUIMenu();
                    }
                });
                Analytics.trackEvent(getHostActivity(),"HomeWallpaperClick");
                break;
            case R.id.uq:
                GalleryActivity.startGalleryForResultActivity(getActivity(),0, HomeActivity.RESTART_REQUEST_CODE);
                Analytics.trackEvent(getActivity(), "GalleryCli");
                break;
            default:
                break;
        }
    }

    /**
     * After the fragment has been hidden once, shouldRefresh stays true, so every later show
     * re-runs handleActivityResult. That call does the rating work only while
     * AppFlags.pendingRateCheck is set.
     */
    @Override
    public void onFragmentShow() {
        super.onFragmentShow();
        enableScroll(this);
        if (shouldRefresh) {
            handleActivityResult(HomeActivity.RESTART_REQUEST_CODE);
        }
    }

    @Override
    public void onFragmentHide() {
        super.onFragmentHide();
        shouldRefresh = true;
    }

    /**
     * adView is called without a null check, so this relies on initViews having run.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (loadingAnimation != null) {
            loadingAnimation.stop();
        }
        adView.onDestory();
    }

    /**
     * Set to true between onStop and onStart. No code in this class reads it.
     */
    boolean stopped = false;

    @Override
    public void onStart() {
        super.onStart();
        stopped = false;
        // Rolling resumes only when the pager exists and banners have loaded, which mirrors the
        // check in onStop.
        if (bannerPager != null && banners != null && banners.size() > 0) {
            bannerPager.startRoll(3000);
        }
        // The subscription state is checked again on every start, so a purchase made while the
        // fragment was stopped hides the placeholder on return.
        if ((SubscribeManager.isSubscribed()) || SubscribeManager.hasPurchased()) {
            if (loadingImage != null)
                loadingImage.setVisibility(View.GONE);
        }
        adView.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        stopped = true;
        if (bannerPager != null && banners != null && banners.size() > 0) {
            bannerPager.stopRoll();
        }

    }

    /**
     * Ignores a null entity. It resolves the flow kind from the package name and, when gate 1 is
     * enabled, handles AR stickers, filters and normal stickers here. Other kinds do nothing in
     * that branch. When the gate is off, FlowTypeResolver.openFlow handles the package for every
     * kind. The adapter, the banner header and the ad view's apply listener all end here.
     */
    @Override
    public void onFlowApply(FlowEntity entity) {
        if (entity != null) {
            FlowKind kind = FlowTypeResolver.resolveKind(entity.getPackageName());
            if (FlowTypeResolver.FlowGate.isEnabled(1)) {
                if (kind == FlowKind.AR_STICKER) {
                    HomeActivity activity = (HomeActivity) getActivity();
                    if (activity != null) {
                        // Needs a HomeActivity host: the cast throws for any other activity, and a
                        // null activity skips the apply but still logs the event.
                        activity.applyHotAR(-10, entity.getPackageName(), true);
                    }
                    Analytics.trackEvent(CameraApp.getApplication(), "ARStickerApply", entity.getPackageName());
                } else if (kind == FlowKind.FILTER) {
                    Analytics.trackEvent(CameraApp.getApplication(), "ShopFilterApply", entity.getPackageName());
                    // Both filter branches apply the package in a FlowApplyDialog. Only the
                    // limited branch makes the dialog dismissible and hides the bottom system UI
                    // when it closes.
                    if (FlowTypeResolver.FlowGate.isLimited(1)) {
                        FlowApplyDialog dialog = new FlowApplyDialog(getHostActivity());
                        dialog.apply(entity.getPackageName(), null);
                        dialog.setDismissible(true);
                        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialogInterface) {
                                getHostActivity().hideBottomUIMenu();
                            }
                        });
                    } else
                        new FlowApplyDialog(getHostActivity()).apply(entity.getPackageName(), null);
                } else if (kind == FlowKind.NORMAL_STICKER) {
                    Analytics.trackEvent(CameraApp.getApplication(), "StickerApply", entity.getPackageName());
                    // Opens the gallery with type 5 and the kind's value so the chosen photo is
                    // edited with this sticker package.
                    GalleryActivity.startGalleryForResultActivity(getHostActivity(),5, kind.getValue(), entity.getPackageName(), HomeActivity.RESTART_REQUEST_CODE);
                }
            } else {
                FlowTypeResolver.openFlow(getHostActivity(), entity.getPackageName());
            }
        }
    }

    /**
     * Resolves the kind the same way onFlowApply does. Only normal stickers open a detail screen,
     * and a null entity is ignored.
     */
    @Override
    public void onFlowDetail(FlowEntity entity) {
        if (entity != null) {
            FlowKind kind = FlowTypeResolver.resolveKind(entity.getPackageName());
            if (kind == FlowKind.NORMAL_STICKER) {
                StickerDetailActivity.startActivityForResult(getHostActivity(), entity, 1, 2);
            } else if (kind == FlowKind.AR_STICKER) {

            } else if (kind == FlowKind.FILTER) {

            }
        }
    }


    /**
     * A null bean or an empty data list leaves the current banners and carousel unchanged. The
     * cast needs getData to return an ArrayList at runtime, or it throws ClassCastException.
     */
    @Override
    public void onBannersLoaded(Bannerbean bannerbean) {
        if (bannerbean != null && bannerbean.getData().size() > 0) {
            banners = (ArrayList)bannerbean.getData();
            setupBanner(banners);
        }
    }
}
