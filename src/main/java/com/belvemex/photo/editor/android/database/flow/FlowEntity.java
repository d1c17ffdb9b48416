package com.belvemex.photo.editor.android.database.flow;

import android.text.TextUtils;

import com.belvemex.photo.editor.android.database.ResourceDatabase;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * One material of the store's flow list, read from its JSON. Its package names its group, the unit
 * that is downloaded and installed.
 */
public class FlowEntity implements Serializable {

    private int id;
    private String name;
    private String preview;
    private String effect;
    private String icon;
    private String file;
    private int isbanner;
    private List<FlowCategory> type;
    private int flow_type;
    private int lock;
    private int subscribe;
    @SerializedName("package")
    private String packageName;
    private boolean subscribed;

    public String getPackageName() {
        return packageName;
    }

    public String getGroupId() {
        return packageName;
    }

    public String getKeyword() {
        return name;
    }

    public String getImageUrl() {
        return preview;
    }

    public String getFilterImageUrl() {
        return effect;
    }

    public String getIconUrl() {
        return icon;
    }

    public List<FlowCategory> getType() {
        return type;
    }

    public int getFlowType() {
        return flow_type;
    }

    /**
     * The address of the material's file, null when it has none to download.
     */
    public String getResource() {
        return TextUtils.isEmpty(file) ? null : file;
    }

    public boolean isBanner() {
        return isbanner == 1;
    }

    /**
     * Subscribers' materials ("subscribe": 1) are kept out of the offers made to other users.
     */
    public boolean isHidden() {
        return subscribe == 1;
    }

    /**
     * An installed material has nothing left to download.
     */
    public boolean isInstalled() {
        return ResourceDatabase.isInstalled(packageName);
    }

    /**
     * A locked material ("lock": 1) must be unlocked unless the user already has it.
     */
    public boolean needsUnlock() {
        return lock == 1 && !subscribed;
    }

    public void setSubscribed(boolean subscribed) {
        this.subscribed = subscribed;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof FlowEntity && id == ((FlowEntity) o).id;
    }

    @Override
    public int hashCode() {
        return id;
    }
}
