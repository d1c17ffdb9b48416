package com.belvemex.photo.editor.android.edit.type;

/**
 * Kind of a store material. The value is the flow list's "flow_type" of that kind.
 */
public enum FlowKind {
    FILTER(0), NORMAL_STICKER(1), AR_STICKER(2), LIVEFILTER(3);

    private final int value;

    FlowKind(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
