/*
 * The completion handler does nothing, and id is stored but not read here.
 */
package helpers;

/**
 * The ad SDK's init-complete callback. The app needs nothing done then.
 */
public final class AdsInitListener {

    public final int id;

    public AdsInitListener(int id) {
        this.id = id;
    }

    public final void onInitializationComplete() {
    }
}
