// Stand-in for the consent SDK's form module: gives a new presenter for the config.
package consent;

public final class FormModule {

    public final InstanceProvider presenterProvider;

    public FormModule(ConsentComponents components, FormConfig config) {
        presenterProvider = () -> new FormPresenter(components, config);
    }
}
