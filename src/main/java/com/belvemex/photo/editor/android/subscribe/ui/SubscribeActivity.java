/*
 * Shows the subscription paywall. onCreate wires the views, starts BillingManager setup and fills
 * the banner, the hints and the subscriber state, while the billing callback later stores the
 * loaded SKU map in skuItems. Until that map arrives, readers fall back to literal prices or, in
 * confirmExit, simply finish the screen. Plan buttons set selectedSku from SubscribeHelper's
 * monthly or yearly list and rebuild the legal text. The continue button and the exit dialog's
 * continue path both pass selectedSku to billingManager.purchase. selectedState, taken from the
 * purchase state, decides which analytics event a continue tap logs, and the pulse icon loops
 * through two animations.
 */
package com.belvemex.photo.editor.android.subscribe.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belvemex.photo.editor.android.R;
import com.belvemex.photo.editor.android.application.CameraApp;
import com.belvemex.photo.editor.android.base.BaseActivity;
import com.belvemex.photo.editor.android.analytics.Analytics;
import com.belvemex.photo.editor.android.subscribe.billing.BillingManager;
import com.belvemex.photo.editor.android.subscribe.billing.PurchaseListener;
import com.belvemex.photo.editor.android.subscribe.billing.SubscribeUtils;
import com.belvemex.photo.editor.android.subscribe.helper.SubscribeHelper;
import com.belvemex.photo.editor.android.subscribe.iab.SubscriptionItem;
import com.belvemex.photo.editor.android.subscribe.view.ExitConfirmDialog;
import com.belvemex.photo.editor.android.main.view.CycleViewPager;
import com.belvemex.photo.editor.android.util.BrowserUtils;
import com.belvemex.photo.editor.android.util.ClickUtils;
import com.belvemex.photo.editor.android.util.PrefsUtils;
import com.belvemex.photo.editor.android.util.ScreenUtils;
import com.belvemex.photo.editor.android.subscription.core.SubscribeManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SubscribeActivity extends BaseActivity implements View.OnClickListener {


    private LinearLayout continueButton;
    private ImageView vipBadge;
    private ImageView pulseIcon;
    private TextView legalText;
    private TextView titleText;
    private TextView primaryHintText;
    private TextView secondaryHintText;
    private CycleViewPager bannerPager;

    private ArrayList<Integer> bannerImages = new ArrayList<>();
    /**
     * Each banner set holds three drawables; setupBanner copies exactly one set into bannerImages
     * according to entrance.
     */
    private int[] defaultBannerIds = {R.drawable.mo, R.drawable.mn, R.drawable.mp};
    private int[] entranceBannerIds = {R.drawable.m_, R.drawable.ma, R.drawable.mb};
    private int[] promoBannerIds = {R.drawable.lo, R.drawable.lp, R.drawable.lq};
    private int[] sceneBannerIds = {R.drawable.mt, R.drawable.m9, R.drawable.mu};
    /**
     * Read from the extra_entrance extra and 0 when absent; it picks the banner set and is part of
     * the analytics values.
     */
    private int entrance;
    /**
     * Null until BillingManager delivers the map through onSkuDetailsLoaded; each reader checks it
     * for null and empty before looking up selectedSku.
     */
    private Map<String, SubscriptionItem> skuItems;

    private BillingManager billingManager;
    /**
     * The product passed to billingManager.purchase. It keeps this default until a plan tap, a
     * state-1 refresh with loaded SKUs or confirmExit replaces it with the first entry of
     * SubscribeHelper's monthly or yearly list.
     */
    private String selectedSku = "com.aplus.camera.android.yearlynormalvip";
    /**
     * Set by refreshSubscriptionUi for subscribers: states 1 and 0 are kept and any other state
     * becomes -1, which is also the value non-subscribers keep. handleContinue logs different
     * events for 1 and -1, and nothing for 0.
     */
    private int selectedState = -1;

    private LinearLayout monthlyButton;
    private LinearLayout yearlyButton;
    private ImageView monthlyCheckIcon;
    private TextView monthlyBadge;
    private TextView monthlyPriceText;
    private ImageView yearlyCheckIcon;
    private TextView yearlyBadge;
    private TextView yearlyPriceText;
    private LinearLayout yearlyDetails;
    private LinearLayout plansLayout;
    private View overlayView;
    private TextView subtitleText;
    private Activity activity;

    // ======================for anim================
    private Animation pulseAnimIn;
    /**
     * Each animation is loaded on first use and then reused; every start replaces its listener,
     * and that listener chains to the other animation.
     */
    private Animation pulseAnimOut;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.g0);
        entrance = getIntent().getIntExtra("extra_entrance", 0);

        // 初始化视图
        continueButton = findViewById(R.id.lg);
        continueButton.setOnClickListener(this);
        vipBadge = findViewById(R.id.k8);
        pulseIcon = findViewById(R.id.km);
        legalText = findViewById(R.id.a0b);
        primaryHintText = findViewById(R.id.a06);
        secondaryHintText = findViewById(R.id.a05);
        titleText = findViewById(R.id.a0e);
        bannerPager = findViewById(R.id.y7);
        setBannerHeight(bannerPager);
        findViewById(R.id.lg).setOnClickListener(this);
        findViewById(R.id.k7).setOnClickListener(this);
        monthlyButton = findViewById(R.id.le);
        yearlyButton = findViewById(R.id.lk);
        yearlyButton.setOnClickListener(this);
        monthlyButton.setOnClickListener(this);
        monthlyCheckIcon = findViewById(R.id.jp);
        monthlyPriceText = findViewById(R.id.a09);
        monthlyBadge = findViewById(R.id.a0_);

        yearlyCheckIcon = findViewById(R.id.jq);
        yearlyBadge = findViewById(R.id.a0f);
        yearlyPriceText = findViewById(R.id.a0g);
        yearlyDetails = findViewById(R.id.lh);
        plansLayout = findViewById(R.id.lj);
        overlayView = findViewById(R.id.a0z);
        subtitleText = findViewById(R.id.a02);
        // This must be assigned before setupFeatureTexts and setupBanner run, because both pass it
        // as the Context.
        activity = SubscribeActivity.this;
        // The listener replaces skuItems on every load but re-runs refreshSubscriptionUi only for
        // subscribers, so the state-1 legal text can switch from the fallback price to the loaded
        // one. For everyone else, prices are read from skuItems when a plan or the exit path is
        // used.
        billingManager = new BillingManager(this, new PurchaseListener() {
            @Override
            public void onSkuDetailsLoaded(Map<String, SubscriptionItem> items) {
                skuItems = items;
                if (SubscribeManager.isSubscribed()) {
                    refreshSubscriptionUi(true);
                }
            }
        }, 0);
        billingManager.startSetup();

        // 设置功能介绍内容
        setupFeatureTexts();

        // 检查订阅状态
        boolean isSubscribed = SubscribeManager.isSubscribed();
        // skuItems is still null here: a type 1 subscriber's loaded yearly price comes with the
        // SKU details.
        refreshSubscriptionUi(isSubscribed);

        // 设置轮播图
        setupBanner();

        // Read after the UI is built. When true, the page-show event is logged twice with the
        // fixed values 8 and 10 instead of the entrance number.
        useTwoResource = getIntent().getBooleanExtra("extra_is_use_two_resource" , false);
        if (useTwoResource) {
            Analytics.trackEvent(this, "SubscribePageShow" , "8");
            Analytics.trackEvent(this, "SubscribePageShow" , "10");
        } else {
            Analytics.trackEvent(this, "SubscribePageShow" , entrance + "");
        }
    }

    /**
     * 设置支付周期选择
     */
    private void updateSelection(boolean isMonthly, boolean isYearly) {
        // Both drawables are fetched on every call. Each button gets the active background, the
        // filled check icon and a visible badge when its flag is true, and the inactive set
        // otherwise. onClick always passes one true and one false, so exactly one plan looks
        // selected.
        Drawable activeBackground = CameraApp.getApplication().getResources().getDrawable(R.drawable.e5);
        Drawable inactiveBackground = CameraApp.getApplication().getResources().getDrawable(R.drawable.e6);

        if(isMonthly){
            monthlyButton.setBackground(activeBackground);
            monthlyCheckIcon.setImageDrawable(CameraApp.getApplication().getResources().getDrawable(R.mipmap.dl));
            monthlyBadge.setVisibility(View.VISIBLE);
        } else {
            monthlyCheckIcon.setImageDrawable(CameraApp.getApplication().getResources().getDrawable(R.mipmap.dn));
            monthlyBadge.setVisibility(View.GONE);
            monthlyButton.setBackground(inactiveBackground);
        }

        if(isYearly){
            yearlyButton.setBackground(activeBackground);
            yearlyCheckIcon.setImageDrawable(CameraApp.getApplication().getResources().getDrawable(R.mipmap.dl));
            yearlyBadge.setVisibility(View.VISIBLE);
        }else {
            yearlyButton.setBackground(inactiveBackground);
            yearlyCheckIcon.setImageDrawable(CameraApp.getApplication().getResources().getDrawable(R.mipmap.dn));
            yearlyBadge.setVisibility(View.GONE);
        }
    }


    /**
     * 设置Banner轮播图
     */
    private void setupBanner() {
        // Each entrance maps to one set: for example, entrance 8 selects promoBannerIds, and the
        // default 0, like any unlisted value, selects defaultBannerIds. Because addBannerImages
        // appends, this must run only once per screen or the images repeat.
        if (entrance == 1 || entrance == 4
                || entrance == 9 || entrance == 10
                || entrance == 6) {
            addBannerImages(entranceBannerIds);
        } else if (entrance == 3 || entrance == 8) {
            addBannerImages(promoBannerIds);
        } else if (entrance == 2 || entrance == 5 || entrance == 7) {
            addBannerImages(sceneBannerIds);
        } else {
            addBannerImages(defaultBannerIds);
        }

        // The list is filled before this call; bannerListener later reads the same bannerImages by
        // position to bind each page.
        bannerPager.setImages(
                activity,
                bannerImages,
                R.layout.cj,
                bannerListener,
                6
        );
        bannerPager.startRoll(3000);
    }

    /**
     * 添加轮播图资源
     */
    @SuppressWarnings("UnusedReturnValue")
    private ArrayList<Integer> addBannerImages(int[] ids) {
        // Appends without clearing, so a second call with a three-id array leaves six entries; the
        // returned list is the shared field itself.
        for (int i = 0; i < ids.length; i++) {
            bannerImages.add(ids[i]);
        }
        return bannerImages;
    }

    /**
     * 设置Banner高度
     */
    private void setBannerHeight(View view) {
        // Height is screenWidth times 0.6180556, truncated by the int cast: a screenWidth of 1080
        // gives 667.5, which becomes 667. The width fills the parent.
        view.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                (int) (ScreenUtils.screenWidth * 0.6180556f)
        ));
    }

    /**
     * 设置功能介绍文本
     */
    private void setupFeatureTexts() {
        // 主要功能介绍
        String primaryHint = CameraApp.getApplication().getResources().getString(R.string.gi);
        String highlightText = CameraApp.getApplication().getResources().getString(R.string.gj);
        // The highlight string is formatted into the hint and then found again with indexOf, so
        // the TextAppearanceSpan styles only that substring. indexOf returns the first match, so
        // if the hint text already contains the same words earlier, that earlier part is the one
        // styled.
        String formattedPrimary = String.format(primaryHint, highlightText);

        SpannableString spannable = new SpannableString(formattedPrimary);
        int startIndex = formattedPrimary.indexOf(highlightText);

        spannable.setSpan(
                new TextAppearanceSpan(activity, R.style.nl),
                startIndex,
                startIndex + highlightText.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        );

        primaryHintText.setText(spannable);

        // 次要功能介绍
        String secondaryHint = CameraApp.getApplication().getResources().getString(R.string.gk);
        // The same pattern runs through getString's format arguments: the secondary hint is
        // inserted into the template and then located so that only it is styled.
        String secondaryFormatted = CameraApp.getApplication().getResources().getString(R.string.gl,secondaryHint);
        int secondaryStart = secondaryFormatted.indexOf(secondaryHint);

        SpannableString secondarySpannable = new SpannableString(secondaryFormatted);
        secondarySpannable.setSpan(
                new TextAppearanceSpan(activity, R.style.nl),
                secondaryStart,
                secondaryStart + secondaryHint.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        );

        secondaryHintText.setText(secondarySpannable);
    }

    private boolean useTwoResource;

    /**
     * 更新订阅状态UI
     */
    private void refreshSubscriptionUi(boolean isSubscribed) {
        // Non-subscribers keep the plan choice layout and get only the looping pulse animation,
        // while selectedState stays at its -1 default.
        if (!isSubscribed) {
            startPulseIn();
            return;
        }

        // State 1 switches to the yearly-details layout with a price in the legal text. State 0
        // shows the overlay and hides the continue button. Any other value is handled like a
        // non-subscriber.
        int status = SubscribeUtils.getPurchaseState();
        selectedState = status;

        if (status == 1) {
            titleText.setText(CameraApp.getApplication().getText(R.string.gq));
            subtitleText.setText(CameraApp.getApplication().getText(R.string.gm));
            overlayView.setVisibility(View.VISIBLE);
            vipBadge.setImageDrawable(CameraApp.getApplication().getResources().getDrawable(R.mipmap.dk));

            // This literal is shown until skuItems is loaded and contains the first yearly SKU. At
            // that point the SKU's store price replaces it, and selectedSku points to that SKU so
            // that continue buys it.
            String price = "USD 199";
            if (skuItems != null && skuItems.size() > 0) {
                List<String> yearlySubscriptions = SubscribeHelper.getInstance().getYearSubscribe();
                if (yearlySubscriptions != null && yearlySubscriptions.size() > 0) {
                    selectedSku = yearlySubscriptions.get(0);
                    SubscriptionItem item = skuItems.get(selectedSku);
                    if (item != null) {
                        price = item.getPrice();
                    }
                }
            }

            // 设置底部提示
            legalText.setText(CameraApp.getApplication().getResources().getString(R.string.gn, price));
            yearlyDetails.setVisibility(View.VISIBLE);
            plansLayout.setVisibility(View.GONE);

            // The pulse icon is hidden in this state, so its running animation is cleared first.
            pulseIcon.clearAnimation();
            pulseIcon.setVisibility(View.GONE);
            selectedState = 1;
        } else if (status == 0) {
            overlayView.setVisibility(View.VISIBLE);
            vipBadge.setImageDrawable(CameraApp.getApplication().getResources().getDrawable(R.mipmap.dk));
            // INVISIBLE instead of GONE keeps the button's space in the layout, so the surrounding
            // views do not move.
            continueButton.setVisibility(View.INVISIBLE);
            pulseIcon.clearAnimation();
            selectedState = 0;
        } else {
            selectedState = -1;
            startPulseIn();
        }
    }

    /**
     * 设置月订阅条款
     */
    private void setupMonthlyLegalText(String price, boolean isTrialVisible) {
        // With isTrialVisible true, the text uses the trial template and one pair of link strings
        // and ignores price. Otherwise the price is formatted in along with the other pair of link
        // strings.
        String termsText;
        String linkPrivacy;
        String linkTerms;

        if (isTrialVisible) {
            linkPrivacy = CameraApp.getApplication().getResources().getString(R.string.gx);
            linkTerms = CameraApp.getApplication().getResources().getString(R.string.gv);
            termsText = CameraApp.getApplication().getResources().getString(R.string.gw,
                    linkPrivacy,
                    linkTerms);
        } else {
            linkPrivacy = CameraApp.getApplication().getResources().getString(R.string.h0);
            linkTerms = CameraApp.getApplication().getResources().getString(R.string.gu);
            termsText = CameraApp.getApplication().getResources().getString(R.string.gy, price,
                    linkPrivacy, linkTerms);
        }

        // Each link string must appear inside termsText: indexOf returns -1 when it does not, and
        // setSpan throws on a negative start. Only the first occurrence gets the spans.
        int privacyStart = termsText.indexOf(linkPrivacy);
        int termsStart = termsText.indexOf(linkTerms);

        SpannableString spannable = new SpannableString(termsText);

        // Each link gets two spans over the same range: a ClickableSpan that opens the page
        // through BrowserUtils and a grey ForegroundColorSpan.
        spannable.setSpan(
                new ClickableSpan() {
                    @Override
                    public void onClick(View view) {
                        BrowserUtils.openUrl(activity, "https://policy.example/privacy/");
                    }
                },
                privacyStart,
                privacyStart + linkPrivacy.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        );

        spannable.setSpan(
                new ForegroundColorSpan(Color.parseColor("#a7a7a7")),
                privacyStart,
                privacyStart + linkPrivacy.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        );

        spannable.setSpan(
                new ClickableSpan() {
                    @Override
                    public void onClick(View view) {
                        BrowserUtils.openUrl(activity, "https://policy.example/terms/");
                    }
                },
                termsStart,
                termsStart + linkTerms.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        );

        spannable.setSpan(
                new ForegroundColorSpan(Color.parseColor("#a7a7a7")),
                termsStart,
                termsStart + linkTerms.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        );

        legalText.setText(spannable);
        // Without LinkMovementMethod, the TextView does not pass taps on to the ClickableSpans.
        legalText.setMovementMethod(LinkMovementMethod.getInstance());
    }


    /**
     * 设置年订阅条款
     */
    private void setupYearlyLegalText(String price, boolean isTrialVisible) {
        // Built the same way as setupMonthlyLegalText; only the non-trial template differs, and
        // that template takes the yearly price.
        String termsText;
        String linkPrivacy;
        String linkTerms;

        if (isTrialVisible) {
            linkPrivacy = CameraApp.getApplication().getResources().getString(R.string.gx);
            linkTerms = CameraApp.getApplication().getResources().getString(R.string.gv);
            termsText = CameraApp.getApplication().getResources().getString(R.string.gw,
                    linkPrivacy,
                    linkTerms);
        } else {
            linkPrivacy = CameraApp.getApplication().getResources().getString(R.string.h0);
            linkTerms = CameraApp.getApplication().getResources().getString(R.string.gu);
            termsText = CameraApp.getApplication().getResources().getString(R.string.gz, price,
                    linkPrivacy, linkTerms);
        }

        int privacyStart = termsText.indexOf(linkPrivacy);
        int termsStart = termsText.indexOf(linkTerms);

        SpannableString spannable = new SpannableString(termsText);

        spannable.setSpan(
                new ClickableSpan() {
                    @Override
                    public void onClick(View view) {
                        BrowserUtils.openUrl(SubscribeActivity.this, "https://policy.example/privacy/");
                    }
                },
                privacyStart,
                privacyStart + linkPrivacy.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        );

        spannable.setSpan(
                new ForegroundColorSpan(Color.parseColor("#a7a7a7")),
                privacyStart,
                privacyStart + linkPrivacy.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        );

        spannable.setSpan(
                new ClickableSpan() {
                    @Override
                    public void onClick(View view) {
                        BrowserUtils.openUrl(SubscribeActivity.this, "https://policy.example/terms/");
                    }
                },
                termsStart,
                termsStart + linkTerms.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        );

        spannable.setSpan(
                new ForegroundColorSpan(Color.parseColor("#a7a7a7")),
                termsStart,
                termsStart + linkTerms.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        );

        legalText.setText(spannable);
        legalText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    CycleViewPager.BannerPageListener bannerListener = new CycleViewPager.BannerPageListener() {
        @Override
        public void bindView(View view, int position) {
            ImageView imageView = view.findViewById(R.id.kk);
            Object tag = imageView.getTag();

            // 避免重复加载相同图片
            if (tag == null || !TextUtils.equals((String) tag, "" + bannerImages.get(position))) {
                imageView.setImageResource(bannerImages.get(position));
                imageView.setTag("" + bannerImages.get(position));
            }
        }

        @Override
        public void onPageSelected(int position) {
            // 页面选中回调
        }

        @Override
        public void onPageScrolled(int position) {
            // 页面滚动回调
        }
    };

    @Override
    public void onBackPressed() {
        // Back takes the same path as the close button, so it may show the exit dialog instead of
        // closing.
        confirmExit();
    }


    @Override
    public void onClick(View view) {
        // Taps that ClickUtils.isFastClick flags for the same view id are dropped before any other
        // handling.
        if (ClickUtils.isFastClick(view.getId())) {
            return;
        }
        if (view.getId() == R.id.lg) {
            handleContinue();
        } else if (view.getId() == R.id.k7) {
            confirmExit();
        } else if (view.getId() == R.id.le) {
            // With SKUs loaded, the legal text uses the item's store price, and it is left
            // unchanged if that SKU is missing from the map; before loading, it uses the literal
            // $19.99. The highlight moves to monthly even when SubscribeHelper returns no monthly
            // SKU.
            List<String> monthlySubs = SubscribeHelper.getInstance().getMonthSubscribe();
            if (monthlySubs != null && monthlySubs.size() > 0) {
                selectedSku = monthlySubs.get(0);
                if (skuItems != null && skuItems.size() > 0) {
                    SubscriptionItem item = skuItems.get(selectedSku);
                    if (item != null) {
                        setupMonthlyLegalText(item.getPrice(), SubscribeManager.isSubscribed());
                    }
                } else {
                    setupMonthlyLegalText("$19.99", SubscribeManager.isSubscribed());
                }
            }

            updateSelection(true, false);
        } else if (view.getId() == R.id.lk) {
            // Same flow for the yearly plan, with $199 as the fallback before SKUs load.
            List<String> yearlySubs = SubscribeHelper.getInstance().getYearSubscribe();
            if (yearlySubs != null && yearlySubs.size() > 0) {
                selectedSku = yearlySubs.get(0);
                if (skuItems != null && skuItems.size() > 0) {
                    SubscriptionItem item = skuItems.get(selectedSku);
                    if (item != null) {
                        setupYearlyLegalText(item.getPrice(), SubscribeManager.isSubscribed());
                    }
                } else {
                    setupYearlyLegalText("$199", SubscribeManager.isSubscribed());
                }
            }

            updateSelection(false, true);
        }
    }

    /**
     * 确认退出对话框
     */
    private void confirmExit() {
        // The screen closes at once when the isSecond_confirm preference is false or absent, or
        // when the user is subscribed. Otherwise the dialog needs the first yearly SKU's loaded
        // item for its trial days and price; if the list, the map or the item is missing, the
        // screen just finishes.
        boolean shouldShowConfirm = PrefsUtils.getBoolean(CameraApp.getApplication(), "isSecond_confirm", false);

        if (!shouldShowConfirm || SubscribeManager.isSubscribed()) {
            finish();
            return;
        }

        ExitConfirmDialog dialog = new ExitConfirmDialog(this);
        dialog.setListener(new ExitConfirmDialog.ExitConfirmListener() {
            @Override
            public void onContinue() {
                // Continuing from the dialog starts a purchase through showPurchaseFailToast.
                showPurchaseFailToast();
            }

            @Override
            public void onExit() {
                finish();
            }
        });

        List<String> yearlySubs = SubscribeHelper.getInstance().getYearSubscribe();
        if (yearlySubs != null && yearlySubs.size() > 0) {
            // This overwrites selectedSku, so continuing from the dialog purchases the yearly
            // product.
            selectedSku = yearlySubs.get(0);
            if (skuItems != null && skuItems.size() > 0) {
                SubscriptionItem item = skuItems.get(selectedSku);
                if (item != null) {
                    dialog.show(item.getTrialDays(), item.getPrice(), entrance);
                } else {
                    finish();
                }
            } else {
                finish();
            }
        } else {
            finish();
        }
    }

    /**
     * 处理继续按钮点击
     */
    private void handleContinue() {
        // 检查是否已购买所选SKU
        boolean isPurchased = billingManager.purchase(selectedSku);

        // State 1 logs SubscribeExtendCli. State -1 logs SubscribeContinueCli with the entrance
        // and the selected SKU's label joined by &&, so entrance 3 gives 3&& followed by the
        // label. State 0 logs nothing. The purchase has already been started above, and a false
        // result from it shows the error toast.
        if (selectedState == 1) {
            Analytics.trackEvent(activity, "SubscribeExtendCli");
        } else if (selectedState == -1) {
            Analytics.trackEvent(this, "SubscribeContinueCli" , entrance+"&&"+SubscribeUtils.getSkuLabel(SubscribeUtils.getSkuType(selectedSku)));
        }

        // 如果尚未购买，显示错误提示
        if (!isPurchased) {
            Toast.makeText(
                    SubscribeActivity.this,
                    CameraApp.getApplication().getText(R.string.gp),
                    Toast.LENGTH_SHORT
            ).show();
        }
    }

    /**
     * 显示购买失败Toast
     */
    private void showPurchaseFailToast() {
        // Starts the purchase of selectedSku; the toast appears only when purchase returns false.
        boolean isPurchased = billingManager.purchase(selectedSku);
        if (!isPurchased) {
            Toast.makeText(
                    SubscribeActivity.this,
                    CameraApp.getApplication().getText(R.string.gp),
                    Toast.LENGTH_SHORT
            ).show();
        }
    }

    @Override
    protected void onDestroy() {
        // Releases billingManager and stops the banner roll. The null checks let destroy run even
        // if onCreate did not reach those assignments.
        super.onDestroy();

        // 清理资源
        if (billingManager != null) {
            billingManager.release();
        }

        // 停止轮播图
        if (bannerPager != null) {
            bannerPager.stopRoll();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result is offered to BillingManager, which reports whether it handled it; nothing
        // else here uses activity results.
        if (billingManager != null && billingManager.handleActivityResult(requestCode, resultCode, data)) {
            return;
        }
    }

    // ******************** for anim ***************************
    private void startPulseIn() {
        // startPulseIn and startPulseOut call each other from onAnimationEnd, which gives an
        // endless in-and-out loop. clearAnimation runs first so that a running animation is
        // replaced rather than stacked.
        pulseIcon.clearAnimation();
        if (pulseAnimIn == null) {
            pulseAnimIn = AnimationUtils.loadAnimation(this, R.anim.o);
        }

        pulseIcon.startAnimation(pulseAnimIn);
        pulseAnimIn.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // 不需要处理
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                startPulseOut();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                // 不需要处理
            }
        });
    }

    private void startPulseOut() {
        pulseIcon.clearAnimation();
        if (pulseAnimOut == null) {
            pulseAnimOut = AnimationUtils.loadAnimation(this, R.anim.p);
        }

        pulseIcon.startAnimation(pulseAnimOut);
        pulseAnimOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // 不需要处理
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                startPulseIn();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                // 不需要处理
            }
        });
    }
    // ******************** end for anim ***************************


    public static void startActivity(Context context, int entrance) {
        // Defaults useTwoResource to false.
        startActivity(context, entrance, false);
    }

    public static void startActivity(Context context, int entrance, boolean useTwoResource) {
        Intent intent = new Intent(context, SubscribeActivity.class);
        // FLAG_ACTIVITY_NEW_TASK lets a context that is not an Activity, such as the application,
        // start this screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // These extra keys must match the ones onCreate reads.
        intent.putExtra("extra_entrance", entrance);
        intent.putExtra("extra_is_use_two_resource", useTwoResource);
        context.startActivity(intent);
    }
}
