package app.lifecycle;

import android.app.Application;

import app.lifecycle.f_2;

/**
 * Removes the callbacks when run, so the removal can be posted. It only has an effect if this same
 * f_2.a instance was registered.
 */
public class LifecycleUnregisterTask implements Runnable {
    public final Application application;
    public final f_2.a callbacks;

    public LifecycleUnregisterTask(Application application, f_2.a holder) {
        this.application = application;
        callbacks = holder;
    }

    @Override
    public void run() {
        this.application.unregisterActivityLifecycleCallbacks(this.callbacks);
    }
}
