package com.belvemex.photo.editor.android.database.flow;

import android.util.Pair;

import com.belvemex.photo.editor.android.database.FlowManager;
import com.belvemex.photo.editor.android.edit.material.MaterialType;
import com.belvemex.photo.editor.android.edit.type.FlowKind;
import com.belvemex.photo.editor.android.store.http.FlowLoadCallback;
import com.belvemex.photo.editor.android.store.http.StoreHttpUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves the store's flow list by kind. Every list StoreHttpUtils.loadData loads (the home's at start,
 * or one asked for here) becomes the lists served, and FlowManager hears of it.
 */
public class FlowLoader {

    public static final String FLOWS_PATH = "/v1/flows";
    private static final FlowLoader instance = new FlowLoader();
    private final Map<MaterialType, CachedResult> lists = new EnumMap<>(MaterialType.class);
    private final List<Pair<MaterialType, LoadCallback>> waiting = new ArrayList<>();

    public static FlowLoader getInstance() {
        return instance;
    }

    /**
     * Hands the kind's flows to the callback on the main thread; with refresh, or while none has
     * loaded, they are fetched from the store server first.
     */
    public void load(MaterialType type, boolean refresh, LoadCallback callback) {
        CachedResult list = lists.get(type);
        if (!refresh && list != null) {
            callback.onLoaded(type, list);
            return;
        }
        waiting.add(new Pair<>(type, callback));
        if (waiting.size() == 1) {
            StoreHttpUtils.loadData(FLOWS_PATH, new WeakReference<FlowLoadCallback>(null));
        }
    }

    /**
     * Called by StoreHttpUtils on the main thread with each loaded flow list, before its own caller.
     */
    public void onFlowsLoaded(CachedResult result) {
        if (result.isSuccess()) {
            for (MaterialType type : MaterialType.values()) {
                lists.put(type, ofKind(result, FlowKind.valueOf(type.name())));
            }
        }
        List<Pair<MaterialType, LoadCallback>> calls = new ArrayList<>(waiting);
        waiting.clear();
        for (Pair<MaterialType, LoadCallback> call : calls) {
            call.second.onLoaded(call.first, result.isSuccess() ? lists.get(call.first) : result);
        }
        if (result.isSuccess()) {
            for (MaterialType type : MaterialType.values()) {
                FlowManager.getInstance().onLoaded(type);
            }
        }
    }

    /**
     * A copy of the kind's flows, so that the caller's edits of the full list do not reach it.
     */
    private static CachedResult ofKind(CachedResult result, FlowKind kind) {
        Map<FlowCategory, List<FlowEntity>> groups = new LinkedHashMap<>();
        for (Map.Entry<FlowCategory, List<FlowEntity>> group : result.getGroups().entrySet()) {
            List<FlowEntity> flows = new ArrayList<>();
            for (FlowEntity flow : group.getValue()) {
                if (flow.getFlowType() == kind.getValue()) {
                    flows.add(flow);
                }
            }
            if (!flows.isEmpty()) {
                groups.put(group.getKey(), flows);
            }
        }
        return new CachedResult(true, groups, new LinkedHashMap<FlowCategory, List<FlowEntity>>());
    }

    public interface LoadCallback {
        void onLoaded(MaterialType type, CachedResult result);
    }
}
