/*
 * Holds a context and, on load, sends the GetFileList1 service a start command with action
 * "album"; the context must still be valid at that point.
 */
package data;

import android.content.Context;
import android.content.Intent;

import com.norreren.hdvideoplayer.Services1.GetFileList1;

/**
 * Starts the scan service over the albums.
 */
public class MediaLoader {
    public Context context;

    public MediaLoader(Context context) {
        this.context = context;
    }

    public void load() {
        context.startService(new Intent(context, GetFileList1.class).putExtra("action", "album"));
    }
}
