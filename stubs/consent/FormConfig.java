// Stand-in for the consent SDK's form: the page and its base URL.
package consent;

public final class FormConfig {

    public final String baseUrl, html;

    public FormConfig(String baseUrl, String html) {
        this.baseUrl = baseUrl;
        this.html = html;
    }
}
