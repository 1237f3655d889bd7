package app.lifecycle;

/**
 * Assigns value to holder.value only when run, so the write happens on whichever thread later runs
 * this.
 */
public class PendingFieldSetter implements Runnable {
    public final LifecycleCallbacks holder;
    public final Object value;

    public PendingFieldSetter(LifecycleCallbacks holder, Object obj) {
        this.holder = holder;
        value = obj;
    }

    @Override
    public void run() {
        this.holder.value = value;
    }
}
