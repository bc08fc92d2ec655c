// Stand-in for the consent SDK's form load success listener.
package consentapi;

import consent.ConsentFormController;

public interface FormLoadSuccessListener {

    void onFormLoadSuccess(ConsentFormController form);
}
