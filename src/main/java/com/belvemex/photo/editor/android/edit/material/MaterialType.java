package com.belvemex.photo.editor.android.edit.material;

/**
 * The material kinds the home luck ad draws from; each is the FlowKind of the same name.
 */
public enum MaterialType {
    AR_STICKER, FILTER, NORMAL_STICKER
}
