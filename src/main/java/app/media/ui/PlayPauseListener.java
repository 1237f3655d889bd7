/*
 * Toggles playback on the activity's static player. It restarts the delayed update task so that it
 * runs hideDelay after the latest tap, then calls the activity's static updatePlayState to refresh
 * the play state display.
 */
package app.media.ui;

import android.view.View;

import com.norreren.hdvideoplayer.Ui.Activityes1.VideoPlayActivity1;

public class PlayPauseListener implements View.OnClickListener {
    public final VideoPlayActivity1 activity;

    public PlayPauseListener(VideoPlayActivity1 videoPlayActivity) {
        activity = videoPlayActivity;
    }

    @Override
    public void onClick(View view) {
        VideoPlayActivity1.handler.removeCallbacks(VideoPlayActivity1.updateRunnable);
        VideoPlayActivity1.handler.postDelayed(VideoPlayActivity1.updateRunnable, activity.hideDelay);
        if (VideoPlayActivity1.mediaPlayer.isPlaying()) {
            VideoPlayActivity1.mediaPlayer.pause();
        } else {
            VideoPlayActivity1.mediaPlayer.start();
        }
        VideoPlayActivity1.updatePlayState();
    }
}
