/*
 * Each run calls the activity's static updateProgress.
 */
package app.media.ui;

import com.norreren.hdvideoplayer.Ui.Activityes1.VideoPlayActivity1;

public final class PlayerUpdateRunnable implements Runnable {
    @Override
    public void run() {
        VideoPlayActivity1.updateProgress();
    }
}
