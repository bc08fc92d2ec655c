/*
 * Receives a consent form's load failure and writes only the error's message as a warning under
 * the Magnetometer tag; id and activity are stored but never read in this class.
 */
package app.magnetometer.ui;

import android.util.Log;

import com.valrolio.magnetometer.Magnetometer;

import consent.ConsentError;
import consentapi.FormLoadFailureListener;

/**
 * The consent form's load-failure listener: logs the error.
 */
public final class ConsentFormFailureListener implements FormLoadFailureListener {

    public final int id;
    public final Magnetometer activity;

    public ConsentFormFailureListener(int id, Magnetometer activity) {
        this.id = id;
        this.activity = activity;
    }

    @Override
    public final void onFormLoadFailure(ConsentError error) {
        Log.w("Magnetometer", error.getMessage());
    }
}
