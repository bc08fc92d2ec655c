/*
 * On a successful consent information update, hands control straight to the activity's
 * showConsentForm; no other state is kept.
 */
package updates;

import com.valrolio.magnetometer.Magnetometer;

/**
 * The consent information update's success callback: shows the consent form.
 */
public final class ConsentUpdateListener {

    public final Magnetometer activity;

    public ConsentUpdateListener(Magnetometer activity) {
        this.activity = activity;
    }

    public final void onConsentInfoUpdateSuccess() {
        activity.showConsentForm();
    }
}
