/*
 * Robolectric tests of the video player VideoPlayActivity1, driven through its static views and
 * its MediaPlayer. They cover reaching playback from the folder and list screens, play and pause,
 * seeking, the aspect-ratio cycle, auto-hiding controls, and lock. They also cover touch gestures
 * for brightness, volume, seek and pinch zoom, the write-settings prompt, screenshots saved as
 * JPEG and listed by MyCreationActivity, and the stored rotation and resume settings. Touches go
 * straight to the video container's listener, and the field t serves as a rising event clock
 * across gestures. Media sources are registered with ShadowMediaPlayer before the player opens
 * them.
 */
package com.norreren.hdvideoplayer;

import static android.content.pm.ActivityInfo.*;
import static android.view.MotionEvent.*;
import static android.view.View.*;
import static com.norreren.hdvideoplayer.Ui.Activityes1.VideoPlayActivity1.*;
import static com.norreren.hdvideoplayer.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.os.*;
import android.provider.Settings;
import android.view.MotionEvent;
import android.widget.*;

import androidx.appcompat.app.AlertDialog;

import com.norreren.hdvideoplayer.Ui.Activityes1.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.*;

import app.adapter.VideoAdapter;
import app.model.VideoFile;
import app.util.PrefsHelper;
import player.MainViews;

@RunWith(RobolectricTestRunner.class)
public class PlayerTest {
    static final String PATH = "/sdcard/Movies/a.mp4";
    /**
     * Event time in ms that only moves forward, so each gesture starts after the previous one's
     * events.
     */
    long t;

    static void idle(long ms) {
        // Advances the main looper's clock and runs every task due within ms; idle(0) runs only
        // what is due now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    static void media(String path) {
        // Gives the shadow MediaPlayer a 60 s duration for this path so it can prepare it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(60_000, 0));
    }

    /** Started with the intent VideoAdapter builds. */
    static ActivityController<VideoPlayActivity1> open() {
        media(PATH);
        VideoFile v = new VideoFile();
        v.path = PATH;
        v.displayName = "a.mp4";
        v.bucketName = "Movies";
        Intent i = new Intent(host(), VideoPlayActivity1.class).putExtra("Data", new ArrayList<>(List.of(v)))
                .putExtra("position", 0).putExtra("group", "0").putExtra("type", "folder");
        ActivityController<VideoPlayActivity1> c = Robolectric.buildActivity(VideoPlayActivity1.class, i).setup();
        // Runs tasks the setup posted before the test looks at the player.
        idle(0);
        return c;
    }

    static int res(ImageView v) {
        // The resource id the drawable was made from, used to tell the play, pause and scale icons
        // apart.
        return shadowOf(v.getDrawable()).getCreatedFromResId();
    }

    static void size(int w, int h) {
        // Sets the shadow's private videoWidth and videoHeight so the player's size code sees this
        // video size.
        ReflectionHelpers.setField(shadowOf(mediaPlayer), "videoWidth", w);
        ReflectionHelpers.setField(shadowOf(mediaPlayer), "videoHeight", h);
    }

    static void shown(boolean v) {
        assertEquals(v, controlsPanel.isShown());
    }

    /** DOWN, MOVEs, UP through the points to the video container's touch listener. */
    void drag(float... xy) {
        // The down time is 1000 ms past the last event. Action codes are 0 (DOWN) for the first
        // point, 1 (UP) for the last and 2 (MOVE) between, so two points make a tap and three make
        // a DOWN, MOVE, UP drag.
        long down = t += 1000;
        for (int i = 0; i < xy.length; i += 2) {
            touch(obtain(down, t += 10, i == 0 ? 0 : i == xy.length - 2 ? 1 : 2, xy[i], xy[i + 1], 0));
        }
    }

    static void touch(MotionEvent e) {
        // Calls the container's touch listener directly, skipping view dispatch and hit testing.
        shadowOf(MainViews.videoContainer).getOnTouchListener().onTouch(MainViews.videoContainer, e);
    }

    @Test
    public void tappedVideoPlaysWithControls() throws Exception {
        host();
        String path = file("Movies/a.mp4", 2000).getAbsolutePath();
        media(path);
        MainActivity1 main = Robolectric.buildActivity(MainActivity1.class).setup().get();
        // Waits for the folder scan to fill the static adapter.
        idleUntil(() -> MainActivity1.folderAdapter.getItemCount() > 0);
        layout(main.albumRecyclerView);
        main.albumRecyclerView.getChildAt(0).findViewById(R.id.rootview).performClick();
        VideoListActivity11 list = start(nextStarted(), VideoListActivity11.class);
        layout(list.recyclerView);
        list.recyclerView.getChildAt(0).findViewById(R.id.mainlayout).performClick();
        VideoPlayActivity1 a = start(nextStarted(), VideoPlayActivity1.class);
        idle(0);
        assertTrue(mediaPlayer.isPlaying());
        assertEquals(DataSource.toDataSource(path), shadowOf(mediaPlayer).getDataSource());
        ImageView pp = a.findViewById(R.id.play_pause);
        assertEquals(R.drawable.pause, res(pp));
        pp.performClick();
        assertFalse(mediaPlayer.isPlaying());
        assertEquals(R.drawable.play, res(pp));
        int at = mediaPlayer.getCurrentPosition();
        a.findViewById(R.id.forward).performClick();
        idle(a.hideDelay);
        // The player is paused, so the only change is the 5000 ms forward step; the time label
        // shows the same value through VideoAdapter.formatDuration.
        assertEquals(at + 5000, mediaPlayer.getCurrentPosition());
        assertEquals(VideoAdapter.formatDuration(at + 5000), a.currentTimeText.getText().toString());
        pp.performClick();
        assertTrue(mediaPlayer.isPlaying());
        assertEquals(R.drawable.pause, res(pp));
        // native, fit (a wide video fits the width), 5x native, the 4:3 box, then mode 0
        size(640, 360);
        int sw = a.screenWidth, sh = a.getResources().getDisplayMetrics().heightPixels;
        // On a 1080 px wide screen, fit gives 1080 x 607, since 1080 / 1.7778 = 607.5 and the cast
        // truncates. The 4:3 box gives 1080 / 4 * 3 = 810, and 5x native is 3200 x 1800.
        int[][] expect = {{640, 360, R.drawable.scale, 1}, {sw, (int) (sw / (640f / 360)), R.drawable.original, 2},
                {3200, 1800, R.drawable.zoom, 3}, {sw, sw / 4 * 3, R.mipmap.ic_ratio, 0}};
        for (int[] e : expect) {
            a.aspectRatioButton.performClick();
            assertArrayEquals(e, new int[]{surfaceLayoutParams.width, surfaceLayoutParams.height, res(a.aspectRatioButton), a.aspectMode});
        }
        size(100, 400); // narrower than the screen: fits the height
        a.aspectRatioButton.performClick();
        a.aspectRatioButton.performClick();
        // From mode 0, two clicks reach mode 2 (fit). Since 100 / 400 = 0.25, the width is a
        // quarter of the screen height.
        assertEquals((int) (sh * 0.25f), surfaceLayoutParams.width);
        assertEquals(sh, surfaceLayoutParams.height);
        // hidden after hideDelay; a tap shows them, another hides them; a touch on them restarts the timer
        idle(a.hideDelay);
        shown(false);
        // Two equal points make a tap: the first shows the controls and the second hides them.
        drag(100, 100, 100, 100);
        assertEquals(VISIBLE, extraControlsPanel.getVisibility());
        drag(100, 100, 100, 100);
        shown(false);
        drag(100, 100, 100, 100);
        idle(2000);
        // A DOWN on the panel itself, 2000 ms after the tap.
        shadowOf(controlsPanel).getOnTouchListener().onTouch(controlsPanel, obtain(0, 0, 0, 1, 1, 0));
        idle(2000);
        // Still shown 4000 ms after the tap but gone 1000 ms later. So the touch restarted the
        // hide timer, and hideDelay is over 2000 and at most 3000 ms.
        shown(true);
        idle(1000);
        shown(false);
        // Lock hides the whole controls layout; a second click brings it back.
        a.findViewById(R.id.lock).performClick();
        assertEquals(GONE, a.controlsLayout.getVisibility());
        a.findViewById(R.id.lock).performClick();
        assertEquals(VISIBLE, a.controlsLayout.getVisibility());
    }

    static void writeSettings(Context c, int mode) {
        // Sets the app-op that Settings.System.canWrite consults, which grants or refuses
        // write-settings access.
        shadowOf(c.getSystemService(AppOpsManager.class))
                .setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, android.os.Process.myUid(), c.getPackageName(), mode);
    }

    @Test
    public void gestures() {
        VideoPlayActivity1 a = open().get();
        Context c = a.getApplicationContext();
        int w = a.screenWidth;
        writeSettings(c, AppOpsManager.MODE_ERRORED);
        // A short upward drag near the left edge needs write settings; with access refused, it
        // shows the Important! dialog instead.
        drag(10, 300, 12, 250, 12, 250);
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Important!", ((TextView) d.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(0);
        Intent i = nextStarted();
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, i.getAction());
        assertEquals("package:" + c.getPackageName(), i.getDataString());
        writeSettings(c, AppOpsManager.MODE_ALLOWED); // brightness: left half
        Settings.System.putInt(c.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 100);
        // An upward drag of 100 px in the left half raises brightness from 100 to 120. The window
        // takes 120 / 255 as its 0 to 1 brightness.
        drag(10, 300, 12, 250, 14, 200, 14, 200);
        assertEquals(120, Settings.System.getInt(c.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, -1));
        assertEquals(120 / 255f, a.getWindow().getAttributes().screenBrightness, 0.001f);
        AudioManager am = a.getSystemService(AudioManager.class);
        am.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0); // volume: right half
        // In the right half, 30 px up raises music volume from 5 to 8, then 20 px down lowers it
        // from 8 to 6.
        drag(w - 10, 300, w - 12, 270, w - 12, 270);
        assertEquals(8, am.getStreamVolume(AudioManager.STREAM_MUSIC));
        drag(w - 10, 300, w - 12, 320, w - 12, 320);
        assertEquals(6, am.getStreamVolume(AudioManager.STREAM_MUSIC));
        // a drag right seeks 100 ms a pixel forward, muted until the finger lifts
        int at = mediaPlayer.getCurrentPosition();
        // These events reuse t without advancing it; the move is 50 px right with 2 px of vertical
        // drift.
        touch(obtain(t, t, 0, 100, 300, 0));
        touch(obtain(t, t + 10, 2, 150, 302, 0));
        idle(0);
        assertEquals(at + 5000, mediaPlayer.getCurrentPosition());
        assertEquals(0f, shadowOf(mediaPlayer).getLeftVolume(), 0);
        touch(obtain(t, t + 20, 1, 150, 302, 0));
        assertEquals(1f, shadowOf(mediaPlayer).getLeftVolume(), 0);
        // pinch: two pointers spreading from 240 to 288 px apart scale the surface by 1.2
        pinch(0, 60, 260);
        // Second pointer down: ACTION_POINTER_DOWN with pointer index 1 shifted into the action.
        pinch(ACTION_POINTER_DOWN | 1 << ACTION_POINTER_INDEX_SHIFT, 60, 260);
        pinch(2, 40, 280);
        // The spans are 200 at pointer down, 240 at the first move and 288 at the second. The
        // asserted 1.2 equals 288 / 240, so the first move's span is the base.
        pinch(2, 16, 304);
        // The static import and MainViews refer to one and the same params object.
        assertSame(surfaceLayoutParams, MainViews.surfaceLayoutParams);
        assertEquals((int) (MainViews.videoContainer.getWidth() * 1.2f), surfaceLayoutParams.width);
        assertEquals((int) (MainViews.videoContainer.getHeight() * 1.2f), surfaceLayoutParams.height);
        // A pinch does not bring up the controls.
        shown(false);
        // after the pinch a tap shows the controls, the Controls button hides and shows them, a tap hides them
        pinch(ACTION_POINTER_UP | 1 << ACTION_POINTER_INDEX_SHIFT, 16, 304);
        // Lifts the second pointer, then the first with UP, ending the pinch before the tap.
        pinch(1, 16, 304);
        drag(100, 100, 100, 100);
        shown(true);
        a.findViewById(R.id.lock).performClick();
        shown(false);
        a.findViewById(R.id.lock).performClick();
        shown(true);
        drag(100, 100, 100, 100);
        shown(false);
    }

    void pinch(int action, float x0, float x1) {
        // Two pointers with ids 0 and 1, and only x set; y stays 0.
        PointerProperties[] p = {new PointerProperties(), new PointerProperties()};
        PointerCoords[] c = {new PointerCoords(), new PointerCoords()};
        p[1].id = 1;
        c[0].x = x0;
        c[1].x = x1;
        // DOWN (0) and UP (1) carry one pointer and every other action carries two; each call
        // advances t by 10 ms.
        touch(obtain(t, t += 10, action, action <= 1 ? 1 : 2, p, c, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    @Test
    public void screenshotIsSavedAndListed() throws Exception {
        VideoPlayActivity1 a = open().get();
        // Plays for two seconds before pausing, so the frame position is past zero.
        idle(2000);
        a.findViewById(R.id.play_pause).performClick();
        Bitmap bmp = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        // Random pixels with alpha forced to 0xFF give an opaque frame that sameAs can tell from a
        // blank one. Seed 1 keeps it repeatable.
        bmp.setPixels(new Random(1).ints(40000).map(x -> x | 0xFF000000).toArray(), 0, 200, 0, 0, 200, 200);
        // The frame is keyed at the paused position in microseconds; 1000L keeps the product a
        // long.
        ShadowMediaMetadataRetriever.addFrame(PATH, mediaPlayer.getCurrentPosition() * 1000L, bmp);
        a.findViewById(R.id.screenshot).performClick();
        android.app.Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(bmp.sameAs(((BitmapDrawable) ((ImageView) d.findViewById(R.id.img_ss)).getDrawable()).getBitmap()));
        d.findViewById(R.id.txt_cancel).performClick();
        assertFalse(d.isShowing());
        File dir = new File(Environment.getExternalStorageDirectory(), "XX Video Player");
        assertFalse(dir.exists());
        // A plain file at the folder's path blocks creating the folder, so the save reports
        // failure.
        assertTrue(dir.createNewFile()); // the folder can't be made: nothing saved, and it says so
        a.findViewById(R.id.screenshot).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_save).performClick();
        assertEquals("Screenshot not saved", ShadowToast.getTextOfLatestToast());
        assertTrue(dir.delete());
        a.findViewById(R.id.screenshot).performClick();
        d = ShadowDialog.getLatestDialog();
        d.findViewById(R.id.txt_save).performClick();
        assertFalse(d.isShowing());
        File[] files = dir.listFiles();
        assertEquals(1, files.length);
        byte[] b = Files.readAllBytes(files[0].toPath());
        // The first two bytes must be FF D8, the JPEG start marker.
        assertEquals(0xFFD8, (b[0] & 0xFF) << 8 | b[1] & 0xFF);
        assertEquals("path :- " + files[0].getAbsolutePath(), ShadowToast.getTextOfLatestToast());
        Robolectric.buildActivity(MyCreationActivity.class).setup();
        // A fresh creations screen lists the saved file by its absolute path.
        assertTrue(MyCreationActivity.imagePaths.contains(files[0].getAbsolutePath()));
    }

    /** The stored rotation and resume settings apply when the player opens. */
    @Test
    public void storedSettingsRotateAndResume() {
        ActivityController<VideoPlayActivity1> ctl = open();
        Context c = ctl.get();
        // With nothing stored, the player follows the sensor.
        assertEquals(SCREEN_ORIENTATION_SENSOR, ctl.get().getRequestedOrientation());
        ctl.pause().stop().destroy();
        PrefsHelper.putString(c, "AUTO_ROTATED1", "1");
        PrefsHelper.putString(c, "SHOW_RESUME1", "1");
        ctl = open();
        // AUTO_ROTATED1 "1", the value CreationsSettingsTest stores when check_folders is cleared,
        // locks the orientation.
        assertEquals(SCREEN_ORIENTATION_LOCKED, ctl.get().getRequestedOrientation());
        idle(10_000);
        ctl.pause().stop().destroy();
        // On teardown the position is stored with the file path as its key; after 10 s of playing
        // it is at least 10000.
        int kept = PrefsHelper.getInt(c, PATH);
        assertTrue(kept >= 10_000);
        ctl = open();
        // Reopening with resume on seeks to exactly the kept position.
        assertEquals(kept, mediaPlayer.getCurrentPosition());
        ctl.pause().stop().destroy();
        PrefsHelper.putString(c, "SHOW_RESUME1", "0");
        open();
        // With resume off, the player starts from the beginning, under 1 s.
        assertTrue(mediaPlayer.getCurrentPosition() < 1000);
    }
}
