// Stand-in for the consent SDK's form web view.
package consent;

import android.webkit.WebView;

import org.json.JSONObject;

public final class FormWebView extends WebView {

    public final FormPresenter presenter;

    public FormWebView(FormPresenter presenter) {
        super(presenter.components.application);
        this.presenter = presenter;
    }

    /** Raises the event in the page. */
    public void dispatchEvent(String name, String argument) {
        evaluateJavascript("window.dispatchEvent(new CustomEvent(" + JSONObject.quote(name)
                + ", {detail: " + JSONObject.quote(argument) + "}));", null);
    }
}
