// Stands in for the system MediaStore provider (authority "media") under Robolectric, which has
// none. Tests and the start command register it; it is not in the app's manifest. Every answer is
// computed from the real files under Environment.getExternalStorageDirectory(), rescanned on each
// call into an in-memory SQLite database.
package mediastore;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Answers queries on four external media URIs by rescanning the storage tree each time, rather
 * than reading an index kept by a scanner as the system provider does.
 */
public class MediaStoreProvider extends ContentProvider {

    public static final String AUTHORITY = "media";

    private static final int VIDEO = 1;
    private static final int IMAGES = 2;
    private static final int THUMBNAILS = 3;
    private static final int FILES = 4;

    private static final int MEDIA_TYPE_IMAGE = 1;
    private static final int MEDIA_TYPE_VIDEO = 3;

    private static final Map<String, String> VIDEO_TYPES = new HashMap<>();
    private static final Map<String, String> IMAGE_TYPES = new HashMap<>();

    static {
        // Only these extensions are scanned, while the system provider recognizes many more media
        // formats.
        VIDEO_TYPES.put("mp4", "video/mp4");
        VIDEO_TYPES.put("mkv", "video/x-matroska");
        VIDEO_TYPES.put("3gp", "video/3gpp");
        VIDEO_TYPES.put("avi", "video/avi");
        VIDEO_TYPES.put("webm", "video/webm");
        VIDEO_TYPES.put("mov", "video/quicktime");
        VIDEO_TYPES.put("m4v", "video/x-m4v");
        IMAGE_TYPES.put("jpg", "image/jpeg");
        IMAGE_TYPES.put("jpeg", "image/jpeg");
        IMAGE_TYPES.put("png", "image/png");
    }

    private final UriMatcher matcher = new UriMatcher(UriMatcher.NO_MATCH);
    // _id of each path, kept for the provider's life so a file keeps its id across rescans.
    private final Map<String, Long> ids = new HashMap<>();
    private long nextId = 1;
    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        // Only these collection paths match. Item URIs ending in an id, which the system provider
        // accepts, match nothing here, so query gives null and delete gives 0 for them.
        matcher.addURI(AUTHORITY, "external/video/media", VIDEO);
        matcher.addURI(AUTHORITY, "external/images/media", IMAGES);
        matcher.addURI(AUTHORITY, "external/video/thumbnails", THUMBNAILS);
        matcher.addURI(AUTHORITY, "external/file", FILES);
        db = SQLiteDatabase.create(null);
        String columns = "(_id INTEGER PRIMARY KEY, _data TEXT, _display_name TEXT, title TEXT,"
                + " bucket_id INTEGER, bucket_display_name TEXT, _size INTEGER, date_added INTEGER,"
                + " date_modified INTEGER, datetaken INTEGER, mime_type TEXT, duration INTEGER,"
                + " width INTEGER, height INTEGER, resolution TEXT, media_type INTEGER)";
        db.execSQL("CREATE TABLE video " + columns);
        db.execSQL("CREATE TABLE images " + columns);
        db.execSQL("CREATE TABLE files " + columns);
        // Nothing ever fills this table, so thumbnail queries return no rows, unlike the system
        // provider, which makes thumbnails.
        db.execSQL("CREATE TABLE thumbnails (_id INTEGER PRIMARY KEY, _data TEXT, video_id INTEGER,"
                + " kind INTEGER, width INTEGER, height INTEGER)");
        return true;
    }

    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection,
                                     String[] selectionArgs, String sortOrder) {
        int match = matcher.match(uri);
        String table = tableFor(match);
        if (table == null) {
            return null;
        }
        // The scan fills every table but thumbnails, which stays empty.
        if (match != THUMBNAILS) {
            rescan();
        }
        Cursor cursor = db.query(table, projection, selection, selectionArgs, null, null, sortOrder);
        // Fill the window now, while the tables hold this scan.
        cursor.getCount();
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public synchronized int delete(Uri uri, String selection, String[] selectionArgs) {
        int match = matcher.match(uri);
        String table = tableFor(match);
        if (table == null || match == THUMBNAILS) {
            return 0;
        }
        rescan();
        List<String> paths = new ArrayList<>();
        List<Integer> types = new ArrayList<>();
        Cursor cursor = db.query(table, new String[]{"_data", "media_type"},
                selection, selectionArgs, null, null, null);
        try {
            while (cursor.moveToNext()) {
                paths.add(cursor.getString(0));
                types.add(cursor.getInt(1));
            }
        } finally {
            cursor.close();
        }
        int count = 0;
        boolean videos = false;
        boolean images = false;
        for (int i = 0; i < paths.size(); i++) {
            File file = new File(paths.get(i));
            if (file.delete() || !file.exists()) {
                String[] args = {paths.get(i)};
                db.delete("video", "_data = ?", args);
                db.delete("images", "_data = ?", args);
                db.delete("files", "_data = ?", args);
                videos |= types.get(i) == MEDIA_TYPE_VIDEO;
                images |= types.get(i) == MEDIA_TYPE_IMAGE;
                count++;
            }
        }
        if (count > 0) {
            notifyChange(uri);
            if (videos && match != VIDEO) {
                notifyChange(MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
            }
            if (images && match != IMAGES) {
                notifyChange(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            }
        }
        return count;
    }

    @Override
    public String getType(Uri uri) {
        // Gives null for every URI, while the system provider gives a MIME type for its
        // collections.
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Adds nothing and returns null, unlike the system provider, which adds a row and returns
        // its URI.
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Changes nothing and returns 0, while the system provider updates the matching rows.
        return 0;
    }

    private void notifyChange(Uri changed) {
        getContext().getContentResolver().notifyChange(changed, null);
    }

    private static String tableFor(int match) {
        switch (match) {
            case VIDEO:
                return "video";
            case IMAGES:
                return "images";
            case THUMBNAILS:
                return "thumbnails";
            case FILES:
                return "files";
            default:
                return null;
        }
    }

    // Replaces the rows of the video, images and files tables with the files now on disk.
    private void rescan() {
        List<File> found = new ArrayList<>();
        walk(Environment.getExternalStorageDirectory(), found);
        db.beginTransaction();
        try {
            db.delete("video", null, null);
            db.delete("images", null, null);
            db.delete("files", null, null);
            for (File file : found) {
                String ext = extension(file.getName());
                boolean video = VIDEO_TYPES.containsKey(ext);
                ContentValues row = rowFor(file, ext, video);
                db.insert(video ? "video" : "images", null, row);
                db.insert("files", null, row);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    private static void walk(File dir, List<File> found) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                walk(child, found);
            } else {
                String ext = extension(child.getName());
                if (VIDEO_TYPES.containsKey(ext) || IMAGE_TYPES.containsKey(ext)) {
                    found.add(child);
                }
            }
        }
    }

    private ContentValues rowFor(File file, String ext, boolean video) {
        String path = file.getAbsolutePath();
        Long id = ids.get(path);
        if (id == null) {
            id = nextId++;
            ids.put(path, id);
        }
        String name = file.getName();
        File parent = file.getParentFile();
        long modified = file.lastModified();
        int[] meta = metadata(path);

        ContentValues row = new ContentValues();
        row.put("_id", id);
        row.put("_data", path);
        row.put("_display_name", name);
        row.put("title", name.lastIndexOf('.') > 0 ? name.substring(0, name.lastIndexOf('.')) : name);
        row.put("bucket_id", String.valueOf(parent.getAbsolutePath().toLowerCase().hashCode()));
        row.put("bucket_display_name", parent.getName());
        row.put("_size", file.length());
        // Both dates come from the file's modification time in seconds, while the system provider
        // sets date_added when it first indexes the file.
        row.put("date_added", modified / 1000);
        row.put("date_modified", modified / 1000);
        row.put("datetaken", modified);
        row.put("mime_type", video ? VIDEO_TYPES.get(ext) : IMAGE_TYPES.get(ext));
        row.put("duration", meta[0]);
        row.put("width", meta[1]);
        row.put("height", meta[2]);
        row.put("resolution", meta[1] + "x" + meta[2]);
        row.put("media_type", video ? MEDIA_TYPE_VIDEO : MEDIA_TYPE_IMAGE);
        return row;
    }

    // {duration ms, width, height} from MediaMetadataRetriever (under Robolectric: what a test gave
    // ShadowMediaMetadataRetriever.addMetadata for this path); anything missing or failing gives 0.
    private static int[] metadata(String path) {
        int[] meta = new int[3];
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            meta[0] = toInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            meta[1] = toInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            meta[2] = toInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
        } catch (RuntimeException e) {
            // not readable: the zeros stay
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
        return meta;
    }

    private static int toInt(String value) {
        if (value == null) {
            return 0;
        }
        try {
            return (int) Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String extension(String name) {
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1).toLowerCase(Locale.ROOT);
    }
}
