/*
 * Plays one video from a list with a MediaPlayer on a SurfaceView and lays touch controls over it.
 * onCreate stores the views in static fields and in MainViews, attaches listener objects, picks
 * the list and index, and calls playVideo. The surface callback hands the display to the player
 * once the surface exists. When preparation finishes, playback starts, updateProgress keeps
 * rescheduling itself through handler, and hideHandler hides the controls after hideDelay ms.
 * onPause saves the position under the video's path, which onPrepared seeks back to when resume is
 * on.
 */
package com.norreren.hdvideoplayer.Ui.Activityes1;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.norreren.hdvideoplayer.Extra1.ResizeSurfaceView1;
import com.norreren.hdvideoplayer.R;

import java.io.IOException;
import java.util.ArrayList;

import app.adapter.VideoAdapter;
import app.data.FolderHolder;
import app.media.ui.AspectRatioClickListener;
import app.media.ui.ControlsHideTouchListener;
import app.media.ui.PlayPauseListener;
import app.media.ui.PlayerGestureTouchListener;
import app.media.ui.PlayerUpdateRunnable;
import app.media.ui.ScreenshotClickListener;
import app.media.ui.SeekForwardListener;
import app.media.ui.ToggleControlsListener;
import app.model.VideoFile;
import app.util.PrefsHelper;
import player.MainViews;

/**
 * The video player. The intent carries "Data" (the videos) and "position", or, with "type"
 * "lastplay", only "group": then the list is that folder's and playback starts at the video last
 * played in it. The views the listeners share are static, as is the player.
 */
public class VideoPlayActivity1 extends AppCompatActivity implements SurfaceHolder.Callback {
    /**
     * Static so the listener classes and static helpers reach it; each playVideo call assigns a
     * new instance.
     */
    public static MediaPlayer mediaPlayer;
    /**
     * Main-thread handler that reposts updateRunnable; created in onCreate, so the static helpers
     * need onCreate to have run first.
     */
    public static Handler handler;
    public static PlayerUpdateRunnable updateRunnable = new PlayerUpdateRunnable();
    /**
     * Kept apart from handler, so cancelling the hide timer never removes the progress updates.
     */
    public static Handler hideHandler;
    /**
     * A single static instance, so the tap handler and onHideControls cancel and repost the same
     * runnable.
     */
    public static Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            onHideControls();
        }
    };
    /**
     * Filled in onCreate, so these point to the views of the most recently created player screen.
     */
    public static View controlsPanel, extraControlsPanel, brightnessLayout, volumeLayout, seekLayout;
    public static TextView brightnessIndicator, volumeIndicator, seekIndicator;
    public static ResizeSurfaceView1 surfaceView;
    /**
     * The surface's own params object; MainViews gets the same reference, so an edit through
     * either one resizes the surface.
     */
    public static RelativeLayout.LayoutParams surfaceLayoutParams;
    public static Context appContext;
    public static SeekBar seekBar;
    public static ImageView playPauseButton;
    /** The showing player, whose time text updateProgress writes. */
    public static VideoPlayActivity1 player;

    /**
     * Milliseconds the controls stay visible after a tap shows them or after playback starts.
     */
    public int hideDelay = 3000;
    public String tag = "VideoPlayActivity1";
    public int aspectMode = 0;
    public ImageView aspectRatioButton;
    public GestureDetector gestureDetector;
    public ScaleGestureDetector scaleDetector;
    public float lastTouchX, lastTouchY;
    public int downX, downY;
    public int screenWidth;
    public boolean brightnessGestureEnabled = true, volumeGestureEnabled = true, seekGestureEnabled = true;
    /**
     * While false, taps on the video neither show nor hide the controls.
     */
    public boolean tapAllowed = true;
    public View gestureInfoView;
    public MediaMetadataRetriever retriever;
    public ArrayList<VideoFile> videoList;
    /**
     * Index into videoList of the video passed to playVideo; onPause uses it to build the key for
     * the saved position.
     */
    public int currentIndex;
    public Bitmap screenshot;
    public Dialog screenshotDialog;
    public String savedPath;
    public TextView currentTimeText;
    /** True while controlsLayout is hidden. */
    public boolean controlsHidden = false;
    public View controlsLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_play1);
        // Used for every preference read and write here, including from the prepared listener.
        appContext = getApplicationContext();
        // Lets the static updateProgress reach this instance's time text; a later player screen
        // replaces it.
        player = this;
        handler = new Handler(Looper.getMainLooper());
        hideHandler = new Handler(Looper.getMainLooper());

        // "0" (the box checked, and the default) lets the screen follow the sensor.
        if (PrefsHelper.getString(appContext, "AUTO_ROTATED1").equals("0")) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        } else {
            // Any other value fixes the screen at its current rotation.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
        }

        controlsLayout = findViewById(R.id.controls_layout);
        controlsPanel = findViewById(R.id.controls_panel);
        extraControlsPanel = findViewById(R.id.extra_controls_panel);
        brightnessLayout = findViewById(R.id.brightness_layout);
        brightnessIndicator = findViewById(R.id.brightness_indicator);
        volumeLayout = findViewById(R.id.volume_layout);
        volumeIndicator = findViewById(R.id.volume_indicator);
        seekLayout = findViewById(R.id.seek_layout);
        seekIndicator = findViewById(R.id.seek_indicator);
        gestureInfoView = findViewById(R.id.gesture_info);
        currentTimeText = findViewById(R.id.current_time);
        seekBar = findViewById(R.id.seek_bar);
        playPauseButton = findViewById(R.id.play_pause);
        aspectRatioButton = findViewById(R.id.aspect_ratio);
        surfaceView = findViewById(R.id.surface_view);
        // The cast requires the surface's parent to be a RelativeLayout; any other parent throws
        // here.
        surfaceLayoutParams = (RelativeLayout.LayoutParams) surfaceView.getLayoutParams();
        screenWidth = getResources().getDisplayMetrics().widthPixels;

        // Publishes the views that ResizeSurfaceView1's pinch handling uses; this must happen
        // before any pinch reaches the surface.
        MainViews.surfaceLayoutParams = surfaceLayoutParams;
        MainViews.videoContainer = findViewById(R.id.video_container);
        MainViews.controlsOverlay = seekLayout;
        MainViews.topOverlay = extraControlsPanel;
        MainViews.bottomOverlay = controlsPanel;
        MainViews.leftOverlay = brightnessLayout;
        MainViews.rightOverlay = volumeLayout;

        playPauseButton.setOnClickListener(new PlayPauseListener(this));
        findViewById(R.id.forward).setOnClickListener(new SeekForwardListener(this));
        aspectRatioButton.setOnClickListener(new AspectRatioClickListener(this));
        findViewById(R.id.screenshot).setOnClickListener(new ScreenshotClickListener(this));
        findViewById(R.id.lock).setOnClickListener(new ToggleControlsListener(this));
        controlsPanel.setOnTouchListener(new ControlsHideTouchListener(this));
        extraControlsPanel.setOnTouchListener(new ControlsHideTouchListener(this));
        MainViews.videoContainer.setOnTouchListener(new PlayerGestureTouchListener(this));

        // A tap on the video shows the controls, or hides them when shown.
        gestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (tapAllowed) {
                    // The bottom panel's visibility decides for both panels.
                    if (controlsPanel.getVisibility() == View.VISIBLE) {
                        onHideControls();
                    } else {
                        controlsPanel.setVisibility(View.VISIBLE);
                        extraControlsPanel.setVisibility(View.VISIBLE);
                        // Removing before reposting restarts the countdown instead of queueing a
                        // second hide.
                        hideHandler.removeCallbacks(hideRunnable);
                        hideHandler.postDelayed(hideRunnable, hideDelay);
                    }
                }
                // Consumes the tap even when tapAllowed is false.
                return true;
            }
        });
        // The listener is an inner class of the surface view, so scaling acts on that view
        // instance.
        scaleDetector = new ScaleGestureDetector(this, surfaceView.new ScaleListener());
        // surfaceCreated runs later on the main thread, after onCreate returns, so playVideo below
        // has already set mediaPlayer by then.
        surfaceView.getHolder().addCallback(this);

        // Unchecked cast; the result is null when the intent has no "Data".
        videoList = (ArrayList<VideoFile>) getIntent().getSerializableExtra("Data");
        currentIndex = getIntent().getIntExtra("position", 0);
        if ("lastplay".equals(getIntent().getStringExtra("type"))) {
            // In last-play mode the intent's list is replaced. "group" indexes
            // FolderHolder.folders, and parseInt throws if it is missing or not a number.
            videoList = FolderHolder.folders.get(Integer.parseInt(getIntent().getStringExtra("group"))).videos;
            // The folder name comes from the first video, so an empty folder throws here; with
            // nothing stored, the lookup gives "0".
            String lastPlayed = PrefsHelper.getLastPlayed(appContext, videoList.get(0).bucketName);
            // There is no break, so with duplicate names the last match wins: names a, b, a with
            // "a" stored give index 2. With no match, currentIndex keeps the intent's "position".
            for (int i = 0; i < videoList.size(); i++) {
                if (videoList.get(i).displayName.equals(lastPlayed)) {
                    currentIndex = i;
                }
            }
        }
        // Throws when currentIndex is outside the list, for example position 5 on a list of 3
        // videos.
        playVideo(videoList.get(currentIndex));
    }

    /**
     * Prepares the video and starts it, where it was left when SHOW_RESUME1 is 1. While
     * last_played is "1", it is stored as the last played video of its folder.
     */
    public void playVideo(final VideoFile video) {
        // A new player on each call. surfaceCreated attaches the display to whichever player the
        // field holds when the surface appears.
        mediaPlayer = new MediaPlayer();
        try {
            // An unreadable path closes the screen; IOException is the only failure caught here.
            mediaPlayer.setDataSource(video.path);
        } catch (IOException e) {
            finish();
            return;
        }
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // The position is read under the video's path, where onPause stores it; a path
                // never saved seeks to 0.
                if (PrefsHelper.getString(appContext, "SHOW_RESUME1").equals("1")) {
                    mp.seekTo(PrefsHelper.getInt(appContext, video.path));
                }
                mp.start();
                // Both run after start, so isPlaying is true: the button shows pause and
                // updateProgress schedules its next run.
                updatePlayState();
                updateProgress();
                hideHandler.postDelayed(hideRunnable, hideDelay);
            }
        });
        // Returns at once; starting playback happens later in onPrepared, on the main thread that
        // created the player.
        mediaPlayer.prepareAsync();
        // Recorded as soon as preparation is requested, not when playback begins.
        if (PrefsHelper.getString(appContext, "last_played").equals("1")) {
            // Two entries: last_bucket names the folder, and a key equal to the folder's name
            // holds the video's display name. LastPlayClickListener and last-play mode read these
            // back.
            PrefsHelper.putString(appContext, "last_bucket", video.bucketName);
            PrefsHelper.putString(appContext, video.bucketName, video.displayName);
        }
    }

    /**
     * Shows the position on the seek bar and in the time text, again every second while playing.
     */
    public static void updateProgress() {
        // Reads the static player, bar and handler, so onCreate and playVideo must have run.
        int position = mediaPlayer.getCurrentPosition();
        // Max is reset to the duration in ms on each call, so progress and max share units: 30 s
        // into a 120 s video gives 30000 of 120000.
        seekBar.setMax(mediaPlayer.getDuration());
        seekBar.setProgress(position);
        player.currentTimeText.setText(VideoAdapter.formatDuration(position));
        // Rescheduling stops once playback is paused or finished, so another call is needed to
        // restart the updates.
        if (mediaPlayer.isPlaying()) {
            handler.postDelayed(updateRunnable, 1000);
        }
    }

    /**
     * The button shows pause while the video plays, play otherwise.
     */
    public static void updatePlayState() {
        playPauseButton.setImageResource(mediaPlayer.isPlaying() ? R.drawable.pause : R.drawable.play);
    }

    public static void onHideControls() {
        // Drops the pending auto-hide, since hiding now makes it redundant and a tap could show
        // the controls again before it fires.
        hideHandler.removeCallbacks(hideRunnable);
        controlsPanel.setVisibility(View.GONE);
        extraControlsPanel.setVisibility(View.GONE);
    }

    public void increaseBrightness() {
        changeBrightness(10);
    }

    public void decreaseBrightness() {
        changeBrightness(-10);
    }

    /**
     * Moves the system screen brightness (0 to 255) and this window's brightness by step.
     */
    public void changeBrightness(int step) {
        // Starts from the current system brightness, or 128 when the setting is absent, and adds
        // step.
        int brightness = Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 128) + step;
        // Clamped to 0..255: from 250, a step of +10 gives 255.
        brightness = Math.max(0, Math.min(255, brightness));
        // Writing this system setting needs the permission to modify system settings; without it,
        // putInt throws SecurityException.
        Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, brightness);
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        // The window takes a fraction from 0 to 1: 128 becomes about 0.50.
        attributes.screenBrightness = brightness / 255f;
        getWindow().setAttributes(attributes);
        // Integer division truncates: 128 * 100 / 255 shows 50%.
        brightnessIndicator.setText(brightness * 100 / 255 + "%");
    }

    public void increaseVolume(float distance) {
        // One volume step per 10 px of drag, and at least one: 4 px gives 1, and 35 px gives 4
        // because Math.round(3.5) rounds up.
        changeVolume(Math.max(1, Math.round(distance / 10)));
    }

    public void decreaseVolume(float distance) {
        changeVolume(-Math.max(1, Math.round(distance / 10)));
    }

    /**
     * Moves the music stream's volume by step, within its range.
     */
    public void changeVolume(int step) {
        AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // Clamped to the music stream's range. Flag 0 sets the volume without showing the system
        // volume panel.
        int volume = Math.max(0, Math.min(max, audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) + step));
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
        volumeIndicator.setText(String.valueOf(volume));
    }

    public void seekForward(float distance) {
        // The int cast truncates after scaling: a 25.7 px drag becomes 2570 ms.
        seekBy((int) (distance * 100));
    }

    public void seekBackward(float distance) {
        seekBy(-(int) (distance * 100));
    }

    /**
     * Seeks by amount ms (100 ms per pixel dragged), within the video, and shows where.
     */
    public void seekBy(int amount) {
        // Clamped to 0..duration: at 5000 ms, an amount of -8000 seeks to 0.
        int position = Math.max(0, Math.min(mediaPlayer.getDuration(), mediaPlayer.getCurrentPosition() + amount));
        mediaPlayer.seekTo(position);
        seekIndicator.setText(VideoAdapter.formatDuration(position));
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The display can only be set once the surface exists, which is why it is attached here
        // rather than in playVideo.
        mediaPlayer.setDisplay(holder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    /**
     * Leaving a playing video pauses it and keeps its position for the resume setting.
     */
    @Override
    public void onPause() {
        super.onPause();
        // Only a playing video saves its position; a paused one keeps the last stored position.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            // Keyed by the path of the current video, the same key onPrepared seeks from.
            PrefsHelper.putInt(appContext, videoList.get(currentIndex).path, mediaPlayer.getCurrentPosition());
            mediaPlayer.pause();
            updatePlayState();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the pending runnables so neither fires after this screen is gone.
        handler.removeCallbacks(updateRunnable);
        hideHandler.removeCallbacks(hideRunnable);
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
    }
}
