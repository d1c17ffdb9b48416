package com.belvemex.photo.editor.android.database.flow;

import java.io.Serializable;
import java.util.Objects;

/**
 * A category of the store's flow list (an entry of a flow's "type"); categories are equal by id.
 */
public class FlowCategory implements Serializable {

    private String id;

    @Override
    public boolean equals(Object o) {
        return o instanceof FlowCategory && Objects.equals(id, ((FlowCategory) o).id);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(id);
    }
}
