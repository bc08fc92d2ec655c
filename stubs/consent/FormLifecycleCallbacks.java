// Stand-in for the consent SDK's form lifecycle callbacks: closes the form with its activity.
package consent;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

public final class FormLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

    public final ConsentFormController form;
    public final Activity activity;

    public FormLifecycleCallbacks(ConsentFormController form, Activity activity) {
        this.form = form;
        this.activity = activity;
    }

    @Override
    public void onActivityDestroyed(Activity destroyed) {
        if (destroyed == activity && form.dialog != null) {
            form.dialog.dismiss();
        }
    }

    @Override
    public void onActivityCreated(Activity a, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity a) {
    }

    @Override
    public void onActivityResumed(Activity a) {
    }

    @Override
    public void onActivityPaused(Activity a) {
    }

    @Override
    public void onActivityStopped(Activity a) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity a, Bundle outState) {
    }
}
