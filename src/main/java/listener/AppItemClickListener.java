/*
 * Turns a grid tap into a view intent for the store details page of the app at the tapped position
 * in apps. That list's order must match the grid's items, or the wrong page opens.
 */
package listener;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import java.util.List;

import ads.AppInfo;

/**
 * A tapped app of the exit screen's grid opens its store page.
 */
public class AppItemClickListener implements AdapterView.OnItemClickListener {
    public final Activity activity;
    public final List<AppInfo> apps;

    public AppItemClickListener(Activity activity, List<AppInfo> apps) {
        this.activity = activity;
        this.apps = apps;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + apps.get(position).packageName));
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(activity, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
        }
    }
}
