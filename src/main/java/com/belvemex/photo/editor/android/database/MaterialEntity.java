package com.belvemex.photo.editor.android.database;

/**
 * A material that is downloaded by its store group (its package) and keyword.
 */
public class MaterialEntity {

    protected String keyword;
    protected String groupId;

    public String getKeyword() {
        return keyword;
    }

    public String getGroupId() {
        return groupId;
    }
}
