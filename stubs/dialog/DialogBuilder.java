// Stand-in for the support library's alert-dialog builder: builds a framework AlertDialog.
package dialog;

import android.app.AlertDialog;
import android.content.Context;

public final class DialogBuilder {

    public final DialogParams params;

    public DialogBuilder(Context context) {
        params = new DialogParams(context);
    }

    /**
     * Applies only these four parameters, while the library's create applies all of them.
     */
    public AlertDialog create() {
        return new AlertDialog.Builder(params.context)
                .setTitle(params.title)
                .setMessage(params.message)
                .setPositiveButton(params.positiveText, params.positiveListener)
                .setOnDismissListener(params.listener)
                .create();
    }
}
