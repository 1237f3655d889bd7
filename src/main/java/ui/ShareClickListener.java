/*
 * Collects a file URI for each video in each selected folder and sends them all through one
 * chooser, then clears the selection. The folder adapter's selection and buckets are the shared
 * state read here.
 */
package ui;

import android.content.Intent;
import android.net.Uri;
import android.util.SparseBooleanArray;
import android.view.View;

import com.norreren.hdvideoplayer.Ui.Activityes1.MainActivity1;

import java.io.File;
import java.util.ArrayList;

import app.model.VideoFile;

/**
 * Shares every video of the selected folders in one ACTION_SEND_MULTIPLE chooser, then clears the
 * selection.
 */
public class ShareClickListener implements View.OnClickListener {
    public final MainActivity1 activity;

    public ShareClickListener(MainActivity1 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        SparseBooleanArray selected = MainActivity1.folderAdapter.selectedItems;
        ArrayList<Uri> uris = new ArrayList<>();
        // Walks every key held in the sparse array and uses each key as a position into buckets.
        for (int i = 0; i < selected.size(); i++) {
            for (VideoFile video : MainActivity1.folderAdapter.buckets.get(selected.keyAt(i)).videos) {
                uris.add(Uri.fromFile(new File(video.path)));
            }
        }
        Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        // A wildcard video type lets receivers that take any video format appear in the chooser.
        intent.setType("video/*");
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        activity.startActivity(Intent.createChooser(intent, "share Video!"));
        // Clearing runs only after the URIs are built and the chooser is started, so it cannot
        // empty the list being shared.
        MainActivity1.folderAdapter.clearSelection();
    }
}
