/*
 * Shows plain folder names as single-text rows, inflating one view per row.
 */
package com.belnorex.lock.video.photo.hide.locker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belnorex.lock.video.photo.hide.locker.R;

import java.util.ArrayList;
import java.util.List;

public class FolderAdapter extends BaseAdapter {
    private Context context;
    private List<String> folderNames = new ArrayList();

    /**
     * Keeps the caller's list, which replaces the empty list from the field initializer.
     */
    public FolderAdapter(Context context, List<String> list) {
        this.context = context;
        this.folderNames = list;
    }

    public int getCount() {
        return this.folderNames.size();
    }

    public Object getItem(int i) {
        return Integer.valueOf(i);
    }

    public long getItemId(int i) {
        return (long) i;
    }

    /**
     * Inflates a new row on every call and ignores the recycled view. Passing false for
     * attachToRoot applies the parent's layout parameters and leaves adding the row to the adapter
     * view.
     */
    public View getView(int i, View view, ViewGroup viewGroup) {
        View convertView = LayoutInflater.from(this.context).inflate(R.layout.folder_adapter,
                viewGroup, false);
        ((TextView) convertView.findViewById(R.id.txtFolderName)).setText((CharSequence)
                this.folderNames.get(i));
        return convertView;
    }
}
