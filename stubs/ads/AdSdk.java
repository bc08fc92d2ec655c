// Stand-in for the ad SDK: nothing to set up, so it reports its start done at once.
package ads;

import android.content.Context;

import helpers.AdsInitListener;

public final class AdSdk {

    public static void initialize(Context context, AdsInitListener listener) {
        listener.onInitializationComplete();
    }
}
