package com.belvemex.photo.editor.android.main.view;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.List;

/**
 * Endless banner pager: one page of a layout per image, bound by a listener, rolling on by itself.
 */
public class CycleViewPager extends ViewPager {

    /**
     * Pages of the loop per image. Not Integer.MAX_VALUE: a pager that is already laid out walks
     * every page between 0 and the starting one.
     */
    private static final int LOOPS = 1000;

    private int rollInterval;
    private final Runnable roll = new Runnable() {
        @Override
        public void run() {
            setCurrentItem(getCurrentItem() + 1, true);
            postDelayed(this, rollInterval);
        }
    };
    private LinearLayout points;

    public CycleViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Fills indicator with count dots of drawableRes; the current page's dot is selected.
     */
    public void addPoints(Activity activity, int drawableRes, LinearLayout indicator, int count) {
        indicator.removeAllViews();
        for (int i = 0; i < count; i++) {
            ImageView point = new ImageView(activity);
            point.setImageResource(drawableRes);
            point.setSelected(i == 0);
            indicator.addView(point);
        }
        points = indicator;
    }

    /**
     * Shows a page of layoutRes for each image (listener.bindView gets the image's index) in an
     * endless loop; pageLimit pages are kept ready on each side of the current one.
     */
    public void setImages(final Activity activity, List<?> images, final int layoutRes, final BannerPageListener listener, int pageLimit) {
        final int count = images == null ? 0 : images.size();
        setOffscreenPageLimit(pageLimit);
        setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return count * LOOPS;
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                final int index = position % count;
                View page = LayoutInflater.from(activity).inflate(layoutRes, container, false);
                listener.bindView(page, index);
                page.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onItemClick(index);
                    }
                });
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        clearOnPageChangeListeners();
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float offset, int offsetPixels) {
                listener.onPageScrolled(position % count);
            }

            @Override
            public void onPageSelected(int position) {
                for (int i = 0; points != null && i < points.getChildCount(); i++) {
                    points.getChildAt(i).setSelected(i == position % count);
                }
                listener.onPageSelected(position % count);
            }
        });
        if (count > 0) {
            // start in the middle, at the first image, so that both directions go on
            setCurrentItem(count * LOOPS / 2, false);
        }
    }

    /**
     * Moves to the next page every intervalMillis until stopRoll.
     */
    public void startRoll(int intervalMillis) {
        stopRoll();
        rollInterval = intervalMillis;
        postDelayed(roll, intervalMillis);
    }

    public void stopRoll() {
        removeCallbacks(roll);
    }

    /**
     * Binds the banner's pages and hears its events; bindView gets an image's index.
     */
    public abstract static class BannerPageListener {
        public abstract void bindView(View view, int position);

        public void onItemClick(int position) {
        }

        public void onPageSelected(int position) {
        }

        public void onPageScrolled(int position) {
        }
    }
}
