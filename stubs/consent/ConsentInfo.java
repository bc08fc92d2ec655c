// Stand-in for the consent SDK's consent information: the stored status and the task runner.
package consent;

import android.content.Context;
import android.content.SharedPreferences;

import tasks.TaskRunner;

public final class ConsentInfo {

    public final Store store;
    public final TaskRunner taskRunner = new TaskRunner();

    public ConsentInfo(Context context) {
        store = new Store(context.getSharedPreferences("consent", Context.MODE_PRIVATE));
    }

    public static final class Store {

        /** Holds "consent_status": 2 required, 3 obtained. */
        public final SharedPreferences preferences;

        public Store(SharedPreferences preferences) {
            this.preferences = preferences;
        }
    }
}
