/*
 * Shows a list of Album entries as rows with a name in a custom font and a Glide-loaded image,
 * reusing row views through a ViewHolder kept in each view's tag.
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
import com.belnorex.lock.video.photo.hide.locker.model.Album;

import java.util.List;

public class CustomAdapter extends BaseAdapter {
    private Context context;
    private List<Album> list;
    private LayoutInflater inflater;
    int i;
    Typeface rowTypeface;
    PackageManager pm;
    public int res;

    /**
     * The inflater is fetched once from the given context's system service and reused for every
     * new row.
     */
    public CustomAdapter(Context context, List<Album> list, int i, int m) {
        this.inflater = null;
        this.context = context;
        this.list = list;
        this.res = i;
        this.pm = context.getPackageManager();
        this.i = m;
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.inflater = layoutInflater;
    }

    public int getCount() {
        return this.list.size();
    }

    /**
     * Returns the boxed position rather than the Album.
     */
    public Object getItem(int i) {
        return Integer.valueOf(i);
    }

    public long getItemId(int i) {
        return (long) i;
    }

    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder = null;
        if (view == null) {
            view = this.inflater.inflate(R.layout.fragment_main, null);
            viewHolder = new ViewHolder();
            // The font is read from assets each time a new row is inflated, and rowTypeface holds
            // the latest one. Recycled rows keep the typeface already set on their text view.
            this.rowTypeface = Typeface.createFromAsset(this.context.getAssets(), "fonts/Nirmala.ttf");
            viewHolder.text = (TextView) view.findViewById(R.id.txtTitle);
            viewHolder.image = (ImageView) view.findViewById(R.id.imgLiveo);
            viewHolder.text.setTypeface(rowTypeface);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // The list size is checked here, yet getView is reached only for positions below getCount.
        if (this.list.size() <= 0) {
            viewHolder.text.setText("No Data");
        } else {
            viewHolder.text.setText(((Album) this.list.get(i)).getName());
            // Glide replaces whatever image a recycled row showed, using the placeholder until the
            // load finishes. Center crop fills the image view.
            Glide.with(context).load(this.list.get(i).getImage())
                    .placeholder(R.drawable.ic_image_photo)
                    .centerCrop()
                    .into(viewHolder.image);
        }
        return view;
    }

    /**
     * One holder is created per inflated row and stored as the view's tag for reuse.
     */
    public class ViewHolder {
        public ImageView image;
        public TextView text;

        public ViewHolder() {
        }
    }
}
