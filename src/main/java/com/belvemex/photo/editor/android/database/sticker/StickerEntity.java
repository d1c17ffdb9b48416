package com.belvemex.photo.editor.android.database.sticker;

import com.belvemex.photo.editor.android.database.MaterialEntity;

/**
 * A sticker material.
 */
public class StickerEntity extends MaterialEntity {
}
