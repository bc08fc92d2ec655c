// Stand-in for the consent SDK's form presenter: the form's web view and its load callbacks.
package consent;

import java.util.concurrent.atomic.AtomicReference;

public final class FormPresenter {

    public final ConsentComponents components;
    public final FormConfig config;
    public final WebViewFactory webViewFactory = new WebViewFactory(this);
    public final AtomicReference<LoadCallbacks> loadCallbacks = new AtomicReference<>();
    public FormWebView webView;

    public FormPresenter(ConsentComponents components, FormConfig config) {
        this.components = components;
        this.config = config;
        components.formLoader.loading = this;
    }
}
