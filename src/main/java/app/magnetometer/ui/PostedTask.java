/*
 * A Runnable posted by the activity that does one of two jobs chosen by id. An id of 20 builds a
 * banner and places it, and any other id runs the consent form's load timeout.
 */
package app.magnetometer.ui;

import com.valrolio.magnetometer.Magnetometer;

import adview.BannerView;
import consent.ConsentError;
import consent.FormPresenter;
import consent.LoadCallbacks;

/**
 * Posted work of the activity. 20: puts a banner into the ad container; 14: ends a consent form
 * page load that has not finished in time.
 */
public final class PostedTask implements Runnable {

    public final int id;
    public final Object target;

    public PostedTask(int id, Object target) {
        this.id = id;
        this.target = target;
    }

    @Override
    public final void run() {
        if (id == 20) {
            Magnetometer activity = (Magnetometer) target;
            BannerView banner = new BannerView(activity);
            activity.adContainer.addView(banner);
            activity.adView = banner;
        } else {
            // getAndSet(null) takes the callbacks and clears them in one step. If they are already
            // gone nothing is reported, and a second run also reports nothing.
            LoadCallbacks callbacks = ((FormPresenter) target).loadCallbacks.getAndSet(null);
            if (callbacks != null) {
                callbacks.failureListener.onFormLoadFailure(new ConsentError("Web view timed out.", 4).build());
            }
        }
    }
}
