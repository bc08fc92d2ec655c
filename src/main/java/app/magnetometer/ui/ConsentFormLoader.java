/*
 * Shows the consent form after it has loaded, but only when the stored consent_status is 2. The
 * display step must run on the main thread, or it throws IllegalStateException. The controller's
 * shown flag is flipped with compareAndSet, so only the first show reaches the dialog. If the form
 * was already shown or the dialog has no window, an error with code 3 is built and the retry
 * callback asks the activity to show the consent form again.
 */
package app.magnetometer.ui;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.ViewGroup;
import android.view.Window;

import com.valrolio.magnetometer.Magnetometer;

import consent.ConsentError;
import consent.ConsentFormController;
import consent.FormLifecycleCallbacks;
import consentapi.FormLoadSuccessListener;

/**
 * Consent form load listener: shows the loaded form when the stored consent status is 2.
 */
public final class ConsentFormLoader implements FormLoadSuccessListener {

    public final Magnetometer activity;
    public ConsentFormLoader(Magnetometer activity) {
        this.activity = activity;
    }

    @Override
    public final void onFormLoadSuccess(ConsentFormController form) {
        // A missing key reads as 0, so nothing is shown until the status has been stored as 2.
        int consentStatus = activity.consentHelper.store.preferences.getInt("consent_status", 0);
        if (consentStatus == 2) {
            ConsentRetryCallback retryCallback = new ConsentRetryCallback(this);
            showConsentDialog(form, activity, retryCallback);
        }
    }

    private static void showConsentDialog(ConsentFormController form, Activity activity, ConsentRetryCallback retryCallback) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            ConsentError error;
            if (form.shown.compareAndSet(false, true)) {
                FormLifecycleCallbacks callbacks = new FormLifecycleCallbacks(form, activity);
                form.application.registerActivityLifecycleCallbacks(callbacks);
                form.lifecycleCallbacks.set(callbacks);
                form.host.activity = activity;
                // The translucent no-title theme and the transparent background below let the form
                // view draw over the activity.
                Dialog dialog = new Dialog(activity, android.R.style.Theme_Translucent_NoTitleBar);
                dialog.setContentView(form.formView);
                dialog.setCancelable(false);
                Window window = dialog.getWindow();
                if (window != null) {
                    // The form fills the screen. The dialog is not cancelable, so back cannot
                    // close it.
                    window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    form.dismissCallback.set(retryCallback);
                    dialog.show();
                    form.dialog = dialog;
                    form.formView.dispatchEvent("UMP_messagePresented", "");
                    return;
                }

                error = new ConsentError("Activity with null windows is passed in.", 3);
            } else {
                error = new ConsentError("ConsentForm#show can only be invoked once.", 3);
            }

            // The value toError returns is not used here. This path then calls retryLoad, which
            // calls showConsentForm on the activity.
            error.toError();
            retryCallback.retryLoad();
            return;
        }

        throw new IllegalStateException("Method must be call on main thread.");
    }
}
