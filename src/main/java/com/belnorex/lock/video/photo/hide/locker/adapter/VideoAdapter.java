/*
 * Backs a grid or list of hidden-video folders: each row shows a folder name, how many videos the
 * database holds for it, and a thumbnail of its first video. Each row has a dots button that opens
 * a quick-action menu with Rename, Delete and Unlock all. Rename and Delete first ask for
 * confirmation in a bottom sheet; Unlock all runs straight away. Each action runs as an AsyncTask
 * that reads the folder's video records from DBHelper and updates files, database rows and the
 * album list saved in SharedPref. When a task finishes, it notifies the host through
 * AlbumRenameAdapterCallback so the host can reload the folder names this adapter shows.
 */
package com.belnorex.lock.video.photo.hide.locker.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.belnorex.lock.video.photo.hide.locker.R;
import com.belnorex.lock.video.photo.hide.locker.model.HideVideoModel;
import com.belnorex.lock.video.photo.hide.locker.model.QuickActionItem;
import com.belnorex.lock.video.photo.hide.locker.utils.AppVideoUtils;
import com.belnorex.lock.video.photo.hide.locker.utils.Constants;
import com.belnorex.lock.video.photo.hide.locker.utils.DBHelper;
import com.belnorex.lock.video.photo.hide.locker.utils.SharedPref;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import quickaction.QuickAction;

public class VideoAdapter extends BaseAdapter {
    /**
     * Holds the row's child views so that a recycled row is not searched again with findViewById
     * on every bind.
     */
    public class ViewHolder {
        public TextView text;
        public LinearLayout dots;
        public ImageView image;
    }

    private Context context;
    AppVideoUtils util;
    private AlbumRenameAdapterCallback callback;
    private List<String> list;
    /**
     * Reassigned by whichever background task runs last, so its contents belong to the most recent
     * rename, delete or unlock.
     */
    List<HideVideoModel> data = new ArrayList<>();
    public int res;
    private LayoutInflater inflater = null;
    DBHelper db;
    /**
     * Working copy of the album names saved in SharedPref; the delete and rename tasks load it
     * fresh before they edit it and save it back.
     */
    List<String> folderData = new ArrayList<>();
    /**
     * Action ids registered with the QuickAction menu and matched again in onItemClick to decide
     * which flow runs.
     */
    private static final int ID_RENAME = 1;
    private static final int ID_DELETE = 2;
    private static final int ID_UNLOCK_ALL = 3;
    ByteArrayOutputStream bytearrayoutputstream;

    /**
     * The list is stored by reference, so changes the caller makes to it are seen on the next
     * getCount or getView call.
     */
    public VideoAdapter(Context c, List<String> list) {
        db = new DBHelper(c);
        util = new AppVideoUtils(c);
        context = c;
        this.list = list;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        bytearrayoutputstream = new ByteArrayOutputStream();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position itself, boxed, rather than the folder name at that position.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // The row is inflated once and its holder is stored as the tag; a recycled row takes the
        // branch below and reuses the cached views.
        if (view == null) {
            view = inflater.inflate(R.layout.layout_folder, null);
            holder = new ViewHolder();
            holder.text = (TextView) view.findViewById(R.id.txtFolderName);
            holder.image = (ImageView) view.findViewById(R.id.imgPhoto);
            holder.dots = (LinearLayout) view.findViewById(R.id.dots);
            view.setTag(holder);
        } else
            holder = (ViewHolder) view.getTag();

        if (list.size() <= 0) {
            holder.text.setText("No Data");
        } else {
            // Runs a database query on the UI thread for every bind, so scrolling cost grows with
            // the number of videos in each folder.
            List<HideVideoModel> folderDetail = db.getHideVideoDetail(list.get(i));
            if (folderDetail.size()>0) {
                // The thumbnail of the first video in the folder is stored under its file name
                String photoPath = folderDetail.get(0).getVideoCurrentPath();
                // Keeps only the file name: a current path of /store/a/clip.mp4 gives clip.mp4,
                // and the thumbnail is then looked up at thumbPath followed by clip.mp4.
                String name = photoPath.substring(folderDetail.get(0).getVideoCurrentPath().lastIndexOf("/") + 1);
                // The prefix and the file name are joined without a separator, so thumbPath has to
                // end in one for the file to be found.
                String thumbPath = AppVideoUtils.thumbPath + name;
                File thumbFile = new File(thumbPath);
                // A missing thumbnail file falls back to the generic video icon, as an empty
                // folder does below.
                if (thumbFile.exists()) {
                    Bitmap myBitmap = BitmapFactory.decodeFile(thumbFile.getAbsolutePath());
                    holder.image.setImageBitmap(myBitmap);
                } else {
                    holder.image.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_image_video));
                }
            } else {
                Drawable drawable = ContextCompat.getDrawable(context, R.drawable.ic_image_video);
                holder.image.setImageDrawable(drawable);
            }

            // Builds the label from the folder name and the video count, for example Travel with
            // three records shows as Travel (3).
            holder.text.setText(list.get(i) + " (" + folderDetail.size() + ")");
        }
        // A new listener is set on each bind so that the position it captures matches the row's
        // current data after recycling.
        holder.dots.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String txt = "Rename";
                QuickActionItem titleItem = new QuickActionItem(ID_RENAME, txt, null);
                String text2 = "Delete";
                QuickActionItem title1Item = new QuickActionItem(ID_DELETE, text2, null);
                String text3 = "Unlock all";
                QuickActionItem title2Item = new QuickActionItem(ID_UNLOCK_ALL, text3, null);

                QuickAction quickAction = new QuickAction(context, 1);
                quickAction.addActionItem(titleItem);
                quickAction.addActionItem(title1Item);
                quickAction.addActionItem(title2Item);
                quickAction.show(view);
                // The item listener is set after show(); every later reference to the folder uses
                // the position captured at bind time.
                quickAction.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
                    @Override
                    public void onItemClick(QuickAction source, int pos, int actionId) {
                        BottomSheetDialog bottomSheetDialog;
                        if (actionId == ID_RENAME) {
                            View bottomSheet = LayoutInflater.from(context).inflate(R.layout.bottom_sheet_rename_album_dialog, null);
                            bottomSheetDialog = new BottomSheetDialog(context);
                            bottomSheetDialog.setContentView(bottomSheet);
                            Button btnConfirm, btnCancel;
                            btnCancel = (Button) bottomSheetDialog.findViewById(R.id.btnDialogCancel);
                            btnConfirm = (Button) bottomSheetDialog.findViewById(R.id.btnDialogConfirm);
                            final EditText editAlbumName = (EditText) bottomSheetDialog.findViewById(R.id.editAlbumName);
                            // Prefills the current folder name and puts the cursor at its end so
                            // the user can edit it in place.
                            editAlbumName.setText(list.get(i));
                            editAlbumName.setSelection(editAlbumName.getText().length());
                            final BottomSheetDialog dialog = bottomSheetDialog;
                            btnCancel.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            });
                            btnConfirm.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (editAlbumName.getText().toString().isEmpty()) {
                                        editAlbumName.setError("Required Field");
                                        editAlbumName.requestFocus();
                                    } else {
                                        // Allows only ASCII letters, dots, question marks and
                                        // spaces; My Trip passes, while Trip2 or an underscore
                                        // fails and shows the toast instead.
                                        String validateString = "[a-zA-Z.? ]*";
                                        String inputName = editAlbumName.getText().toString();
                                        if (inputName.matches(validateString)) {
                                            // The position is passed as a string and turned back
                                            // into an index inside the task, which then looks up
                                            // the old name in list.
                                            new RenameFolder().execute(
                                                    String.valueOf(i),
                                                    editAlbumName.getText().toString());

                                            editAlbumName.setText("");
                                            dialog.dismiss();
                                        } else {
                                            Toast.makeText(context, "Folder Name Must be Only Characters", Toast.LENGTH_LONG).show();
                                        }
                                    }
                                }
                            });

                        } else if (actionId == ID_UNLOCK_ALL) {
                            // Unlock all shows no confirmation and returns before the shared
                            // show() call at the end of this method.
                            new ExportSecureVideo().execute(String.valueOf(i));
                            return;
                        } else if (actionId == ID_DELETE) {
                            View bottomSheet = LayoutInflater.from(context).inflate(R.layout.bottom_sheet_folder_delete_dialog, null);
                            bottomSheetDialog = new BottomSheetDialog(context);
                            bottomSheetDialog.setContentView(bottomSheet);
                            Button btnDialogCancel, btnDialogConfirm;
                            btnDialogCancel = (Button) bottomSheet.findViewById(R.id.btnDialogCancel);
                            btnDialogConfirm = (Button) bottomSheet.findViewById(R.id.btnDialogConfirm);
                            final BottomSheetDialog dialog = bottomSheetDialog;
                            btnDialogCancel.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Constants.dismissWithCheck(dialog);
                                }
                            });
                            btnDialogConfirm.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    try {
                                        // Any exception thrown while starting the task is recorded
                                        // with Crashlytics, and the dialog is dismissed in either
                                        // case.
                                        new DeleteVideo().execute(String.valueOf(i));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        FirebaseCrashlytics.getInstance().recordException(e);
                                    }
                                    Constants.dismissWithCheck(dialog);
                                }
                            });
                        } else {
                            // Ids other than the three registered ones leave the menu without
                            // opening a sheet.
                            return;
                        }
                        // Reached only by the rename and delete branches, which are the only ones
                        // that assign bottomSheetDialog.
                        bottomSheetDialog.show();
                    }
                });
                quickAction.setOnDismissListener(new QuickAction.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                    }
                });
            }
        });
        return view;
    }

    /**
     * Hands every video in the chosen folder to AppVideoUtils.getUnlock, passing its current path,
     * its original path and its record id.
     */
    class ExportSecureVideo extends AsyncTask<String, Void, String> {

        ProgressDialog progressDialog;

        @Override
        protected String doInBackground(String... params) {
            // Parses the index that getView passed as a string and reads that folder's records
            // into the shared data field.
            data = db.getHideVideoDetail(list.get(Integer.parseInt(params[0])));
            for (int i = 0; i < data.size(); i++) {
                util.getUnlock(data.get(i).getVideoCurrentPath(), data.get(i).getVideoPath(), data.get(i).getId());
            }
            // Always returns valid, so onPostExecute calls the callback whenever one has been set.
            return "valid";
        }

        @Override
        protected void onPostExecute(String result) {
            progressDialog.dismiss();
            if (!result.equals("error") && callback != null) {
                callback.RenamePressed();
            }
        }

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage("Exporting...Please wait");
            // Touching outside hides the progress dialog while the background work keeps running;
            // onPostExecute still calls dismiss afterwards.
            progressDialog.setCanceledOnTouchOutside(true);
            progressDialog.show();

        }
    }

    class DeleteVideo extends AsyncTask<String, Void, String> {

        ProgressDialog progressDialog;

        @Override
        protected String doInBackground(String... params) {
            // Loads the saved album names before anything is removed so the updated list can be
            // written back in one step.
            folderData = SharedPref.getAlbumVideo(context.getApplicationContext());
            data = db.getHideVideoDetail(list.get(Integer.parseInt(params[0])));
            for (int i = 0; i < data.size(); i++) {
                File videoFile = new File(data.get(i).getVideoCurrentPath());
                // File.delete reports failure by returning false rather than throwing; the
                // database record below is removed in either case.
                videoFile.delete();
                db.deleteExportVideo(data.get(i).getId());
            }

            // Removes only the first entry whose name matches; breaking straight after remove
            // avoids walking indices that have just shifted.
            for (int i = 0; i < folderData.size(); i++) {
                if (folderData.get(i).equals(list.get(Integer.parseInt(params[0])))) {
                    folderData.remove(i);
                    break;
                }
            }
            // Saves the edited album list back, so the deleted folder no longer appears once the
            // host reloads.
            SharedPref.saveAlbumVideo(context.getApplicationContext(), folderData);
            return "valid";
        }

        @Override
        protected void onPostExecute(String result) {
            progressDialog.dismiss();
            if (!result.equals("error") && callback != null) {
                callback.RenamePressed();
            }
        }

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage("Deleting...Please wait");
            progressDialog.setCanceledOnTouchOutside(true);
            progressDialog.show();

        }
    }

    /**
     * Moves every video record of the folder to the new name, then replaces the old name in the
     * saved album list.
     */
    class RenameFolder extends AsyncTask<String, Void, String> {

        ProgressDialog progressDialog;

        @Override
        protected String doInBackground(String... params) {
            data = db.getHideVideoDetail(list.get(Integer.parseInt(params[0])));
            folderData = SharedPref.getAlbumVideo(context.getApplicationContext());
            for (int i = 0; i < data.size(); i++) {
                // Updates one record at a time by id, so a folder with n videos costs n database
                // updates.
                db.UpdateFolderVideo(params[1], data.get(i).getId());
            }
            for (int i = 0; i < folderData.size(); i++) {
                // Only the first saved entry equal to the old name is replaced, so a duplicate
                // entry with the same name keeps the old value.
                if (folderData.get(i).equals(list.get(Integer.parseInt(params[0])))) {
                    folderData.set(i, params[1]);
                    break;
                }
            }
            SharedPref.saveAlbumVideo(context.getApplicationContext(), folderData);

            return "valid";
        }

        @Override
        protected void onPostExecute(String result) {
            progressDialog.dismiss();
            if (!result.equals("error") && callback != null) {
                callback.RenamePressed();
            }
        }

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage("Renaming...Please wait");
            progressDialog.setCanceledOnTouchOutside(true);
            progressDialog.show();

        }
    }

    /**
     * Set before any action is used; if it stays null, the tasks still do their work but nothing
     * tells the host to refresh.
     */
    public void setCallback(AlbumRenameAdapterCallback callback) {
        this.callback = callback;
    }

    /**
     * Called on the UI thread after each rename, delete or unlock finishes, despite the
     * rename-specific name.
     */
    public interface AlbumRenameAdapterCallback {
        void RenamePressed();
    }

}
