/*
 * Packs the exit activity and a grid adapter into a Runnable whose run attaches the adapter to
 * appGrid. run touches a view, so it must execute on the UI thread.
 */
package listener;

import com.norreren.hdvideoplayer.Splash.BackActivity;

import adapter.AppGridAdapter;

/**
 * Sets the adapter on the exit screen's grid.
 */
public class SetAdapterRunnable implements Runnable {
    public final BackActivity activity;
    public final AppGridAdapter adapter;

    public SetAdapterRunnable(BackActivity activity, AppGridAdapter adapter) {
        this.activity = activity;
        this.adapter = adapter;
    }

    @Override
    public void run() {
        activity.appGrid.setAdapter(adapter);
    }
}
