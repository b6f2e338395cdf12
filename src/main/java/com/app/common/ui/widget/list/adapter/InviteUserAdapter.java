/*
 * Shows invite notices in a RecyclerView: each InviteUsers item fills the tv_content text of the
 * shared dress_common_item_content row with the inviter's nickname and gold.
 */
package com.app.common.ui.widget.list.adapter;

import android.content.Context;

import com.evvenia.common.R;
import com.evvenia.common.bean.InviteUsers;

import java.util.List;

import app.syvinex.common.widget.recycler.adapter.base.BaseRecyclerAdapter;
import app.syvinex.common.widget.recycler.adapter.base.holder.RecyclerViewHolder;

/**
 * Rows of the invite notices ticker, one line per inviter and the gold they earned.
 */
public class InviteUserAdapter extends BaseRecyclerAdapter<InviteUsers> {

    public InviteUserAdapter(Context context, List<InviteUsers> items) {
        super(context, R.layout.dress_common_item_content, items);
    }

    @Override
    public void convert(RecyclerViewHolder holder, InviteUsers item, int position) {
        // The line is built by string concatenation, so a null nickname or gold value shows as
        // "null" in the row.
        holder.setText(R.id.tv_content, item.getNickname() + " 邀请好友获得 " + item.getGold() + " 金币");
    }
}
