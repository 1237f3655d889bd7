/*
 * Tests the folder list and the video list screens, driven through the real UI on top of files
 * written to emulated storage. vid writes a file and gives the shadow metadata retriever its size
 * and duration. open goes from the menu to MainActivity1, clicks the folder's row and starts the
 * VideoListActivity11 it asked for. The other helpers lay out rows, open menu dialogs and confirm
 * alerts. The tests cover row contents, selection with share and delete, the sort orders, the
 * saved field choices, playing the last video again, and the duration and size formats.
 */
package com.norreren.hdvideoplayer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.norreren.hdvideoplayer.Ui.Activityes1.MainActivity1;
import com.norreren.hdvideoplayer.Ui.Activityes1.SettingActivity11;
import com.norreren.hdvideoplayer.Ui.Activityes1.VideoListActivity11;
import com.norreren.hdvideoplayer.Ui.Activityes1.VideoPlayActivity1;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.Arrays;

import app.adapter.VideoAdapter;
import app.model.VideoFile;
import app.util.PrefsHelper;

@RunWith(RobolectricTestRunner.class)
public class VideoListTest {
    static final long MAR5 = 1614945600000L; // 2021-03-05 12:00 UTC
    /**
     * Set by open and used afterwards by the last-played test to reach the main screen.
     */
    MainActivity1 main;

    /** A video file with its modification time (s after MAR5), duration and a 1280x720 size. */
    static File vid(String rel, int bytes, int sec, int durMs) throws Exception {
        File f = TestSupport.file(rel, bytes);
        // The time is sec seconds after MAR5, so sec works as an order key for date sorting.
        f.setLastModified(MAR5 + sec * 1000L);
        String p = f.getAbsolutePath();
        // The shadow retriever keys metadata by the absolute path, so the app must open the file
        // by that same path.
        ShadowMediaMetadataRetriever.addMetadata(p, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "1280");
        ShadowMediaMetadataRetriever.addMetadata(p, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "720");
        ShadowMediaMetadataRetriever.addMetadata(p, MediaMetadataRetriever.METADATA_KEY_DURATION, "" + durMs);
        return f;
    }

    /** Opens the folder list, clicks the folder's row and starts the video list it asks for. */
    VideoListActivity11 open(String folder) {
        main = CreationsSettingsTest.fromMenu(R.id.start, MainActivity1.class);
        RecyclerView rv = main.albumRecyclerView;
        // Folders load in the background, so the adapter is polled until it has rows.
        TestSupport.idleUntil(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() > 0);
        TestSupport.layout(rv);
        // Only rows created by the 1920 px tall layout are searched.
        for (int i = 0; i < rv.getChildCount(); i++) {
            View r = rv.getChildAt(i);
            if (folder.equals(TestSupport.text(r, R.id.folder_name))) {
                r.findViewById(R.id.rootview).performClick();
                // The row click must have started VideoListActivity11; start fails on any other
                // screen.
                VideoListActivity11 a = TestSupport.start(TestSupport.nextStarted(), VideoListActivity11.class);
                TestSupport.layout(a.recyclerView);
                return a;
            }
        }
        // Reached when no laid-out row shows that folder name.
        throw new AssertionError("no folder " + folder);
    }

    static View row(VideoListActivity11 a, int i) {
        // Laying out again creates holders after data changes; without it,
        // findViewHolderForAdapterPosition can return null.
        TestSupport.layout(a.recyclerView);
        return a.recyclerView.findViewHolderForAdapterPosition(i).itemView;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Gives the first letter of each display name in list order, for example "abcd".
     */
    static String names() {
        StringBuilder s = new StringBuilder();
        for (VideoFile v : VideoListActivity11.mediaList) s.append(v.displayName.charAt(0));
        return s.toString();
    }

    static MaterialDialog dialog(VideoListActivity11 a, int menuId) {
        shadowOf(a).clickMenuItem(menuId);
        idle();
        MaterialDialog md = (MaterialDialog) ShadowDialog.getLatestDialog();
        // Laying out the dialog's list creates the item rows that the tests click through
        // getChildAt.
        TestSupport.layout(md.getRecyclerView());
        return md;
    }

    /** Ok runs the save task in the background; its end shows "Data Change". */
    static void save(MaterialDialog md) {
        // Takes the toast count before Ok so the wait stops at the first new toast.
        int n = ShadowToast.shownToastCount();
        md.getActionButton(DialogAction.POSITIVE).performClick();
        TestSupport.idleUntil(() -> ShadowToast.shownToastCount() > n);
        assertEquals("Data Change", ShadowToast.getTextOfLatestToast());
    }

    static void press(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        // Idles so the button's work runs before the test checks the files and list.
        idle();
    }

    @Test
    public void openFolderListsItsVideos() throws Exception {
        TestSupport.host();
        // The dot inside the name shows that only the last extension is cut off.
        vid("Movies/clip.one.mp4", 100, 0, 1000);
        // A video in Other must not appear, so Movies lists exactly one item.
        vid("Other/x.mp4", 100, 0, 1000);
        VideoListActivity11 a = open("Movies");
        assertEquals("Movies", a.titleText.getText().toString());
        assertEquals(1, a.recyclerView.getAdapter().getItemCount());
        View r = row(a, 0);
        // By default the name is shown without its extension.
        assertEquals("clip.one", TestSupport.text(r, R.id.video_name));
        assertEquals("1280x720", TestSupport.text(r, R.id.resolution));
        // MAR5 is noon UTC, so the day is still March 5 in any time zone within 12 hours of UTC.
        assertEquals("Mar 05", TestSupport.text(r, R.id.date));
        // A file_extention value of 2 makes the row show the full file name once rebound.
        PrefsHelper.putInt(a, "file_extention", 2);
        a.listAdapter.notifyDataSetChanged();
        assertEquals("clip.one.mp4", TestSupport.text(row(a, 0), R.id.video_name));
    }

    @Test
    public void selectShareAndDelete() throws Exception {
        TestSupport.host();
        for (String n : new String[]{"a", "b", "c"}) vid("Movies/" + n + ".mp4", 100, 0, 1000);
        VideoListActivity11 a = open("Movies");
        // A long press starts selection mode with one item selected.
        row(a, 0).performLongClick();
        assertEquals(View.VISIBLE, a.bottomToolbar.getVisibility());
        assertEquals("1 selected", a.titleText.getText().toString());
        // The select-all icon toggles: the first click selects all three, the second clears them
        // and leaves selection mode.
        a.selectAllIcon.performClick();
        assertEquals(3, a.listAdapter.getSelectedCount());
        assertEquals("3 selected", a.titleText.getText().toString());
        a.selectAllIcon.performClick();
        assertEquals(0, a.listAdapter.getSelectedCount());
        assertEquals(View.GONE, a.bottomToolbar.getVisibility());
        assertEquals("Movies", a.titleText.getText().toString());

        row(a, 0).performLongClick();
        row(a, 2).performLongClick();
        // Share wraps an ACTION_SEND_MULTIPLE intent, carrying the file URIs of rows 0 and 2 in
        // list order, in a chooser.
        a.shareIcon.performClick();
        Intent chooser = TestSupport.nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        assertEquals(Arrays.asList(Uri.fromFile(new File(VideoListActivity11.mediaList.get(0).path)),
                Uri.fromFile(new File(VideoListActivity11.mediaList.get(2).path))),
                send.getParcelableArrayListExtra(Intent.EXTRA_STREAM));
        assertNull(TestSupport.nextStarted());
        // Sharing ends selection mode.
        assertEquals(0, a.listAdapter.getSelectedCount());
        assertEquals(View.GONE, a.bottomToolbar.getVisibility());

        // The file is captured before deletion because mediaList changes afterwards.
        File gone = new File(VideoListActivity11.mediaList.get(1).path);
        row(a, 1).performLongClick();
        a.deleteIcon.performClick();
        press(AlertDialog.BUTTON_NEGATIVE);
        assertTrue(gone.exists());
        assertEquals(3, a.listAdapter.getItemCount());
        // Cancelling leaves row 1 selected, so delete can be pressed again without selecting it
        // anew.
        a.deleteIcon.performClick();
        press(AlertDialog.BUTTON_POSITIVE);
        assertFalse(gone.exists());
        assertEquals(2, a.listAdapter.getItemCount());
        // The letter check works because a, b and c are unique first letters.
        assertFalse(names().contains(gone.getName().substring(0, 1)));
        assertEquals(View.GONE, a.bottomToolbar.getVisibility());

        a.selectAllIcon.performClick();
        a.deleteIcon.performClick();
        press(AlertDialog.BUTTON_POSITIVE);
        // Deleting every video finishes the screen and leaves the folder empty.
        assertTrue(a.isFinishing());
        assertEquals(0, gone.getParentFile().list().length);
    }

    @Test
    public void sortByEachOrderIsAppliedAndRemembered() throws Exception {
        Application app = TestSupport.host();
        // Sizes are 300, 100, 200 and 400 bytes, times 2000, 4000, 1000 and 3000 seconds after
        // MAR5, and durations 1, 2, 4 and 3 seconds.
        vid("Movies/a.mp4", 300, 2000, 1000);
        vid("Movies/b.mp4", 100, 4000, 2000);
        vid("Movies/c.mp4", 200, 1000, 4000);
        vid("Movies/d.mp4", 400, 3000, 3000);
        VideoListActivity11 a = open("Movies");
        // Traced from those values, the strings are name ascending and descending, oldest then
        // newest first, smallest then largest first, and longest first.
        String[] expected = {"abcd", "dcba", "cadb", "bdac", "bcad", "dacb", "cdba"};
        for (int k = 0; k <= 7; k++) {
            MaterialDialog md = dialog(a, R.id.sort_by);
            assertEquals("Sort by", md.getTitleView().getText().toString());
            assertEquals(7, md.getItems().size());
            // The dialog marks the choice made in the round before, and 0 on the first open. The
            // eighth open, at k=7, only checks that 6 is marked.
            assertEquals(Math.max(0, k - 1), md.getSelectedIndex());
            if (k == 7) break;
            md.getRecyclerView().getChildAt(k).performClick();
            idle();
            assertEquals(md.getItems().get(k).toString(), expected[k], names());
            // The chosen index is saved as "selected_index", so it is remembered.
            assertEquals(k, PrefsHelper.prefs(app).getInt("selected_index", -1));
        }
    }

    @Test
    public void fieldsAreSavedAndShown() throws Exception {
        Application app = TestSupport.host();
        // 1536 bytes is 1.5 KB at 1024 bytes per KB.
        vid("Movies/a.mp4", 1536, 0, 1000);
        VideoListActivity11 a = open("Movies");
        assertEquals(View.GONE, a.locationText.getVisibility());
        assertEquals(View.GONE, row(a, 0).findViewById(R.id.size).getVisibility());

        MaterialDialog md = dialog(a, R.id.fields);
        assertEquals("Fields", md.getTitleView().getText().toString());
        // On the first open only field 0 is checked.
        assertArrayEquals(new Integer[]{0}, md.getSelectedIndices());
        for (int i : new int[]{2, 4, 5}) md.getRecyclerView().getChildAt(i).performClick();
        // Checked indices are saved in order, joined by ":".
        assertEquals("0:2:4:5", PrefsHelper.getString(app, "multiselected_index"));
        save(md);
        String[] keys = {"thumbnail", "length", "file_extention", "resolution", "location", "size"};
        // A checked field stores its own index. An unchecked one stores 10 times its position plus
        // one, for example length at position 1 stores 20 and resolution at position 3 stores 40.
        int[] want = {0, 20, 2, 40, 4, 5};
        for (int i = 0; i < 6; i++) assertEquals(keys[i], want[i], PrefsHelper.getInt(app, keys[i]));
        assertEquals(View.VISIBLE, a.locationText.getVisibility());
        View r = row(a, 0);
        assertEquals(View.VISIBLE, r.findViewById(R.id.size).getVisibility());
        assertEquals("1.5 KB", TestSupport.text(r, R.id.size));
        // The extension field stores 2, so the full name is shown.
        assertEquals("a.mp4", TestSupport.text(r, R.id.video_name));

        // rule: no field checked stores "", every fallback, and reopens with none checked
        md = dialog(a, R.id.fields);
        assertArrayEquals(new Integer[]{0, 2, 4, 5}, md.getSelectedIndices());
        for (int i : new int[]{0, 2, 4, 5}) md.getRecyclerView().getChildAt(i).performClick();
        assertEquals("", PrefsHelper.getString(app, "multiselected_index"));
        save(md);
        // With nothing checked, each key holds its fallback: 10, 20, 30, 40, 50 and 60.
        for (int i = 0; i < 6; i++) assertEquals(keys[i], 10 * (i + 1), PrefsHelper.getInt(app, keys[i]));
        assertEquals(View.GONE, a.locationText.getVisibility());
        assertEquals("a", TestSupport.text(row(a, 0), R.id.video_name));
        assertEquals(0, dialog(a, R.id.fields).getSelectedIndices().length);
    }

    @Test
    public void lastPlayedVideoIsStoredAndPlayedAgain() throws Exception {
        Application app = TestSupport.host();
        // b.mp4 is 9 seconds newer than a.mp4, and c.mp4 sits in another folder.
        for (File f : new File[]{vid("Movies/a.mp4", 100, 0, 1000), vid("Movies/b.mp4", 100, 9, 1000),
                vid("Other/c.mp4", 100, 0, 1000)}) {
            // Each file is given a 5000 ms duration so the shadow player can prepare it.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(f.getAbsolutePath()),
                    new ShadowMediaPlayer.MediaInfo(5000, 0));
        }
        // Clicking last_play in settings makes the "Play last" entry appear on the list screens.
        CreationsSettingsTest.fromMenu(R.id.setting, SettingActivity11.class).findViewById(R.id.last_play).performClick();
        VideoListActivity11 list = open("Movies");
        assertTrue(main.lastPlayLayout.isShown());
        assertEquals("Play last", ((TextView) main.lastPlayLayout.getChildAt(0)).getText().toString());
        main.lastPlayLayout.performClick();
        // Nothing has been played yet, so the entry shows a toast and starts nothing.
        assertEquals("No last played video", ShadowToast.getTextOfLatestToast());
        assertNull(TestSupport.nextStarted());

        // The video is read before the click because playback gets the list position, not the
        // file.
        VideoFile played = VideoListActivity11.mediaList.get(1);
        row(list, 1).performClick();
        VideoPlayActivity1 p = TestSupport.start(TestSupport.nextStarted(), VideoPlayActivity1.class);
        assertEquals(played.path, p.videoList.get(p.currentIndex).path);
        // The bucket name is saved, and under that name the display name of the video played.
        assertEquals("Movies", PrefsHelper.getString(app, "last_bucket"));
        assertEquals(played.displayName, PrefsHelper.getString(app, "Movies"));

        // Both the main screen's entry and the list screen's entry start the player with type
        // "lastplay" on the same video.
        for (View v : new View[]{main.lastPlayLayout, list.lastPlayLayout}) {
            v.performClick();
            Intent i = TestSupport.nextStarted();
            assertEquals("lastplay", i.getStringExtra("type"));
            p = TestSupport.start(i, VideoPlayActivity1.class);
            assertEquals(played.path, p.videoList.get(p.currentIndex).path);
        }
    }

    @Test
    public void durationAndSizeFormats() {
        // 65000 ms is 1 minute 5 seconds, and hours appear only from 3600000 ms up.
        assertEquals("01:05", VideoAdapter.formatDuration(65000));
        // 3725000 ms is 1 h 2 min 5 s, with the hour not zero-padded.
        assertEquals("1:02:05", VideoAdapter.formatDuration(3725000));
        assertEquals("00:00", VideoAdapter.formatDuration(0));
        // Milliseconds are dropped, not rounded, so 59999 gives 00:59.
        assertEquals("00:59", VideoAdapter.formatDuration(59999));
        assertEquals("1:00:00", VideoAdapter.formatDuration(3600000));
        // The format methods are called without an attached view or screen.
        VideoAdapter ad = new VideoAdapter(null, null, new java.util.ArrayList<>(), 0);
        assertEquals("1.5 KB", ad.formatFileSize(1536));
        // Exactly 1024 bytes still shows as bytes, so a unit is used only above its size.
        assertEquals("1024.0 B", ad.formatFileSize(1024));
        // 5000000 / 1048576 is about 4.77, which rounds to 4.8 MB.
        assertEquals("4.8 MB", ad.formatFileSize(5000000));
        // 3 << 30 is exactly 3 GB.
        assertEquals("3.0 GB", ad.formatFileSize(3L << 30));
        assertEquals("0.0 B", ad.formatFileSize(0));
    }
}
