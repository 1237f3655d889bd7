/*
 * Serializable holder of one bucket's id, name and videos; the video list starts empty rather than
 * null.
 */
package app.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One folder of videos.
 */
public class AlbumInfo implements Serializable {
    public String bucketId;
    public String bucketName;
    public ArrayList<VideoFile> videos = new ArrayList<>();
}
