// Stand-in for the consent SDK's component graph: one per application.
package consent;

import android.app.Application;
import android.content.Context;

public final class ConsentComponents {

    private static ConsentComponents components;

    public final Application application;
    public final ConsentInfo consentInfo;
    public final FormLoader formLoader;
    public final InstanceProvider consentInfoProvider;
    public final InstanceProvider formLoaderProvider;

    private ConsentComponents(Application application) {
        this.application = application;
        consentInfo = new ConsentInfo(application);
        formLoader = new FormLoader(this);
        consentInfoProvider = () -> consentInfo;
        formLoaderProvider = () -> formLoader;
    }

    public static synchronized ConsentComponents get(Context context) {
        Application application = (Application) context.getApplicationContext();
        if (components == null || components.application != application) {
            components = new ConsentComponents(application);
        }
        return components;
    }
}
