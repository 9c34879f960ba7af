/*
 * Shows the user's video albums in a grid and lets them add new ones. The album list lives in
 * SharedPref and is reloaded by loadAlbums from onViewCreated and from each onResume. loadAlbums
 * runs on a background thread: it checks storage access, reads the names, creates a "Default"
 * album when there are none, builds a VideoAdapter and posts only setAdapter to the main thread.
 * Storage access gates every load. When access is missing, requestStoragePermission asks for it
 * and that load stops, so a later resume picks it up. onCreateView must run first to set view, and
 * bindViews must run before setupListeners and loadAlbums, since both use the grid and button it
 * finds.
 */
package app.elviza;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.belnorex.lock.video.photo.hide.locker.R;
import com.belnorex.lock.video.photo.hide.locker.activity.HiddenVideoActivity;
import com.belnorex.lock.video.photo.hide.locker.activity.MainActivity;
import com.belnorex.lock.video.photo.hide.locker.adapter.VideoAdapter;
import com.belnorex.lock.video.photo.hide.locker.utils.AppVideoUtils;
import com.belnorex.lock.video.photo.hide.locker.utils.Constants;
import com.belnorex.lock.video.photo.hide.locker.utils.SharedPref;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of video album names stored in SharedPref, the video counterpart of AlbumFragment. Tapping
 * one opens HiddenVideoActivity for that album, and the button adds a new album.
 */
public class VideoHideFragment extends Fragment {
    /**
     * Set by bindViews from the inflated layout and null until onViewCreated runs.
     */
    FloatingActionButton addFolderButton;
    VideoAdapter videoAdapter;
    /**
     * Replaced by each background loadAlbums run; the item click listener reads it by grid
     * position, so it must be the same list the current adapter shows.
     */
    List<String> albums;
    GridView folderGrid;
    String[] permissions;
    /**
     * Root view kept from onCreateView so bindViews can look up its children.
     */
    View view;

    public VideoHideFragment() {
        // Only devices below Android 11 check this list, as in AlbumFragment.
        permissions = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"};
    }

    /**
     * Both listeners attach to views found in bindViews, so that call has to come first.
     */
    private void setupListeners() {
        folderGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView parent, View view, int position, long id) {
                // HiddenVideoActivity imports into the static AppVideoUtils.FolderName and lists
                // the album named by the intent extra.
                AppVideoUtils.FolderName = albums.get(position);
                Intent intent = new Intent(getActivity(), HiddenVideoActivity.class);
                intent.putExtra(Constants.FOLDER_NAME, albums.get(position));
                startActivity(intent);
            }
        });
        addFolderButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Inflated with a null parent; the dialog supplies the layout parameters once
                // setContentView attaches it.
                final View createBottomSheetView =
                        getLayoutInflater().inflate(R.layout.bottom_sheet_create_album_dialog, (ViewGroup) null);
                BottomSheetDialog dialog = new BottomSheetDialog(getActivity());
                dialog.setContentView(createBottomSheetView);
                // Looked up through the dialog after setContentView, so these are the sheet's own
                // controls and not the fragment's.
                Button btnCancel = dialog.findViewById(R.id.btnDialogCancel);
                Button btnConfirm = dialog.findViewById(R.id.btnDialogConfirm);
                EditText editFolderName = dialog.findViewById(R.id.editAlbumName);
                btnCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                btnConfirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Same rule as AlbumFragment: letters, dots, question marks and spaces.
                        if (editFolderName.getText().toString().isEmpty()) {
                            editFolderName.setError("Required Field");
                            editFolderName.requestFocus();
                        } else if (editFolderName.getText().toString().matches("[a-zA-Z.? ]*")) {
                            SharedPref.addAlbumVideo(getActivity().getApplicationContext(), editFolderName.getText().toString());
                            // Clearing the field before dismissing leaves no stale text.
                            // loadAlbums then builds a fresh adapter, so the new name shows in the
                            // grid.
                            editFolderName.setText("");
                            dialog.dismiss();
                            loadAlbums();
                        } else {
                            Toast.makeText(getActivity(), "Folder Name Must be Only Characters", Toast.LENGTH_LONG).show();
                        }
                    }
                });
                dialog.show();
            }
        });
    }

    /**
     * Called once view is set; nested scrolling on the grid lets it scroll together with a
     * scrolling parent.
     */
    private void bindViews() {
        addFolderButton = view.findViewById(R.id.fabAddFolder);
        folderGrid = view.findViewById(R.id.gridFolderName);
        ViewCompat.setNestedScrollingEnabled(folderGrid, true);
    }

    private void loadAlbums() {
        // Runs off the UI thread; only setAdapter is posted back, as in AlbumFragment.
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                // Without storage access, this run only asks for it. Albums load on a later call.
                if (!hasStoragePermission(getActivity(), permissions)) {
                    requestStoragePermission();
                    return;
                }
                albums = SharedPref.getAlbumVideo(getActivity().getApplicationContext());
                // No stored video albums yet gives a "Default" album, saved and shown at once.
                if (albums == null || albums.size() == 0) {
                    SharedPref.addAlbumVideo(getActivity(), "Default");
                    albums = new ArrayList<String>();
                    albums.add("Default");
                }
                // getActivity is null once the fragment has been detached while this task ran;
                // then the grid and adapter are left as they were.
                if (getActivity() != null) {
                    videoAdapter = new VideoAdapter(getActivity(), albums);
                    // Rename, delete and unlock all report back here to reload the grid.
                    videoAdapter.setCallback(new VideoAdapter.AlbumRenameAdapterCallback() {
                        @Override
                        public void RenamePressed() {
                            loadAlbums();
                        }
                    });
                    // setAdapter changes the view tree, so it must run on the main thread and not
                    // on the AsyncTask thread.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            folderGrid.setAdapter(videoAdapter);
                        }
                    });
                }
            }
        });
    }

    /**
     * Same version ladder and request codes as AlbumFragment: 26 for API 34 and up, 25 for 33,
     * 24 for 30 to 32 (each also opening the all-files-access screen), and 2 below 30.
     */
    private void requestStoragePermission() {
        int androidVersion = Build.VERSION.SDK_INT;
        String[] permissionsToRequest;
        int requestCode;
        // Below Android 11 only the constructor's write permission is asked for, and the method
        // returns before any settings screen is opened.
        if (androidVersion < Build.VERSION_CODES.R) {
            ActivityCompat.requestPermissions(getActivity(), permissions, 2);
            return;
        }
        if (androidVersion >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            permissionsToRequest = new String[]{"android.permission.MANAGE_EXTERNAL_STORAGE"};
            requestCode = 26;
        } else if (androidVersion >= Build.VERSION_CODES.TIRAMISU) {
            permissionsToRequest = new String[]{"android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO", "android.permission.MANAGE_EXTERNAL_STORAGE"};
            requestCode = 25;
        } else {
            permissionsToRequest = new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.MANAGE_EXTERNAL_STORAGE"};
            requestCode = 24;
        }
        ActivityCompat.requestPermissions(getActivity(), permissionsToRequest, requestCode);
        Intent filesAccessIntent;
        try {
            // The package action opens this app's own all-files-access page. If starting it
            // throws, the catch opens the general all-files-access list instead. Both are started
            // with the same request code chosen by the version ladder.
            filesAccessIntent = new Intent("android.settings.MANAGE_APP_ALL_FILES_ACCESS_PERMISSION");
            filesAccessIntent.addCategory("android.intent.category.DEFAULT");
            filesAccessIntent.setData(Uri.parse(String.format("package:%s", getActivity().getPackageName())));
            startActivityForResult(filesAccessIntent, requestCode);
        } catch (Exception e) {
            filesAccessIntent = new Intent();
            filesAccessIntent.setAction("android.settings.MANAGE_ALL_FILES_ACCESS_PERMISSION");
            startActivityForResult(filesAccessIntent, requestCode);
        }
    }

    /**
     * A denied check in loadAlbums only requests access. Reloading on every resume loads the
     * albums once access has been granted in the settings screen.
     */
    @Override
    public void onResume() {
        super.onResume();
        loadAlbums();
    }

    public boolean hasStoragePermission(Context context, String... permissions) {
        // From Android 11 on, all-files access decides instead of the runtime permissions
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            return Environment.isExternalStorageManager();
        }
        // From Android 6.0 to 10, any ungranted permission in the list fails the check. Below 6.0,
        // or with a null context or list, the loop is skipped and true is returned.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null && permissions != null) {
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        MainActivity.setToolbarTitle("Video Hide");
        // The views are bound and the listeners set whatever the permission outcome.
        if (!hasStoragePermission(getActivity(), permissions)) {
            requestStoragePermission();
        }
        bindViews();
        setupListeners();
        // Loading starts after setupListeners, so the click listener is already in place when the
        // grid gets its items.
        loadAlbums();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching, because the fragment manager adds it to the container. It is
        // kept in view for bindViews.
        view = inflater.inflate(R.layout.fragment_video_hide, container, false);
        return view;
    }
}
