package sort;

import java.io.File;
import java.util.Comparator;

import app.model.VideoFile;

/**
 * The seven orders of the "Sort by" dialog, in the order of R.array.sort_by.
 */
public class SortComparators {
    /** Name A-Z. */
    public static final Comparator<VideoFile> NAME_ASCENDING = (a, b) -> a.displayName.compareToIgnoreCase(b.displayName);
    /** Name Z-A. */
    public static final Comparator<VideoFile> NAME_DESCENDING = NAME_ASCENDING.reversed();
    /** Date, oldest first, from the file's last-modified time. */
    public static final Comparator<VideoFile> DATE_ASCENDING = Comparator.comparingLong(v -> new File(v.path).lastModified());
    /** Date, newest first. */
    public static final Comparator<VideoFile> DATE_DESCENDING = DATE_ASCENDING.reversed();
    /** Size, smallest first, from the byte count. */
    public static final Comparator<VideoFile> SIZE_ASCENDING = Comparator.comparingLong(v -> Long.parseLong(v.size));
    /** Size, largest first. */
    public static final Comparator<VideoFile> SIZE_DESCENDING = SIZE_ASCENDING.reversed();
    /** Length, longest first. */
    public static final Comparator<VideoFile> LENGTH_DESCENDING = Comparator.comparingInt((VideoFile v) -> v.duration).reversed();
}
