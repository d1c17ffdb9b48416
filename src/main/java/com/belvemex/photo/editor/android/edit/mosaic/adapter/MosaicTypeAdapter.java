/*
 * Puts the mosaic type catalogue into a RecyclerView as one icon per item and tracks a single
 * selected position. Tapping an icon records the new selection and asks RecyclerView to rebind the
 * old and new rows so their backgrounds switch. It then passes the type and its index to the
 * OnTypeSelectedListener. The host can clear or move the selection from outside through
 * setSelectedPosition.
 */
package com.belvemex.photo.editor.android.edit.mosaic.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.belvemex.photo.editor.android.R;
import com.belvemex.photo.editor.android.edit.mosaic.MosaicTypes;
import com.belvemex.photo.editor.android.edit.mosaic.model.MosaicType;

import java.util.List;

public class MosaicTypeAdapter extends RecyclerView.Adapter {

    Context context;
    private List<MosaicType> types;
    private OnTypeSelectedListener listener;
    /**
     * Index of the highlighted item, or -1 when none is highlighted.
     */
    private int selectedPosition = -1;
    private int previousPosition = -1;

    public MosaicTypeAdapter(Context context) {
        this.context = context;
        // Keeps the shared MosaicTypes list itself rather than a copy, so that list's order sets
        // the item positions.
        this.types = MosaicTypes.types;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @NonNull
    public ItemViewHolder createItemViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.eo, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindItem((ItemViewHolder) holder, position);
    }

    public void bindItem(@NonNull ItemViewHolder holder, final int position) {
        final MosaicType option = types.get(position);
        if (option.getIconRes() != 0) {
            holder.iconView.setImageResource(option.getIconRes());
        }

        holder.iconView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Keeps the old selection before overwriting it so that both rows are rebound. For
                // example, moving from 2 to 5 rebinds rows 2 and 5; bindItem then gives 5 the
                // selected background and 2 the plain one.
                previousPosition = selectedPosition;
                selectedPosition = position;

                notifyItemChanged(previousPosition);
                notifyItemChanged(selectedPosition);

                if (listener != null) {
                    listener.onTypeSelected(option, position);
                }
            }
        });

        // Both branches set a background because holders are recycled: a holder that showed the
        // selected item must be reset when it binds another position.
        if (selectedPosition == position) {
            holder.iconView.setBackgroundResource(R.drawable.df);
        } else {
            holder.iconView.setBackgroundResource(R.drawable.dg);
        }
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        // Sets both indices and rebinds every row, since the row highlighted before this call is
        // not tracked.
        previousPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return types == null ? 0 : types.size();
    }

    public void setOnTypeSelectedListener(OnTypeSelectedListener listener) {
        this.listener = listener;
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        private ImageView iconView;

        public ItemViewHolder(@NonNull View view) {
            super(view);
            this.iconView = view.findViewById(R.id.s_);
        }
    }

    public interface OnTypeSelectedListener {
        void onTypeSelected(MosaicType type, int index);
    }
}
