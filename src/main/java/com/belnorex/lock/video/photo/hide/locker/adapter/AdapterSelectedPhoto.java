/*
 * Backs the strip of photos chosen in ImagePickerActivity, keyed by file path. The activity pushes
 * every new selection through updateItems, which swaps in a copy and redraws every row. Each row
 * loads its path with Glide and wires its cancel icon to the activity's deselectImage. The
 * selection itself is held by the activity; this adapter only mirrors it.
 */
package com.belnorex.lock.video.photo.hide.locker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.belnorex.lock.video.photo.hide.locker.R;
import com.belnorex.lock.video.photo.hide.locker.activity.ImagePickerActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Strip of the picker's selected photos. Each thumbnail carries the cancel icon, which deselects
 * that photo in the picker.
 */
public class AdapterSelectedPhoto extends RecyclerView.Adapter<AdapterSelectedPhoto.ViewHolder> {
    private Context context;
    /**
     * Drawable resource id that onBindViewHolder sets on every row's cancel button.
     */
    private int cancelIcon;
    private ImagePickerActivity pickerActivity;
    private List<String> items = new ArrayList<>();

    public AdapterSelectedPhoto(Context context, int cancelIcon, ImagePickerActivity pickerActivity) {
        this.context = context;
        this.cancelIcon = cancelIcon;
        this.pickerActivity = pickerActivity;
    }

    /** Takes a copy, so the strip keeps what it shows until the next update. */
    public void updateItems(List<String> paths) {
        items = new ArrayList<>(paths);
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_selected_photo, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Captured per bind, so when a holder is recycled its listener is replaced and deselects
        // the path now shown.
        final String path = items.get(position);
        // The placeholder shows until Glide finishes loading, and centerCrop fills the thumbnail
        // view.
        Glide.with(context).load(path).placeholder(R.drawable.ic_image_photo).centerCrop().into(holder.photo);
        holder.cancel.setImageResource(cancelIcon);
        holder.cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pickerActivity.deselectImage(path);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView photo;
        ImageView cancel;

        public ViewHolder(View view) {
            super(view);
            photo = view.findViewById(R.id.selected_photo);
            cancel = view.findViewById(R.id.selected_photo_cancel);
        }
    }
}
