/*
 * Bottom sheet asking where a release image should come from: the photo entry reports TYPE_PHOto
 * and the dress entry reports TYPE_DRESS through onSourceSelected, while cancel dismisses. A
 * source tap leaves the sheet open, so the subclass hook decides whether to close it.
 */
package app.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.evvenia.common.R;

public abstract class SelectImageDialog extends BaseDialog implements View.OnClickListener {

    public SelectImageDialog(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dress_common_dialog_bottom_select_release_image;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        initViews();
    }


    /**
     * Null checks let a layout without one of these ids still load, leaving that entry without a
     * listener.
     */
    private void initViews() {
        AppCompatTextView photoView = findViewById(R.id.tv_select_from_photo);
        if (photoView != null) {
            photoView.setOnClickListener(this);
        }

        AppCompatTextView dressView = findViewById(R.id.tv_select_from_dress);
        if (dressView != null) {
            dressView.setOnClickListener(this);
        }

        AppCompatTextView cancelView = findViewById(R.id.tv_cancel);
        if (cancelView != null) {
            cancelView.setOnClickListener(this);
        }
    }

    @Override
    public int getGravity() {
        return Gravity.BOTTOM;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_cancel) {
            // Guarded by isShowing, so a second cancel tap does nothing.
            if (SelectImageDialog.this.isShowing()) {
                SelectImageDialog.this.dismiss();
            }
        } else if (id == R.id.tv_select_from_photo) {
            onSourceSelected(ImageSource.TYPE_PHOto);
        } else if (id == R.id.tv_select_from_dress) {
            onSourceSelected(ImageSource.TYPE_DRESS);
        }
    }

    /**
     * Called from the click while the sheet is still showing.
     */
    public abstract void onSourceSelected(ImageSource source);

    /**
     * typeName is the display label; index is 0 for TYPE_DRESS and 1 for TYPE_PHOto, matching
     * declaration order and ordinal().
     */
    public enum ImageSource {

        TYPE_DRESS("选择装扮好的角色", 0),
        TYPE_PHOto("从相册选择", 1);

        public String typeName;
        public int index;


        ImageSource(String typeName, int index) {
            this.typeName = typeName;
            this.index = index;
        }

        public int getIndex() {
            return index;
        }

        public String getTypeName() {
            return typeName;
        }

        @Override
        public String toString() {
            return "ClickType{" +
                    "typeName='" + typeName + '\'' +
                    ", index=" + index +
                    '}';
        }
    }
}
