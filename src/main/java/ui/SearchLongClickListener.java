package ui;

import android.view.View;

import com.norreren.hdvideoplayer.Ui.Activityes1.MainActivity1;

/**
 * A long press on the search box shows the drop-down of matches.
 */
public class SearchLongClickListener implements View.OnLongClickListener {
    public final MainActivity1 activity;

    public SearchLongClickListener(MainActivity1 activity) {
        this.activity = activity;
    }

    @Override
    public boolean onLongClick(View v) {
        activity.searchBox.showDropDown();
        return true;
    }
}
