/*
 * Shares every selected video of the list screen through one ACTION_SEND_MULTIPLE chooser.
 * Selected row positions from the list adapter index the activity's static mediaList. Each path
 * becomes a file Uri in one list, which is set as the stream extra. After the chooser starts, the
 * selection is cleared and the activity refreshes its selection UI.
 */
package app.media.ui;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.View;

import com.norreren.hdvideoplayer.Ui.Activityes1.VideoListActivity11;

import app.model.VideoFile;

import java.io.File;
import java.util.ArrayList;

public class VideoShareListener implements View.OnClickListener {
    public final VideoListActivity11 activity;

    public VideoShareListener(VideoListActivity11 videoListActivity) {
        this.activity = videoListActivity;
    }

    @Override
    public void onClick(View view) {
        SparseBooleanArray selected = activity.listAdapter.selectedItems;//gives me only the selected rows
        int[] itemsData = new int[selected.size()];
        StringBuilder a = new StringBuilder();
        ArrayList<VideoFile> videoFiles = new ArrayList<VideoFile>();
        for (int i1 = 0; i1 < selected.size(); i1++) {//iterate and show what are the selected rows
            if (selected.valueAt(i1)) {
                itemsData[i1] = selected.keyAt(i1);
                a.append(selected.keyAt(i1)).append(":");
                videoFiles.add(VideoListActivity11.mediaList.get(i1));
            }
        }
        Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        intent.setType("video/*");
        ArrayList<Uri> uris = new ArrayList<>();
        for (int b = 0; b < itemsData.length; b++) {
            String path = VideoListActivity11.mediaList.get(itemsData[b]).path;
            Log.e("path", path);
            Uri uri_img = Uri.fromFile(new File(path));
            uris.add(uri_img);
            Log.e("usi path", String.valueOf(uri_img));
            // Each pass sets the extra again to the same growing list, so the last call stores the
            // list holding every Uri.
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        }
        this.activity.startActivity(Intent.createChooser(intent, "share Video!"));
        // startActivity returns at once, so the selection is cleared as soon as the chooser opens,
        // not after sharing finishes.
        activity.listAdapter.clearSelection();
        activity.refreshSelectionUi();
    }

}
