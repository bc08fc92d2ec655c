// Stand-in for the consent SDK's pending form load callbacks.
package consent;

import consentapi.FormLoadFailureListener;
import consentapi.FormLoadSuccessListener;

public final class LoadCallbacks {

    public final FormLoadSuccessListener successListener;
    public final FormLoadFailureListener failureListener;

    public LoadCallbacks(FormLoadSuccessListener successListener, FormLoadFailureListener failureListener) {
        this.successListener = successListener;
        this.failureListener = failureListener;
    }
}
