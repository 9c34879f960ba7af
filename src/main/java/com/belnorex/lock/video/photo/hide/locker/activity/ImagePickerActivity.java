/*
 * Lets the user pick photos from the device gallery. The screen first lists albums, one per
 * MediaStore bucket with its newest existing image as cover; tapping an album swaps the list for a
 * grid of that album's images. Tapping a grid image toggles its path in the static selectedPaths
 * list, and that updates the title, the counter text and a horizontal strip of selected
 * thumbnails. Done either shows an interstitial ad after a one-second dialog and finishes from the
 * ad callbacks, or finishes at once when no ad is loaded. Back from the album list clears the
 * selection before finishing, while Done leaves it filled. Native and interstitial ads are
 * requested only when the consent manager allows it.
 */
package com.belnorex.lock.video.photo.hide.locker.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.ads.nativetemplates.NativeTemplateStyle;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.nativead.NativeAd;
import com.belnorex.lock.video.photo.hide.locker.R;
import com.belnorex.lock.video.photo.hide.locker.adapter.AdapterSelectedPhoto;
import com.belnorex.lock.video.photo.hide.locker.adapter.CustomAdapter;
import com.belnorex.lock.video.photo.hide.locker.model.Album;
import com.belnorex.lock.video.photo.hide.locker.utils.Constants;
import com.belnorex.lock.video.photo.hide.locker.utils.GoogleMobileAdsConsentManager;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class ImagePickerActivity extends AppCompatActivity {
    /**
     * Static, so the selection outlives this activity. Only onBackPressed from the album list
     * clears it.
     */
    public static ArrayList<String> selectedPaths = new ArrayList();
    TextView titleText;
    Activity activity = this;
    protected Toolbar toolbar;
    View rootView;
    ListView albumList;
    GridView imageGrid;
    FrameLayout selectedContainer;
    RecyclerView selectedRecycler;
    TextView selectedTitle;
    AdapterSelectedPhoto selectedAdapter;
    CustomAdapter albumAdapter;
    ImageGridAdapter imageAdapter;
    /**
     * Filled by loadAlbums. The album list click handler indexes it by row position, so its order
     * must match the adapter's rows.
     */
    private ArrayList albums;
    /**
     * Columns are bucket id, bucket display name and file path; loadAlbums reads them by these
     * indexes 0, 1 and 2.
     */
    private String[] projection = {"bucket_id", "bucket_display_name", "_data"};
    /**
     * Set from the tapped album and passed to loadImagesInBucket as its selection argument.
     */
    String bucketName = "";
    /**
     * Starts from whatever selectedPaths already holds, then selectImage and deselectImage move it
     * up and down by one.
     */
    int selectedCount = selectedPaths.size();
    private LinearLayout adPlaceholder;//广告容器
    private InterstitialAd interstitialAd;


    /**
     * Adds a gap after every item except the last. Orientation 0 puts the gap below an item and
     * orientation 1 puts it to the right.
     */
    public class SpacingItemDecoration extends RecyclerView.ItemDecoration {
        private int orientation;
        private int spacing;

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // The last item is skipped so there is no trailing gap. With 5 items, positions 0 to 3
            // get spacing and position 4 gets none.
            if (parent.getChildAdapterPosition(view) != parent.getAdapter().getItemCount() - 1) {
                if (this.orientation == 0) {
                    outRect.bottom = this.spacing;
                } else {
                    outRect.right = this.spacing;
                }
            }
        }

        /**
         * Only orientation 0 or 1 stores the arguments; any other value leaves both fields at 0,
         * so no gap is added.
         */
        public SpacingItemDecoration(int spacing, int orientation) {
            if (orientation == 1 || orientation == 0) {
                this.spacing = spacing;
                this.orientation = orientation;
                return;
            }
            new RuntimeException("mode have to  TYPE_VERTICAL or TYPE_VERTICAL");
        }
    }

    private void setupToolbar() {
        this.toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(this.toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.btn_back_selector);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        this.titleText = (TextView) this.toolbar.findViewById(R.id.toolbar_title);
        this.titleText.setText("Import Photos");
    }

    /**
     * The query sorts by date_added ascending and the loop walks from the last row back, so albums
     * come out newest first. The first image seen for a bucket becomes its cover. For example, a
     * bucket with images added at times 1, 2 and 3 is visited 3, 2, 1, so image 3 becomes the
     * cover and the others are skipped.
     */
    private void loadAlbums() {
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, this.projection, null, null, "date_added");
        if (cursor != null) {
            ArrayList loadedAlbums = new ArrayList(cursor.getCount());
            HashSet seenBucketIds = new HashSet();
            if (cursor.moveToLast()) {
                do {
                    // An interrupted thread makes the method return early with albums left as it
                    // was. Thread.interrupted() also clears the interrupt flag.
                    if (Thread.interrupted()) {
                        return;
                    }

                    long bucketId = cursor.getLong(cursor.getColumnIndex(projection[0]));
                    String displayName = cursor.getString(cursor.getColumnIndex(projection[1]));
                    String path = cursor.getString(cursor.getColumnIndex(projection[2]));
                    if (!seenBucketIds.contains(bucketId)) {
                        File cover = new File(path);
                        // When the file is missing or the name is null, the bucket id is not
                        // recorded, so an older image in the same bucket can still become its
                        // cover.
                        if (cover.exists() && displayName != null) {
                            loadedAlbums.add(new Album(displayName, path));
                            seenBucketIds.add(bucketId);
                        }
                    }
                } while (cursor.moveToPrevious());
            }
            cursor.close();
            // The same list object is refilled rather than replaced, so any adapter already
            // holding it sees the new contents.
            if (albums == null) {
                albums = new ArrayList();
            }
            albums.clear();

            albums.addAll(loadedAlbums);
        }
    }

    /**
     * When an ad loads, it is stored and given a content callback. Dismissal or a failed show both
     * clear the field and finish, so after Done with a loaded ad, the activity closes from that
     * callback and not from the menu handler.
     */
    private void loadInterstitialAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(this, getResources().getString(R.string.Image_Hidden_Activity_Interstitial_Placement), adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                // Handle the error.
               interstitialAd = null;
            }

            @Override
            public void onAdLoaded(InterstitialAd ad) {
                handleLoadedAd(ad);
            }

            private void handleLoadedAd(InterstitialAd ad) {
                interstitialAd = ad;

                interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // Called when the ad is dismissed.
                        interstitialAd = null;
                        Log.d("TAG", "The ad was dismissed.");
                        finish();
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        // Called when the ad failed to show full content.
                        interstitialAd = null;
                        Log.d("TAG", "The ad failed to show.");
                        finish();
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        // Called when ad is shown.
                        Log.d("TAG", "The ad was shown.");
                    }
                });
            }
        });
    }





    /**
     * A horizontal strip with an 8 dp gap to the right of each thumbnail. It is seeded with
     * selectedPaths, so any earlier selections show at once.
     */
    private void setupSelectedList() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        this.selectedRecycler.setLayoutManager(linearLayoutManager);
        this.selectedRecycler.addItemDecoration(new SpacingItemDecoration(dpToPx(getApplicationContext(), 8), 1));
        this.selectedRecycler.setHasFixedSize(true);
        this.selectedAdapter = new AdapterSelectedPhoto(getApplicationContext(), R.mipmap.cancel_img, this);
        this.selectedAdapter.updateItems(selectedPaths);
        this.selectedRecycler.setAdapter(this.selectedAdapter);
    }

    /**
     * loadAlbums must run first, because albums is null until it does.
     */
    private void setupAlbumList() {
        loadAlbums();
        this.albumAdapter = new CustomAdapter(getApplicationContext(), this.albums, R.layout.snippet_list_row, 2);
        this.albumList.setAdapter(this.albumAdapter);
    }

    /**
     * Must run before setupAlbumList, setupSelectedList and setupListeners, which all use these
     * views.
     */
    private void initViews() {
        this.albumList = (ListView) findViewById(R.id.list);
        this.rootView = findViewById(R.id.view_root);
        this.imageGrid = (GridView) findViewById(R.id.gallery_grid);
        this.selectedTitle = (TextView) findViewById(R.id.tv_selected_title);
        this.selectedRecycler = (RecyclerView) findViewById(R.id.rc_selected_photos);
        this.selectedContainer = (FrameLayout) findViewById(R.id.view_selected_photos_container);
    }

    private void setupListeners() {
        // A grid tap toggles that image's selection and then redraws the grid so its selection
        // overlay updates.
        this.imageGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView parent, View view, int position, long id) {
                selectImage((String) imageAdapter.getItem(position));
                imageAdapter.notifyDataSetChanged();
            }
        });
        // Swaps the album list for the grid and records the album name. It then builds a new grid
        // adapter from a MediaStore query that runs synchronously in the click handler.
        this.albumList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView parent, View view, int position, long id) {
                imageGrid.setVisibility(View.VISIBLE);
                albumList.setVisibility(View.GONE);
                bucketName = ((Album) albums.get(position)).getName();
                imageAdapter = new ImageGridAdapter(getApplicationContext(), loadImagesInBucket(getApplicationContext()));
                imageGrid.setAdapter(imageAdapter);
            }
        });
    }



    /**
     * Toggles a path: a path already in the list is handed to deselectImage instead. Otherwise it
     * is added and the count goes up; for example, going from two to three selections shows "3
     * Selected Images". The strip then scrolls to its last item, where the new thumbnail was
     * appended.
     */
    public void selectImage(String path) {
        if (isSelected(path)) {
            deselectImage(path);
            return;
        }
        selectedPaths.add(path);
        this.selectedCount++;
        TextView textView;
        if (this.selectedCount == 0) {
            textView = this.titleText;
            textView.setText("Import Photos");
        } else {
            textView = this.titleText;
            textView.setText(this.selectedCount + " Selected Images");
        }
        this.selectedTitle.setText(this.selectedCount + " selectes images");
        this.selectedAdapter.updateItems(selectedPaths);
        this.imageAdapter.notifyDataSetChanged();
        this.selectedRecycler.smoothScrollToPosition(this.selectedAdapter.getItemCount() - 1);
    }

    /**
     * A linear search comparing path strings with equals.
     */
    public boolean isSelected(String path) {
        return selectedPaths.contains(path);
    }


    /**
     * Shows the interstitial ad after a short loading dialog.
     */
    public void showInterstitialAd() {
         // The dialog stays up for 1000 ms and is then dismissed. The ad is shown only if it is
         // still loaded and the activity is not finishing; in that case the ad's callbacks finish
         // the activity. Otherwise the delayed task does nothing more.
         final ProgressDialog dialog = new ProgressDialog(ImagePickerActivity.this);
         dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
         dialog.setMessage("Loading Ads");
         dialog.show();
         // Introduce a delay of 1 second (1000 milliseconds)
         new Handler().postDelayed(new Runnable() {
             @Override
             public void run() {
                 // Dismiss the progress dialog
                Constants.dismissWithCheck(dialog);
                 // Check if the interstitialAd is loaded and show it
                 if (interstitialAd != null && !activity.isFinishing()) {
                     interstitialAd.show(ImagePickerActivity.this);
                 }
             }
         }, 1000);
    }


    /**
     * Uses the system display density, and the context argument is not read. For example, 8 dp at
     * density 2.0 gives 16 px; the cast truncates any fraction.
     */
    public int dpToPx(Context c, int dp) {
        return (int) (((float) dp) * Resources.getSystem().getDisplayMetrics().density);
    }

    /**
     * Images are matched by bucket display name, so buckets in different folders that share a name
     * are merged into one grid. Results are newest first. If the query throws an Exception, the
     * paths read so far are returned; any other Throwable closes the cursor and is rethrown.
     */
    public List loadImagesInBucket(Context context) {
        Cursor cursor = null;
        List<String> imagesList = new ArrayList<>();
        try {
            cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, this.projection, "bucket_display_name =?", new String[]{this.bucketName}, "date_added DESC");
            while (cursor.moveToNext()) {
                imagesList.add(cursor.getString(cursor.getColumnIndex("_data")));
            }
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            return imagesList;
        } catch (Exception e) {
            e.printStackTrace();
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            return imagesList;
        } catch (Throwable th) {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            throw th;
        }
    }
    /**
     * The placeholder is hidden whether the ad loads or fails. On success, the template view is
     * shown with a transparent background and bound to the ad.
     */
    public void loadNativeAd() {
        AdLoader.Builder builder = new AdLoader.Builder(this,
                getString(R.string.Media_Selection_Screen_Native_Ads));

        builder.forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
            @Override
            public void onNativeAdLoaded(NativeAd unifiedNativeAd) {
                adPlaceholder.setVisibility(View.GONE);
                ColorDrawable colorDrawable = new ColorDrawable(ContextCompat.getColor(ImagePickerActivity.this,android.R.color.transparent));

                // Apply the custom styles to the 'TemplateView'.
                NativeTemplateStyle styles = new NativeTemplateStyle.Builder().withMainBackgroundColor(colorDrawable).build();
                TemplateView template = findViewById(R.id.my_template);
                template.setVisibility(View.VISIBLE);
                template.setStyles(styles);
                template.setNativeAd(unifiedNativeAd);
            }
        }).withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
               super.onAdFailedToLoad(loadAdError);
                adPlaceholder.setVisibility(View.GONE);
            }
        });

        builder.build().loadAd(new AdRequest.Builder().build());
    }




    /**
     * The count and both labels change before the path is removed; the two adapters are refreshed
     * after the removal so they draw the new selection. For example, going from one selection to
     * zero restores the "Import Photos" title.
     */
    public void deselectImage(String path) {
        TextView textView;
        this.selectedCount--;
        if (this.selectedCount == 0) {
            textView = this.titleText;
            textView.setText("Import Photos");
        } else {
            textView = this.titleText;
            textView.setText(this.selectedCount + " Selected Images");
        }
        this.selectedTitle.setText(this.selectedCount + " selectes images");
        selectedPaths.remove(path);
        this.imageAdapter.notifyDataSetChanged();
        this.selectedAdapter.updateItems(selectedPaths);
    }


    /**
     * From the album list, back discards the whole selection and closes the screen. From the grid,
     * it only returns to the album list and keeps the selection.
     */
    @Override
    public void onBackPressed() {
        if (this.albumList.getVisibility() == View.VISIBLE) {
            selectedPaths.clear();
            finish();
            return;
        }
        this.albumList.setVisibility(View.VISIBLE);
        this.imageGrid.setVisibility(View.GONE);
    }


    /**
     * The ad placeholder is looked up before the ad calls because both ad paths and the no-consent
     * branch hide it. The view setup that follows depends on its order: toolbar, views, albums,
     * selected strip, then listeners.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_picker);

        adPlaceholder = findViewById(R.id.ad_view_placeholder);
        // Check if ads should be requested
        GoogleMobileAdsConsentManager googleMobileAdsConsentManager = GoogleMobileAdsConsentManager.getInstance(this);
        if (googleMobileAdsConsentManager.canRequestAds()) {
            loadNativeAd();
            loadInterstitialAd();
        } else {
            adPlaceholder.setVisibility(View.GONE);
        }


        setupToolbar();
        initViews();
        setupAlbumList();
        setupSelectedList();
        setupListeners();
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_done, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Home behaves like the back key. Done defers finishing to the interstitial callbacks when an
     * ad is loaded; either way it then falls through to the superclass call.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            case R.id.menu_done:
                if (interstitialAd != null) {
                    showInterstitialAd();
                } else {
                    // No interstitial ad loaded, so close the picker right away.
                    finish();
                }

                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Backed by a list of file path strings. Resource 0 is passed because getView inflates its own
     * layout.
     */
    public class ImageGridAdapter extends ArrayAdapter {
        Context context;

        public ImageGridAdapter(Context context, List objects) {
            super(context, 0, objects);
            this.context = context;
        }

        /**
         * Reuses recycled views through their holder. The selection overlay is set on every bind,
         * because selection changes call notifyDataSetChanged. Glide is asked to load only when
         * the holder's bound path differs, so redraws do not reload the same image.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            GridViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.adapter_grid_image, null);
                holder = new GridViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (GridViewHolder) convertView.getTag();
            }
            String path = (String) getItem(position);
            holder.selectedOverlay.setVisibility(isSelected(path) ? View.VISIBLE : View.GONE);

            //把图片绑定到gridview;Tell Glide to render image
            if (holder.boundPath == null || !holder.boundPath.equals(path)) {
                Glide.with(this.context).load(path.toString()).placeholder(R.drawable.ic_image_photo).into(holder.thumbnail);
                holder.boundPath = path;
            }
            return convertView;
        }
    }

    /**
     * boundPath records which file was last loaded into this thumbnail, so getView can skip a
     * repeat load.
     */
    class GridViewHolder {
        String boundPath;
        ImageView thumbnail;
        LinearLayout selectedOverlay;

        public GridViewHolder(View view) {
            this.thumbnail = (ImageView) view.findViewById(R.id.thumbnail_image);
            this.selectedOverlay = (LinearLayout) view.findViewById(R.id.selectedLayout);
        }
    }
}
