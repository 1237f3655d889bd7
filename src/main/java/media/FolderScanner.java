/*
 * Holds a context and, on start, sends the GetFileList1 service a start command with action
 * "tools"; the context must still be valid at that point.
 */
package media;

import android.content.Context;
import android.content.Intent;

import com.norreren.hdvideoplayer.Services1.GetFileList1;

/**
 * Starts the scan service over the video folders.
 */
public class FolderScanner {
    public Context context;

    public FolderScanner(Context context) {
        this.context = context;
    }

    public void start() {
        context.startService(new Intent(context, GetFileList1.class).putExtra("action", "tools"));
    }
}
