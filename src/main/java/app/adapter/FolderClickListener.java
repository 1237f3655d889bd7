/*
 * Handles a tap on a folder row. In selection mode it toggles that row's selection. Otherwise it
 * opens VideoListActivity11 for the tapped bucket and then asks AdManager for an interstitial with
 * an empty completion callback.
 */
package app.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.norreren.hdvideoplayer.Ui.Activityes1.VideoListActivity11;

import app.ads.AdManager;

public class FolderClickListener implements View.OnClickListener {
    public final FolderAdapter adapter;
    public final int position;

    public FolderClickListener(FolderAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (adapter.selectionMode) {
            // The toggle relies on get returning false for absent positions, so an unselected row
            // becomes selected.
            adapter.setItemSelected(position, !adapter.selectedItems.get(position));

        } else {

            adapter.selectionMode=false;

            Log.e("TAG", "onClick:-- "+position+" >>> "+0);
            // The next screen receives the bucket's video list under FilesList, the row position
            // as a string and the bucket id.
            Bundle bundle = new Bundle();
            bundle.putSerializable("FilesList", adapter.buckets.get(position).videos);
            bundle.putString("group_pos", String.valueOf(position));
            bundle.putString("bucket_id", adapter.buckets.get(position).bucketId);
            Intent intent = new Intent(adapter.context, VideoListActivity11.class);
            intent.putExtras(bundle);
            adapter.context.startActivity(intent);

            // The list screen is started before the interstitial is requested, so navigation does
            // not wait for the ad's completion.
            AdManager.getInstance(adapter.activity).showInterstitial(adapter.activity, new AdManager.AdCallback() {
                @Override
                public void onComplete() {

                }
            });
        }
    }
}
