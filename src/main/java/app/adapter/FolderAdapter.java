/*
 * Shows one RecyclerView row per album bucket, with its name and video count, and keeps a
 * multi-select state that its two listener classes drive. Each bind attaches a FolderClickListener
 * and a FolderLongClickListener that hold the row's position. A long press, or a tap in selection
 * mode, calls setItemSelected. That method stores the choice by position, redraws every row and
 * asks MainActivity1 to update its title. After each setItemSelected or clearSelection call,
 * selectionMode is on exactly while at least one position is selected.
 */
package app.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.norreren.hdvideoplayer.R;
import com.norreren.hdvideoplayer.Ui.Activityes1.MainActivity1;
import com.norreren.hdvideoplayer.widgets1.CustomTextView;

import java.util.ArrayList;

import app.model.AlbumInfo;
import app.util.PrefsHelper;

public class FolderAdapter extends RecyclerView.Adapter {

    public Context context;
    public ArrayList<AlbumInfo> buckets = new ArrayList();
    public boolean selectionMode = false;
    /**
     * Selected positions map to true. Deselected positions are deleted rather than stored as
     * false, so size() equals the number of selected rows.
     */
    public SparseBooleanArray selectedItems;

    public MainActivity1 activity;

    /**
     * Sets only the context. buckets stays empty and selectedItems and activity stay null, so the
     * selection methods need the three-argument constructor.
     */
    public FolderAdapter(Activity activity) {
        this.context = activity;

    }

    public FolderAdapter(MainActivity1 activity, Context context, ArrayList<AlbumInfo> buckets) {
        this.buckets = buckets;
        this.context = context;
        this.activity = activity;
        this.selectedItems = new SparseBooleanArray();

    }

    @Override
    public int getItemCount() {
        return this.buckets.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        FolderViewHolder folderViewHolder = (FolderViewHolder) viewHolder;
        try {
            // A bucket named "0" is shown as Internal Memory; any other name is shown as it is.
            if ("0".equalsIgnoreCase(this.buckets.get(position).bucketName)) {
                folderViewHolder.folderName.setText("Internal Memory");

            } else {
                folderViewHolder.folderName.setText(this.buckets.get(position).bucketName);

            }
            // For example, a bucket holding 3 videos reads "3 Video".
            folderViewHolder.noVideoText.setText(this.buckets.get(position).videos.size() + " Video");
            if (PrefsHelper.getString(this.context, "last_played").equals("1")) {
                PrefsHelper.getString(this.context, "last_bucket").equals(this.buckets.get(position).bucketName);
            }

        } catch (Exception e) {
        }

        // SparseBooleanArray.get returns false for positions never stored, so unselected rows get
        // the white background. This also clears a highlight left on a recycled view.
        Boolean selected = (Boolean) this.selectedItems.get(position);
        if (selected != null) {
            if (selected) {
                folderViewHolder.selectionBackground.setBackgroundResource(R.drawable.bg_video_selected);
            } else {
                folderViewHolder.selectionBackground.setBackgroundColor(this.context.getResources().getColor(R.color.white));
            }
        }
        // Both listeners capture the position at bind time. The notifyDataSetChanged call after
        // each selection change rebinds them.
        folderViewHolder.rootView.setOnClickListener(new FolderClickListener(this, position));
        folderViewHolder.rootView.setOnLongClickListener(new FolderLongClickListener(this, position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FolderViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_album_items, null));
    }

    public static class FolderViewHolder extends RecyclerView.ViewHolder {
        public CustomTextView folderName;
        public CustomTextView noVideoText;
        public FrameLayout rootView;
        public RelativeLayout selectionBackground;

        public FolderViewHolder(View view) {
            super(view);
            this.rootView = (FrameLayout) view.findViewById(R.id.rootview);
            this.selectionBackground = (RelativeLayout) view.findViewById(R.id.selection_bg);
            this.folderName = (CustomTextView) view.findViewById(R.id.folder_name);
            this.noVideoText = (CustomTextView) view.findViewById(R.id.no_video);

        }
    }

    /**
     * Drops every selection by replacing the array and leaves selection mode. It then rebinds all
     * rows so the highlights vanish and lets MainActivity1 refresh its title.
     */
    public void clearSelection() {
        selectionMode = false;
        selectedItems = new SparseBooleanArray();
        notifyDataSetChanged();
        ((MainActivity1) activity).updateTitle();
    }

    /**
     * Example: long-pressing row 2 stores it, so the count is 1 and the mode turns on. Pressing
     * row 2 again deletes it, so the count is 0 and the mode turns off. The mode is switched on
     * first and switched off only when nothing remains selected.
     */
    public void setItemSelected(int position, boolean selected) {
        if (selected) {
            selectedItems.put(position, selected);
        } else {
            selectedItems.delete(position);
        }
        notifyDataSetChanged();

        if (!selectionMode) {
            selectionMode = true;
        }

        if (getSelectedCount() <= 0) {
            selectionMode = false;
        }
        ((MainActivity1) activity).updateTitle();
    }

    public int getSelectedCount() {
        return selectedItems.size();
    }
}
