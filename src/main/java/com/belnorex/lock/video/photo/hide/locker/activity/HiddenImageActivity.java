/*
 * Shows the hidden photos of one folder, named by the launching intent, as a grid with a
 * multi-select action mode and as a full-screen pager with a timed slideshow. Rows come from
 * DBHelper into imageList. The grid adapter's checked[] array and the pager's pagerItems list are
 * both indexed like imageList, and the unlock, delete, share and move actions read those indices
 * before loadImages reloads the list. isPagerMode decides whether an action applies to the checked
 * grid items or to the page on screen. New images come back from ImagePickerActivity through its
 * static selectedPaths list and are hidden by ImportTask.
 */
package com.belnorex.lock.video.photo.hide.locker.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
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
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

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
import com.belnorex.lock.video.photo.hide.locker.model.HidePhotoModel;
import com.belnorex.lock.video.photo.hide.locker.utils.AppUtils;
import com.belnorex.lock.video.photo.hide.locker.utils.BottomSheetListView;
import com.belnorex.lock.video.photo.hide.locker.utils.Constants;
import com.belnorex.lock.video.photo.hide.locker.utils.DBHelper;
import com.belnorex.lock.video.photo.hide.locker.utils.GoogleMobileAdsConsentManager;
import com.belnorex.lock.video.photo.hide.locker.utils.ReaderViewPagerTransformer;
import com.belnorex.lock.video.photo.hide.locker.utils.SharedPref;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

public class HiddenImageActivity extends AppCompatActivity {

 Activity activity = this;
 Toolbar toolbar;
 DBHelper dbHelper;
 AppUtils appUtils;
 PagerAdapter pagerAdapter;
 ViewPager viewPager;
 Handler slideHandler;
 Runnable slideRunnable;
 String folderName;
 /**
  * Index of the page on screen in pager mode, set by showPager and by the page listener. The info
  * dialog, UnlockTask and DeleteTask use it as an index into both imageList and pagerItems.
  */
 int currentPosition;
 /**
  * isPagerMode is set by a grid tap and cleared by back. isSlideshow is true while a slideRunnable
  * post is pending.
  */
 boolean isPagerMode = false, isSlideshow = false;
 /**
  * One fragment per imageList entry, in the same order, rebuilt by showPager. Removing an entry
  * shifts every later page down by one.
  */
 List<ImageFragment> pagerItems = new ArrayList<>();
 ImageAdapter imageAdapter;
 List<HidePhotoModel> imageList = new ArrayList<>();
 /**
  * Refilled from the stored album names each time btnMove runs.
  */
 List<String> folderList = new ArrayList<>();
 GridView gridView;
 LinearLayout operationLayout,noImageLayout,shareLayout,deleteLayout,moveLayout,unlockLayout,
   selectAllLayout,pagerLayout,infoLayout,leftLayout,rightLayout,playLayout;
 ActionMode actionMode;
 TextView currentText,totalText;
 ImageView playPauseImage;
 /**
  * State of the Select All toggle. onDestroyActionMode resets it, so a new action mode starts from
  * "select all".
  */
 FloatingActionButton addFab;private boolean allSelected;
 Button addButton;
 @Override
 protected void onCreate(Bundle savedInstanceState) {
  super.onCreate(savedInstanceState);
  setContentView(R.layout.activity_hidden_image);

  dbHelper = new DBHelper(activity);
  appUtils = new AppUtils(activity);
  // getExtras() is used without a null check, so the launching intent has to carry FOLDER_NAME.
  folderName = getIntent().getExtras().getString(Constants.FOLDER_NAME);

  // The toolbar is set up after folderName is read, because its title shows that name.
  setupToolbar();

  // Views are bound before listeners are attached and before loadImages, which sets the visibility
  // of gridView, noImageLayout and addFab.
  bindViews();

  setListeners();

  loadImages();
 }


 @Override
 public boolean onOptionsItemSelected(MenuItem item) {
  int id = item.getItemId();
  // The home arrow goes through onBackPressed. It therefore stops a slideshow or closes the pager
  // before it leaves the activity.
  if (id == android.R.id.home) {
   onBackPressed();
   return true;
  }
  return super.onOptionsItemSelected(item);
 }

 private void setupToolbar() {
  toolbar = (Toolbar) findViewById(R.id.toolbar);
  setSupportActionBar(toolbar);
  getSupportActionBar().setHomeButtonEnabled(true);
  getSupportActionBar().setHomeAsUpIndicator(R.drawable.btn_back_selector);
  getSupportActionBar().setDisplayHomeAsUpEnabled(true);

  TextView textView = (TextView) toolbar.findViewById(R.id.toolbar_title);
  textView.setText(folderName);
 }

 private void bindViews() {
  addFab = findViewById(R.id.fabAddImage);
  addButton = findViewById(R.id.addbtn);
  noImageLayout = findViewById(R.id.llNoImage);

  gridView = (GridView) findViewById(R.id.gridHideImage);
  // Modal multiple choice makes a long press start an ActionMode. The real listener is attached in
  // setListeners.
  gridView.setChoiceMode(GridView.CHOICE_MODE_MULTIPLE_MODAL);
  gridView.setMultiChoiceModeListener(null);
  gridView.setTextFilterEnabled(true);

  operationLayout = (LinearLayout) findViewById(R.id.llOperation);
  // Shown only while an action mode is active, by onPrepareActionMode.
  operationLayout.setVisibility(View.GONE);

  unlockLayout = (LinearLayout) findViewById(R.id.llUnlock);
  shareLayout = (LinearLayout) findViewById(R.id.llShare);
  deleteLayout = (LinearLayout) findViewById(R.id.llDelete);
  moveLayout = (LinearLayout) findViewById(R.id.llMove);
  selectAllLayout = (LinearLayout) findViewById(R.id.llSelectAll);

  pagerLayout = (LinearLayout) findViewById(R.id.layoutPager);
  // Stays hidden until a grid tap opens the pager over the grid.
  pagerLayout.setVisibility(View.GONE);
  viewPager = (ViewPager) findViewById(R.id.viewPager1);

  infoLayout = (LinearLayout) findViewById(R.id.llInfo);
  leftLayout = (LinearLayout) findViewById(R.id.llLeft);
  rightLayout = (LinearLayout) findViewById(R.id.llRight);
  playLayout = (LinearLayout) findViewById(R.id.llPlay);
  playPauseImage = findViewById(R.id.imgPlayPause);
  currentText = (TextView) findViewById(R.id.txtCurrent);
  totalText = (TextView) findViewById(R.id.txtTotal);
 }

 private void setListeners() {

        addFab.setOnClickListener(
                v -> {
                    // Request code 4 is the one onActivityResult checks before starting
                    // ImportTask.
                    startActivityForResult(new Intent(activity, ImagePickerActivity.class), 4);
                });
        addButton.setOnClickListener(
                v -> startActivityForResult(new Intent(activity, ImagePickerActivity.class), 4));

        gridView.setOnItemClickListener(
                (parent, view, position, id) -> {
                    // The pager is shown over the grid. isPagerMode makes share, move, unlock and
                    // delete act on the current page instead of on the checked items.
                    pagerLayout.setVisibility(View.VISIBLE);

                    isPagerMode = true;
                    showPager(position);
                });
  gridView.setMultiChoiceModeListener(new AbsListView.MultiChoiceModeListener() {

   public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
    // No menu item is handled here.
    return false;
   }

   public boolean onCreateActionMode(ActionMode mode, Menu menu) {
    // Returning true starts the mode. The handle is kept so getView can draw selection marks and
    // btnSelectAll, btnMove, UnlockTask and ShareTask can end the mode.
    actionMode = mode;
    selectAllLayout.setVisibility(View.VISIBLE);
    return true;
   }

   public void onDestroyActionMode(ActionMode mode) {
    // Both selection stores are reset, checked[] here and the adapter's SparseBooleanArray through
    // clearSelection, and so is the Select All toggle, so the next action mode starts empty.
    for (int i = 0; i < imageAdapter.checked.length; i++) {
     imageAdapter.checked[i] = false;
    }
    imageAdapter.clearSelection();
    operationLayout.setVisibility(View.GONE);
    addFab.setVisibility(View.VISIBLE);
    actionMode = null;
    allSelected = false;
   }

            public void onItemCheckedStateChanged(ActionMode mode, int position, long id, boolean checked) {
                // The title counts the grid's own checked items. toggleItem then flips the
                // adapter's copy of the same position.
                mode.setTitle(gridView.getCheckedItemCount() + " Selected");
                imageAdapter.toggleItem(position);
            }

   public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
    // Returning false tells the framework the menu was not changed. The call is used only to show
    // the operation bar and hide the add button.
    operationLayout.setVisibility(View.VISIBLE);
    addFab.setVisibility(View.GONE);
    return false;
   }
  });

  infoLayout.setOnClickListener(v -> {
   // The dialog is offered only while no slideshow is running.
   if (!isSlideshow) {
    AlertDialog dialog = new AlertDialog.Builder(activity)
      .setTitle("Image Info")
      .setView(R.layout.layout_image_info)
      .create();
    dialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {

     @Override
     public void onClick(DialogInterface dialogInterface, int which) {
      dialog.dismiss();
     }
    });
    dialog.show();

    // These views are looked up after show(), once the dialog's content view has been installed.
    TextView txtImgName = dialog.findViewById(R.id.txtImgName);
    TextView txtImgResolution = dialog.findViewById(R.id.txtImgResolution);
    TextView txtImgSize = dialog.findViewById(R.id.txtImgSize);
    TextView txtImgPath = dialog.findViewById(R.id.txtImgPath);

    // If currentPosition points one past the last page, for example after the last page was
    // removed, it steps back one.
    if (currentPosition >= pagerItems.size()) {
     currentPosition--;
      }

    // The pager index also indexes imageList, because showPager builds pagerItems from imageList
    // in the same order.
    HidePhotoModel model = imageList.get(currentPosition);

    // The name comes from the original path, while resolution and size are read from the hidden
    // copy at the current path.
    txtImgName.setText("" + new File(model.getImgPath()).getName());

    BitmapFactory.Options bitmapOption = new BitmapFactory.Options();
    // inJustDecodeBounds fills outWidth and outHeight from the file header without decoding
    // pixels.
    bitmapOption.inJustDecodeBounds = true;
    BitmapFactory.decodeFile(model.getImgCurrentPath(), bitmapOption);
    txtImgResolution.setText(
      bitmapOption.outWidth + " x " + bitmapOption.outHeight);

    // Size in KB. Below 1024 KB it is shown as KB, otherwise it is divided again for MB. Example:
    // 512000 bytes gives 500 KB and "500.00  KB", while 2621440 bytes gives 2560 KB and "2.50
    // MB".
    float imgSize = new File(model.getImgCurrentPath()).length() / 1024f;

    txtImgSize.setText(
      "" + String.format("%.02f", imgSize < 1024 ? imgSize : imgSize / 1024f) + (imgSize < 1024 ? "  KB" : "  MB"));

    txtImgPath.setText("" + model.getImgCurrentPath());
   }
  });
        leftLayout.setOnClickListener(
                v -> {
                    // Moves back only when an earlier page exists. The page listener then updates
                    // currentPosition and the counter.
                    if (currentPosition - 1 >= 0) viewPager.setCurrentItem(currentPosition - 1, true);
                });
        rightLayout.setOnClickListener(
                v -> {
                    if (currentPosition + 1 <= pagerItems.size())
                        viewPager.setCurrentItem(currentPosition + 1, true);
                });
  playLayout.setOnClickListener(v -> {
   if (!isSlideshow) {
    playPauseImage.setImageResource(R.drawable.btn_pause);
    isSlideshow = true;

    slideHandler = new Handler();
    // The delay is stored as text in seconds, and parseFloat throws if it is not a number.
    // Example: a stored "2.5" gives a delay of 2500 ms.
    float seconds = Float.parseFloat(SharedPref.getSharedPrefData(getApplicationContext(), SharedPref.timeDelay));
    float delay = 1000 * seconds;


                        // Each post moves one page on after the delay, so every photo, the shown
                        // one first, stays the delay. The runnable is kept in slideRunnable before
                        // its first post, so stopping the slideshow or pressing back can remove the
                        // pending callback.
                        slideRunnable =
                                new Runnable() {
                                    @Override
                                    public void run() {
                                        slideRunnable = this;
                                        if (viewPager.getCurrentItem() + 1 < pagerItems.size()) {
                                            // The page listener in showPager sets currentPosition
                                            // to the page shown.
                                            viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);

                                            slideHandler.postDelayed(slideRunnable, (long) delay);
                                        } else {
                                            slideHandler.removeCallbacks(slideRunnable);
                                            slideHandler = null;
                                            isSlideshow = false;
      playPauseImage.setImageResource(R.drawable.btn_play);
     }
    }
   };
   slideHandler.postDelayed(slideRunnable, (long) delay);
  } else {
   if (slideHandler != null) {
    slideHandler.removeCallbacks(slideRunnable);
   }
   slideHandler = null;
   isSlideshow = false;
   playPauseImage.setImageResource(R.drawable.btn_play);
  }
 });
 }

 private void loadImages() {
  // imageList is replaced by a fresh query. A new ImageAdapter is built below, so checked[] is
  // sized to the new list.
  imageList = dbHelper.getHidePhotoDetail(folderName);

  if (imageList.size() <= 0) {
   noImageLayout.setVisibility(View.VISIBLE);
   addFab.setVisibility(View.GONE);
   gridView.setVisibility(View.GONE);
  } else {
   noImageLayout.setVisibility(View.GONE);
   addFab.setVisibility(View.VISIBLE);
   gridView.setVisibility(View.VISIBLE);
            // Runs on every non-empty reload, including those after unlock, delete, move and
            // import. Each run starts a new banner load, and loadBannerAd destroys the earlier
            // banner.
            if (GoogleMobileAdsConsentManager.getInstance(this).canRequestAds()) {
                loadAds();
            }
   imageAdapter = new ImageAdapter(activity, imageList);
   gridView.setAdapter(imageAdapter);
  }
 }

 public void btnUnlock(View view) {
  // The empty argument array is ignored. The task reads the selection from checked[] or
  // currentPosition.
  new UnlockTask().execute(new String[0]);
 }

 public void btnShare(View view) {
  if (isPagerMode) {
   // The single page is copied off the main thread with no progress dialog, and shareCurrentImage
   // starts the send intent itself.
   AsyncTask.execute(() -> shareCurrentImage(viewPager.getCurrentItem()));
  } else {
   new ShareTask().execute(new String[0]);
  }
 }

 public void btnMove(View view) {
  List<String> targetFolders = new ArrayList<>();
  folderList.clear();
  // The list is replaced by the stored album names. The current folder is filtered out, so only
  // other folders are offered as targets.
  folderList = SharedPref.getAlbumImage(getApplicationContext());

  for (int i = 0; i < folderList.size(); i++) {
   if (!folderList.get(i).equals(folderName)) {
    targetFolders.add(folderList.get(i));
   }
  }

  // Needs at least one other folder, otherwise a toast is shown instead of the sheet.
  if (targetFolders.size() >= 1) {
   View view1 = getLayoutInflater().inflate(R.layout.bottom_sheet_move_dialog, null);
   BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(this);
   bottomSheetDialog.setContentView(view1);

   BottomSheetListView listView = bottomSheetDialog.findViewById(R.id.list_folder);
   bottomSheetDialog.show();
   FolderAdapter adapter = new FolderAdapter(activity, targetFolders);
   listView.setAdapter(adapter);

   listView.setOnItemClickListener((parent, view2, position, id) -> {
    Constants.dismissWithCheck(bottomSheetDialog);

    if (!isPagerMode) {
     // Grid mode moves every checked index to the chosen folder. Ids are read from imageList
     // before loadImages replaces it.
     for (int i = 0; i < imageAdapter.checked.length; i++) {
      if (imageAdapter.checked[i]) {
       dbHelper.UpdateFolderImage(targetFolders.get(position), imageList.get(i).getId());
      }
     }

                        if (actionMode != null) actionMode.finish();
                        operationLayout.setVisibility(View.GONE);
                    } else {
                        // Pager mode moves only the page on screen and then drops its fragment.
                        // Because getItemPosition returns POSITION_NONE, notifyDataSetChanged
                        // rebuilds the pages that are left.
                        dbHelper.UpdateFolderImage(
                                targetFolders.get(position),
                                imageList.get(viewPager.getCurrentItem()).getId());

                        pagerItems.remove(viewPager.getCurrentItem());
                        if (pagerItems.size() > 0) {
                            pagerAdapter.notifyDataSetChanged();
                            totalText.setText("" + pagerItems.size());
                            currentText.setText("" + (viewPager.getCurrentItem() + 1));
                        } else pagerLayout.setVisibility(View.GONE);
                    }
                    // The reload drops the moved images from this folder's grid and rebuilds the
                    // adapter.
                    loadImages();
                });
            } else {
                Toast.makeText(activity, "You have only one folder", Toast.LENGTH_LONG).show();
            }
        }

    public void btnDelete(View view) {
        // A confirmation sheet comes first. Only the confirm button starts DeleteTask.
        View view1 = getLayoutInflater().inflate(R.layout.bottom_sheet_folder_delete_dialog, null);
        BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(this);
        bottomSheetDialog.setContentView(view1);

        Button button = (Button) view1.findViewById(R.id.btnDialogCancel);
        Button button1 = (Button) view1.findViewById(R.id.btnDialogConfirm);

        button.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v){
                        Constants.dismissWithCheck(bottomSheetDialog);
                    }
                });

        button1.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v){
                        Constants.dismissWithCheck(bottomSheetDialog);
                        // The sheet is dismissed before the task shows its own progress dialog.
                        new DeleteTask().execute(new String[0]);
                    }
                });
        bottomSheetDialog.show();
    }

    public void btnSelectAll(View view) {
        if (actionMode != null) {
            // Select-all works as a toggle driven by allSelected. The grid's own checked items are
            // kept in step with checked[], so a later tap toggles the same state in both.
            if (allSelected) {
                allSelected = false;
                for (int i = 0; i < imageAdapter.checked.length; i++) {
                    imageAdapter.checked[i] = false;
                }
                gridView.clearChoices();
                actionMode.setTitle("0 Selected");
            } else {
                allSelected = true;
                for (int i = 0; i < imageAdapter.checked.length; i++) {
                    if (!gridView.isItemChecked(i)) gridView.setItemChecked(i, true);
                }
                actionMode.setTitle(imageAdapter.getCount() + " Selected");
            }
            imageAdapter.notifyDataSetChanged();
        }
    }

    /**
     * checked[] is sized from the list at construction, and index i refers to images.get(i) and
     * imageList.get(i). A new list needs a new adapter.
     */
    public class ImageAdapter extends BaseAdapter {
        /**
         * One selection flag per position, read by unlock, delete, share and move. It is flipped
         * only through toggleItem, by onItemCheckedStateChanged, and set by hand in the reset
         * loops.
         */
        public boolean[] checked;
        private Activity activity;
        private LayoutInflater inflater = null;
        List<HidePhotoModel> images = new ArrayList<>();

        /**
         * A second store of selected positions. It is read only by toggleItem to choose the new
         * state, and getView draws marks from checked[].
         */
        private SparseBooleanArray selectedPositions;

        public ImageAdapter(Activity hostActivity, List<HidePhotoModel> images) {
            this.activity = hostActivity;
            this.images = images;

            checked = new boolean[images.size()];

            inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            selectedPositions = new SparseBooleanArray();

        }

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself rather than the model. Callers use indices into images.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public void clearSelection() {
            // Replaced with an empty array, not cleared in place. notifyDataSetChanged then
            // redraws the grid.
            selectedPositions = new SparseBooleanArray();
            notifyDataSetChanged();
        }

        public void setItemChecked(int position, boolean isChecked) {
            if (isChecked) {
                selectedPositions.put(position, isChecked);
            } else {
                selectedPositions.delete(position);
            }
            notifyDataSetChanged();
        }

        public void toggleItem(int position) {
            // Example: position 2 starts unselected in both stores. checked[2] becomes true,
            // selectedPositions.get(2) is false, so setItemChecked(2, true) stores it. A second
            // call reverses both.
            checked[position] = !checked[position];
            setItemChecked(position, !selectedPositions.get(position));
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {

                convertView = inflater.inflate(R.layout.adapter_grid_image, null);
                holder = new ViewHolder();

                holder.thumbnail = (ImageView) convertView.findViewById(R.id.thumbnail_image);
                holder.selectedLayout = (LinearLayout) convertView.findViewById(R.id.selectedLayout);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            if (images.size() > 0) {
                // Marks are drawn only while an action mode is active. Otherwise every cell hides
                // its mark, so recycled views do not keep an old mark.
                if (actionMode != null) {
                    if (checked[position]) holder.selectedLayout.setVisibility(View.VISIBLE);
                    else holder.selectedLayout.setVisibility(View.GONE);
                }
                else holder.selectedLayout.setVisibility(View.GONE);

                // Glide loads the hidden copy asynchronously, with a placeholder meanwhile. A new
                // load into a recycled thumbnail takes the place of the old one.
                Glide
                        .with(activity)
                        .load(images.get(position).getImgCurrentPath())
                        .placeholder(R.drawable.ic_image_photo)
                        .into(holder.thumbnail);
            }

            return convertView;
        }

        public class ViewHolder {
            ImageView thumbnail;
            LinearLayout selectedLayout;
        }
    }

    /**
     * Shows a non-cancelable progress dialog, unlocks on a background thread, then updates the
     * pager or ends the action mode on the main thread.
     */
    public class UnlockTask extends AsyncTask<String, Integer, String> {
        ProgressDialog dialog;

        @Override
        protected void onPreExecute() {
            dialog = new ProgressDialog(activity);
            dialog.setMessage("Exporting...Please wait");
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            return unlockImages(params);
        }

        @Override
        protected void onPostExecute(String response) {
            finishUnlock(response);
        }

        protected String unlockImages(String... params) {
            AppUtils utils = new AppUtils(activity);
            // Grid mode clears each checked flag right after unlocking that image.
            if (!isPagerMode) {
                for (int i = 0; i < imageAdapter.checked.length; i++) {
                    if (imageAdapter.checked[i]) {
                        utils.getUnlock(imageList.get(i).getImgCurrentPath(), imageList.get(i).getImgPath(), imageList.get(i).getId());
                        imageAdapter.checked[i] = false;
                    }
                }
            } else {
                // The same end-of-list clamp as the info dialog. The page is removed in finishUnlock,
                // on the main thread, so the pager and imageList stay aligned after loadImages.
                if (currentPosition >= pagerItems.size()) currentPosition--;
                utils.getUnlock(imageList.get(currentPosition).getImgCurrentPath(), imageList.get(currentPosition).getImgPath(), imageList.get(currentPosition).getId());
            }
            // Every path through this method returns "valid".
            return "valid";
        }

        protected void finishUnlock(String response) {
            Constants.dismissWithCheck(dialog);
            if (!response.equals("error")) {
                if (isPagerMode) {
                    // The page removed is the one at the same index that was just unlocked.
                    pagerItems.remove(currentPosition);
                    if (pagerItems.size() > 0) {
                        pagerAdapter.notifyDataSetChanged();
                        totalText.setText("" + pagerItems.size());
                        currentText.setText("" + (viewPager.getCurrentItem() + 1));
                    } else {
      // The adapter is notified even when no page is left, so it drops the last fragment before
      // the pager is hidden.
      pagerAdapter.notifyDataSetChanged();
      pagerLayout.setVisibility(View.GONE);
     }
                } else if (actionMode != null) {
                    actionMode.finish();
                }

    // The reload removes the unlocked images from the grid and builds a new adapter.
    loadImages();
   }
  }
 }

 public class DeleteTask extends AsyncTask<String, Integer, String> {
  ProgressDialog dialog;

  @Override
  protected void onPreExecute() {
   dialog = new ProgressDialog(activity);
   dialog.setMessage("Deleting...Please wait");
   dialog.setCancelable(false);
   dialog.setCanceledOnTouchOutside(false);
   dialog.show();
  }

  @Override
  protected String doInBackground(String... params) {
   return deleteImages(params);
  }

  @Override
  protected void onPostExecute(String response) {
   finishDelete(response);
  }

  protected String deleteImages(String... params) {
   if (!isPagerMode) {
    for (int i = 0; i < imageAdapter.checked.length; i++) {
     if (imageAdapter.checked[i]) {
      // Deletes the hidden copy on disk, then its database row, for each checked index.
      new File(imageList.get(i).getImgCurrentPath()).delete();
      dbHelper.deleteExportImage(imageList.get(i).getId());
     }
    }
   } else {
    // The same end-of-list clamp as in the unlock and info paths.
    if (currentPosition >= pagerItems.size()) currentPosition--;
    new File(imageList.get(currentPosition).getImgCurrentPath()).delete();
    dbHelper.deleteExportImage(imageList.get(currentPosition).getId());
   }
   return "valid";
  }

  protected void finishDelete(String response) {
   dialog.dismiss();
   if (!response.equals("error")) {
    if (isPagerMode) {
     // The removed page has the same index as the deleted image, so pagerItems stays aligned with
     // the database until loadImages refreshes imageList.
     pagerItems.remove(currentPosition);
     if (pagerItems.size() > 0) {
      pagerAdapter.notifyDataSetChanged();
      totalText.setText("" + pagerItems.size());
      currentText.setText("" + (viewPager.getCurrentItem() + 1));
     } else pagerLayout.setVisibility(View.GONE);
    } else if (actionMode != null) {
     actionMode.finish();
    }

    loadImages();
   }
  }
 }

 public class ShareTask extends AsyncTask<String, Integer, String> {
  ProgressDialog dialog;
  /**
   * Each read is capped at 1 MiB. The buffer is allocated once per image, sized to that image's
   * first chunk.
   */
  int maxChunk = 1024 * 1024;
  byte[] buffer;
  int chunkLength, bytesRead;
  String fileName = null;
  File sharedFile = null;
  /**
   * Collects one content URI per shared image for ACTION_SEND_MULTIPLE. It is cleared at the start
   * of each run.
   */
  ArrayList<Uri> uris = new ArrayList<>();

  @Override
  protected void onPreExecute() {
   dialog = new ProgressDialog(activity);
   dialog.setMessage("Sharing...Please wait");
   dialog.setCancelable(false);
   dialog.setCanceledOnTouchOutside(false);
   dialog.show();
  }

  @Override
  protected String doInBackground(String... params) {
   return shareImages(params);
  }

  @Override
  protected void onPostExecute(String response) {
   finishShare(response);
  }

  /**
   * Each checked image is copied into sharePath under the file name of its original path, because
   * the current path points at the hidden copy. A copy that already exists there is reused. An
   * exception ends the loop with "error", so nothing is shared.
   */
  protected String shareImages(String... params) {
   try {
    AppUtils.createDirectory(AppUtils.sharePath);

    uris.clear();
    for (int i = 0; i < imageAdapter.checked.length; i++) {
     if (imageAdapter.checked[i]) {
      fileName = new File(imageList.get(i).getImgPath()).getName();

      FileInputStream fileInputStream = new FileInputStream(imageList.get(i).getImgCurrentPath());
      // For a local file, available() reports the bytes still unread. Example: a 2.5 MiB file is
      // read as 1 MiB, 1 MiB and 0.5 MiB. The next read asks for 0 bytes, returns 0 and ends the
      // copy loop.
      chunkLength = Math.min(fileInputStream.available(), maxChunk);
      buffer = new byte[chunkLength];
      bytesRead = fileInputStream.read(buffer, 0, chunkLength);
      sharedFile = new File(AppUtils.sharePath, fileName);
      // An existing copy with the same name is reused without being rewritten. onBackPressed
      // empties the share directory when the activity is finished.
      if (!sharedFile.exists()) {
       FileOutputStream fileOutputStream = new FileOutputStream(sharedFile);
       DataOutputStream dataOutputStream = new DataOutputStream(fileOutputStream);

       while (bytesRead > 0) {
        dataOutputStream.write(buffer, 0, chunkLength);
        chunkLength = Math.min(fileInputStream.available(), maxChunk);
        bytesRead = fileInputStream.read(buffer, 0, chunkLength);
       }
       dataOutputStream.flush();
       dataOutputStream.close();
      }
      fileInputStream.close();

      // A FileProvider URI is handed out instead of a file path, so the receiving app reads the
      // copy through the granted permission.
      uris.add(FileProvider.getUriForFile(activity, "com.belnorex.lock.video.photo.hide.locker.fileprovider", sharedFile));
     }
    }
   } catch (Exception e) {
    e.printStackTrace();
    return "error";
   }

   return "valid";
  }

  protected void finishShare(String response) {
   dialog.dismiss();
   if (!response.equals("error")) {
    // The action mode ends before the share sheet opens, which clears checked[] and the grid
    // marks.
    if (actionMode != null) actionMode.finish();

    Intent it = new Intent(Intent.ACTION_SEND_MULTIPLE);
    // FLAG_GRANT_READ_URI_PERMISSION lets the receiving app open the content URIs in EXTRA_STREAM.
    it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
    it.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
    it.setType("image/*");
    startActivity(it);
   }
  }
 }

 public class ImportTask extends AsyncTask<String, Integer, String> {
  ProgressDialog dialog;

  @Override
  protected void onPreExecute() {
   dialog = new ProgressDialog(activity);
   dialog.setMessage("Importing...Please wait");
   dialog.setCancelable(false);
   dialog.setCanceledOnTouchOutside(false);
   dialog.show();
  }

  @Override
  protected String doInBackground(String... params) {
   return importImages(params);
  }

  @Override
  protected void onPostExecute(String response) {
   finishImport(response);
  }

  protected String importImages(String... params) {
   // ImagePickerActivity.selectedPaths is a static list shared with the picker. Each entry is
   // locked into AppUtils.FolderName, and the loop index is passed along. Once hidden, the source
   // file is deleted and removed from the gallery.
   for (int i = 0; i < ImagePickerActivity.selectedPaths.size(); i++) {
    String img = ImagePickerActivity.selectedPaths.get(i);
    try {
     appUtils.getImageLock(ImagePickerActivity.selectedPaths.get(i), AppUtils.FolderName, i);
    } catch (Exception e) {
     e.printStackTrace();
     continue; // not hidden: the original stays where it is
    }
    File trashFile = new File(String.valueOf(img));
    trashFile.delete();
    appUtils.deletePhotoFromGallery(trashFile, activity);
   }
   return "valid";
  }

  protected void finishImport(String response) {
   dialog.dismiss();
   if (!response.equals("error"))        {
    // The static list is cleared, so a later return from the picker with nothing chosen does not
    // import the same paths again.
    ImagePickerActivity.selectedPaths.clear();
    // The reload shows the newly hidden images and may switch the empty view back to the grid.
    loadImages();
   }
  }
 }

 @Override
 protected void onActivityResult(int requestCode, int resultCode, Intent data) {
  // Whether to import depends on the picker's static list being non-empty, for request code 4.
  if (requestCode == 4 && ImagePickerActivity.selectedPaths.size() > 0) {
   new ImportTask().execute(new String[0]);
  }
  super.onActivityResult(requestCode, resultCode, data);
 }

 @Override
 public void onBackPressed() {
  // Back works in steps: it stops a running slideshow, otherwise it closes an open pager,
  // otherwise it empties the share directory and finishes. isPagerMode is cleared on every step.
  isPagerMode = false;
  if (slideHandler != null) {
   slideHandler.removeCallbacks(slideRunnable);
   slideHandler = null;
   isSlideshow = false;
   playPauseImage.setImageResource(R.drawable.btn_play);
  } else {
   if (pagerLayout.getVisibility() == View.VISIBLE) pagerLayout.setVisibility(View.GONE);
   else {
    // The share copies are deleted on a background thread, while finish() runs right away.
    AsyncTask.execute(() -> {
     File dir = new File(AppUtils.sharePath);
     if (dir.isDirectory()) {
      String[] children = dir.list();
      for (int i = 0; i < children.length; i++) {
       new File(dir, children[i]).delete();
      }
     }
    });
    finish();
   }
  }
 }

 private void showPager(int pos) {
  // Set before the pager is built, so the counter and the info, unlock and delete paths see the
  // tapped index.
  currentPosition = pos;
  // Select All has no meaning in the pager, so its control is hidden.
  if (selectAllLayout.getVisibility() == View.VISIBLE) {
      selectAllLayout.setVisibility(View.GONE);
  }
  totalText.setText("" + imageList.size());
  currentText.setText("" + (currentPosition + 1));
  // Fragments and a new adapter are rebuilt each time the pager opens, from the current imageList.
  pagerItems.clear();
  for (int i = 0; i < imageList.size(); i++) {
   pagerItems.add(
     ImageFragment.newInstance(
       imageList.get(i).getImgCurrentPath(),
       imageList.get(i).getImgPath(),
       imageList.get(i).getId()));
  }
  pagerAdapter = new PagerAdapter(getSupportFragmentManager(), activity);
  viewPager.setAdapter(pagerAdapter);

  // The tapped page is shown without the paging animation that the arrow buttons use.
  viewPager.setCurrentItem(pos);

  // Each showPager call adds another listener. Every listener writes the same currentPosition and
  // counter.
  viewPager.addOnPageChangeListener(
    new ViewPager.OnPageChangeListener() {

     @Override
     public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
      // Called during a drag with the index of the page at the left edge, so the counter follows
      // the finger before a page is selected.
      currentPosition = position;
      currentText.setText("" + (currentPosition + 1));
     }

     @Override
     public void onPageScrollStateChanged(int state) {}

     @Override
     public void onPageSelected(int position) {
      currentPosition = position;
      currentText.setText("" + (currentPosition + 1));
     }
    });
  // The first argument draws pages in reverse order, which the depth transform needs to stack
  // them.
  viewPager.setPageTransformer(true, new ReaderViewPagerTransformer(ReaderViewPagerTransformer.TransformType.DEPTH));
 }

 /**
  * Serves the fragments in pagerItems. Pages are rebuilt on each change of that list because
  * getItemPosition returns POSITION_NONE.
  */
 public class PagerAdapter extends FragmentStatePagerAdapter {
  FragmentManager fragmentManager;
  Context context;

  public PagerAdapter(FragmentManager fm, Context context) {
   super(fm);
   this.fragmentManager = fm;
   this.context = context;
  }

  @Override
  public Fragment getItem(int position) {
   // Returns the fragment instance stored in pagerItems; none is created here.
   return pagerItems.get(position);
  }

  @Override
  public int getCount() {
   return pagerItems.size();
  }

        @Override
        public int getItemPosition(Object object) {
            // pages are rebuilt whenever the list changes
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return super.instantiateItem(container, position);
        }

  @Override
  public void destroyItem(ViewGroup container, int position, Object object) {
   super.destroyItem(container, position, object);
  }
 }

 public static class ImageFragment extends Fragment {
  DBHelper dbHelper;
  AppUtils utils;
  ImageView imageView;

  /**
   * "image" holds the hidden copy's current path and "imgPath" the original path, as passed by
   * showPager. onCreateView reads only "image".
   */
  public static final ImageFragment newInstance(String img_path, String img_name, String id) {
   ImageFragment f = new ImageFragment();
   Bundle bdl = new Bundle(1);
   bdl.putString("image", img_path);
   bdl.putString("imgPath", img_name);
   bdl.putString("id", id);
   f.setArguments(bdl);
   return f;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
   View v = inflater.inflate(R.layout.layout_display_image, container, false);

   imageView = (ImageView) v.findViewById(R.id.imgNews);
   utils = new AppUtils(getContext());
   dbHelper = new DBHelper(getContext());


   File imgFile1 = new File(getArguments().getString("image"));

   // If the hidden file is missing, the ImageView stays empty.
   if (imgFile1.exists()) {

    Glide
      .with(getActivity())
      .load(imgFile1)
      .into(imageView);
   }

            return v;
        }
    }

    /**
     * Copies one hidden image into the share directory under its original file name, reusing an
     * existing copy, and sends it with ACTION_SEND. Exceptions are only printed, so nothing is
     * shared on failure.
     */
    private void shareCurrentImage(int position) {
        try {
            FileInputStream fileInputStream = new FileInputStream(imageList.get(position).getImgCurrentPath());
            byte[] buffer;
            int maxChunk = 1024 * 1024;
            int chunkLength, bytesRead;
            chunkLength = Math.min(fileInputStream.available(), maxChunk);
            buffer = new byte[chunkLength];
            bytesRead = fileInputStream.read(buffer, 0, chunkLength);

            AppUtils.createDirectory(AppUtils.sharePath);

            File f = new File(imageList.get(position).getImgPath());
            File sharedFile = new File(AppUtils.sharePath, f.getName());
            if (!sharedFile.exists()) {
                FileOutputStream fileOutputStream = new FileOutputStream(sharedFile);
                DataOutputStream dataOutputStream = new DataOutputStream(fileOutputStream);
                while (bytesRead > 0) {
                    dataOutputStream.write(buffer, 0, chunkLength);
                    chunkLength = Math.min(fileInputStream.available(), maxChunk);
                    bytesRead = fileInputStream.read(buffer, 0, chunkLength);
                }
                dataOutputStream.close();
            }
            fileInputStream.close();
            Intent it = new Intent(Intent.ACTION_SEND);
            it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            it.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(activity, "com.belnorex.lock.video.photo.hide.locker.fileprovider", sharedFile));
            it.setType("image/*");
            startActivity(it);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        // The ad is paused and resumed with the activity and destroyed with it. A null check
        // covers the case where no banner was ever loaded.
        if (adView != null) {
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

    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    private FrameLayout adContainer;
    private AdView adView;



    /**
     * The load is posted to the container, so it runs after layout, when the container's width is
     * known to createAdSize.
     */
    public void loadAds() {

        adContainer = findViewById(R.id.ad_view_container);


        adContainer.post(
                () -> {
                    loadBannerAd();
                });
    }

    private AdSize createAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        // When the container has not been measured yet, the screen width is used instead. Example:
        // 1080 px at density 2.75 gives 392 dp.
        float adWidthPixels = adContainer.getWidth();
        if (adWidthPixels == 0) {
            adWidthPixels = outMetrics.widthPixels;
        }

        int adWidth = (int) (adWidthPixels / density);
        // Asks for an anchored adaptive banner sized to that width in dp, for the current
        // orientation.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    private void loadBannerAd() {



        ((LinearLayout) findViewById(R.id.ad_view_placeholder)).setVisibility(View.VISIBLE);

        if (adView != null) adView.destroy(); // the banner of an earlier load
        adView = new AdView(this);
        adView.setAdUnitId(getResources().getString(R.string.Hide_Screen_Banner_Ads));

        // Old views are cleared, so the container holds only the new banner.
        adContainer.removeAllViews();
        adContainer.addView(adView);

        AdSize adSize = createAdSize();

        adView.setAdSize(adSize);
        AdRequest adRequest = new AdRequest.Builder().build();

        LinearLayout adplaceholder = findViewById(R.id.ad_view_placeholder);

        // The listener is attached right after loadAd on the main thread, before either callback
        // can run.
        adView.loadAd(adRequest);
        adView.setAdListener(
                new AdListener() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        super.onAdFailedToLoad(loadAdError);

                        // On failure only the placeholder is hidden, and the container is left as
                        // it was.
                        adplaceholder.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();

                        // On success the container is shown and the placeholder is hidden.
                        adContainer.setVisibility(View.VISIBLE);
                        adplaceholder.setVisibility(View.GONE);
                    }
                });
    }
}
