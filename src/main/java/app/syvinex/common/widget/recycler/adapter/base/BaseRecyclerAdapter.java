/*
 * Base adapter for lists with one row layout. Every row is inflated from the layout id given to
 * the constructor, and binding is passed to convert() with the item at that row's position.
 */
package app.syvinex.common.widget.recycler.adapter.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.syvinex.common.widget.recycler.adapter.base.holder.RecyclerViewHolder;

/**
 * One item layout for every row; subclasses bind each item in convert().
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerViewHolder> {
    protected Context context;
    /**
     * The caller's list is kept by reference, not copied, so changes the caller makes to it show
     * up after a notify call.
     */
    protected List<T> items;
    private final int layoutId;

    public BaseRecyclerAdapter(Context context, @LayoutRes int layoutId, List<T> items) {
        this.context = context;
        this.layoutId = layoutId;
        this.items = items;
    }

    public abstract void convert(RecyclerViewHolder holder, T item, int position);

    @NonNull
    @Override
    public RecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false: the parent supplies the layout params, but the RecyclerView
        // attaches the row itself.
        return new RecyclerViewHolder(LayoutInflater.from(context).inflate(layoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerViewHolder holder, int position) {
        convert(holder, items.get(position), position);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty instead of failing.
        return items == null ? 0 : items.size();
    }
}
