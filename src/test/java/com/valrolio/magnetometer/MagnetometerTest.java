/*
 * Robolectric tests of the main activity, driven the way a user would drive it. start sets up the
 * permission and the sensor; then touches, taps, sensor events and key events reach the activity's
 * views. The tests read back views, static fields of Magnetometer and the
 * com.valrolio.magnetometer preferences. The helpers here are shared with MagnetsTest, ScreensTest
 * and ConsentTest. Some of the tested values live in static fields, which is why some tests reset
 * them first.
 */
package com.valrolio.magnetometer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** The launcher activity as the app starts it: start, reading, knob, sliders, panel and back. */
@RunWith(RobolectricTestRunner.class)
public class MagnetometerTest {

    /**
     * Passing granted as false leaves location ungranted, so start requests it; passing range as
     * null adds no magnetic sensor. setupActivity takes the activity through create, start and
     * resume.
     */
    static Magnetometer start(boolean granted, Float range) {
        Application app = RuntimeEnvironment.getApplication();
        if (granted) {
            shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        }
        if (range != null) {
            Sensor magnetic = ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD);
            shadowOf(magnetic).setMaximumRange(range);
            shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE)).addSensor(magnetic);
        }
        return Robolectric.setupActivity(Magnetometer.class);
    }

    static void touch(View view, int action, float x, float y) {
        // Down time and event time are 0 and no meta keys are set; dispatching runs the view's
        // touch listener.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    static void tap(View view) {
        touch(view, MotionEvent.ACTION_DOWN, 1, 1);
        touch(view, MotionEvent.ACTION_UP, 1, 1);
    }

    /** Drags a quarter turn clockwise about the knob's centre. */
    static void turnKnob(Magnetometer activity) {
        float c = activity.knob.getWidth() / 2f;
        // The press sits at 0 degrees, right of centre, and the move at 90 degrees, below it. The
        // listener takes y from half the height, so this is a quarter turn when height equals
        // width.
        touch(activity.knob, MotionEvent.ACTION_DOWN, c + 50, c);
        touch(activity.knob, MotionEvent.ACTION_MOVE, c, c + 50);
        touch(activity.knob, MotionEvent.ACTION_UP, c, c + 50);
    }

    /** Touches the right slider a quarter down from its top. */
    static void moveSlider(Magnetometer activity) {
        // A quarter down from the top gives 800 - 800 / 4 = 600 on the 800 range that the tests
        // start with.
        touch(activity.rightSeekBar, MotionEvent.ACTION_DOWN, 1, activity.rightSeekBar.getHeight() / 4f);
    }

    @Test
    public void startRestoresKnobAndSlidersAndTakesSensorRange() {
        // The stored knob angle and slider value are what start must put back.
        RuntimeEnvironment.getApplication().getSharedPreferences("com.valrolio.magnetometer", 0).edit()
                .putFloat("inacur", -12.6f).putInt("svmax", 300).commit();
        Magnetometer activity = start(true, 800f);
        assertEquals(800, activity.rightSeekBar.getMax());
        assertEquals(800, activity.leftSeekBar.getMax());
        assertEquals(-12.6f, activity.knob.getAngle(), 0.001);
        // |-12.6| shows as 13 when printed with no decimals.
        assertEquals("13", Magnetometer.accuracyText.getText().toString());
        assertEquals(300, activity.rightSeekBar.getProgress());
        assertEquals(300, activity.leftSeekBar.getProgress());
        assertEquals("300", activity.rightSeekValue.getText().toString());
    }

    @Test
    public void startAsksForLocationAndRestartsOnGrant() {
        Magnetometer activity = start(false, 800f);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // Request code 1 asks for fine location only.
        assertEquals(1, request.requestCode);
        assertEquals(Arrays.asList(Manifest.permission.ACCESS_FINE_LOCATION), Arrays.asList(request.requestedPermissions));

        // A denial and the return from the dialog ask no more.
        activity.onRequestPermissionsResult(1, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        activity.onPause();
        activity.onResume();
        // It is the same request object, so no new request was made.
        assertSame(request, shadowOf(activity).getLastRequestedPermission());

        activity.onRequestPermissionsResult(1, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        // A grant finishes this instance and starts Magnetometer again.
        assertTrue(activity.isFinishing());
        assertEquals(Magnetometer.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void startWithoutMagneticSensorFallsBackTo1000() {
        Magnetometer activity = start(true, null);
        // With no magnetic sensor, both maximums fall back to 1000 and a toast says so.
        assertEquals(1000, activity.rightSeekBar.getMax());
        assertEquals(1000, activity.leftSeekBar.getMax());
        assertEquals("Orientation sensor missing in this device,try another one.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void magneticEventsShowFilteredFieldAndGrowTheGraph() {
        // magneticValues is static and keeps earlier tests' readings, so it is zeroed first.
        Arrays.fill(Magnetometer.magneticValues, 0);
        Magnetometer activity = start(true, 800f);
        SensorManager sensors = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        Sensor magnetic = sensors.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
        int before = Magnetometer.graphSeries.values.length;
        for (int i = 1; i <= 200; i++) {
            shadowOf(sensors).sendSensorEventToListeners(
                    SensorEventBuilder.newBuilder(magnetic, new float[]{30, 40, 0}).build());
            if (i == 1) {
                // Starting from zero, the first reading shows 3 uT rather than 50, so the shown
                // value is smoothed over time.
                assertEquals("3 uT", Magnetometer.valueText.getText().toString());
            }
        }
        assertEquals("50 uT", Magnetometer.valueText.getText().toString());
        assertEquals(50, Magnetometer.progressBar.getProgress());
        // Each event adds one point to the graph series.
        assertEquals(before + 200, Magnetometer.graphSeries.values.length);
    }

    @Test
    public void draggingTheKnobTurnsItAndShowsTheAngle() {
        Magnetometer activity = start(true, 800f);
        float angle = activity.knob.getAngle();
        turnKnob(activity);
        // Going from 0 to 90 degrees, the knob gains 90, and the text shows its rounded absolute
        // value.
        assertEquals(angle + 90, activity.knob.getAngle(), 0.01);
        assertEquals(String.format("%.0f", Math.abs(angle + 90)), Magnetometer.accuracyText.getText().toString());

        // Up past the left of the centre, where the finger's angle wraps from 180 to -180.
        float c = activity.knob.getWidth() / 2f;
        touch(activity.knob, MotionEvent.ACTION_DOWN, c - 50, c + 5);
        touch(activity.knob, MotionEvent.ACTION_MOVE, c - 50, c - 5);
        // The finger goes from atan2(5, -50) = 174.29 to atan2(-5, -50) = -174.29. Wrapped, that
        // is (-348.58 + 540) % 360 - 180 = 11.42, not -348.58.
        assertEquals(angle + 90 + 11.42, activity.knob.getAngle(), 0.01);
    }

    @Test
    public void movingOneSliderMovesTheOtherAndSavesIt() {
        Magnetometer activity = start(true, 800f);
        moveSlider(activity);
        // Touching the right slider moves the left one to the same 600, shows the value and saves
        // it as svmax.
        assertEquals(600, activity.rightSeekBar.getProgress());
        assertEquals(600, activity.leftSeekBar.getProgress());
        assertEquals("600", activity.rightSeekValue.getText().toString());
        assertEquals(600, activity.getSharedPreferences("com.valrolio.magnetometer", 0).getInt("svmax", 0));
    }

    @Test
    public void settingsButtonOpensAndClosesThePanel() {
        Magnetometer activity = start(true, 800f);
        tap(activity.settingsLayout);
        assertEquals(View.VISIBLE, activity.allSettingsLayout.getVisibility());
        tap(activity.settingsLayout);
        // A second tap hides the panel again as INVISIBLE, which keeps its space in the layout.
        assertEquals(View.INVISIBLE, activity.allSettingsLayout.getVisibility());
    }

    @Test
    public void backKeyMovesTheAppToTheBackground() {
        Magnetometer activity = start(true, 800f);
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(shadowOf(activity).isTaskMovedToBack());
    }
}
