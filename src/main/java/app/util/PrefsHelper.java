/*
 * Static helpers over one private SharedPreferences file, fetched afresh on every call. Each write
 * goes through commit, which stores synchronously, so the value is persisted before the method
 * returns. Each read falls back to a fixed default. The differently named getters and save methods
 * are thin aliases over the same int and string reads and writes under the caller's key.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes the "ConnectPreferences" file. A string never written reads "0", an int 0.
 */
public class PrefsHelper {

    public static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("ConnectPreferences", Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key) {
        return prefs(context).getString(key, "0");
    }

    public static void putString(Context context, String key, String value) {
        // commit runs on the calling thread, so a read made right after this call, anywhere, sees
        // the new value.
        prefs(context).edit().putString(key, value).commit();
    }

    public static int getInt(Context context, String key) {
        return prefs(context).getInt(key, 0);
    }

    /**
     * Same read as getInt, as is getSelectedIndex below.
     */
    public static int getFieldSetting(Context context, String key) {
        return getInt(context, key);
    }

    public static int getSelectedIndex(Context context, String key) {
        return getInt(context, key);
    }

    /**
     * The name of the video last played in the folder, stored under the folder's name.
     */
    public static String getLastPlayed(Context context, String folderName) {
        return getString(context, folderName);
    }

    /**
     * This and the five save methods after it differ only in name: each stores value with putInt
     * under key.
     */
    public static void saveThumbnail(Context context, String key, int value) {
        putInt(context, key, value);
    }

    public static void saveLength(Context context, String key, int value) {
        putInt(context, key, value);
    }

    public static void saveFileExtension(Context context, String key, int value) {
        putInt(context, key, value);
    }

    public static void saveResolution(Context context, String key, int value) {
        putInt(context, key, value);
    }

    public static void saveLocation(Context context, String key, int value) {
        putInt(context, key, value);
    }

    public static void saveSize(Context context, String key, int value) {
        putInt(context, key, value);
    }

    public static void putInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).commit();
    }
}
