/*
 * Reads the stored bucket name, then the video name stored under that bucket, and searches
 * FolderHolder.folders for the pair. The first match starts the player in last-play mode, passing
 * the folder index as a string and the video's index. The player looks the folder up again by that
 * index, so folders must keep its order until the player starts.
 */
package ui;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.norreren.hdvideoplayer.Ui.Activityes1.MainActivity1;
import com.norreren.hdvideoplayer.Ui.Activityes1.VideoPlayActivity1;

import app.data.FolderHolder;
import app.model.AlbumInfo;
import app.util.PrefsHelper;

/**
 * Plays the last played video: the folder stored under "last_bucket", the video stored under that
 * folder's name. Says so when there is none.
 */
public class LastPlayClickListener implements View.OnClickListener {
    public final MainActivity1 activity;

    public LastPlayClickListener(MainActivity1 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String bucket = PrefsHelper.getString(activity, "last_bucket");
        String name = PrefsHelper.getLastPlayed(activity, bucket);
        for (int i = 0; i < FolderHolder.folders.size(); i++) {
            AlbumInfo folder = FolderHolder.folders.get(i);
            // The bucket test is part of the loop condition, so folders with any other name are
            // skipped without scanning their videos.
            for (int j = 0; bucket.equals(folder.bucketName) && j < folder.videos.size(); j++) {
                if (name.equals(folder.videos.get(j).displayName)) {
                    Intent intent = new Intent(activity, VideoPlayActivity1.class);
                    intent.putExtra("position", j);
                    intent.putExtra("group", String.valueOf(i));
                    intent.putExtra("type", "lastplay");
                    activity.startActivity(intent);
                    return;
                }
            }
        }
        Toast.makeText(activity, "No last played video", Toast.LENGTH_SHORT).show();
    }
}
