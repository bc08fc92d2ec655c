// Stand-in for the support library's permission helpers: hands on to the framework's own calls.
package compat;

import android.app.Activity;
import android.content.Context;

public final class PermissionUtil {

    public static int check(Context context, String permission) {
        // This calls the framework method directly, so it needs API 23; the support library's
        // check works on every API level.
        return context.checkSelfPermission(permission);
    }

    public static void request(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }
}
