/*
 * The loop builds each screen from the intent the previous one started, idles it, and repeats
 * until a screen starts nothing or starts an intent with no component. The last screen built is
 * the one reported and drawn.
 */
package com.norreren.hdvideoplayer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import com.norreren.hdvideoplayer.Splash.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * Starts the app under Robolectric, its host here: registers the MediaStore stand-in, grants the
 * runtime permissions, copies -Dstart.storage (a folder) into the emulated storage, starts the
 * launcher (or -Dstart.activity), follows the screens it starts, prints which one shows and saves
 * its window as target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Application app = TestSupport.host();
        // An empty property, which is the default, skips the copy.
        String storage = System.getProperty("start.storage", "");
        if (!storage.isEmpty()) {
            Path from = new File(storage).toPath();
            Path to = Environment.getExternalStorageDirectory().toPath();
            // Files.walk returns a stream that holds open directories, hence try-with-resources.
            try (var files = Files.walk(from)) {
                // The method reference is cast to Iterable so the stream can drive a for-each
                // loop.
                for (Path p : (Iterable<Path>) files::iterator) {
                    if (Files.isRegularFile(p)) {
                        // Each file keeps its path relative to the source folder, and missing
                        // parent folders are created first.
                        Files.createDirectories(to.resolve(from.relativize(p)).getParent());
                        // Without REPLACE_EXISTING, Files.copy throws if the target file already
                        // exists.
                        Files.copy(p, to.resolve(from.relativize(p)));
                    }
                }
            }
        }
        String first = System.getProperty("start.activity", SplashActivity.class.getName());
        Intent intent = new Intent(app, Class.forName(first));
        Activity shown = null;
        // An implicit intent, such as a VIEW of a link, has no component and ends the loop.
        while (intent != null && intent.getComponent() != null) {
            shown = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
            // Twenty rounds of idle plus 50 ms sleep give roughly one second for looper tasks and
            // background threads.
            for (int i = 0; i < 20; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(50);
            }
            intent = shadowOf(app).getNextStartedActivity();
        }
        System.out.println("Showing: " + shown.getClass().getName());
        View root = shown.getWindow().getDecorView();
        // Width and height come from the decor view's layout after setup; Bitmap.createBitmap
        // rejects a zero size.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, so a "target" folder must exist there.
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
