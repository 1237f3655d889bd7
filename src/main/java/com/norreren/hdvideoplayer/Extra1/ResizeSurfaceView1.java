/*
 * A SurfaceView for video that can be resized by a pinch gesture and reports double taps.
 * ScaleListener keeps a working width and height. At the start of each pinch it resets them to the
 * size of MainViews.videoContainer and hides the five overlay views. On each scale step it
 * multiplies the size by the step's factor and writes the result both to the surface buffer,
 * through applyFixedSize, and to the shared MainViews.surfaceLayoutParams. TapListener claims
 * every touch-down and logs where a double tap landed.
 */
package com.norreren.hdvideoplayer.Extra1;

import android.content.Context;
import android.graphics.PixelFormat;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.SurfaceView;
import android.view.View;
import android.widget.RelativeLayout;

import player.MainViews;

public class ResizeSurfaceView1 extends SurfaceView {
    public ResizeSurfaceView1(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Asks for a transparent pixel format for the surface buffer.
        getHolder().setFormat(PixelFormat.TRANSPARENT);

        int wi = context.getResources().getDisplayMetrics().widthPixels;
        int he = context.getResources().getDisplayMetrics().heightPixels;




        float d = context.getResources().getDisplayMetrics().density;

        ScaleGestureDetector mScaleDetector = new ScaleGestureDetector(context,
                new ScaleListener());

        GestureDetector mGestureDetector = new GestureDetector(context,
                new TapListener());
    }

    /**
     * Pins the surface buffer to w by h pixels, whatever size the view is laid out at. onScale
     * calls it with the zoomed size.
     */
    public void applyFixedSize(int w, int h) {
        getHolder().setFixedSize(w, h);
    }

    @Override
    public void onMeasure(int   widthMeasureSpec, int   heightMeasureSpec) {
        setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * The fields w and h carry the zoomed size between callbacks. onScaleBegin resets them, so
     * every pinch starts from the container size and not from the last zoom.
     */
    public class ScaleListener implements ScaleGestureDetector.OnScaleGestureListener {

        public int h;
        public int w;

        @Override
        public boolean onScale(ScaleGestureDetector detector) {

            MainViews.controlsOverlay.setVisibility(View.GONE);
            MainViews.topOverlay.setVisibility(View.GONE);
            MainViews.bottomOverlay.setVisibility(View.GONE);
            MainViews.leftOverlay.setVisibility(View.GONE);
            MainViews.rightOverlay.setVisibility(View.GONE);

            // Compound assignment of a float to an int truncates the result. For example, w=1080
            // with factor 1.05 gives 1134, and w=1080 with factor 0.97 gives 1047.6, stored as
            // 1047.
            w *= detector.getScaleFactor();
            h *= detector.getScaleFactor();

            // A pinch-in that takes the width below 100 px snaps both sides back to the container
            // size. For example, w=102 with factor 0.9 gives 91, which is under 100, so the
            // container size is restored.
            if (w < 100) {
                w = MainViews.videoContainer.getWidth();
                h = MainViews.videoContainer.getHeight();
            }

            Log.d("onScale", "scale=" + detector.getScaleFactor() +
                    ", w=" + w +
                    ", h=" + h);

            applyFixedSize(w, h);
            // The new size is written straight into the shared params object, with no call to
            // setLayoutParams.
            RelativeLayout.LayoutParams rp = MainViews.surfaceLayoutParams;
            rp.height = h;
            rp.width = w;
            invalidate();

            // Returning true makes the detector measure the next factor from this event, so each
            // factor is a step and the multiplications above add up over the pinch.
            return true;
        }

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {

            MainViews.controlsOverlay.setVisibility(View.GONE);
            MainViews.topOverlay.setVisibility(View.GONE);
            MainViews.bottomOverlay.setVisibility(View.GONE);
            MainViews.leftOverlay.setVisibility(View.GONE);
            MainViews.rightOverlay.setVisibility(View.GONE);
            w = MainViews.videoContainer.getWidth();
            h = MainViews.videoContainer.getHeight();

            Log.d("onScaleBegin", "scale=" + detector.getScaleFactor() +
                    ", w=" + w +
                    ", h=" + h);

            // Returning true lets the pinch go on. Returning false would make the detector ignore
            // the rest of the gesture.
            return true;
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
            Log.d("onScaleEnd", "scale=" + detector.getScaleFactor() +
                    ", w=" + w +
                    ", h=" + h);
        }

    }

    public class TapListener extends GestureDetector.SimpleOnGestureListener {
        /**
         * Claiming the down event marks the touch sequence as handled for the gesture detector.
         */
        @Override
        public boolean onDown(MotionEvent event) {

            return true;
        }
        @Override
        public boolean onDoubleTap(MotionEvent e) {
            Log.d("Double Tap", "Tapped at: (" + e.getX() + "," + e.getY() + ")");
            return true;
        }
    }
}
