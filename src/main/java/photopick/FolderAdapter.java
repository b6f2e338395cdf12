/*
 * Backs a folder list with the caller's FolderInfo list and reuses row views through FolderHolder
 * tags. Each row shows the folder name, a photo count and a Glide-loaded cover. selectFolder
 * stores a folder's name and refreshes, but the rows drawn by getView do not depend on
 * selectedName; it is read through getSelectedName.
 */
package photopick;

import com.bumptech.glide.Glide;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvenia.select_photo.R;

import app.util.AppContextUtils;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Lists image folders with a cover, name and photo count; selectedName holds the chosen folder's
 * name.
 */
public class FolderAdapter extends BaseAdapter {
    /**
     * The caller's list itself, not a copy. Changes to it show after notifyDataSetChanged.
     */
    public ArrayList<FolderInfo> folders; //文件夹数据源
    public String selectedName="";//选中的文件夹

    public FolderAdapter(ArrayList<FolderInfo> folders){
        this.folders = folders;
    }

    public String getSelectedName() {
        return selectedName;
    }

    public void selectFolder(int position){
        // Positions at or past the count are ignored: with 5 folders, position 5 changes nothing.
        if(position >= getCount())return;
        selectedName = folders.get(position).getName();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return folders.size();
    }

    @Override
    public Object getItem(int position) {
        return folders.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is simply the position.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        FolderHolder holder;
        // A holder is made once per new row and kept as its tag, so recycled rows skip the
        // findViewById lookups.
        if(convertView == null){
            convertView = inflater.inflate(R.layout.photopick_list_item, parent, false);
            holder = new FolderHolder();
            holder.coverView = convertView.findViewById(R.id.foldIcon);
            holder.nameView = convertView.findViewById(R.id.foldName);
            holder.countView = convertView.findViewById(R.id.photoCount);
            convertView.setTag(holder);
        }else{
            holder = (FolderHolder) convertView.getTag();
        }
        FolderInfo folderInfo = folders.get(position);
        holder.nameView.setText(folderInfo.getName());
        // The count is formatted with the China locale, followed by a fixed suffix.
        holder.countView.setText(String.format(Locale.CHINA, "%d张",folderInfo.getCount()));
        // Loads with the application context, so the load is not tied to any screen's lifecycle.
        Glide.with(AppContextUtils.getApplication()).load(folderInfo.getCoverPath()).into(holder.coverView);
        return convertView;
    }

    public static class FolderHolder {
        public ImageView coverView;
        public TextView nameView;
        public TextView countView;
    }
}
