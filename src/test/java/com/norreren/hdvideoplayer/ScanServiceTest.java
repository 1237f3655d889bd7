/*
 * Exercises GetFileList1, the scanning service. The first test checks that MainActivity1 starts it
 * with action "tools", then runs the "tools", "album" and "photo" actions in turn. It then waits
 * on the service's log output, because the scan runs on its own threads. The second test calls
 * getVideosInBucket directly with a bucket id made from the folder path and checks that the list
 * holds only that folder's videos, ordered by name without regard to case.
 */
package com.norreren.hdvideoplayer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.norreren.hdvideoplayer.Services1.GetFileList1;
import com.norreren.hdvideoplayer.Ui.Activityes1.MainActivity1;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.util.List;

import app.model.VideoFile;

@RunWith(RobolectricTestRunner.class)
public class ScanServiceTest {

    @Test
    public void mainScreenStartsScanAndEveryActionRuns() throws Exception {
        Application app = TestSupport.host();
        TestSupport.file("Movies/a.mp4", 10);
        TestSupport.file("Movies/b.mp4", 10);
        // The image sits in the same Movies folder as the two videos, so Movies is the one image
        // bucket that the album check counts.
        TestSupport.file("Movies/p.jpg", 10);
        Robolectric.buildActivity(MainActivity1.class).setup();
        // This is the service intent that MainActivity1's setup sent, checked before the test
        // starts the service itself.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(GetFileList1.class.getName(), started.getComponent().getClassName());
        assertEquals("tools", started.getStringExtra("action"));
        // Each action gets a new service instance, created and started once.
        for (String action : new String[]{"tools", "album", "photo"}) {
            Robolectric.buildService(GetFileList1.class, new Intent(app, GetFileList1.class)
                    .putExtra("action", action)).create().startCommand(0, 1);
        }
        // tools and album each read the two videos of their bucket ("size" is logged per video),
        // on the scan's own threads
        TestSupport.idleUntil(() -> ShadowLog.getLogsForTag("array size folder").size() > 0
                && ShadowLog.getLogsForTag("size").size() == 4);
        // The wait ends silently after 10 seconds, so both counts are asserted afterwards.
        assertEquals(4, ShadowLog.getLogsForTag("size").size());
        // album: one image bucket (Movies), scanned to the end
        List<ShadowLog.LogItem> albums = ShadowLog.getLogsForTag("array size folder");
        // Only the last "array size folder" entry is read, since earlier entries may be logged
        // before the scan ends.
        assertEquals("1", albums.get(albums.size() - 1).msg);
    }

    @Test
    public void videosInBucketSortedByNameIgnoringCase() throws Exception {
        Application app = TestSupport.host();
        String[] names = {"C.mp4", "a.mp4", "B.mp4"}; // oldest first: date order differs from name order
        File dir = null;
        for (int i = 0; i < 3; i++) {
            File f = TestSupport.file("Movies/" + names[i], 10 * (i + 1));
            // Modification times are 1,000,000, 2,000,000 and 3,000,000 ms, so C.mp4 is oldest and
            // B.mp4 newest. Sizes are 10, 20 and 30 bytes in the order of names.
            f.setLastModified(1_000_000L * (i + 1));
            dir = f.getParentFile();
        }
        // A video in a different folder must not appear in the Movies bucket.
        TestSupport.file("Other/d.mp4", 5);
        // The bucket id passed in is the decimal hashCode of the folder's lower-cased absolute
        // path.
        String bucket = String.valueOf(dir.getAbsolutePath().toLowerCase().hashCode());
        List<VideoFile> list = GetFileList1.getVideosInBucket(app, bucket);
        assertEquals(3, list.size());
        // Traced: a.mp4 was written at i=1 (20 bytes), B.mp4 at i=2 (30 bytes) and C.mp4 at i=0
        // (10 bytes).
        String[] sorted = {"a.mp4", "B.mp4", "C.mp4"}, sizes = {"20", "30", "10"};
        for (int i = 0; i < 3; i++) {
            assertEquals(sorted[i], list.get(i).displayName);
            assertEquals(sizes[i], list.get(i).size);
            assertEquals("Movies", list.get(i).bucketName);
        }
    }
}
