/*
 * Robolectric tests of three custom views. CheckableImageView reads checked state and tint from
 * XML attributes and changes them on click, with or without autoToggle. RobotoMediumTextView takes
 * its typeface from FontUtils. ControlScrollViewPager pages on a swipe only while scrolling is on.
 */
package com.belvemex.photo.editor.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.support.v4.view.PagerAdapter;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.belvemex.photo.editor.android.R;
import com.belvemex.photo.editor.android.util.FontUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UiViewsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void checkableImageViewReadsXmlAndTogglesOnClick() {
        // checkedColor #00FF00 is the same colour as Color.GREEN, which is the tint the checked
        // state is expected to apply.
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.checked, "true")
                .addAttribute(R.attr.checkedColor, "#00FF00")
                .build();
        CheckableImageView view = new CheckableImageView(context, attrs);
        // A drawable is needed so that getDrawable().getColorFilter() has something to read.
        view.setImageDrawable(new ColorDrawable(Color.WHITE));
        assertTrue(view.isChecked());

        // Without autoToggle a click only checks.
        view.setOnClickListener(null);
        // Unchecking removes the tint; two clicks after that both leave the view checked.
        view.setChecked(false);
        assertNull(view.getDrawable().getColorFilter());
        view.performClick();
        assertTrue(view.isChecked());
        view.performClick();
        assertTrue(view.isChecked());
        assertEquals(new PorterDuffColorFilter(Color.GREEN, PorterDuff.Mode.SRC_IN), view.getDrawable().getColorFilter());

        // With autoToggle on, a click flips the state, so from checked it unchecks and the tint is
        // removed.
        view.setAutoToggle(true);
        view.performClick();
        assertFalse(view.isChecked());
        assertNull(view.getDrawable().getColorFilter());
    }

    @Test
    public void fontTextViewUsesTypefaceFromAssets() {
        RobotoMediumTextView view = new RobotoMediumTextView(context);
        // assertSame requires the view to hold the very object FontUtils returns for this path, so
        // repeated loads must give one shared instance.
        assertSame(FontUtils.loadTypeface(context, "fonts/roboto_medium.ttf"), view.getTypeface());
    }

    @Test
    public void controlScrollViewPagerStopsPagingWhileScrollIsOff() {
        ControlScrollViewPager pager = new ControlScrollViewPager(context);
        // Two pages give the pager a page to move to; each page is a plain View added to the
        // container.
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View page = new View(context);
                container.addView(page);
                return page;
            }
        });
        // The pager is attached to an activity window, then measured and laid out at exactly
        // 1000×1000 px, so the swipe distances below are known.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setContentView(pager, new ViewGroup.LayoutParams(1000, 1000));
        pager.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        pager.layout(0, 0, 1000, 1000);

        pager.setScroll(false);
        swipeLeft(pager);
        assertEquals(0, pager.getCurrentItem());

        pager.setScroll(true);
        swipeLeft(pager);
        assertEquals(1, pager.getCurrentItem());
    }

    private static void swipeLeft(View view) {
        // All events share downTime t, as one gesture requires: down at x 900, eight moves of 100
        // px each 10 ms apart, then up at x 100 at 90 ms, an 800 px leftward fling in 90 ms on a
        // 1000 px pager.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 900, 500, 0));
        for (int i = 1; i <= 8; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 900 - i * 100, 500, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 90, MotionEvent.ACTION_UP, 100, 500, 0));
    }
}
