/*
 * Shares one saved image through the system chooser. The click looks up the path at the captured
 * position in the activity's static image list and sends it as an image stream, along with a text
 * made from the app name and a store address built from the package name.
 */
package app.media.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.norreren.hdvideoplayer.R;
import com.norreren.hdvideoplayer.Ui.Activityes1.MyCreationActivity;

import java.io.File;

public class CreationShareListener implements View.OnClickListener {
    public final CreationAdapter adapter;
    public final int position;

    public CreationShareListener(CreationAdapter creationAdapter, int i) {
        this.adapter = creationAdapter;
        this.position = i;
    }

    @Override
    public void onClick(View view) {
        CreationAdapter.CreationHost host = this.adapter.host;
        int position = this.position;
        MyCreationActivity activity = (MyCreationActivity) host;
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_TEXT,
                activity.getResources().getString(R.string.app_name)
                + " Create By : https://play1.google.com/store/apps/details?id=" + activity.getPackageName());
        // The position indexes MyCreationActivity.imagePaths, not the adapter's filePaths, and
        // Uri.fromFile gives a file scheme Uri for that path.
        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(MyCreationActivity.imagePaths.get(position))));
        activity.startActivity(Intent.createChooser(intent, "Share Image using"));
    }
}
