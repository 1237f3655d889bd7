/*
 * Opens the system screen where the user can let this app modify system settings. The screen is
 * addressed by a package: URI built from the activity's package name.
 */
package app.media.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

public class WriteSettingsDialogListener implements DialogInterface.OnClickListener {
    public final Activity activity;

    public WriteSettingsDialogListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS,
                Uri.parse("package:" + activity.getPackageName()));
        // setData sets the same URI the constructor already received, so the intent's data does
        // not change.
        intent.setData(Uri.parse("package:" + activity.getPackageName()));
        activity.startActivity(intent);
    }
}
