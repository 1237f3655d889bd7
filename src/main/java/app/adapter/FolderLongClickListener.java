/*
 * Long-pressing a folder row toggles its selection in the adapter, which also turns selection mode
 * on or off.
 */
package app.adapter;

import android.view.View;

public class FolderLongClickListener implements View.OnLongClickListener {

    public final FolderAdapter adapter;
    public final int position;

    public FolderLongClickListener(FolderAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public boolean onLongClick(View v) {
        adapter.setItemSelected(position, !adapter.selectedItems.get(position));

        // Returning true consumes the long press, so the row's click listener does not also fire.
        return true;
    }
}
