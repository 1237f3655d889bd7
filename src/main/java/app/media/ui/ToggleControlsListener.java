/*
 * Click handler on the video screen that shows or hides the activity's control panel.
 * controlsHidden is the only state it reads, so that flag must stay in step with the panel's
 * visibility.
 */
package app.media.ui;

import android.view.View;

import com.norreren.hdvideoplayer.Ui.Activityes1.VideoPlayActivity1;

/**
 * Each tap flips controlsLayout between VISIBLE and GONE, and controlsHidden with it.
 */
public class ToggleControlsListener implements View.OnClickListener {
    public final VideoPlayActivity1 activity;

    public ToggleControlsListener(VideoPlayActivity1 videoPlayActivity) {
        this.activity = videoPlayActivity;
    }

    @Override
    public void onClick(View view) {
        if (this.activity.controlsHidden) {
            this.activity.controlsLayout.setVisibility(View.VISIBLE);
            this.activity.controlsHidden = false;
            // The early return means the hide branch below runs only when the controls were
            // showing.
            return;
        }
        this.activity.controlsLayout.setVisibility(View.GONE);
        this.activity.controlsHidden = true;
    }
}
