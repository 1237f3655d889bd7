/*
 * Robolectric tests of the folder screen MainActivity1, run against real files that the helpers
 * write. They cover grouping videos into folder rows with counts, and opening a folder. They also
 * cover the search box through opening, filtering, playing and closing, and the filter's matching
 * rules. Other tests drive long-press selection with select-all, share, delete and back handling,
 * and the permission flow that gates the video loader and asks for write-settings access. Loading
 * and filtering finish later on the main looper, so each test waits with idleUntil for a visible
 * result.
 */
package com.norreren.hdvideoplayer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageButton;

import androidx.recyclerview.widget.RecyclerView;

import com.norreren.hdvideoplayer.Ui.Activityes1.MainActivity1;
import com.norreren.hdvideoplayer.Ui.Activityes1.VideoListActivity11;
import com.norreren.hdvideoplayer.Ui.Activityes1.VideoPlayActivity1;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import app.adapter.SearchAdapter;
import app.model.VideoFile;

@RunWith(RobolectricTestRunner.class)
public class FolderListTest {

    private static MainActivity1 open(int rows) {
        // The folder list fills asynchronously. Waiting for the exact row count keeps the test
        // from reading a half-loaded or empty adapter.
        MainActivity1 a = Robolectric.buildActivity(MainActivity1.class).setup().get();
        TestSupport.idleUntil(() -> a.albumRecyclerView.getAdapter() != null
                && a.albumRecyclerView.getAdapter().getItemCount() == rows);
        // Laid out once so the rows exist as children for row() and getChildCount.
        TestSupport.layout(a.albumRecyclerView);
        return a;
    }

    private static View row(MainActivity1 a, String name) {
        // Searches only the laid-out children by their shown folder name and fails the test when
        // none matches.
        RecyclerView rv = a.albumRecyclerView;
        TestSupport.layout(rv);
        for (int i = 0; i < rv.getChildCount(); i++) {
            View v = rv.getChildAt(i);
            if (name.equals(TestSupport.text(v, R.id.folder_name))) return v;
        }
        throw new AssertionError("no row " + name);
    }

    @Test
    public void foldersShowNamesCountsAndOpen() throws Exception {
        TestSupport.host();
        File a = TestSupport.file("Movies/a.mp4", 10), b = TestSupport.file("Movies/b.mp4", 10);
        TestSupport.file("Camera/c.mp4", 10);
        // A file directly under a folder named 0 forms the row titled Internal Memory, checked
        // below by name.
        TestSupport.file("0/d.mp4", 10);
        MainActivity1 act = open(3);
        RecyclerView rv = act.albumRecyclerView;
        assertEquals(3, rv.getChildCount());
        // The label uses "Video" for both 1 and 2.
        assertEquals("2 Video", TestSupport.text(row(act, "Movies"), R.id.no_video));
        assertEquals("1 Video", TestSupport.text(row(act, "Camera"), R.id.no_video));
        row(act, "Internal Memory");
        row(act, "Movies").performClick();
        Intent i = TestSupport.nextStarted();
        TestSupport.start(i, VideoListActivity11.class);
        List<VideoFile> list = VideoListActivity11.mediaList;
        // Compared as sets so the list order does not matter; the size check then rules out
        // duplicates.
        assertEquals(new HashSet<>(Arrays.asList(a.getPath(), b.getPath())),
                new HashSet<>(Arrays.asList(list.get(0).path, list.get(1).path)));
        assertEquals(2, list.size());
    }

    @Test
    public void searchNarrowsPlaysAndCloses() throws Exception {
        TestSupport.host();
        TestSupport.file("Movies/alpha.mp4", 10);
        TestSupport.file("Movies/beta.mp4", 10);
        TestSupport.file("Camera/bob.mp4", 10);
        // Two rows: alpha and beta share Movies, and bob is in Camera.
        MainActivity1 a = open(2);
        a.findViewById(R.id.search_icon).performClick();
        assertEquals(View.VISIBLE, a.searchBox.getVisibility());
        // Opening search swaps the title for the box.
        assertEquals(View.GONE, a.titleView.getVisibility());
        SearchAdapter ad = a.adapter;
        assertSame(ad, a.searchBox.getAdapter());
        // "b" matches beta and bob but not alpha, hence 2. The count updates later, so it is
        // awaited.
        ad.getFilter().filter("b");
        TestSupport.idleUntil(() -> ad.getCount() == 2);
        assertEquals(2, ad.getCount());
        ArrayList<VideoFile> shown = ad.displayedItems;
        // The listener is called directly with position 1, the second shown match, and with no
        // parent or view.
        a.searchBox.getOnItemClickListener().onItemClick(null, null, 1, 1);
        Intent i = TestSupport.nextStarted();
        assertSame(shown, i.getSerializableExtra("Data"));
        // The player gets the same position the listener received.
        assertEquals(1, i.getIntExtra("position", -1));
        assertEquals(View.GONE, a.searchBox.getVisibility());
        assertEquals(View.VISIBLE, a.titleView.getVisibility());
        // Gives the picked file a 5000 ms duration so the shadow MediaPlayer can prepare and start
        // it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(shown.get(1).path),
                new ShadowMediaPlayer.MediaInfo(5000, 0));
        TestSupport.start(i, VideoPlayActivity1.class);
        TestSupport.idleUntil(() -> VideoPlayActivity1.mediaPlayer.isPlaying());
        assertTrue(VideoPlayActivity1.mediaPlayer.isPlaying());

        // Second round on the same activity: reopen the box, then test long press, clearing and
        // closing.
        a.findViewById(R.id.search_icon).performClick();
        // The long press is consumed and opens the drop-down of matches.
        assertTrue(a.searchBox.performLongClick());
        assertTrue(a.searchBox.isPopupShowing());
        a.searchBox.setText("xyz");
        TestSupport.layout(a.searchBox);
        long t = SystemClock.uptimeMillis();
        // A DOWN and UP at (1079, 5) in the box's own coordinates clear the typed text.
        a.searchBox.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1079, 5, 0));
        a.searchBox.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 1079, 5, 0));
        assertEquals("", a.searchBox.getText().toString());
        // Waiting past the long-press timeout shows the tap did not also start a long press: no
        // drop-down, not pressed, and the box still open.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
        assertFalse(a.searchBox.isPopupShowing());
        assertFalse(a.searchBox.isPressed());
        assertEquals(View.VISIBLE, a.searchBox.getVisibility());
        // Clicking each ImageButton child of the toolbar closes the search and brings back the
        // title.
        for (int c = 0; c < a.toolbar.getChildCount(); c++) {
            if (a.toolbar.getChildAt(c) instanceof ImageButton) a.toolbar.getChildAt(c).performClick();
        }
        assertEquals(View.GONE, a.searchBox.getVisibility());
        assertEquals(View.VISIBLE, a.titleView.getVisibility());
    }

    @Test
    public void searchFilterRules() {
        Application app = TestSupport.host();
        ArrayList<VideoFile> items = new ArrayList<>();
        for (String n : new String[]{"Alpha.mp4", "beta.mp4"}) {
            VideoFile v = new VideoFile();
            v.displayName = n;
            items.add(v);
        }
        // The adapter is built directly from two items whose only set field is displayName, so
        // filtering can match only on that name.
        SearchAdapter ad = new SearchAdapter(app, items);
        // Counts finished filter runs, one per run through its listener. want is copied on each
        // loop because the lambda needs an effectively final value.
        int[] done = {0};
        String[] queries = {"zzz", "", "aLPHA"};
        // "zzz" matches nothing, an empty query restores both items, and "aLPHA" finds Alpha.mp4,
        // so matching ignores case.
        int[] counts = {0, 2, 1};
        for (int q = 0; q < 3; q++) {
            ad.getFilter().filter(queries[q], c -> done[0]++);
            int want = q + 1;
            TestSupport.idleUntil(() -> done[0] == want);
            assertEquals(queries[q], counts[q], ad.getCount());
        }
        // The single item left after the last filter is Alpha.mp4.
        assertEquals("Alpha.mp4", ((VideoFile) ad.getItem(0)).displayName);
    }

    @Test
    public void selectShareDeleteAndBack() throws Exception {
        TestSupport.host();
        File a = TestSupport.file("Movies/a.mp4", 10), b = TestSupport.file("Movies/b.mp4", 10);
        File c = TestSupport.file("Camera/c.mp4", 10);
        MainActivity1 act = open(2);
        // A long press starts selection: the bottom menu appears and the title counts the selected
        // folders.
        assertTrue(row(act, "Movies").performLongClick());
        assertEquals(View.VISIBLE, act.bottomMenu.getVisibility());
        assertEquals("1 selected", act.titleView.getText().toString());
        // With two folders and one selected, select-all selects both. The next click, with all
        // selected, clears them, and an empty selection hides the menu.
        act.selectAllIcon.performClick();
        assertEquals("2 selected", act.titleView.getText().toString());
        act.selectAllIcon.performClick();
        assertEquals(View.GONE, act.bottomMenu.getVisibility());
        act.selectAllIcon.performClick();
        act.shareIcon.performClick();
        Intent chooser = TestSupport.nextStarted();
        // Only one activity was started: the chooser.
        assertNull(TestSupport.nextStarted());
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        // The videos of both selected folders, three URIs, compared in any order.
        assertEquals(new HashSet<>(Arrays.asList(Uri.fromFile(a), Uri.fromFile(b), Uri.fromFile(c))),
                new HashSet<>(send.<Uri>getParcelableArrayListExtra(Intent.EXTRA_STREAM)));
        // Sharing clears the selection, which also hides the menu.
        assertEquals(0, MainActivity1.folderAdapter.getSelectedCount());
        assertEquals(View.GONE, act.bottomMenu.getVisibility());

        row(act, "Movies").performLongClick();
        act.deleteIcon.performClick();
        // Cancel keeps the files and the selection.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(a.exists() && b.exists() && c.exists());
        assertEquals(1, MainActivity1.folderAdapter.getSelectedCount());
        act.deleteIcon.performClick();
        Object before = MainActivity1.folderAdapter;
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // the provider's change notice reloads the list with a new adapter
        TestSupport.idleUntil(() -> MainActivity1.folderAdapter != before);
        // Only the files of Movies are removed, so a single Camera row remains.
        assertFalse(a.exists() || b.exists());
        assertTrue(c.exists());
        assertEquals(1, MainActivity1.folderAdapter.getItemCount());
        assertEquals("Camera", MainActivity1.folderAdapter.buckets.get(0).bucketName);

        row(act, "Camera").performLongClick();
        // With a selection, back only clears it; with none, back finishes the activity.
        act.onBackPressed();
        assertEquals(0, MainActivity1.folderAdapter.getSelectedCount());
        assertFalse(act.isFinishing());
        act.onBackPressed();
        assertTrue(act.isFinishing());
        // after the reload the search offers only what is left (c.mp4)
        assertEquals(1, act.adapter.getCount());
    }

    @Test
    public void permissionsRequestedThenLoaderAndWriteSettings() throws Exception {
        Application app = TestSupport.host();
        // Both permissions start denied. Write settings are refused through the app-op mode, so
        // canWrite is false.
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE};
        shadowOf(app).denyPermissions(perms);
        TestSupport.file("Movies/a.mp4", 10);
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS,
                Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ERRORED);
        assertFalse(Settings.System.canWrite(app));
        MainActivity1 a = Robolectric.buildActivity(MainActivity1.class).setup().get();
        // Both denied permissions are requested together, in this order, and no loader is made
        // before an answer arrives.
        assertEquals(Arrays.asList(perms),
                Arrays.asList(shadowOf(a).getLastRequestedPermission().requestedPermissions));
        assertNull(a.videoLoader);
        // Drains the permission request so that later nextStarted calls see only the settings
        // screen.
        TestSupport.nextStarted(); // the system's permission screen
        int d = PackageManager.PERMISSION_DENIED, g = PackageManager.PERMISSION_GRANTED;
        // The test passes request code 1. With both denied no loader is created; with both granted
        // one is, and one folder row loads.
        a.onRequestPermissionsResult(1, perms, new int[]{d, d});
        assertNull(a.videoLoader);
        a.onRequestPermissionsResult(1, perms, new int[]{g, g});
        assertNotNull(a.videoLoader);
        TestSupport.idleUntil(() -> a.albumRecyclerView.getAdapter() != null);
        assertEquals(1, a.albumRecyclerView.getAdapter().getItemCount());
        // Write settings are still refused, so the Important! dialog follows. Its positive button
        // opens the system screen for this package.
        AlertDialog dlg = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Important!", shadowOf(dlg).getTitle().toString());
        dlg.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent i = TestSupport.nextStarted();
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, i.getAction());
        assertEquals("package:com.norreren.hdvideoplayer", i.getDataString());

        // storage already held: denying phone state still loads the folders
        shadowOf(app).grantPermissions(perms[0]);
        MainActivity1 b = Robolectric.buildActivity(MainActivity1.class).setup().get();
        String[] phone = {perms[1]};
        // With storage already granted, the request narrows to phone state alone.
        assertArrayEquals(phone, shadowOf(b).getLastRequestedPermission().requestedPermissions);
        b.onRequestPermissionsResult(1, phone, new int[]{d});
        assertNotNull(b.videoLoader);
    }
}
