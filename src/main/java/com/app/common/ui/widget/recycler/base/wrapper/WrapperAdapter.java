/*
 * Adapter that stands in for a BaseRecyclerAdapter. While an empty view is set and the inner
 * adapter has no items, it reports one row of type EMPTY_TYPE that shows that view. Otherwise each
 * call passes straight through with the same positions.
 */
package com.app.common.ui.widget.recycler.base.wrapper;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.syvinex.common.widget.recycler.adapter.base.BaseRecyclerAdapter;
import app.syvinex.common.widget.recycler.adapter.base.holder.RecyclerViewHolder;

/**
 * Shows the empty view in place of the rows while the wrapped adapter has none.
 */
public class WrapperAdapter<T> extends RecyclerView.Adapter<RecyclerViewHolder> {
    private static final int EMPTY_TYPE = 100001;
    private final BaseRecyclerAdapter<T> inner;
    private View emptyView;

    public WrapperAdapter(BaseRecyclerAdapter<T> inner) {
        this.inner = inner;
    }

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
        notifyDataSetChanged();
    }

    private boolean showEmpty() {
        // Both conditions are checked on every call, so the empty row comes and goes as the inner
        // item count changes, once this adapter has been notified.
        return emptyView != null && inner.getItemCount() == 0;
    }

    @Override
    public int getItemViewType(int position) {
        return showEmpty() ? EMPTY_TYPE : inner.getItemViewType(position);
    }

    @NonNull
    @Override
    public RecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == EMPTY_TYPE) {
            // A view can be in only one parent, so the empty view is removed from any earlier
            // parent first.
            if (emptyView.getParent() instanceof ViewGroup) {
                ((ViewGroup) emptyView.getParent()).removeView(emptyView);
            }
            return new RecyclerViewHolder(emptyView);
        }
        return inner.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerViewHolder holder, int position) {
        // The empty row needs no binding.
        if (!showEmpty()) {
            inner.onBindViewHolder(holder, position);
        }
    }

    @Override
    public int getItemCount() {
        return showEmpty() ? 1 : inner.getItemCount();
    }
}
