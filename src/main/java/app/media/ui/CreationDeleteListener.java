/*
 * Runs when a deletion is confirmed. It removes the image file if it exists, drops its path from
 * the activity's static list at the stored position, refreshes the adapter, and shows a toast once
 * no images are left.
 */
package app.media.ui;

import android.content.DialogInterface;
import android.widget.Toast;

import com.norreren.hdvideoplayer.Ui.Activityes1.MyCreationActivity;

import java.io.File;

public class CreationDeleteListener implements DialogInterface.OnClickListener {
    public final MyCreationActivity activity;
    public final int position;

    public CreationDeleteListener(MyCreationActivity myCreationActivity, int i) {
        this.activity = myCreationActivity;
        this.position = i;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        File file = new File(MyCreationActivity.imagePaths.get(this.position));
        if (file.exists()) {
            file.delete();
        }
        // remove(int) uses the index overload and shifts later paths down one place; the full
        // rebind that follows gives the rows their new positions.
        MyCreationActivity.imagePaths.remove(this.position);
        this.activity.adapter.notifyDataSetChanged();
        if (MyCreationActivity.imagePaths.size() == 0) {
            Toast.makeText(this.activity, "No Image Found..", Toast.LENGTH_SHORT).show();
        }
    }
}
