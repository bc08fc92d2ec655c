// Stand-in for the consent SDK's form error.
package consent;

public final class ConsentError extends Exception {

    public final int code;

    public ConsentError(String message, int code) {
        super(message);
        this.code = code;
    }

    public ConsentError build() {
        return this;
    }

    public ConsentError toError() {
        return this;
    }
}
