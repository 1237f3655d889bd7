/*
 * A started service that reads the device MediaStore on a background thread, chosen by the
 * "action" string extra. The photo loader collects image file paths, newest first. The album and
 * folder loaders walk the image or video table and make one AlbumInfo for each distinct bucket id.
 * They fill each AlbumInfo's videos by calling the static getVideosInBucket. That method queries
 * every video in one bucket, looks up a thumbnail path for each, and returns them sorted by
 * display name with FileNameComparator. Each loader packs its result into a Message with what set
 * to 21.
 */
package com.norreren.hdvideoplayer.Services1;

import android.app.Service;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.IBinder;
import android.os.Message;
import android.provider.MediaStore;
import android.text.format.DateFormat;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

import app.model.AlbumInfo;
import app.model.VideoFile;

public class GetFileList1 extends Service {

    /**
     * Returns null, so clients can only start this service and cannot bind to it.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // If intent is null, the exception is caught here and the action stays null.
        String data = null;
        try {
            data = intent.getStringExtra("action");
        } catch (Exception e) {
        }
        // A missing or unmatched action does no work. Any exception from a loader is swallowed, so
        // a failed scan yields nothing. The scan runs on its own thread, off the main thread.
        final String action = data;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Matching ignores case, so "PHOTO" also picks loadPhotos. "tools" picks the
                    // video-folder loader.
                    if (action.equalsIgnoreCase("photo")) {
                        loadPhotos();
                    } else if (action.equalsIgnoreCase("tools")) {
                        loadVideoFolders();
                    } else if (action.equalsIgnoreCase("album")) {
                        loadAlbums();
                    }
                } catch (Exception e) {
                }
            }
        }).start();
        // Returns the default restart mode straight away, while the scan thread may still be
        // running.
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Static and given any Context, so it can be called from outside the service. It runs one
     * query for the bucket plus a thumbnail query for each video, so it belongs off the main
     * thread. No matching rows give an empty list.
     */
    public static ArrayList<VideoFile> getVideosInBucket(Context myCtx, String bucketId) {
        ArrayList<VideoFile> finalList = new ArrayList<>();

        Uri uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        // The cursor reads below take column names by their index in this array. Index 8 (TITLE)
        // gives the name, 9 the duration, 11 the MIME type and 12 the display name, so reordering
        // the array changes which column each field gets. TITLE appears at both 8 and 10.
        String[] projection = {
                MediaStore.Video.Media.DATA,
                MediaStore.Video.Media.BUCKET_DISPLAY_NAME,
                MediaStore.Video.Media.BUCKET_ID,
                MediaStore.Video.Media._ID,
                MediaStore.Video.Media.SIZE,
                MediaStore.Video.Media.DATE_TAKEN,
                MediaStore.Video.Media.RESOLUTION,
                MediaStore.Video.Media.HEIGHT,
                MediaStore.Video.Media.TITLE,
                MediaStore.Video.Media.DURATION,
                MediaStore.Video.Media.TITLE,
                MediaStore.Video.Media.MIME_TYPE,
                MediaStore.Video.Media.DISPLAY_NAME
        };
        String selection = MediaStore.Video.Media.BUCKET_ID + " = ?";
        String[] selectionArgs = {bucketId};

        // The rows come in ascending date order. Collections.sort is stable, so after the name
        // sort at the end, videos with equal names keep this date order.
        Cursor cursor = myCtx.getContentResolver().query(uri, projection, selection, selectionArgs, MediaStore.Video.Media.DATE_TAKEN + " ASC");

        if (cursor.moveToFirst()) {
            do {

                String vuri = cursor.getString(cursor.getColumnIndex(projection[0]));
                String name = cursor.getString(cursor.getColumnIndex(projection[8]));
                int duration = cursor.getInt(cursor.getColumnIndex(projection[9]));
                String bucketName = cursor.getString(cursor.getColumnIndex(projection[1]));
                String mimeType = cursor.getString(cursor.getColumnIndex(projection[11]));
                String displayName = cursor.getString(cursor.getColumnIndex(projection[12]));
                String videoId = cursor.getString(cursor.getColumnIndex(projection[3]));
                String str = cursor.getString(cursor.getColumnIndex(projection[4]));
                // _ID is numeric, and the thumbnail calls need it as a long.
                long videoId2 = Long.parseLong(videoId);
                String athumb = null;
                Cursor cThumb = null;

                String[] thumbColumns = {MediaStore.Video.Thumbnails.DATA};

                Bitmap bitmap = MediaStore.Video.Thumbnails.getThumbnail(myCtx.getContentResolver(), videoId2, MediaStore.Video.Thumbnails.MICRO_KIND, null);
                try {
                    // Only the first matching thumbnail row is used. With none, athumb stays null.
                    cThumb = myCtx.getContentResolver().query(MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI, thumbColumns, "video_id = " + videoId2, null, null);

                    if (cThumb.moveToFirst()) {
                        athumb = cThumb.getString(cThumb.getColumnIndex(MediaStore.Video.Thumbnails.DATA));
                    } else {
                        cThumb.close();
                    }
                } finally {
                    cThumb.close();
                }
                // DATE_TAKEN is in milliseconds and is formatted as "MMM dd", such as "Mar 05". A
                // value of 0 formats as the epoch date, which is "Jan 01" in UTC.
                long date_taken = cursor.getLong(cursor.getColumnIndex(projection[5]));
                String resoluton = cursor.getString(cursor.getColumnIndex(projection[6]));

                Log.e("TAG", "getVideoData:>>> " + String.valueOf(bucketId));
                Log.e("size", str);
                VideoFile videoFile = new VideoFile();
                videoFile.path = vuri;

                videoFile.displayName = displayName;
                videoFile.duration = duration;
                // id holds the bucket id that was passed in. The video's own _ID goes into
                // videoId.
                videoFile.id = bucketId;
                videoFile.img = athumb;
                videoFile.videoId = videoId;
                // size is the raw SIZE column text, a byte count.
                videoFile.size = str;

                videoFile.mimeType = mimeType;
                videoFile.bucketName = bucketName;
                videoFile.dateLabel = String.valueOf(DateFormat.format("MMM dd", new Date(date_taken)).toString());

                finalList.add(videoFile);

            } while (cursor.moveToNext());
        }
        cursor.close();

        // The case-insensitive name order replaces the date order of the query.
        Collections.sort(finalList, fileNameComparator);
        return finalList;
    }


    /**
     * Makes one album for each distinct image bucket, but fills its videos from the video table
     * with the same bucket id. A folder that holds only photos therefore gets an empty video list.
     */
    public void loadAlbums() {
        try {
            ArrayList<AlbumInfo> albums = new ArrayList<>();
            ContentResolver cr = getContentResolver();
            Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            String[] projection = {
                    MediaStore.Images.Media._ID,
                    MediaStore.Images.Media.BUCKET_ID,
                    MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
                    MediaStore.Images.Media.DATA,
            };
            Cursor cur = cr.query(uri, projection, null, null, null);

            // temp records the bucket ids already seen. The first row of each bucket sets its
            // name. Each contains call is a linear scan, so the work grows with rows times
            // buckets.
            ArrayList<String> temp = new ArrayList<>();

            Log.e("array size", temp.size() + "===" + cur.getCount());
            // A new cursor sits before the first row, so this first moveToNext lands on row one,
            // the same as moveToFirst.
            if (cur.moveToNext()) {
                do {
                    AlbumInfo album = new AlbumInfo();
                    album.bucketId = cur.getString(cur.getColumnIndex(MediaStore.Images.Media.BUCKET_ID));
                    if (!temp.contains(album.bucketId)) {
                        album.bucketName = cur.getString(cur.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME));
                        String path = cur.getString(cur.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                        File vf = new File(path);
                        String folder_path = vf.getAbsoluteFile().getParent();
                        String img_path = cur.getString(cur.getColumnIndex(MediaStore.Images.Media._ID));
                        // Concatenating with "" turns a null bucket id into the string "null".
                        album.videos = getVideosInBucket(getApplicationContext(), album.bucketId + "");
                        albums.add(album);
                        temp.add(album.bucketId);
                    }
                } while (cur.moveToNext());
            }

            cur.close();
            Message msg = new Message();
            msg.what = 21;
            msg.obj = albums;
            Log.e("array size folder", albums.size() + "");
        } catch (Exception e) {
        }
    }

    /**
     * A single shared instance, used by getVideosInBucket. Being a static field, it is set before
     * any instance method can run.
     */
    public static Comparator<VideoFile> fileNameComparator = new FileNameComparator();

    /**
     * Like loadAlbums, but it walks the video table. Every bucket listed was found through a video
     * row, so its video list normally has at least one entry.
     */
    public void loadVideoFolders() {

        try {
            ArrayList<AlbumInfo> albums = new ArrayList<>();
            ContentResolver resolver = getContentResolver();
            Uri uri1 = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            String[] projection1 = {
                    MediaStore.Video.Media._ID,
                    MediaStore.Video.Media.BUCKET_ID,
                    MediaStore.Video.Media.BUCKET_DISPLAY_NAME,
                    MediaStore.Video.Media.DATA
            };
            Cursor cursor = resolver.query(uri1, projection1, null, null, null);
            ArrayList<String> temp = new ArrayList<>();

            Log.e("array size", temp.size() + "===" + cursor.getCount());
            // Starting from before the first row, this loop visits every row. An empty table gives
            // no albums.
            while (cursor.moveToNext()) {
                AlbumInfo album = new AlbumInfo();
                album.bucketId = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.BUCKET_ID));
                if (!temp.contains(album.bucketId)) {
                    album.bucketName = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.BUCKET_DISPLAY_NAME));
                    String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
                    File vf = new File(path);
                    String folder_path = vf.getAbsoluteFile().getParent();
                    String img_path = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media._ID));
                    album.videos = getVideosInBucket(getApplicationContext(), album.bucketId + "");
                    albums.add(album);
                    temp.add(album.bucketId);
                }
            }
            cursor.close();
            Message msg1 = new Message();
            msg1.what = 21;
            msg1.obj = albums;
        } catch (Exception ignored) {
        }
    }

    /**
     * Builds one flat list of every image file path, newest first by DATE_TAKEN, with no grouping
     * by bucket.
     */
    public void loadPhotos() {

        try {

            Cursor imagecursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.DATE_TAKEN, MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_TAKEN + " DESC");
            // get the cursor
            ArrayList<String> albPhotos = new ArrayList<>();

            if (imagecursor.moveToFirst()) {
                // The column indexes are looked up once, before the loop.
                int bucketcolindex = imagecursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
                final int datecolind = imagecursor.getColumnIndex(MediaStore.Images.Media.DATE_TAKEN);
                final int pathColumnIndex = imagecursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);


                do {
                    String bucket = imagecursor.getString(bucketcolindex);
                    String str = imagecursor.getString(pathColumnIndex);
                    albPhotos.add(str);
                } while (imagecursor.moveToNext());

                // The Message is built only when at least one image row exists.
                Message msg = new Message();
                msg.what = 21;
                msg.obj = albPhotos;
            }
            imagecursor.close();

        } catch (Exception e) {
        }
    }

    /**
     * Raw Comparator that casts both arguments to VideoFile. A null displayName on the left side
     * throws.
     */
    public static class FileNameComparator implements Comparator {
        public FileNameComparator() {
        }

        @Override
        public final int compare(Object a, Object b) {
            // Ignoring case puts "apple" before "Banana". A plain compareTo would put "Banana"
            // first, because upper-case letters sort before lower-case ones.
            return ((VideoFile) a).displayName
                    .compareToIgnoreCase(((VideoFile) b).displayName);
        }
    }
}
