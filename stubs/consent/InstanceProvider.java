// Stand-in for the consent SDK's instance provider.
package consent;

public interface InstanceProvider {

    Object get();
}
