// Stand-in for the support library's alert-dialog parameters.
package dialog;

import android.content.Context;
import android.content.DialogInterface;

public final class DialogParams {

    public final Context context;
    public CharSequence title, message, positiveText;
    public DialogInterface.OnClickListener positiveListener;
    public DialogInterface.OnDismissListener listener;

    public DialogParams(Context context) {
        this.context = context;
    }
}
