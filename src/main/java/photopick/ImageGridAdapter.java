/*
 * A cursor-backed grid of photo thumbnails that keeps its selection in selectedImages as ImageInfo
 * entries matched by path. bindView reads the path from cursor column 1 and normalizes it with
 * pathAddPreFix so it matches stored entries. It then loads the thumbnail with Glide and sets the
 * check box from isSelected. A tap in single mode replaces the selection; in multi mode it
 * toggles, evicting the oldest entry once maxSelect is reached. Each tap refreshes the grid and
 * reports the list through onSelectionChanged.
 */
package photopick;

import com.bumptech.glide.Glide;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CursorAdapter;
import android.widget.ImageView;

import com.evvenia.select_photo.R;

import app.util.AppContextUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class ImageGridAdapter extends CursorAdapter {
    public final static String TAG = "aaaaa" + ImageGridAdapter.class.getSimpleName();
    public LayoutInflater inflater;
    public Context context;
    /**
     * Kept in insertion order, so index 0 is the oldest pick and is evicted first.
     */
    public ArrayList<ImageInfo> selectedImages = new ArrayList<>();
    /**
     * Square cell side: on a 1080 px screen with a 6 px gap, (1080 − 30) / 4 = 262 after integer
     * division.
     */
    public final int itemSize;

    public boolean singleMode; //是否为单选模式
    /**
     * With the default of 1, multi mode also swaps the old pick for the new one.
     */
    public int maxSelect = 1;

    public ImageGridAdapter(Context context, Cursor c, boolean autoRequery, boolean singleMode) {
        super(context, c, autoRequery);
        this.context = context;
        this.singleMode = singleMode;
        inflater = LayoutInflater.from(context);
        int gap = AppContextUtils.dp2px(2);
        // 每行四列，共五个间隔
        itemSize = (AppContextUtils.getScreenWidth() - gap * 5) / 4;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        final GridHolder holder = (GridHolder) view.getTag();
        final String path = ImageInfo.pathAddPreFix(cursor.getString(1));
        Glide.with(this.context).load(path).into(holder.icon);
        // Set on every bind, because recycled views would otherwise keep another row's check
        // state.
        holder.checkBox.setChecked(isSelected(path));
        holder.icon.setOnClickListener(v -> {
            if (singleMode) {
                // 单选模式
                selectedImages.clear();
                addImage(path);
            } else {
                // 多选模式
                if (!holder.checkBox.isChecked()) {
                    // Example: maxSelect 3 with 3 selected removes index 0, then adds the new
                    // path, so the size stays 3.
                    if (selectedImages.size() >= maxSelect) {
                        selectedImages.remove(0);
                    }
                    addImage(path);
                } else {
                    removeImage(path);
                }
            }
            // Redraws all visible cells so every check box matches the new list.
            notifyDataSetChanged();
            onSelectionChanged(selectedImages);
        });
    }

    public boolean isSelected(String path) {
        for (ImageInfo imgInfo : selectedImages) {
            if (imgInfo.path.equals(path))
                return true;
        }
        return false;
    }

    public void removeImage(String path) {
        // Stops at the first match; addImage rejects duplicates, so there is at most one.
        for (int i = 0; i < selectedImages.size(); ++i) {
            if (selectedImages.get(i).path.equals(path)) {
                selectedImages.remove(i);
                return;
            }
        }
    }

    private void addImage(String path) {
        if (isSelected(path))
            return;
        selectedImages.add(new ImageInfo(path));
    }

    public abstract void onSelectionChanged(List<ImageInfo> selected);

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        View view = inflater.inflate(R.layout.photopick_gridlist_item, parent, false);
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        // The cell and its icon are both made itemSize square.
        lp.width = lp.height = itemSize;
        view.setLayoutParams(lp);
        GridHolder gh = new GridHolder();
        gh.icon = view.findViewById(R.id.icon);
        gh.checkBox = view.findViewById(R.id.check);
        view.setTag(gh);
        lp = gh.icon.getLayoutParams();
        lp.width = lp.height = itemSize;
        gh.icon.setLayoutParams(lp);
        return view;
    }

    public static class GridHolder {
        public ImageView icon;
        public CheckBox checkBox;
    }
}
