package com.belvemex.photo.editor.android.edit.base;

import com.belvemex.photo.editor.android.R;

import java.util.Arrays;
import java.util.List;

/**
 * The items the edit menus list: the adjust tools and the beauty tools, each entering its mode.
 */
public class BeautyItemData {

    public static final int MODE_BLUR = 12;
    public static final int MODE_SMOOTH = 17;
    public static final int MODE_WHITEN = 18;
    public static final int MODE_ROSY = 19;
    public static final int MODE_EYES = 20;
    public static final int MODE_SLIM = 21;
    public static final int MODE_MOSAIC = 22;

    public static class BeautyItem {

        private final int mode;
        private final int nameId;

        public BeautyItem(int mode, int nameId) {
            this.mode = mode;
            this.nameId = nameId;
        }

        public int getMode() {
            return mode;
        }

        public int getNameId() {
            return nameId;
        }
    }

    /**
     * The face items that BeautyFilter has a level for.
     */
    public static List<BeautyItem> getItems() {
        return Arrays.asList(new BeautyItem(MODE_SMOOTH, R.string.beauty_smooth), new BeautyItem(MODE_WHITEN, R.string.beauty_whiten),
                new BeautyItem(MODE_ROSY, R.string.beauty_rosy), new BeautyItem(MODE_EYES, R.string.beauty_eyes),
                new BeautyItem(MODE_SLIM, R.string.beauty_slim));
    }

    /**
     * The adjust tools: modes 9 to 16, where blur (12) has its own panel, then mosaic.
     */
    public static List<BeautyItem> getAdjustItems() {
        return Arrays.asList(new BeautyItem(9, R.string.cj), new BeautyItem(10, R.string.cl), new BeautyItem(11, R.string.dj),
                new BeautyItem(MODE_BLUR, R.string.ce), new BeautyItem(13, R.string.cy), new BeautyItem(14, R.string.dg),
                new BeautyItem(15, R.string.d9), new BeautyItem(16, R.string.da), new BeautyItem(MODE_MOSAIC, R.string.d3));
    }
}
