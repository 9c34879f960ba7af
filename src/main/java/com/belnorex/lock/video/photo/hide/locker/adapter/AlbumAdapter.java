/*
 * Shows each album name as a row with a cover image and a photo count, plus a per-row menu to
 * rename, delete or unlock the whole album. Album names come from the list given to the
 * constructor, photo records come from DBHelper, and the saved album list comes from SharedPref.
 * Each menu action starts one of three AsyncTasks. Each task queries the database off the main
 * thread, rewrites files, rows or the saved list, and then reports through the single callback so
 * the owner can reload. The tasks share the data and folderData fields, and they receive the row
 * position as a string that they parse back into an index of list.
 */
package com.belnorex.lock.video.photo.hide.locker.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.belnorex.lock.video.photo.hide.locker.R;
import com.belnorex.lock.video.photo.hide.locker.model.HidePhotoModel;
import com.belnorex.lock.video.photo.hide.locker.model.QuickActionItem;
import com.belnorex.lock.video.photo.hide.locker.utils.AppUtils;
import com.belnorex.lock.video.photo.hide.locker.utils.Constants;
import com.belnorex.lock.video.photo.hide.locker.utils.DBHelper;
import com.belnorex.lock.video.photo.hide.locker.utils.SharedPref;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import quickaction.QuickAction;

public class AlbumAdapter extends BaseAdapter {
    /**
     * Removes a whole album: its photo files, their database rows and its entry in the saved album
     * list. strArr[0] is the row position as a decimal string.
     */
    class DeleteImage extends AsyncTask<String, Void, String> {
        /**
         * The dialog is shown from onPreExecute until onPostExecute. A touch outside closes it,
         * but nothing here cancels the task itself.
         */
        ProgressDialog progressDialog;

        protected void onPreExecute() {
            this.progressDialog = new ProgressDialog(AlbumAdapter.this.context);
            this.progressDialog.setMessage("Deleting...Please wait");
            this.progressDialog.setCanceledOnTouchOutside(true);
            // show runs on the main thread before doInBackground starts, so the user sees the
            // dialog for the whole background pass.
            this.progressDialog.show();
        }

        protected String doInBackground(String... strArr) {
            AlbumAdapter albumAdapter = AlbumAdapter.this;
            // The saved album list is read fresh because the end of this method writes it back in
            // full.
            albumAdapter.folderData =
                    SharedPref.getAlbumImage(albumAdapter.context.getApplicationContext());
            albumAdapter = AlbumAdapter.this;
            // `data` is shared by all three tasks, so each task re-queries it instead of relying on
            // an earlier load.
            albumAdapter.data = albumAdapter.db.getHidePhotoDetail((String)
                    albumAdapter.list.get(Integer.parseInt(strArr[0])));
            // For each photo, the file at its current path is deleted first, and then the database
            // row with the same id.
            for (int i = 0; i < AlbumAdapter.this.data.size(); i++) {
                File file = new File(((HidePhotoModel) AlbumAdapter.this.data.get(i))
                        .getImgCurrentPath());
                file.delete();
                albumAdapter = AlbumAdapter.this;
                albumAdapter.db.deleteExportImage(((HidePhotoModel) albumAdapter.data.get(i)).getId());
            }
            // Only the first entry equal to the album name is removed. The break also stops the
            // loop before it would skip the element that shifts into index i.
            for (int i = 0; i < AlbumAdapter.this.folderData.size(); i++) {
                if (AlbumAdapter.this.folderData.get(i).equals(AlbumAdapter.this.list.get(Integer.parseInt(strArr[0])))) {
                    AlbumAdapter.this.folderData.remove(i);
                    break;
                }
            }
            albumAdapter = AlbumAdapter.this;
            // The whole edited list is written back and replaces the saved one.
            SharedPref.saveAlbumImage(albumAdapter.context.getApplicationContext(), AlbumAdapter.this.folderData);

            // The method only ends normally by returning "valid", so onPostExecute then reaches
            // the callback whenever one is set.
            return "valid";
        }

        protected void onPostExecute(String str) {
            this.progressDialog.dismiss();
            if (!str.equals("error")) {
                if (AlbumAdapter.this.callback != null) {
                    // All three tasks signal through RenamePressed, so the receiver hears of a
                    // finished delete or export as well as a rename.
                    AlbumAdapter.this.callback.RenamePressed();
                }
            }
        }
    }

    /**
     * Unlocks every photo of one album. It hands each record to AppUtils.getUnlock one by one on
     * the background thread, and it does not touch the album's entry in the saved list.
     */
    class ExportSecureImage extends AsyncTask<String, Void, String> {
        ProgressDialog progressDialog;

        protected void onPreExecute() {
            this.progressDialog = new ProgressDialog(AlbumAdapter.this.context);
            this.progressDialog.setMessage("Exporting...Please wait");
            this.progressDialog.setCanceledOnTouchOutside(true);
            this.progressDialog.show();
        }

        protected String doInBackground(String... strArr) {
            AlbumAdapter albumAdapter = AlbumAdapter.this;
            // strArr[0] is the row position. It is turned into the album name through list at the
            // moment the task runs.
            albumAdapter.data = albumAdapter.db.getHidePhotoDetail((String) albumAdapter.list.get(Integer.parseInt(strArr[0])));
            for (int i = 0; i < AlbumAdapter.this.data.size(); i++) {
                albumAdapter = AlbumAdapter.this;
                // The arguments are the stored current path, the stored original path and the id
                // of the same record, in that order.
                albumAdapter.util.getUnlock(albumAdapter.data.get(i).getImgCurrentPath(), AlbumAdapter.this.data.get(i).getImgPath(), AlbumAdapter.this.data.get(i).getId());
            }
            return "valid";
        }

        protected void onPostExecute(String str) {
            progressDialog.dismiss();
            if (!str.equals("error")) {
                if (callback != null) {
                    callback.RenamePressed();
                }
            }
        }
    }

    /**
     * Moves every photo of an album under a new name. strArr[0] is the row position and strArr[1]
     * is the new name, already checked by the rename sheet.
     */
    class RenameFolder extends AsyncTask<String, Void, String> {
        ProgressDialog progressDialog;

        protected void onPreExecute() {
            this.progressDialog = new ProgressDialog(AlbumAdapter.this.context);
            this.progressDialog.setMessage("Renaming...Please wait");
            this.progressDialog.setCanceledOnTouchOutside(true);
            this.progressDialog.show();
        }

        protected String doInBackground(String... strArr) {
            AlbumAdapter albumAdapter = AlbumAdapter.this;
            albumAdapter.data = albumAdapter.db.getHidePhotoDetail(
                    (String) albumAdapter.list.get(Integer.parseInt(strArr[0])));
            albumAdapter = AlbumAdapter.this;
            albumAdapter.folderData =
                    SharedPref.getAlbumImage(albumAdapter.context.getApplicationContext());
            for (int i = 0; i < AlbumAdapter.this.data.size(); i++) {
                albumAdapter = AlbumAdapter.this;
                // Each photo row gets the new folder name by its id. For an empty album no row
                // changes here, but the saved list below is still renamed.
                albumAdapter.db.UpdateFolderImage(strArr[1], albumAdapter.data.get(i).getId());
            }
            // rename the matching album in the saved album list
            for (int i = 0; i < AlbumAdapter.this.folderData.size(); i++) {
                if (AlbumAdapter.this.folderData.get(i).equals(AlbumAdapter.this.list.get(Integer.parseInt(strArr[0])))) {
                    // Replacing in place keeps the album at the same index: for example,
                    // ["Trips","Work"] with "Work" renamed to "Office" gives ["Trips","Office"].
                    AlbumAdapter.this.folderData.set(i, strArr[1]);
                    break;
                }
            }
            albumAdapter = AlbumAdapter.this;
            SharedPref.saveAlbumImage(albumAdapter.context.getApplicationContext(), AlbumAdapter.this.folderData);

            return "valid";
        }

        protected void onPostExecute(String str) {
            this.progressDialog.dismiss();
            if (!str.equals("error")) {
                if (AlbumAdapter.this.callback != null) {
                    AlbumAdapter.this.callback.RenamePressed();
                }
            }
        }
    }

    /**
     * Implemented by the owner of the adapter and called on the main thread from onPostExecute of
     * each task.
     */
    public interface AlbumRenameAdapterCallback {
        void RenamePressed();
    }

    /**
     * Kept in each row view's tag so that a recycled row skips the findViewById lookups.
     */
    public class ViewHolder {
        public LinearLayout dots;
        public ImageView image;
        public TextView text;
    }

    /**
     * Ids of the QuickActionItems built in getView.
     */
    private static final int ID_DELETE = 2;
    private static final int ID_RENAME = 1;
    private static final int ID_UNLOCK_ALL = 3;
    /**
     * Null until setCallback is called, and each task checks it before calling.
     */
    private AlbumRenameAdapterCallback callback;
    private Context context;
    /**
     * Overwritten by every task with a fresh database query, so it holds whatever the last task to
     * run loaded.
     */
    List<HidePhotoModel> data = new ArrayList();
    DBHelper db;
    /**
     * Working copy of the saved album list. The delete and rename tasks reload it from SharedPref
     * before editing it.
     */
    List<String> folderData = new ArrayList();
    private LayoutInflater inflater = null;
    /**
     * This is the caller's list object itself, since Java assignment stores the reference, so
     * getCount and every position lookup see the caller's later edits.
     */
    private List<String> list;
    public int res;
    SharedPref sharedPref;
    AppUtils util;

    ByteArrayOutputStream bytearrayoutputstream;

    /**
     * The database helper, AppUtils and SharedPref are created once here and reused by every row
     * and task.
     */
    public AlbumAdapter(Context context, List<String> list) {
        this.sharedPref = new SharedPref(context.getApplicationContext());
        this.db = new DBHelper(context);
        this.util = new AppUtils(context);
        this.context = context;
        this.list = list;
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.inflater = layoutInflater;

        this.bytearrayoutputstream = new ByteArrayOutputStream();
    }

    /**
     * The row count is the size of the caller's list, so an empty list shows no rows at all.
     */
    public int getCount() {
        return this.list.size();
    }

    /**
     * Returns the boxed position rather than the album name, so callers must read the name from
     * their own list.
     */
    public Object getItem(int i) {
        return Integer.valueOf(i);
    }

    /**
     * The id is the position itself, so ids are only stable while the list order is.
     */
    public long getItemId(int i) {
        return (long) i;
    }

    /**
     * Binds one album row. It reuses the holder of a recycled view, queries the album's photos,
     * sets the cover and the "name (count)" label, and then attaches a fresh menu listener.
     */
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (view == null) {
            // Inflated with no parent, so layout attributes on the root of layout_folder are not
            // applied from the grid.
            view = this.inflater.inflate(R.layout.layout_folder, null);
            viewHolder = new ViewHolder();
            viewHolder.text = (TextView) view.findViewById(R.id.txtFolderName);
            viewHolder.image = (ImageView) view.findViewById(R.id.imgPhoto);
            viewHolder.dots = (LinearLayout) view.findViewById(R.id.dots);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        if (this.list.size() <= 0) {
            viewHolder.text.setText("No Data");
        } else {
            // This database query runs on the main thread on every bind, which keeps the count
            // current without any cache.
            List<HidePhotoModel> albumPhotos = this.db.getHidePhotoDetail((String) this.list.get(position));
            if (albumPhotos.size() > 0) {
                // Only the first photo is used, and only if its file still exists on disk; else the
                // placeholder replaces what a recycled row showed.
                File file = new File(albumPhotos.get(0).getImgCurrentPath());
                if (file.exists()) {
                    try {
                        Glide.with(this.context).load(file).centerCrop()
                                .placeholder(R.drawable.ic_image_photo)
                                .into(viewHolder.image);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else Glide.with(this.context).load(R.drawable.ic_image_photo).into(viewHolder.image);
            } else {
                // For an empty album the placeholder is set directly, so a recycled row does not
                // keep another album's cover.
                viewHolder.image.setImageDrawable(ContextCompat.getDrawable(this.context, R.drawable.ic_image_photo));
            }
            // For example, album "Trips" with three photos reads "Trips (3)".
            viewHolder.text.setText(((String) this.list.get(position)) + " (" + albumPhotos.size() + ")");
        }
        // The listener is set on every bind and replaces the one a recycled row had, so the menu
        // always acts on the current position.
        viewHolder.dots.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                // A new three-item menu is built on each tap, and the item ids decide the branch
                // taken in onItemClick.
                final QuickActionItem quickActionItem = new QuickActionItem(ID_RENAME, "Rename", null);
                QuickActionItem quickActionItem2 = new QuickActionItem(ID_DELETE, "Delete", null);
                QuickActionItem quickActionItem3 = new QuickActionItem(ID_UNLOCK_ALL, "Unlock all", null);
                final QuickAction quickAction = new QuickAction(AlbumAdapter.this.context, 1);
                quickAction.addActionItem(quickActionItem);
                quickAction.addActionItem(quickActionItem2);
                quickAction.addActionItem(quickActionItem3);
                quickAction.show(view);
                quickAction.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
                    // The album is picked by the position captured from getView; pos and source
                    // are not read.
                    public void onItemClick(QuickAction source, final int pos, int actionId) {
                        final BottomSheetDialog dialog;
                        if (actionId == ID_RENAME) {
                            View inflate2 = LayoutInflater.from(AlbumAdapter.this.context)
                                    .inflate(R.layout.bottom_sheet_rename_album_dialog, null);
                            final BottomSheetDialog dialog2 =
                                    new BottomSheetDialog(AlbumAdapter.this.context);
                            dialog2.setContentView(inflate2);
                            Button button2 = (Button) dialog2.findViewById(R.id.btnDialogCancel);
                            Button button3 = (Button) dialog2.findViewById(R.id.btnDialogConfirm);
                            final EditText editText = (EditText) dialog2.findViewById(R.id.editAlbumName);
                            // The field is prefilled with the current name, and the cursor goes to
                            // its end.
                            editText.setText((CharSequence) AlbumAdapter.this.list.get(position));
                            editText.setSelection(editText.getText().length());
                            button2.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    dialog2.dismiss();
                                }
                            });
                            button3.setOnClickListener(new OnClickListener() {
                                public void onClick(View view) {
                                    // Empty input shows an inline error and keeps the sheet open.
                                    if (editText.getText().toString().isEmpty()) {
                                        editText.setError("Required Field");
                                        editText.requestFocus();
                                    } else if (editText.getText().toString().matches("[a-zA-Z.? ]*")) {
                                        // The position and the new name go as strings, and the
                                        // task does the database and saved-list work off the main
                                        // thread.
                                        new RenameFolder().execute(new String[]{String.valueOf(position), editText.getText().toString()});
                                        editText.setText("");
                                        dialog2.dismiss();
                                    } else {
                                        Toast.makeText(AlbumAdapter.this.context, "Folder Name Must be Only Characters", Toast.LENGTH_LONG).show();
                                    }
                                }
                            });
                            dialog2.show();
                        } else if (actionId == ID_UNLOCK_ALL) {
                            // A list of its own: a running task still reads `data`.
                            List<HidePhotoModel> albumPhotos = db.getHidePhotoDetail((String) list.get(position));
                            // An empty album gets a toast and no task is started, so no progress
                            // dialog appears.
                            if (albumPhotos.size() > 0) {
                                new ExportSecureImage().execute(new String[]{String.valueOf(position)});
                            } else {
                                Toast.makeText(context.getApplicationContext(), "No Image to Unlock", Toast.LENGTH_LONG).show();
                            }
                        } else if (actionId == ID_DELETE) {
                            View inflate3 = LayoutInflater.from(AlbumAdapter.this.context)
                                            .inflate(R.layout.bottom_sheet_folder_delete_dialog, null);
                            // A new sheet is built on each Delete tap and is only reachable
                            // through the two button listeners below.
                            dialog = new BottomSheetDialog(AlbumAdapter.this.context);
                            dialog.setContentView(inflate3);

                            // The buttons are looked up on the inflated view, which is the same
                            // view the sheet shows after setContentView.
                            Button btnCancel = (Button) inflate3.findViewById(R.id.btnDialogCancel);
                            Button btnConfirm = (Button) inflate3.findViewById(R.id.btnDialogConfirm);

                            btnCancel.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Constants.dismissWithCheck(dialog);
                                }
                            });

                            btnConfirm.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    try {
                                        // Starting the task is wrapped so that a failure to start
                                        // is printed and sent to Crashlytics instead of crashing.
                                        // The sheet is closed either way.
                                        new DeleteImage().execute(String.valueOf(position));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        FirebaseCrashlytics.getInstance().recordException(e);
                                    }
                                    Constants.dismissWithCheck(dialog);
                                }
                            });

                            dialog.show();
                        }
                    }
                });
                // Dismissing the menu without a choice starts nothing.
                quickAction.setOnDismissListener(new QuickAction.OnDismissListener() {
                    public void onDismiss() {
                    }
                });
            }
        });
        return view;
    }

    /**
     * Normally set once by the owner; replacing it later sends the results of tasks that finish
     * afterwards to the new receiver.
     */
    public void setCallback(AlbumRenameAdapterCallback albumRenameAdapterCallback) {
        this.callback = albumRenameAdapterCallback;
    }
}
