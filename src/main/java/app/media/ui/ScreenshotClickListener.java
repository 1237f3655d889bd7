/*
 * Captures the current video frame and offers to save it. A click reads the player position, takes
 * the frame at that time from the playing file, and stores it on the activity. It then opens a
 * dialog that cannot be canceled: Cancel dismisses it, and Save runs SaveScreenshotListener. That
 * listener writes the frame as a time-named JPEG into a folder on external storage and reports
 * either the path or the failure. The activity's retriever, screenshot, screenshotDialog and
 * savedPath fields carry the state between these steps.
 */
package app.media.ui;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.norreren.hdvideoplayer.R;
import com.norreren.hdvideoplayer.Ui.Activityes1.VideoPlayActivity1;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ScreenshotClickListener implements View.OnClickListener {
    public final VideoPlayActivity1 activity;

    public ScreenshotClickListener(VideoPlayActivity1 videoPlayActivity) {
        this.activity = videoPlayActivity;
    }

    @Override
    public void onClick(View view) {
        int position = VideoPlayActivity1.mediaPlayer.getCurrentPosition();
        this.activity.retriever = new MediaMetadataRetriever();
        // The source is the entry at currentIndex in the activity's video list, so the frame comes
        // from the file being played.
        this.activity.retriever.setDataSource(this.activity.videoList.get(this.activity.currentIndex).path);
        // milliseconds to microseconds, in long so long videos do not overflow
        this.activity.screenshot = this.activity.retriever.getFrameAtTime(position * 1000L);
        try {
            // The retriever is released as soon as the frame is taken, and any error from release
            // is ignored.
            this.activity.retriever.release();
        } catch (IOException e) {
        }
        this.activity.screenshotDialog = new Dialog(this.activity);
        // Has to be requested before setContentView.
        this.activity.screenshotDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Since the dialog is not cancelable, back presses and outside taps leave it open; only
        // Cancel or Save closes it.
        this.activity.screenshotDialog.setCancelable(false);
        this.activity.screenshotDialog.setContentView(R.layout.screenshot_dialog);
        ((ImageView) this.activity.screenshotDialog.findViewById(R.id.img_ss)).setImageBitmap(this.activity.screenshot);
        ((TextView) this.activity.screenshotDialog.findViewById(R.id.txt_cancel)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.screenshotDialog.dismiss();
            }
        });
        ((TextView) this.activity.screenshotDialog.findViewById(R.id.txt_save)).setOnClickListener(new SaveScreenshotListener());
        this.activity.screenshotDialog.show();
    }

    public class SaveScreenshotListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            FileOutputStream file;

            Bitmap bmp = activity.screenshot;

            File sdcard;
            sdcard = Environment.getExternalStorageDirectory();
            File dir = new File(sdcard.getAbsolutePath() + "/XX Video Player");
            // The result of mkdirs is ignored; if the folder cannot be made, opening the stream
            // below throws and the failure toast shows.
            dir.mkdirs();

            // The name has one-second resolution, so two saves within the same second produce the
            // same file name.
            String fileName = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + ".jpeg";
            File outFile = new File(dir, fileName);
            outFile.renameTo(outFile);

            file = null;
            // This string is only logged; the file is written through outFile.
            String str = "file://" + sdcard.getAbsolutePath() + "/XX Video Player/" + fileName;
            // savedPath is set before the write, so it holds this path even when saving fails.
            activity.savedPath = sdcard.getAbsolutePath() + "/XX Video Player/" + fileName;

            Log.d("cache uri=", str);

            try {
                file = new FileOutputStream(outFile);
                // Quality 90 on the 0–100 JPEG scale. The path is shown only once the frame is
                // written; no frame or a failed write shows that nothing was saved. The stream is
                // closed in finally only if it was opened.
                if (bmp == null || !bmp.compress(Bitmap.CompressFormat.JPEG, 90, file)) {
                    throw new IOException("no frame written");
                }
                file.flush();
                Toast.makeText(VideoPlayActivity1.appContext, "path :- " + activity.savedPath, Toast.LENGTH_SHORT).show();
            } catch (IOException e) {
                // A partly written or empty file is deleted when saving fails.
                outFile.delete();
                Toast.makeText(VideoPlayActivity1.appContext, "Screenshot not saved", Toast.LENGTH_SHORT).show();
            } finally {
                if (file != null) {
                    try {
                        file.close();
                    } catch (Exception e) {
                    }
                }
            }
            // The dialog is dismissed whether or not the save worked.
            activity.screenshotDialog.dismiss();

        }
    }
}
