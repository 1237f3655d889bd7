package app.data;

import java.util.ArrayList;

import app.model.AlbumInfo;

/**
 * The folders of the last scan, as the folder list shows them.
 */
public class FolderHolder {
    public static ArrayList<AlbumInfo> folders = new ArrayList<>();
}
