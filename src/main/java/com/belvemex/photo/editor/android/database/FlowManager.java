/*
 * Tracks which material kinds' flow lists have loaded and who waits for them. FlowLoader calls
 * onLoaded; waiting listeners are called then and dropped.
 */
package com.belvemex.photo.editor.android.database;

import com.belvemex.photo.editor.android.edit.material.MaterialType;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Knows which kinds' flow lists have loaded (FlowLoader tells it) and tells the listeners waiting
 * for a kind once, when its list loads.
 */
public class FlowManager {

    private static final FlowManager instance = new FlowManager();
    /**
     * Kinds are only ever added, so isLoaded stays true once a kind loads.
     */
    private final Set<MaterialType> loaded = EnumSet.noneOf(MaterialType.class);
    private final Map<MaterialType, List<FlowListener>> listeners = new EnumMap<>(MaterialType.class);

    public static FlowManager getInstance() {
        return instance;
    }

    public boolean isLoaded(MaterialType type) {
        return loaded.contains(type);
    }

    /**
     * A duplicate listener is ignored. One added after its kind has loaded is not called until the
     * next onLoaded, so callers check isLoaded first.
     */
    public void addListener(MaterialType type, FlowListener listener) {
        List<FlowListener> list = listeners.get(type);
        if (list == null) {
            list = new ArrayList<>();
            listeners.put(type, list);
        }
        if (!list.contains(listener)) {
            list.add(listener);
        }
    }

    public void removeListener(MaterialType type, FlowListener listener) {
        List<FlowListener> list = listeners.get(type);
        if (list != null) {
            list.remove(listener);
        }
    }

    public void onLoaded(MaterialType type) {
        loaded.add(type);
        // Removing the list makes each registration fire at most once; a later load calls only
        // listeners added since.
        List<FlowListener> list = listeners.remove(type);
        if (list != null) {
            for (FlowListener listener : list) {
                // Always reports success; this is only reached when a load succeeded.
                listener.onFlowReady(type, true);
            }
        }
    }
}
