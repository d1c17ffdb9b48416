/*
 * Feeds a RecyclerView with the caller's flow list, shifted down one row when a header view is
 * set. Each flow row loads its preview with Glide and labels its action button from the progress
 * map or from the install state. The button either asks the StoreStateListener to apply the flow
 * or starts a download through ResourceCleaner, whose callbacks write percentages into the map and
 * refresh the list. StateChange, called from outside, clears a package's progress and refreshes
 * its rows, and the download error path reuses it. A tap elsewhere on a row opens the flow's
 * detail through the listener.
 */
package com.belvemex.photo.editor.android.main.adapter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvemex.photo.editor.android.R;
import com.belvemex.photo.editor.android.database.ResourceDatabase;
import com.belvemex.photo.editor.android.database.flow.FlowEntity;
import com.belvemex.photo.editor.android.download.ActivityDownloadCallback;
import com.belvemex.photo.editor.android.download.ResourceCleaner;
import com.belvemex.photo.editor.android.edit.type.FlowKind;
import com.belvemex.photo.editor.android.store.http.FlowTypeResolver;
import com.belvemex.photo.editor.android.store.http.StateChangeListener;
import com.belvemex.photo.editor.android.store.http.StoreStateListener;
import com.bumptech.glide.Glide;
import com.liulishuo.filedownloader.BaseDownloadTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The flows of the home grid, after an optional header. A flow shows its preview and name; its
 * button downloads the material (showing the progress) or, once installed, applies it. A tap on
 * the flow opens its detail.
 */
public class FlowAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements StateChangeListener {

    private static final int TYPE_HEADER = 0;
    private static final int TYPE_FLOW = 1;

    private final Activity activity;
    /**
     * Kept by reference, so the caller's later changes to the list show up after the next notify
     * call.
     */
    private final ArrayList<FlowEntity> flows;
    private final StoreStateListener listener;
    /**
     * Maps a package name to its download percent. While a key is present the row shows the
     * percentage and ignores taps on its button; StateChange removes the key.
     */
    private final Map<String, Integer> progress = new HashMap<>();
    private View headerView;

    public FlowAdapter(Activity activity, ArrayList<FlowEntity> flows, StoreStateListener listener) {
        this.activity = activity;
        this.flows = flows;
        this.listener = listener;
    }

    public void addHeaderView(View headerView) {
        this.headerView = headerView;
        notifyDataSetChanged();
    }

    /**
     * 1 with a header and 0 without, so position equals flow index plus offset; for example, with
     * a header, flow 2 sits at position 3.
     */
    private int offset() {
        return headerView == null ? 0 : 1;
    }

    @Override
    public int getItemViewType(int position) {
        return position < offset() ? TYPE_HEADER : TYPE_FLOW;
    }

    @Override
    public int getItemCount() {
        return flows.size() + offset();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            // The header row wraps the single stored headerView.
            return new RecyclerView.ViewHolder(headerView) {
            };
        }
        return new FlowHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.flow_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Header rows need no binding; flow rows map back to the list by subtracting the offset.
        if (holder instanceof FlowHolder) {
            ((FlowHolder) holder).bind(flows.get(position - offset()));
        }
    }

    @Override
    public void StateChange(String pkg, boolean download) {
        // The progress entry is removed even when no row matches, so the button falls back to
        // apply or download at the next bind; the download flag is not read.
        progress.remove(pkg);
        for (int i = 0; i < flows.size(); i++) {
            // Every matching row is refreshed, so duplicate packages all update; a null package
            // matches none.
            if (pkg != null && pkg.equals(flows.get(i).getPackageName())) {
                notifyItemChanged(i + offset());
            }
        }
    }

    private void download(final FlowEntity entity) {
        final String pkg = entity.getPackageName();
        // Storing 0 before the request shows 0% at once and blocks a second tap while the task
        // starts.
        progress.put(pkg, 0);
        notifyDataSetChanged();
        // The material kind passed to the download comes from the group id through
        // FlowTypeResolver.
        ResourceCleaner.getInstance().download(FlowTypeResolver.resolve(entity.getGroupId()),
                entity.getKeyword(), entity.getGroupId(), new ActivityDownloadCallback(activity) {
                    @Override
                    public void onProgress(BaseDownloadTask task, int percent) {
                        progress.put(pkg, percent);
                        notifyDataSetChanged();
                    }

                    @Override
                    public void onCompleted(BaseDownloadTask task) {
                        // The install event refreshes the flow through StateChange.
                    }

                    @Override
                    public void onError(BaseDownloadTask task, Throwable e) {
                        // Reuses the install-event path to drop the progress and redraw the row
                        // with its label from before the download.
                        StateChange(pkg, true);
                    }
                });
    }

    class FlowHolder extends RecyclerView.ViewHolder {

        private final ImageView preview;
        private final TextView name;
        private final TextView action;

        FlowHolder(View itemView) {
            super(itemView);
            preview = itemView.findViewById(R.id.flow_preview);
            name = itemView.findViewById(R.id.flow_name);
            action = itemView.findViewById(R.id.flow_action);
        }

        void bind(final FlowEntity entity) {
            Glide.with(activity).load(entity.getImageUrl()).into(preview);
            name.setText(entity.getKeyword());
            // Read at bind time and captured by the click listener, so the click uses this install
            // state until the row is bound again.
            final boolean installed = ResourceDatabase.isInstalled(entity.getPackageName());
            Integer percent = progress.get(entity.getPackageName());
            if (percent != null) {
                action.setText(activity.getString(R.string.flow_progress, percent));
            } else {
                action.setText(installed ? R.string.flow_apply : R.string.flow_download);
            }
            action.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps are ignored while this package is downloading.
                    if (progress.containsKey(entity.getPackageName())) {
                        return;
                    }
                    // Filters install through the apply dialog that applying them opens.
                    if (installed || entity.getResource() == null
                            || FlowTypeResolver.resolve(entity.getGroupId()) == FlowKind.FILTER) {
                        // Installed materials, flows without a resource and filters go to
                        // onFlowApply; only the rest are downloaded here.
                        listener.onFlowApply(entity);
                    } else {
                        download(entity);
                    }
                }
            });
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onFlowDetail(entity);
                }
            });
        }
    }
}
