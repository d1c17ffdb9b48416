/*
 * Wraps a horizontal RecyclerView that shows a list of FlowEntity items through a FlowAdapter. It
 * forwards download state changes to that adapter so the row's items can update. The row exists
 * from construction, but it has content only after setData.
 */
package com.belvemex.photo.editor.android.main.view;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.belvemex.photo.editor.android.database.flow.FlowEntity;
import com.belvemex.photo.editor.android.main.adapter.FlowAdapter;
import com.belvemex.photo.editor.android.main.home.HomeFragment;
import com.belvemex.photo.editor.android.store.http.StateChangeListener;

import java.util.ArrayList;

/**
 * Header of the home grid: the banner flows in one horizontal row, each as a grid flow.
 */
public class HomeBannerHeaderView extends FrameLayout implements StateChangeListener {

    private final Activity activity;
    private final HomeFragment fragment;
    private final RecyclerView row;
    private FlowAdapter adapter;

    public HomeBannerHeaderView(Activity activity, HomeFragment fragment) {
        super(activity);
        this.activity = activity;
        this.fragment = fragment;
        // The header is sized as an item of a RecyclerView, with the full width and the height of
        // its content, so it must be given RecyclerView layout params.
        setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        row = new RecyclerView(activity);
        row.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        addView(row, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setData(ArrayList<FlowEntity> flows) {
        // Each call builds a new FlowAdapter over the given list and replaces the previous one in
        // the row.
        adapter = new FlowAdapter(activity, flows, fragment);
        row.setAdapter(adapter);
    }

    @Override
    public void StateChange(String pkg, boolean download) {
        // Until setData has run there is no adapter, and state changes are ignored.
        if (adapter != null) {
            adapter.StateChange(pkg, download);
        }
    }
}
