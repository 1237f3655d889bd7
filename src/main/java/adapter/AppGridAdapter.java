/*
 * Serves a list of AppInfo entries to a grid widget. Count, item and id come straight from the
 * list, with the position used as the id. getView reuses a recycled cell or inflates a new one,
 * then fills the name and starts a Glide icon load tied to the activity, so the image can arrive
 * after getView returns.
 */
package adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.norreren.hdvideoplayer.R;

import java.util.List;

import ads.AppInfo;

/**
 * The exit screen's grid of apps: each cell shows the app's icon and name.
 */
public class AppGridAdapter extends BaseAdapter {
    public final Activity activity;
    public final List<AppInfo> apps;

    public AppGridAdapter(Activity activity, List<AppInfo> apps) {
        this.activity = activity;
        this.apps = apps;
    }

    @Override
    public int getCount() {
        return apps.size();
    }

    @Override
    public Object getItem(int position) {
        return apps.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only a null cell is inflated. Passing false for attach leaves adding the cell to the
        // grid itself.
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.app_grid_item, parent, false);
        }
        AppInfo app = apps.get(position);
        ((TextView) convertView.findViewById(R.id.app_name)).setText(app.name);
        Glide.with(activity).load(app.icon).into((ImageView) convertView.findViewById(R.id.app_icon));
        return convertView;
    }
}
