/*
 * Lists video names in a ListView adapter and filters them by name. The first filtering run copies
 * the current displayed list into allItems, and every later query matches against that copy.
 * publishResults then swaps the matches into displayedItems, which getCount, getItem and getView
 * read. Rows whose position is marked in selectedItems are drawn with a tinted background.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.norreren.hdvideoplayer.R;

import java.util.ArrayList;
import java.util.Locale;

import app.model.VideoFile;

public class SearchAdapter extends BaseAdapter implements Filterable {
    /**
     * Full-list snapshot used as the filter source. It stays null until the first performFiltering
     * call.
     */
    public ArrayList<VideoFile> allItems;
   public ArrayList<VideoFile> displayedItems = new ArrayList<>();

   public LayoutInflater inflater ;
   public SearchFilter filter;
   public SparseBooleanArray selectedItems;

    public class SearchViewHolder{
        public TextView title;
    }
    /**
     * The given list becomes the displayed list by reference; it is not copied.
     */
    public SearchAdapter(Context context, ArrayList<VideoFile> titles) {
        this.displayedItems = titles;
        inflater = (LayoutInflater)context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        selectedItems = new SparseBooleanArray();
    }

    @Override
    public int getCount() {

       // If displayedItems can't be read, for example when it is null, the adapter reports no
       // rows.
       try{
        return displayedItems.size();
    }
    catch (Exception e){
        return 0;
    }
    }
    @Override
    public Filter getFilter() {
        // One filter is created lazily and reused for every query.
        if (filter == null) {
            filter = new SearchFilter();
            notifyDataSetChanged();
        }
        return filter;
    }
    @Override
    public Object getItem(int pos) {
        return displayedItems.get(pos);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    @Override
    public View getView(int pos, View convertView, ViewGroup parent) {
        SearchViewHolder mViewHolder;
        // A new row inflates the layout and caches its title view in the tag; a recycled row
        // reuses that holder.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.search_item, null);
            mViewHolder = new SearchViewHolder();
            mViewHolder.title = convertView
                    .findViewById(R.id.search_title);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (SearchViewHolder) convertView.getTag();
        }


        // Positions refer to displayedItems, so after filtering a stored mark applies to whatever
        // row now sits at that position.
        convertView.setBackgroundColor(selectedItems.get(pos) ? 0x9934B5E4 : Color.TRANSPARENT);
        mViewHolder.title.setText(displayedItems.get(pos).displayName);

        return convertView;
    }


    public class SearchFilter extends Filter {

        @Override
       public Filter.FilterResults performFiltering(CharSequence constraint) {
            Locale locale = Locale.getDefault();
            FilterResults results = new FilterResults();

            // The snapshot is taken once. Every later query, including clearing the query, works
            // from the list that was displayed before the first filter ran.
            if (allItems == null) {
                allItems=new ArrayList(displayedItems);
            }

            // A null or empty query returns the whole snapshot.
            if (constraint == null || constraint.toString().length() <= 0) {
                synchronized (this) {
                    results.values = allItems;
                    results.count = allItems.size();
                }
            } else {
                // Matching is a case-insensitive substring test in the default locale. The query
                // "Cat" becomes "cat" and keeps "My Cat.mp4", because "my cat.mp4" contains it.
                String filterString = constraint.toString().toLowerCase(locale);
                ArrayList<VideoFile> filterItem = new ArrayList<VideoFile>();

                int count = allItems.size();
                for (int i = 0; i < count; i++) {
                    VideoFile allItem = allItems.get(i);
                    String name = allItems.get(i).displayName.toString().toLowerCase(locale);
                    if (name.contains(filterString)) {
                        filterItem.add(allItem);
                    }
                }

                results.count = filterItem.size();
                results.values = filterItem;
            }
            return results;
        }
        @SuppressWarnings("unchecked")
        @Override
        public void publishResults(CharSequence constraint,
                                      Filter.FilterResults results) {
            Log.e("published", "published");
            Log.i("publish result", "publish result");

            // An empty result invalidates the list instead of only notifying a change.
            displayedItems = (ArrayList<VideoFile>) results.values;
            if (results.count > 0)
                notifyDataSetChanged();
            else {
                notifyDataSetInvalidated();
            }
        }
    }
}
