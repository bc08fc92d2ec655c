// Stand-in for the consent SDK's loaded form: its view, dialog and callbacks.
package consent;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import app.magnetometer.ui.ConsentRetryCallback;

public final class ConsentFormController {

    public final AtomicBoolean shown = new AtomicBoolean();
    public final Application application;
    public final AtomicReference<FormLifecycleCallbacks> lifecycleCallbacks = new AtomicReference<>();
    public final Host host = new Host();
    public final FormWebView formView;
    public final AtomicReference<ConsentRetryCallback> dismissCallback = new AtomicReference<>();
    public Dialog dialog;

    public ConsentFormController(FormWebView formView) {
        this.formView = formView;
        this.application = formView.presenter.components.application;
    }

    public static final class Host {

        public Activity activity;
    }
}
