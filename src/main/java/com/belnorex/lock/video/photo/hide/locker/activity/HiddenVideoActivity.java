/*
 * Shows the hidden videos stored under one folder name in a grid and runs bulk operations on them.
 * The folder name comes from the launching intent and is used to query DBHelper. Tapping a cell
 * opens an info dialog with a play action, and a long press starts multi-choice action mode, which
 * shows an operation bar whose handlers act on every index flagged in adapter.selected. The
 * handlers are btnUnlock, btnShare, btnMove, btnDelete and btnSelectAll. hiddenVideos,
 * adapter.selected and actionMode are shared state kept aligned by position. Each AsyncTask does
 * its file work off the UI thread, then finishes action mode and calls loadVideos to rebuild the
 * grid.
 */
package com.belnorex.lock.video.photo.hide.locker.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.SparseBooleanArray;
import android.view.ActionMode;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.belnorex.lock.video.photo.hide.locker.R;
import com.belnorex.lock.video.photo.hide.locker.adapter.FolderAdapter;
import com.belnorex.lock.video.photo.hide.locker.model.HideVideoModel;
import com.belnorex.lock.video.photo.hide.locker.utils.AppVideoUtils;
import com.belnorex.lock.video.photo.hide.locker.utils.BottomSheetListView;
import com.belnorex.lock.video.photo.hide.locker.utils.Constants;
import com.belnorex.lock.video.photo.hide.locker.utils.DBHelper;
import com.belnorex.lock.video.photo.hide.locker.utils.GoogleMobileAdsConsentManager;
import com.belnorex.lock.video.photo.hide.locker.utils.SharedPref;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Displays hidden videos for a folder with multi-select operations:
 * unlock, share, move, and delete.
 */
public class HiddenVideoActivity extends AppCompatActivity {

    /**
     * Alias for this activity, used as the Context inside anonymous listeners and inner task
     * classes, where a bare this would mean the inner object.
     */
    Activity activity = this;
    Toolbar toolbar;
    DBHelper dbHelper;
    AppVideoUtils videoUtils;
    /**
     * Index i in this list is grid position i and adapter.selected[i]; loadVideos replaces the
     * list with a fresh query result each time.
     */
    List<HideVideoModel> hiddenVideos = new ArrayList<HideVideoModel>();
    GridView gridView;
    LinearLayout noVideoLayout, operationLayout, unlockLayout, shareLayout,
                 deleteLayout, moveLayout, selectAllLayout;
    /**
     * Key for the DB query, the toolbar title, and the one folder excluded from move targets.
     */
    String folderName;
    /**
     * Refilled from SharedPref on every btnMove call, so folders added elsewhere show up without
     * restarting this screen.
     */
    List<String> albumFolders = new ArrayList<String>();
    /**
     * Non-null only between onCreateActionMode and onDestroyActionMode; item taps, cell overlays
     * and the select-all handler all branch on it.
     */
    ActionMode actionMode;
    VideoGridAdapter adapter;
    FloatingActionButton addVideoFab;
    Button addButton;
    /**
     * Tracks which way the next btnSelectAll tap goes; onDestroyActionMode resets it so a new
     * selection session starts from "select all".
     */
    boolean allSelected = false;
    private AdView adView;
    private FrameLayout adContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hidden_video);
        dbHelper = new DBHelper(activity);
        videoUtils = new AppVideoUtils(activity);

        // The launching intent must carry extras with FOLDER_NAME, and it is read before
        // setupToolbar and loadVideos because both use it.
        folderName = getIntent().getExtras().getString(Constants.FOLDER_NAME);

        // Views must be found before listeners attach to them, and loadVideos comes last since it
        // toggles the visibility of views found in initViews.
        setupToolbar();
        initViews();
        setListeners();
        loadVideos();
    }

    private void setListeners() {
        addVideoFab.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    // Request code 1 is the value onActivityResult checks before starting an
                    // import.
                    startActivityForResult(new Intent(activity, VideoPickerActivity.class), 1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // The add button starts the same picker flow as the floating button, with the same request
        // code.
        addButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    startActivityForResult(new Intent(activity, VideoPickerActivity.class), 1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view,
                                    final int position, long id) {
                // Only show video info when not in action mode
                if (actionMode == null) {
                    // The dialog is shown before its child views are looked up, so the lookups run
                    // once the custom layout is in place.
                    AlertDialog alert = new AlertDialog.Builder(
                            activity, R.style.MyDialogTheme).setTitle("Video Info")
                            .setView(R.layout.layout_video_info).create();
                    alert.show();
                    TextView txtVideoName = (TextView) alert.findViewById(R.id.txtVideoName);
                    TextView txtVideoSize = (TextView) alert.findViewById(R.id.txtVideoSize);
                    TextView txtVideoPath = (TextView) alert.findViewById(R.id.txtVideoPath);

                    LinearLayout llPlay = (LinearLayout) alert.findViewById(R.id.llPlay);
                    // The model is captured for this tap's position; the play action passes the
                    // position on, not the model.
                    final HideVideoModel hideVideoModel = hiddenVideos.get(position);
                    llPlay.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The position travels as a string because the task's parameter type
                            // is String, and copyForPlayback parses it back to an index.
                            new PlayTask().execute(String.valueOf(position));
                            alert.dismiss();
                        }
                    });

                    // The name shown is taken from the original path, while the path line shows
                    // where the hidden copy now lives.
                    txtVideoName.setText("" + new File(hideVideoModel.getVideoPath()).getName());
                    txtVideoPath.setText("" + hideVideoModel.getVideoCurrentPath());

                    // Size is first in KB and shown as MB from 1024 KB up, e.g. 5,242,880 bytes
                    // gives 5120 KB, displayed as "5.00  MB", while 512,000 bytes gives "500.00
                    // KB".
                    float size = (new File(hideVideoModel.getVideoCurrentPath())).length() / 1024.0F;
                    txtVideoSize.setText(String.format("%.02f", (size < 1024 ? size
                                    : size / 1024)) + (size < 1024 ? "  KB" : "  MB"));
                }
            }
        });

        gridView.setMultiChoiceModeListener(new AbsListView.MultiChoiceModeListener() {
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                return false;
            }

            public boolean onCreateActionMode(ActionMode am, Menu menu) {
                // Storing the mode lets select-all, move and the tasks update its title or finish
                // it later.
                actionMode = am;
                return true;
            }

            // Operations read adapter.selected rather than the grid's checked state, so that array
            // and the Select All toggle must be reset whenever action mode ends.
            public void onDestroyActionMode(ActionMode mode) {
                for (int i = 0; i < adapter.selected.length; i++)
                    adapter.selected[i] = false;
                // Replaces the adapter's position set and refreshes, so every cell is redrawn with
                // its overlay hidden.
                adapter.clearSelections();
                operationLayout.setVisibility(View.GONE);
                addVideoFab.setVisibility(View.VISIBLE);
                actionMode = null;
                allSelected = false;
            }

            public void onItemCheckedStateChanged(ActionMode mode, int position,
                                                  long id, boolean checked) {
                // The title counts the grid's own checked items, while toggleSelection flips the
                // adapter's flags; the two stay equal as long as every change to a cell passes
                // through this callback.
                mode.setTitle(gridView.getCheckedItemCount() + " Selected");
                adapter.toggleSelection(position);
            }

            // Returning false only says the menu was not changed; the callback is used to swap the
            // floating button for the operation bar.
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                operationLayout.setVisibility(View.VISIBLE);
                addVideoFab.setVisibility(View.GONE);
                return false;
            }
        });
    }

    private void initViews() {
        addVideoFab = (FloatingActionButton) findViewById(R.id.fabAddVideo);
        addButton = (Button) findViewById(R.id.addbtn);
        noVideoLayout = (LinearLayout) findViewById(R.id.llNoVideo);
        gridView = (GridView) findViewById(R.id.gridHideVideo);
        // In modal multiple choice mode a long press starts action mode; the listener is cleared
        // here and set for real in setListeners.
        gridView.setChoiceMode(GridView.CHOICE_MODE_MULTIPLE_MODAL);
        gridView.setMultiChoiceModeListener(null);
        gridView.setTextFilterEnabled(true);
        operationLayout = (LinearLayout) findViewById(R.id.llOperation);
        operationLayout.setVisibility(View.GONE);
        unlockLayout = (LinearLayout) findViewById(R.id.llUnlock);
        shareLayout = (LinearLayout) findViewById(R.id.llShare);
        deleteLayout = (LinearLayout) findViewById(R.id.llDelete);
        moveLayout = (LinearLayout) findViewById(R.id.llMove);
        selectAllLayout = (LinearLayout) findViewById(R.id.llSelectAll);
    }

    private void setupToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.btn_back_selector);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        TextView toolbarTitle = (TextView) toolbar.findViewById(R.id.toolbar_title);
        toolbarTitle.setText(folderName);
    }

    private AdSize getAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float density = outMetrics.density;
        // Before the container is laid out its width is 0, so the full screen width is used
        // instead.
        float adWidthPixels = adContainer.getWidth();
        if (adWidthPixels == 0) {
            adWidthPixels = outMetrics.widthPixels;
        }
        // Converts pixels to density-independent units, e.g. 1080 px at density 2.625 gives an ad
        // width of 411.
        int adWidth = (int) (adWidthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    private void loadAd() {
        final LinearLayout adViewPlaceholder =
                (LinearLayout) findViewById(R.id.ad_view_placeholder);
        adViewPlaceholder.setVisibility(View.VISIBLE);

        if (adView != null) adView.destroy(); // the banner of an earlier load
        adView = new AdView(this);
        adView.setAdUnitId(getResources().getString(R.string.Hide_Screen_Banner_Ads));

        // Emptying the container first leaves only the new banner in it.
        adContainer.removeAllViews();
        adContainer.addView(adView);

        AdSize adSize = getAdSize();
        adView.setAdSize(adSize);

        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        // Whether the load succeeds or fails, the placeholder is hidden; only on success is the
        // container made visible.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                super.onAdFailedToLoad(adError);
                adViewPlaceholder.setVisibility(View.GONE);
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                adContainer.setVisibility(View.VISIBLE);
                adViewPlaceholder.setVisibility(View.GONE);
            }
        });
    }

    public void loadAdWhenReady() {
        adContainer = findViewById(R.id.ad_view_container);
        // Posting defers loadAd until the container has been through a layout pass, so getAdSize
        // can read its real width.
        adContainer.post(new Runnable() {
            @Override
            public void run() {
                loadAd();
            }
        });
    }

    private void loadVideos() {
        // The list is emptied before a new one is fetched from the DB for the same folder name.
        hiddenVideos.clear();
        hiddenVideos = dbHelper.getHideVideoDetail(folderName);
        // With no videos the empty-state layout is shown and the floating add button is hidden.
        if (hiddenVideos.size() <= 0) {
            noVideoLayout.setVisibility(View.VISIBLE);
            addVideoFab.setVisibility(View.GONE);
        } else {
            noVideoLayout.setVisibility(View.GONE);
            addVideoFab.setVisibility(View.VISIBLE);

            // A banner is requested only when the consent manager allows ad requests and the
            // folder has videos.
            if (GoogleMobileAdsConsentManager.getInstance(this).canRequestAds()) {
                loadAdWhenReady();
            }

            // A new adapter each time sizes its selected array to the fresh list, e.g. after
            // deleting 2 of 7 videos it holds 5 flags.
            adapter = new VideoGridAdapter(activity, hiddenVideos);
            gridView.setAdapter(adapter);
        }
    }

    /**
     * Deletes selected hidden videos from storage and DB.
     */
    public void btnDelete(View v) {
        // Deletion only starts from the confirm button of this bottom sheet; cancel just closes
        // it.
        View sheetView = getLayoutInflater().inflate(R.layout.bottom_sheet_folder_delete_dialog, null);
        final BottomSheetDialog dialog = new BottomSheetDialog(this);
        dialog.setContentView(sheetView);
        Button btnCancel = (Button) sheetView.findViewById(R.id.btnDialogCancel);
        Button btnConfirm = (Button) sheetView.findViewById(R.id.btnDialogConfirm);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v1) {
                Constants.dismissWithCheck(dialog);
            }
        });
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v1) {
                Constants.dismissWithCheck(dialog);
                // DeleteTask reads adapter.selected in the background, and action mode is finished
                // only afterwards in onDeleteDone, since finishing it clears those flags.
                new DeleteTask().execute();
            }
        });
        dialog.show();
    }

    /**
     * Moves selected hidden videos to another folder.
     */
    public void btnMove(View v) {
        final List<String> existingFolders = new ArrayList<String>();
        albumFolders.clear();
        // The stored album list is the full set of video folders, including the current one.
        albumFolders = SharedPref.getAlbumVideo(getApplicationContext());

        // Build list of folders excluding current folder
        for (int i = 0; i < albumFolders.size(); i++) {
            if (!albumFolders.get(i).equals(folderName)) {
                existingFolders.add(albumFolders.get(i));
            }
        }

        // For stored folders [A, B] while viewing A, the sheet lists only B; with just [A] the
        // toast is shown instead.
        if (existingFolders.size() >= 1) {
            View sheetView = getLayoutInflater().inflate(R.layout.bottom_sheet_move_dialog, null);
            final BottomSheetDialog dialog1 = new BottomSheetDialog(this);
            dialog1.setContentView(sheetView);
            BottomSheetListView listView = (BottomSheetListView) dialog1.findViewById(R.id.list_folder);
            dialog1.show();

            listView.setAdapter(new FolderAdapter(activity, existingFolders));
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                    Constants.dismissWithCheck(dialog1);
                    // Folder updates run before actionMode.finish, because onDestroyActionMode
                    // clears every selected flag.
                    for (int i = 0; i < adapter.selected.length; i++) {
                        if (adapter.selected[i]) {
                            dbHelper.UpdateFolderVideo(existingFolders.get(position),
                                    hiddenVideos.get(i).getId());
                        }
                    }
                    if (actionMode != null) {
                        actionMode.finish();
                    }
                    operationLayout.setVisibility(View.GONE);
                    // Reloading drops the moved videos from this folder's grid and builds a new
                    // adapter.
                    loadVideos();
                }
            });
        } else {
            Toast.makeText(activity, "You have only one folder", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Selects or deselects all hidden videos in the current list.
     */
    public void btnSelectAll(View v) {
        // The handler does nothing unless action mode is active.
        if (actionMode != null) {
            if (allSelected) {
                allSelected = false;
                for (int i = 0; i < adapter.selected.length; i++)
                    adapter.selected[i] = false;
                // clearChoices does not fire the choice listener, so the adapter flags and the
                // title are reset by hand.
                gridView.clearChoices();
                actionMode.setTitle("0 Selected");
            } else {
                allSelected = true;
                // Checking each item in the grid flips its flag through the choice listener, so the
                // grid's checked items and selected stay in step for later taps.
                for (int i = 0; i < adapter.selected.length; i++)
                    if (!gridView.isItemChecked(i)) gridView.setItemChecked(i, true);
                // The title uses the adapter count, which equals the checked count once every item
                // has been checked.
                actionMode.setTitle(adapter.getCount() + " Selected");
            }
            // Redraws every cell so overlays match the new flags.
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Shares selected hidden videos by copying them to the share folder.
     */
    public void btnShare(View v) {
        // Copies the selected videos into the share folder in the background, then opens a share
        // chooser.
        new ShareTask().execute();
    }

    /**
     * Unlocks selected hidden videos.
     */
    public void btnUnlock(View v) {
        // Restores the selected videos through AppVideoUtils in the background, then reloads the
        // grid.
        new UnlockTask().execute();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode is not checked; an import starts whenever the picker's static path list is
        // non-empty on return with request code 1.
        if (requestCode == 1) {
            if (VideoPickerActivity.selectedPaths.size() > 0) {
                // Import newly selected videos
                new ImportTask().execute();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Clear temporary copies from the share folder in the background
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                // The share folder holds the temporary copies made by ShareTask and PlayTask.
                File shareDir = new File(AppVideoUtils.sharePath);
                if (shareDir.isDirectory()) {
                    String[] children = shareDir.list();
                    for (int i = 0; i < children.length; i++) {
                        new File(shareDir, children[i]).delete();
                    }
                }
            }
        });
        // The activity finishes at once without waiting for the background cleanup.
        finish();
    }

    @Override
    public void onDestroy() {
        // Releases the banner created by the last loadAd, if any.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's home button goes through onBackPressed so the share-folder cleanup also
        // runs.
        if (item.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(item);
        }
        onBackPressed();
        return true;
    }

    @Override
    public void onPause() {
        if (adView != null) {
            // Pauses the banner while the screen is not in the foreground; onResume resumes it.
            adView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }

    // AsyncTask to import newly picked videos into the hidden folder.

    public class ImportTask extends AsyncTask<String, Integer, String> {
        /**
         * Created and shown in onPreExecute on the UI thread, dismissed in onImportDone.
         */
        ProgressDialog progressDialog;

        /**
         * Runs on the background thread and reads the picker's static path list, passing each
         * path's index i to getVideoLock along with the target folder name held in AppVideoUtils.
         */
        protected String importSelected(String... params) {
            // For each selected video: hide it via AppVideoUtils, then once hidden delete the original file and its MediaStore entry
            for (int i = 0; i < VideoPickerActivity.selectedPaths.size(); i++) {
                try {
                    // Any exception from hiding one video is caught, and the loop goes on to the
                    // next picked path, leaving that original where it is.
                    videoUtils.getVideoLock(VideoPickerActivity.selectedPaths.get(i),
                            AppVideoUtils.FolderName, i);
                } catch (Exception e) {
                    e.printStackTrace();
                    continue;
                }
                // Deletion of the original only runs after getVideoLock returned without throwing.
                new File(VideoPickerActivity.selectedPaths.get(i)).delete();
                // The path is embedded in a quoted SQL literal with each single quote doubled,
                // e.g. a path containing a'b.mp4 becomes a''b.mp4 inside the quotes.
                activity.getContentResolver().delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                        MediaStore.Video.Media.DATA + "='"
                                + VideoPickerActivity.selectedPaths.get(i).replaceAll("'", "''") + "'", null);
            }
            // This method always returns "valid", so onImportDone always clears the paths and
            // reloads.
            return "valid";
        }

        protected void onImportDone(String s) {
            // Dismissing is skipped when the activity is already finishing.
            if (!activity.isFinishing()) {
                progressDialog.dismiss();
            }
            if (!s.equals("error")) {
                // Clearing the static list stops a later return from the picker from importing the
                // same paths again.
                VideoPickerActivity.selectedPaths.clear();
                loadVideos();
            }
        }

        @Override
        protected String doInBackground(String... params) {
            return importSelected(params);
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            onImportDone(s);
        }

        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(activity);
            progressDialog.setMessage("Importing...Please wait");
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
        }
    }

    // Asynchronous background task for deleting hidden videos.

    public class DeleteTask extends AsyncTask<String, Integer, String> {
        ProgressDialog progressDialog;

        /**
         * Runs on the background thread; each flagged index loses its hidden file, its thumbnail
         * and its DB row.
         */
        protected String deleteSelected(String... params) {
            for (int i = 0; i < adapter.selected.length; i++) {
                if (adapter.selected[i]) {
                    // Delete hidden file, its thumbnail, and DB record
                    String path = hiddenVideos.get(i).getVideoCurrentPath();
                    new File(path).delete();
                    // The thumbnail shares the hidden file's name, e.g. a current path ending in
                    // /abc.mp4 maps to thumbPath + "abc.mp4", the same rule getView uses.
                    String name = path.substring(path.lastIndexOf("/") + 1);
                    new File(AppVideoUtils.thumbPath + name).delete();
                    dbHelper.deleteExportVideo(hiddenVideos.get(i).getId());
                }
            }
            return "valid";
        }

        protected void onDeleteDone(String s) {
            // Called on the UI thread after deletion; finishing action mode then clears the flags,
            // and loadVideos rebuilds the list.
            progressDialog.dismiss();
            if (!s.equals("error")) {
                if (actionMode != null) {
                    actionMode.finish();
                }
                loadVideos();
            }
        }

        @Override
        protected String doInBackground(String... params) {
            return deleteSelected(params);
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            onDeleteDone(s);
        }

        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(activity);
            progressDialog.setMessage("Deleting...Please wait");
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
        }
    }

    // Asynchronous background task for unlocking hidden videos.

    public class UnlockTask extends AsyncTask<String, Integer, String> {
        ProgressDialog progressDialog;

        protected String unlockSelected(String... params) {
            // This local AppVideoUtils shadows the activity's field for the duration of the unlock
            // loop.
            AppVideoUtils videoUtils = new AppVideoUtils(activity);
            // One try wraps the whole loop, so an exception stops the remaining items while the
            // method still returns "valid".
            try {
                for (int i = 0; i < adapter.selected.length; i++) {
                    if (adapter.selected[i]) {
                        videoUtils.getUnlock(hiddenVideos.get(i).getVideoCurrentPath(),
                                hiddenVideos.get(i).getVideoPath(), hiddenVideos.get(i).getId());

                        // Delete its thumbnail after unlocking
                        String name = hiddenVideos.get(i).getVideoCurrentPath()
                                .substring(hiddenVideos.get(i).getVideoCurrentPath().lastIndexOf("/") + 1);
                        new File(AppVideoUtils.thumbPath + name).delete();
                        // Each item's flag is cleared once it has been unlocked and its thumbnail
                        // deleted.
                        adapter.selected[i] = false;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return "valid";
        }

        protected void onUnlockDone(String s) {
            // Closes the dialog through the shared helper, then finishes action mode and reloads
            // the list.
            Constants.dismissWithCheck(progressDialog);
            if (!s.equals("error")) {
                if (actionMode != null) {
                    actionMode.finish();
                }
                loadVideos();
            }
        }

        @Override
        protected String doInBackground(String... params) {
            return unlockSelected(params);
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            onUnlockDone(s);
        }

        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(activity);
            progressDialog.setMessage("Exporting...Please wait");
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
        }
    }

    public class ShareTask extends AsyncTask<String, Integer, String> {
        int bytesAvailable, chunkLength;
        byte[] buffer;
        /**
         * Copies run in chunks of at most 1 MiB.
         */
        int bytesRead, chunkSize = 1 * 1024 * 1024;
        String fileName = null;
        File shareFile = null;
        ProgressDialog progressDialog;
        ArrayList<Uri> uris = new ArrayList<Uri>();

        protected String copyToShareDir(String... params) {
            try {
                AppVideoUtils.createDirectory(AppVideoUtils.sharePath);
                uris.clear();
                // The share URI list is emptied first, then one URI is added per flagged video.
                for (int i = 0; i < adapter.selected.length; i++) {
                    if (adapter.selected[i]) {
                        fileName = new File(hiddenVideos.get(i).getVideoPath()).getName();
                        // Copy hidden video to the share directory for external sharing
                        FileInputStream mFileInputStream = new FileInputStream(
                                hiddenVideos.get(i).getVideoCurrentPath());
                        // Chunk length is the smaller of the bytes still available and 1 MiB, e.g.
                        // a 2.5 MiB file copies as 1 MiB, 1 MiB, 0.5 MiB; then a zero-length read
                        // returns 0 and ends the loop.
                        bytesAvailable = mFileInputStream.available();
                        chunkLength = Math.min(bytesAvailable, chunkSize);
                        buffer = new byte[chunkLength];
                        bytesRead = mFileInputStream.read(buffer, 0, chunkLength);
                        shareFile = new File(AppVideoUtils.sharePath, fileName);
                        // A file of the same name already in the share folder is not copied again,
                        // but its URI is still added.
                        if (!shareFile.exists()) {
                            FileOutputStream mFileOutputStream = new FileOutputStream(shareFile);
                            DataOutputStream mDataOutputStream = new DataOutputStream(mFileOutputStream);
                            while (bytesRead > 0) {
                                mDataOutputStream.write(buffer, 0, chunkLength);
                                bytesAvailable = mFileInputStream.available();
                                chunkLength = Math.min(bytesAvailable, chunkSize);
                                bytesRead = mFileInputStream.read(buffer, 0, chunkLength);
                            }
                            mDataOutputStream.flush();
                            mDataOutputStream.close();
                        }
                        mFileInputStream.close();
                        // The authority string has to match the app's FileProvider declaration for
                        // a content URI to be produced.
                        uris.add(FileProvider.getUriForFile(activity,
                                "com.belnorex.lock.video.photo.hide.locker.fileprovider", shareFile));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Any failure returns "error", so no share intent is started and action mode stays
                // open.
                return "error";
            }
            return "valid";
        }

        protected void onShareDone(String s) {
            // Runs on the UI thread; on success action mode is finished before the chooser opens.
            progressDialog.dismiss();
            if (!s.equals("error")) {
                if (actionMode != null) {
                    actionMode.finish();
                }
                Intent share = new Intent(Intent.ACTION_SEND_MULTIPLE);
                // The read-grant flag lets the receiving app open the content URIs in
                // EXTRA_STREAM.
                share.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                share.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
                share.setType("video/*");
                startActivity(share);
            }
        }

        @Override
        protected String doInBackground(String... params) {
            return copyToShareDir(params);
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            onShareDone(s);
        }

        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(activity);
            progressDialog.setMessage("Sharing...Please wait");
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
        }
    }

    class PlayTask extends AsyncTask<String, Integer, String> {
        public int bytesAvailable, chunkLength;
        public byte[] buffer;
        public int bytesRead, chunkSize = 1 * 1024 * 1024;
        String fileName = null;
        File outFile = null;
        ProgressDialog progressDialog;
        String position;

        protected String copyForPlayback(String... params) {
            // The position arrives as the string built in the grid's tap handler.
            position = params[0];
            AppVideoUtils.createDirectory(AppVideoUtils.sharePath);
            // The temporary copy is named from the current time to the second, prefixed with
            // LockIt_, and given an .mp4 extension.
            SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
            Date now = new Date();
            fileName = "LockIt_" + formatter.format(now);

            try {
                // Copy to a temporary file in the share directory for playback
                FileInputStream mFileInputStream = new FileInputStream(
                        hiddenVideos.get(Integer.parseInt(position)).getVideoCurrentPath());
                bytesAvailable = mFileInputStream.available();
                chunkLength = Math.min(bytesAvailable, chunkSize);
                buffer = new byte[chunkLength];
                bytesRead = mFileInputStream.read(buffer, 0, chunkLength);
                outFile = new File(AppVideoUtils.sharePath, fileName + ".mp4");
                FileOutputStream mFileOutputStream = new FileOutputStream(outFile);
                DataOutputStream mDataOutputStream = new DataOutputStream(mFileOutputStream);
                // Uses the same chunked copy as ShareTask, always into a new file.
                while (bytesRead > 0) {
                    mDataOutputStream.write(buffer, 0, chunkLength);
                    bytesAvailable = mFileInputStream.available();
                    chunkLength = Math.min(bytesAvailable, chunkSize);
                    bytesRead = mFileInputStream.read(buffer, 0, chunkLength);
                }
                mFileInputStream.close();
                mDataOutputStream.flush();
                mDataOutputStream.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                return "error";
            } catch (IOException e) {
                e.printStackTrace();
                return "error";
            }
            return "valid";
        }

        protected void onPlaybackDone(String s) {
            progressDialog.dismiss();
            if (!s.equals("error")) {
                Intent intent;
                Uri uri;
                // From Android N a content URI with a read grant is used; earlier versions get a
                // plain file URI.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    // The URI is built from the same fileName set in copyForPlayback.
                    File videoDoc = new File(AppVideoUtils.sharePath + fileName + ".mp4");
                    intent = new Intent(Intent.ACTION_VIEW);
                    intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    uri = FileProvider.getUriForFile(activity,
                            "com.belnorex.lock.video.photo.hide.locker.fileprovider", videoDoc);
                } else {
                    File videoDoc = new File(AppVideoUtils.sharePath + fileName + ".mp4");
                    intent = new Intent(Intent.ACTION_VIEW);
                    uri = Uri.fromFile(videoDoc);
                }
                intent.setDataAndType(uri, "video/*");
                startActivity(intent);
            }
        }

        @Override
        protected String doInBackground(String... params) {
            return copyForPlayback(params);
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            onPlaybackDone(s);
        }

        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(activity);
            progressDialog.setMessage("Playing...Please wait");
            // Unlike the other tasks' dialogs, this one can be closed by touching outside it.
            progressDialog.setCanceledOnTouchOutside(true);
            progressDialog.show();
        }
    }

    public class VideoGridAdapter extends BaseAdapter {
        /**
         * One flag per video, indexed by position and sized once at construction; the operations
         * read this array, not the grid's checked state.
         */
        public boolean selected[];
        List<HideVideoModel> videos;
        List selectedVideos = new ArrayList();
        private Activity activity;
        private LayoutInflater inflater = null;
        /**
         * Parallel set of selected positions, changed alongside selected in toggleSelection.
         */
        private SparseBooleanArray selectedPositions;

        public VideoGridAdapter(Activity hostActivity, List<HideVideoModel> videos) {
            activity = hostActivity;
            this.videos = videos;
            // The array length is fixed to the list size at creation, which loadVideos keeps in
            // step by building a new adapter.
            selected = new boolean[videos.size()];
            inflater = (LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            selectedPositions = new SparseBooleanArray();
        }

        /**
         * Drops every stored position and redraws; the flags in selected are reset separately by
         * the caller.
         */
        public void clearSelections() {
            selectedPositions = new SparseBooleanArray();
            notifyDataSetChanged();
        }

        /**
         * A true value is stored, a false one removes the key, so the set only ever holds selected
         * positions.
         */
        public void setItemSelected(int position, boolean isSelected) {
            if (isSelected) {
                selectedPositions.put(position, isSelected);
            } else {
                selectedPositions.delete(position);
            }
            notifyDataSetChanged();
        }

        /**
         * Flips both records for one position, e.g. the first toggle of position 3 sets
         * selected[3] true and adds 3 to the set.
         */
        public void toggleSelection(int position) {
            selected[position] = !selected[position];
            setItemSelected(position, !selectedPositions.get(position));
        }

        public int getCount() {
            return videos.size();
        }

        public Object getItem(int position) {
            // The position itself stands in for the item; callers index hiddenVideos directly.
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A new cell is inflated only when there is no recycled view; otherwise its holder is
            // reused.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.adapter_grid_video, null);
                holder = new ViewHolder();
                holder.thumbnail = (ImageView) convertView.findViewById(R.id.thumbnail_image);
                holder.selectedOverlay = (LinearLayout) convertView.findViewById(R.id.selectedLayout);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // The overlay shows only while action mode is active and the item's flag is set.
            if (videos.size() > 0) {
                // Show selection overlay only when in action mode
                if (actionMode != null && selected[position])
                    holder.selectedOverlay.setVisibility(View.VISIBLE);
                else
                    holder.selectedOverlay.setVisibility(View.GONE);

                // The thumbnail file is looked up under thumbPath by the last segment of the
                // hidden file's path.
                String path = videos.get(position).getVideoCurrentPath();
                String name = path.substring(path.lastIndexOf("/") + 1);
                File thumbFile = new File(AppVideoUtils.thumbPath + name);
                // If no thumbnail file exists, the placeholder is loaded, so a recycled view drops the
                // previous item's image.
                if (thumbFile.exists())
                    Glide.with(activity).load(thumbFile)
                            .placeholder(R.drawable.ic_image_video).into(holder.thumbnail);
                else Glide.with(activity).load(R.drawable.ic_image_video).into(holder.thumbnail);
            }
            return convertView;
        }

        /**
         * Holds a cell's two child views so recycled views skip repeated lookups.
         */
        public class ViewHolder {
            ImageView thumbnail;
            LinearLayout selectedOverlay;
        }
    }
}
