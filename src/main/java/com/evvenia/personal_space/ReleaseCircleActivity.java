/*
 * Lets the user compose and publish a post made of text, an optional picture and any number of
 * topic tags. initData reads the post type and an optional image path from the intent, builds the
 * views, and then fetches the topic list into a four-column grid. A picture comes either from that
 * launch path or from the photo picker opened by tapping the image. Both routes go through
 * loadImage, which downscales the picture, saves it to a file and stores that file in imageFile.
 * The post button is enabled only while there is text or a saved image, and submitRelease sends
 * the text, the comma-joined topic types and the file, closing the screen on success.
 */
package com.evvenia.personal_space;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckedTextView;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.evvenia.common.BaseActivity;
import com.evvenia.common.bean.ReleaseCircleBean;
import com.evvenia.common.bean.TopicBean;
import com.evvenia.common.http.bean.BaseResponse;
import com.evvenia.common.widget.image.CircleImageView;

import app.http.ApiService;
import app.http.ApiCallback;
import app.dialog.DialogHelper;
import app.image.util.BitmapUtils;
import app.core.common.widget.decoration.GridSpaceDecoration;
import app.syvinex.common.widget.recycler.adapter.base.BaseRecyclerAdapter;
import app.syvinex.common.widget.recycler.adapter.base.holder.RecyclerViewHolder;
import app.util.AppContextUtils;
import app.util.Logger;
import app.util.ToastUtils;
import e.e.d.w.route.Router;
import permission.PermissionManager;
import permission.PermissionConstants;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 圈圈，发布
 */
@Route(path = "/personal_space/ReleaseCircleActivity")
public class ReleaseCircleActivity extends BaseActivity implements View.OnClickListener {
    public static final String TAG = "aaaaa" + ReleaseCircleActivity.class.getSimpleName();
    public AppCompatTextView releaseButton;    // 发布按钮
    public AppCompatEditText contentEdit;  // 编辑文字
    public CircleImageView imageView;  // 图片

    public String releaseType;     // 发布类型  quanquan
    public String filePath;    // 图片文件路径

    /**
     * Downscaled copy of the chosen picture, saved by loadImage. It stays null until a picture
     * loads, and a non-null value alone makes the post button usable without text.
     */
    public File imageFile;
    public ArrayList<TopicBean> topics = new ArrayList<>();
    public BaseRecyclerAdapter<TopicBean> topicAdapter;
    /**
     * Type strings of the checked topics in tap order; this order is the order sent to the server.
     */
    public ArrayList<String> selectedTopics = new ArrayList<>();

    /**
     * Multipart file map rebuilt on every submit; photos is the only key put into it.
     */
    public Map<String, List<File>> params = new HashMap<>();
    public List<File> photoFiles = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.dress_personal_space_activity_release_circle;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        // The personal space page sets this to quanquan, and it is passed unchanged to
        // publishPost.
        releaseType = intent.getStringExtra("JUMP_2_ReleaseCircleActivity_release_type");
        // Optional. When present, the picture is loaded as soon as the views exist.
        filePath = intent.getStringExtra("JUMP_2_ReleaseCircleActivity_release_file_path");
        Logger.debug(TAG, "收到的大图的路径是：" + filePath);
        initViews();
        loadTopics();
    }

    private void initViews() {
        AppCompatTextView cancel = findViewById(R.id.tv_cancel);
        cancel.setOnClickListener(this);
        releaseButton = findViewById(R.id.tv_release);
        releaseButton.setOnClickListener(this);
        contentEdit = findViewById(R.id.et_content);
        imageView = findViewById(R.id.iv_image);
        imageView.setOnClickListener(this);
        RecyclerView recyclerView = findViewById(R.id.rv);  // 话题
        // Every text change re-checks whether the post button can be enabled.
        contentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateReleaseButton();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // When the text box has content to scroll in either direction, the parent is asked not to
        // take the touch, so the box scrolls itself. The request is lifted on finger up. Returning
        // false keeps normal text editing.
        contentEdit.setOnTouchListener((v, event) -> {
            if (contentEdit.canScrollVertically(1) || contentEdit.canScrollVertically(-1)) {
                v.getParent().requestDisallowInterceptTouchEvent(true);
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    v.getParent().requestDisallowInterceptTouchEvent(false);
                }
            }
            return false;
        });
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        // The span count 4 given to the decoration matches the layout manager's span count.
        recyclerView.addItemDecoration(new GridSpaceDecoration(4, AppContextUtils.dp2px(15), true));
        // The adapter shares the topics list, so loadTopics fills and notifies that same list
        // instead of replacing it.
        topicAdapter = new BaseRecyclerAdapter<TopicBean>(this, R.layout.dress_common_item_release_circle_topic, topics) {
            @Override
            public void convert(RecyclerViewHolder holder, TopicBean bean, int position) {
                AppCompatCheckedTextView title = holder.getView(R.id.tv_title);
                title.setText(bean.getDesc());
                // Checked state is derived from selectedTopics on every bind, so a recycled row
                // never keeps another topic's check.
                title.setChecked(selectedTopics.contains(bean.getType())); // a rebound row shows its own topic's choice
                // A tap toggles both the stored type and the view's checked state together. A type
                // is added only from the unchecked state, so duplicates never enter the list.
                title.setOnClickListener(v -> {
                    if (title.isChecked()) {
                        selectedTopics.remove(bean.getType());
                        title.setChecked(false);
                    } else {
                        selectedTopics.add(bean.getType());
                        title.setChecked(true);
                    }
                });
            }
        };
        recyclerView.setAdapter(topicAdapter);
        // Only a picture handed in by the caller is loaded here; later pictures arrive through
        // onActivityResult.
        if (filePath != null) {
            loadImage(filePath);    // 处理图片
        }
    }

    /**
     * 处理图片，包括生成bitmap、保存到文件中、显示出来
     * <br>
     * 路径以 file:// 开头时先转换为文件路径
     *
     * @param filePath 图片路径
     */
    private void loadImage(String filePath) {
        Logger.debug(TAG, "图片的原始路径是：" + filePath);
        if (filePath.contains("file://")) {
            filePath = Uri.parse(filePath).getPath();
        }
        Logger.debug(TAG, "图片处理后的路径是：" + filePath);
        // Decoded with sampling toward a 240 by 320 dp target. A failed decode returns early and
        // leaves any earlier imageFile and preview in place.
        Bitmap bitmap = BitmapUtils.decodeSampledFile(filePath, AppContextUtils.dp2px(240), AppContextUtils.dp2px(320));
        if (bitmap == null) {
            return;
        }
        Logger.debug(TAG, "处理后的图片 bitmap 宽：" + bitmap.getWidth() + "高：" + bitmap.getHeight());
        // The saved file, not the original path, is what gets uploaded.
        imageFile = BitmapUtils.saveBitmapToHeaderFile(bitmap);
        imageView.setImageBitmap(bitmap);
        updateReleaseButton();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 处理选择照片界面的返回数据
        if (requestCode == 1 && resultCode == RESULT_FIRST_USER && data != null) {
            String path = data.getStringExtra("path");
            Logger.debug(TAG, "图片 path 为" + path);
            loadImage(path);
        }
    }

    private void loadTopics() {
        ApiService.getTopicConfig(new ApiCallback<BaseResponse<List<TopicBean>>>() {
            @Override
            public void onError(BaseResponse result) {
                // A failure only shows a toast; the grid stays empty, and posting still works
                // without topics.
                ToastUtils.showShort("failed = " + result.toString());
            }

            @Override
            public void onSuccess(BaseResponse<List<TopicBean>> result) {
                Logger.debug("aaaaa", "result = " + result.getData());
                // Clearing first means a repeated load never duplicates topics.
                topics.clear();
                if (result.getData() != null) {
                    topics.addAll(result.getData());
                    topicAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public boolean showTitleBar() {
        return false;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_cancel) {
            finish();
        } else if (v.getId() == R.id.tv_release) {
            submitRelease();
        } else if (v.getId() == R.id.iv_image) {
            // A permission result of 0 opens the picker; any other result leaves the screen
            // unchanged.
            PermissionManager.requestPermissions(this, result -> {
                if (result.intValue() == 0) {
                    Bundle b = new Bundle();
                    b.putBoolean("JUMP_2_SelectHeaderPhotoActivity", false);
                    // Launched with request code 1, which onActivityResult checks before loading
                    // the returned path.
                    Router.navigateForResult(this, "/select_photo/select_header_photo_activity", b, 1);
                }
            }, PermissionConstants.PHOTO_PERMISSIONS);
        }
    }

    /**
     * 刷新发布按钮
     */
    private void updateReleaseButton() {
        // && binds tighter than ||, so the button is enabled when the text is non-empty or a
        // picture is saved. For example, empty text with an image still enables it.
        if (contentEdit.getText() != null && contentEdit.getText().toString().length() > 0 || imageFile != null) {
            releaseButton.setEnabled(true);
        } else {
            releaseButton.setEnabled(false);
        }
    }

    /**
     * 提交内容
     */
    private void submitRelease() {
        // These collections are fields reused across taps, so they are emptied before each submit
        // builds them again.
        params.clear();
        photoFiles.clear();
        StringBuilder topicBuilder = new StringBuilder();
        // Joins topic types with commas and drops the trailing comma on the last pass: [a, b]
        // builds "a,b," and then becomes "a,b". No selected topics gives an empty string. An empty
        // type string stops the submit with no message.
        for (int i = 0; i < selectedTopics.size(); i++) {
            if (TextUtils.isEmpty(selectedTopics.get(i))) {
                return;
            }
            topicBuilder.append(selectedTopics.get(i));
            topicBuilder.append(",");
            if (i == (selectedTopics.size() - 1)) {
                topicBuilder = new StringBuilder(topicBuilder.substring(0, topicBuilder.length() - 1));
            }
        }
        if (imageFile != null) {
            photoFiles.add(imageFile);
        }
        // photos is always put, holding an empty list when no picture was chosen.
        params.put("photos", photoFiles);
        // A null text ends the submit before the loading dialog is shown.
        if (contentEdit.getText() == null) {
            return;
        }
        DialogHelper.showLoadingDialog(ReleaseCircleActivity.this);
        ApiService.publishPost(releaseType,
                contentEdit.getText().toString(),
                topicBuilder.toString(),
                params,
                new ApiCallback<BaseResponse<ReleaseCircleBean>>() {
                    @Override
                    public void onError(BaseResponse error) {
                        DialogHelper.dismissLoading();
                        // On failure the screen stays open with its content, so the user can tap
                        // post again.
                        ToastUtils.showShort("发布失败：" + error.getMessage());
                    }

                    @Override
                    public void onSuccess(BaseResponse<ReleaseCircleBean> result) {
                        DialogHelper.dismissLoading();
                        ToastUtils.showShort("发布成功");
                        // The compose screen closes only after a successful post.
                        ReleaseCircleActivity.this.finish();
                    }
                });
    }

}
