/*
 * Adds a camera tile at position 0 to the image grid and shifts every cursor row one place later.
 * Positions above 0 go to the parent adapter at position − 1. The camera tile gets id -1, its own
 * view type, and a camera layout sized to itemSize. Tapping it drops a selected image if any
 * exist, refreshes, and calls the subclass's onCameraClick.
 */
package photopick;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;

import com.evvenia.select_photo.R;

public abstract class CameraHeaderAdapter extends ImageGridAdapter {

    public CameraHeaderAdapter(Context context, Cursor c, boolean autoRequery, boolean singleMode) {
        super(context, c, autoRequery, singleMode);
    }

    // 第0项为拍照入口，其余项对应游标位置减一
    @Override
    public int getCount() {
        // One extra slot for the camera tile: 10 cursor rows give a count of 11.
        return super.getCount() + 1;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        if (position > 0) {
            return super.getDropDownView(position - 1, convertView, parent);
        } else {
            // The dropdown at position 0 reuses the camera view built by getView.
            return getView(position, convertView, parent);
        }
    }

    @Override
    public Object getItem(int position) {
        if (position > 0) {
            return super.getItem(position - 1);
        } else {
            // Position 0 returns super.getItem(0), the same first cursor row that position 1
            // returns.
            return super.getItem(position);
        }
    }

    @Override
    public long getItemId(int position) {
        if (position > 0) {
            return super.getItemId(position - 1);
        } else {
            return -1;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (position > 0) {
            return super.getView(position - 1, convertView, parent);
        }
        // Because view types are split, a recycled convertView at position 0 is always a camera
        // view, so it is built only once.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.photopick_gridlist_item_camera, parent, false);
            convertView.getLayoutParams().height = itemSize;
            convertView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (selectedImages != null && selectedImages.size() > 0) {
                        // Position is 0 here, so this removes the first entry in selectedImages.
                        removeImage(selectedImages.get(position).path);
                        notifyDataSetChanged();
                    }
                    onCameraClick();
                }
            });
        }
        return convertView;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 is the camera tile and type 1 is photos, matching the two types from
        // getViewTypeCount.
        return position == 0 ? 0 : 1;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    public abstract void onCameraClick();
}
