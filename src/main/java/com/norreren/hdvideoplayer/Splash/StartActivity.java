/*
 * Shows the start layout. Its start button opens Main2Activity on top of this screen, and back
 * replaces this screen with BackActivity instead of closing the app.
 */
package com.norreren.hdvideoplayer.Splash;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.norreren.hdvideoplayer.R;

/**
 * The first real screen. Start opens the menu; back opens the exit screen.
 */
public class StartActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        findViewById(R.id.btn_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(StartActivity.this, Main2Activity.class));
            }
        });
    }

    @Override
    public void onBackPressed() {
        // super is not called, so back never closes this screen directly.
        startActivity(new Intent(this, BackActivity.class));
        // Finishing removes this screen from the task, so leaving BackActivity does not return
        // here.
        finish();
    }
}
