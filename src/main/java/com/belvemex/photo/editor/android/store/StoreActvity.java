/*
 * Shows and installs the downloadable materials of one kind. onCreate builds a list adapter over
 * the shared flows list and progress map, then asks StoreHttpUtils for the flows. onFlowsLoaded
 * keeps those of the type passed in by startActivityForResult. A tap starts a download whose
 * callbacks update progress and rebind the list, and completion ends the activity through
 * finishInstalled. The progress map also guards against starting the same package twice.
 */
package com.belvemex.photo.editor.android.store;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.belvemex.photo.editor.android.R;
import com.belvemex.photo.editor.android.base.BaseActivity;
import com.belvemex.photo.editor.android.database.flow.CachedResult;
import com.belvemex.photo.editor.android.database.flow.FlowEntity;
import com.belvemex.photo.editor.android.database.flow.FlowLoader;
import com.belvemex.photo.editor.android.download.ActivityDownloadCallback;
import com.belvemex.photo.editor.android.download.ResourceCleaner;
import com.belvemex.photo.editor.android.store.http.FlowLoadCallback;
import com.belvemex.photo.editor.android.store.http.FlowTypeResolver;
import com.belvemex.photo.editor.android.store.http.StoreHttpUtils;
import com.bumptech.glide.Glide;
import com.liulishuo.filedownloader.BaseDownloadTask;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The store of one material kind (a flow_type, FlowKind's value): the store server's flows of that
 * kind with name and preview. A tap downloads and installs a flow, its progress showing on the item;
 * once one is installed the store finishes with RESULT_OK and its package under EXTRA_PACKAGE.
 */
public class StoreActvity extends BaseActivity implements FlowLoadCallback {

    /**
     * The result's installed package; the key HomeActivity reads a package under.
     */
    public static final String EXTRA_PACKAGE = "extra_artyle_pkgname";
    /**
     * The intent key for the flow_type: startActivityForResult writes it, and onFlowsLoaded reads
     * it, falling back to 0 when it is missing.
     */
    private static final String EXTRA_TYPE = "type";

    /**
     * Filled only by onFlowsLoaded. The adapter reads it by position, so every change is followed
     * by notifyDataSetChanged.
     */
    private final List<FlowEntity> flows = new ArrayList<>();
    /**
     * The percent of each package being downloaded.
     */
    private final Map<String, Integer> progress = new HashMap<>();
    private RecyclerView.Adapter<RecyclerView.ViewHolder> adapter;

    /**
     * The type goes into the intent under EXTRA_TYPE; the result comes back to the caller's
     * onActivityResult with requestCode.
     */
    public static void startActivityForResult(Activity activity, int requestCode, int type) {
        activity.startActivityForResult(new Intent(activity, StoreActvity.class).putExtra(EXTRA_TYPE, type), requestCode);
    }

    /**
     * Finishes the activity with RESULT_OK and the installed package.
     */
    public static void finishInstalled(Activity activity, String packageName) {
        // Static so that any activity can end itself this way; callers read the package back under
        // EXTRA_PACKAGE.
        activity.setResult(RESULT_OK, new Intent().putExtra(EXTRA_PACKAGE, packageName));
        activity.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.store_activity);
        RecyclerView list = findViewById(R.id.store_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(getLayoutInflater().inflate(R.layout.store_item, parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                final FlowEntity flow = flows.get(position);
                View view = holder.itemView;
                ((TextView) view.findViewById(R.id.store_item_name)).setText(flow.getKeyword());
                Glide.with(StoreActvity.this).load(flow.getImageUrl()).into((ImageView) view.findViewById(R.id.store_item_preview));
                // Label order: installed wins, then a running download's percent (e.g. 40 shows
                // the store_progress text with 40), otherwise the download prompt.
                Integer percent = progress.get(flow.getPackageName());
                ((TextView) view.findViewById(R.id.store_item_state)).setText(flow.isInstalled() ? getString(R.string.store_installed)
                        : percent != null ? getString(R.string.store_progress, percent) : getString(R.string.store_download));
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A tap does nothing for an installed flow or for one whose package is
                        // already in progress, so repeated taps do not start a second download.
                        if (!flow.isInstalled() && !progress.containsKey(flow.getPackageName())) {
                            download(flow);
                        }
                    }
                });
            }

            @Override
            public int getItemCount() {
                return flows.size();
            }
        };
        list.setAdapter(adapter);
        // The weak reference lets this activity be collected while the load is pending.
        StoreHttpUtils.loadData(FlowLoader.FLOWS_PATH, new WeakReference<FlowLoadCallback>(this));
    }

    @Override
    public void onFlowsLoaded(CachedResult result) {
        // On failure the toast shows, but the flows that the result carries are still filtered and
        // listed.
        if (!result.isSuccess()) {
            Toast.makeText(this, R.string.store_load_failed, Toast.LENGTH_SHORT).show();
        }
        int type = getIntent().getIntExtra(EXTRA_TYPE, 0);
        // A flow stands in the list of each of its categories.
        Set<FlowEntity> ofType = new LinkedHashSet<>();
        // The LinkedHashSet drops a flow met again in a later category, as judged by FlowEntity's
        // equals and hashCode, and keeps the order in which flows were first seen.
        for (List<FlowEntity> category : result.getFlows().values()) {
            for (FlowEntity flow : category) {
                if (flow.getFlowType() == type) {
                    ofType.add(flow);
                }
            }
        }
        // The filtered flows are appended to whatever the list already holds.
        flows.addAll(ofType);
        adapter.notifyDataSetChanged();
    }

    private void download(FlowEntity flow) {
        final String packageName = flow.getPackageName();
        // The entry is set to 0 before any callback arrives, so the item shows 0% at once and
        // further taps on it are ignored.
        progress.put(packageName, 0);
        adapter.notifyDataSetChanged();
        // The material type handed to the download is resolved from the package name, not taken
        // from the intent's type.
        ResourceCleaner.getInstance().download(FlowTypeResolver.resolve(packageName), flow.getKeyword(), packageName, new ActivityDownloadCallback(this) {
            @Override
            public void onProgress(BaseDownloadTask task, int percent) {
                progress.put(packageName, percent);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onCompleted(BaseDownloadTask task) {
                // Completion ends the store at once with RESULT_OK and the package; the progress
                // entry is left as it is because the activity finishes.
                finishInstalled(StoreActvity.this, packageName);
            }

            @Override
            public void onError(BaseDownloadTask task, Throwable e) {
                // Removing the entry restores the download prompt and lets a later tap retry.
                progress.remove(packageName);
                adapter.notifyDataSetChanged();
                Toast.makeText(StoreActvity.this, R.string.store_download_failed, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
