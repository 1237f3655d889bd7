/*
 * Drives the screens around launch and exit through Robolectric. The tests cover the
 * splash-to-menu path, the splash opening a notification link, the exit screen's no and yes
 * buttons, the rating stars and the grid of promoted apps. Started activities are read back with
 * next(), which turns explicit intents into class names and implicit ones into "action data".
 * Tests that need an intent to fail turn on checkActivities, so an intent nothing resolves is not
 * recorded. store then registers a fake store activity to make the market link resolvable again.
 */
package com.norreren.hdvideoplayer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.content.pm.*;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.*;

import com.norreren.hdvideoplayer.Splash.*;
import com.norreren.hdvideoplayer.Ui.Activityes1.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.*;

import java.io.File;
import java.time.Duration;
import java.util.*;

import ads.AppInfo;
import app.ads.AdManager;

@RunWith(RobolectricTestRunner.class)
public class StartFlowTest {
    /**
     * MARKET uses the same "action data" shape that next() builds for implicit intents, followed
     * by a package name.
     */
    static final String NO_PLAY = "You don't have Google Play installed", MARKET = Intent.ACTION_VIEW + " market://details?id=";
    /**
     * Star n is STARS[n - 1].
     */
    static final int[] STARS = {R.id.smile_1, R.id.smile_2, R.id.smile_3, R.id.smile_4, R.id.smile_5};

    static Intent splash(Application app, String url) {
        Intent i = new Intent(app, SplashActivity.class);
        // A null url leaves the "NotiUrl" extra out entirely.
        return url == null ? i : i.putExtra("NotiUrl", url);
    }

    static String next() {
        Intent i = TestSupport.nextStarted();
        // It returns null once no started activity is left.
        return i == null ? null : i.getComponent() != null ? i.getComponent().getClassName() : i.getAction() + " " + i.getDataString();
    }

    @Test
    public void launcherStartAndMenu() {
        Application app = TestSupport.host();
        // The splash finishes itself during setup, having already started the next screen.
        assertTrue(Robolectric.buildActivity(SplashActivity.class, splash(app, null)).setup().get().isFinishing());
        // Each start call checks that the intent names the expected class before building the
        // activity.
        StartActivity s = TestSupport.start(TestSupport.nextStarted(), StartActivity.class);
        s.findViewById(R.id.btn_start).performClick();
        Main2Activity m = TestSupport.start(TestSupport.nextStarted(), Main2Activity.class);
        m.findViewById(R.id.start).performClick();
        TestSupport.start(TestSupport.nextStarted(), MainActivity1.class);
        // The same Main2Activity instance serves all three buttons, each starting its own screen.
        m.findViewById(R.id.setting).performClick();
        TestSupport.start(TestSupport.nextStarted(), SettingActivity11.class);
        m.findViewById(R.id.creation).performClick();
        TestSupport.start(TestSupport.nextStarted(), MyCreationActivity.class);
    }

    @Test
    public void splashOpensNotificationLinkFirst() {
        Application app = TestSupport.host();
        Robolectric.buildActivity(SplashActivity.class, splash(app, "https://example.org/x")).setup();
        assertEquals(StartActivity.class.getName(), next()); // most recent first
        // The link's VIEW intent was started before StartActivity, so it comes second here.
        assertEquals(Intent.ACTION_VIEW + " https://example.org/x", next());
        // Both an empty and a missing link start only StartActivity.
        for (String url : new String[]{"", null}) {
            Robolectric.buildActivity(SplashActivity.class, splash(app, url)).setup();
            assertEquals(StartActivity.class.getName(), next());
            assertNull(next());
        }
        // a link nothing can open is skipped, the start screen still follows
        shadowOf(app).checkActivities(true);
        // With checkActivities on, starting an intent that no activity resolves throws, so the
        // link does not start.
        Robolectric.buildActivity(SplashActivity.class, splash(app, "https://example.org/x")).setup();
        // Only StartActivity is recorded, which shows the splash goes on after the failed link.
        assertEquals(StartActivity.class.getName(), next());
    }

    @Test
    public void exitScreenNoAndYes() {
        TestSupport.host();
        StartActivity s = Robolectric.buildActivity(StartActivity.class).setup().get();
        // Back on StartActivity finishes it and starts BackActivity.
        s.onBackPressed();
        assertTrue(s.isFinishing());
        BackActivity b = TestSupport.start(TestSupport.nextStarted(), BackActivity.class);
        b.onBackPressed();
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        // "No" closes the dialog, finishes BackActivity and starts StartActivity again.
        d.findViewById(R.id.btn_no).performClick();
        assertFalse(d.isShowing());
        assertTrue(b.isFinishing());
        s = TestSupport.start(TestSupport.nextStarted(), StartActivity.class);
        s.onBackPressed();
        b = TestSupport.start(TestSupport.nextStarted(), BackActivity.class);
        b.onBackPressed();
        // "Yes" starts ThankYouActivity.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
        ThankYouActivity t = TestSupport.start(TestSupport.nextStarted(), ThankYouActivity.class);
        assertFalse(t.isFinishing());
        // ThankYouActivity is still open right after setup and finishes once 2 seconds of looper
        // time have passed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(t.isFinishing());
    }

    /**
     * After tapping star n, stars 1 to n must show star1 and the rest rate1. Three or more stars
     * must open this app's market page; fewer must open nothing.
     */
    static void tap(Dialog d, int n) {
        d.findViewById(STARS[n - 1]).performClick();
        for (int i = 0; i < 5; i++) {
            ImageView star = d.findViewById(STARS[i]);
            assertEquals("star " + (i + 1) + " after tapping " + n, i < n ? R.drawable.star1 : R.drawable.rate1,
                    shadowOf(star.getDrawable()).getCreatedFromResId());
        }
        assertEquals(n < 3 ? null : MARKET + "com.norreren.hdvideoplayer", next());
    }

    @Test
    public void ratingStarsAndStore() {
        Application app = TestSupport.host();
        BackActivity b = Robolectric.buildActivity(BackActivity.class).setup().get();
        // Each round opens a new dialog and taps n, 5, then n again, so the drawables are checked
        // both going up and going down.
        for (int n = 1; n <= 5; n++) {
            b.onBackPressed();
            Dialog d = ShadowDialog.getLatestDialog();
            tap(d, n); // from all rate1
            tap(d, 5);
            tap(d, n); // from all star1
        }
        Dialog d = ShadowDialog.getLatestDialog();
        // From here on, no activity resolves the market link.
        shadowOf(app).checkActivities(true);
        for (int n = 3; n <= 5; n++) {
            d.findViewById(STARS[n - 1]).performClick();
            assertNull(next());
            // With no store present, the tap starts nothing and shows the "no Google Play" toast.
            assertEquals(NO_PLAY, ShadowToast.getTextOfLatestToast());
        }
        // Exactly three toasts in total means the earlier taps, while the link resolved, showed
        // none.
        assertEquals(3, ShadowToast.shownToastCount());
        store(app, "com.norreren.hdvideoplayer");
        // STARS[3] is the fourth star, which is enough to open the store.
        d.findViewById(STARS[3]).performClick();
        assertEquals(MARKET + "com.norreren.hdvideoplayer", next());
    }

    /**
     * Registers a fake store activity for this package's exact market intent, so the
     * checkActivities check passes.
     */
    static void store(Application app, String pkg) {
        ResolveInfo ri = new ResolveInfo();
        ri.activityInfo = new ActivityInfo();
        ri.activityInfo.packageName = "com.android.vending";
        ri.activityInfo.name = "Store";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pkg)), ri);
    }

    @Test
    public void appGridShowsAppsAndOpensTheirStorePages() throws Exception {
        Application app = TestSupport.host();
        List<AppInfo> apps = new ArrayList<>();
        // Each app gets an 8x8 PNG saved in the files folder, with its path used as the icon.
        for (int i = 0; i < 2; i++) {
            AppInfo a = new AppInfo();
            a.name = "App " + i;
            a.packageName = "org.example.app" + i;
            File f = new File(app.getFilesDir(), "icon" + i + ".png");
            javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(8, 8, 1), "png", f);
            a.icon = f.getPath();
            apps.add(a);
        }
        // host() has just cleared AdManager.instance, so this list belongs to a new instance that
        // BackActivity then reads.
        AdManager.getInstance(app).setAppList(apps);
        BackActivity b = Robolectric.buildActivity(BackActivity.class).setup().get();
        GridView g = b.findViewById(R.id.gvAppList);
        // The GridView creates its cells only after it has been measured and laid out.
        TestSupport.layout(g);
        assertEquals(2, g.getChildCount());
        for (int i = 0; i < 2; i++) {
            View cell = g.getChildAt(i);
            assertEquals("App " + i, TestSupport.text(cell, R.id.app_name));
            ImageView icon = cell.findViewById(R.id.app_icon);
            // Icons load in the background, so each one is waited for.
            TestSupport.idleUntil(() -> icon.getDrawable() != null);
            assertNotNull(icon.getDrawable());
        }
        // Clicking position 1 opens the market page of the second app, org.example.app1.
        g.performItemClick(g.getChildAt(1), 1, 1);
        assertEquals(MARKET + "org.example.app1", next());
        shadowOf(app).checkActivities(true);
        g.performItemClick(g.getChildAt(0), 0, 0);
        // Once the link no longer resolves, nothing starts and the toast is shown instead.
        assertNull(next());
        assertEquals(NO_PLAY, ShadowToast.getTextOfLatestToast());
        store(app, "org.example.app0");
        g.performItemClick(g.getChildAt(0), 0, 0);
        // After store registers org.example.app0, the same click opens its market page.
        assertEquals(MARKET + "org.example.app0", next());
    }
}
