/*
 * Binds each BeautyItem to a plain, centered TextView that shows its name. A single click listener
 * is shared by all rows, and it tells the items apart by the tag set at bind time.
 */
package com.belvemex.photo.editor.android.edit.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belvemex.photo.editor.android.R;

import java.util.List;

/**
 * Shows the edit items by name; each item view carries its item as its tag for the click listener.
 */
public class BeautyItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    private final List<BeautyItemData.BeautyItem> items;
    private final View.OnClickListener listener;

    public BeautyItemAdapter(Context context, List<BeautyItemData.BeautyItem> items, View.OnClickListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The rows are built in code: each is as wide as its text and as tall as the list.
        TextView view = new TextView(context);
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        view.setGravity(Gravity.CENTER);
        view.setTextColor(context.getResources().getColor(R.color.edit_text_color));
        view.setOnClickListener(listener);
        // An empty anonymous subclass is needed because RecyclerView.ViewHolder is abstract.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        BeautyItemData.BeautyItem item = items.get(position);
        ((TextView) holder.itemView).setText(item.getNameId());
        // The tag is set again on every bind, so a recycled view reports the item it now shows,
        // not the one it showed before.
        holder.itemView.setTag(item);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
