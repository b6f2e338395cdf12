/*
 * Builds a four-column GridLayout of topic labels in code and shows it in a PopupWindow. Each
 * label's click listener first dismisses the popup, then calls the subclass's onTopicSelected with
 * that label's index in the topics list.
 */
package app.modules.common.widget.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evvenia.common.bean.TopicBean;

import java.util.List;

import app.util.AppContextUtils;

/**
 * Drop-down grid of every topic, as wide as the given container; a tap closes it and reports the
 * topic's position through onTopicSelected.
 */
public abstract class TopicPopupWindow extends PopupWindow {

    public TopicPopupWindow(Context context, List<TopicBean> topics, View container) {
        super(context);
        GridLayout grid = new GridLayout(context);
        grid.setColumnCount(4);
        grid.setBackgroundColor(Color.WHITE);
        int padding = AppContextUtils.dp2px(8);
        grid.setPadding(padding, padding, padding, padding);
        for (int i = 0; i < topics.size(); i++) {
            // Copied into a final local so each listener keeps its own index rather than sharing
            // the loop variable.
            final int position = i;
            TextView textView = new TextView(context);
            textView.setText(topics.get(i).getDesc());
            textView.setGravity(Gravity.CENTER);
            textView.setPadding(padding, padding, padding, padding);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    onTopicSelected(position);
                }
            });
            GridLayout.LayoutParams params = new GridLayout.LayoutParams();
            // Width 0 with a column weight of 1 splits the row evenly among the four columns,
            // whatever the length of each label.
            params.width = 0;
            params.columnSpec = GridLayout.spec(GridLayout.UNDEFINED, 1f);
            grid.addView(textView, params);
        }
        setContentView(grid);
        // The container's width is 0 until it has been laid out, so in that case the popup falls
        // back to MATCH_PARENT.
        setWidth(container.getWidth() > 0 ? container.getWidth() : ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // The transparent background drawable together with outside touch lets a tap outside the
        // grid close the popup, and focusable lets the back key close it too.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
        setFocusable(true);
    }

    /**
     * Called with the index of the tapped topic in the list given to the constructor.
     */
    public abstract void onTopicSelected(int position);
}
