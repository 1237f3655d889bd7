/*
 * Skips playback five seconds ahead, capped at the duration. It then shows the new position in the
 * activity's time label, formatted by VideoAdapter.formatDuration.
 */
package app.media.ui;

import android.media.MediaPlayer;
import android.view.View;

import com.norreren.hdvideoplayer.Ui.Activityes1.VideoPlayActivity1;

import app.adapter.VideoAdapter;

public class SeekForwardListener implements View.OnClickListener {
    public final VideoPlayActivity1 activity;

    public SeekForwardListener(VideoPlayActivity1 videoPlayActivity) {
        this.activity = videoPlayActivity;
    }

    @Override
    public void onClick(View view) {
        MediaPlayer mediaPlayer = VideoPlayActivity1.mediaPlayer;
        int til;
        // Within the last 5000 ms the seek goes to the duration. Otherwise it goes 5000 ms
        // ahead, e.g. 10000 ms becomes 15000 ms.
        if (mediaPlayer.getCurrentPosition() + 5000 >= mediaPlayer.getDuration()) {
            til = mediaPlayer.getDuration();
        } else {
            til = mediaPlayer.getCurrentPosition() + 5000;
        }
        mediaPlayer.seekTo(til);
        // The label reads the position back from the player after the seek instead of using til.
        activity.currentTimeText.setText(VideoAdapter.formatDuration(VideoPlayActivity1.mediaPlayer.getCurrentPosition()));
    }
}
