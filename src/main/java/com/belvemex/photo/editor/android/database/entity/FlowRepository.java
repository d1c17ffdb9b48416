package com.belvemex.photo.editor.android.database.entity;

import com.belvemex.photo.editor.android.database.flow.CachedResult;
import com.belvemex.photo.editor.android.database.flow.FlowCategory;
import com.belvemex.photo.editor.android.database.flow.FlowEntity;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads the store's flow list JSON ({"code": 200, "data": [flow, ...]}).
 */
public class FlowRepository {

    private static class FlowList {
        int code;
        List<FlowEntity> data;
    }

    /**
     * Groups the flows by each category they name, in the order they come; anything but a code 200
     * list (or text that is no JSON) gives an unsuccessful, empty result.
     */
    public static CachedResult parseFlows(String json) {
        Map<FlowCategory, List<FlowEntity>> flows = new LinkedHashMap<>();
        Map<FlowCategory, List<FlowEntity>> banners = new LinkedHashMap<>();
        FlowList list = null;
        try {
            list = new Gson().fromJson(json, FlowList.class);
        } catch (JsonParseException e) {
            e.printStackTrace();
        }
        boolean success = list != null && list.code == 200 && list.data != null;
        if (success) {
            for (FlowEntity flow : list.data) {
                for (FlowCategory category : flow.getType()) {
                    add(flows, category, flow);
                    if (flow.isBanner()) {
                        add(banners, category, flow);
                    }
                }
            }
        }
        return new CachedResult(success, flows, banners);
    }

    private static void add(Map<FlowCategory, List<FlowEntity>> map, FlowCategory category, FlowEntity flow) {
        List<FlowEntity> list = map.get(category);
        if (list == null) {
            list = new ArrayList<>();
            map.put(category, list);
        }
        list.add(flow);
    }
}
