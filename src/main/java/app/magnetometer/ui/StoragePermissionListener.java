package app.magnetometer.ui;

import android.Manifest;
import android.content.DialogInterface;

import compat.PermissionUtil;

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
     * Runs however the dialog was closed, and always asks for WRITE_EXTERNAL_STORAGE alone with
     * Magnetometer's storage request code, 2, which onRequestPermissionsResult reads.
     */
    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        String[] writePerms = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
        PermissionUtil.request(activity, writePerms, 2);
    }
}
