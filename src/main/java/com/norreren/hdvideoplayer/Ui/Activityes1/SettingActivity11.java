/*
 * Settings screen with two on/off options and a resume choice, all stored as strings through
 * PrefsHelper. onCreate sets the checkboxes from the stored values and attaches listeners. Tapping
 * a checkbox or its row flips the same key, and each listener derives the new state from the
 * stored string, not from the checkbox. "last_played" uses "1" for checked, while "AUTO_ROTATED1"
 * is inverted, with "0" meaning checked. The resume dialog stores the index of the chosen item
 * under "SHOW_RESUME1".
 */
package com.norreren.hdvideoplayer.Ui.Activityes1;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import com.norreren.hdvideoplayer.R;

import androidx.appcompat.app.AppCompatActivity;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import app.ads.AdManager;
import app.util.PrefsHelper;

public class SettingActivity11 extends AppCompatActivity {

    public CheckBox lastPlayCheckBox, autoRotateCheckBox;
    public RelativeLayout lastPlayLayout, autoRotateLayout, resumeLayout;

    @Override
    public void onBackPressed() {
        Log.d("TAG", "onBackPressed: false");
        Intent data = new Intent();
        data.putExtra("a", false);
        setResult(RESULT_OK, data);

        getOnBackPressedDispatcher().onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);

        //back
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        AdManager.getInstance(this).showNative((ViewGroup) findViewById(R.id.native_container), AdManager.NATIVE_AD_ID, "");

        this.lastPlayLayout = (RelativeLayout) findViewById(R.id.last_play);
        this.autoRotateLayout = (RelativeLayout) findViewById(R.id.folder_layout);
        this.lastPlayCheckBox = (CheckBox) findViewById(R.id.last_check);
        this.autoRotateCheckBox = (CheckBox) findViewById(R.id.check_folders);
        this.resumeLayout = (RelativeLayout) findViewById(R.id.resume_layout);


        // Any stored value other than "0" shows the box as checked.
        if (PrefsHelper.getString(getApplicationContext(), "last_played").equals("0"))
            this.lastPlayCheckBox.setChecked(false);
        else
            this.lastPlayCheckBox.setChecked(true);


        // Inverted mapping: a stored "0" means checked, and anything else means unchecked.
        if (PrefsHelper.getString(getApplicationContext(), "AUTO_ROTATED1").equals("0"))
            this.autoRotateCheckBox.setChecked(true);
        else
            this.autoRotateCheckBox.setChecked(false);


        this.lastPlayCheckBox.setOnClickListener(new SettingActivity11.LastPlayCheckListener());
        this.lastPlayLayout.setOnClickListener(new SettingActivity11.LastPlayRowListener());
        this.autoRotateCheckBox.setOnClickListener(new SettingActivity11.AutoRotateListener());
        this.autoRotateLayout.setOnClickListener(new SettingActivity11.AutoRotateRowListener());
        this.resumeLayout.setOnClickListener(new SettingActivity11.ResumeClickListener());
    }



    public class ResumeClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            MaterialDialog.Builder builder = new MaterialDialog.Builder(SettingActivity11.this);
            builder.title("Resume");
            builder.items(R.array.resume);
            builder.onNegative(new ResumeDismissListener());
            // The stored value is preselected as a list index, so it must be a decimal number, or
            // parseInt throws.
            builder.itemsCallbackSingleChoice(Integer.parseInt(PrefsHelper.getString(SettingActivity11.this.getApplicationContext(), "SHOW_RESUME1")), new ResumeSelectListener());
            builder.show();
        }

        public class ResumeDismissListener implements MaterialDialog.SingleButtonCallback {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction action) {
                dialog.dismiss();
            }
        }

        public class ResumeSelectListener implements MaterialDialog.ListCallbackSingleChoice {
            @Override
            public boolean onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                PrefsHelper.putString(SettingActivity11.this.getApplicationContext(), "SHOW_RESUME1", String.valueOf(which));
                return true;
            }
        }
    }

    /**
     * Behaves the same as AutoRotateListener. Because the new state is computed from the stored
     * string, the toggle the checkbox already did on its own tap is overwritten, and the box
     * always ends up matching the stored value.
     */
    public class AutoRotateRowListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // A stored "1" (unchecked) becomes "0" and checked. Any other value, including one
            // never set, becomes "1" and unchecked.
            if (PrefsHelper.getString(SettingActivity11.this.getApplicationContext(), "AUTO_ROTATED1").equals("1")) {
                SettingActivity11.this.autoRotateCheckBox.setChecked(true);
                PrefsHelper.putString(SettingActivity11.this.getApplicationContext(), "AUTO_ROTATED1", "0");
                return;
            }
            SettingActivity11.this.autoRotateCheckBox.setChecked(false);
            PrefsHelper.putString(SettingActivity11.this.getApplicationContext(), "AUTO_ROTATED1", "1");
        }
    }

    public class AutoRotateListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (PrefsHelper.getString(SettingActivity11.this.getApplicationContext(), "AUTO_ROTATED1").equals("1")) {
                SettingActivity11.this.autoRotateCheckBox.setChecked(true);
                PrefsHelper.putString(SettingActivity11.this.getApplicationContext(), "AUTO_ROTATED1", "0");
                return;
            }
            SettingActivity11.this.autoRotateCheckBox.setChecked(false);
            PrefsHelper.putString(SettingActivity11.this.getApplicationContext(), "AUTO_ROTATED1", "1");
        }
    }

    /**
     * Behaves the same as LastPlayCheckListener, so tapping the row or the box gives the same
     * flip.
     */
    public class LastPlayRowListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (PrefsHelper.getString(SettingActivity11.this.getApplicationContext(), "last_played").equals("1")) {
                SettingActivity11.this.lastPlayCheckBox.setChecked(false);
                PrefsHelper.putString(SettingActivity11.this.getApplicationContext(), "last_played", "0");
                return;
            }
            SettingActivity11.this.lastPlayCheckBox.setChecked(true);
            PrefsHelper.putString(SettingActivity11.this.getApplicationContext(), "last_played", "1");
        }
    }

    public class LastPlayCheckListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // A stored "1" becomes "0" and unchecked. Anything else becomes "1" and checked.
            if (PrefsHelper.getString(SettingActivity11.this.getApplicationContext(), "last_played").equals("1")) {
                SettingActivity11.this.lastPlayCheckBox.setChecked(false);
                PrefsHelper.putString(SettingActivity11.this.getApplicationContext(), "last_played", "0");
                return;
            }
            SettingActivity11.this.lastPlayCheckBox.setChecked(true);
            PrefsHelper.putString(SettingActivity11.this.getApplicationContext(), "last_played", "1");
        }
    }
}
