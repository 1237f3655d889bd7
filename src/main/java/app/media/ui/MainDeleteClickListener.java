/*
 * Deletes the videos of every selected folder after a Yes/No dialog. The click only shows the
 * dialog. DeleteConfirmListener reads the folder adapter's selection and has the activity delete
 * each existing video file through its media store helper. It then removes those folders from the
 * shared FolderHolder list, rebuilds the adapter's data and selection from that list, and hides
 * the bottom menu. DeleteCancelListener only closes the dialog.
 */
package app.media.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.Toast;

import com.norreren.hdvideoplayer.Ui.Activityes1.MainActivity1;

import app.adapter.FolderAdapter;
import app.data.FolderHolder;
import app.model.AlbumInfo;

import java.io.File;
import java.util.ArrayList;

public class MainDeleteClickListener implements View.OnClickListener {
    public final MainActivity1 activity;

    public MainDeleteClickListener(MainActivity1 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The builder uses the activity's context field rather than the activity itself.
        AlertDialog.Builder builder1 = new AlertDialog.Builder(this.activity.context);
        builder1.setTitle(" Delete ");
        builder1.setMessage("Are you sure?");
        builder1.setPositiveButton("Yes", new DeleteConfirmListener());
        builder1.setNegativeButton("No", new DeleteCancelListener());
        builder1.create().show();
    }

    public class DeleteCancelListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialogInterface, int i) {
            dialogInterface.cancel();
        }
    }

    public class DeleteConfirmListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialogInterface, int i) {
            SparseBooleanArray selected = MainActivity1.folderAdapter.selectedItems;//gives me only the selected rows
            int[] itemsData = new int[selected.size()];
            StringBuilder a = new StringBuilder();
            for (int i1 = 0; i1 < selected.size(); i1++) {//iterate and show what are the selected rows
                if (selected.valueAt(i1)) {
                    itemsData[i1] = selected.keyAt(i1);
                    a.append(selected.keyAt(i1)).append(":");
                }
            }
            // A copy is taken so the indices from the selection keep pointing at the original
            // folders while the shared list shrinks during the loop.
            ArrayList<AlbumInfo> albumInfos = new ArrayList<>();
            albumInfos.addAll(FolderHolder.folders);
            for (int b = 0; b < itemsData.length; b++) {
                for (int j = 0; j < albumInfos.get(itemsData[b]).videos.size(); j++) {
                    // Errors are caught and logged per video, so one failing file does not stop
                    // the loop; the folder is still removed afterwards.
                    try {
                        File file = new File(albumInfos.get(itemsData[b]).videos.get(j).path);
                        if (file.exists() && file.isFile()) {
                            activity.deleteFileFromMediaStore(file.getAbsolutePath());
                        } else {
                            // A missing file only shows a toast; it does not keep the folder from
                            // being removed below.
                            Toast.makeText(activity.getApplicationContext(), "not exits ", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        Log.e("TAG", "onClick: errror " + e);
                    }
                }
                // remove by item, since indices shift after each removal
                FolderHolder.folders.remove(albumInfos.get(itemsData[b]));
            }
            FolderAdapter adapter = MainActivity1.folderAdapter;
            ArrayList<AlbumInfo> folders = FolderHolder.folders;
            // A fresh list and a fresh selection replace the old ones, so the adapter shows the
            // remaining folders with nothing selected.
            adapter.buckets = new ArrayList<>();
            adapter.selectedItems = new SparseBooleanArray();
            adapter.buckets.addAll(folders);
            Log.e("TAG", "AddAll: " + folders.size() + " >>> " + adapter.buckets.size());
            adapter.notifyDataSetChanged();
            activity.bottomMenu.setVisibility(View.GONE);
            if (FolderHolder.folders.size() > 0) {
                MainActivity1.folderAdapter.clearSelection();
            }
        }
    }
}
