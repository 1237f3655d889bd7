package app.media.ui;

import android.view.View;

import com.norreren.hdvideoplayer.Ui.Activityes1.VideoPlayActivity1;

/**
 * Each tap flips controlsLayout between VISIBLE and GONE. controlsVisible is true while the layout
 * is hidden, so a true value means the next tap shows it.
 */
public class ToggleControlsListener implements View.OnClickListener {
    public final VideoPlayActivity1 activity;

    public ToggleControlsListener(VideoPlayActivity1 videoPlayActivity) {
        this.activity = videoPlayActivity;
    }

    @Override
    public void onClick(View view) {
        if (this.activity.controlsVisible) {
            this.activity.controlsLayout.setVisibility(View.VISIBLE);
            this.activity.controlsVisible = false;
            return;
        }
        this.activity.controlsLayout.setVisibility(View.GONE);
        this.activity.controlsVisible = true;
    }
}
