// Stand-in for the consent SDK's request parameters.
package request;

public final class RequestParams {

    public boolean enabled;

    public RequestParams() {
    }

    public RequestParams(RequestParams builder) {
        this.enabled = builder.enabled;
    }
}
