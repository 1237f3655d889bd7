/*
 * Opens a full-screen dialog with no title that shows the tapped image. The click takes the host
 * activity from the adapter and reads the display size. It then sets up the dialog window,
 * inflates the zoom layout, and loads the image at the captured position from the activity's
 * static path list.
 */
package app.media.ui;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.norreren.hdvideoplayer.R;
import com.norreren.hdvideoplayer.Ui.Activityes1.MyCreationActivity;

public class CreationZoomListener implements View.OnClickListener {
    public final CreationAdapter adapter;
    public final int position;

    public CreationZoomListener(CreationAdapter creationAdapter, int i) {
        this.adapter = creationAdapter;
        this.position = i;
    }

    @Override
    public void onClick(View view) {
        CreationAdapter.CreationHost host = this.adapter.host;
        int position = this.position;
        Activity activity = (MyCreationActivity) host;
        Dialog dialog = new Dialog(activity);
        // The display's pixel size is read into these metrics; it sets the dialog window size
        // further down.
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        double height = metrics.heightPixels;
        double width = metrics.widthPixels;
        // The title feature must be removed before setContentView.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.cancel();
        // The fullscreen flag hides the status bar while the dialog is showing.
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        dialog.setContentView(R.layout.creationzoom);
        // Multiplying by 1.0 keeps the full size, so on a 1080 by 2340 pixel display the dialog
        // window is 1080 by 2340.
        dialog.getWindow().setLayout((int) (width * 1.0), (int) (height * 1.0));
        ((ImageView) dialog.findViewById(R.id.iv_creationzoom)).setImageURI(Uri.parse(MyCreationActivity.imagePaths.get(position)));
        dialog.show();
    }
}
