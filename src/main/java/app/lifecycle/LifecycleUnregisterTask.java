package app.lifecycle;

import android.app.Application;

/**
 * Removes the callbacks when run, so the removal can be posted. It only has an effect if this same
 * LifecycleCallbacks instance was registered.
 */
public class LifecycleUnregisterTask implements Runnable {
    public final Application application;
    public final LifecycleCallbacks callbacks;

    public LifecycleUnregisterTask(Application application, LifecycleCallbacks holder) {
        this.application = application;
        callbacks = holder;
    }

    @Override
    public void run() {
        this.application.unregisterActivityLifecycleCallbacks(this.callbacks);
    }
}
