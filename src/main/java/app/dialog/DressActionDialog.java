/*
 * Bottom sheet with a close icon and three action entries; each entry tap is turned into an
 * ActionType and passed to the subclass's onActionSelected. Only the close icon dismisses, so a
 * subclass that wants the sheet closed after an action must do that itself.
 */
package app.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.evvenia.common.R;

public abstract class DressActionDialog extends BaseDialog implements View.OnClickListener {

    public DressActionDialog(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dress_common_dialog_bottom_dress_action;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        initViews();
    }


    /**
     * Each view is null-checked, so a layout without one of these ids simply loses that entry
     * instead of throwing.
     */
    private void initViews() {
        AppCompatImageView closeView = findViewById(R.id.iv_close);
        if (closeView != null) {
            closeView.setOnClickListener(this);
        }

        AppCompatTextView freeView = findViewById(R.id.tv_dress_free);
        if (freeView != null) {
            freeView.setOnClickListener(this);
        }

        AppCompatTextView releaseView = findViewById(R.id.tv_release_circle);
        if (releaseView != null) {
            releaseView.setOnClickListener(this);
        }

        AppCompatTextView challengeView = findViewById(R.id.tv_dress_challenge);

        if (challengeView != null) {
            challengeView.setOnClickListener(this);
        }
    }

    @Override
    public int getGravity() {
        return Gravity.BOTTOM;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_close) {
            // The isShowing check makes a repeated close tap a no-op.
            if (DressActionDialog.this.isShowing()) {
                DressActionDialog.this.dismiss();
            }
        } else if (id == R.id.tv_dress_free) {
            onActionSelected(ActionType.DressFree);
        } else if (id == R.id.tv_release_circle) {
            onActionSelected(ActionType.ReleaseCircle);
        } else if (id == R.id.tv_dress_challenge) {
            onActionSelected(ActionType.DressChallenge);
        }
    }

    /**
     * Receives DressFree, ReleaseCircle or DressChallenge from the click, while the sheet is still
     * showing.
     */
    public abstract void onActionSelected(ActionType actionType);


    /**
     * titleName is the display label; indexType runs 0 to 2 in declaration order, matching
     * ordinal().
     */
    public enum ActionType {

        DressFree("自由换装", 0),
        ReleaseCircle("发布圈圈", 1),
        DressChallenge("换装挑战", 2);

        public String titleName;
        public int indexType;


        ActionType(String titleName, int indexType) {
            this.titleName = titleName;
            this.indexType = indexType;
        }

        public int getIndexType() {
            return indexType;
        }

        public String getTitleName() {
            return titleName;
        }

        @Override
        public String toString() {
            return "ActionType{" +
                    "titleName='" + titleName + '\'' +
                    ", indexType=" + indexType +
                    '}';
        }
    }
}
