/*
 * Rebuilds a rounded-rectangle clip from the current size and screen density on every draw, then
 * lets ImageView draw inside it. The path and rect fields are reused, so drawing allocates nothing
 * new. Only the image content is clipped; the background is drawn by View before onDraw runs.
 */
package com.norreren.hdvideoplayer.widgets1.roundedimageview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView drawn with rounded corners: the canvas is clipped to a rounded rectangle of
 * RADIUS_DP before the image is drawn.
 */
public class RoundedImageView extends ImageView {

    public static final float RADIUS_DP = 8f;

    public Path clipPath = new Path();
    public RectF bounds = new RectF();

    public RoundedImageView(Context context) {
        super(context);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // dp to px: 8 dp is 8 px at density 1 and 24 px at density 3.
        float radius = RADIUS_DP * getResources().getDisplayMetrics().density;
        bounds.set(0, 0, getWidth(), getHeight());
        clipPath.reset();
        clipPath.addRoundRect(bounds, radius, radius, Path.Direction.CW);
        int saved = canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(saved);
    }
}
