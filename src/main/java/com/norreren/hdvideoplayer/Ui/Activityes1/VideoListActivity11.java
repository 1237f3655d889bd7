/*
 * Shows one folder's videos in a two-column grid and lets the user sort them, choose which fields
 * are shown, select, delete, share and replay the last-played video. onCreate fills the static
 * mediaList from the launching intent, hands it to a VideoAdapter and wires the toolbar buttons.
 * The adapter's selection state drives the bottom toolbar and title through refreshSelectionUi and
 * SelectAllClickListener. Sort and field choices are kept in preferences through option-menu
 * dialogs: the sort dialog reorders mediaList in place, while the fields dialog saves a
 * colon-separated index string that SaveSettingsTask turns into per-field values before the grid
 * is redrawn.
 */
package com.norreren.hdvideoplayer.Ui.Activityes1;

import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.norreren.hdvideoplayer.R;
import com.norreren.hdvideoplayer.widgets1.ClearableAutoCompleteTextView;
import com.norreren.hdvideoplayer.widgets1.CustomTextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

import app.adapter.VideoAdapter;
import app.App;
import androidx.appcompat.app.AppCompatActivity;
import data.MediaLoader;
import dialog.ExitDialog;
import helper.ExitHelper;
import app.media.ui.VideoDeleteClickListener;
import app.media.ui.VideoShareListener;
import app.model.VideoFile;
import sort.SortComparators;
import app.ads.AdManager;
import app.util.PrefsHelper;

public class VideoListActivity11 extends AppCompatActivity {
    /**
     * Static, so the list outlives this activity instance; onCreate replaces it only when the
     * launching intent carries extras, and otherwise the previous contents are kept.
     */
    public static ArrayList<VideoFile> mediaList = new ArrayList<>();
    public Context appContext;
    public ImageView deleteIcon;
    public boolean fileExtensionSet;
    /**
     * Kept as a string because it is passed on as the "group" extra; onCreate parses it with
     * Integer.valueOf for the adapter, so it must hold a number.
     */
    public String groupPosition = "0";
    public LinearLayout lastPlayLayout;
    public boolean lengthSet;
    public CustomTextView locationText;
    public boolean locationSet;
    public VideoAdapter listAdapter;
    public MediaLoader mediaLoader;
    public RecyclerView recyclerView;
    public boolean resolutionSet;
    public RelativeLayout bottomToolbar;
    public ImageView selectAllIcon;
    public ImageView shareIcon;
    /**
     * Set once the exit dialog has been shown, so later back presses skip it and fall through to
     * dismiss-or-exit handling.
     */
    public boolean adShown = false;
    public Toolbar toolbar;
    public ClearableAutoCompleteTextView searchBox;
    public CustomTextView titleText;
    public ImageView searchIcon;
    /**
     * The six field flags record which fields SaveSettingsTask found checked;
     * onOptionsItemSelected clears them before each fields dialog, because the task only ever sets
     * them to true.
     */
    public boolean sizeSet = false;
    public boolean thumbnailSet;
    public ExitDialog exitDialog;

    @Override
    public void onBackPressed() {
        // Outside selection mode, back first offers the exit dialog and then closes normally.
        // Inside selection mode it only clears the selection, and does nothing when the list is
        // empty.
        if (!listAdapter.selectionMode) {
            // exitDialog is created at the end of onCreate, so the null check lets back fall
            // through to default handling until then.
            if (exitDialog != null && ExitHelper.canShowExitDialog(this) && !adShown) {
                exitDialog.show();
                adShown = true;
                return;
            }

            // A second back press while the dialog is still open closes the dialog rather than the
            // activity.
            if (exitDialog != null && exitDialog.isShowing())
                exitDialog.dismiss();
            else
                getOnBackPressedDispatcher().onBackPressed();

            return;
        } else if (mediaList.size() > 0)
            listAdapter.clearSelection();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.fragment_video_list);

        appContext = getApplicationContext();
        toolbar = findViewById(R.id.toolbar);
        titleText = toolbar.findViewById(R.id.tv_tital);
        setSupportActionBar(toolbar);
        toolbar.setOverflowIcon(ContextCompat.getDrawable(this, R.drawable.ic_overflow));

        searchIcon = toolbar.findViewById(R.id.search_icon);
        searchBox = toolbar.findViewById(R.id.search_box);
        searchIcon.setVisibility(View.GONE);
        searchBox.setVisibility(View.GONE);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(false);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        locationText = findViewById(R.id.location);
        lastPlayLayout = findViewById(R.id.lin_last_play);
        ProgressBar loader = findViewById(R.id.images_loader);
        LinearLayout noMediaLayout = findViewById(R.id.noMediaLayout);
        recyclerView = findViewById(R.id.Image_recyclerview2);
        recyclerView.setVisibility(View.GONE);
        bottomToolbar = findViewById(R.id.toolbar_bottom);
        bottomToolbar.setVisibility(View.GONE);
        selectAllIcon = findViewById(R.id.menu_allselect);
        deleteIcon = findViewById(R.id.menu_delete);
        shareIcon = findViewById(R.id.menu_share);

        mediaLoader = new MediaLoader(getApplicationContext());
        mediaLoader.load();
        ArrayList<String> noBucket = new ArrayList<>();
        try {
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                mediaList = new ArrayList<>();
                // A failure while reading the extras is swallowed, leaving mediaList as it was
                // before.
                mediaList = (ArrayList<VideoFile>) extras.getSerializable("FilesList");
                groupPosition = extras.getString("group_pos");
                extras.getString("bucket_id");

            }
        } catch (Exception ex) {
        }

        Log.e("TAG", "lin_video_cutter: " + mediaList.size() + " ?? " + groupPosition);

        noBucket.size();
        // Two columns; the adapter receives the same list object that the sort listener later
        // reorders in place.
        recyclerView.setLayoutManager(new GridLayoutManager(appContext, 2));
        listAdapter = new VideoAdapter(VideoListActivity11.this, appContext, mediaList, Integer.valueOf(groupPosition));
        recyclerView.setAdapter(listAdapter);
        recyclerView.setVisibility(View.VISIBLE);

        // Needs at least one video in mediaList: the location label shows the parent directory of
        // the first file.
        File file = new File(mediaList.get(0).path);
        locationText.setText(file.getParent().toString());
        // The value 4 is what SaveSettingsTask stores for "location" when that field is checked,
        // and 50 when it is unchecked, so the label shows only for a checked location field.
        if (PrefsHelper.getFieldSetting(appContext, "location") == 4) {
            locationText.setVisibility(View.VISIBLE);
        } else {
            locationText.setVisibility(View.GONE);
        }

        lastPlayLayout.setOnClickListener(new PlayLastClickListener());

        selectAllIcon.setOnClickListener(new SelectAllClickListener());
        deleteIcon.setOnClickListener(new VideoDeleteClickListener(this));
        shareIcon.setOnClickListener(new VideoShareListener(VideoListActivity11.this));

        // Hides the last-play row and sets the title to the folder name, since nothing is selected
        // on a fresh adapter.
        refreshSelectionUi();

        Random r = new Random();
        Log.e("TAG", "run: " + r.nextInt(3));

        AdManager.getInstance(this).showNativeAd(findViewById(R.id.small_native_container), AdManager.smallNativeAd, "");

        // Initialize the exit dialog
        exitDialog = new ExitDialog(this, new ExitDialog.Listener() {
        });
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            onBackPressed();
        } else if (id == R.id.sort_by) {
            MaterialDialog.Builder sb = new MaterialDialog.Builder(this);
            sb.title("Sort by");
            sb.items(R.array.sort_by);
            // The stored sort index preselects the matching radio item, so the dialog opens on the
            // current order.
            int selectedIndex = PrefsHelper.getSelectedIndex(appContext, "selected_index");
            SortChoiceListener sortChoiceListener = new SortChoiceListener();
            sb.itemsCallbackSingleChoice(selectedIndex, sortChoiceListener);
            sb.show();
        } else if (id == R.id.fields) {
            // Cleared here so that a field left unchecked this time gets its default value written
            // again by SaveSettingsTask.
            thumbnailSet = false;
            lengthSet = false;
            fileExtensionSet = false;
            resolutionSet = false;
            locationSet = false;
            sizeSet = false;
            String stringSelectedIndex = PrefsHelper.getString(getApplicationContext(), "multiselected_index");
            // Turns the stored string back into checked indices, e.g. "0:4" gives [0, 4]; an empty
            // string gives no checked items, because split would otherwise yield one empty token
            // that parseInt rejects.
            String[] stringSelectedIndexes = stringSelectedIndex.isEmpty() ? new String[0] : stringSelectedIndex.split(":");
            Integer[] selectedIndexes = new Integer[stringSelectedIndexes.length];
            for (int i = 0; i < stringSelectedIndexes.length; i++) {
                if (stringSelectedIndexes[i] != null)
                    selectedIndexes[i] = Integer.parseInt(stringSelectedIndexes[i]);
            }
            MaterialDialog.Builder sb = new MaterialDialog.Builder(this);
            sb.title("Fields");
            sb.items(R.array.fields);
            FieldsChoiceCallback fieldsChoiceCallback = new FieldsChoiceCallback();
            sb.itemsCallbackMultiChoice(selectedIndexes, fieldsChoiceCallback);
            sb.onPositive(new FieldsDialogListener());
            sb.cancelListener(new NoOpCancelListener());
            // Makes the multi-choice callback fire on every toggle, so "multiselected_index" is
            // rewritten while the dialog is open. The positive button then applies it through
            // SaveSettingsTask, while cancelling leaves the string updated but unapplied.
            sb.alwaysCallMultiChoiceCallback();
            sb.positiveText("Ok");
            sb.negativeText("Cancle");
            sb.show();
        }

        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Rebinds every row on return, so the grid shows the current contents of the shared
        // mediaList.
        listAdapter.notifyDataSetChanged();
        Log.i("jj", "onActivityResult: onresume " + listAdapter.getItemCount());

    }

    // Removes the file's MediaStore entry, trying the canonical path first and then the absolute path
    public void removeFromMediaStore(String path) {
        File file = new File(path);
        Context context = App.getInstance().getApplicationContext();
        ContentResolver resolver = context.getContentResolver();

        String canonicalPath;
        try {
            canonicalPath = file.getCanonicalPath();
        } catch (Exception e) {
            canonicalPath = file.getAbsolutePath();
        }

        final Uri uri = MediaStore.Files.getContentUri("external");
        // Matches the row by the DATA column; the count of deleted rows decides whether a second
        // attempt is needed.
        final int result = resolver.delete(uri,
                MediaStore.Files.FileColumns.DATA + "=?", new String[]{canonicalPath});
        if (result == 0) {
            final String absolutePath = file.getAbsolutePath();
            // Retries only when the two spellings differ, e.g. "/x/../y.mp4" is canonical "/y.mp4"
            // but keeps its ".." in the absolute form; identical paths would just repeat a delete
            // that already matched nothing.
            if (!absolutePath.equals(canonicalPath)) {
                resolver.delete(uri,
                        MediaStore.Files.FileColumns.DATA + "=?", new String[]{absolutePath});
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // Request code 200 matches the player launches in PlayLastClickListener; on success the
        // result is only logged.
        if (resultCode == RESULT_OK
                && requestCode == 200) {
            Log.i("jj", "onActivityResult: imagelistadapter");
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Clearing first keeps items from being added twice if the menu is built again.
        menu.clear();
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_filie_list_settings, menu);
        menu.setGroupVisible(R.id.my_move, true);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }

    public class SortChoiceListener implements MaterialDialog.ListCallbackSingleChoice {

        @Override
        public boolean onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {
            Context context = appContext;
            Log.e("Utils1", "Saving:selected_index:" + position);
            // commit writes synchronously, so the index is stored before the branches below read
            // it back through PrefsHelper.
            SharedPreferences.Editor editor = context.getSharedPreferences("ConnectPreferences", Context.MODE_PRIVATE).edit();
            editor.putInt("selected_index", position);
            editor.commit();

            // Index mapping: 0 and 1 sort by name ascending and descending, 2 and 3 by date, 4 and
            // 5 by size, and 6 by length descending. Any other value keeps the current order. Each
            // branch sorts the shared list in place, then rebinds the adapter so the grid redraws.
            if (PrefsHelper.getSelectedIndex(appContext, "selected_index") == 0) {
                Collections.sort(mediaList, SortComparators.NAME_ASCENDING);
                recyclerView.setAdapter(listAdapter);
                listAdapter.notifyDataSetChanged();
            } else if (PrefsHelper.getSelectedIndex(appContext, "selected_index") == 1) {
                Collections.sort(mediaList, SortComparators.NAME_DESCENDING);
                recyclerView.setAdapter(listAdapter);
                listAdapter.notifyDataSetChanged();
            } else if (PrefsHelper.getSelectedIndex(appContext, "selected_index") == 2) {
                Collections.sort(mediaList, SortComparators.DATE_ASCENDING);
                recyclerView.setAdapter(listAdapter);
                listAdapter.notifyDataSetChanged();
            } else if (PrefsHelper.getSelectedIndex(appContext, "selected_index") == 3) {
                Collections.sort(mediaList, SortComparators.DATE_DESCENDING);
                recyclerView.setAdapter(listAdapter);
                listAdapter.notifyDataSetChanged();
            } else if (PrefsHelper.getSelectedIndex(appContext, "selected_index") == 4) {
                Collections.sort(mediaList, SortComparators.SIZE_ASCENDING);
                recyclerView.setAdapter(listAdapter);
                listAdapter.notifyDataSetChanged();
            } else if (PrefsHelper.getSelectedIndex(appContext, "selected_index") == 5) {
                Collections.sort(mediaList, SortComparators.SIZE_DESCENDING);
                recyclerView.setAdapter(listAdapter);
                listAdapter.notifyDataSetChanged();
            } else if (PrefsHelper.getSelectedIndex(appContext, "selected_index") == 6) {
                Collections.sort(mediaList, SortComparators.LENGTH_DESCENDING);
                recyclerView.setAdapter(listAdapter);
                listAdapter.notifyDataSetChanged();
            } else {
                recyclerView.setAdapter(listAdapter);
                listAdapter.notifyDataSetChanged();
            }
            // Returning true accepts the clicked item as the new selection.
            return true;
        }
    }

    public class FieldsChoiceCallback implements MaterialDialog.ListCallbackMultiChoice {
        @Override
        public boolean onSelection(MaterialDialog dialog, Integer[] which, CharSequence[] text) {
            // Stored in the colon-separated form that SaveSettingsTask parses, e.g. "0:4"; no
            // field checked stores "".
            PrefsHelper.putString(appContext, "multiselected_index", TextUtils.join(":", which));
            // Returning true lets the toggle stand.
            return true;
        }
    }

    public class FieldsDialogListener implements MaterialDialog.SingleButtonCallback {
        @Override
        public void onClick(MaterialDialog dialog, DialogAction which) {
            // The task reads the string that FieldsChoiceCallback saved, so it must run after the
            // selection changes, which the live callback guarantees.
            new SaveSettingsTask().execute();
            dialog.dismiss();
        }
    }

    public class NoOpCancelListener implements DialogInterface.OnCancelListener {

        @Override
        public void onCancel(DialogInterface dialog) {
        }
    }

    public class SaveSettingsTask extends AsyncTask<Void, Void, Void> {

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Runs off the UI thread and only writes preferences and the outer flags; the views are
         * touched in onPostExecute.
         */
        @Override
        public Void doInBackground(Void... params) {
            String stringSelectedIndex = PrefsHelper.getString(appContext, "multiselected_index");
            String[] stringSelectedIndexes = stringSelectedIndex.isEmpty() ? new String[0] : stringSelectedIndex.split(":");
            Integer[] selectedIndexes = new Integer[stringSelectedIndexes.length];
            for (int i = 0; i < stringSelectedIndexes.length; i++) {
                if (stringSelectedIndexes[i] != null) {
                    selectedIndexes[i] = Integer.parseInt(stringSelectedIndexes[i]);
                    // A checked field stores its own index as its value; for example "0:4" saves
                    // thumbnail=0 and location=4.
                    if (selectedIndexes[i] == 0) {
                        PrefsHelper.saveThumbnail(appContext, "thumbnail", selectedIndexes[i]);
                        thumbnailSet = true;
                    } else if (selectedIndexes[i] == 1) {
                        lengthSet = true;
                        PrefsHelper.saveLength(appContext, "length", selectedIndexes[i]);
                    } else if (selectedIndexes[i] == 2) {
                        fileExtensionSet = true;
                        PrefsHelper.saveFileExtension(appContext, "file_extention", selectedIndexes[i]);
                    } else if (selectedIndexes[i] == 3) {
                        resolutionSet = true;
                        PrefsHelper.saveResolution(appContext, "resolution", selectedIndexes[i]);
                    } else if (selectedIndexes[i] == 4) {
                        locationSet = true;
                        PrefsHelper.saveLocation(appContext, "location", selectedIndexes[i]);
                    } else if (selectedIndexes[i] == 5) {
                        sizeSet = true;
                        PrefsHelper.saveSize(appContext, "size", selectedIndexes[i]);
                    }
                }
            }
            // Fields left unchecked get a fixed value in a different range (10, 20, 30, 40, 50,
            // 60), so with "0:4" the task saves length=20, file_extention=30, resolution=40 and
            // size=60.
            if (!thumbnailSet) {
                PrefsHelper.saveThumbnail(appContext, "thumbnail", 10);
            }
            if (!lengthSet) {
                PrefsHelper.saveLength(appContext, "length", 20);
            }
            if (!fileExtensionSet) {
                PrefsHelper.saveFileExtension(appContext, "file_extention", 30);
            }
            if (!resolutionSet) {
                PrefsHelper.saveResolution(appContext, "resolution", 40);
            }
            if (!locationSet) {
                PrefsHelper.saveLocation(appContext, "location", 50);
            }
            if (!sizeSet) {
                PrefsHelper.saveSize(appContext, "size", 60);
            }
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
            Toast.makeText(getApplicationContext(), "Data Change", Toast.LENGTH_SHORT).show();
            // Same visibility rule as in onCreate: the location label shows only when the stored
            // value is 4, meaning the location field is checked.
            if (PrefsHelper.getFieldSetting(appContext, "location") == 4) {
                locationText.setVisibility(View.VISIBLE);
            } else {
                locationText.setVisibility(View.GONE);
            }
            // Redraws every row so the adapter can pick up the new field settings.
            listAdapter.notifyDataSetChanged();
        }
    }

    public class PlayLastClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            Log.e("TAG", "onBindViewHolder: " + mediaList.size());
            if (mediaList.size() > 0) {
                // Compares the last-played name stored for the first video's bucket with that
                // video's display name. Both paths start the player at position 0 with the group
                // and type "lastplay" under request code 200, then request an interstitial with an
                // empty callback.
                if (PrefsHelper.getLastPlayed(appContext, mediaList.get(0).bucketName).equals(mediaList.get(0).displayName)) {
                    Intent intent = new Intent(appContext, VideoPlayActivity1.class);
                    intent.putExtra("position", 0);
                    intent.putExtra("group", groupPosition);
                    intent.putExtra("type", "lastplay");
                    startActivityForResult(intent, 200);
                    AdManager.getInstance(VideoListActivity11.this).showInterstitial(VideoListActivity11.this, new AdManager.AdCallback() {
                        @Override
                        public void onComplete() {
                        }
                    });
                    return;
                }
                    Log.e("TAG", "onClick:------ 0000000000");
                    Intent intent = new Intent(appContext, VideoPlayActivity1.class);
                    intent.putExtra("position", 0);
                    intent.putExtra("group", groupPosition);
                    intent.putExtra("type", "lastplay");
                    startActivityForResult(intent, 200);

                    AdManager.getInstance(VideoListActivity11.this).showInterstitial(VideoListActivity11.this, new AdManager.AdCallback() {
                        @Override
                        public void onComplete() {
                        }
                    });

            }
        }
    }

    public class SelectAllClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // When every video is already selected, the button acts as a toggle and clears the
            // selection.
            if (listAdapter.getSelectedCount() == mediaList.size()) {
                listAdapter.clearSelection();
            } else {
                // Selects one row at a time and refreshes the bottom toolbar and title after each,
                // so the title ends on the adapter's final count, e.g. "5 selected" for a
                // five-video list.
                for (int i = 0; i < mediaList.size(); i++) {
                    VideoFile mediaModel = mediaList.get(i);
                    listAdapter.setItemSelected(i, true);
                    boolean anySelected = listAdapter.getSelectedCount() > 0;

                    if (anySelected && bottomToolbar.getVisibility() == View.GONE) {
                        bottomToolbar.setVisibility(View.VISIBLE);
                    } else if (!anySelected && bottomToolbar.getVisibility() == View.VISIBLE) {
                        bottomToolbar.setVisibility(View.GONE);
                    }
                    if (bottomToolbar.getVisibility() == View.VISIBLE) {
                        titleText.setText(String.valueOf(listAdapter.getSelectedCount()) + " selected");
                    }
                }
            }
        }
    }

    /**
     * Brings the bottom toolbar and title in line with the adapter's selection count; it reads
     * mediaList.get(0), so the list must not be empty.
     */
    public void refreshSelectionUi() {


        if (listAdapter.getSelectedCount() > 0) {
            bottomToolbar.setVisibility(View.VISIBLE);
        } else {
            bottomToolbar.setVisibility(View.GONE);
        }

        // The last-play row is hidden here on every call, whatever the selection.
        lastPlayLayout.setVisibility(View.GONE);

        // With a selection the title reads "N selected", e.g. "3 selected"; otherwise it shows the
        // first video's bucket name as the folder title.
        titleText.setText(bottomToolbar.getVisibility() == View.VISIBLE ? String.valueOf(listAdapter.getSelectedCount()) + " selected" : mediaList.get(0).bucketName);

    }

}
