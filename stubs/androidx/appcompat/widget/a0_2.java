// Stand-in for the consent SDK's form builder: the components and the form's config.
package androidx.appcompat.widget;

import consent.ConsentComponents;
import consent.FormConfig;

public final class a0_2 {

    public final ConsentComponents e;
    public FormConfig f;

    public a0_2(ConsentComponents components) {
        this.e = components;
    }
}
