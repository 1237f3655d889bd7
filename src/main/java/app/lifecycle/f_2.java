package app.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

public class f_2 {

    /**
     * Activity lifecycle callbacks that carry one value, b, which PendingFieldSetter sets and
     * LifecycleUnregisterTask unregisters.
     */
    public static class a implements Application.ActivityLifecycleCallbacks {
        public Object b;

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }
}
