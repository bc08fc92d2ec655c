// Stand-in for the consent SDK's form load failure listener.
package consentapi;

import consent.ConsentError;

public interface FormLoadFailureListener {

    void onFormLoadFailure(ConsentError error);
}
