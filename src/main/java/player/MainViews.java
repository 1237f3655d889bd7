package player;

import android.view.View;
import android.widget.RelativeLayout;

/**
 * The player screen's views that ResizeSurfaceView1's pinch uses: the overlays it hides, the
 * video container that seeds the size, and the surface's layout params (the same object as
 * VideoPlayActivity1.surfaceLayoutParams).
 */
public class MainViews {
    public static View controlsOverlay;
    public static View topOverlay;
    public static View bottomOverlay;
    public static View leftOverlay;
    public static View rightOverlay;
    public static View videoContainer;
    public static RelativeLayout.LayoutParams surfaceLayoutParams;
}
