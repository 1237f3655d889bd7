/*
 * Queries external-storage videos from MediaStore through a CursorLoader and turns the cursor into
 * a VideoIndex, then pushes the result into MainActivity1's views. The constructor starts the
 * loader. onCreateLoader picks the sort order from sortMode. onLoadFinished clears the index,
 * reads every row into path-keyed maps and VideoFile objects, and groups files that exist on disk
 * by directory. If a listener is set, it then casts the listener to MainActivity1, shares this
 * index with it and rebuilds the album list, folder paths and search list.
 */
package app.video.loader;

import android.app.LoaderManager;
import android.content.Context;
import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;

import com.norreren.hdvideoplayer.Ui.Activityes1.MainActivity1;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import app.adapter.FolderAdapter;
import app.adapter.SearchAdapter;
import app.data.FolderHolder;
import app.model.AlbumInfo;
import app.model.VideoFile;

public class VideoLoader implements LoaderManager.LoaderCallbacks {

    /**
     * The context cast to AppCompatActivity; its framework LoaderManager owns the loader.
     */
    public AppCompatActivity loaderActivity;
    /**
     * When non-null this must be a MainActivity1, since onLoadFinished casts it.
     */
    public VideoLoadListener listener;
    /**
     * Reused across loads: each finished load clears and refills it, and after publishing it is
     * the same object as mainActivity1.videoIndex.
     */
    public VideoIndex index = new VideoIndex();
    public Context context;
    /**
     * Values 0 to 5 select a sort order in onCreateLoader; any other value sorts by date added,
     * newest first.
     */
    public int sortMode;
    /**
     * Every column read in onLoadFinished must appear here; getColumnIndexOrThrow throws
     * IllegalArgumentException for a column the cursor lacks.
     */
    public static final String[] PROJECTION = {
            MediaStore.Video.Media.DATA,
            MediaStore.Video.Media.BUCKET_DISPLAY_NAME,
            MediaStore.Video.Media.BUCKET_ID,
            MediaStore.Video.Media._ID,
            MediaStore.Video.Media.SIZE,
            MediaStore.Video.Media.DATE_TAKEN,
            MediaStore.Video.Media.RESOLUTION,
            MediaStore.Video.Media.HEIGHT,
            MediaStore.Video.Media.WIDTH,
            MediaStore.Video.Media.DATE_ADDED,
            MediaStore.Video.Media.TITLE,
            MediaStore.Video.Media.DURATION,
            MediaStore.Video.Media.TITLE,
            MediaStore.Video.Media.MIME_TYPE,
            MediaStore.Video.Media.DISPLAY_NAME
    };

    @Override
    public void onLoadFinished(Loader loader, Object o) {
        // The raw Loader type delivers the result as Object; it is the Cursor built by
        // onCreateLoader. A null cursor leaves both the index and the UI unchanged.
        Cursor data = (Cursor) o;
        if (data != null) {
            // Clearing first stops a reload from appending to the previous scan's data.
            index.paths.clear();
            index.folderNames.clear();
            index.videoList.clear();
            index.rawVideos.clear();
            index.heights.clear();
            index.sizes.clear();
            index.widths.clear();
            index.ids.clear();
            index.durations.clear();
            index.displayNames.clear();
            index.pendingFolders.clear();
            index.videosByFolder.clear();

            // looping through all rows and adding to list
            int pathColumnIndex = data.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);
            // Rows are read from the first row onward, one per iteration, with moveToNext at the
            // end of the loop; an empty cursor skips the loop.
            data.moveToFirst();

            for (int i=0; i<data.getCount(); i++){
                index.paths.add(data.getString(pathColumnIndex));
                // These maps are keyed by the file path, so a later row with the same path
                // overwrites the earlier entry.
                index.ids.put(data.getString(pathColumnIndex),data.getInt(data.getColumnIndexOrThrow(MediaStore.Video.Media._ID)));
               index.displayNames.put(data.getString(pathColumnIndex),data.getString(data.getColumnIndexOrThrow(MediaStore.Video.Media.DISPLAY_NAME)));
                index.heights.put(data.getString(pathColumnIndex),data.getInt(data.getColumnIndexOrThrow(MediaStore.Video.Media.HEIGHT)));
                index.widths.put(data.getString(pathColumnIndex),data.getInt(data.getColumnIndexOrThrow(MediaStore.Video.Media.WIDTH)));
                index.durations.put(data.getString(pathColumnIndex),data.getInt(data.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION)));
                index.sizes.put(data.getString(pathColumnIndex),data.getInt(data.getColumnIndexOrThrow(MediaStore.Video.Media.SIZE)));

                // The same row is read again to fill a VideoFile.
                String data1 = data.getString(data.getColumnIndex(MediaStore.Video.Media.DATA));
                String title = data.getString(data.getColumnIndex(MediaStore.Video.Media.TITLE));
                int duration = data.getInt(data.getColumnIndex(MediaStore.Video.Media.DURATION)) ;
                String album = data.getString(data.getColumnIndex(MediaStore.Video.Media.BUCKET_ID)) ;
                String albumName = data.getString(data.getColumnIndex(MediaStore.Video.Media.BUCKET_DISPLAY_NAME))   ;
                String mimeType = data.getString(data.getColumnIndex(MediaStore.Video.Media.MIME_TYPE))   ;
                String name = data.getString(data.getColumnIndex(MediaStore.Video.Media.DISPLAY_NAME)) ;
                String id = data.getString(data.getColumnIndex(MediaStore.Video.Media._ID)) ;
                String size = data.getString(data.getColumnIndex(MediaStore.Video.Media.SIZE)) ;
                int height = data.getInt(data.getColumnIndex(MediaStore.Video.Media.HEIGHT)) ;
                int width = data.getInt(data.getColumnIndex(MediaStore.Video.Media.WIDTH)) ;
                long dateTaken = data.getLong(data.getColumnIndex(MediaStore.Video.Media.DATE_TAKEN))   ;
                String resolution = data.getString(data.getColumnIndex(MediaStore.Video.Media.RESOLUTION)) ;
                VideoFile video = new VideoFile();
                video.path = data1;
                video.displayName = name;
                video.duration = duration;
                video.bucketId = album;
                video.id = id;
                video.videoId = id;
                video.size = size;
                video.mimeType = mimeType;
                video.width = width;
                video.height = height;
                video.bucketName = albumName;
                // The label is the abbreviated month and two-digit day of DATE_TAKEN, which is
                // read as milliseconds.
                video.dateLabel = DateFormat.format("MMM dd",
                        new Date(dateTaken)) + "";
                // Every row is kept here, including rows whose file no longer exists; only the
                // folder grouping filters by existence.
                index.rawVideos.add(video);
                data.moveToNext();
            }

            ArrayList<VideoFile> videos1 = index.rawVideos;
            HashMap<String, List<VideoFile>> folders1 = index.pendingFolders;
            // group the videos that still exist by their parent folder
            for (int i = 0; i < videos1.size(); i++) {
                VideoFile video = videos1.get(i);

                // Files missing from disk are left out of the folder groups but stay in rawVideos
                // and, later, videoList.
                if (new File(video.path).exists()) {
                    Log.e("TAG", "generateFolderHashMap:>>> " + video.bucketId);

                    // get the folder name of the video
                    String folder = "";
                    // The folder is the path up to its last slash, so
                    // "/storage/emulated/0/Movies/a.mp4" gives "/storage/emulated/0/Movies".
                    // "/a.mp4" has its slash at index 0 and gives the key "".
                    if (video.path.lastIndexOf('/') > 0) {
                        folder = video.path.substring(0, video.path.lastIndexOf('/'));
                    }

                    // The first video of a folder creates its list and later ones are appended, so
                    // each group keeps the cursor's sort order.
                    if (folders1.get(folder) == null) {
                        List<VideoFile> videoFiles = new ArrayList<>();
                        videoFiles.add(video);

                        folders1.put(folder, videoFiles);
                    } else {
                        folders1.get(folder).add(video);
                    }
                }
            }

            if (listener != null) {
                // A listener of any other type throws ClassCastException here.
                MainActivity1 mainActivity1 = (MainActivity1) listener;

               // From here mainActivity1.videoIndex is this same index object, so the clears and
               // addAll calls below rewrite index's own collections.
               mainActivity1.videoIndex = index;

                // After the assignment above, folderNames is refilled from paths, so it holds file
                // paths in cursor order.
                if (index.folderNames != null) {
                    index.folderNames.clear();
                }

               mainActivity1.videoIndex.folderNames.addAll(mainActivity1.videoIndex.paths);

                if ( mainActivity1.videoIndex.videosByFolder != null) {
                    mainActivity1.videoIndex.videosByFolder.clear();
                }

                // This copies the grouped map entries; the lists themselves are shared with
                // pendingFolders.
                mainActivity1.videoIndex.videosByFolder.putAll(mainActivity1.videoIndex.pendingFolders);

                if ( mainActivity1.videoIndex.videoList != null) {
                    mainActivity1.videoIndex.videoList.clear();
                }

               mainActivity1.videoIndex.videoList.addAll(mainActivity1.videoIndex.rawVideos);

                List<VideoFile> videos11 = null;
                // The first key ending in "/VSMP" in HashMap iteration order is used; folders
                // becomes null if no key matches.
                Set<String> keys = mainActivity1.videoIndex.videosByFolder.keySet();
                // find the videos of the VSMP folder
                for (String key : keys) {
                    if (key.endsWith("/VSMP")) {
                        videos11 = mainActivity1.videoIndex.videosByFolder.get(key);
                        break;
                    }
                }

               mainActivity1.videoIndex.folders = videos11;

               // Folder paths come out in HashMap key order, not in the cursor's sort order.
               mainActivity1.folderPaths = new ArrayList<>();

               mainActivity1.folderPaths.addAll(mainActivity1.videoIndex.videosByFolder.keySet());

                HashMap<String, AlbumInfo> pendingAlbumsMap = new HashMap<>();

                Set<String> folders3 = mainActivity1.videoIndex.videosByFolder.keySet();

                ArrayList<AlbumInfo> pendingAlbums = new ArrayList<>();

                // build one album per folder
                for (String folder : folders3) {
                    // Each list holds at least one video, because lists are only created holding
                    // one, so get(0) always finds an element.
                    List<VideoFile> videoFilesInFolder = mainActivity1.videoIndex.videosByFolder.get(folder);

                    ArrayList<VideoFile> videoFiles = new ArrayList<>();
                    videoFiles.addAll(videoFilesInFolder);
                    AlbumInfo album = new AlbumInfo();
                    album.videos = videoFiles;

                    // The album's bucket id and name are taken from the first video in the folder.
                    album.bucketId = videoFilesInFolder.get(0).bucketId;

                    String id1 = videoFilesInFolder.get(0).bucketId;

                    String length = videoFilesInFolder.size() + "";

                    // set the name of the album
                    album.bucketName = videoFilesInFolder.get(0).bucketName;

                        // Albums are kept only for directories that exist; the "" folder key fails
                        // this check, because new File("").exists() returns false.
                        if (new File(folder).exists()  ) {
                            pendingAlbums.add(album);
                        }
                }

                // The static album list is replaced by a new list on every load.
                FolderHolder.folders = new ArrayList<>();
                FolderHolder.folders.clear();

               FolderHolder.folders.addAll(pendingAlbums);

                // remove the progress bar
                mainActivity1.progressBar.setVisibility(View.GONE);

              // A new adapter is created on each load, stored in a static field and attached to
              // the recycler view.
              MainActivity1.folderAdapter = new FolderAdapter(mainActivity1,mainActivity1.context, FolderHolder.folders);

               mainActivity1.albumRecyclerView.setAdapter( MainActivity1.folderAdapter);

                mainActivity1. updateTitle();

                MainActivity1.folderAdapter.notifyDataSetChanged();

                mainActivity1.mediaList = new ArrayList<>();

                // setup the list for searching, replacing the previous load's videos
                mainActivity1.filteredList.clear();
                // The search list takes every scanned video, including those whose files are
                // missing.
                mainActivity1.filteredList.addAll(mainActivity1.videoIndex.videoList);
                mainActivity1.adapter = new SearchAdapter(mainActivity1.getApplicationContext(),
                      mainActivity1. filteredList);

                   mainActivity1.searchBox.setAdapter(mainActivity1.adapter);
            }
        }

    }

    /**
     * Nothing is cleared on reset, so the index and views keep the last loaded data.
     */
    @Override
    public void onLoaderReset(Loader loader) {

    }

    /**
     * The context must be an AppCompatActivity, or the cast throws. Loading starts immediately.
     */
    public VideoLoader(Context context, int sortMode) {
        this.context = context;
        this.sortMode = sortMode;
        loaderActivity = (AppCompatActivity) context;
        // initLoader reuses an existing loader with id 0, so a second VideoLoader on the same
        // activity with another sortMode may get that loader's data instead of a new query.
        loaderActivity.getLoaderManager().initLoader(0, null, this);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        Uri video = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        // For example, sortMode 3 sorts by DATE_ADDED descending, and so does any value outside 0
        // to 5.
        switch (sortMode) {
            // ascending order
            case 0:
                return new CursorLoader(context, video, PROJECTION,
                        null, null, MediaStore.Video.Media.DISPLAY_NAME + " ASC");
            case 1:                return new CursorLoader(context, video, PROJECTION,
                        null, null,  MediaStore.Video.Media.DISPLAY_NAME + " DESC");
            case 2:                return new CursorLoader(context, video, PROJECTION,
                        null, null,  MediaStore.Video.Media.DATE_ADDED + " ASC");
            case 3:                return new CursorLoader(context, video, PROJECTION,
                        null, null,  MediaStore.Video.Media.DATE_ADDED + " DESC");
            case 4:                return new CursorLoader(context, video, PROJECTION,
                        null, null,  MediaStore.Video.Media.SIZE + " ASC");
            case 5:                return new CursorLoader(context, video, PROJECTION,
                        null, null,  MediaStore.Video.Media.SIZE + " DESC");
            default:
                return new CursorLoader(context, video, PROJECTION,
                        null, null,  MediaStore.Video.Media.DATE_ADDED + " DESC");
        }
    }
}
