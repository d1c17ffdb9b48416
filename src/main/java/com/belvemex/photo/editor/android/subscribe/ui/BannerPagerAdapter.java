/*
 * Feeds a ViewPager an endless strip of banner images. It reports Integer.MAX_VALUE pages and maps
 * each page position back into the image list with a modulo. Each page is a freshly inflated view,
 * and that view is also the page's key object.
 */
package com.belvemex.photo.editor.android.subscribe.ui;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.belvemex.photo.editor.android.R;

import java.util.List;

public class BannerPagerAdapter extends PagerAdapter {

    private Context context;
    private List<Integer> images;
    /**
     * Captured once in the constructor, so later size changes to the list are not seen. The count
     * must be above zero, since an empty list makes position % realCount throw
     * ArithmeticException.
     */
    private final int realCount;

    public BannerPagerAdapter(List<Integer> images, Context context) {
        this.context = context;
        this.images = images;
        realCount = images.size();
    }

    @Override
    @NonNull
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view = View.inflate(context, R.layout.cj, null);
        ImageView imageView = view.findViewById(R.id.kk);
        // With three images, page 7 shows images.get(7 % 3), which is images.get(1).
        imageView.setImageResource(images.get(position % realCount));
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return Integer.MAX_VALUE;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view.equals(object);
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // POSITION_NONE makes notifyDataSetChanged rebuild every page instead of keeping the
        // existing views.
        return PagerAdapter.POSITION_NONE;
    }

}
