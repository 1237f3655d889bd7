/*
 * A menu screen with a small native ad and three image buttons. The buttons open MainActivity1,
 * SettingActivity11 and MyCreationActivity, and the back icon closes the screen. The settings and
 * creation buttons start their screen and then ask AdManager for an interstitial. The start button
 * shows no ad.
 */
package com.norreren.hdvideoplayer.Splash;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.norreren.hdvideoplayer.R;
import com.norreren.hdvideoplayer.Ui.Activityes1.MainActivity1;
import com.norreren.hdvideoplayer.Ui.Activityes1.MyCreationActivity;
import com.norreren.hdvideoplayer.Ui.Activityes1.SettingActivity11;

import androidx.appcompat.app.AppCompatActivity;

import app.ads.AdManager;

public class Main2Activity extends AppCompatActivity {
    public Activity activity;
    public ImageView startButton;
    public ImageView settingButton;
    public ImageView creationButton;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main2);


        // Keeps a reference to this activity for the AdManager calls in the click listeners below.
        activity = this;

        startButton = findViewById(R.id.start);
        settingButton = findViewById(R.id.setting);
        creationButton = findViewById(R.id.creation);

        AdManager.getInstance(this).showNativeAd((ViewGroup) findViewById(R.id.small_native_container), AdManager.smallNativeType, "");

        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Opens the main screen with no interstitial.
                Intent intent = new Intent(Main2Activity.this, MainActivity1.class);
                startActivity(intent);
            }
        });

        settingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The target screen is started before the interstitial is requested. The empty
                // onComplete means nothing depends on the ad finishing.
                startActivity(new Intent(Main2Activity.this, SettingActivity11.class));
                AdManager.getInstance(Main2Activity.this.activity).showInterstitial(Main2Activity.this.activity, new AdManager.AdCallback() {
                    @Override
                    public void onComplete() {

                    }
                });
            }
        });

        creationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                startActivity(new Intent(Main2Activity.this, MyCreationActivity.class));
                AdManager.getInstance(Main2Activity.this.activity).showInterstitial(Main2Activity.this.activity, new AdManager.AdCallback() {
                    @Override
                    public void onComplete() {

                    }
                });
            }
        });


    }

}
