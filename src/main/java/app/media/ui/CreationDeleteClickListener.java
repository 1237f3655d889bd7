/*
 * Asks for confirmation before deleting one saved image. The click builds a YES/NO dialog on the
 * host activity: YES hands the captured position to CreationDeleteListener, and NO uses the
 * activity's own CancelListener.
 */
package app.media.ui;

import android.app.AlertDialog;
import android.view.View;

import com.norreren.hdvideoplayer.Ui.Activityes1.MyCreationActivity;

public class CreationDeleteClickListener implements View.OnClickListener {
    public final CreationAdapter adapter;
    public final int position;

    public CreationDeleteClickListener(CreationAdapter creationAdapter, int i) {
        this.adapter = creationAdapter;
        this.position = i;
    }

    @Override
    public void onClick(View view) {
        CreationAdapter.CreationHost host = this.adapter.host;
        int position = this.position;
        // The cast fails unless the adapter's host is a MyCreationActivity.
        MyCreationActivity activity = (MyCreationActivity) host;
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage("Are you sure you want delete this?");
        builder.setPositiveButton("YES", new CreationDeleteListener(activity, position));
        builder.setNegativeButton("NO", activity.new CancelListener());
        builder.show();
    }
}
