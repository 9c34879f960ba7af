/*
 * Lets the user pick videos to import from the device's MediaStore: a list of video folders comes
 * first, and tapping one replaces it with a grid of that folder's videos. Tapping a thumbnail adds
 * or removes its file path in the static selectedPaths list, which the grid overlay reads back, so
 * picks made in one folder stay when another folder is opened. Back on the grid returns to the
 * folder list, while back on the folder list clears the selection and finishes. Done finishes at
 * once, or after a one-second loading dialog and an interstitial ad when one has loaded. Every ad
 * request is gated on the consent manager.
 */
package com.belnorex.lock.video.photo.hide.locker.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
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
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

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
import com.belnorex.lock.video.photo.hide.locker.adapter.CustomAdapterForVideoFolder;
import com.belnorex.lock.video.photo.hide.locker.model.VideoDetails;
import com.belnorex.lock.video.photo.hide.locker.model.VideoViewInfo;
import com.belnorex.lock.video.photo.hide.locker.utils.Constants;
import com.belnorex.lock.video.photo.hide.locker.utils.GoogleMobileAdsConsentManager;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class VideoPickerActivity extends AppCompatActivity {

    /**
     * Chosen videos are keyed by file path rather than by id. Being static, the list is shared by
     * every instance and outlives this activity; only the back press on the folder list clears it,
     * so Done leaves the picks in place.
     */
    public static List<String>selectedPaths = new ArrayList<>();
    Toolbar toolbar;
    private GridView gridView;
    private ListView folderList;
    /**
     * Holds the VideoDetails rows of the open folder. The same list object is cleared and refilled
     * on each folder switch and then handed to a new VideoGridAdapter.
     */
    private ArrayList videoList;
    private VideoGridAdapter videoAdapter;
    CustomAdapterForVideoFolder folderAdapter;
    private LinearLayout adPlaceholder;
    /**
     * Loaded at most once, in onCreate. It is set back to null when it fails to load, is dismissed
     * or fails to show, so a non-null value means an ad that is ready to show.
     */
    private InterstitialAd interstitialAd;


    /**
     * Kept for the delayed Runnable, which checks isFinishing on it before showing the ad.
     */
    Activity activity = this;
    /**
     * Columns for the folder scan and for the per-folder count query. Its three names also come
     * first in videoProjection, and each load method looks columns up by name through the other
     * array, which works only because the names match.
     */
    private final String[] bucketProjection = new String[]{

            MediaStore.Video.Media.BUCKET_ID,
            MediaStore.Video.Media.BUCKET_DISPLAY_NAME,
            MediaStore.Video.Media.DATA,
    };
    /**
     * VideoViewInfo entries in the order folderList shows them, so a clicked position indexes
     * straight into this list.
     */
    ArrayList folders = new ArrayList();
    String[] videoProjection = new String[]{
            MediaStore.Video.Media.BUCKET_ID,
            MediaStore.Video.Media.BUCKET_DISPLAY_NAME,
            MediaStore.Video.Media.DATA,
            MediaStore.Video.Media.MIME_TYPE,
            MediaStore.Video.Media.DURATION,
            MediaStore.Video.Media.SIZE

    };

    /**
     * Must run before loadVideoFolders and setupListeners, which both use folderList or gridView.
     */
    private void initViews() {
        gridView =findViewById(R.id.gridFolderVideo);
        folderList=findViewById(R.id.gridFolderName);
        toolbar = findViewById(R.id.toolbar);
    }

    /**
     * The up arrow set here reaches onOptionsItemSelected as android.R.id.home, which routes it to
     * onBackPressed.
     */
    private void setupToolbar() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.btn_back_selector);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        TextView textView = toolbar.findViewById(R.id.toolbar_title);
        textView.setText("Import videos");

    }

    // Builds one entry per video bucket, walking from the newest video backwards.
    private void loadVideoFolders() {
        // Lowers the priority of the calling thread, which here is the main thread, because
        // loadVideoFolders is called from onCreate.
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
        // Sorted by DATE_ADDED ascending, so moveToLast starts at the newest video.
        Cursor query = getApplicationContext().getContentResolver().query(
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                bucketProjection, null, null, MediaStore.Video.Media.DATE_ADDED);

        // With no cursor there is nothing to list. The non-cancelable dialog leaves only Ok, and
        // Ok finishes the activity.
        if (query == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(getResources().getString(R.string.sdcard_error));
            builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialogInterface, int i) {
                    finish();
                }
            });
            builder.setCancelable(false);
            builder.show();
            return;
        }

        ArrayList<VideoViewInfo> tempGalleryViewInfos = new ArrayList(query.getCount());
        HashSet<Long> seenBucketIds = new HashSet();

        if (query.moveToLast()) {
            do {
                // An interrupt stops the scan and returns before folders or the adapter are
                // touched.
                if (Thread.interrupted()) {
                    return;
                }
                long folderId = query.getLong(query.getColumnIndex(videoProjection[0]));
                String folderName = query.getString(query.getColumnIndex(videoProjection[1]));
                String filePath = query.getString(query.getColumnIndex(videoProjection[2]));

                // seenBucketIds keeps one entry per bucket id. Later, older rows of an already listed
                // bucket are skipped.
                if (!seenBucketIds.contains(folderId)) {
                    File f = new File(filePath);
                    // The bucket id is recorded only once an entry is added, so if the newest file
                    // of a bucket is gone from disk, the next older row of that bucket can still
                    // supply its entry. The count query matches on display name, so it counts
                    // every row with that name, including files missing on disk. Example: a folder
                    // named Camera has three rows and the newest file was deleted; the second row
                    // supplies the path and the count still reads 3.
                    if (f.exists() && folderName != null) {
                        Cursor countCursor = getContentResolver().query(
                                MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                                bucketProjection, MediaStore.Video.Media.BUCKET_DISPLAY_NAME + " =?", new String[]{folderName}, MediaStore.Video.Media.DATE_ADDED);
                        // The count is passed as a string, and filePath is that of the newest
                        // video in the bucket that still exists on disk.
                        VideoViewInfo galleryViewInfo = new VideoViewInfo("" + countCursor.getCount(), folderName, filePath);
                        tempGalleryViewInfos.add(galleryViewInfo);
                        seenBucketIds.add(folderId);
                        countCursor.close();
                    }
                }

            } while (query.moveToPrevious());
        }
        query.close();
        if (folders == null) {
            folders = new ArrayList();
        }
        folders.clear();

        folders.addAll(tempGalleryViewInfos);
        folderAdapter=new CustomAdapterForVideoFolder(getApplicationContext(), folders, R.layout.snippet_list_row,2);
        folderList.setAdapter(folderAdapter);
        // When folders were found, the placeholder is shown while the native ad loads, and
        // loadNativeAd hides it again on success or on failure. Without consent it is hidden at
        // once.
        if (folders.size()!=0){
            adPlaceholder.setVisibility(View.VISIBLE);

            if (GoogleMobileAdsConsentManager.getInstance(this).canRequestAds()) {
                loadNativeAd();

            } else {
                adPlaceholder.setVisibility(View.GONE);

            }

        }else {
            // Reached when no folder survived the scan, either because the query returned no rows
            // or because no listed file exists on disk. The dialog then ends the activity.
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(getResources().getString(R.string.no_video));
            builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialogInterface, int i) {
                    finish();
                }
            });
            builder.setCancelable(false);
            builder.show();
        }
    }

    /**
     * Reloads the grid for one folder, matched by display name, newest first.
     */
    private void loadVideosInFolder(String folderName) {
        // Ids of rows from the previous videoList that still exist and are flagged as selected are
        // gathered here, so each new row can carry an isSelected flag.
        HashSet<Long> selectedIds = new HashSet<>();
        if (videoList != null) {
            for (int i = 0, size = videoList.size(); i < size; ++i) {
                VideoDetails video = (VideoDetails) videoList.get(i);
                File f = new File(video.path);
                if (f.exists() && video.isSelected)
                    selectedIds.add(video.id);
            }
        }
        Cursor query = getContentResolver().query(
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                videoProjection, MediaStore.Video.Media.BUCKET_DISPLAY_NAME + " =?", new String[]{folderName}, MediaStore.Video.Media.DATE_ADDED);
        ArrayList<VideoDetails> tempVideoList = new ArrayList(query.getCount());
        if (query.moveToLast()) {
            do {

                if (Thread.interrupted()) {
                    return;
                }
                // Columns are looked up through the bucketProjection names, so the id taken here
                // is the BUCKET_ID value.
                long id = query.getLong(query.getColumnIndex(bucketProjection[0]));
                String name = query.getString(query.getColumnIndex(bucketProjection[1]));
                String path = query.getString(query.getColumnIndex(bucketProjection[2]));
                long videodata = query.getLong(query.getColumnIndexOrThrow(MediaStore.Video.Media.SIZE));
                int durationformat= query.getInt(query.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION));

                // Integer division truncates to whole mebibytes: 5,500,000 bytes gives 5, and any
                // size under 1,048,576 bytes gives 0.
                long fileSizeInMB = videodata / (1024 * 1024);

                boolean isSelected = selectedIds.contains(id);
                File f = new File(path);
                // Rows whose file is gone from disk are left out of the grid.
                if (f.exists()) {
                    tempVideoList.add(new VideoDetails(id, name, path, isSelected,fileSizeInMB));
                }
            } while (query.moveToPrevious());

        }

        query.close();
        if (videoList == null) {
            videoList = new ArrayList();
        }
        videoList.clear();
        videoList.addAll(tempVideoList);
        // A new adapter is built each time, so its selectedFlags array matches the size of the
        // refilled list.
        videoAdapter = new VideoGridAdapter(getApplicationContext(), videoList);
        gridView.setAdapter(videoAdapter);
    }

    /**
     * Only the dismiss and failed-show callbacks finish the activity; a successful show just logs.
     */
    private void loadInterstitialAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(
                VideoPickerActivity.this,
                getResources().getString(R.string.Video_Hidden_Activity_Interstitial_Placement),
                adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        interstitialAd = null;
                    }

                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd ad) {
                        interstitialAd = ad;
                        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                interstitialAd = null;
                                Log.d("TAG", "The ad was dismissed.");
                                finish();
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                                // A failed show clears the field and finishes, as Done does with
                                // no ad.
                                interstitialAd = null;
                                Log.d("TAG", "The ad failed to show.");
                                finish();
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                Log.d("TAG", "The ad was shown.");
                            }
                        });

                    }
                });

    }

    /**
     * A click hides the folder list, shows the grid and loads that folder; onBackPressed swaps the
     * two views back.
     */
    private void setupListeners() {
        folderList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                folderList.setVisibility(View.GONE);
                gridView.setVisibility(View.VISIBLE);
                loadVideosInFolder(((VideoViewInfo) folders.get(position)).getName());
            }
        });

    }

    /**
     * The Runnable runs one second later through a Handler on the calling thread's looper. It only
     * shows the ad, and finishing is left to the full-screen callbacks set in loadInterstitialAd.
     */
    public void showInterstitialWithDelay() {
        ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        progressDialog.setMessage("Loading Ads");
        progressDialog.show();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Constants.dismissWithCheck(progressDialog);
                // Checked again because the field may have been cleared, or the activity may be
                // finishing, by the time the delay ends.
                if (interstitialAd != null && !activity.isFinishing()) {
                    interstitialAd.show(VideoPickerActivity.this);
                }
            }
        }, 1000);
    }

    /**
     * The placeholder stays visible only while the request is pending: both outcomes hide it, and
     * only success reveals the template.
     */
    public void loadNativeAd() {
        AdLoader.Builder builder = new AdLoader.Builder(this, getString(R.string.Media_Selection_Screen_Native_Ads));
        builder.forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
            @Override
            public void onNativeAdLoaded(NativeAd nativeAd) {

                adPlaceholder.setVisibility(View.GONE);

                ColorDrawable colorDrawable
                        = new ColorDrawable(ContextCompat.getColor(VideoPickerActivity.this, android.R.color.transparent));
                NativeTemplateStyle styles = new NativeTemplateStyle.Builder()
                        .withMainBackgroundColor(colorDrawable)
                        .build();
                TemplateView template = findViewById(R.id.my_template);
                template.setVisibility(View.VISIBLE);
                template.setStyles(styles);
                template.setNativeAd(nativeAd);
            }
        }).withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);

                adPlaceholder.setVisibility(View.GONE);


            }
        }).build().loadAd(new AdRequest.Builder().build());
    }

    /**
     * Back works on two levels. From the grid it returns to the folder list and keeps
     * selectedPaths; from the folder list it empties selectedPaths, discarding every pick, and
     * finishes.
     */
    @Override
    public void onBackPressed() {
        if (folderList.getVisibility() == View.VISIBLE) {
            selectedPaths.clear();
            finish();
        } else {
            folderList.setVisibility(View.VISIBLE);
            gridView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_picker);
        // Must be found before loadVideoFolders, which sets its visibility.
        adPlaceholder = findViewById(R.id.ad_view_placeholder);
        setupToolbar();
        initViews();
        loadVideoFolders();
        setupListeners();
        // Requested up front so the ad may already be loaded by the time Done is tapped.
        if (GoogleMobileAdsConsentManager.getInstance(this).canRequestAds()) {
            loadInterstitialAd();
        }

    }

    /**
     * Grid adapter over the open folder's VideoDetails. Each cell's overlay follows the static
     * selectedPaths, so it stays correct after switching folders, while selectedFlags only mirrors
     * taps by position within this list.
     */
    public class VideoGridAdapter extends BaseAdapter {
        ArrayList videos;
        Context context;
        public boolean[] selectedFlags;

        public VideoGridAdapter(Context context, ArrayList videos) {
            this.videos = videos;
            this.context = context;
            selectedFlags = new boolean[videos.size()];
        }

        public int getCount() {
            return videos.size();
        }

        /**
         * Both getItem and getItemId return the position rather than the VideoDetails, so callers
         * must index videos themselves.
         */
        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater= LayoutInflater.from(context);
            View view=inflater.inflate(R.layout.adapter_grid_video, parent, false);
            final ViewHolder viewHolder=new ViewHolder();
            viewHolder.thumbnail = view.findViewById(R.id.thumbnail_image);
            viewHolder.selectedLayout = view.findViewById(R.id.selectedLayout);

            // Glide loads a frame from the video path, first at a tenth of the size, and shows the
            // placeholder until the frame arrives.
            Glide.with(context).load(((VideoDetails) this.videos.get(position)).path).thumbnail(0.1F).dontAnimate().placeholder(R.drawable.ic_image_video).centerCrop().into(viewHolder.thumbnail);
            viewHolder.selectedLayout.setVisibility(selectedPaths.contains(((VideoDetails) this.videos.get(position)).path) ? View.VISIBLE : View.GONE);


            // Tapping a thumbnail toggles the video in the shared selection.
            viewHolder.thumbnail.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    // selectedPaths, which the overlay shows, decides whether this tap adds or
                    // removes the path. notifyDataSetChanged then redraws the overlay.
                    if (selectedPaths.contains(((VideoDetails) videos.get(position)).path)) {
                        selectedPaths.remove(((VideoDetails) videos.get(position)).path);
                    } else {
                        selectedPaths.add(((VideoDetails) videos.get(position)).path);
                    }

                    // Example: a first tap on an unselected video adds its path, flips its flag to
                    // true and redraws the cell with the overlay visible; a second tap reverses
                    // all three.
                    selectedFlags[position] = !selectedFlags[position];
                    notifyDataSetChanged();

                }
            });
            return view;
        }



        public class ViewHolder {
            ImageView thumbnail;
            LinearLayout selectedLayout;
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Supplies the menu_done item that onOptionsItemSelected handles.
        getMenuInflater().inflate(R.menu.menu_done, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home returns true after onBackPressed, while Done breaks and falls through to the super
        // call, which returns its own result.
        switch (item.getItemId()) {

            case android.R.id.home:
                onBackPressed();
                return true;

            case R.id.menu_done:
                // With an ad loaded, finishing waits for the ad's dismiss or failed-show callback.
                // Without one the activity finishes now, leaving selectedPaths filled.
                if (interstitialAd!=null) {
                    showInterstitialWithDelay();
                }else {

                    finish();

                }
                break;




        }
        return super.onOptionsItemSelected(item);
    }
}
