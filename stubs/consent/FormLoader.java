// Stand-in for the consent SDK's form loader: the form to show, the builder, the form loading.
package consent;

import java.util.concurrent.atomic.AtomicReference;

public final class FormLoader {

    public final AtomicReference<FormConfig> formConfig = new AtomicReference<>();
    public final InstanceProvider builderProvider;
    public FormPresenter loading;

    public FormLoader(ConsentComponents components) {
        builderProvider = () -> new FormBuilder(components);
    }
}
