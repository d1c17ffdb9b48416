/*
 * A full-screen subscription offer dialog that shows a paging banner, monthly and yearly plan
 * choices, clickable legal links and a continue button, and starts a BillingManager purchase for
 * the chosen SKU. onCreate builds the BillingManager with a PurchaseListener whose callbacks do
 * four things: switch between the VIP and non-VIP layouts once SKU details arrive, show a loading
 * dialog, show result toasts and record analytics. Plan clicks set selectedSku and rewrite the
 * terms text, and the continue button or the exit confirmation's continue passes selectedSku to
 * purchase. purchaseType is read from the stored purchase state for VIP users and picks the layout
 * and which analytics events fire. The host activity must forward activity results through
 * handleActivityResult, and dismiss releases billing, the loading dialog and the banner timer.
 */
package com.belvemex.photo.editor.android.subscribe;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belvemex.photo.editor.android.R;
import com.belvemex.photo.editor.android.analytics.Analytics;
import com.belvemex.photo.editor.android.application.CameraApp;
import com.belvemex.photo.editor.android.base.BaseActivity;
import com.belvemex.photo.editor.android.log.Logger;
import com.belvemex.photo.editor.android.subscription.core.SubscribeManager;
import com.belvemex.photo.editor.android.subscribe.billing.BillingManager;
import com.belvemex.photo.editor.android.subscribe.billing.PurchaseListener;
import com.belvemex.photo.editor.android.subscribe.billing.SubscribeUtils;
import com.belvemex.photo.editor.android.subscribe.helper.SubscribeHelper;
import com.belvemex.photo.editor.android.subscribe.iab.SubscriptionItem;
import com.belvemex.photo.editor.android.subscribe.ui.BannerPagerAdapter;
import com.belvemex.photo.editor.android.subscribe.view.ExitConfirmDialog;
import com.belvemex.photo.editor.android.util.BrowserUtils;
import com.belvemex.photo.editor.android.util.ClickUtils;
import com.belvemex.photo.editor.android.util.DialogUtils;
import com.belvemex.photo.editor.android.util.PrefsUtils;
import com.belvemex.photo.editor.android.util.ScreenUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Acts as the click listener for the close, monthly, yearly and continue views, and onClick tells
 * them apart by view id.
 */
public class SubscribeDialog extends Dialog implements View.OnClickListener {
    /**
     * Loaded on first use and then reused. Each pulse animation starts the other when it ends, so
     * the arrow keeps pulsing until its animation is cleared.
     */
    private Animation pulseInAnimation;
    /**
     * Created on the first onLoading(true) and reused after that. It is hidden on onLoading(false)
     * and again in dismiss.
     */
    private ProgressDialog loadingDialog;
    private Animation pulseOutAnimation;
    private TextView termsText, subtitleText, yearlyPriceText, yearlyDescText, monthlyDescText,
            monthlyPriceText, footerNote, footerTitle, titleText;
    private ImageView arrowImage, badgeImage, monthlyCheck, yearlyCheck, closeButton;
    private View promoView;
    private LinearLayout monthlyButton, yearlyButton, continueButton, vipLayout, nonVipLayout;
    /**
     * Stays null until onCreate runs, which is why handleActivityResult and dismiss check it
     * before use.
     */
    private BillingManager mSubscribeManager;

    private ViewPager bannerPager;
    private BannerAutoScroll autoScrollTask;
    private BannerPagerAdapter bannerAdapter;
    private ViewPager.OnPageChangeListener pageChangeListener;
    /**
     * Raw banner resource ids from the constructor. setupBanner copies them into bannerResIds for
     * the adapter.
     */
    private int[] bannerImageIds;
    private ArrayList<Integer> bannerResIds;
    private BaseActivity activity;
    /**
     * The SKU handed to purchase. It is set by the plan clicks, by onSkuDetailsLoaded when the
     * purchase state is 1, and by showExitConfirm. It stays null until one of those runs.
     */
    private String selectedSku;
    /**
     * Null until onSkuDetailsLoaded runs. While it is null or empty, the plan clicks fall back to
     * literal prices and showExitConfirm dismisses instead of asking.
     */
    private Map<String, SubscriptionItem> skuDetails;
    /**
     * -1 for a non-VIP user. For a VIP user applyPurchaseType copies 0 or 1 from the stored
     * purchase state. Success and continue analytics branch on it.
     */
    private int purchaseType = -1;

    /**
     * The billing listener is created before the views are looked up, but its callbacks use
     * termsText, vipLayout and other views that are only bound further down in this method.
     */
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fz);
        Analytics.trackEvent(activity, "SubscribePageShow", "12");
        mSubscribeManager = new BillingManager(activity, new PurchaseListener() {
            @Override
            public void onPurchaseFailed(boolean b) {
                Logger.debug("SubsDialog", "onPurchaseFailed");
                if (!b) {
                    if (activity != null && !activity.isFinishing()) {
                        Toast.makeText(activity, CameraApp.getApplication().getText(R.string.gp), Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onPurchaseSuccess(String sku, boolean b) {
                Logger.debug("SubsDialog", "onPurchaseFailed");
                // With -1 it logs SubscribeSucc with the subscribed SKU label. With 1 it logs the
                // extend event. With 0 it logs nothing.
                if (purchaseType == -1) {
                    Analytics.trackEvent(activity, "SubscribeSucc", "12&&" + SubscribeUtils.getSubscribedSkuLabel());
                } else if (purchaseType == 1) {
                    Analytics.trackEvent(activity, "SubscribeExtendSucc");
                }
                // The toast and the dismiss happen only while the activity is not finishing.
                if (activity != null && !activity.isFinishing()) {
                    Toast.makeText(activity, CameraApp.getApplication().getText(R.string.gs), Toast.LENGTH_SHORT).show();
                    dismiss();
                }
                // The VIP preference is written even when the activity is finishing, so a success
                // is recorded either way.
                PrefsUtils.putBoolean(activity, "sub_user_is_vip", true);
            }

            @Override
            public void onPurchaseError(String sku) {
                Logger.debug("SubsDialog", "onPurchaseFailed");
                if (activity != null && !activity.isFinishing()) {
                    Toast.makeText(activity, CameraApp.getApplication().getText(R.string.gt), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onSkuDetailsLoaded(Map<String, SubscriptionItem> map) {
                // Kept so that the click handlers and showExitConfirm can later look up price and
                // trial days by SKU.
                skuDetails = map;
                if (SubscribeManager.isSubscribed()) {
                    vipLayout.setVisibility(View.VISIBLE);
                    nonVipLayout.setVisibility(View.GONE);
                    // State 1 shows the extension layout with the first yearly SKU preselected and
                    // its price in the terms. State 0 goes through updateVipState(true). Any other
                    // state shows the VIP layout with only the title changed.
                    int type = SubscribeUtils.getPurchaseState();
                    titleText.setText(CameraApp.getApplication().getText(R.string.gq));
                    if (type == 1) {
                        subtitleText.setText(CameraApp.getApplication().getText(R.string.gm));
                        promoView.setVisibility(View.VISIBLE);
                        List<String> yearSubscribe = SubscribeHelper.getInstance().getYearSubscribe();
                        if (yearSubscribe != null && yearSubscribe.size() > 0) {
                            String skuItem = yearSubscribe.get(0);
                            selectedSku = skuItem;
                            SubscriptionItem subscriptionItem = map.get(skuItem);
                            if (subscriptionItem != null) {
                                termsText.setText(CameraApp.getApplication().getResources().getString(R.string.gn, subscriptionItem.getPrice()));
                            }
                        }
                        arrowImage.clearAnimation();
                        arrowImage.setVisibility(View.GONE);
                        badgeImage.setImageDrawable(CameraApp.getApplication().getResources().getDrawable(R.mipmap.dk));
                    } else if (type == 0) {
                        updateVipState(true);
                    }
                } else {
                    // For a non-VIP user the plan texts are filled from the map first, then the
                    // yearly option is highlighted as the default choice.
                    updatePrices(map);
                    vipLayout.setVisibility(View.GONE);
                    nonVipLayout.setVisibility(View.VISIBLE);
                    updateButtonStyles(false, true);
                    titleText.setText(CameraApp.getApplication().getText(R.string.h1));
                }
            }

            @Override
            public void onLoading(boolean loading) {
                // The dialog is shown on the first loading call and re-shown on later ones. Any
                // Throwable from showing or dismissing is ignored, so a loading callback cannot
                // crash this dialog.
                try {
                    if (loading) {
                        if (loadingDialog == null) {
                            loadingDialog = DialogUtils.showProgressDialog(activity, true, false);
                        } else {
                            loadingDialog.show();
                        }
                    } else {
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                        }
                    }
                } catch (Throwable e) {

                }
            }
        }, 0);

        mSubscribeManager.startSetup();
        // -1 is MATCH_PARENT for both width and height, so the dialog fills the window.
        getWindow().setLayout(-1, -1);
        termsText = this.findViewById(R.id.a0b);
        arrowImage = this.findViewById(R.id.km);
        closeButton = this.findViewById(R.id.k7);
        footerNote = this.findViewById(R.id.a05);
        footerTitle = this.findViewById(R.id.a06);

        bannerPager = this.findViewById(R.id.y7);
        monthlyButton = this.findViewById(R.id.le);
        yearlyButton = this.findViewById(R.id.lk);
        yearlyButton.setOnClickListener(this);
        monthlyButton.setOnClickListener(this);
        monthlyCheck = this.findViewById(R.id.jp);
        monthlyPriceText = this.findViewById(R.id.a09);
        monthlyDescText = this.findViewById(R.id.a0_);
        yearlyCheck = this.findViewById(R.id.jq);
        yearlyDescText = this.findViewById(R.id.a0f);
        yearlyPriceText = this.findViewById(R.id.a0g);
        vipLayout = this.findViewById(R.id.lh);
        nonVipLayout = this.findViewById(R.id.lj);

        badgeImage = this.findViewById(R.id.k8);
        promoView = this.findViewById(R.id.a0z);
        titleText = this.findViewById(R.id.a0e);
        yearlyButton.setEnabled(true);
        autoScrollTask = new BannerAutoScroll(bannerPager);
        // Every page change, whether swiped or automatic, cancels the pending auto-scroll and
        // posts it again 3 s later. This chain is what keeps the banner advancing: each run of
        // autoScrollTask selects the next page, which triggers this listener again.
        pageChangeListener = new ViewPager.OnPageChangeListener() {
            public void onPageScrollStateChanged(int state) {
            }

            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            public void onPageSelected(int position) {
                bannerPager.removeCallbacks(autoScrollTask);
                bannerPager.postDelayed(autoScrollTask, 3000L);
            }
        };
        bannerPager.addOnPageChangeListener(pageChangeListener);
        // Replaces the pager's layout params with a height tied to the screen width.
        setBannerHeight(bannerPager);
        continueButton = this.findViewById(R.id.lg);
        continueButton.setOnClickListener(this);
        subtitleText = this.findViewById(R.id.a02);
        closeButton.setOnClickListener(this);
        // These texts stay as they are until onSkuDetailsLoaded passes the loaded SKU data through
        // updatePrices for a non-VIP user.
        setPriceText("USD 19.99", monthlyPriceText, R.string.gr);
        setCountText(3, yearlyPriceText, R.string.gh);
        setCountText(3, monthlyDescText, R.string.go);
        setTermsText("$199", SubscribeManager.isSubscribed());
        // For a VIP user this switches the layout from the stored purchase state before any SKU
        // details arrive. onSkuDetailsLoaded later repeats a similar switch using the loaded
        // price.
        applyPurchaseType(SubscribeManager.isSubscribed());
        startPulseIn();
        setFooterText();
        // Must come after bannerPager and autoScrollTask are assigned, because it sets the adapter
        // and posts the first auto-scroll.
        setupBanner();
    }

    /**
     * 从skuDetails更新月度&年度价格
     */
    private void updatePrices(Map<String, SubscriptionItem> map) {
        // Handles monthly first, then yearly. When both SKUs are in the map, the yearly
        // setTermsText call runs last, so termsText ends up with the yearly terms and not the
        // monthly ones set by setPurchaseTerms.
        List<String> subscribes = null;
        subscribes = SubscribeHelper.getInstance().getMonthSubscribe();
        if (subscribes != null && subscribes.size() > 0) {
            String skuItem = subscribes.get(0);
            SubscriptionItem subscriptionItem = map.get(skuItem);
            if (subscriptionItem != null) {
                setPriceText(subscriptionItem.getPrice(), monthlyPriceText, R.string.gr);
                setCountText(subscriptionItem.getTrialDays(), monthlyDescText, R.string.go);
                setPurchaseTerms(subscriptionItem.getPrice(), SubscribeManager.isSubscribed());
            }
        }
        subscribes = SubscribeHelper.getInstance().getYearSubscribe();
        if (subscribes != null && subscribes.size() > 0) {
            String skuItem = subscribes.get(0);
            SubscriptionItem subscriptionItem = map.get(skuItem);
            if (subscriptionItem != null) {
                setCountText(subscriptionItem.getTrialDays(), yearlyPriceText, R.string.gh);
                setTermsText(subscriptionItem.getPrice(), SubscribeManager.isSubscribed());
            }
        }
    }

    /**
     * The VIP format only takes the two link texts. The non-VIP format also takes the price as its
     * first argument.
     */
    private void setTermsText(String price, boolean isVip) {
        String tt = null;
        String pt = null;
        String total = null;
        if (isVip) {
            tt = CameraApp.getApplication().getResources().getString(R.string.gx);
            pt = CameraApp.getApplication().getResources().getString(R.string.gv);
            total = CameraApp.getApplication().getResources().getString(R.string.gw, tt, pt);
        } else {
            tt = CameraApp.getApplication().getResources().getString(R.string.h0);
            pt = CameraApp.getApplication().getResources().getString(R.string.gu);
            total = CameraApp.getApplication().getResources().getString(R.string.gz, price, tt, pt);
        }
        // The formatted text must contain tt and pt word for word. indexOf finds their first
        // occurrence, and a -1 result would give setSpan a negative start, which it rejects.
        int firstTerms = total.indexOf(tt);
        int privateTerms = total.indexOf(pt);
        SpannableString spannableString = new SpannableString(total);
        ClickableSpan clickTtSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                String url = "https://legal.example/terms/";
                BrowserUtils.openUrl(getContext(), url);
            }
        };

        // The clickable span and the grey color span share one range, so the link text is also
        // recolored. Each link opens a fixed URL through BrowserUtils.
        spannableString.setSpan(clickTtSpan, firstTerms, firstTerms + tt.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan ft = new ForegroundColorSpan(Color.parseColor("#a7a7a7"));
        spannableString.setSpan(ft, firstTerms, firstTerms + tt.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ClickableSpan clickPrivateSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                String url = "https://legal.example/subscriptions/";
                BrowserUtils.openUrl(getContext(), url);
            }
        };
        spannableString.setSpan(clickPrivateSpan, privateTerms, privateTerms + pt.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#a7a7a7")), privateTerms, privateTerms + pt.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        termsText.setText(spannableString);
        //这个必须要写，不然点击没有反应
        termsText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * With true, it shows the promo view and the VIP badge, hides the continue button while
     * keeping its space, and stops the arrow. With false, it reverses each of these and restarts
     * the pulse loop.
     */
    private void updateVipState(boolean b) {
        if (b) {
            promoView.setVisibility(View.VISIBLE);
            badgeImage.setImageDrawable(CameraApp.getApplication().getResources().getDrawable(R.mipmap.dk));
            continueButton.setVisibility(View.INVISIBLE);
            arrowImage.clearAnimation();
        } else {
            promoView.setVisibility(View.GONE);
            badgeImage.setImageDrawable(CameraApp.getApplication().getResources().getDrawable(R.mipmap.dj));
            continueButton.setVisibility(View.VISIBLE);
            startPulseIn();
        }
    }

    /**
     * Sets purchaseType only for VIP users: 1 and 0 pick a layout, and anything else becomes -1.
     * For non-VIP users the field keeps its previous value, which is -1 on a fresh dialog. The
     * success and click analytics branch on this field.
     */
    private void applyPurchaseType(boolean isVip) {
        if (!isVip) {
            return;
        }
        int purchaseType = SubscribeUtils.getPurchaseState();
        this.purchaseType = purchaseType;
        if (purchaseType == 1) {
            titleText.setText(CameraApp.getApplication().getText(R.string.gq));
            subtitleText.setText(CameraApp.getApplication().getText(R.string.gm));
            promoView.setVisibility(View.VISIBLE);
            badgeImage.setImageDrawable(CameraApp.getApplication().getResources().getDrawable(R.mipmap.dk));
            // This literal price stays until onSkuDetailsLoaded, for purchase state 1, replaces
            // the terms with the loaded yearly price.
            termsText.setText(CameraApp.getApplication().getResources().getString(R.string.gn, "USD 199"));

            vipLayout.setVisibility(View.VISIBLE);
            nonVipLayout.setVisibility(View.GONE);
            arrowImage.clearAnimation();
            arrowImage.setVisibility(View.GONE);
            this.purchaseType = 1;
        } else if (purchaseType == 0) {
            promoView.setVisibility(View.VISIBLE);
            badgeImage.setImageDrawable(CameraApp.getApplication().getResources().getDrawable(R.mipmap.dk));
            continueButton.setVisibility(View.INVISIBLE);

            arrowImage.clearAnimation();
            this.purchaseType = 0;
        } else {
            this.purchaseType = -1;

        }
    }

    /**
     * isMonthly selects the monthly option and isYearly selects the yearly one. Callers pass exactly
     * one as true.
     */
    private void updateButtonStyles(boolean isMonthly, boolean isYearly) {
        // Fresh drawables are fetched on every call. The chosen button gets the active background,
        // the checked icon and a visible description, and the other button gets the opposite.
        Drawable activeBackground = CameraApp.getApplication().getResources().getDrawable(R.drawable.e5);
        Drawable inactiveBackground = CameraApp.getApplication().getResources().getDrawable(R.drawable.e6);
        if (isMonthly) {

            monthlyButton.setBackground(activeBackground);
            monthlyCheck.setImageDrawable(CameraApp.getApplication().getResources().getDrawable(R.mipmap.dl));
            monthlyDescText.setVisibility(View.VISIBLE);
        } else {
            monthlyCheck.setImageDrawable(CameraApp.getApplication().getResources().getDrawable(R.mipmap.dn));
            monthlyDescText.setVisibility(View.GONE);
            monthlyButton.setBackground(inactiveBackground);
        }
        if (isYearly) {
            yearlyButton.setBackground(activeBackground);
            yearlyCheck.setImageDrawable(CameraApp.getApplication().getResources().getDrawable(R.mipmap.dl));
            yearlyDescText.setVisibility(View.VISIBLE);
        } else {
            yearlyButton.setBackground(inactiveBackground);
            yearlyCheck.setImageDrawable(CameraApp.getApplication().getResources().getDrawable(R.mipmap.dn));
            yearlyDescText.setVisibility(View.GONE);
        }
    }

    /**
     * bannerImageIds must be non-empty, because with zero items the modulo below throws
     * ArithmeticException. Each call appends to bannerResIds, and onCreate calls this once.
     */
    private void setupBanner() {
        for (int bannerResId : this.bannerImageIds) {
            bannerResIds.add(Integer.valueOf(bannerResId));
        }
        if (bannerAdapter == null) {
            bannerAdapter = new BannerPagerAdapter(bannerResIds, activity);
        }
        bannerPager.setAdapter(bannerAdapter);
        int itemCount = bannerResIds.size();
        // start near the middle of the virtual range, aligned to the first banner
        int remainder = 1073741823 % itemCount;
        int toNextMultiple = itemCount - remainder;
        int indexPosition;
        // Example with itemCount 4: remainder is 3 and toNextMultiple is 1. Since 1 is not greater
        // than 3, the index becomes 1073741824, which is divisible by 4, so the pager opens on the
        // first banner. With itemCount 3 the remainder is 0, so the index stays 1073741823.
        if (remainder == 0) {
            indexPosition = 1073741823;
        } else if (toNextMultiple > remainder) {
            indexPosition = 1073741823 - remainder;
        } else {
            indexPosition = 1073741823 + toNextMultiple;
        }
        bannerPager.setCurrentItem(indexPosition, false);
        // Starts the auto-scroll chain. After this, onPageSelected reposts the task on each page
        // change.
        bannerPager.postDelayed(autoScrollTask, 3000);
    }

    private void setBannerHeight(View view) {
        // The height is the screen width times about 0.618. For example, a width of 1080 gives
        // 667.49…, which the cast truncates to 667 px.
        int actualHeight = (int) (0.61805555f * ScreenUtils.screenWidth);
        ViewGroup.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, actualHeight);
        view.setLayoutParams(params);
    }

    /**
     * Holds the pager only through a weak reference, so a posted task does not keep it strongly
     * reachable. If the pager has been collected, run does nothing.
     */
    static class BannerAutoScroll implements Runnable {
        WeakReference<ViewPager> autoScrollViewPagerRef = null;

        public BannerAutoScroll(ViewPager autoScrollViewPager) {
            autoScrollViewPagerRef = new WeakReference(autoScrollViewPager);
        }

        @Override
        public void run() {
            if (autoScrollViewPagerRef != null) {
                ViewPager viewPager = autoScrollViewPagerRef.get();
                if (viewPager != null) {
                    // Moves forward one page with animation. The resulting onPageSelected
                    // schedules the next run.
                    viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
                }
            }
        }
    }

    /**
     * After closing, it hides the loading dialog, releases billing, and detaches the page listener
     * and the pending auto-scroll so that the scroll chain stops. Each step checks for null, so
     * calling it before onCreate completes still works.
     */
    public void dismiss() {
        super.dismiss();
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        if (mSubscribeManager != null) {
            mSubscribeManager.release();
        }
        if (bannerPager != null) {
            bannerPager.removeOnPageChangeListener(pageChangeListener);
            bannerPager.removeCallbacks(autoScrollTask);
        }
        if (activity != null) {
            // Returns the host activity to its hidden-navigation state when the dialog closes.
            activity.hideBottomUIMenu();
        }
    }

    /**
     * Fills two format strings and styles the first occurrence of the inserted word in each with
     * the same text appearance.
     */
    private void setFooterText() {
        String prompt = CameraApp.getApplication().getResources().getString(R.string.gi);
        String cancel = CameraApp.getApplication().getResources().getString(R.string.gj);
        prompt = String.format(prompt, cancel);
        SpannableString spannableString = new SpannableString(prompt);
        int ind = prompt.indexOf(cancel);
        TextAppearanceSpan textSpan2 = new TextAppearanceSpan(getContext(), R.style.nl);
        spannableString.setSpan(textSpan2, ind, ind + cancel.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        footerTitle.setText(spannableString);
        String first = CameraApp.getApplication().getResources().getString(R.string.gk);
        String two = CameraApp.getApplication().getResources().getString(R.string.gl, first);
        int in = two.indexOf(first);
        SpannableString spn = new SpannableString(two);
        TextAppearanceSpan textSpan = new TextAppearanceSpan(getContext(), R.style.nl);
        spn.setSpan(textSpan, in, in + first.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        footerNote.setText(spn);
    }

    /**
     * The host activity must forward its results here. Returns the billing manager's answer, or
     * false before onCreate has created the manager.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        if (mSubscribeManager != null) {
            return mSubscribeManager.handleActivityResult(requestCode, resultCode, data);
        }
        return false;
    }

    /**
     * The format resource must take one string argument, here the price text.
     */
    private void setPriceText(String priceText, TextView targetView, int resId) {
        targetView.setText(CameraApp.getApplication().getResources().getString(resId, priceText));
    }

    /**
     * The format resource must take one integer argument, such as a trial day count.
     */
    private void setCountText(int count, TextView targetView, int resId) {
        targetView.setText(CameraApp.getApplication().getResources().getString(resId, count));
    }

    /**
     * 设置条款
     */
    private void setPurchaseTerms(String price, boolean isVip) {
        String tt = CameraApp.getApplication().getResources().getString(R.string.h0);
        String pt = CameraApp.getApplication().getResources().getString(R.string.gu);
        String total = CameraApp.getApplication().getResources().getString(R.string.gy, price, tt, pt);
        if (isVip) {
            tt = CameraApp.getApplication().getResources().getString(R.string.gx);
            pt = CameraApp.getApplication().getResources().getString(R.string.gv);
            total = CameraApp.getApplication().getResources().getString(R.string.gw, tt, pt);
        } else {
            tt = CameraApp.getApplication().getResources().getString(R.string.h0);
            pt = CameraApp.getApplication().getResources().getString(R.string.gu);
            total = CameraApp.getApplication().getResources().getString(R.string.gy, price, tt, pt);
        }
        int firstTerms = total.indexOf(tt);
        int privateTerms = total.indexOf(pt);
        SpannableString spannableString = new SpannableString(total);
        ClickableSpan clickTtSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                String url = "https://legal.example/terms/";
                BrowserUtils.openUrl(getContext(), url);
            }
        };

        spannableString.setSpan(clickTtSpan, firstTerms, firstTerms + tt.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan ft = new ForegroundColorSpan(Color.parseColor("#a7a7a7"));
        spannableString.setSpan(ft, firstTerms, firstTerms + tt.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        ClickableSpan clickPrivateSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                String url = "https://legal.example/subscriptions/";
                BrowserUtils.openUrl(getContext(), url);
            }
        };
        spannableString.setSpan(clickPrivateSpan, privateTerms, privateTerms + pt.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#a7a7a7")), privateTerms, privateTerms + pt.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        termsText.setText(spannableString);
        //这个必须要写，不然点击没有反应
        termsText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * 启动箭头执行脉冲进入动画
     */
    private void startPulseIn() {
        // The listener is attached after startAnimation on each call. When the animation ends it
        // calls startPulseOut, which in turn restarts this method, so the loop only stops when the
        // animation is cleared.
        arrowImage.clearAnimation();
        if (pulseInAnimation == null) {
            pulseInAnimation = AnimationUtils.loadAnimation(this.getContext(), R.anim.o);
        }
        arrowImage.startAnimation(pulseInAnimation);
        pulseInAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                startPulseOut();
            }
        });
    }

    /**
     * 启动脉冲离开动画
     */
    private void startPulseOut() {
        arrowImage.clearAnimation();
        if (pulseOutAnimation == null) {
            pulseOutAnimation = AnimationUtils.loadAnimation(this.getContext(), R.anim.p);
        }
        arrowImage.startAnimation(pulseOutAnimation);
        pulseOutAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                startPulseIn();
            }
        });
    }

    public void onStart() {
        super.onStart();
    }

    /**
     * Back goes through the same exit path as the close button instead of closing the dialog
     * directly.
     */
    public void onBackPressed() {
        showExitConfirm();
    }

    private void showExitConfirm() {
        // The confirmation is shown only when the isSecond_confirm preference is true, the user is
        // not subscribed, and yearly SKU details have loaded. In every other case the dialog
        // simply closes.
        if (PrefsUtils.getBoolean(CameraApp.getApplication(), "isSecond_confirm", false) &&
                !SubscribeManager.isSubscribed()) {
            ExitConfirmDialog exitDialog = new ExitConfirmDialog(getContext());
            exitDialog.setListener(new ExitConfirmDialog.ExitConfirmListener() {
                @Override
                public void onContinue() {
                    showPurchaseFailed();
                }

                @Override
                public void onExit() {
                    dismiss();
                }
            });
            List<String> subscribes = SubscribeHelper.getInstance().getYearSubscribe();
            if (subscribes != null && subscribes.size() > 0) {
                // Sets selectedSku to the first yearly SKU, so continuing from the exit dialog
                // always purchases the yearly plan, whichever plan was highlighted before.
                selectedSku = subscribes.get(0);
                if (skuDetails != null && skuDetails.size() > 0) {
                    SubscriptionItem item = skuDetails.get(selectedSku);
                    if (item != null) {
                        String price = item.getPrice();
                        int trialDays = item.getTrialDays();
                        exitDialog.show(trialDays, price, 12);
                    } else {
                        dismiss();
                    }
                } else {
                    dismiss();
                }

            } else {
                dismiss();
            }
        } else {
            dismiss();
        }
    }

    public void onClick(View view) {
        // Repeated taps on the same view id that ClickUtils reports as too fast are ignored.
        if (ClickUtils.isFastClick(view.getId())){
            return;
        }
        switch (view.getId()) {
            case R.id.k7:
                showExitConfirm();
                break;
            case R.id.le:
                List<String> subscribes = SubscribeHelper.getInstance().getMonthSubscribe();
                if (subscribes != null && subscribes.size() > 0) {
                    selectedSku = subscribes.get(0);
                    if (skuDetails != null && skuDetails.size() > 0) {
                        SubscriptionItem item = skuDetails.get(selectedSku);
                        if (item != null) {
                            String price = item.getPrice();
                            setPurchaseTerms(price, SubscribeManager.isSubscribed());
                        }
                    } else {
                        // With no SKU details loaded, the monthly terms use a literal price. If
                        // the month SKU list is empty, selectedSku keeps its old value, but the
                        // highlight still moves to monthly.
                        setPurchaseTerms("$19.99", SubscribeManager.isSubscribed());
                    }
                }
                updateButtonStyles(true, false);
                break;
            case R.id.lg:
                trackContinueClick();
                break;
            case R.id.lk:
                subscribes = SubscribeHelper.getInstance().getYearSubscribe();
                if (subscribes != null && subscribes.size() > 0) {
                    selectedSku = subscribes.get(0);
                    if (skuDetails != null && skuDetails.size() > 0) {
                        SubscriptionItem item = skuDetails.get(selectedSku);
                        if (item != null) {
                            String price = item.getPrice();
                            setTermsText(price, SubscribeManager.isSubscribed());
                        }
                    } else {
                        setTermsText("$199", SubscribeManager.isSubscribed());
                    }
                }
                // The highlight changes even when no yearly SKU exists and selectedSku was left
                // unchanged.
                updateButtonStyles(false, true);
                break;
        }
    }

    /**
     * Starts a purchase of selectedSku. When purchase returns false, only the failure toast is
     * shown.
     */
    private void showPurchaseFailed() {
        boolean has = mSubscribeManager.purchase(selectedSku);
        if (!has) {
            Toast.makeText(activity, CameraApp.getApplication().getText(R.string.gp), Toast.LENGTH_SHORT).show();
        }
    }

    private void trackContinueClick() {
        // The purchase call comes before the analytics event. State 1 logs the extend click, -1
        // logs the continue click with the selected SKU label, and 0 logs nothing.
        boolean has = mSubscribeManager.purchase(selectedSku);
        if (purchaseType == 1) {
            Analytics.trackEvent(activity, "SubscribeExtendCli");
        } else if (purchaseType == -1) {
            Analytics.trackEvent(activity, "SubscribeContinueCli", "12&&" + SubscribeUtils.getSkuLabel(SubscribeUtils.getSkuType(selectedSku)));
        }
        if (!has) {
            Toast.makeText(activity, CameraApp.getApplication().getText(R.string.gp), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The offer over activity, with bannerImageIds as its banner images.
     */
    public SubscribeDialog(BaseActivity activity, int[] bannerImageIds) {
        // Only stores the arguments. The views, the billing manager and the banner are all set up
        // in onCreate.
        super(activity, R.style.AppTheme);
        this.activity = activity;
        this.bannerImageIds = bannerImageIds;
        this.bannerResIds = new ArrayList<>();
    }
}
