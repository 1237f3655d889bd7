/*
 * Toggles select-all on the static folder adapter that MainActivity1 shares. A click when every
 * row is already selected clears them all; otherwise each row is marked.
 */
package ui;

import android.view.View;

import com.norreren.hdvideoplayer.Ui.Activityes1.MainActivity1;

/**
 * Selects every folder, or clears the selection when all are selected already.
 */
public class SelectAllClickListener implements View.OnClickListener {
    public final MainActivity1 activity;

    public SelectAllClickListener(MainActivity1 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // With no folders both counts are 0, so an empty list takes the clear branch.
        if (MainActivity1.folderAdapter.getSelectedCount() == MainActivity1.folderAdapter.getItemCount()) {
            MainActivity1.folderAdapter.clearSelection();
        } else {
            for (int i = 0; i < MainActivity1.folderAdapter.getItemCount(); i++) {
                MainActivity1.folderAdapter.setItemSelected(i, true);
            }
        }
    }
}
