/*
 * Defers an activity launch behind the ad flow: the constructor stores the list activity and an
 * intent, and onComplete starts that intent for a result with request code 200, so the result
 * comes back to that same activity.
 */
package app.media.ui;

import android.content.Intent;

import com.norreren.hdvideoplayer.Ui.Activityes1.VideoListActivity11;

import app.ads.AdManager;

/**
 * Ad callback that opens the stored intent only when onComplete() is called.
 */
public class ActivityLaunchCallback implements AdManager.AdCallback {
    public final VideoListActivity11 activity;
    public final Intent intent;

    public ActivityLaunchCallback(VideoListActivity11 videoListActivity, Intent intent) {
        this.activity = videoListActivity;
        this.intent = intent;
    }

    @Override
    public void onComplete() {
        activity.startActivityForResult(this.intent, 200);
    }
}
