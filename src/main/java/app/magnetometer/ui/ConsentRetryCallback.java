package app.magnetometer.ui;

/**
 * Callback handed to the consent form: asks the activity to show the form again.
 */
public final class ConsentRetryCallback {

    public final ConsentFormLoader owner;

    public ConsentRetryCallback(ConsentFormLoader owner) {
        this.owner = owner;
    }

    /**
     * Set as the form's dismiss callback, and also called when showing the form fails. It asks the
     * activity to show the consent form again.
     */
    public final void retryLoad() {
        ConsentFormLoader loader = owner;
        loader.activity.showConsentForm();
    }
}
