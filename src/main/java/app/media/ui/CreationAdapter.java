/*
 * Shows a list of image file paths in a RecyclerView, one row per path with a thumbnail, the file
 * name and a readable size. Each bind attaches three click listeners (zoom, share, delete), each
 * built from this adapter and the row position. Those listeners reach the hosting screen through
 * the host field. getItemCount reads the given list directly, so the row count follows edits to
 * that list once the adapter is notified.
 */
package app.media.ui;

import android.content.Context;
import android.net.Uri;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norreren.hdvideoplayer.R;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;

public class CreationAdapter extends RecyclerView.Adapter<CreationAdapter.CreationViewHolder> {
    public ArrayList<String> cachedPaths;
    /**
     * The row listeners cast this host to MyCreationActivity, so it must be that activity or their
     * clicks fail with a ClassCastException.
     */
    public CreationHost host;

    /**
     * Marker type with no methods; it only gives the host reference a type.
     */
    public interface CreationHost {

    }

    public ArrayList<String> filePaths;

    /**
     * Shared by all instances; the pattern prints at most two decimals and drops trailing zeros,
     * so 1.5 shows as 1.5, not 1.50.
     */
    public static DecimalFormat sizeFormat = new DecimalFormat("#.##");
    public Context context;

    public class CreationViewHolder extends RecyclerView.ViewHolder {

        public ImageView thumbnail, shareButton;

        public ImageView deleteButton;
        public TextView sizeText;
        public TextView nameText;

        public CreationViewHolder(View itemView) {
            super(itemView);

            this.thumbnail = (ImageView)itemView.findViewById(R.id.iv_creationimage);
            this.shareButton = (ImageView)itemView.findViewById(R.id.imgShare);
            this.deleteButton = (ImageView)itemView.findViewById(R.id.imgDelete);
            this.sizeText = (TextView)itemView.findViewById(R.id.img_size);
            this.nameText = (TextView)itemView.findViewById(R.id.txtTitle);
        }

    }

    /**
     * Keeps the caller's list itself, not a copy, so binding and getItemCount see later changes to
     * it.
     */
    public CreationAdapter(Context con, CreationHost host, ArrayList<String> list) {
        cachedPaths = new ArrayList<>();
        context = con;
        this.host = host;
        filePaths = list;
        new SparseBooleanArray(cachedPaths.size());
    }

    @Override
    public CreationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.mycreation_item, parent, false);

        CreationViewHolder vh = new CreationViewHolder(view);

        return vh;
    }

    @Override
    public void onBindViewHolder(CreationViewHolder holder, int position) {
        int width = context.getResources().getDisplayMetrics().widthPixels;
        holder.thumbnail.setImageURI(Uri.parse(filePaths.get(position)));

        // Each listener captures the position at bind time, so after the list changes the rows
        // must be rebound for positions to match again; the delete path does this with
        // notifyDataSetChanged.
        holder.thumbnail.setOnClickListener(new CreationZoomListener(this, position));
        holder.shareButton.setOnClickListener(new CreationShareListener(this, position));
        holder.deleteButton.setOnClickListener(new CreationDeleteClickListener(this, position));
        holder.nameText.setText("Name  :  " + new File(filePaths.get(position)).getName());

        TextView textView = holder.sizeText;
        StringBuilder sb = new StringBuilder();
        sb.append("Size  :  ");
        File f = new File(filePaths.get(position));
        // A path that is missing or names a directory makes this throw out of onBindViewHolder.
        if (!f.isFile()) {
            throw new IllegalArgumentException("Expected a file");
        }
        StringBuilder sb2 = new StringBuilder();
        double bytes = f.length();
        // The comparisons are strictly greater than, so exactly 1048576 bytes shows as 1024 KiB
        // and exactly 1024 bytes as 1024 B. For example, 3145728 bytes gives 3 MiB and 1536 bytes
        // gives 1.5 KiB.
        if (bytes > 1048576.0d) {
            sb2.append(sizeFormat.format(bytes / 1048576L)); //major size is in MiB
            sb2.append(" MiB");
        } else if (bytes > 1024.0d) {
            sb2.append(sizeFormat.format(bytes / 1024L)); //less than MiB and greater than KiB so size is in KiB
            sb2.append(" KiB");

        } else {
            //this else is for when the file size is less than KiB so size is in Bytes
            sb2.append(sizeFormat.format(bytes));
            sb2.append(" B");

        }
        sb.append(sb2.toString());
        textView.setText(sb.toString());

    }

    @Override
    public int getItemCount() {
        return filePaths.size();
    }

}
