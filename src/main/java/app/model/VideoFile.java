package app.model;

import java.io.Serializable;

/**
 * One video row. Serializable, since lists of videos travel in intents.
 */
public class VideoFile implements Serializable {
    public String path;
    public String displayName;
    public int duration;
    public String bucketId;
    public String bucketName;
    public String id;
    public String videoId;
    /** Byte count as a decimal string. */
    public String size;
    public String mimeType;
    public int width;
    public int height;
    /** Month and day, such as "Mar 05". */
    public String dateLabel;
    public String groupId;
    public String img;
}
