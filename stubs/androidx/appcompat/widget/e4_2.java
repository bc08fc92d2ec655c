// Stand-in for the consent SDK's form module: gives a new presenter for the config.
package androidx.appcompat.widget;

import consent.ConsentComponents;
import consent.FormConfig;
import consent.FormPresenter;
import consent.InstanceProvider;

public final class e4_2 {

    public final InstanceProvider e;

    public e4_2(ConsentComponents components, FormConfig config) {
        e = () -> new FormPresenter(components, config);
    }
}
