/*
 * Starts the player from a search pick and closes the search afterwards. The list handed to the
 * player is the adapter's currently filtered list, so the clicked position indexes that list and
 * not every video.
 */
package ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.norreren.hdvideoplayer.Ui.Activityes1.MainActivity1;
import com.norreren.hdvideoplayer.Ui.Activityes1.VideoPlayActivity1;

/**
 * Plays the picked match: the player gets the shown matches and the picked position. The search
 * then closes.
 */
public class SearchItemClickListener implements AdapterView.OnItemClickListener {
    public final MainActivity1 activity;

    public SearchItemClickListener(MainActivity1 activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Bundle bundle = new Bundle();
        // Stored under "Data" as a Serializable. It has to be the filtered list, because position
        // counts rows of the drop-down that shows those matches.
        bundle.putSerializable("Data", activity.adapter.displayedItems);
        Intent intent = new Intent(activity, VideoPlayActivity1.class);
        intent.putExtra("position", position);
        intent.putExtras(bundle);
        activity.startActivity(intent);
        activity.setSearchHidden(true);
    }
}
