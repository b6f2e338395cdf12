/*
 * Shows one suit's detail screen. initData reads an int id from the launching intent, styles the
 * title bar, binds the views, then requests that suit's info behind a loading dialog. On success
 * the background bitmap is loaded through Glide and stretched to the screen width with its aspect
 * ratio kept. The commit area is revealed once that image is placed, and the price texts are
 * filled from the response. The response is kept in suitInfo, and the commit button later reads it
 * to open the buy dialog with the suit's id and props.
 */
package com.evvenia.welfare;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.evvenia.common.BaseActivity;
import com.evvenia.common.bean.NewSuitInfo;
import com.evvenia.common.http.bean.BaseResponse;

import app.base.AppConstants;
import app.http.ApiService;
import app.http.ApiCallback;
import app.util.Logger;
import app.util.AppContextUtils;
import app.util.ToastUtils;
import app.dialog.BottomBuySuitDialog;
import app.dialog.DialogHelper;

import java.util.List;

/**
 * desc:近期上新
 */
@Route(path = "/welfare/NewRecently")
public class NewRecentlyActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Log tag built from the app-wide prefix plus the class name, used for the debug lines below.
     */
    public static final String TAG = AppConstants.TAG_PREFIX + NewRecentlyActivity.class.getSimpleName();

    public AppCompatImageView bgImageView;
    public ConstraintLayout commitLayout;

    public AppCompatTextView nowPriceText;
    public AppCompatTextView originPriceText;

    /**
     * Response data from loadSuitInfo, assigned only in its success callback; both
     * updatePriceViews and showPropsDialog read it.
     */
    public NewSuitInfo suitInfo;

    @Override
    public int getLayoutId() {
        return R.layout.dress_welfare_activity_new_recently;
    }

    @Override
    public boolean showTitleBar() {
        // Keeps the base class's title bar, which initViews then recolors and titles.
        return true;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The suit id arrives under this extra key; without it the default -1 is still sent on to
        // the server as the string "-1".
        int id = getIntent().getIntExtra("JUMP_2_NewRecentlyActivity_id", -1);
        Logger.debug(TAG, "收到的id = " + id);

        // Views must be bound before loadSuitInfo, because its success callback writes to
        // bgImageView, commitLayout and the price texts.
        initViews();

        loadSuitInfo(id);
    }

    @Override
    public void onClick(View view) {
        // Only the commit image opens the dialog; initViews registers this listener on that one
        // view.
        if (view.getId() == R.id.iv_commit) {
            showPropsDialog();
        }
    }

    private void showPropsDialog() {
        List<NewSuitInfo.PropsBean> props = suitInfo.getProps();
        // The bottom buy dialog gets the suit's id and its props list taken from the last
        // successful load.
        new BottomBuySuitDialog(this, suitInfo.getId(), props).show();
    }

    private void updatePriceViews() {
        try {
            // Concatenating with an empty string turns each price into its plain string form, e.g.
            // 120 becomes "120".
            nowPriceText.setText("" + suitInfo.getPrice_now());
            originPriceText.setText("" + suitInfo.getPrice_origin());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void loadSuitInfo(int id) {
        // Both callbacks dismiss this loading dialog, so it closes whether the request succeeds or
        // fails.
        DialogHelper.showLoadingDialog(this);

        ApiService.getNewSuitInfo("" + id, new ApiCallback<BaseResponse<NewSuitInfo>>() {
            @Override
            public void onError(BaseResponse error) {
                DialogHelper.dismissLoading();
                ToastUtils.showShort("failed:" + error.getMessage());
            }

            @Override
            public void onSuccess(BaseResponse<NewSuitInfo> res) {
                DialogHelper.dismissLoading();

                // If the background view is not bound, the image load, the suitInfo assignment and
                // the price update are all skipped.
                if (bgImageView != null) {
                    Glide.with(NewRecentlyActivity.this)
                            .asBitmap()
                            .load(res.getData().getBg_image_url())
                            .into(new SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                    try {
                                        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) bgImageView.getLayoutParams();
                                        // Height is screen width times the bitmap's
                                        // height-to-width ratio; multiplying by 1.0f forces float
                                        // division. Example: a 1080 px wide screen and a 750x1500
                                        // bitmap give 1080 * (1500 / 750.0) = 2160 px.
                                        layoutParams.height = (int) (AppContextUtils.getScreenWidth() * (resource.getHeight() / (resource.getWidth() * 1.0f)));
                                        bgImageView.setLayoutParams(layoutParams);
                                        bgImageView.setImageBitmap(resource);

                                        // The commit area only appears after the image is in
                                        // place, so the button shows together with the artwork.
                                        if (commitLayout != null)
                                            commitLayout.setVisibility(View.VISIBLE);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });

                    // This runs as soon as the Glide request is issued, not when the bitmap
                    // arrives, so the prices can appear before the image.
                    NewRecentlyActivity.this.suitInfo = res.getData();
                    updatePriceViews();
                }
            }
        });
    }

    private void initViews() {
        // Styles the shared title bar: pink background, white back arrow, white title text.
        getTitleBar().getTitleBarBg().setBackgroundResource(R.color.color_FF55AD);
        getTitleBar().getTitleBarLeftImageView().setImageResource(R.drawable.ic_common_back_white);
        TextView titleTextView = getTitleBar().getTitleBarTitleTextView();
        titleTextView.setTextColor(getResources().getColor(R.color.color_FFFFFFFF));
        titleTextView.setText("近期上新");

        bgImageView = findViewById(R.id.iv_bg);
        commitLayout = findViewById(R.id.cl_commit);

        findViewById(R.id.iv_commit).setOnClickListener(this);

        nowPriceText = findViewById(R.id.tv_gold_now_count);
        originPriceText = findViewById(R.id.tv_gold_old_count);
    }
}
