package app.magnetometer.ui;

import android.content.DialogInterface;

import androidx.appcompat.widget.s0_2;

import com.valrolio.magnetometer.Magnetometer;

/**
 * DialogInterface.OnDismissListener that asks for the WRITE_EXTERNAL_STORAGE permission.
 */
public final class StoragePermissionListener implements DialogInterface.OnDismissListener {

    public final Magnetometer activity;
    public StoragePermissionListener(Magnetometer activity) {
        this.activity = activity;
    }

    /**
     * Runs however the dialog was closed, and always passes the activity with only
     * WRITE_EXTERNAL_STORAGE to s0_2.r.
     */
    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        String[] writePerms = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"};
        s0_2.r(activity, writePerms);
    }
}
