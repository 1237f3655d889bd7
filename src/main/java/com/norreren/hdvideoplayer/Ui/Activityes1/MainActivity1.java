/*
 * Home screen that lists video folders and lets the user select, delete, share and search them.
 * onCreate wires the toolbar, the search box and the bottom menu to separate listener classes that
 * receive this activity. It creates the static FolderAdapter and starts a VideoLoader, with this
 * activity as listener, only once storage access is available. That happens directly when the
 * permissions are already held or the device is older than Android M, and otherwise in
 * onRequestPermissionsResult. After the permission reply it also asks for the write-settings
 * permission. updateTitle and setSearchHidden keep the toolbar and bottom menu consistent with the
 * selection and search state.
 */
package com.norreren.hdvideoplayer.Ui.Activityes1;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.FolderAdapter;
import app.adapter.SearchAdapter;

import app.App;

import com.norreren.hdvideoplayer.R;
import com.norreren.hdvideoplayer.widgets1.ClearableAutoCompleteTextView;
import com.norreren.hdvideoplayer.widgets1.CustomTextView;

import androidx.appcompat.app.AppCompatActivity;

import app.ads.AdManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.video.loader.VideoIndex;
import app.video.loader.VideoLoadListener;
import app.video.loader.VideoLoader;

import media.FolderScanner;

import app.model.VideoFile;

import ui.LastPlayClickListener;
import app.media.ui.MainDeleteClickListener;
import ui.NavigationClickListener;
import app.media.ui.WriteSettingsDialogListener;
import ui.SearchClickListener;
import ui.SearchItemClickListener;
import ui.SearchLongClickListener;
import ui.SelectAllClickListener;
import ui.ShareClickListener;

public class MainActivity1 extends AppCompatActivity implements VideoLoadListener {

    /**
     * Static so that code outside this activity can reach it. Each onCreate replaces it with an
     * adapter bound to the new instance.
     */
    public static FolderAdapter folderAdapter;
    public ArrayList<String> folderPaths = new ArrayList<>();
    public Toolbar toolbar;
    public RecyclerView albumRecyclerView;
    public ClearableAutoCompleteTextView searchBox;
    public CustomTextView titleView;
    public VideoLoader videoLoader;
    public Context context;
    public ImageView searchIcon, selectAllIcon, deleteIcon, shareIcon;
    public LinearLayout bottomMenu;
    public ArrayList<VideoFile> mediaList, filteredList;
    public SearchAdapter adapter;
    public ProgressBar progressBar;
    public VideoIndex videoIndex;
    public FolderScanner folderScanner;
    public LinearLayout fabButton, lastPlayLayout;

    @Override
    public void onBackPressed() {
        // Outside selection mode, back behaves normally. In selection mode it only clears the
        // current selection, and with nothing selected it does nothing.
        if (!folderAdapter.selectionMode) {
            getOnBackPressedDispatcher().onBackPressed();
        } else if (folderAdapter.getSelectedCount() > 0) {
            folderAdapter.clearSelection();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        context = this;

        folderScanner = new FolderScanner(getApplicationContext());
        folderScanner.start();
        toolbar = findViewById(R.id.toolbar);
        titleView = toolbar.findViewById(R.id.tv_tital);
        titleView.setText(getResources().getString(R.string.app_name1));

        setSupportActionBar(toolbar);
        toolbar.setOverflowIcon(ContextCompat.getDrawable(this, R.drawable.ic_overflow));

        searchIcon = toolbar.findViewById(R.id.search_icon);
        searchBox = toolbar.findViewById(R.id.search_box);
        searchBox.setVisibility(View.GONE);
        searchBox.setOnClearListener(new MainActivity1.ClearListener());

        // Search mode enables the home-as-up arrow, and this listener handles taps on it.
        toolbar.setNavigationOnClickListener(new NavigationClickListener(this));
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        getSupportActionBar().setHomeAsUpIndicator(R.drawable.back);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(false);

        searchIcon.setOnClickListener(new SearchClickListener(this));
        searchBox.setOnLongClickListener(new SearchLongClickListener(this));
        searchBox.setOnItemClickListener(new SearchItemClickListener(this));


        //back
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        mediaList = new ArrayList<>();
        filteredList = new ArrayList<>();

        bottomMenu = findViewById(R.id.lin_bottom_menu);
        progressBar = findViewById(R.id.images_loader);
        LinearLayout noMediaLayout = findViewById(R.id.noMediaLayout);
        fabButton = findViewById(R.id.lin_fab_button);
        lastPlayLayout = findViewById(R.id.lin_last_play);


        selectAllIcon = findViewById(R.id.menu_allselect);
        deleteIcon = findViewById(R.id.menu_delete);
        shareIcon = findViewById(R.id.menu_share);

        albumRecyclerView = findViewById(R.id.album_recyclerview);

        albumRecyclerView.setHasFixedSize(true);
        albumRecyclerView.setItemViewCacheSize(20);
        albumRecyclerView.setDrawingCacheEnabled(true);
        albumRecyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        // A span count of 1 lays the folders out as a single-column list.
        albumRecyclerView.setLayoutManager(new GridLayoutManager(context, 1));

        lastPlayLayout.setOnClickListener(new LastPlayClickListener(this));
        folderAdapter = new FolderAdapter(this);

        // Before Android M, permissions are granted at install, so the loader can start at once.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            videoLoader = new VideoLoader(this, 3);
            videoLoader.listener = this;
        } else {
            // Either missing permission sends the flow into the request path, and the loader is
            // then created in onRequestPermissionsResult.
            if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                ArrayList<String> permissionsNeeded = new ArrayList<>();
                final ArrayList<String> permissionsList = new ArrayList<>();
                // checkPermission adds a missing permission to permissionsList and returns its
                // rationale flag, so a label is added only for a permission that is missing and
                // has no rationale to show. Both branches below send the same request, so the
                // labels decide only which branch runs.
                if (!checkPermission(permissionsList, Manifest.permission.WRITE_EXTERNAL_STORAGE))
                    permissionsNeeded.add("Read Storage");
                if (!checkPermission(permissionsList, Manifest.permission.READ_PHONE_STATE))
                    permissionsNeeded.add("Phone state");
                // Always true here, because the outer check found at least one permission missing
                // on API 23 or later.
                if (permissionsList.size() > 0) {

                    if (permissionsNeeded.size() > 0) {
                        for (int j = 0; j < 1; j++) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                                requestPermissions(permissionsList.toArray(new String[permissionsList.size()]), 1);
                        }
                    } else {
                        Log.e("outsiceforloop0", "forloop");
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                            requestPermissions(permissionsList.toArray(new String[permissionsList.size()]), 1);
                    }

                }
            } else {
                // Both permissions are already held, so no request round-trip is needed before
                // loading.
                videoLoader = new VideoLoader(this, 3);
                videoLoader.listener = this;
            }

        }


        selectAllIcon.setOnClickListener(new SelectAllClickListener(this));
        deleteIcon.setOnClickListener(new MainDeleteClickListener(this));
        shareIcon.setOnClickListener(new ShareClickListener(this));

        AdManager.getInstance(this).showSmallNative((ViewGroup) findViewById(R.id.small_native_container), AdManager.NATIVE_AD_ID, "");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Log.e("requestcode", String.valueOf(grantResults));
        // Only the first result is checked. Storage comes first when both are missing, so granting
        // storage and denying phone state still starts the loader. When only phone state was
        // asked, storage is already held and the loader starts whatever the answer.
        if (permissions.length >= 1) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED || !Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permissions[0])) {
                videoLoader = new VideoLoader(this, 3);
                videoLoader.listener = this;
            }
        }
        // Runs after every permission reply. While the app cannot modify system settings, it shows
        // a dialog that cannot be dismissed without pressing OK, and WriteSettingsDialogListener
        // handles that button.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.System.canWrite(this)) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("Important!");
                builder.setCancelable(false);
                builder.setMessage("Need write setting permission to set screen brightnes, screen rotation, sound profile in video plyer & cutter");
                builder.setPositiveButton("OK", new WriteSettingsDialogListener(this));
                builder.show();
            }
        }
    }

    /**
     * Removes only the MediaStore row whose "_data" column equals the path, not the file on disk.
     * It tries the canonical path first. If no row matched and the absolute path differs, for
     * example when a symlinked folder resolves elsewhere, it retries with the absolute path. If
     * canonicalisation throws, both paths are equal and only one attempt is made.
     */
    public void deleteFileFromMediaStore(String filePath) {
        Uri uri;
        File file = new File(filePath);
        ContentResolver resolver = App.getInstance().getApplicationContext().getContentResolver();
        String canonicalPath;
        try {
            canonicalPath = file.getCanonicalPath();
        } catch (Exception e) {
            canonicalPath = file.getAbsolutePath();
        }
        uri = MediaStore.Files.getContentUri("external");
        // delete returns the number of rows removed, so 0 means no entry matched the canonical
        // path.
        int result = resolver.delete(uri, "_data=?", new String[]{canonicalPath});
        if (result == 0) {
            String absolutePath = file.getAbsolutePath();
            if (!absolutePath.equals(canonicalPath)) {
                resolver.delete(uri, "_data=?", new String[]{absolutePath});
                Log.e("TAG", "deleteFiles:--------- " + absolutePath);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The bottom menu is shown exactly when at least one folder is selected, and the floating
     * button is hidden either way. With 3 selected the title reads "3 selected"; with none it
     * falls back to app_name, whereas onCreate uses app_name1.
     */
    public void updateTitle() {
        if (folderAdapter.getSelectedCount() > 0) {
            bottomMenu.setVisibility(View.VISIBLE);
        } else {
            bottomMenu.setVisibility(View.GONE);
        }
        fabButton.setVisibility(View.GONE);
        titleView.setText(bottomMenu.getVisibility() == View.VISIBLE ? String.valueOf(folderAdapter.getSelectedCount()) + " selected" : getResources().getString(R.string.app_name));
    }

    /**
     * Returns true when the permission is held or the API is below M. Otherwise it records the
     * permission in permissionsList and returns whether the system would show a rationale for it.
     */
    public final boolean checkPermission(List<String> permissionsList, String permission) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                permissionsList.add(permission);
                return shouldShowRequestPermissionRationale(permission);
            }
        }
        return true;
    }

    public void setSearchHidden(boolean hidden) {
        // Hiding the search box also clears its text and closes the keyboard, so the next time it
        // opens it starts empty.
        if (hidden) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            getSupportActionBar().setHomeButtonEnabled(false);
            searchBox.setText("");
            titleView.setVisibility(View.VISIBLE);
            searchBox.setVisibility(View.GONE);
            searchIcon.setVisibility(View.VISIBLE);
            ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(searchBox.getWindowToken(), 0);
        } else {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
            searchIcon.setVisibility(View.GONE);
            searchBox.setVisibility(View.VISIBLE);
            searchBox.requestFocus();
            titleView.setVisibility(View.GONE);
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(searchBox, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * Called by the clearable search box when its clear action fires, and it only empties the
     * text.
     */
    public class ClearListener implements ClearableAutoCompleteTextView.OnClearListener {
        @Override
        public void clearSearch() {
            searchBox.setText("");
        }
    }

}
