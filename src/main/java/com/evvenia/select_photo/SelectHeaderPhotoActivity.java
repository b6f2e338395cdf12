/*
 * Lets the user pick one image from the device's media store, browse images by folder, or take a
 * new photo with the camera, then either uploads it as the profile picture or hands its path back
 * to the caller. initData reads the mode flag, builds the title bar and grid, scans all images
 * once to build the folder list, and starts a cursor loader whose rows feed the grid adapter.
 * Picking a folder swaps the loader, using the folder's list position as the loader id, and
 * album_index 0 means every image. A picked or captured image is stored in mPhotoPath. In profile
 * mode it is also decoded into a preview and saved to mHeaderFile, which the upload sends.
 */
package com.evvenia.select_photo;

import android.app.Activity;
import android.app.LoaderManager;
import android.content.Context;
import android.content.CursorLoader;
import android.content.Intent;
import android.content.Loader;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.evvenia.common.BaseActivity;
import com.evvenia.common.bean.UserPersonCenterBean;
import com.evvenia.common.http.bean.BaseResponse;
import com.evvenia.common.widget.image.CircleImageView;

import com.evvenia.select_photo.R;

import app.dialog.DialogHelper;
import app.http.ApiCallback;
import app.http.ApiService;
import app.image.util.BitmapUtils;
import app.image.util.CameraUtils;
import app.util.AppContextUtils;
import app.util.Logger;
import app.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import photopick.CameraHeaderAdapter;
import photopick.FolderAdapter;
import photopick.FolderInfo;
import photopick.ImageGridAdapter;
import photopick.ImageInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

/**
 * @description 头像选择
 */
@Route(path = "/select_photo/select_header_photo_activity")
public class SelectHeaderPhotoActivity extends BaseActivity implements View.OnClickListener, LoaderManager.LoaderCallbacks<Cursor> {
    public static final String TAG = "aaaaa" + SelectHeaderPhotoActivity.class.getSimpleName();
    /**
     * Set from the launching intent; true means profile-picture mode (preview shown, upload on
     * done), false means the chosen path is returned to the caller.
     */
    public boolean mIsHeader;
    public String allPhotosName = "所有图片";
    /**
     * Request code matched in onActivityResult to recognise the camera's result.
     */
    public final int request_camera = 21;
    /**
     * Written by loadHeadImage once the decoded preview bitmap is saved; uploadHeader sends it and
     * refuses to proceed while it is null or empty.
     */
    public File mHeaderFile;
    /**
     * Only the initial cursor handed to the grid adapter; it stays null, so the grid is empty
     * until onLoadFinished delivers the loader's cursor.
     */
    public Cursor mSourceCursor = null;
    /**
     * Columns for the grid loader built in onCreateLoader; loadAlbums uses its own shorter local
     * projection.
     */
    public String[] projection = new String[]{
            MediaStore.Files.FileColumns._ID, MediaStore.Files.FileColumns.DATA, MediaStore.Files.FileColumns.BUCKET_DISPLAY_NAME, MediaStore.Images.ImageColumns.WIDTH, MediaStore.Images.ImageColumns.HEIGHT,
    };
    /**
     * Position of the chosen folder in the album list and also the id of the active loader; 0 is
     * the all-images entry that loadAlbums puts first.
     */
    public int album_index = 0;
    public ArrayList<FolderInfo> albums = new ArrayList<>();
    public ImageGridAdapter photoAdapter;
    public FolderAdapter albumAdapter;
    public TextView titleTextView;
    public CircleImageView headImageView;
    public ListView listView;
    public View listViewParent;
    /**
     * Path of the chosen image or of the camera's target file; sent back as the "path" extra and
     * kept across recreation through onSaveInstanceState.
     */
    public String mPhotoPath;

    @Override
    public int getLayoutId() {
        return R.layout.dress_select_photo_activity_select_header_photo;
    }

    @Override
    public boolean showTitleBar() {
        return true;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Read before initViews, since it decides whether the preview view is hidden and is passed
        // to the grid adapters.
        mIsHeader = getIntent().getBooleanExtra("JUMP_2_SelectHeaderPhotoActivity", false);
        if (savedInstanceState != null) { // recreated while the camera was open: its photo goes here
            mPhotoPath = savedInstanceState.getString("mPhotoPath");
        }
        Logger.debug(TAG, "接收到的 mIsHeader = " + mIsHeader);
        initTitleBar();
        initViews();
        // Started after the views because onLoadFinished writes into photoAdapter, which
        // setupAdapter creates.
        initPhotoLoader();
    }

    private void initTitleBar() {
        getTitleBar().getTitleBarLeftImageView().setVisibility(View.GONE);

        TextView leftTextView = getTitleBar().getTitleBarLeftTextView();
        leftTextView.setVisibility(View.VISIBLE);
        leftTextView.setText("取消");
        leftTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The title doubles as the folder switch: tapping it toggles the folder panel, and after a
        // pick it shows the chosen folder's name.
        titleTextView = getTitleBar().getTitleBarTitleTextView();
        titleTextView.setText("所有照片");

        Resources resources = AppContextUtils.getResources();
        Drawable drawable = resources.getDrawable(R.drawable.ic_common_down);
        titleTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
        titleTextView.setCompoundDrawablePadding(AppContextUtils.dp2px(5));

        titleTextView.setOnClickListener(titleClickListener);

        TextView rightTextView = getTitleBar().getTitleBarRightTextView();

        ViewGroup.LayoutParams layoutParams = rightTextView.getLayoutParams();
        layoutParams.height = AppContextUtils.dp2px(27);
        layoutParams.width = AppContextUtils.dp2px(67);
        rightTextView.setLayoutParams(layoutParams);

        rightTextView.setVisibility(View.VISIBLE);
        rightTextView.setBackgroundResource(R.drawable.dress_common_shape_rectangle_radius_12_color_ff55ad);
        rightTextView.setTextColor(resources.getColor(R.color.color_FFFFFFFF));
        rightTextView.setText("完成");
        rightTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In profile mode done uploads mHeaderFile and the activity closes only on
                // success; otherwise the current mPhotoPath, null if nothing was picked, goes back
                // with RESULT_FIRST_USER rather than RESULT_OK.
                if (mIsHeader) {
                    uploadHeader();
                } else {
                    Intent data = new Intent();
                    data.putExtra("path", mPhotoPath);
                    setResult(Activity.RESULT_FIRST_USER, data);
                    finish();
                }
            }
        });

    }

    private void initViews() {
        headImageView = findViewById(R.id.iv_head);
        if (!mIsHeader) {
            headImageView.setVisibility(View.GONE);
        }
        GridView gridView = findViewById(R.id.gridView);
        listView = findViewById(R.id.listView);
        listViewParent = findViewById(R.id.listViewParent);
        // Tapping the area around the folder list closes the panel through the same toggle as the
        // title.
        listViewParent.setOnClickListener(titleClickListener);
        setupAdapter(gridView);
        loadAlbums();
    }

    private void setupAdapter(GridView gridView) {
        // The adapter type is fixed here from album_index at setup; later folder switches only
        // hand it a new cursor and never replace the adapter.
        if (isAllPhotos()) {
            photoAdapter = new CameraHeaderAdapter(this, mSourceCursor, false, mIsHeader) {
                @Override
                public void onSelectionChanged(List<ImageInfo> selections) {
                    // Only the first selection is used, so the screen works as single choice; an
                    // empty list leaves the previous path and preview in place.
                    if (selections.size() > 0) {
                        mPhotoPath = selections.get(0).path;
                        loadHeadImage(selections.get(0).path);
                    }
                }

                @Override
                public void onCameraClick() {
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    try {
                        // Building the capture URI also sets mPhotoPath, so onActivityResult knows
                        // where the camera wrote the photo.
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, createCaptureUri(SelectHeaderPhotoActivity.this));
                    } catch (IllegalArgumentException e) {
                        return; // no storage: createCaptureUri has said so in a toast
                    }
                    // The camera app needs these grants to write to the URI from
                    // CameraUtils.getUriForFile.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    startActivityForResult(intent, request_camera);
                }
            };
        } else {
            photoAdapter = new ImageGridAdapter(this, mSourceCursor, false, mIsHeader) {
                @Override
                public void onSelectionChanged(List<ImageInfo> selections) {
                    if (selections.size() > 0) {
                        mPhotoPath = selections.get(0).path;
                        loadHeadImage(selections.get(0).path);
                    }
                }
            };
        }
        gridView.setAdapter(photoAdapter);

    }

    private void loadAlbums() {
        String[] projection = new String[]{
                MediaStore.Images.ImageColumns._ID, MediaStore.Images.ImageColumns.DATA, MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME,
        };
        LinkedHashMap<String, Integer> countMap = new LinkedHashMap<String, Integer>();
        LinkedHashMap<String, ImageInfo> imageMap = new LinkedHashMap<String, ImageInfo>();
        // An empty selection with null args matches every image. Rows come newest first, so the
        // first row met for each folder is its newest image, and folders enter the maps in the
        // order of their newest image.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, "", null, MediaStore.Images.ImageColumns.DATE_ADDED + " DESC");
        if (cursor != null) {
            // 计算不同的 folder 下面的图片数量的情况，以及获取每个 folder 的第一张图片
            while (cursor.moveToNext()) {
                String folderName = cursor.getString(2);
                // For rows in folders A, B, A the maps end as A→2 and B→1, with A's cover taken
                // from its first, newest row.
                if (!countMap.containsKey(folderName)) {
                    countMap.put(folderName, 1);
                    imageMap.put(folderName, new ImageInfo(cursor.getString(1)));
                } else {
                    countMap.put(folderName, countMap.get(folderName) + 1);
                }
            }
            albums = new ArrayList<>();
            // The all-images entry takes the newest image overall and the cursor's total row
            // count; with no images it is skipped and, since countMap is then empty too, the list
            // stays empty.
            if (cursor.moveToFirst()) {
                ImageInfo firstImage = new ImageInfo(cursor.getString(1));
                int totalCount = cursor.getCount();
                albums.add(new FolderInfo(allPhotosName, firstImage, totalCount));
            }
            for (String key : countMap.keySet()) {
                ImageInfo value = imageMap.get(key);
                Integer imageCount = countMap.get(key);
                albums.add(new FolderInfo(key, value, imageCount));
            }
            cursor.close();
        }
        // If the query returned null, the adapter gets an empty list.
        albumAdapter = new FolderAdapter(albums);
        listView.setAdapter(albumAdapter);
        listView.setOnItemClickListener(itemClickListener);
    }

    public AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The folder adapter is told the row id, while the loader index below uses the row
            // position.
            albumAdapter.selectFolder((int) id);
            titleTextView.setText(albumAdapter.getSelectedName());
            hideAlbumPanel();
            // Switching folders destroys the old loader so its cursor is dropped; picking the same
            // folder again keeps the existing loader, which initLoader then reuses with its data.
            if (album_index != position) {
                getLoaderManager().destroyLoader(album_index);
                album_index = position;
            }
            // For a new id initLoader calls onCreateLoader, which reads album_index and the
            // adapter's selected name; both are updated just above, so the order matters.
            getLoaderManager().initLoader(album_index, null, SelectHeaderPhotoActivity.this);
        }
    };

    public View.OnClickListener titleClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Visibility turns INVISIBLE only when the fade-out ends, so a tap while the panel is
            // still hiding counts as visible and starts another hide.
            if (listViewParent.getVisibility() == View.VISIBLE) {
                hideAlbumPanel();
            } else {
                showAlbumPanel();
            }
        }
    };

    private void initPhotoLoader() {
        getLoaderManager().initLoader(0, null, this);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        String selection = "";
        String[] selectionArgs = null;
        // For a folder, rows are limited to images whose bucket name equals the name selected in
        // the folder adapter; for all images the selection stays empty and matches everything.
        if (!isAllPhotos()) {
            // the folder name is bound as an argument so quotes in it cannot break the query
            selection = String.format("%s=?", MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME);
            selectionArgs = new String[]{String.valueOf(((FolderAdapter) listView.getAdapter()).getSelectedName())};
        }
        return new CursorLoader(this, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, selection, selectionArgs, MediaStore.Images.ImageColumns.DATE_ADDED + " DESC");
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        photoAdapter.changeCursor(data);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

    }

    private boolean isAllPhotos() {
        return album_index == 0;
    }

    private void showAlbumPanel() {
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.listview_up);
        Animation alphaAnimation = AnimationUtils.loadAnimation(this, R.anim.listview_fade_in);
        listView.startAnimation(animation);
        listViewParent.startAnimation(alphaAnimation);
        // Made visible at once so the slide-in and fade-in animations are seen.
        listViewParent.setVisibility(View.VISIBLE);
    }

    private void hideAlbumPanel() {
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.listview_down);
        Animation alphaAnimation = AnimationUtils.loadAnimation(this, R.anim.listview_fade_out);
        // The panel stays visible while it fades and becomes INVISIBLE, not GONE, only when the
        // fade finishes.
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                listViewParent.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        listView.startAnimation(animation);
        listViewParent.startAnimation(alphaAnimation);
    }

    /**
     * Time of the last back press that closed the folder panel; handleBackPress uses it to ignore
     * repeats within two seconds.
     */
    public long lastBackTime = 0;

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the camera target path if the activity is destroyed while the camera app is in
        // front; initData reads it back on recreation.
        outState.putString("mPhotoPath", mPhotoPath);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or other results are ignored. Profile mode shows the captured file as the
        // preview; otherwise its path is returned and the activity closes right away.
        if (requestCode == request_camera && resultCode == RESULT_OK) {
            if (mIsHeader) {
                loadHeadImage(mPhotoPath);
            } else {
                Intent intent = new Intent();
                intent.putExtra("path", mPhotoPath);
                setResult(Activity.RESULT_FIRST_USER, intent);
                finish();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void loadHeadImage(String path) {
        // The preview is decoded at 200dp square. mHeaderFile is written from that bitmap inside
        // the callback, so it stays null until the load completes.
        Glide.with(this).asBitmap().load(path).into(new SimpleTarget<Bitmap>(AppContextUtils.dp2px(200), AppContextUtils.dp2px(200)) {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                mHeaderFile = BitmapUtils.saveBitmapToHeaderFile(resource);
                headImageView.setImageBitmap(resource);
            }
        });
        // Runs at once rather than in the callback, so it takes effect before the new bitmap is
        // set.
        headImageView.setBorderEnabled(true);
    }

    private Uri createCaptureUri(Context context) {
        String cameraDir = "";
        // Cleared first so a failed attempt leaves no earlier path behind for the done button or
        // onActivityResult.
        mPhotoPath = "";
        if (CameraUtils.isSdCardMounted()) {
            cameraDir = CameraUtils.getCameraDirectory();
            File path = new File(cameraDir);
            if (!path.exists()) {
                // Creates the camera folder together with any missing parent folders.
                path.mkdirs();
            }
        }
        // An empty cameraDir means the storage is not mounted. The toast is shown and the
        // exception ends onCameraClick, so the camera is never launched.
        if (TextUtils.isEmpty(cameraDir)) {
            String msg = "无法保存照片，请检查SD卡是否挂载";
            ToastUtils.showShort(msg);
            throw new IllegalArgumentException(msg);
        }
        String fileName = CameraUtils.createPhotoFileName();
        File photoFile = new File(cameraDir, fileName);
        // The directory and file name strings are joined as they are; this string, not photoFile,
        // is what gets returned to the caller and loaded as the preview.
        mPhotoPath = cameraDir + fileName;
        return CameraUtils.getUriForFile(context, photoFile);
    }

    private void uploadHeader() {
        // The upload needs mHeaderFile, which only loadHeadImage produces. A null or empty file
        // shows the "not selected" toast instead.
        if (mHeaderFile != null && mHeaderFile.length() > 0) {
            // Integer division drops the remainder, so only files of 3 MiB or more are rejected: a
            // 2.9 MiB file of 3040870 bytes gives 2969 KiB, then 2, which is not above 2.
            if (mHeaderFile.length() / 1024 / 1024 > 2) {
                ToastUtils.showShort("修改失败，文件大小大于2M");
                return;
            }
            DialogHelper.showLoadingDialog(this);
            // Only the file argument is filled and the other profile fields go as empty strings;
            // the loading dialog is dismissed in both callbacks.
            ApiService.editProfile("", "", "", "", "", "", "", "", mHeaderFile, new ApiCallback<BaseResponse<UserPersonCenterBean>>() {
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
        } else {
            ToastUtils.showShort("修改失败，尚未选择头像");
        }
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back is intercepted only while the folder panel shows; otherwise the key goes to the
            // default handling.
            if (listViewParent.getVisibility() == View.VISIBLE) {
                handleBackPress();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    private void handleBackPress() {
        // Presses within 2000 ms of the last close do nothing, yet they are still consumed because
        // onKeyDown returns true.
        if (System.currentTimeMillis() - lastBackTime > 2000) {
            hideAlbumPanel();
            lastBackTime = System.currentTimeMillis();
        }
    }
}
