/*
 * Replaces OneSignal's default display of each incoming push with a notification built here.
 * onNotificationProcessing copies the payload's title, body, big picture URL and the
 * "external_link" and "type" extras into instance fields, so every push overwrites the previous
 * values. It then builds an intent to SplashActivity that carries those extras, makes sure the
 * high-importance channel exists on Android O and later, downloads the picture on the calling
 * thread and posts the result under a random id. Returning true tells the OneSignal service not to
 * show its own notification for the push.
 */
package com.norreren.hdvideoplayer.Splash.Notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.norreren.hdvideoplayer.R;
import com.norreren.hdvideoplayer.Splash.SplashActivity;

import com.onesignal.NotificationExtenderService;
import com.onesignal.OSNotificationPayload;
import com.onesignal.OSNotificationReceivedResult;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Random;

public class NotificationExtenderExample extends NotificationExtenderService {

    public NotificationManager notificationManager;
    /**
     * Used both to create the channel and to tag the builder, so the two always refer to the same
     * channel.
     */
    public String channelId = "status_app";
    public String externalLink, title, message, bigPictureUrl;
    public String type = "";


    @Override
    public boolean onNotificationProcessing(OSNotificationReceivedResult receivedResult) {
        // Build and show a custom notification from the received payload.
        OSNotificationPayload payload = receivedResult.payload;

        title = payload.title;
        message = payload.body;
        bigPictureUrl = payload.bigPicture;
        // Each key is read in its own try, so a missing "external_link" still lets "type" be read.
        // A key that fails to read sets its field to null, so no value of an earlier push stays.
        try {
            externalLink = receivedResult.payload.additionalData.getString("external_link");
        } catch (Exception e) {
            externalLink = null;
            e.printStackTrace();
        }

        try {
            type = receivedResult.payload.additionalData.getString("type");
        } catch (Exception e) {
            type = null;
            e.printStackTrace();
        }

        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        Bitmap bitmap = null;
        Intent intent = new Intent(getBaseContext(), SplashActivity.class);
        // The link extra is added even when it is null, while the type extra below is only added
        // when a value was read.
        intent.putExtra("NotiUrl", externalLink);

        if (type != null) {
            intent.putExtra("NotiType", type);
        }
        // Channels exist only from API 26, so on older versions the channel id set on the builder
        // has no effect.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            CharSequence name = getResources().getString(R.string.app_name);
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel mChannel = new NotificationChannel(channelId, name, importance);
            notificationManager.createNotificationChannel(mChannel);
        }

        // nextInt(8999) + 1000 gives a request code from 1000 to 9998, so consecutive pushes
        // usually get separate PendingIntents. With FLAG_UPDATE_CURRENT, a later push that happens
        // to draw the same code overwrites the extras of the earlier one.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, new Random().nextInt(8999) + 1000,
                intent, PendingIntent.FLAG_UPDATE_CURRENT);
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        // The builder starts with no channel, and setChannelId below supplies it.
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, (String) null);
        notificationBuilder.setAutoCancel(true);
        notificationBuilder.setSound(defaultSoundUri);
        notificationBuilder.setChannelId(channelId);
        notificationBuilder.setContentTitle(title);
        notificationBuilder.setContentText(message);
        notificationBuilder.setSmallIcon(R.mipmap.ic_launcher);

        notificationBuilder.setLights(Color.RED, 800, 800);

        // Download the big picture shown in the expanded notification.
        URL url = null;
        try {
            // A null URL makes the constructor throw, so the catch below logs it and bitmap stays
            // null. A failed download or undecodable data also leaves bitmap null.
            url = new URL(bigPictureUrl);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            bitmap = BitmapFactory.decodeStream(input);
            input.close();
            connection.disconnect();
        } catch (Exception e) {
            Log.e("Notification", "getBitmapFromURL: ", e);
        }

        // Uses the picture style only when a URL was given and the image decoded. Otherwise the
        // full message is shown as expandable text.
        if (bigPictureUrl != null && !bigPictureUrl.isEmpty() && bitmap != null) {
            NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle();
            bigPictureStyle.setSummaryText(message);
            bigPictureStyle.bigPicture(bitmap);
            notificationBuilder.setStyle(bigPictureStyle);
            notificationBuilder.setLargeIcon(bitmap);
        } else {
            NotificationCompat.BigTextStyle fullText = new NotificationCompat.BigTextStyle();
            fullText.bigText(message);
            notificationBuilder.setStyle(fullText);
        }

        // The id comes from the same 1000 to 9998 range, so each push normally adds a notification
        // rather than replacing one. Two pushes that draw the same id share a single slot.
        int notificationID = new Random().nextInt(8999) + 1000;
        notificationBuilder.setContentIntent(pendingIntent);
        notificationManager.notify(notificationID, notificationBuilder.build());

        return true;
    }

}
