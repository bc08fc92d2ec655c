// Stand-in for the consent SDK's form web view client: hands on the loaded form, and stores the
// answer when the page's button is pressed.
package consent;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.magnetometer.ui.ConsentRetryCallback;

public final class FormWebViewClient extends WebViewClient {

    /** The page's button links here. */
    public static final String OBTAINED = "consent://obtained";

    public final FormWebView formWebView;
    public ConsentFormController form;

    public FormWebViewClient(FormWebView formWebView) {
        this.formWebView = formWebView;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        LoadCallbacks callbacks = formWebView.presenter.loadCallbacks.getAndSet(null);
        if (callbacks != null) {
            form = new ConsentFormController(formWebView);
            callbacks.successListener.onFormLoadSuccess(form);
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (!OBTAINED.equals(url)) {
            return false;
        }
        formWebView.presenter.components.consentInfo.store.preferences.edit().putInt("consent_status", 3).commit();
        form.dialog.dismiss();
        form.application.unregisterActivityLifecycleCallbacks(form.lifecycleCallbacks.getAndSet(null));
        ConsentRetryCallback dismissCallback = form.dismissCallback.getAndSet(null);
        if (dismissCallback != null) {
            dismissCallback.retryLoad();
        }
        return true;
    }
}
