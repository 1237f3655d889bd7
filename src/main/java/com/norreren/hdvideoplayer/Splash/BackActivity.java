/*
 * An exit screen. It shows a full-screen grid of app entries from AdManager and loads a native ad
 * into its container. Pressing back opens a dialog with five rating images and yes/no buttons.
 * Tapping the nth image fills images 1 to n and clears the rest. Taps on 3, 4 or 5 also open the
 * app's store listing. Yes opens ThankYouActivity and asks AdManager for an interstitial. No
 * returns to StartActivity and closes this screen.
 */
package com.norreren.hdvideoplayer.Splash;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.norreren.hdvideoplayer.R;

import java.util.List;

import app.ads.AdManager;
import ads.AppInfo;

import nativead.NativeAdLoader;

import adapter.AppGridAdapter;

import listener.AppItemClickListener;

import listener.SetAdapterRunnable;

public class BackActivity extends Activity {
    public GridView appGrid;
    public Activity activity;


    /**
     * TargetApi only silences lint for API-level checks. It adds no runtime version guard.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_back);
        // Fullscreen hides the status bar for this window.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        activity = this;

        appGrid = findViewById(R.id.gvAppList);

        // The same list backs both the adapter and the click listener, so a grid position maps to
        // the same entry in both. Keep them sharing one list.
        List<AppInfo> apps = AdManager.getInstance(activity).getAppList();

        AppGridAdapter adapter = new AppGridAdapter(activity, apps);

        // onCreate already runs on the UI thread, so runOnUiThread runs the runnable at once, not
        // later.
        runOnUiThread(new SetAdapterRunnable(this, adapter));
        appGrid.setOnItemClickListener(new AppItemClickListener(this, apps));

        NativeAdLoader nativeAdLoader = new NativeAdLoader(this, (ViewGroup) findViewById(R.id.native_container));
    }

    /**
     * Does not call super, so back never closes this activity directly. Leaving goes through the
     * dialog's buttons.
     */
    @Override
    public void onBackPressed() {
        final Dialog dialog = new Dialog(this, R.style.MyDialog);
        // A tap outside the dialog cancels it and leaves this activity open.
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(R.layout.backdlg);
        // The animation style is set on the window attributes before show, so it applies when the
        // dialog appears.
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        ImageView yesdialog = dialog.findViewById(R.id.btn_yes);
        ImageView nodialog = dialog.findViewById(R.id.btn_no);
        ImageView smile1 = dialog.findViewById(R.id.smile_1);
        ImageView smile2 = dialog.findViewById(R.id.smile_2);
        ImageView smile3 = dialog.findViewById(R.id.smile_3);
        ImageView smile4 = dialog.findViewById(R.id.smile_4);
        ImageView smile5 = dialog.findViewById(R.id.smile_5);
        // One star fills only the first image and reverts the other four. Ratings of one or two
        // change images only and open nothing.
        smile1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                smile1.setImageDrawable(getResources().getDrawable(R.drawable.star1));
                smile2.setImageDrawable(getResources().getDrawable(R.drawable.rate1));
                smile3.setImageDrawable(getResources().getDrawable(R.drawable.rate1));
                smile4.setImageDrawable(getResources().getDrawable(R.drawable.rate1));
                smile5.setImageDrawable(getResources().getDrawable(R.drawable.rate1));

            }
        });

        smile2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                smile2.setImageDrawable(getResources().getDrawable(R.drawable.star1));
                smile1.setImageDrawable(getResources().getDrawable(R.drawable.star1));
                smile3.setImageDrawable(getResources().getDrawable(R.drawable.rate1));
                smile4.setImageDrawable(getResources().getDrawable(R.drawable.rate1));
                smile5.setImageDrawable(getResources().getDrawable(R.drawable.rate1));


            }
        });

        // Three stars fill images 1 to 3 and then send the user to the store.
        smile3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                smile3.setImageDrawable(getResources().getDrawable(R.drawable.star1));
                smile1.setImageDrawable(getResources().getDrawable(R.drawable.star1));
                smile2.setImageDrawable(getResources().getDrawable(R.drawable.star1));
                smile4.setImageDrawable(getResources().getDrawable(R.drawable.rate1));

                smile5.setImageDrawable(getResources().getDrawable(R.drawable.rate1));

                Uri uri = Uri.parse("market://details?id=" + getPackageName());
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                // With no app to handle market: URIs, startActivity throws
                // ActivityNotFoundException and a toast is shown instead.
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException ex) {
                    // here to take action if play store is not installed , for example you can display error or open your web browser
                    Toast.makeText(BackActivity.this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                }
            }


        });

        smile4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                smile4.setImageDrawable(getResources().getDrawable(R.drawable.star1));
                smile1.setImageDrawable(getResources().getDrawable(R.drawable.star1));
                smile2.setImageDrawable(getResources().getDrawable(R.drawable.star1));
                smile3.setImageDrawable(getResources().getDrawable(R.drawable.star1));

                smile5.setImageDrawable(getResources().getDrawable(R.drawable.rate1));

                Uri uri = Uri.parse("market://details?id=" + getPackageName());

                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException ex) {
                    // here to take action if play store is not installed , for example you can display error or open your web browser
                    Toast.makeText(BackActivity.this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                }
            }
        });

        // Five stars fill every image before opening the store listing.
        smile5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                smile5.setImageDrawable(getResources().getDrawable(R.drawable.star1));
                smile1.setImageDrawable(getResources().getDrawable(R.drawable.star1));
                smile2.setImageDrawable(getResources().getDrawable(R.drawable.star1));
                smile4.setImageDrawable(getResources().getDrawable(R.drawable.star1));
                smile3.setImageDrawable(getResources().getDrawable(R.drawable.star1));

                Uri uri = Uri.parse("market://details?id=" + getPackageName());

                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException ex) {
                    // here to take action if play store is not installed , for example you can display error or open your web browser
                    Toast.makeText(BackActivity.this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                }
            }
        });

        // ThankYouActivity is started first and the interstitial is requested after it. The empty
        // onComplete means nothing waits on the ad, and this activity is not finished here.
        yesdialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                startActivity(new Intent(BackActivity.this, ThankYouActivity.class));
                AdManager.getInstance(BackActivity.this.activity).showInterstitial(BackActivity.this.activity, new AdManager.AdCallback() {
                    @Override
                    public void onComplete() {

                    }
                });
            }
        });
        // finish removes this screen from the back stack after StartActivity is launched.
        nodialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                Intent intent = new Intent(BackActivity.this, StartActivity.class);
                startActivity(intent);
                finish();
            }
        });

        dialog.show();
    }

}
