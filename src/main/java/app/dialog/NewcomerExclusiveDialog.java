/*
 * Newcomer offer dialog with buy, more and close images. Buy runs the subclass's onBuyClick and
 * then dismisses. More opens a route without closing, and close dismisses. After any click, the
 * current time is saved through SharedPrefs.
 */
package app.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.evvenia.common.R;

import app.util.SharedPrefs;
import e.e.d.w.route.Router;

import java.util.Date;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**.
 * 新手专享
 */
public abstract class NewcomerExclusiveDialog extends BaseDialog implements View.OnClickListener {

    public AppCompatImageView          buyView;

    public AppCompatImageView          moreView;

    public AppCompatImageView          closeView;

    public NewcomerExclusiveDialog(@NotNull Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dress_common_dialog_center_newcomer_exc;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        buyView = findViewById(R.id.iv_buy);
        moreView = findViewById(R.id.iv_more);
        closeView = findViewById(R.id.iv_close);

        if (null != buyView) {
            buyView.setOnClickListener(this);
        }

        if (null != moreView) {
            moreView.setOnClickListener(this);
        }

        if (null != closeView) {
            closeView.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(@Nullable View v) {
        // The id is boxed so a null view can be handled: with v null, no branch matches and only
        // the time is saved.
        Integer id = null;
        if (null != v) {
            id = v.getId();
        }

        if (id == null || id != R.id.iv_buy) {
            if (id == null || id != R.id.iv_more) {
                if (id != null && id == R.id.iv_close) {
                    dismiss();
                }
            } else {
                // The dialog stays open behind the opened route.
                Router.openRoute("/welfare/NewcomerExclusiveActivity");
            }
        } else {
            onBuyClick();
            dismiss();
        }

        // Runs after every branch, so buy, more and close clicks all save the time.
        SharedPrefs.setNotShowNewcomerTime(new Date());
    }

    public abstract void onBuyClick();
}
