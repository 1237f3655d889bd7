/*
 * Shows the search box when clicked by asking the activity to unhide it; the clicked view is never
 * read.
 */
package ui;

import android.view.View;

import com.norreren.hdvideoplayer.Ui.Activityes1.MainActivity1;

/**
 * Opens the search box.
 */
public class SearchClickListener implements View.OnClickListener {
    public final MainActivity1 activity;

    public SearchClickListener(MainActivity1 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.setSearchHidden(false);
    }
}
