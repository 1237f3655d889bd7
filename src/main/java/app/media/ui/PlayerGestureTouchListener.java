/*
 * Turns drags on the player surface into brightness, volume and seek changes, after first handing
 * each event to the activity's gesture and scale detectors. ACTION_DOWN records the start point.
 * ACTION_MOVE compares the movement since the previous event to pick one adjustment. ACTION_UP
 * unmutes the player, hides the indicator overlays and clears the stored coordinates. The three
 * enable flags on the activity act as a lock: the first adjustment a drag takes clears the other
 * two flags. The drag then keeps controlling that one value until ACTION_UP sets all three back to
 * true.
 */
package app.media.ui;

import android.os.Build;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.norreren.hdvideoplayer.Ui.Activityes1.VideoPlayActivity1;

public class PlayerGestureTouchListener implements View.OnTouchListener {
    public final VideoPlayActivity1 activity;

    public PlayerGestureTouchListener(VideoPlayActivity1 activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {

        // Pass motion event to the gesture detector
        activity.gestureDetector.onTouchEvent(motionEvent);


        // Get coordinates from motion event
        final float screenCoordinateX = motionEvent.getX();
        // getX and getY are in the touched view's own coordinates.
        final float screenCoordinateY = motionEvent.getY();

        // Pass motion event to the scale detector
        activity.scaleDetector.onTouchEvent(motionEvent);

        // Switch based on motion event actions
        switch (motionEvent.getAction()) {
            // lastTouchX/Y hold the previous event, which move deltas are measured from.
            // downX/downY keep the start point as ints for the movement check on ACTION_UP.
            case MotionEvent.ACTION_DOWN:
                // Update source coordinates
                activity.lastTouchX = screenCoordinateX;
                activity.lastTouchY = screenCoordinateY;
                activity.downX = (int) screenCoordinateX;
                activity.downY = (int) screenCoordinateY;
                break;

            case MotionEvent.ACTION_MOVE:
                // Calculate distances
                float distanceX = screenCoordinateX - activity.lastTouchX;
                float distanceY = screenCoordinateY - activity.lastTouchY;
                float absDistanceX = Math.abs(distanceX);
                float absDistanceY = Math.abs(distanceY);
                boolean isVerticalAction;

                // Decide whether the movement is mainly vertical
                if (!(absDistanceX <= 0) && !(absDistanceY <= 0)) {
                    // The larger absolute delta decides the direction, and a tie counts as
                    // horizontal. Absolute values are never negative, so a move with no change on
                    // either axis reaches the early return below. That return also skips updating
                    // lastTouchX/Y, so this movement is added into the next event's delta.
                    isVerticalAction = absDistanceX < absDistanceY;
                } else if (absDistanceX < 0 && absDistanceY > 0) {
                    isVerticalAction = true;
                } else if (absDistanceX <= 0 || absDistanceY >= 0) {
                    // No movement on one of the axes: keep the last coordinates
                    return true;
                } else {
                    isVerticalAction = false;
                }

                // Perform actions based on vertical or horizontal movement
                if (isVerticalAction) {
                    // A vertical drag on the left half adjusts brightness while that gesture is
                    // enabled. Any other vertical drag goes to volume if volume is enabled: one on
                    // the right half, or one on the left half after brightness has been locked
                    // out.
                    if (screenCoordinateX < activity.screenWidth / 2.0F && activity.brightnessGestureEnabled) {
                        // Left half: brightness
                        if (VideoPlayActivity1.controlsPanel.getVisibility() == View.VISIBLE || VideoPlayActivity1.extraControlsPanel.getVisibility() == View.VISIBLE) {
                            // onHideControls only runs while a panel is still visible, so later
                            // move events in the same drag don't call it again.
                            VideoPlayActivity1.onHideControls();
                            VideoPlayActivity1.controlsPanel.setVisibility(View.INVISIBLE);
                            VideoPlayActivity1.extraControlsPanel.setVisibility(View.INVISIBLE);
                        }
                        activity.gestureInfoView.setVisibility(View.GONE);
                        VideoPlayActivity1.brightnessLayout.setVisibility(View.VISIBLE);
                        VideoPlayActivity1.brightnessIndicator.setVisibility(View.VISIBLE);
                        VideoPlayActivity1.volumeLayout.setVisibility(View.GONE);
                        VideoPlayActivity1.volumeIndicator.setVisibility(View.GONE);
                        VideoPlayActivity1.seekLayout.setVisibility(View.GONE);
                        VideoPlayActivity1.seekIndicator.setVisibility(View.GONE);
                        // Clearing the other two flags locks the rest of this drag to brightness
                        // until ACTION_UP restores them.
                        activity.brightnessGestureEnabled = true;
                        activity.volumeGestureEnabled = false;
                        activity.seekGestureEnabled = false;

                        // From API 23 the code needs Settings.System.canWrite before adjusting
                        // brightness. Without it, a dialog the user cannot dismiss routes them to
                        // the system settings screen through WriteSettingsDialogListener, and this
                        // event changes nothing.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            if (!Settings.System.canWrite(activity.getApplicationContext())) {
                                new AlertDialog.Builder(activity)
                                        .setTitle("Important!")
                                        .setCancelable(false)
                                        .setMessage("Need write setting permission to set screen brightnes, screen rotation, sound profile in video plyer & cutter")
                                        .setPositiveButton("OK", new WriteSettingsDialogListener(activity))
                                        .create()
                                        .show();
                            } else {
                                // Change brightness based on the direction of the movement
                                if (distanceY > 0) {
                                    // Moving down
                                    activity.decreaseBrightness();
                                } else if (distanceY < 0) {
                                    // Moving up
                                    activity.increaseBrightness();
                                }
                            }
                        } else {
                            // Change brightness based on the direction of the movement
                            if (distanceY > 0) {
                                // Moving down
                                activity.decreaseBrightness();
                            } else if (distanceY < 0) {
                                // Moving up
                                activity.increaseBrightness();
                            }
                        }
                    } else if (activity.volumeGestureEnabled) {
                        // Handle audio volume
                        if (VideoPlayActivity1.controlsPanel.getVisibility() == View.VISIBLE || VideoPlayActivity1.extraControlsPanel.getVisibility() == View.VISIBLE) {
                            VideoPlayActivity1.onHideControls();
                            VideoPlayActivity1.controlsPanel.setVisibility(View.INVISIBLE);
                            VideoPlayActivity1.extraControlsPanel.setVisibility(View.INVISIBLE);
                        }
                        activity.gestureInfoView.setVisibility(View.GONE);
                        VideoPlayActivity1.volumeLayout.setVisibility(View.VISIBLE);
                        VideoPlayActivity1.volumeIndicator.setVisibility(View.VISIBLE);
                        VideoPlayActivity1.brightnessLayout.setVisibility(View.GONE);
                        VideoPlayActivity1.brightnessIndicator.setVisibility(View.GONE);
                        VideoPlayActivity1.seekLayout.setVisibility(View.GONE);
                        VideoPlayActivity1.seekIndicator.setVisibility(View.GONE);
                        activity.brightnessGestureEnabled = false;
                        // Locks the rest of this drag to volume. The size of the vertical step,
                        // not only its sign, is passed to the volume methods.
                        activity.volumeGestureEnabled = true;
                        activity.seekGestureEnabled = false;

                        // Change audio volume based on the direction of the movement
                        if (distanceY > 0) {
                            // Moving down
                            activity.decreaseVolume(absDistanceY);
                        } else if (distanceY < 0) {
                            // Moving up
                            activity.increaseVolume(absDistanceY);
                        }
                    }
                } else if (activity.seekGestureEnabled) {
                    // Handle video seek
                    if (VideoPlayActivity1.controlsPanel.getVisibility() == View.VISIBLE || VideoPlayActivity1.extraControlsPanel.getVisibility() == View.VISIBLE) {
                        VideoPlayActivity1.onHideControls();
                        VideoPlayActivity1.controlsPanel.setVisibility(View.INVISIBLE);
                        VideoPlayActivity1.extraControlsPanel.setVisibility(View.INVISIBLE);
                    }
                    activity.gestureInfoView.setVisibility(View.GONE);
                    VideoPlayActivity1.brightnessLayout.setVisibility(View.GONE);
                    VideoPlayActivity1.brightnessIndicator.setVisibility(View.GONE);
                    VideoPlayActivity1.volumeLayout.setVisibility(View.GONE);
                    VideoPlayActivity1.volumeIndicator.setVisibility(View.GONE);
                    VideoPlayActivity1.seekLayout.setVisibility(View.VISIBLE);
                    VideoPlayActivity1.seekIndicator.setVisibility(View.VISIBLE);
                    // Locks the rest of this drag to seeking. The horizontal step absDistanceX is
                    // the amount seekForward or seekBackward receives.
                    activity.brightnessGestureEnabled = false;
                    activity.volumeGestureEnabled = false;
                    activity.seekGestureEnabled = true;
                    // Audio is muted while a seek drag runs. ACTION_UP always restores it with
                    // setVolume(1, 1).
                    VideoPlayActivity1.mediaPlayer.setVolume(0, 0);

                    // Seek forward/backward based on the direction of the movement
                    if (distanceX > 0) {
                        // Moving right
                        activity.seekForward(absDistanceX);
                    } else if (distanceX < 0) {
                        // Moving left
                        activity.seekBackward(absDistanceX);
                    }
                }

                // Update the coordinates
                activity.lastTouchX = screenCoordinateX;
                // The coordinates are stored only after a move has been handled, so the next delta
                // is measured from this event.
                activity.lastTouchY = screenCoordinateY;
                break;

            // Only ACTION_UP resets the drag. ACTION_CANCEL falls to default, which leaves the
            // flags, overlays and mute state as they are until a later ACTION_UP.
            case MotionEvent.ACTION_UP:
                // If anything in this cleanup throws, the activity is finished.
                try {
                    // Unmute the video
                    VideoPlayActivity1.mediaPlayer.setVolume(1, 1);

                    // Enable all gestures again
                    activity.brightnessGestureEnabled = true;
                    activity.volumeGestureEnabled = true;
                    activity.seekGestureEnabled = true;

                    // Hide UIs
                    activity.gestureInfoView.setVisibility(View.GONE);
                    VideoPlayActivity1.brightnessLayout.setVisibility(View.GONE);
                    VideoPlayActivity1.brightnessIndicator.setVisibility(View.GONE);
                    VideoPlayActivity1.volumeLayout.setVisibility(View.GONE);
                    VideoPlayActivity1.volumeIndicator.setVisibility(View.GONE);
                    VideoPlayActivity1.seekLayout.setVisibility(View.GONE);
                    VideoPlayActivity1.seekIndicator.setVisibility(View.GONE);

                    // Check whether the finger moved since it went down
                    float deltaX = Math.abs(screenCoordinateX - activity.downX);
                    float distanceDeltaY = 0;

                    if (deltaX > distanceDeltaY ||
                            Math.abs(screenCoordinateY - activity.downY) > distanceDeltaY) {
                        activity.tapAllowed = false;
                    }

                    // Reset source coordinates
                    activity.lastTouchX = 0;
                    activity.lastTouchY = 0;
                    activity.downX = 0;
                    activity.tapAllowed = true;
                } catch (Exception e) {
                    // Finish the activity in case of an exception
                    activity.finish();
                }
                break;

            default:
                break;
        }
        // Returning true for every action keeps this view receiving the MOVE and UP events that
        // follow a DOWN.
        return true;
    }
}
