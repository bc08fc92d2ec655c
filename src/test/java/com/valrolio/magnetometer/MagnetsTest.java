/*
 * Robolectric tests of saving, listing, restoring and deleting named magnets from the main
 * activity. Every check of stored rows goes through a fresh MagDbHelper on the TabMag table, so
 * the asserts test what the database holds, not only what the screen shows.
 */
package com.valrolio.magnetometer;

import static com.valrolio.magnetometer.MagnetometerTest.moveSlider;
import static com.valrolio.magnetometer.MagnetometerTest.start;
import static com.valrolio.magnetometer.MagnetometerTest.tap;
import static com.valrolio.magnetometer.MagnetometerTest.turnKnob;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.widget.ListAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import app.magnetometer.ui.MagDbHelper;

/** The knob's and sliders' values saved as named magnets, listed, put back and deleted. */
@RunWith(RobolectricTestRunner.class)
public class MagnetsTest {

    /** Opens the add dialog and presses its add button with the name given. */
    static Dialog add(Magnetometer activity, String name) {
        tap(activity.addLayout);
        activity.nameInput.setText(name);
        tap(activity.dialogAddLayout);
        // addDialog is returned even when the tap did not close it, so callers can check
        // isShowing.
        return activity.addDialog;
    }

    static long count(Magnetometer activity) {
        return DatabaseUtils.queryNumEntries(new MagDbHelper(activity).getReadableDatabase(), "TabMag");
    }

    /**
     * Turns the knob to +90 and sets the slider to 600, which the add button needs before it opens
     * its dialog.
     */
    static Magnetometer startTurned() {
        Magnetometer activity = start(true, 800f);
        turnKnob(activity);
        moveSlider(activity);
        return activity;
    }

    @Test
    public void addSavesTheNamedMagnetWithKnobAndSliders() {
        Magnetometer activity = startTurned();
        float angle = activity.knob.getAngle();
        Dialog dialog = add(activity, "North");
        // A valid name closes the dialog.
        assertFalse(dialog.isShowing());
        Cursor cursor = new MagDbHelper(activity).getReadableDatabase()
                .rawQuery("SELECT Name, Acurr, Vertblpos, Vertrpos, Magpos FROM TabMag", null);
        assertEquals(1, cursor.getCount());
        cursor.moveToFirst();
        assertEquals("North", cursor.getString(0));
        // Acurr holds the rounded absolute angle and Magpos the full angle as text; both slider
        // positions are stored as 600.
        assertEquals(String.format("%.0f", Math.abs(angle)), cursor.getString(1));
        assertEquals("600", cursor.getString(2));
        assertEquals("600", cursor.getString(3));
        assertEquals(angle, Float.parseFloat(cursor.getString(4)), 0.001);
        cursor.close();
        // Adding also saves the angle as inacur and the slider value as svmax.
        assertEquals(angle, activity.getSharedPreferences("com.valrolio.magnetometer", 0).getFloat("inacur", 0), 0.001);
        assertEquals(600, activity.getSharedPreferences("com.valrolio.magnetometer", 0).getInt("svmax", 0));
    }

    @Test
    public void addRefusesEmptyAndTakenNamesAndWaitsForKnobAndSlider() {
        // shownAccuracy is static and may hold a value from an earlier test, so it is cleared
        // before this activity starts.
        Magnetometer.shownAccuracy = null;
        Magnetometer activity = start(true, 800f);
        tap(activity.addLayout);
        // Before the knob and slider are moved, the add button opens no dialog.
        assertNull(ShadowDialog.getLatestDialog());

        turnKnob(activity);
        moveSlider(activity);
        // An empty name leaves the dialog open and saves nothing.
        assertTrue(add(activity, "").isShowing());
        assertEquals(0, count(activity));

        add(activity, "North");
        // Names are compared without case, so NORTH is refused after North, with the strexist
        // toast.
        assertTrue(add(activity, "NORTH").isShowing());
        assertEquals(activity.getString(R.string.strexist), ShadowToast.getTextOfLatestToast());
        assertEquals(1, count(activity));
    }

    @Test
    public void listPicksPutsBackDeletesAndCloses() {
        Magnetometer activity = startTurned();
        float angle = activity.knob.getAngle();
        add(activity, "North");
        add(activity, "South");
        // The knob, slider and text are cleared so that the OK step below has to put the saved
        // values back.
        activity.knob.setAngle(0);
        activity.rightSeekBar.setProgress(0);
        Magnetometer.accuracyText.setText("");

        tap(activity.showListLayout);
        ListAdapter adapter = activity.magnetList.getAdapter();
        assertEquals(2, adapter.getCount());
        assertEquals("North", ((Map) adapter.getItem(0)).get("Name"));
        assertEquals("South", ((Map) adapter.getItem(1)).get("Name"));
        // Nothing is picked yet, so OK and Delete stay off.
        assertFalse(activity.okLayout.isEnabled());
        assertFalse(activity.deleteLayout.isEnabled());

        shadowOf(activity.magnetList).performItemClick(0);
        assertTrue(activity.okLayout.isEnabled());
        assertTrue(activity.deleteLayout.isEnabled());
        tap(activity.okLayout);
        assertEquals(angle, activity.knob.getAngle(), 0.001);
        assertEquals(600, activity.rightSeekBar.getProgress());
        assertEquals(600, activity.leftSeekBar.getProgress());
        assertEquals(String.format("%.0f", Math.abs(angle)), Magnetometer.accuracyText.getText().toString());
        // OK also closes the list.
        assertFalse(activity.listDialog.isShowing());

        tap(activity.showListLayout);
        shadowOf(activity.magnetList).performItemClick(0);
        tap(activity.deleteLayout);
        assertEquals(1, activity.magnetList.getAdapter().getCount());
        assertEquals("South", ((Map) activity.magnetList.getAdapter().getItem(0)).get("Name"));
        // Deleting while rows are left refreshes the list and keeps it open; deleting the last row
        // closes it.
        assertTrue(activity.listDialog.isShowing());
        shadowOf(activity.magnetList).performItemClick(0);
        tap(activity.deleteLayout);
        assertFalse(activity.listDialog.isShowing());
        assertEquals(0, count(activity));

        add(activity, "East");
        tap(activity.showListLayout);
        // The back button closes the list without a pick.
        tap(activity.listBackLayout);
        assertFalse(activity.listDialog.isShowing());
    }
}
