package com.norreren.hdvideoplayer.Splash;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

/**
 * The launcher. A push notification opens it with "NotiUrl" and "NotiType": a non-empty link is
 * opened first. Then the start screen follows.
 */
public class SplashActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String url = getIntent().getStringExtra("NotiUrl");
        if (url != null && !url.isEmpty()) {
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } catch (ActivityNotFoundException ignored) {
            }
        }
        startActivity(new Intent(this, StartActivity.class));
        finish();
    }
}
