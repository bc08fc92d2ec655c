// Stand-in for the consent SDK's web view factory.
package consent;

public final class WebViewFactory {

    public final FormPresenter presenter;

    public WebViewFactory(FormPresenter presenter) {
        this.presenter = presenter;
    }

    public FormWebView create() {
        return new FormWebView(presenter);
    }
}
