// Stand-in for the consent server: stores "required" (2) on a first start and, while consent is
// required, hands the stand-in's form to the form loader; then reports success.
package updates;

import android.app.Activity;
import android.content.SharedPreferences;

import consent.ConsentComponents;
import consent.FormConfig;
import consent.FormWebViewClient;
import request.RequestParams;
import tasks.TaskRunner;

public final class ConsentUpdateTask implements Runnable {

    public final Activity activity;
    public final ConsentUpdateListener listener;

    /**
     * The runner, request parameters and failure listener are ignored, and no request is made.
     */
    public ConsentUpdateTask(TaskRunner runner, Activity activity, RequestParams params,
                             ConsentUpdateListener listener, Object failureListener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void run() {
        ConsentComponents components = ConsentComponents.get(activity);
        SharedPreferences preferences = components.consentInfo.store.preferences;
        if (!preferences.contains("consent_status")) {
            preferences.edit().putInt("consent_status", 2).commit();
        }
        if (preferences.getInt("consent_status", 0) == 2) {
            components.formLoader.formConfig.set(new FormConfig("about:blank",
                    "<html><body><p>This app shows ads.</p><a href=\"" + FormWebViewClient.OBTAINED
                            + "\"><button>Consent</button></a></body></html>"));
        }
        // Success is always reported here, whereas the real request can fail.
        listener.onConsentInfoUpdateSuccess();
    }
}
