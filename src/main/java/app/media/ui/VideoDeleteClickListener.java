/*
 * Deletes the selected videos of one folder after a Yes/No dialog. VideoConfirmDeleteListener maps
 * the list adapter's selected rows to entries of the activity's static mediaList and deletes each
 * existing file through the activity's media store helper. It then removes those entries, stores
 * the list back into the FolderHolder folder at groupPosition, and either refreshes the screen or
 * closes it. VideoCancelListener only dismisses the dialog.
 */
package app.media.ui;

import android.content.DialogInterface;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.norreren.hdvideoplayer.Ui.Activityes1.VideoListActivity11;

import app.data.FolderHolder;
import app.model.VideoFile;

import java.io.File;
import java.util.ArrayList;

public class VideoDeleteClickListener implements View.OnClickListener {
    public final VideoListActivity11 activity;

    public VideoDeleteClickListener(VideoListActivity11 videoListActivity) {
        this.activity = videoListActivity;
    }

    @Override
    public void onClick(View view) {
        // This uses the androidx AlertDialog builder, with the activity as its context.
        AlertDialog.Builder builder1 = new AlertDialog.Builder(this.activity);
        builder1.setTitle(" Delete ");
        builder1.setMessage("Are you sure?");
        DialogInterface.OnClickListener confirmListener = new VideoConfirmDeleteListener();
        builder1.setPositiveButton("Yes", confirmListener);
        DialogInterface.OnClickListener cancelListener = new VideoCancelListener();
        builder1.setNegativeButton("No", cancelListener);
        builder1.create().show();
    }

    public class VideoCancelListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialogInterface, int i) {
            dialogInterface.cancel();
        }
    }

    public class VideoConfirmDeleteListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialogInterface, int i) {
            SparseBooleanArray selected = activity.listAdapter.selectedItems;//gives me only the selected rows
            int[] itemsData = new int[selected.size()];
            StringBuilder a = new StringBuilder();
            ArrayList<VideoFile> videoFiles = new ArrayList<VideoFile>();
            for (int i1 = 0; i1 < selected.size(); i1++) {//iterate and show what are the selected rows
                if (selected.valueAt(i1)) {
                    itemsData[i1] = selected.keyAt(i1);
                    a.append(selected.keyAt(i1)).append(":");
                    videoFiles.add(VideoListActivity11.mediaList.get(itemsData[i1]));
                    Log.e("selecteditem", String.valueOf(VideoListActivity11.mediaList.get(itemsData[i1]).path));
                }
            }
            // The selection indices are positions from before any removal, so entries are read
            // from this copy while they are removed from mediaList by object.
            ArrayList<VideoFile> snapshot = new ArrayList<>();
            snapshot.addAll(VideoListActivity11.mediaList);
            for (int b = 0; b < itemsData.length; b++) {
                VideoFile video = snapshot.get(itemsData[b]);

                // A file is deleted only if it exists as a regular file. If deleting throws, the
                // entry stays in the list.
                try {
                    File file = new File(video.path);
                    if (file.exists() && file.isFile()) {
                        activity.removeFromMediaStore(video.path);
                    }
                    VideoListActivity11.mediaList.remove(video);
                } catch (Exception e) {

                }

            }
            // groupPosition is a string parsed as the folder index, so a non-numeric value throws
            // NumberFormatException here. The folder then holds the mediaList object itself, not a
            // copy.
            FolderHolder.folders.get(Integer.parseInt(activity.groupPosition)).videos = VideoListActivity11.mediaList;
            activity.listAdapter.notifyDataSetChanged();
            // The bottom toolbar is hidden in both outcomes below.
            activity.bottomToolbar.setVisibility(View.GONE);

            // If videos remain, only the selection is cleared. Otherwise the emptied folder's
            // screen closes back to the folder list.
            if (VideoListActivity11.mediaList.size() > 0) {
                activity.listAdapter.clearSelection();
            } else {

                activity.finish();
            }

        }
    }
}
