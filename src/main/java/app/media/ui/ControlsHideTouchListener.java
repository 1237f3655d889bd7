/*
 * Keeps the player controls up while the user touches the view. Each touch cancels the pending
 * hide callback and reposts it hideDelay milliseconds later.
 */
package app.media.ui;

import android.view.MotionEvent;
import android.view.View;

import com.norreren.hdvideoplayer.Ui.Activityes1.VideoPlayActivity1;

public class ControlsHideTouchListener implements View.OnTouchListener {
    public final VideoPlayActivity1 activity;

    public ControlsHideTouchListener(VideoPlayActivity1 activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {

        VideoPlayActivity1.hideHandler.removeCallbacks(VideoPlayActivity1.hideRunnable);
        VideoPlayActivity1.hideHandler.postDelayed(VideoPlayActivity1.hideRunnable, activity.hideDelay);
        // Returning true consumes the event, so the rest of the touch stream also reaches this
        // listener.
        return true;
    }
}
