package com.belvemex.photo.editor.android.database.arsticker;

import com.belvemex.photo.editor.android.database.MaterialEntity;

/**
 * An AR sticker material.
 */
public class ArStickerEntity extends MaterialEntity {
}
