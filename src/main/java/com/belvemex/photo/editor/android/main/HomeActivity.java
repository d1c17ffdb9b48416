/*
 * Runs the app's main screen: a two-page ViewPager with a HomeFragment at index 0 and a
 * ControlFragment at index 1, plus a splash overlay that can show a start-page ad before the user
 * moves on. onCreate reads the launch extras (function id, resource id, package name, page id) to
 * set the camera type and pick the first page, and otherIn() marks launches from other entry
 * points, which skip the splash and ad preload. Permission requests use code 10004 for storage,
 * camera and audio together and 10003 for camera and audio. They pass through requestPermission,
 * onRequestPermissionsResult and two dialogs, and a granted camera request moves the pager to page
 * 1. Sticker, filter, resource and subscription callbacks are passed on to whichever fragments
 * exist.
 */
package com.belvemex.photo.editor.android.main;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.belvemex.photo.editor.android.R;
import com.belvemex.photo.editor.android.ads.StartPageAdListener;
import com.belvemex.photo.editor.android.ads.StartPageAdLoader;
import com.belvemex.photo.editor.android.ads.resource.ResourceAdLoader;
import com.belvemex.photo.editor.android.analytics.Analytics;
import com.belvemex.photo.editor.android.application.ABTestHelper;
import com.belvemex.photo.editor.android.application.CameraApp;
import com.belvemex.photo.editor.android.base.ResourceInistallBaseActivity;
import com.belvemex.photo.editor.android.download.ResourceCleaner;
import com.belvemex.photo.editor.android.database.ResourceDatabase;
import com.belvemex.photo.editor.android.database.flow.FlowCategory;
import com.belvemex.photo.editor.android.edit.beauty.hair.resource.HairResourceManager;
import com.belvemex.photo.editor.android.log.Logger;
import com.belvemex.photo.editor.android.main.base.ScrollControl;
import com.belvemex.photo.editor.android.main.base.ShowHideFragmentAdapter;
import com.belvemex.photo.editor.android.main.home.HomeFragment;
import com.belvemex.photo.editor.android.push.PushManager;
import com.belvemex.photo.editor.android.shoot.fragment.CameraBaseFragment;
import com.belvemex.photo.editor.android.shoot.fragment.ControlFragment;
import com.belvemex.photo.editor.android.store.http.StoreHttpUtils;
import com.belvemex.photo.editor.android.subscription.core.SubscribeManager;
import com.belvemex.photo.editor.android.ui.ControlScrollViewPager;
import com.belvemex.photo.editor.android.util.PermissionSettingsUtil;
import com.belvemex.photo.editor.android.util.PrefsUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import mobi.melvono.nad.m;

/**
 * HomeActivity.java
 * <p/>
 * Description:入口-主页
 */
public class HomeActivity extends ResourceInistallBaseActivity implements ScrollControl {

    public static final String TAG = "HomeActivity";
    /**
     * Values expected under EXTRA_PAGE_ID, not pager indices: onNewIntent turns PAGE_CAMERA into a
     * camera permission check and PAGE_HOME into pager index 0.
     */
    public static final int PAGE_CAMERA = 1;
    public static final int PAGE_HOME = 2;
    /**
     * In onActivityResult, the two store codes send results that carry data to controlFragment,
     * and RESTART_REQUEST_CODE goes to homeFragment.
     */
    public static final int STORE_FILTER_REQUEST_CODE = 10001;
    public static final int RESTART_REQUEST_CODE = 10002;
    public static final int STORE_ARSTICKER_REQUEST_CODE = 10005;
    public static final String EXTRA_ARTYLE_ID = "extra_artyle_id";
    public static final String EXTRA_PAGE_ID = "extra_page_id";
    /**
     * Default for EXTRA_ARTYLE_ID; when the extra is absent, onCreate sees this value and resets
     * the "frist_subs_show" preference.
     */
    public static final int STORE_IN_TYPE = -2;
    public static final String COUNTRY_FILE_VER = "country_file_ver";
    public static final String IS_COUNTRY = "isCountry";
    /**
     * The order is fixed by onCreate: index 0 is homeFragment and index 1 is controlFragment, so
     * setCurrentItem(1) always means the camera page.
     */
    private List<CameraBaseFragment> pages;
    private ControlFragment controlFragment;
    private HomeFragment homeFragment;
    /**
     * Read from the "fuction_id" extra, -1 when absent; onCreate, applyHotAR and setCameraType can
     * overwrite it, and otherIn() reads it.
     */
    private int functionId;
    private AlertDialog permissionDialog;
    private AlertDialog settingsDialog;

    private View splashView;
    private ViewGroup adContainer;
    private TextView countDownText;
    private CountDownTimer countDownTimer;
    private StartPageAdLoader adManager;
    /**
     * Set once an ad has been placed in adContainer; the splash timeout runnable checks it to
     * decide whether to close the splash itself.
     */
    private boolean adShown = false;
    private int pageId;
    public ControlScrollViewPager mVpMain;
    private ImageView splashImage;

    String[] storagePermissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
    String[] cameraPermissions = new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};
    /**
     * Union of the two arrays above, always requested with code 10004.
     */
    String[] allPermissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};
    /**
     * True while settingsDialog is up; its dismiss listener clears it, and showSettingsDialog
     * checks it before setting a new message and showing.
     */
    boolean settingsDialogShowing = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The key must match the one startActivity writes, including its spelling.
        functionId = getIntent().getIntExtra("fuction_id", -1);
        int resourceId = getIntent().getIntExtra(EXTRA_ARTYLE_ID, STORE_IN_TYPE); //临时跳转 贴纸id
        String packageName = getIntent().getStringExtra("extra_artyle_pkgname");
        pageId = getIntent().getIntExtra(EXTRA_PAGE_ID, -1);
        // Storage permission is read once here; later in onCreate it decides whether home flows
        // load now or after the 10004 result.
        int permitCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        adManager = StartPageAdLoader.getInstance();

        getIntent().getCategories();
        //非其他入口且未订阅时，预加载闪屏广告
        if (!otherIn() && !SubscribeManager.isSubscribed()) {
            // Only when no resource id came in; the startActivity overloads that pass -1 do not
            // match and skip this reset.
            if (resourceId == STORE_IN_TYPE) {
                PrefsUtils.putBoolean(this, "frist_subs_show", false);
            }
            // Being subscribed and having purchased are checked separately, and both must be false
            // before the ad is preloaded so showSplashAd may find it ready.
            if (!SubscribeManager.hasPurchased()) {
                adManager.loadAd();
            }
        }
        this.setContentView(R.layout.a5);
        Analytics.trackEvent(this, "HomepageEnt");
        // After recreation the FragmentManager may already hold restored fragments; reusing them
        // here keeps the adapter from adding second copies.
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        for (Fragment fragment : fragments) {
            if (fragment != null) {
                if (fragment instanceof ControlFragment) {
                    controlFragment = (ControlFragment) fragment;
                } else if (fragment instanceof HomeFragment) {
                    homeFragment = (HomeFragment) fragment;
                }
            }
        }
        pages = new ArrayList<>();
        // The whole pager is set up only on devices with OpenGL ES 2.0; otherwise only a dialog is
        // shown, and its single button finishes the activity.
        if (supportsOpenGlEs2(this)) {
            if (controlFragment == null) {
                controlFragment = new ControlFragment();
            }
            controlFragment.setScrollControl(this);
            // Camera type 100 is used when no function id was passed.
            controlFragment.setCameraType(functionId == -1 ? 100 : functionId);
            controlFragment.setActivity(this);
            // A package name means an AR sticker launch. For example, functionId -1 with a package
            // name becomes 5, which makes otherIn() true, so no splash is shown.
            if (packageName != null) {
                if (functionId != 102) {
                    functionId = 5;
                }
                controlFragment.setCameraType(functionId); //ar模式
                controlFragment.applyArSticker(resourceId, packageName);

            }

            if (homeFragment == null) {
                homeFragment = new HomeFragment();
            }
            homeFragment.setScrollControl(this);
            homeFragment.setActivity(this);
            // The order of these two adds sets the pager indices the rest of the class relies on.
            pages.add(homeFragment);
            pages.add(controlFragment);
            mVpMain = findViewById(R.id.a0y);
            splashView = this.findViewById(R.id.x6);

            ShowHideFragmentAdapter adapter = new ShowHideFragmentAdapter(getSupportFragmentManager(), pages);
            mVpMain.setAdapter(adapter);

            //ViewPager页面切换监听
            mVpMain.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    // Only the selected page gets onFragmentShow; other pages get onFragmentHide
                    // only if they are shown, so hide is never sent twice.
                    for (int i = 0; i < pages.size(); i++) {
                        CameraBaseFragment fragment = pages.get(i);
                        if (i == position) {
                            fragment.onFragmentShow();
                        } else if (fragment.isFragmentShown()) {
                            fragment.onFragmentHide();
                        }
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                    // Read when the drag starts, so the event is logged only for drags that begin
                    // on a page other than the camera page.
                    Fragment fragment = pages.get(mVpMain.getCurrentItem());
                    if (ViewPager.SCROLL_STATE_DRAGGING == state && !(fragment instanceof ControlFragment)) {
                        Analytics.trackEvent(HomeActivity.this, "SlideToCamera");
                    }
                }
            });
            //activity重启时，重置正确页面
            enterInitialPage(false);

            //处理Push返回相关逻辑
            handlePushIntent(this, getIntent());
            // The store config requests run on a new background thread so onCreate is not blocked;
            // this happens on every creation.
            fetchStoreConfigs();

            //已有存储权限时加载首页数据
            if (homeFragment != null && permitCheck == PackageManager.PERMISSION_GRANTED) {
                // Without storage permission the flows load later, in the 10004 branch of
                // onRequestPermissionsResult once the grant arrives.
                homeFragment.loadFlows();
            }

            //启动闪屏
            //如果没有订阅，就进行广告加载和倒计时等操作
            if (!otherIn() && !SubscribeManager.isSubscribed() && !SubscribeManager.hasPurchased()) { //其他入口不启动闪屏
                // proceedAfterSplash is called later, from the skip button or the splash timeout.
                showSplashAd();
            } else { //如果已经Vip，先将activity初始化好
                // Posting to the pager runs proceedAfterSplash on the UI thread after onCreate has
                // returned, not inside it.
                mVpMain.post(new Runnable() {
                    @Override
                    public void run() {
                        proceedAfterSplash();
                    }
                });
            }

            //加载插页广告，APP运行后5秒后开始请求广告
            CameraApp.postDelayedRunOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Interstitial-style resource ads are requested only after a 5000 ms delay.
                    ResourceAdLoader.getInstance().loadAd();
                }
            }, 5 * 1000);
        } else {
            // Showing a dialog on a finishing activity is avoided.
            if (!this.isFinishing()) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage(this.getResources().getString(R.string.f4))
                        .setNegativeButton(this.getResources().getString(R.string.b4),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        HomeActivity.this.finish();
                                    }
                                });
                builder.create().show();
            }
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
        // With permit false this only checks: no system prompt appears, but if all three
        // permissions are granted the database is initialized. Because it runs on every start, a
        // return from the settings screen with permissions now granted is handled here.
        checkAllPermissons(false);
    }


    /**
     * The subscription prompt comes first; all permissions are requested with the system prompt
     * only when that prompt was not shown, or when homeFragment is missing or the activity is
     * finishing.
     */
    private void proceedAfterSplash() {
        if (homeFragment != null && !isFinishing()) {
            boolean showed = homeFragment.checkSubscribePrompt();
            if (!showed) {
                checkAllPermissons(true);
            }
        } else {
            checkAllPermissons(true);
        }
    }

    /**
     * Shows the splash and wires the skip button, then either uses an ad that is already loaded or
     * waits for one; a timeout posted after adDelay closes the splash if no ad arrived by then.
     */
    public void showSplashAd() {
        Analytics.trackEvent(CameraApp.getApplication(), "adpage_attached_to_window_pv", "StartPageAdLoader", "67101");
        splashView.setVisibility(View.VISIBLE);
        adContainer = this.findViewById(R.id.a9);
        countDownText = this.findViewById(R.id.aa);
        splashImage = this.findViewById(R.id.c0);

        applySplashPadding();

        //添加点击事件
        countDownText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adContainer.removeAllViews();
                splashView.setVisibility(View.GONE);
                proceedAfterSplash();
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
            }
        });

        Handler handler = new Handler(Looper.getMainLooper());
        // 5000 ms of waiting by default; when a new request is scheduled 1000 ms from now, adDelay
        // becomes 6000 so the request still gets 5000 ms.
        long adDelay = 5000;
        if (adManager.hasValidAd()) {
            adShown = true;
            // The loaded ad is given adContainer, then released from the loader so it is not used
            // twice.
            m nativeAd = adManager.getNativeAd();
            nativeAd.a(adContainer);
            adManager.release();
            // Once adShown is true the timeout leaves the splash alone, and the user closes it
            // through the countdown text after it becomes clickable.
            startAdCountdown();
            Analytics.trackEvent(this, "StartPageAdShow");
            Analytics.trackEvent(CameraApp.getApplication(), "AdShow",
                    "start_page_ad");
        } else {
            adManager.loadAd();
            // The listener places an ad that arrives before the timeout; the timeout clears the
            // listener, so a late ad is not shown over a closed splash.
            adManager.setListener(new StartPageAdListener() {
                @Override
                public void onAdLoaded(m nativeAd) {
                    adShown = true;
                    nativeAd.a(adContainer);
                    adManager.release();
                    startAdCountdown();
                    Analytics.trackEvent(HomeActivity.this, "StartPageAdShow");
                    Analytics.trackEvent(CameraApp.getApplication(), "AdShow",
                            "start_page_ad");
                }
            });
            // 如果当前没有正在进行的广告请求，则去请求广告
            if (!adManager.isLoading()) {
                // 闪屏广告请求延时1s
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        adManager.loadAd();
                    }
                }, 1000);
                adDelay = 6000;
            }
        }

        // 广告加载等待一段时间后，如果有可用广告则会被直接显示，否则需要跳过闪屏广告
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!adShown) {
                    // Clearing the listener first keeps an ad that loads later from reopening
                    // content in a hidden container.
                    adManager.setListener(null);
                    adContainer.removeAllViews();
                    splashView.setVisibility(View.GONE);
                    proceedAfterSplash();
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                    }
                }
            }
        }, adDelay);
        Analytics.trackEvent(this, "StartPageEnter");
    }

    private void applySplashPadding() {
        // Sets left, top and right padding to zero and keeps the bottom padding as it was.
        splashImage.setPadding(0, 0, 0, splashImage.getPaddingBottom());
    }

    /**
     * The text starts at 3 and is not clickable during the countdown; onFinish swaps in the
     * closing text and makes it clickable, so the splash can be left only after the timer ends.
     */
    private void startAdCountdown() {
        countDownText.setVisibility(View.VISIBLE);
        countDownText.setClickable(false);
        countDownText.setText(String.valueOf(3));
        countDownTimer = new CountDownTimer(3000, 1000) {
            int countdown = 3; //倒计时值

            @Override
            public void onTick(long l) {
                countDownText.setText(String.valueOf(countdown--));
            }

            @Override
            public void onFinish() {
                countDownText.setText(R.string.ad);
                countDownText.setClickable(true);
            }
        };
        countDownTimer.start();
    }

    /**
     * permit is passed to checkCameraPermissons: from onCreate (false) the pager moves only if
     * camera access is already granted, while after the 10004 result (true) a prompt may appear.
     * For example, functionId 102 with pageId PAGE_HOME shows home, and functionId 1 goes to the
     * camera check.
     */
    private void enterInitialPage(boolean permit) {
        if (!otherIn()) {
            //进入相机
            if (ABTestHelper.getInstance().isEnabled()) {
                checkCameraPermissons(permit);
                Analytics.trackEvent(this, "FirstPhotoPageEnt");
            } else {
                homeFragment.onFragmentShow();
                Analytics.trackEvent(this, "FirstHomeEnt");
            }

        } else {
            if (functionId != -1) { //从其他功能入口进入
                if (functionId == 102 && pageId == PAGE_HOME) {
                    homeFragment.onFragmentShow();
                } else {
                    checkCameraPermissons(permit);
                }
            } else {
                homeFragment.onFragmentShow(); //显示首页
            }
        }
    }


    @TargetApi(23)
    public boolean requestPermission(@NonNull final String[] permissions, int requestCode, boolean permit) {
        boolean result = false;
        List<String> permissionNeedRequest = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                permissionNeedRequest.add(permission);
            }
        }

        if (!permissionNeedRequest.isEmpty()) {
            if (permit) {
                ActivityCompat.requestPermissions(HomeActivity.this,
                        permissionNeedRequest.toArray(new String[permissionNeedRequest.size()]),
                        requestCode);
            }
        } else {
            result = true;
        }
        return result;
    }

    /**
     * A textPic other than -1 selects sticker id -10, otherwise -1. functionId becomes 101, which
     * otherIn() does not list, and the pager moves to the camera once permission is granted.
     */
    public void applyHotAR(int textPic, String packageName, boolean reset) {
        if (controlFragment != null) {
            hideBottomUIMenu();
            if (reset) {
                controlFragment.resetAr(); //重置ar贴纸
            }
            if (textPic != -1) {
                controlFragment.applyArSticker(-10, packageName);
            } else {
                controlFragment.applyArSticker(-1, packageName);
            }
            functionId = 101; //ar模式
            controlFragment.setCameraType(functionId); //ar模式
            checkCameraPermissons(true);

        }
    }

    /**
     * Only changes the activity's field, which changes what otherIn() returns; controlFragment's
     * camera type is not touched.
     */
    public void setCameraType(int functionId) {
        this.functionId = functionId;
    }

    private void fetchStoreConfigs() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                StoreHttpUtils.fetchAppIconConfig(CameraApp.getApplication());
                StoreHttpUtils.fetchMarkConfig();
                StoreHttpUtils.fetchAdSwitch();
            }
        }).start();
    }

    /**
     * For all delete and install callbacks, the flag passed on is true for a delete and false for
     * an install; AR sticker changes reach both fragments, filter and plain sticker changes only
     * homeFragment.
     */
    @Override
    public void onArStickerDelete(final String packageName) {
        if (homeFragment != null) {
            homeFragment.onStateChanged(packageName, true);
        }
        if (controlFragment != null) {
            controlFragment.updateSticker(packageName, true);
        }
    }

    @Override
    public void onArStickerInstalled(final String packageName) {
        if (homeFragment != null) {
            homeFragment.onStateChanged(packageName, false);
            Analytics.trackEvent(this, "HomepageFlowDownload", packageName);
        }
        if (controlFragment != null) {
            controlFragment.updateSticker(packageName, false);
        }
    }

    @Override
    public void onFilterDelete(String packageName) { //删除滤镜
        if (homeFragment != null) {
            homeFragment.onStateChanged(packageName, true);
        }
    }


    @Override
    public void onFilterInstalled(String packageName) {
        if (homeFragment != null) {
            homeFragment.onStateChanged(packageName, false);
            Analytics.trackEvent(this, "HomepageFlowDownload", packageName);
        }
    }


    @Override
    public void onStickerDelete(String packageName) { //删除普通贴纸
        if (homeFragment != null) {
            homeFragment.onStateChanged(packageName, true);
        }

    }

    @Override
    public void onStickerInstalled(String packageName) {
        if (homeFragment != null) {
            homeFragment.onStateChanged(packageName, false);
            Analytics.trackEvent(this, "HomepageFlowDownload", packageName);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // mVpMain is null when OpenGL ES 2.0 was missing, so page switching is skipped then. The
        // local pageId shadows the field, which stays unchanged.
        if (intent != null && mVpMain != null) {
            int pageId = intent.getIntExtra(EXTRA_PAGE_ID, -1);
            if (pageId == PAGE_CAMERA) {
                checkCameraPermissons(true);
            } else if (pageId == PAGE_HOME) {
                mVpMain.setCurrentItem(0);
            }
        }
        // Push extras are handled on every new intent, whether or not a page switch happened.
        handlePushIntent(this, intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 订阅页面已处理该结果时，不再分发
        if (homeFragment != null && homeFragment.getSubscribeHelper() != null
                && homeFragment.getSubscribeHelper().handleActivityResult(requestCode, resultCode, data)) {
            return;
        }
        if (data != null && controlFragment != null && ((requestCode == STORE_FILTER_REQUEST_CODE) || (requestCode == STORE_ARSTICKER_REQUEST_CODE))) {
            controlFragment.handleActivityResult(requestCode, data);
        } else if (homeFragment != null && requestCode == RESTART_REQUEST_CODE) {
            homeFragment.handleActivityResult(requestCode);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on each resume so the bottom UI stays hidden after returning from other screens.
        hideBottomUIMenu();
    }

    /**
     * 检查储存和相机的权限是否开启
     */
    public void checkAllPermissons(boolean permit) {
        // Request code 10004 covers all permissions and 10003 covers camera only.
        // onRequestPermissionsResult and showPermissionDialog branch on these same codes.
        if (requestPermission(allPermissions, 10004, permit)) {
            // On a full grant this is the same setup that onRequestPermissionsResult runs after
            // the 10004 request succeeds.
            hideBottomUIMenu();
            ResourceDatabase.init();
            HairResourceManager.clearCache();
        }
    }

    public void checkCameraPermissons(boolean permit) {
        if (requestPermission(cameraPermissions, 10003, permit)) {
            // Page 1 is controlFragment, the camera page.
            mVpMain.setCurrentItem(1);
        }
    }

    private boolean handlePushIntent(Activity activity, Intent intent) {
        // Push extras are only handled once storage permission is granted; otherwise the method
        // returns false without reading the intent.
        int permitCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (permitCheck == PackageManager.PERMISSION_GRANTED && intent != null) {
            return PushManager.getInstance().handlePush(activity, intent.getExtras());
        }
        return false;
    }

    @RequiresApi(api = 23)
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull final String[] permissions, @NonNull final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only a storage denial blocks here. For example, storage granted but camera denied leaves
        // a list without WRITE_EXTERNAL_STORAGE, so setup runs and enterInitialPage(true) can ask
        // for the camera again under code 10003.
        if (requestCode == 10004) {
            // An empty result array, as Android delivers for an interrupted request, leaves
            // everything unchanged.
            if (grantResults.length > 0) {
                List<String> permissionsList = new ArrayList<>();
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        permissionsList.add(permissions[i]);
                    }
                }
                if (!permissionsList.isEmpty() && permissionsList.toString().contains("WRITE_EXTERNAL_STORAGE")) {
                    // A true rationale means the user can still be asked, so the explanation
                    // dialog offers a retry; false after a denial means the system will no longer
                    // prompt, so only the settings dialog can help.
                    if (shouldShowRequestPermissionRationale(storagePermissions[0])) {
                        showPermissionDialog(Arrays.asList(storagePermissions));
                    } else {
                        showSettingsDialog(Arrays.asList(storagePermissions));
                    }
                } else {
                    hideBottomUIMenu();
                    ResourceDatabase.init();
                    HairResourceManager.clearCache();
                    enterInitialPage(true);
                    if (homeFragment != null) {
                        homeFragment.loadFlows();
                    }
                }
            }
        } else if (requestCode == 10003) {
            if (grantResults.length > 0) {
                List<String> permissionsList = new ArrayList<>();
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        permissionsList.add(permissions[i]);
                    }
                }
                if (permissionsList.isEmpty()) {
                    mVpMain.setCurrentItem(1);
                } else {
                    // Denied camera permissions are split by the same rationale rule, and the
                    // explanation dialog wins if any permission can still be asked.
                    List<String> showList = new ArrayList<>();
                    List<String> goSettingList = new ArrayList<>();
                    for (String permission : permissionsList) {
                        if (shouldShowRequestPermissionRationale(permission)) {
                            showList.add(permission);
                        } else {
                            goSettingList.add(permission);
                        }
                    }
                    if (!showList.isEmpty()) {
                        showPermissionDialog(showList);
                    } else {
                        showSettingsDialog(goSettingList);
                    }

                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        if (homeFragment != null && homeFragment.getSubscribeHelper() != null) {
            homeFragment.getSubscribeHelper().dismiss();
        }
        if (homeFragment != null && homeFragment.clearAdViews()) {
            return;
        }
        if (splashView != null && splashView.getVisibility() == View.VISIBLE) {
            return;
        }
        if (mVpMain != null) {
            if (mVpMain.getCurrentItem() == 0 || otherIn()) {
                super.onBackPressed();
            } else if (controlFragment != null && controlFragment.isAdded()) {
                controlFragment.handleBack();
            }
        } else {
            super.onBackPressed();
        }
    }

    /**
     * True for function ids 0, 1, 3, 5, 32 and 102; the default -1 and the ids 100 and 101 used
     * elsewhere in this class give false.
     */
    public boolean otherIn() {
        return functionId == 1 ||
                functionId == 3 ||
                functionId == 5 ||
                functionId == 0 ||
                functionId == 32 ||
                functionId == 102;
    }

    public void enterCanmeraArsticker() {
        if (controlFragment != null) {
            controlFragment.enterArSticker();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // ResourceCleaner is told when this activity is destroyed, after the superclass has run
        // its own teardown.
        ResourceCleaner.getInstance().onActivityDestroy(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * 回到首页
     */

    public void navigationToHome() {
        // Index 0 is homeFragment.
        mVpMain.setCurrentItem(0);
    }


    public void navigationToHome(String tip) {
        mVpMain.setCurrentItem(0);
        Toast.makeText(this, tip, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void enableScroll(Fragment fragment) {
        boolean isControlFragment = fragment instanceof ControlFragment;
        boolean permit = requestPermission(cameraPermissions, 10003, isControlFragment);
        if (permit) {
            Logger.debug("TAG", "-enableScroll------requestPermission");
            mVpMain.setScroll(true);
        }
    }

    @Override
    public void unEnableScroll() {
        mVpMain.setScroll(false);
    }


    @Override
    public void onUpdateResource(int flowType) {
        Logger.info("onUpdateResource", "homeActivity  type  : " + flowType);
        // Only the camera page receives resource updates.
        if (controlFragment != null) {
            controlFragment.updateResource(flowType);
        }
    }


    /**
     * Check if the current device support the OpenGL ES 2.0.
     *
     * @param context
     */
    private boolean supportsOpenGlEs2(final Context context) {
        final ActivityManager activityManager = (ActivityManager)
                context.getSystemService(Context.ACTIVITY_SERVICE);

        if (activityManager != null) {
            final ConfigurationInfo configurationInfo =
                    activityManager.getDeviceConfigurationInfo();
            // reqGlEsVersion holds the major version in its upper 16 bits, so 0x20000 means
            // version 2.0.
            return configurationInfo.reqGlEsVersion >= 0x20000;
        } else {
            return false;
        }
    }


    /**
     * 启动首页
     * <p/>
     * 业务类型
     *
     * @param context             需要启动activity的上下文
     * @param resourceId          类型id，各个资源id
     */
    public static void startActivity(Activity context, int resourceId, String packageName, FlowCategory flowType) {
        startActivity(context, resourceId, packageName, flowType, -1);
    }


    public static void startActivity(Activity context, int resourceId, String packageName, FlowCategory flowType, int functionId) {

        // The extra keys match those onCreate reads. With the default functionId -1 and a non-null
        // packageName, onCreate switches functionId to 5, so the splash is skipped.
        Intent intent = new Intent(context, HomeActivity.class);
        intent.putExtra(HomeActivity.EXTRA_ARTYLE_ID, resourceId);
        intent.putExtra("extra_artyle_pkgname", packageName);
        intent.putExtra("EXTRA_STORE_TYPE_BEAN", flowType);
        intent.putExtra("fuction_id", functionId);  //从入口进来
        Logger.debug("TAG", "---------------------startActivity:" + packageName);
        context.startActivity(intent);

    }


    public static void startActivity(Activity context, int resourceId, String packageName) {
        // Passes a null flow category and the default function id -1.
        startActivity(context, resourceId, packageName, null);
    }


    public static void startActivityWithSingleTop(Activity activity, int pageId) {
        // With SINGLE_TOP and CLEAR_TOP an existing HomeActivity in the task gets the intent
        // through onNewIntent, where the page id picks the page.
        Intent intent = new Intent(activity, HomeActivity.class);
        intent.putExtra(EXTRA_PAGE_ID, pageId);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);

    }

    public static void startActivityForRecommend(Activity activity, int pageId) {
        // No function id is put in the intent, so a newly created activity sees functionId -1 and
        // otherIn() returns false.
        Intent intent = new Intent(activity, HomeActivity.class);
        intent.putExtra(EXTRA_PAGE_ID, pageId);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        activity.startActivity(intent);

    }

    public static void startActivity(Activity activity, String packageName, FlowCategory flowType) {
        // Uses resource id -1, not STORE_IN_TYPE (-2), so onCreate does not reset the
        // "frist_subs_show" preference.
        startActivity(activity, -1, packageName, flowType);
    }


    @Override
    public void subSuccess() {
        // subSuccess and onBecomeVip both pass the change to homeFragment's onSubscribeSuccess.
        super.subSuccess();
        if (homeFragment != null) {
            homeFragment.onSubscribeSuccess();
        }
    }

    @Override
    public void onBecomeVip() {
        super.onBecomeVip();
        if (homeFragment != null) {
            homeFragment.onSubscribeSuccess();
        }
    }

    @Override
    public void onLoseVip() {
        super.onLoseVip();
        if (homeFragment != null) {
            homeFragment.onLoseVip();
        }
    }

    public void showPermissionDialog(final List<String> permissions) {

        // A second dialog is not stacked while one is showing, and none is shown on a finishing
        // activity.
        if (permissionDialog != null && permissionDialog.isShowing()) {
            return;
        }
        if (isFinishing()) {
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(CameraApp.getApplication().getText(R.string.e2));
        // The retry uses 10004 when storage is in the list and 10003 otherwise, so the answer
        // comes back into the matching branch of onRequestPermissionsResult.
        builder.setPositiveButton(CameraApp.getApplication().getText(R.string.e5), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //继续提示授权
                if (permissions.toString().contains("WRITE_EXTERNAL_STORAGE")) {
                    ActivityCompat.requestPermissions(HomeActivity.this, permissions.toArray(new String[permissions.size()]), 10004);
                } else {
                    ActivityCompat.requestPermissions(HomeActivity.this, permissions.toArray(new String[permissions.size()]), 10003);
                }
            }
        });
        if (permissions.toString().contains("WRITE_EXTERNAL_STORAGE")) {
            // Declining storage finishes the activity, while declining camera only closes the
            // dialog.
            builder.setNegativeButton(CameraApp.getApplication().getText(R.string.e3), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    HomeActivity.this.finish();
                }
            });
        } else {
            builder.setNegativeButton(CameraApp.getApplication().getText(R.string.ao), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
        }

        permissionDialog = builder.create();
        // Not cancelable, so the dialog can be closed only with one of its two buttons.
        permissionDialog.setCancelable(false);
        permissionDialog.show();
    }


    //权限被永久拒绝时，引导用户去设置页开启
    private void showSettingsDialog(List<String> permissions) {
        if (settingsDialog != null && settingsDialog.isShowing()) {
            return;
        }
        if (isFinishing()) {
            return;
        }

        // The dialog is built once and reused, and only its message changes between showings.
        if (settingsDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setPositiveButton(getResources().getString(R.string.f9),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            PermissionSettingsUtil.openSettings(HomeActivity.this);
                            dialogInterface.dismiss();
                        }
                    }).setNegativeButton(getResources().getString(R.string.ao),
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }

                    });
            builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // Clearing the flag on dismiss lets the next denial show the dialog again.
                    settingsDialogShowing = false;
                }
            });
            settingsDialog = builder.create();
        }
        if (!settingsDialogShowing) {
            // The message is chosen by priority: storage first, then audio, then anything else.
            // For example, a list of CAMERA and RECORD_AUDIO gets the audio message.
            if (permissions.toString().contains("WRITE_EXTERNAL_STORAGE")) {
                settingsDialog.setMessage(getResources().getString(R.string.e6));
            } else if (permissions.toString().contains("RECORD_AUDIO")) {
                settingsDialog.setMessage(getResources().getString(R.string.fg));
            } else {
                settingsDialog.setMessage(getResources().getString(R.string.aw));
            }
            settingsDialog.setCancelable(false);
            settingsDialog.show();
            settingsDialogShowing = true;
        }

    }
}
