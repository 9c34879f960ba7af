/*
 * Shows VideoViewInfo folders as rows with a name in a custom font and a Glide-loaded cover,
 * reusing inflated rows through a ViewHolder stored in each view's tag.
 */
package com.belnorex.lock.video.photo.hide.locker.adapter;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.belnorex.lock.video.photo.hide.locker.R;
import com.belnorex.lock.video.photo.hide.locker.model.VideoViewInfo;

import java.util.List;

public class CustomAdapterForVideoFolder extends BaseAdapter {
    private Context context;
    private List<VideoViewInfo> list;
    private LayoutInflater inflater = null;
    int i;
    Typeface rowTypeface;
    PackageManager pm;
    public int res;

    public CustomAdapterForVideoFolder(Context context, List<VideoViewInfo> list, int i, int m) {
        this.context = context;
        this.list = list;
        this.res = i;
        this.pm = context.getPackageManager();
        this.i = m;
        // The inflater is taken once from the context's system service and reused for every new
        // row.
        this.inflater =
                (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public int getCount() {
        return this.list.size();
    }

    /**
     * Returns the boxed position rather than the VideoViewInfo entry.
     */
    public Object getItem(int i) {
        return Integer.valueOf(i);
    }

    public long getItemId(int i) {
        return (long) i;
    }

    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (view == null) {
            view = this.inflater.inflate(R.layout.fragment_main, null);
            // A new Typeface is created from assets only when a fresh row is inflated. Recycled
            // rows keep the typeface their text view already has.
            this.rowTypeface =
                    Typeface.createFromAsset(this.context.getAssets(), "fonts/Nirmala.ttf");
            viewHolder = new ViewHolder();
            viewHolder.text = (TextView) view.findViewById(R.id.txtTitle);
            viewHolder.image = (ImageView) view.findViewById(R.id.imgLiveo);
            viewHolder.text.setTypeface(this.rowTypeface);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // The list size is tested, though getView is only called for positions below getCount.
        if (this.list.size() <= 0) {
            viewHolder.text.setText("No Data");
        } else {
            viewHolder.text.setText(((VideoViewInfo) this.list.get(i)).getName());
            // The placeholder shows until Glide finishes loading the folder image, and the new
            // load replaces any cover left in a recycled row.
            Glide.with(context).load(this.list.get(i).getImage())
                    .placeholder(R.drawable.ic_image_photo)
                    .centerCrop()
                    .into(viewHolder.image);
        }
        return view;
    }

    /**
     * Created once per inflated row and kept as the view's tag so that reuse skips the lookups.
     */
    public class ViewHolder {
        public ImageView image;
        public TextView text;

        public ViewHolder() {
        }
    }
}
