package com.belvemex.photo.editor.android.database.livefilter;

import java.util.HashMap;
import java.util.Map;

/**
 * Preview images of the bundled live filters by filter id. RES_IDS and resourceIds are one map.
 */
public class ResourceIdMap {

    public static final Map<String, Integer> RES_IDS = new HashMap<>();
    public static final Map<String, Integer> resourceIds = RES_IDS;
}
