/*
 * Passes the toolbar's navigation tap to MainActivity1.setSearchHidden(true), leaving what hiding
 * involves to that activity.
 */
package ui;

import android.view.View;

import com.norreren.hdvideoplayer.Ui.Activityes1.MainActivity1;

/**
 * The toolbar's navigation button closes the search box.
 */
public class NavigationClickListener implements View.OnClickListener {
    public final MainActivity1 activity;

    public NavigationClickListener(MainActivity1 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.setSearchHidden(true);
    }
}
