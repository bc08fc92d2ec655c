// Stand-in for the support library's permission rationale helper: hands on to the framework.
package compat;

import android.app.Activity;

public final class PermissionRationale {

    public static boolean shouldShow(Activity activity, String permission) {
        // This calls the framework method directly, so it needs API 23; the support library's
        // helper returns false on older releases instead.
        return activity.shouldShowRequestPermissionRationale(permission);
    }
}
