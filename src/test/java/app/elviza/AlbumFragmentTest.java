/*
 * Robolectric tests of the album grid on MainActivity: the albums seeded on first start, creating
 * and validating a name, opening an album, the per-row menu for rename, unlock all and delete, and
 * the all-files-access prompt. Each test begins with reset() and calls drain() before it reads the
 * grid.
 */
package app.elviza;

import static com.belnorex.lock.video.photo.hide.locker.activity.VaultTestKit.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import com.belnorex.lock.video.photo.hide.locker.R;
import com.belnorex.lock.video.photo.hide.locker.activity.HiddenImageActivity;
import com.belnorex.lock.video.photo.hide.locker.activity.MainActivity;
import com.belnorex.lock.video.photo.hide.locker.model.HidePhotoModel;
import com.belnorex.lock.video.photo.hide.locker.utils.AppUtils;
import com.belnorex.lock.video.photo.hide.locker.utils.Constants;
import com.belnorex.lock.video.photo.hide.locker.utils.DBHelper;
import com.belnorex.lock.video.photo.hide.locker.utils.SharedPref;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowListPopupWindow;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AlbumFragmentTest {
    ActivityController<MainActivity> main;
    GridView grid;

    @Before
    public void setUp() {
        reset();
    }

    void start() throws Exception {
        // setup takes the activity through create, start and resume; drain then runs pending work
        // before the grid is looked up.
        main = Robolectric.buildActivity(MainActivity.class).setup();
        drain();
        grid = main.get().findViewById(R.id.gridFolderName);
    }

    List<String> labels() {
        List<String> out = new ArrayList<>();
        // The null-adapter check gives an empty list before albums load; each row view is built
        // afresh from the adapter, so the result does not depend on what is on screen.
        for (int i = 0; grid.getAdapter() != null && i < grid.getAdapter().getCount(); i++) {
            out.add(((TextView) grid.getAdapter().getView(i, null, grid).findViewById(R.id.txtFolderName)).getText().toString());
        }
        return out;
    }

    void confirm(Dialog sheet, String name) {
        ((EditText) sheet.findViewById(R.id.editAlbumName)).setText(name);
        sheet.findViewById(R.id.btnDialogConfirm).performClick();
    }

    @Test
    public void firstStartSeedsAlbumsThenCreatesValidNamesAndOpensOne() throws Exception {
        // A row in "Travel" exists before start, so the grid shows it with a count of 1 beside the
        // three seeded albums, in alphabetical order.
        new DBHelper(app()).addHidePicInfo(new HidePhotoModel("/x/1", "/dcim/a.jpg", "Travel"));
        start();
        assertEquals("1", SharedPref.getSharedPrefData(app(), "timeDelay"));
        assertEquals(Arrays.asList("Documents (0)", "Private Photo (0)", "Security Card (0)", "Travel (1)"), labels());

        main.get().findViewById(R.id.fabAddFolder).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        // Three tries on one sheet: an empty name sets the field error, a name with a digit is
        // refused with a toast, and "My Trip" closes the sheet and becomes the fifth album, at
        // index 4.
        confirm(sheet, "");
        assertEquals("Required Field", ((EditText) sheet.findViewById(R.id.editAlbumName)).getError().toString());
        confirm(sheet, "Trip 2");
        assertEquals("Folder Name Must be Only Characters", ShadowToast.getTextOfLatestToast());
        confirm(sheet, "My Trip");
        drain();
        assertFalse(sheet.isShowing());
        assertEquals("My Trip (0)", labels().get(4));

        grid.performItemClick(null, 4, 4);
        Intent open = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(HiddenImageActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("My Trip", open.getStringExtra(Constants.FOLDER_NAME));
    }

    void menu(int row, int item) {
        // Taps the row's dots, then the popup item at the given index; the test below uses 0 to
        // rename, 1 to delete and 2 to unlock all.
        grid.getChildAt(row).findViewById(R.id.dots).performClick();
        ListPopupWindow popup = ShadowListPopupWindow.getLatestListPopupWindow();
        popup.performItemClick(item);
    }

    @Test
    public void quickActionMenuRenamesUnlocksAllAndDeletesAlbums() throws Exception {
        start();
        File a = photo("Camera", "a.jpg", 1), b = photo("Camera", "b.png", 2), c = photo("Camera", "c.png", 3);
        AppUtils utils = new AppUtils(app());
        utils.getImageLock(a.getPath(), "Documents", 0);
        utils.getImageLock(b.getPath(), "Documents", 1);
        utils.getImageLock(c.getPath(), "Private Photo", 0);
        // The originals of a and b are deleted so that their return proves the unlock moved them
        // back; hiddenC is the vault copy of c, checked after the delete.
        a.delete();
        b.delete();
        DBHelper db = new DBHelper(app());
        String hiddenC = db.getHidePhotoDetail("Private Photo").get(0).getImgCurrentPath();

        menu(0, 0);
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertEquals("Documents", ((EditText) sheet.findViewById(R.id.editAlbumName)).getText().toString());
        confirm(sheet, "Papers");
        drain();
        assertEquals("Papers (2)", labels().get(0));

        // Unlock all empties the album but keeps it listed at 0; a second try on the empty album
        // only shows a toast.
        menu(0, 2);
        drain();
        assertTrue(a.exists() && b.exists());
        assertEquals(0, db.getHidePhotoDetail("Papers").size());
        assertEquals("Papers (0)", labels().get(0));
        menu(0, 2);
        assertEquals("No Image to Unlock", ShadowToast.getTextOfLatestToast());

        // Deleting row 1, "Private Photo", through its confirm dialog removes its hidden file, its
        // rows and its grid entry.
        menu(1, 1);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnDialogConfirm).performClick();
        drain();
        assertFalse(new File(hiddenC).exists());
        assertEquals(0, db.getHidePhotoDetail("Private Photo").size());
        assertEquals(Arrays.asList("Papers (0)", "Security Card (0)"), labels());
    }

    @Test
    public void withoutAllFilesAccessItAsksAndLoadsOnceGranted() throws Exception {
        // Denied before start, the activity opens the all-files settings screen and then a runtime
        // permission request, and the grid gets no adapter.
        allFilesAccess(false);
        start();
        assertEquals("android.settings.MANAGE_APP_ALL_FILES_ACCESS_PERMISSION", shadowOf(main.get()).getNextStartedActivity().getAction());
        assertNull(grid.getAdapter());
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(main.get()).getNextStartedActivity().getAction());
        main.pause().resume(); // back from settings, still declined: asked once, not again
        drain();
        assertNull(shadowOf(main.get()).getNextStartedActivity());
        // Once access is granted, the next resume loads the three seeded albums.
        allFilesAccess(true);
        main.pause().resume();
        drain();
        assertEquals(3, grid.getAdapter().getCount());
    }
}
