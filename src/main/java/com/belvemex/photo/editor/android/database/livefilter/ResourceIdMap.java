package com.belvemex.photo.editor.android.database.livefilter;

import com.belvemex.photo.editor.android.R;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The bundled live filters, in the order they are listed, with their preview images by filter id.
 * RES_IDS and resourceIds are one map.
 */
public class ResourceIdMap {

    public static final Map<String, Integer> RES_IDS = new LinkedHashMap<>();
    public static final Map<String, Integer> resourceIds = RES_IDS;

    static {
        RES_IDS.put("com.filter.plugins.livefilter.snow", R.mipmap.livefilter_snow);
        RES_IDS.put("com.filter.plugins.livefilter.bubbles", R.mipmap.livefilter_bubbles);
        RES_IDS.put("com.filter.plugins.livefilter.sparkle", R.mipmap.livefilter_sparkle);
    }
}
