/*
 * Shows the thank-you layout, then 1.5 seconds later on the main thread calls finishAffinity,
 * which finishes this activity and all those below it in the task with the same affinity.
 */
package com.norreren.hdvideoplayer.Splash;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.norreren.hdvideoplayer.R;

/**
 * Thanks the user, then closes the app.
 */
public class ThankYouActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_thank_you);
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                finishAffinity();
            }
        }, 1500);
    }
}
