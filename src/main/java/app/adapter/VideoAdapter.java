/*
 * Binds a folder's VideoFile list to RecyclerView rows showing thumbnail, duration, name,
 * resolution, date, path and optionally size. It also tracks a multi-select state shared with
 * VideoListActivity11. Each bind reads display preferences through PrefsHelper and briefly opens a
 * MediaPlayer to read the duration. A tap outside selection mode packs the list and the tapped
 * position into an intent for VideoPlayActivity1 and hands it to AdManager.showAd inside an
 * ActivityLaunchCallback. A long press, or a tap in selection mode, goes through setItemSelected,
 * which redraws every row and calls the activity's refreshSelectionUi.
 */
package app.adapter;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.media.ui.ActivityLaunchCallback;

import com.bumptech.glide.Glide;
import com.norreren.hdvideoplayer.R;
import com.norreren.hdvideoplayer.Ui.Activityes1.VideoListActivity11;
import com.norreren.hdvideoplayer.Ui.Activityes1.VideoPlayActivity1;
import com.norreren.hdvideoplayer.widgets1.CustomTextView;
import com.norreren.hdvideoplayer.widgets1.roundedimageview.RoundedImageView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Formatter;
import java.util.Locale;

import app.model.VideoFile;
import app.ads.AdManager;
import app.util.PrefsHelper;

public class VideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    public final ArrayList<VideoFile> videos;
    public final Context context;

    /**
     * Sent to the player as the "group" extra in string form.
     */
    public int groupIndex = 0;
    public VideoListActivity11 activity;
    /**
     * Holds true only for selected positions. Deselection deletes the key, so size() is the
     * selected count.
     */
    public SparseBooleanArray selectedItems;
    public boolean selectionMode = false;

    public VideoAdapter(VideoListActivity11 activity, Context context, ArrayList<VideoFile> videos, int i) {
        this.context = context;
        this.videos = videos;
        this.groupIndex = i;
        this.activity = activity;

        Log.e("TAG", "FilesGridAdapter1: " + videos.size());
        selectedItems = new SparseBooleanArray();
        // setHasStableIds throws while observers are registered. A freshly built adapter has none,
        // so this check passes inside the constructor.
        if (hasObservers()) {
            throw new IllegalStateException("Cannot change whether this adapter has stable IDs while the adapter has registered observers.");
        }
        // With stable ids on, getItemId returns the position, so ids follow positions rather than
        // files.
        setHasStableIds(true);
    }

    @Override
    public int getItemCount() {
        ArrayList<VideoFile> arrayList = this.videos;
        if (arrayList == null) {
            return 0;
        }
        return arrayList.size();
    }

    @Override
    public int getItemViewType(int i) {
        VideoFile videoFile = this.videos.get(i);
        videoFile.getClass();
        return 1;

    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        VideoFile videoFile = videos.get(i);

        if (holder.getItemViewType() != 1) {
            return;
        }
        bindVideo((VideoViewHolder) holder, i);

    }

    private void bindVideo(@NonNull VideoViewHolder holder, final int i) {


        VideoFile videoFile = videos.get(i);
        String group_id = videos.get(i).groupId;

        // The listener captures the bound position i. notifyDataSetChanged rebinds it after each
        // selection change.
        holder.mainLayout.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {

                videos.get(i).getClass();
                Log.d("TAG", "onClick: " + i +" >> "+1);

                if (selectionMode) {
                    setItemSelected(i, !selectedItems.get(i));
                } else {
                    selectionMode = false;


                    ArrayList<VideoFile> videoFiles = new ArrayList<>();
                    for (VideoFile file: videos) {
                        if(file.path != null)
                            videoFiles.add(file);
                    }
                    // The player receives the list under "Data", the tapped position, the group
                    // index as a string and the type "folder".
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("Data", videos);

                    Intent intent = new Intent(activity, VideoPlayActivity1.class);
                    intent.putExtra("position", i);
                    intent.putExtra("group", String.valueOf(groupIndex));
                    intent.putExtra("type", "folder");
                    intent.putExtras(bundle);
                    // The intent is not started here; it is passed to AdManager.showAd wrapped in
                    // an ActivityLaunchCallback.
                    AdManager.getInstance(activity).showAd(activity, new ActivityLaunchCallback(activity, intent), 0, "");
                }

            }
        });

        // SparseBooleanArray.get yields false for unselected positions, so those rows are reset to
        // white. This clears highlights left on recycled views.
        Boolean selected = selectedItems.get(i);
        if (selected != null) {
            if (selected) {
                holder.selectionBackground.setBackgroundResource(R.drawable.bg_video_selected);
            } else {
                holder.selectionBackground.setBackgroundColor(context.getResources().getColor(R.color.white));

            }

        }


        // Thumbnails are loaded only while the "thumbnail" preference is 0
        Log.e("Utils1", "Get:thumbnail");
        if (PrefsHelper.getInt(context, "thumbnail") == 0) {
            try {
                // Glide failures are swallowed so the rest of the row still binds.
                Glide.with(context).load(videos.get(i).path).into(holder.thumbnail);
            } catch (Exception e) {
            }
        }

        holder.durationText.setVisibility(View.VISIBLE);

        try {
            // MediaPlayer.create returns null when the source can't be prepared. The resulting
            // exception, like any other here, leaves "00:00". Every bind builds a player to read
            // the duration and releases it right after.
            MediaPlayer player = MediaPlayer.create(context, Uri.parse(videos.get(i).path));
            holder.durationText.setText(formatDuration(player.getDuration()));
            player.release();

        } catch (Exception e) {
            holder.durationText.setText("00:00");
        }

        Log.e("Utils1", "Get:file_extention");
        // Any value other than 2, including the default 30 when the preference is unset, hides the
        // extension.
        int extpref = PrefsHelper.prefs(context).getInt("file_extention", 30);

        String temp;

        // With value 2 the full name is kept minus a leading dot. replaceFirst treats "." as a
        // regex matching any character, and since the name starts with a dot, the first match is
        // that dot, so ".clip.mp4" becomes "clip.mp4".
        if (extpref == 2) {
            temp = videos.get(i).displayName;

            if (temp.startsWith(".")) {
                temp = temp.replaceFirst(".","");
            }
            holder.nameText.setText(temp);
        } else {
            temp = videos.get(i).displayName;
            // Strips from the last dot only when a dot occurs after the first character.
            // "trip.v2.mp4" becomes "trip.v2", while ".hidden" stays unchanged because its only
            // dot is at index 0.
            if (temp.indexOf(".")>0) {
                temp = temp.substring(0, temp.lastIndexOf("."));
            }
            holder.nameText.setText(temp);
        }
        holder.resolutionText.setVisibility(View.VISIBLE);
        // Example: a width of 1920 and a height of 1080 show as "1920x1080".
        holder.resolutionText.setText(videos.get(i).width+"x"+videos.get(i).height);
        holder.dateText.setText(videos.get(i).dateLabel);
        // Size shows only while the "size" preference is 5. size must hold a decimal byte count,
        // since Long.parseLong throws for anything else and nothing here catches it.
        if(PrefsHelper.getInt(context,"size") == 5){
            holder.sizeText.setVisibility(View.VISIBLE);
            holder.sizeText.setText(String.valueOf(formatFileSize(Long.parseLong(videos.get(i).size))));
        } else {
            holder.sizeText.setVisibility(View.GONE);
        }
        holder.dateText.setText(videos.get(i).dateLabel);
        if(PrefsHelper.getInt(context,"size") == 5){
            holder.sizeText.setVisibility(View.VISIBLE);
            holder.sizeText.setText(String.valueOf(formatFileSize(Long.parseLong(videos.get(i).size))));
        } else {
            holder.sizeText.setVisibility(View.GONE);
        }

        PrefsHelper.getString(context, videos.get(i).bucketName).equals(videos.get(i).displayName);

        holder.durationText.setTextColor(ContextCompat.getColor(context, R.color.white));

        holder.nameText.setTextColor(ContextCompat.getColor(context, R.color.white));
        holder.sizeText.setTextColor(ContextCompat.getColor(context, R.color.gray));
        holder.dateText.setTextColor(ContextCompat.getColor(context, R.color.gray));
        holder.locationText.setTextColor(ContextCompat.getColor(context, R.color.gray));
        holder.resolutionText.setTextColor(ContextCompat.getColor(context, R.color.gray));

        Log.i("jj", "onBindViewHolder: " + null);
        // The location line shows the file's full path.
        holder.locationText.setText(videos.get(i).path);

        // A long press toggles selection even outside selection mode, which turns the mode on.
        holder.mainLayout.setOnLongClickListener(new View.OnLongClickListener() {

            public boolean onLongClick(View view) {
                setItemSelected(i, !selectedItems.get(i));
                return true;
            }
        });


    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        LayoutInflater from = LayoutInflater.from(viewGroup.getContext());
        Log.d("TAG", "onCreateViewHolder: " + viewType);
        // Returning null is never reached, because getItemViewType always yields 1.
        if (viewType != 1) {
            return null;
        }
        return new VideoViewHolder(from.inflate(R.layout.row_video_item1, viewGroup, false));
    }



    /**
     * Picks the largest unit whose value is strictly above 1 and formats it with one decimal in
     * the default locale. 1536 gives "1.5 KB" and 5,242,880 gives "5.0 MB", while exactly 1024
     * gives "1024.0 B" because 1.0 is not above 1.
     */
    public String formatFileSize(long j) {
        double d = (double) j;
        Double.isNaN(d);
        double d2 = d / 1024.0d;
        double d3 = d2 / 1024.0d;
        double d4 = d3 / 1024.0d;
        double d5 = d4 / 1024.0d;
        DecimalFormat decimalFormat = new DecimalFormat("0.0");
        if (d5 > 1.0d) {
            return decimalFormat.format(d5) + " TB";
        } else if (d4 > 1.0d) {
            return decimalFormat.format(d4) + " GB";
        } else if (d3 > 1.0d) {
            return decimalFormat.format(d3) + " MB";
        } else if (d2 > 1.0d) {
            return decimalFormat.format(d2) + " KB";
        } else {
            return decimalFormat.format(d) + " B";
        }
    }


    /**
     * Looks up each row view once so bindVideo can set them without repeated findViewById calls.
     */
    public static class VideoViewHolder extends RecyclerView.ViewHolder {

        public CustomTextView nameText;
        public CustomTextView resolutionText;
        public CustomTextView sizeText;
        public CustomTextView dateText;
        public CustomTextView locationText;
        public RoundedImageView thumbnail;
        public CustomTextView durationText;
        public final FrameLayout mainLayout;
        public final RelativeLayout selectionBackground;


        public VideoViewHolder(View view) {
            super(view);

            this.durationText = (CustomTextView) view.findViewById(R.id._time);
            this.selectionBackground = (RelativeLayout) view.findViewById(R.id.selection_bg);
            this.mainLayout = (FrameLayout) view.findViewById(R.id.mainlayout);
            this.thumbnail = (RoundedImageView) view.findViewById(R.id.video_img);
            ImageView default_img = (ImageView) view.findViewById(R.id.default_img);
            this.nameText = (CustomTextView) view.findViewById(R.id.video_name);
            this.sizeText = (CustomTextView) view.findViewById(R.id.size);
            this.dateText = (CustomTextView) view.findViewById(R.id.date);
            this.locationText = (CustomTextView) view.findViewById(R.id.location);
            this.resolutionText = (CustomTextView) view.findViewById(R.id.resolution);
        }
    }

    /**
     * Shows h:mm:ss when there is at least one hour, else mm:ss. 3,725,000 ms gives 3725 s and
     * "1:02:05", while 65,000 ms gives "01:05". Only a duration from -1000 to -1999 ms makes
     * seconds -1 and yields an empty string.
     */
    public static String formatDuration(int millis) {
        int totalSeconds = millis / 1000;
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;
        StringBuilder sb = new StringBuilder();
        // The Formatter writes into sb using the default locale; format returns the Formatter,
        // whose toString gives the buffer's text.
        Formatter formatter = new Formatter(sb, Locale.getDefault());
        sb.setLength(0);
        return hours > 0 ? formatter.format("%d:%02d:%02d", hours, minutes, seconds).toString() : seconds == -1 ? formatter.format("").toString() : formatter.format("%02d:%02d", minutes, seconds).toString();
    }


    public int getSelectedCount() {
        return selectedItems.size();
    }


    /**
     * Example: long-pressing row 4 stores it, so the count is 1 and the mode turns on.
     * Long-pressing it again deletes it, so the count is 0 and the mode turns off. Every change
     * redraws all rows and refreshes the activity's selection UI.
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
        activity.refreshSelectionUi();
    }


    /**
     * Replaces the array to drop every selection, then redraws all rows, leaves selection mode and
     * updates the activity.
     */
    public void clearSelection() {
        selectedItems = new SparseBooleanArray();
        notifyDataSetChanged();
        selectionMode = false;
        activity.refreshSelectionUi();
    }
}
