// Stand-in for the ad SDK's banner: a plain, empty view.
package adview;

import android.content.Context;
import android.view.View;

public final class BannerView extends View {

    public BannerView(Context context) {
        super(context);
    }

    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
    }
}
