package app.video.loader;

/**
 * The screen that VideoLoader fills when a scan finishes. It must be a MainActivity1.
 */
public interface VideoLoadListener {
}
