package app.lifecycle;

import app.lifecycle.f_2;

/**
 * Assigns value to holder.b only when run, so the write happens on whichever thread later runs
 * this.
 */
public class PendingFieldSetter implements Runnable {
    public final f_2.a holder;
    public final Object value;

    public PendingFieldSetter(f_2.a holder, Object obj) {
        this.holder = holder;
        value = obj;
    }

    @Override
    public void run() {
        this.holder.b = value;
    }
}
