package sort;

import java.io.File;
import java.util.Comparator;

import app.model.VideoFile;

/**
 * The seven orders of the "Sort by" dialog, in the order of R.array.sort_by.
 */
public class SortComparators {
    /** Name A-Z. */
    public static final Comparator<VideoFile> OPTION_0 = (a, b) -> a.displayName.compareToIgnoreCase(b.displayName);
    /** Name Z-A. */
    public static final Comparator<VideoFile> OPTION_1 = OPTION_0.reversed();
    /** Date, oldest first, from the file's last-modified time. */
    public static final Comparator<VideoFile> OPTION_2 = Comparator.comparingLong(v -> new File(v.path).lastModified());
    /** Date, newest first. */
    public static final Comparator<VideoFile> OPTION_3 = OPTION_2.reversed();
    /** Size, smallest first, from the byte count. */
    public static final Comparator<VideoFile> OPTION_4 = Comparator.comparingLong(v -> Long.parseLong(v.size));
    /** Size, largest first. */
    public static final Comparator<VideoFile> OPTION_5 = OPTION_4.reversed();
    /** Length, longest first. */
    public static final Comparator<VideoFile> OPTION_6 = Comparator.comparingInt((VideoFile v) -> v.duration).reversed();
}
