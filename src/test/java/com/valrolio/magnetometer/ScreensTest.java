/*
 * Robolectric tests of the four screens started from the settings panel. next catches the intent
 * the main activity fired and builds that activity from it. pick clicks a row of the file browser
 * by its shown name. Each test therefore drives the main screen first and then the new activity.
 */
package com.valrolio.magnetometer;

import static com.valrolio.magnetometer.MagnetometerTest.start;
import static com.valrolio.magnetometer.MagnetometerTest.tap;
import static com.valrolio.magnetometer.MagnetsTest.add;
import static com.valrolio.magnetometer.MagnetsTest.startTurned;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Environment;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

import app.magnetometer.ui.MagDbHelper;

/** The compare, about, open and save screens that the settings panel starts. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    /** Starts the activity that the main screen asked for, of the class expected. */
    static <T extends Activity> T next(Magnetometer activity, Class<T> type) {
        // getNextStartedActivity takes the intent off the queue of started activities, so each
        // call sees the next one.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static void pick(ExplorerImport explorer, String name) {
        ListAdapter adapter = explorer.fileList.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // The items are the plain names the browser shows, with folders carrying their
            // trailing slash.
            if (name.equals(adapter.getItem(i))) {
                shadowOf(explorer.fileList).performItemClick(i);
                return;
            }
        }
        // Fails the test when no row matches.
        throw new AssertionError(name + " is not listed");
    }

    @Test
    public void compareShowsEverySavedMagnet() {
        Magnetometer activity = startTurned();
        add(activity, "North");
        add(activity, "South");
        tap(activity.compareLayout);
        ListAdapter list = ((ListView) next(activity, MagSet.class).findViewById(R.id.lstvcomp)).getAdapter();
        // Rows come back in the order they were added.
        assertEquals(2, list.getCount());
        assertEquals("North", ((Map) list.getItem(0)).get("Name"));
        assertEquals("South", ((Map) list.getItem(1)).get("Name"));
    }

    @Test
    public void aboutShowsItsText() {
        Magnetometer activity = start(true, 800f);
        tap(activity.aboutLayout);
        Magabb about = next(activity, Magabb.class);
        // The text sits as the second child of the layout's root view.
        TextView text = (TextView) ((ViewGroup) shadowOf(about).getContentView()).getChildAt(1);
        assertEquals(about.getString(R.string.strabout), text.getText().toString());
    }

    @Test
    public void openReplacesTheDatabaseWithThePickedFile() throws Exception {
        Magnetometer activity = startTurned();
        add(activity, "Saved");
        File folder = new File(Environment.getExternalStorageDirectory(), "backup");
        folder.mkdirs();
        // Puts a copy of the database, holding one row, at backup/magnetometer.db under external
        // storage.
        Files.copy(activity.getDatabasePath("magnetometer.db").toPath(), new File(folder, "magnetometer.db").toPath());
        // Emptying the table makes sure the row seen later can only come from the imported file.
        new MagDbHelper(activity).getWritableDatabase().delete("TabMag", null, null);

        tap(activity.openLayout);
        ExplorerImport explorer = next(activity, ExplorerImport.class);
        // Opens the folder, then picks the file, which copies it over the database.
        pick(explorer, "backup/");
        pick(explorer, "magnetometer.db");
        assertEquals(activity.getString(R.string.strdbimprt), ShadowToast.getTextOfLatestToast());
        // A successful copy shows its toast and closes the browser.
        assertTrue(explorer.isFinishing());

        tap(activity.showListLayout);
        assertEquals(1, activity.magnetList.getAdapter().getCount());
        // The list, read again from the database, shows the imported row.
        assertEquals("Saved", ((Map) activity.magnetList.getAdapter().getItem(0)).get("Name"));
    }

    @Test
    public void openAndSaveBelowApi29AskForStorageFirst() {
        Magnetometer activity = start(true, 800f);
        // Below API 29 both buttons ask for storage permission first. The finally block restores
        // the field so that later tests keep their API level.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 28);
        try {
            tap(activity.openLayout);
            ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
            // Request code 2 asks for WRITE_EXTERNAL_STORAGE.
            assertEquals(2, request.requestCode);
            assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, request.requestedPermissions[0]);
            int[] granted = {PackageManager.PERMISSION_GRANTED};
            activity.onRequestPermissionsResult(2, request.requestedPermissions, granted);
            // The grant starts the import browser.
            next(activity, ExplorerImport.class);

            // Where a rationale is due, its dialog asks again once dismissed.
            shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
            tap(activity.saveLayout);
            // With a rationale due, the save button shows a dialog first.
            Dialog rationale = ShadowDialog.getLatestDialog();
            assertTrue(rationale.isShowing());
            rationale.dismiss();
            // Dismissing the dialog made a new request, which is then granted with its own code.
            request = shadowOf(activity).getLastRequestedPermission();
            activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
            next(activity, ExplorerExport.class);
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 35);
        }
    }

    @Test
    public void saveWritesTheDatabaseIntoTheFolderShown() {
        Magnetometer activity = startTurned();
        add(activity, "North");
        // The export browser starts at the external storage root, so the button writes
        // magnetometer.db there.
        tap(activity.saveLayout);
        ExplorerExport explorer = next(activity, ExplorerExport.class);
        explorer.findViewById(R.id.btnsavehere).performClick();
        assertEquals(activity.getString(R.string.strdbsavet), ShadowToast.getTextOfLatestToast());
        File saved = new File(Environment.getExternalStorageDirectory(), "magnetometer.db");
        SQLiteDatabase db = SQLiteDatabase.openDatabase(saved.getPath(), null, SQLiteDatabase.OPEN_READONLY);
        // Opened read-only from the written copy, the database holds the one row that was added.
        assertEquals(1, DatabaseUtils.queryNumEntries(db, "TabMag"));
        db.close();
    }
}
