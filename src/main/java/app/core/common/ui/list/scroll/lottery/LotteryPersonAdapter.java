/*
 * Shows lottery winners in a RecyclerView: each LotteryPersonBean fills the tv_content text of the
 * shared dress_common_item_content row with the winner's nickname and the amount from getNum().
 */
package app.core.common.ui.list.scroll.lottery;

import android.content.Context;

import com.evvenia.common.R;
import com.evvenia.common.bean.LotteryPersonBean;

import java.util.List;

import app.syvinex.common.widget.recycler.adapter.base.BaseRecyclerAdapter;
import app.syvinex.common.widget.recycler.adapter.base.holder.RecyclerViewHolder;

/**
 * Rows of the scratch-card winners ticker, one line per winner and the gold they won.
 */
public class LotteryPersonAdapter extends BaseRecyclerAdapter<LotteryPersonBean> {

    public LotteryPersonAdapter(Context context, List<LotteryPersonBean> items) {
        super(context, R.layout.dress_common_item_content, items);
    }

    @Override
    public void convert(RecyclerViewHolder holder, LotteryPersonBean item, int position) {
        // The line is built by string concatenation, so a null nickname or amount shows as the
        // text "null" instead of failing.
        holder.setText(R.id.tv_content, "恭喜 " + item.getNickname() + " 刮中 " + item.getNum() + " 金币");
    }
}
