package com.belvemex.photo.editor.android.database.filter;

import com.belvemex.photo.editor.android.database.MaterialEntity;

/**
 * A filter material.
 */
public class FilterEntity extends MaterialEntity {
}
