/*
 * Adapter that puts a list of header views in front of another adapter's rows. Positions below
 * headers.size() are headers. Later positions are shifted down by that count and passed to the
 * inner adapter for view type, creation and binding.
 */
package com.app.common.ui.widget.recycler.base.wrapper;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows header views above the rows of the adapter it wraps.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class HeaderRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int HEADER_TYPE_BASE = 100000;
    private final RecyclerView.Adapter inner;
    private final List<View> headers = new ArrayList<>();

    public HeaderRecyclerAdapter(RecyclerView.Adapter inner) {
        this.inner = inner;
    }

    public void addHeaderView(View view) {
        headers.add(view);
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        if (position < headers.size()) {
            // Each header gets its own view type, so a holder made for one header is never reused
            // for another. With two headers, positions 0 and 1 get types 100000 and 100001, and
            // position 2 maps to inner position 0.
            return HEADER_TYPE_BASE + position;
        }
        return inner.getItemViewType(position - headers.size());
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType >= HEADER_TYPE_BASE && viewType < HEADER_TYPE_BASE + headers.size()) {
            View header = headers.get(viewType - HEADER_TYPE_BASE);
            // A view can have only one parent, so the header is removed from any earlier parent
            // before it goes into a new holder.
            if (header.getParent() instanceof ViewGroup) {
                ((ViewGroup) header.getParent()).removeView(header);
            }
            return new RecyclerView.ViewHolder(header) {
            };
        }
        return inner.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Header holders need no binding, so only inner rows are bound, using the shifted
        // position.
        if (position >= headers.size()) {
            inner.onBindViewHolder(holder, position - headers.size());
        }
    }

    @Override
    public int getItemCount() {
        return headers.size() + inner.getItemCount();
    }
}
