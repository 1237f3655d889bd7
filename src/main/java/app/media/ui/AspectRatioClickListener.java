/*
 * Cycles the video surface through four sizing modes, one per click of the aspect-ratio button.
 * The current step is the activity's aspectMode counter, and the sizes are applied to the static
 * player, surface and layout params held by VideoPlayActivity1. Every click first restarts the
 * controls auto-hide timer. It then applies the size for the current mode, swaps the button icon
 * and advances the counter, and mode 3 wraps it back to 0. A failure in any mode is swallowed
 * before the counter moves, so the next click retries the same mode.
 */
package app.media.ui;

import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;

import com.norreren.hdvideoplayer.R;
import com.norreren.hdvideoplayer.Ui.Activityes1.VideoPlayActivity1;

public class AspectRatioClickListener implements View.OnClickListener{
    public final VideoPlayActivity1 activity;

    public AspectRatioClickListener(VideoPlayActivity1 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {

        // Removing the pending hide callback before reposting it moves the auto-hide deadline to
        // hideDelay milliseconds after this click, instead of queuing a second callback.
        VideoPlayActivity1.hideHandler.removeCallbacks(VideoPlayActivity1.hideRunnable);
        VideoPlayActivity1.hideHandler.postDelayed(VideoPlayActivity1.hideRunnable, activity.hideDelay);
        Log.d(activity.tag, "onClick: countdsds  " + activity.aspectMode);
        // Cycle through the surface size modes
        switch (activity.aspectMode) {
            // Mode 0 sizes the surface to the video's own pixel dimensions.
            case 0:
                try {
                    int videoWidth = VideoPlayActivity1.mediaPlayer.getVideoWidth();
                    int videoHeight = VideoPlayActivity1.mediaPlayer.getVideoHeight();
                    VideoPlayActivity1.surfaceLayoutParams.width = videoWidth;
                    VideoPlayActivity1.surfaceLayoutParams.height = videoHeight;
                    VideoPlayActivity1.surfaceView.applyFixedSize(videoWidth, videoHeight);
                    VideoPlayActivity1.surfaceView.invalidate();
                    activity.aspectRatioButton.setImageResource(R.drawable.scale);
                    activity.aspectMode++;
                    return;
                } catch (Exception ignored) {
                    return;
                }
            case 1:
                try {
                    int videoWidth = VideoPlayActivity1.mediaPlayer.getVideoWidth();
                    int videoHeight = VideoPlayActivity1.mediaPlayer.getVideoHeight();
                    Log.e("TAG", "setVideDisplay: " + videoWidth + " ?? " + videoHeight);
                    // Worked example: a 1920x1080 video gives about 1.78, and a 1080x2340 portrait
                    // screen gives about 0.46. The video is wider, so the surface becomes 1080
                    // wide and (int)(1080 / 1.78) = 607 high. In the other case the height is
                    // pinned to the screen and the width is scaled to keep the video proportion.
                    float videoProportion = (float) videoWidth / (float) videoHeight;
                    DisplayMetrics metrics = new DisplayMetrics();
                    activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
                    int screenWidth = metrics.widthPixels;
                    int screenHeight = metrics.heightPixels;
                    float screenProportion = (float) screenWidth / (float) screenHeight;
                    if (videoProportion > screenProportion) {
                        VideoPlayActivity1.surfaceLayoutParams.width = screenWidth;
                        VideoPlayActivity1.surfaceLayoutParams.height = (int) ((float) screenWidth / videoProportion);
                    } else {
                        VideoPlayActivity1.surfaceLayoutParams.width = (int) ((float) screenHeight * videoProportion);
                        VideoPlayActivity1.surfaceLayoutParams.height = screenHeight;
                    }
                    VideoPlayActivity1.surfaceView.applyFixedSize(VideoPlayActivity1.surfaceLayoutParams.width, VideoPlayActivity1.surfaceLayoutParams.height);
                    VideoPlayActivity1.surfaceView.invalidate();
                    activity.aspectRatioButton.setImageResource(R.drawable.original);
                    activity.aspectMode++;
                    return;
                } catch (Exception ignored) {
                    return;
                }
            // Mode 2 enlarges the surface to five times the native video size on each side, so it
            // is usually larger than the screen.
            case 2:
                try {
                    int videoWidth = VideoPlayActivity1.mediaPlayer.getVideoWidth() * 5;
                    int videoHeight = VideoPlayActivity1.mediaPlayer.getVideoHeight() * 5;
                    VideoPlayActivity1.surfaceLayoutParams.width = videoWidth;
                    VideoPlayActivity1.surfaceLayoutParams.height = videoHeight;
                    VideoPlayActivity1.surfaceView.applyFixedSize(videoWidth, videoHeight);
                    VideoPlayActivity1.surfaceView.invalidate();
                    activity.aspectRatioButton.setImageResource(R.drawable.zoom);
                    activity.aspectMode++;
                    return;
                } catch (Exception ignored) {
                    return;
                }
            case 3:
                try {
                    DisplayMetrics displayMetrics = activity.getResources().getDisplayMetrics();
                    int displayWidth = displayMetrics.widthPixels;
                    int displayHeight = displayMetrics.heightPixels;
                    int newWidth, newHeight;

                    // The integer division runs before the multiply, so the short side is rounded
                    // down to a multiple of 3: both 1080 and 1082 give 810. In portrait the width
                    // fills the screen, and in landscape the height does. The other side is three
                    // quarters of it.
                    if (displayWidth < displayHeight) {
                        newWidth = displayWidth;
                        newHeight = (newWidth / 4) * 3;
                    } else {
                        newHeight = displayHeight;
                        newWidth = (newHeight / 4) * 3;
                    }

                    VideoPlayActivity1.surfaceLayoutParams.width = newWidth;
                    VideoPlayActivity1.surfaceLayoutParams.height = newHeight;
                    VideoPlayActivity1.surfaceView.applyFixedSize(newWidth, newHeight);
                    VideoPlayActivity1.surfaceView.invalidate();
                    activity.aspectRatioButton.setImageResource(R.mipmap.ic_ratio);

                    activity.aspectMode = 0; // Reset the ratio to the default state
                } catch (Exception ignored) {

                }
                break;
            // Any other aspectMode value is ignored and not advanced, so clicks do nothing until
            // something else sets the counter back into 0 to 3.
            default:
                break;
        }
    }
}
