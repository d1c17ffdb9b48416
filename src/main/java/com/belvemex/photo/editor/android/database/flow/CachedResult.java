package com.belvemex.photo.editor.android.database.flow;

import java.util.List;
import java.util.Map;

/**
 * A loaded flow list: the flows of each category and, apart, each category's banner flows.
 */
public class CachedResult {

    private final boolean success;
    private final Map<FlowCategory, List<FlowEntity>> flows;
    private final Map<FlowCategory, List<FlowEntity>> banners;

    public CachedResult(boolean success, Map<FlowCategory, List<FlowEntity>> flows, Map<FlowCategory, List<FlowEntity>> banners) {
        this.success = success;
        this.flows = flows;
        this.banners = banners;
    }

    public boolean isSuccess() {
        return success;
    }

    public Map<FlowCategory, List<FlowEntity>> getFlows() {
        return flows;
    }

    public Map<FlowCategory, List<FlowEntity>> getGroups() {
        return flows;
    }

    /**
     * The banner flows ("isbanner": 1) of each category, in lists of their own.
     */
    public Map<FlowCategory, List<FlowEntity>> getBanners() {
        return banners;
    }
}
