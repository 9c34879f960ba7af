/*
 * Shows the stored album names in a grid, lets the user add albums, and opens the one tapped.
 * onAttach seeds albums on first launch from a preference flag and the DBHelper photo records,
 * then sets AppUtils.FolderName to the first stored album. onViewCreated asks for storage access
 * if needed, binds views and wires listeners. When access exists, onViewCreated and onResume call
 * loadAlbums. loadAlbums reads albums off the UI thread, adds "Default" when none exist, and posts
 * a fresh AlbumAdapter to the grid. Tapping an album records its name and opens
 * HiddenImageActivity.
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
import com.belnorex.lock.video.photo.hide.locker.activity.HiddenImageActivity;
import com.belnorex.lock.video.photo.hide.locker.activity.MainActivity;
import com.belnorex.lock.video.photo.hide.locker.adapter.AlbumAdapter;
import com.belnorex.lock.video.photo.hide.locker.model.HidePhotoModel;
import com.belnorex.lock.video.photo.hide.locker.utils.AppUtils;
import com.belnorex.lock.video.photo.hide.locker.utils.Constants;
import com.belnorex.lock.video.photo.hide.locker.utils.DBHelper;
import com.belnorex.lock.video.photo.hide.locker.utils.SharedPref;

import java.util.ArrayList;
import java.util.List;

public class AlbumFragment extends Fragment {
    FloatingActionButton addFolderButton;
    AlbumAdapter albumAdapter;
    /**
     * Replaced on every loadAlbums run by the list SharedPref returns; the grid click handler
     * reads names from it by position, and the adapter built in the same run gets this same list.
     */
    List albums;
    Context context;
    DBHelper dbHelper;
    GridView folderGrid;
    /**
     * Filled in onAttach on first launch with the folder name of every hidden-photo record,
     * repeats included.
     */
    ArrayList folderNames;
    /**
     * Holds only WRITE_EXTERNAL_STORAGE; it is checked below Android 11 and requested with code 2
     * there.
     */
    String[] permissions;
    AppUtils appUtils;
    /**
     * Set in onCreateView; bindViews looks its children up here, so it must be set before
     * onViewCreated runs.
     */
    View view;

    public AlbumFragment() {
        permissions = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"};
        folderNames = new ArrayList();
    }

    private void setupListeners() {
        folderGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView parent, View view, int position, long id) {
                // The tapped name is written both to the static AppUtils.FolderName and to the
                // intent extra under Constants.FOLDER_NAME.
                AppUtils.FolderName = (String) albums.get(position);
                Intent intent = new Intent(getActivity(), HiddenImageActivity.class);
                intent.putExtra(Constants.FOLDER_NAME, (String) albums.get(position));
                startActivity(intent);
            }
        });
        addFolderButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Inflated with no parent because the BottomSheetDialog hosts it, so layout params
                // on the XML root are not applied.
                final View createBottomSheetView =
                        getLayoutInflater().inflate(R.layout.bottom_sheet_create_album_dialog, (ViewGroup) null);
                BottomSheetDialog dialog = new BottomSheetDialog(getActivity());
                dialog.setContentView(createBottomSheetView);
                // These ids are looked up through the dialog after setContentView, so they must
                // exist in bottom_sheet_create_album_dialog.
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
                        // An empty name shows an error on the field and keeps the dialog open.
                        if (editFolderName.getText().toString().isEmpty()) {
                            editFolderName.setError("Required Field");
                            editFolderName.requestFocus();
                        } else if (editFolderName.getText().toString().matches("[a-zA-Z.? ]*")) {
                            SharedPref.addAlbumImage(getActivity().getApplicationContext(), editFolderName.getText().toString());
                            editFolderName.setText("");
                            dialog.dismiss();
                            // Reloading rebuilds the adapter so the new album appears in the grid.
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

    private void bindViews() {
        addFolderButton = view.findViewById(R.id.fabAddFolder);
        folderGrid = view.findViewById(R.id.gridFolderName);
        // Lets the grid take part in nested scrolling with its scrolling parent.
        ViewCompat.setNestedScrollingEnabled(folderGrid, true);
    }

    private void loadAlbums() {
        // The Runnable runs on AsyncTask's background executor, so the SharedPref read happens off
        // the UI thread, and the grid is touched only through runOnUiThread below.
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                // Without storage access, this run only starts a permission request and returns.
                // Albums load on a later call, such as from onResume or a rename.
                if (!hasStoragePermission(getActivity(), permissions)) {
                    // The request depends on the SDK level: 34 and up asks with code 26, 33 with
                    // code 25, 30 to 32 with code 24, and below 30 with code 2. For example, on
                    // SDK 33 the first check fails because 33 < 34, so the TIRAMISU branch runs.
                    // Below SDK 23, hasStoragePermission returns true, so this block never runs
                    // there.
                    int androidVersion = Build.VERSION.SDK_INT;
                    String[] permissionsToRequest;
                    int requestCode;
                    Intent filesAccessIntent;
                    if (androidVersion >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                        permissionsToRequest = new String[]{"android.permission.MANAGE_EXTERNAL_STORAGE"};
                        requestCode = 26;
                        // Besides the runtime request, the all-files settings screen is opened
                        // with the same code; this class handles no activity result, and access is
                        // checked again in onResume.
                        ActivityCompat.requestPermissions(getActivity(), permissionsToRequest, 26);
                        // The first intent targets this app's own settings page through a package:
                        // URI. If no activity can handle it, startActivityForResult throws, and
                        // the catch opens the general all-files access screen instead.
                        try {
                            filesAccessIntent = new Intent("android.settings.MANAGE_APP_ALL_FILES_ACCESS_PERMISSION");
                            filesAccessIntent.addCategory("android.intent.category.DEFAULT");
                            // String.format builds "package:" followed by the app's package name,
                            // which the settings screen uses to pick this app.
                            filesAccessIntent.setData(Uri.parse(String.format("package:%s", getActivity().getPackageName())));
                            startActivityForResult(filesAccessIntent, requestCode);
                            return;
                        } catch (Exception e) {
                            filesAccessIntent = new Intent();
                            filesAccessIntent.setAction("android.settings.MANAGE_ALL_FILES_ACCESS_PERMISSION");
                            startActivityForResult(filesAccessIntent, requestCode);
                            return;
                        }
                    }
                    if (androidVersion >= Build.VERSION_CODES.TIRAMISU) {
                        permissionsToRequest = new String[]{"android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO", "android.permission.MANAGE_EXTERNAL_STORAGE"};
                        requestCode = 25;
                        ActivityCompat.requestPermissions(getActivity(), permissionsToRequest, 25);
                        try {
                            filesAccessIntent = new Intent("android.settings.MANAGE_APP_ALL_FILES_ACCESS_PERMISSION");
                            filesAccessIntent.addCategory("android.intent.category.DEFAULT");
                            filesAccessIntent.setData(Uri.parse(String.format("package:%s", getActivity().getPackageName())));
                            startActivityForResult(filesAccessIntent, requestCode);
                            return;
                        } catch (Exception e) {
                            filesAccessIntent = new Intent();
                            filesAccessIntent.setAction("android.settings.MANAGE_ALL_FILES_ACCESS_PERMISSION");
                            startActivityForResult(filesAccessIntent, requestCode);
                            return;
                        }
                    }
                    // Android 10 and below use only the legacy runtime permission, with code 2 and
                    // no settings screen.
                    if (androidVersion < Build.VERSION_CODES.R) {
                        ActivityCompat.requestPermissions(getActivity(), permissions, 2);
                        return;
                    }
                    // SDK 30 to 32 reach this point, asking for read access and all-files access
                    // under code 24.
                    permissionsToRequest = new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.MANAGE_EXTERNAL_STORAGE"};
                    requestCode = 24;
                    ActivityCompat.requestPermissions(getActivity(), permissionsToRequest, 24);
                    try {
                        filesAccessIntent = new Intent("android.settings.MANAGE_APP_ALL_FILES_ACCESS_PERMISSION");
                        filesAccessIntent.addCategory("android.intent.category.DEFAULT");
                        filesAccessIntent.setData(Uri.parse(String.format("package:%s", getActivity().getPackageName())));
                        startActivityForResult(filesAccessIntent, requestCode);
                        return;
                    } catch (Exception e) {
                        filesAccessIntent = new Intent();
                        filesAccessIntent.setAction("android.settings.MANAGE_ALL_FILES_ACCESS_PERMISSION");
                        startActivityForResult(filesAccessIntent, requestCode);
                        return;
                    }
                }
                // The empty list is replaced at once by SharedPref's list. "Default" is added both
                // to the preferences and to that list, so the grid shows it in this same run.
                albums = new ArrayList();
                albums = SharedPref.getAlbumImage(getActivity().getApplicationContext());
                if (albums.size() == 0) {
                    SharedPref.addAlbumImage(getActivity(), "Default");
                    albums.add("Default");
                }
                // The adapter is built only while the fragment still has an activity, since
                // getActivity() returns null after detach.
                if (albums != null && albums.size() > 0 && getActivity() != null) {
                    albumAdapter = new AlbumAdapter(getActivity(), albums);
                    // A rename runs loadAlbums again, so the grid gets a new adapter over the
                    // renamed list.
                    albumAdapter.setCallback(new AlbumAdapter.AlbumRenameAdapterCallback() {
                        @Override
                        public void RenamePressed() {
                            loadAlbums();
                        }
                    });
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // setAdapter must run on the UI thread, because views may only be
                                // changed there.
                                folderGrid.setAdapter(albumAdapter);
                            }
                        });
                    }
                }
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // For codes 2 and 24, a grant of the first requested permission creates a new DBHelper.
        // For code 24 that first permission is READ_EXTERNAL_STORAGE. Codes 25 and 26 go straight
        // to super.
        if (requestCode == 2) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                dbHelper = new DBHelper(getActivity());
            }
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            return;
        }
        if (requestCode == 24) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                dbHelper = new DBHelper(getActivity());
            }
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            return;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Back from a declined settings screen, nothing is asked again until the next open.
        if (hasStoragePermission(getActivity(), permissions)) loadAlbums();
    }

    /**
     * Below Android 6 it returns true because permissions are granted at install. From 6 through
     * 10, each listed permission must be granted, and a null context or null array also gives
     * true.
     */
    public boolean hasStoragePermission(Context context, String... permissions) {
        // From Android 11 on, all-files access decides instead of the runtime permissions
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // isExternalStorageManager reports whether this app holds all-files access.
            return Environment.isExternalStorageManager();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null && permissions != null) {
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
            return true;
        }
        return true;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        String[] permissionsToRequest;
        int requestCode;
        Intent filesAccessIntent;
        super.onViewCreated(view, savedInstanceState);
        // The host must be a MainActivity, or this cast throws.
        MainActivity activity = (MainActivity) getActivity();
        MainActivity.setToolbarTitle("Photo Hide");
        appUtils = new AppUtils(getActivity());
        // The SDK branching matches loadAlbums, but no branch returns, so the view setup below
        // always runs.
        if (!hasStoragePermission(getActivity(), permissions)) {
            int androidVersion = Build.VERSION.SDK_INT;
            if (androidVersion >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                permissionsToRequest = new String[]{"android.permission.MANAGE_EXTERNAL_STORAGE"};
                requestCode = 26;
                ActivityCompat.requestPermissions(getActivity(), permissionsToRequest, 26);
                try {
                    filesAccessIntent = new Intent("android.settings.MANAGE_APP_ALL_FILES_ACCESS_PERMISSION");
                    filesAccessIntent.addCategory("android.intent.category.DEFAULT");
                    filesAccessIntent.setData(Uri.parse(String.format("package:%s", getActivity().getPackageName())));
                    startActivityForResult(filesAccessIntent, requestCode);
                } catch (Exception e) {
                    filesAccessIntent = new Intent();
                    filesAccessIntent.setAction("android.settings.MANAGE_ALL_FILES_ACCESS_PERMISSION");
                    startActivityForResult(filesAccessIntent, requestCode);
                }
            } else if (androidVersion >= Build.VERSION_CODES.TIRAMISU) {
                permissionsToRequest = new String[]{"android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO", "android.permission.MANAGE_EXTERNAL_STORAGE"};
                requestCode = 25;
                ActivityCompat.requestPermissions(getActivity(), permissionsToRequest, 25);
                try {
                    filesAccessIntent = new Intent("android.settings.MANAGE_APP_ALL_FILES_ACCESS_PERMISSION");
                    filesAccessIntent.addCategory("android.intent.category.DEFAULT");
                    filesAccessIntent.setData(Uri.parse(String.format("package:%s", getActivity().getPackageName())));
                    startActivityForResult(filesAccessIntent, requestCode);
                } catch (Exception e) {
                    filesAccessIntent = new Intent();
                    filesAccessIntent.setAction("android.settings.MANAGE_ALL_FILES_ACCESS_PERMISSION");
                    startActivityForResult(filesAccessIntent, requestCode);
                }
            } else if (androidVersion < Build.VERSION_CODES.R) {
                ActivityCompat.requestPermissions(getActivity(), permissions, 2);
            } else {
                permissionsToRequest = new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.MANAGE_EXTERNAL_STORAGE"};
                requestCode = 24;
                ActivityCompat.requestPermissions(getActivity(), permissionsToRequest, 24);
                try {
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
        }
        // bindViews must run first, because setupListeners and loadAlbums use folderGrid and
        // addFolderButton. Without access, the request above is the only one.
        bindViews();
        setupListeners();
        // This check is repeated because the request above does not grant access at once;
        // loadAlbums runs here only when access already exists.
        if (hasStoragePermission(getActivity(), permissions)) loadAlbums();
    }

    @Override
    public void onAttach(Context context) {
        // getActivity() returns the host from here on, and the code below uses it for preferences
        // and the database.
        super.onAttach(context);
        this.context = context;
        dbHelper = new DBHelper(getActivity());
        // The first-run block relies on getSharedPrefData returning a string. Setting appFirstTime
        // to "1" first makes the seeding below run only while it reads "0".
        if (SharedPref.getSharedPrefData(getActivity().getApplicationContext(), "appFirstTime").equals("0")) {
            SharedPref.setSharedPrefData(getActivity().getApplicationContext(), "appFirstTime", "1");
            SharedPref.setSharedPrefData(getActivity().getApplicationContext(), "timeDelay", "1");
            // Three fixed albums are stored, then the folder of each photo record is added unless
            // it is one of those three. For example, records in "Trips", "Trips" and "Documents"
            // put all three names into folderNames, pass "Trips" to addAlbumImage twice, and skip
            // "Documents".
            SharedPref.addAlbumImage(getActivity().getApplicationContext(), "Documents");
            SharedPref.addAlbumImage(getActivity().getApplicationContext(), "Private Photo");
            SharedPref.addAlbumImage(getActivity().getApplicationContext(), "Security Card");
            ArrayList<HidePhotoModel> listHidePhotoModels = dbHelper.gethidepicData();
            if (listHidePhotoModels != null) {
                for (int i = 0; i < listHidePhotoModels.size(); i++) {
                    folderNames.add(listHidePhotoModels.get(i).getFolderName());
                    String folderName = listHidePhotoModels.get(i).getFolderName();
                    if (!folderName.equals("Documents") && !folderName.equals("Private Photo") && !folderName.equals("Security Card")) {
                        SharedPref.addAlbumImage(getActivity().getApplicationContext(), folderName);
                    }
                }
            }
        }
        // get(0) needs at least one stored album; on a fresh install the seeding above supplies
        // three.
        AppUtils.FolderName = (String) SharedPref.getAlbumImage(getActivity().getApplicationContext()).get(0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With attachToRoot set to false, the fragment framework attaches the view itself. The
        // view is kept so that bindViews can find its children.
        view = inflater.inflate(R.layout.fragment_photo_hide, container, false);
        return view;
    }
}
