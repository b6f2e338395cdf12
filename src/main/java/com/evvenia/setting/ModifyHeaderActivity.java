/*
 * Lets the user pick a new avatar from two three-column grids and uploads the choice through the
 * profile edit call. The "my" grid holds one built-in drawable, and the official grid is filled
 * from the server. initData builds the title bar, wires both grids over the shared lists, then
 * requests the official list. A tap in either grid checks that one entry, unchecks every entry in
 * both lists, previews the image in the large avatar view and records the choice in
 * selectedOfficialIndex. commitHeader later reads that index to decide between sending an official
 * id and sending a photo file. The camera icon leaves this screen for the photo picker instead.
 */
package com.evvenia.setting;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.evvenia.common.BaseActivity;
import com.evvenia.common.bean.MyHeaderBean;
import com.evvenia.common.bean.OfficialHeaderBean;
import com.evvenia.common.bean.UserPersonCenterBean;
import com.evvenia.common.http.bean.BaseResponse;
import com.evvenia.common.widget.image.CircleImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import app.core.common.widget.decoration.GridSpaceDecoration;
import app.syvinex.common.widget.recycler.adapter.base.BaseRecyclerAdapter;
import app.syvinex.common.widget.recycler.adapter.base.holder.RecyclerViewHolder;
import e.e.d.w.route.Router;
import app.http.ApiCallback;
import app.image.util.BitmapUtils;
import app.http.ApiService;
import app.util.AppContextUtils;
import app.util.SharedPrefs;
import app.util.ToastUtils;
import app.dialog.DialogHelper;
import permission.PermissionConstants;
import permission.PermissionManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 更换头像
 */
@Route(path = "/setting/modify_header_activity")
public class ModifyHeaderActivity extends BaseActivity implements View.OnClickListener {
    public static final String TAG = "aaaaa" + ModifyHeaderActivity.class.getSimpleName();
    public CircleImageView avatarImageView;
    public AppCompatTextView myHeaderTextView;
    public AppCompatTextView officialHeaderTextView;
    public AppCompatTextView commitButton;
    /**
     * Filled only from the server response. The official grid's adapter reads this same list, so
     * it is changed in place and followed by a notify rather than replaced.
     */
    public List<OfficialHeaderBean> officialHeaders = new ArrayList<>();
    public BaseRecyclerAdapter officialAdapter;
    /**
     * Holds the single entry added in initViews, whose id is a drawable resource id; commitHeader
     * decodes that resource into the uploaded photo.
     */
    public List<MyHeaderBean> myHeaders = new ArrayList<>();
    public BaseRecyclerAdapter myAdapter;
    /**
     * A tap in the official grid sets this index, and a tap in the "my" grid sets -1. Until then it
     * stays 0, so committing sends the first official header. It indexes officialHeaders at the
     * moment of commit.
     */
    public int selectedOfficialIndex;

    @Override
    public boolean showTitleBar() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dress_setting_activity_modify_header;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        initTitleBar();
        initViews();
        loadOfficialHeaders();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.commit) {
            commitHeader();
        }
    }

    /**
     * 提交数据
     */
    private void commitHeader() {
        // A "my" head has no official id, so it goes up as the photo instead.
        File photo = null;
        // A negative index means the last tap was in the "my" grid. Taps keep at most one entry
        // checked, so the loop finds that one, decodes its drawable to a bitmap and writes it to a
        // file that goes up as the avatar.
        if (selectedOfficialIndex < 0) {
            for (MyHeaderBean header : myHeaders) {
                if (header.isChecked()) {
                    photo = BitmapUtils.saveBitmapToHeaderFile(BitmapFactory.decodeResource(getResources(), header.getId()));
                }
            }
        } else if (selectedOfficialIndex >= officialHeaders.size()) { // the official heads did not load
            ToastUtils.showShort("修改失败，尚未选择头像");
            return;
        }
        // The dialog is dismissed in both callbacks, and success also closes the screen, so the
        // user returns only once the server has accepted the change.
        DialogHelper.showLoadingDialog(this);
        // Only the official header's id, as a string, or the photo carries a value. The other
        // fields are empty strings.
        ApiService.editProfile("", "", "",
                "", "", "", selectedOfficialIndex < 0 ? "" : officialHeaders.get(selectedOfficialIndex).getId()+"","", photo,
                new ApiCallback<BaseResponse<UserPersonCenterBean>>() {
                    @Override
                    public void onError(BaseResponse response) {
                        DialogHelper.dismissLoading();
                        ToastUtils.showShort("failed = " + response.toString());
                    }

                    @Override
                    public void onSuccess(BaseResponse<UserPersonCenterBean> response) {
                        DialogHelper.dismissLoading();
                        finish();
                    }
                });
    }

    /**
     * 加载官方头像
     */
    private void loadOfficialHeaders() {
        // Shown before the request and dismissed in either callback, so the dialog covers the grid
        // while it is still empty.
        DialogHelper.showLoadingDialog(this);
        ApiService.getOfficialImageConfig(new ApiCallback<BaseResponse<List<OfficialHeaderBean>>>() {
            @Override
            public void onError(BaseResponse response) {
                DialogHelper.dismissLoading();
                ToastUtils.showShort("failed = " + response.toString());
            }

            @Override
            public void onSuccess(BaseResponse<List<OfficialHeaderBean>> response) {
                DialogHelper.dismissLoading();
                // Cleared first so a repeated load replaces the list instead of appending to it.
                officialHeaders.clear();
                if (response.getData() != null) { // none: the server sends no list
                    officialHeaders.addAll(response.getData());
                }
                // The adapter holds officialHeaders itself, so a notify is enough to redraw the
                // grid with the new entries.
                officialAdapter.notifyDataSetChanged();
            }
        });
    }

    private void initTitleBar() {
        // Restyles the shared title bar for this screen: a background image, a white back arrow, a
        // white title and a visible camera icon on the right.
        getTitleBar().setBackgroundResource(R.drawable.ic_common_modify_header_bg);
        getTitleBar().getTitleBarLeftImageView().setImageResource(R.drawable.ic_common_back_white);
        TextView titleBarTitleTextView = getTitleBar().getTitleBarTitleTextView();
        titleBarTitleTextView.setText("修改头像");
        titleBarTitleTextView.setTextColor(Color.WHITE);
        AppCompatImageView titleBarRightImageView = getTitleBar().getTitleBarRightImageView();
        titleBarRightImageView.setVisibility(View.VISIBLE);
        titleBarRightImageView.setImageResource(R.drawable.ic_common_dress_camera);
        // Tapping the camera asks for the camera permissions. Only a callback result of 0 opens
        // the photo picker route with the flag set, and this screen then closes.
        titleBarRightImageView.setOnClickListener(view -> {
            PermissionManager.requestPermissions(ModifyHeaderActivity.this, result -> {
                if (result == 0) {
                    // 跳转到选择头像照片界面
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("JUMP_2_SelectHeaderPhotoActivity", true);
                    Router.openRoute("/select_photo/select_header_photo_activity", bundle);
                    finish();
                }
            }, PermissionConstants.CAMERA_PERMISSIONS);
        });
    }

    private void initViews() {
        avatarImageView = findViewById(R.id.iv_head);
        // Cached profile from SharedPrefs. If it or its user is absent, the preview starts from
        // the default head drawable, boxed with Integer.valueOf so both ternary branches are
        // objects passed to Glide.
        UserPersonCenterBean userPersonCenterInfo = SharedPrefs.getUserPersonCenterInfo();
        Glide.with(ModifyHeaderActivity.this)
                .asBitmap()
                .load(userPersonCenterInfo != null && userPersonCenterInfo.getUser() != null ? userPersonCenterInfo.getUser().getAvatar() : Integer.valueOf(R.drawable.ic_common_head_login_default))
                .into(avatarImageView);
        myHeaderTextView = findViewById(R.id.tv_header_my);
        RecyclerView myRecyclerView = findViewById(R.id.rv_my);
        officialHeaderTextView = findViewById(R.id.tv_header_official);
        RecyclerView officialRecyclerView = findViewById(R.id.rv_official);
        commitButton = findViewById(R.id.commit);
        commitButton.setOnClickListener(this);
        // The only "my" entry is the same default drawable, and its resource id doubles as its id.
        myHeaders.add(new MyHeaderBean(R.drawable.ic_common_head_login_default));
        GridLayoutManager myLayoutManager = new GridLayoutManager(this, 3);
        // Three columns with 15dp gaps, matching the official grid below.
        myRecyclerView.addItemDecoration(new GridSpaceDecoration(3, AppContextUtils.dp2px(15)));
        myRecyclerView.setLayoutManager(myLayoutManager);
        myRecyclerView.setAdapter(myAdapter = new BaseRecyclerAdapter<MyHeaderBean>(ModifyHeaderActivity.this, R.layout.dress_setting_item_official_header, myHeaders) {
            @Override
            public void convert(RecyclerViewHolder holder, MyHeaderBean item, int position) {
                // item.getId() is a drawable resource id, so Glide loads it as a local resource.
                Glide.with(ModifyHeaderActivity.this)
                        .load(item.getId())
                        .into((CircleImageView) holder.getView(R.id.iv_head));
                if (item.isChecked()) {
                    holder.setChecked(R.id.cb_checked, true);
                } else {
                    holder.setChecked(R.id.cb_checked, false);
                }
                // A new listener is set on every bind and captures that bind's position, so the
                // loop marks only the tapped row as checked.
                holder.setOnClickListener(R.id.iv_head, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        for (int i = 0; i < myHeaders.size(); i++) {
                            if (i == position) {
                                myHeaders.get(i).setChecked(true);
                                // The preview loads asynchronously into a SimpleTarget, so the big
                                // avatar changes only once the bitmap is ready, after the lists
                                // are already updated.
                                Glide.with(ModifyHeaderActivity.this)
                                        .asBitmap()
                                        .load(item.getId()).into(new SimpleTarget<Bitmap>() {
                                    @Override
                                    public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                                        avatarImageView.setImageBitmap(bitmap);
                                    }
                                });
                            } else {
                                myHeaders.get(i).setChecked(false);
                            }
                        }
                        // -1 makes commitHeader take the photo path. The official checks are
                        // cleared so that only one entry across both grids stays checked.
                        selectedOfficialIndex = -1;
                        for (OfficialHeaderBean header : officialHeaders) {
                            header.setChecked(false);
                        }
                        // Both adapters are refreshed because the check marks changed in both
                        // lists.
                        myAdapter.notifyDataSetChanged();
                        officialAdapter.notifyDataSetChanged();
                    }
                });
            }
        });
        GridLayoutManager officialLayoutManager = new GridLayoutManager(this, 3);
        officialRecyclerView.addItemDecoration(new GridSpaceDecoration(3, AppContextUtils.dp2px(15)));
        officialRecyclerView.setLayoutManager(officialLayoutManager);
        officialRecyclerView.setAdapter(officialAdapter = new BaseRecyclerAdapter<OfficialHeaderBean>(ModifyHeaderActivity.this, R.layout.dress_setting_item_official_header, officialHeaders) {
            @Override
            public void convert(RecyclerViewHolder holder, OfficialHeaderBean item, int position) {
                Glide.with(ModifyHeaderActivity.this)
                        .load(item.getUrl())
                        .into((CircleImageView) holder.getView(R.id.iv_head));
                if (item.isChecked()) {
                    holder.setChecked(R.id.cb_checked, true);
                } else {
                    holder.setChecked(R.id.cb_checked, false);
                }
                holder.setOnClickListener(R.id.iv_head, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        for (int i = 0; i < officialHeaders.size(); i++) {
                            if (i == position) {
                                // Storing the position lets commitHeader look up the official id;
                                // for example, tapping the third cell stores 2, and a commit then
                                // sends officialHeaders.get(2).getId() as a string.
                                selectedOfficialIndex = position;
                                officialHeaders.get(i).setChecked(true);
                                Glide.with(ModifyHeaderActivity.this)
                                        .asBitmap()
                                        .load(item.getUrl()).into(new SimpleTarget<Bitmap>() {
                                    @Override
                                    public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                                        avatarImageView.setImageBitmap(bitmap);
                                    }
                                });
                            } else {
                                officialHeaders.get(i).setChecked(false);
                            }
                        }
                        // Unchecks the "my" entry. selectedOfficialIndex already points into the
                        // official list, so commitHeader does not take the photo path.
                        for (MyHeaderBean header : myHeaders) {
                            header.setChecked(false);
                        }
                        myAdapter.notifyDataSetChanged();
                        officialAdapter.notifyDataSetChanged();
                    }
                });
            }
        });
    }
}
