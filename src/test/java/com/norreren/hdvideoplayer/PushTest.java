/*
 * Checks that a push payload given to NotificationExtenderExample becomes one posted notification
 * whose title and text come from the payload and whose content intent opens SplashActivity. The
 * helper push builds the payload, starts the service with it, waits for the shadow notification
 * manager to hold a notification and checks these shared fields. It then returns the notification
 * so each test can check the style. One test serves a generated PNG from a local HTTP server and
 * expects the big-picture style; the other sends no picture and expects big text.
 */
package com.norreren.hdvideoplayer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import com.norreren.hdvideoplayer.Splash.SplashActivity;
import com.norreren.hdvideoplayer.Splash.Notification.NotificationExtenderExample;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNotificationManager;

import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
    static final String LINK = "https://example.org/x";

    /** Without data (a push with no additional data), the link is null. */
    static Notification push(String bigPicture, JSONObject data) throws Exception {
        Application app = TestSupport.host();
        // The "i" value differs on each call because of nanoTime. In org.json, put with a null
        // value removes the key, so a null data leaves "a" out of custom.
        JSONObject custom = new JSONObject().put("i", "id-" + System.nanoTime()).put("a", data);
        // Custom is nested as a JSON string, not as an object; a null bigPicture likewise drops
        // the "bicon" key.
        String payload = new JSONObject().put("title", "Hello").put("alert", "New videos")
                .put("custom", custom.toString())
                .put("bicon", bigPicture).toString();
        // Flags 0 and start id 1 run one onStartCommand with the payload extra.
        Robolectric.buildService(NotificationExtenderExample.class,
                new Intent(app, NotificationExtenderExample.class).putExtra("json_payload", payload)).create().startCommand(0, 1);
        ShadowNotificationManager nm = shadowOf((NotificationManager) app.getSystemService(NotificationManager.class));
        // The wait returns after 10 seconds even if nothing was posted, so the count is still
        // asserted.
        TestSupport.idleUntil(() -> nm.size() > 0);
        assertEquals(1, nm.size());
        Notification n = nm.getAllNotifications().get(0);
        assertEquals("Hello", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("New videos", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The saved intent is the one wrapped inside the notification's PendingIntent.
        Intent open = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(SplashActivity.class.getName(), open.getComponent().getClassName());
        // With data, the "NotiUrl" extra must equal LINK (both tests that pass data include
        // "external_link"); without data it must be absent.
        assertEquals(data == null ? null : LINK, open.getStringExtra("NotiUrl"));
        return n;
    }

    @Test
    public void bigPictureFromUrl() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // Image type 1 is BufferedImage.TYPE_INT_RGB, giving an 8x8 PNG written to memory.
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(8, 8, 1), "png", png);
        // Port 0 lets the system pick a free port, read back below through getAddress().getPort().
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/p.png", ex -> {
            // The declared length equals the PNG byte count, so the client reads exactly that
            // body.
            ex.sendResponseHeaders(200, png.size());
            ex.getResponseBody().write(png.toByteArray());
            ex.close();
        });
        server.start();
        try {
            Notification n = push("http://127.0.0.1:" + server.getAddress().getPort() + "/p.png",
                    new JSONObject().put("external_link", LINK).put("type", "t"));
            assertEquals(Notification.BigPictureStyle.class.getName(), n.extras.getString(Notification.EXTRA_TEMPLATE));
            assertNotNull(n.extras.getParcelable(Notification.EXTRA_PICTURE));
        } finally {
            // The server is stopped in finally so its listener ends even when an assertion fails.
            server.stop(0);
        }
    }

    /**
     * Null for both arguments sends a payload with neither "bicon" nor "a".
     */
    @Test
    public void noPictureFallsBackToBigText() throws Exception {
        Notification n = push(null, null);
        assertEquals(Notification.BigTextStyle.class.getName(), n.extras.getString(Notification.EXTRA_TEMPLATE));
        assertEquals("New videos", n.extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString());
    }
}
