/*
 * Abstract RecyclerView adapter that renders each square post: the author's avatar and nickname, a
 * relative time, text, one image, flower givers and a nested list of comments. convert is the
 * per-row entry point. It fills the plain views, then calls the bind helpers, several of which
 * install click listeners that capture that row's item. Subclasses decide follow, delete and
 * refresh behaviour through three abstract callbacks. Comment lines are built as SpannableStrings
 * whose clickable spans reach back into the adapter through the static getActivity and
 * openCommentDialog helpers to open a comment input dialog.
 */
package app.square.adapter;

import android.app.Activity;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evvenia.common.R;
import com.evvenia.common.bean.SquareListBean;
import com.evvenia.common.widget.image.CircleImageView;

import app.image.loader.ImageLoader;
import e.e.d.w.route.Router;
import app.syvinex.common.widget.recycler.adapter.base.BaseRecyclerAdapter;
import app.syvinex.common.widget.recycler.adapter.base.holder.RecyclerViewHolder;
import app.dialog.ContentInputDialog;
import app.dialog.SendFlowerDialog;
import app.util.AppContextUtils;
import app.util.Logger;
import app.util.TimeUtils;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public abstract class SquareListAdapter extends BaseRecyclerAdapter<SquareListBean> {

    /**
     * Log tag made of a fixed prefix plus the simple class name.
     */
    public final static String TAG = "aaaaa" + SquareListAdapter.class.getSimpleName();

    /**
     * Host for the comment and flower dialogs opened from rows and spans.
     */
    public Activity activity;

    /**
     * The same list reference is also handed to the base constructor.
     */
    public List<SquareListBean> items;

    public int mode;

    public BaseRecyclerAdapter<String> textAdapter;
    public BaseRecyclerAdapter<SquareListBean.CommentsBean> commentAdapter;

    /**
     * Every row is inflated from the personal-space item layout.
     */
    public SquareListAdapter(Activity mActivity, List<SquareListBean> items,int mode) {
        super(mActivity, R.layout.dress_common_item_personal_space, items);
        this.activity = mActivity;
        this.items = items;
        this.mode = mode;
    }

    /**
     * Loads the author's avatar and makes it open that author's personal space through the router.
     */
    private void bindHead(RecyclerViewHolder holder, SquareListBean item) {
        CircleImageView ivHead = holder.getView(R.id.iv_head);
        ImageLoader.with(context).load(item.getOwner().getAvatar()).into(ivHead);
        holder.setOnClickListener(R.id.iv_head, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                // The author id travels under this bundle key.
                bundle.putInt("JUMP_2_personal_space_activity_id", item.getAid());
                Logger.debug(TAG,"发送的id = "+item.getAid());
                Router.openRoute("/personal_space/PersonalSpaceActivity", bundle);
            }
        });
    }

    /**
     * Builds a fresh nested adapter on every bind. Rows with a null or empty comment list hide the
     * nested RecyclerView instead.
     */
    private void bindComments(RecyclerViewHolder holder, SquareListBean item) {
        RecyclerView recyclerView = holder.getView(R.id.rv_content);
        // The comments are copied into a new list, so the nested adapter does not hold the item's
        // own list.
        List<SquareListBean.CommentsBean> mDatas = new ArrayList<>();
        if (item.getComments() != null && item.getComments().size() > 0) {
            mDatas.addAll(item.getComments());
            recyclerView.setVisibility(View.VISIBLE);
            recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
            BaseRecyclerAdapter<SquareListBean.CommentsBean> commentsAdapter = new BaseRecyclerAdapter<SquareListBean.CommentsBean>(context, R.layout.dress_common_item_content, mDatas) {
                @Override
                public void convert(RecyclerViewHolder holder, SquareListBean.CommentsBean item, int position) {
                    TextView textView = holder.getView(R.id.tv_content);
                    SquareListBean.CommentsBean.OwnerBeanX ownerBean = item.getOwner();
                    SquareListBean.CommentsBean.RelationUserBean bean = item.getRelation_user();
                    SpannableString ss;
                    // With no reply target, the line is "nickname:content". For nickname "Ann" and
                    // content "hi", that gives "Ann:hi": the owner span covers 0..3 and the reply
                    // span covers 6-2=4..6.
                    if (bean == null) {
                        String contents = ownerBean.getNickname() + ":" + item.getContent() ;
                        ss = new SpannableString(contents);
                        ss.setSpan(new OwnerNameSpan(item), 0, ownerBean.getNickname().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        ss.setSpan(new ReplySpan(item, getActivity(SquareListAdapter.this)), contents.length() - (item.getContent().length()), contents.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    } else {
                        // The reply form inserts the two-character "回复", hence the +2 offsets.
                        // "Ann回复Bob:hi" has 11 characters: the owner span is 0..3, the relation
                        // span is 5..8 and the reply span is 11-2=9..11.
                        String contents = ownerBean.getNickname() + "回复" + bean.getNickname() + ":" + item.getContent();
                        ss = new SpannableString(contents);
                        ss.setSpan(new OwnerNameSpan(item), 0, ownerBean.getNickname().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        ss.setSpan(new RelationNameSpan(item), ownerBean.getNickname().length() + 2, ownerBean.getNickname().length() + 2 + bean.getNickname().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        ss.setSpan(new ReplySpan(item,getActivity(SquareListAdapter.this)), contents.length() - (item.getContent().length()), contents.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    // Without LinkMovementMethod, the ClickableSpans would draw but never receive
                    // taps.
                    textView.setMovementMethod(LinkMovementMethod.getInstance());
                    textView.setText(ss);
                }
            };
            recyclerView.setAdapter(commentsAdapter);
            commentsAdapter.notifyDataSetChanged();
        } else {
            recyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * One button serves two actions: on other users' posts it follows, on the user's own post
     * (isMyself == 1) it deletes.
     */
    private void bindFocusButton(RecyclerViewHolder holder, SquareListBean item) {
        holder.setOnClickListener(R.id.iv_focus, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (item.getIsMyself() != 1) {
                    onFollowClick(item);
                } else {
                    onDeleteClick(item);
                }
            }
        });
    }
    /**
     * A successful submit calls onCommentSent, so the subclass can refresh the list.
     */
    private void showCommentDialog(String did,String relationAid){
        new ContentInputDialog(activity, did,relationAid) {
            @Override
            public void onSubmitSuccess() {
                onCommentSent();
            }
        }.show();
    }


    private void bindCommentButton(RecyclerViewHolder holder, SquareListBean item) {
        holder.setOnClickListener(R.id.iv_comment, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                    // An empty relationAid opens a top-level comment on the post, while ReplySpan
                    // passes a commenter id instead.
                    openCommentDialog(SquareListAdapter.this, "" + item.getId(), "");
            }
        });
    }

    private void bindFlowerButton(RecyclerViewHolder holder, SquareListBean item) {
        holder.setOnClickListener(R.id.iv_flower, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flower dialog is keyed by the post id.
                new SendFlowerDialog(getActivity(SquareListAdapter.this), "" + item.getId()).show();
            }
        });
    }

    /**
     * Sets the flower icon state and count, and shows up to three giver avatars.
     */
    private void bindFlowers(RecyclerViewHolder holder, SquareListBean item) {
        // The user cannot send flowers to their own post.
        holder.setVisible(R.id.iv_flower, item.getIsMyself() != 1);
        // Black icon means not yet given by the current user; any non-zero value shows red.
        if (item.getIs_me_had_give() == 0) {
            holder.setImageResource(R.id.iv_flower, R.drawable.ic_common_flower_black);
        } else {
            holder.setImageResource(R.id.iv_flower, R.drawable.ic_common_flower_red);
        }
        // The count text is still set when hidden, so a zero count only affects visibility.
        holder.setVisible(R.id.tv_flower_count, item.getFlower_sum_count() > 0);
        holder.setText(R.id.tv_flower_count, "等送了" + item.getFlower_sum_count() + "朵送花");

        // Avatar slots follow the size of the giver list: 0 hides all three, 1 and 2 show that
        // many, and 3 or more show only the first three givers.
        if (item.getFlowers() == null || item.getFlowers().size() < 1) {
            holder.setVisible(R.id.iv_send_flow_one, false);
            holder.setVisible(R.id.iv_send_flow_two, false);
            holder.setVisible(R.id.iv_send_flow_three, false);
        }else {
            if (item.getFlowers() != null && item.getFlowers().size() == 1) {
                holder.setVisible(R.id.iv_send_flow_one, true);
                holder.setVisible(R.id.iv_send_flow_two, false);
                holder.setVisible(R.id.iv_send_flow_three, false);
                CircleImageView flowOne = holder.getView(R.id.iv_send_flow_one);
                ImageLoader.with(context).load(item.getFlowers().get(0).getOwner().getAvatar()).into(flowOne);
            } else if (item.getFlowers() != null && item.getFlowers().size() == 2) {
                holder.setVisible(R.id.iv_send_flow_one, true);
                holder.setVisible(R.id.iv_send_flow_two, true);
                holder.setVisible(R.id.iv_send_flow_three, false);
                CircleImageView flowOne = holder.getView(R.id.iv_send_flow_one);
                ImageLoader.with(context).load(item.getFlowers().get(0).getOwner().getAvatar()).into(flowOne);
                CircleImageView flowTwo = holder.getView(R.id.iv_send_flow_two);
                ImageLoader.with(context).load(item.getFlowers().get(1).getOwner().getAvatar()).into(flowTwo);
            } else if (item.getFlowers() != null && item.getFlowers().size() >= 3) {
                holder.setVisible(R.id.iv_send_flow_one, true);
                holder.setVisible(R.id.iv_send_flow_two, true);
                holder.setVisible(R.id.iv_send_flow_three, true);
                CircleImageView flowOne = holder.getView(R.id.iv_send_flow_one);
                ImageLoader.with(context).load(item.getFlowers().get(0).getOwner().getAvatar()).into(flowOne);
                CircleImageView flowTwo = holder.getView(R.id.iv_send_flow_two);
                ImageLoader.with(context).load(item.getFlowers().get(1).getOwner().getAvatar()).into(flowTwo);
                CircleImageView flowThree = holder.getView(R.id.iv_send_flow_three);
                ImageLoader.with(context).load(item.getFlowers().get(2).getOwner().getAvatar()).into(flowThree);
            }
        }
    }


    /**
     * Fills one post row; the same holder may be rebound to another item, so each call resets
     * visibility and images for every view it touches.
     */
    @Override
    public void convert(RecyclerViewHolder holder, SquareListBean item, int pos) {
        bindHead(holder, item);
        holder.setText(R.id.tv_nick, item.getOwner().getNickname());
        holder.setText(R.id.tv_time, TimeUtils.formatRelativeTime(item.getCreated_at()));
        // The focus/delete button only appears for posts whose circle type is exactly "quanquan".
        holder.setVisible(R.id.iv_focus, item.getCircle_type().equals("quanquan"));


        // Relation status 3 shows the mutual-follow icon, 1 the followed icon, and any other value
        // the follow icon. Own posts show the delete icon instead.
        if (item.getIsMyself() != 1) {
            if (item.getOwner().getRelation_status() == 3) {
                holder.setImageResource(R.id.iv_focus, R.drawable.ic_common_attention_list_attentioned_each);
            } else if (item.getOwner().getRelation_status() == 1) {
                holder.setImageResource(R.id.iv_focus, R.drawable.ic_common_attention_list_attentioned);
            } else {
                holder.setImageResource(R.id.iv_focus, R.drawable.ic_common_attention_list_attention);
            }
        } else {
            holder.setImageResource(R.id.iv_focus, R.drawable.ic_common_circle_delete);
        }
        holder.setVisible(R.id.tv_content, !TextUtils.isEmpty(item.getContent()));
        holder.setText(R.id.tv_content, item.getContent());
        // The image view is visible only for a non-empty value starting with "http", yet the load
        // below is issued in either case.
        holder.setVisible(R.id.iv_image, !item.getImages().isEmpty() && item.getImages().startsWith("http"));
        CircleImageView iv_image = holder.getView(R.id.iv_image);
        ImageLoader.with(context).load(item.getImages()).into(iv_image);
        bindFlowers(holder,item);
        bindExtra(holder, item);
        bindFlowerButton(holder, item);
        bindCommentButton(holder, item);
        holder.setVisible(R.id.tv_comment_count, item.getComments() != null && item.getComments().size() > 0);
        // Null comments count as zero, for example "共0条评论", though that label is hidden above.
        holder.setText(R.id.tv_comment_count, "共" + (item.getComments() != null ? item.getComments().size() : 0) + "条评论");
        bindComments(holder, item);
        bindFocusButton(holder, item);
    }

    private void bindExtra(RecyclerViewHolder holder, SquareListBean item) {

    }

    /**
     * Called from the focus button on posts that are not the user's own.
     */
    public abstract void onFollowClick(SquareListBean item);
    /**
     * Called after the comment dialog reports a successful submit.
     */
    public abstract void onCommentSent();
    /**
     * Called from the focus button on the user's own post.
     */
    public abstract void onDeleteClick(SquareListBean item);

    /**
     * An inner class, so a click can reach the enclosing adapter's dialog helper. The stored
     * activity is not used by onClick.
     */
    public class ReplySpan extends ClickableSpan {

        public SquareListBean.CommentsBean comment;
        public Activity activity;

        public ReplySpan(SquareListBean.CommentsBean commentsBean, Activity activity) {
            this.comment = commentsBean;
            this.activity = activity;
        }

        @Override
        public void onClick(@NotNull View view) {
            // The reply targets the comment's did, with the commenter's aid as the relation, so
            // the new comment is addressed to that commenter.
            openCommentDialog(SquareListAdapter.this, "" + comment.getDid(), "" + comment.getAid());
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            super.updateDrawState(ds);
            // Content text is drawn in the plain text colour, without an underline, so it does not
            // look like a link.
            ds.setColor(AppContextUtils.getResources().getColor(R.color.color_333333));
            ds.setUnderlineText(false);//去除下划线
        }
    }

    /**
     * Colours the replied-to nickname; taps are consumed but do nothing.
     */
    public static class RelationNameSpan extends ClickableSpan {

        public SquareListBean.CommentsBean comment;

        public RelationNameSpan(SquareListBean.CommentsBean commentsBean) {
            this.comment = commentsBean;
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            super.updateDrawState(ds);
            ds.setColor(AppContextUtils.getResources().getColor(R.color.color_FF3098));
            ds.setUnderlineText(false);//去除下划线
        }

        @Override
        public void onClick(@NotNull View view) {

        }
    }

    /**
     * Colours the commenter's nickname; taps are consumed but do nothing.
     */
    public static class OwnerNameSpan extends ClickableSpan {

        public SquareListBean.CommentsBean comment;

        public OwnerNameSpan(SquareListBean.CommentsBean commentsBean) {
            this.comment = commentsBean;
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            super.updateDrawState(ds);
            ds.setColor(AppContextUtils.getResources().getColor(R.color.color_FF3098));
            ds.setUnderlineText(false);//去除下划线
        }

        @Override
        public void onClick(@NotNull View view) {
        }
    }
    /**
     * Gives the anonymous nested adapter and the spans access to the outer adapter's Activity.
     */
    public static Activity getActivity(SquareListAdapter adapter) {
        return adapter.activity;
    }
    /**
     * Routes both row and span clicks into the adapter's private showCommentDialog, so every
     * comment submit ends in onCommentSent.
     */
    public static void openCommentDialog(SquareListAdapter adapter,String did,String relationAid) {
        adapter.showCommentDialog(did,relationAid);
    }
}
