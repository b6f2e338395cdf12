/*
 * Bottom dialog listing items of any type in a vertical RecyclerView, with an optional title and a
 * cancel entry. The subclass fills each row in bindItem and handles taps in onItemClick; initView
 * wires both into a BaseRecyclerAdapter built over the items list given to the constructor.
 * Tapping a row's title view dismisses the dialog first and then reports that row's item.
 */
package app.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evvenia.common.R;

import app.syvinex.common.widget.recycler.adapter.base.BaseRecyclerAdapter;
import app.syvinex.common.widget.recycler.adapter.base.holder.RecyclerViewHolder;

import java.util.List;

public abstract class ListDialog<T> extends BaseDialog {

    public TextView titleView;
    public List<T> items;

    public ListDialog(Context context, List<T> items) {
        super(context);
        this.items = items;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dress_common_dialog_bottom_list;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        this.titleView = findViewById(R.id.tv_bottom_dialog_title);
        RecyclerView recyclerView = findViewById(R.id.rv);
        if (recyclerView != null) {
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
            BaseRecyclerAdapter<T> adapter = new BaseRecyclerAdapter<T>(getContext(), R.layout.dress_common_item_dialog_bottom, items) {
                @Override
                public void convert(RecyclerViewHolder holder, T t, int position) {
                    bindItem(holder, t, position);
                    // Only the title view inside each row gets the click listener here, not the
                    // whole row.
                    holder.setOnClickListener(R.id.tv_bottom_dialog_item_title, v -> {
                        // Dismissing before onItemClick means the hook runs with the dialog
                        // already closed.
                        if (ListDialog.this.isShowing()) {
                            ListDialog.this.dismiss();
                        }
                        onItemClick(t);
                    });
                }
            };
            recyclerView.setAdapter(adapter);
        }

        View cancelView = findViewById(R.id.tv_cancel);
        if (cancelView != null) {
            cancelView.setOnClickListener(v -> {
                if (ListDialog.this.isShowing()) {
                    ListDialog.this.dismiss();
                }
            });
        }
    }

    public void setTitle(String title) {
        if (title != null) {
            // titleView is set only in initView, so this must be called after the dialog is
            // created; a null title hides the title row.
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(title);
        } else {
            titleView.setVisibility(View.GONE);
        }
    }

    @Override
    public int getGravity() {
        return Gravity.BOTTOM;
    }

    public abstract void onItemClick(T t);

    public abstract void bindItem(RecyclerViewHolder holder, T t, int position);
}
