package com.valrolio.magnetometer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.hardware.Sensor;
import android.hardware.SensorManager;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSensor;

@RunWith(RobolectricTestRunner.class)
public class MagnetometerTest {

    static Magnetometer start(float range) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Sensor magnetic = ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD);
        shadowOf(magnetic).setMaximumRange(range);
        shadowOf((SensorManager) app.getSystemService(Application.SENSOR_SERVICE)).addSensor(magnetic);
        return Robolectric.setupActivity(Magnetometer.class);
    }

    @Test
    public void startSetsSliderMaxFromSensor() {
        Magnetometer activity = start(800);
        assertEquals(800, activity.rightSeekBar.getMax());
    }
}
