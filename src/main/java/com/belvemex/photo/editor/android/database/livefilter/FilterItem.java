package com.belvemex.photo.editor.android.database.livefilter;

import com.belvemex.photo.editor.android.database.MaterialEntity;

/**
 * A live filter: bundled (its preview in ResourceIdMap) or an installed plugin read from its path.
 */
public class FilterItem extends MaterialEntity {

    private String id;
    private boolean plugin;
    private String pluginPath;

    /**
     * A live filter's id is its package, which is also its store group.
     */
    public FilterItem(String id, boolean plugin, String pluginPath) {
        this.id = id;
        this.groupId = id;
        this.plugin = plugin;
        this.pluginPath = pluginPath;
    }

    public String getId() {
        return id;
    }

    public boolean isPlugin() {
        return plugin;
    }

    public String getPluginPath() {
        return pluginPath;
    }
}
