package com.norreren.hdvideoplayer.widgets1;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;

/**
 * Search box with a clear button at its end. Lifting a touch on that button calls the listener's
 * clearSearch(); the box itself does not change its text.
 */
public class ClearableAutoCompleteTextView extends AutoCompleteTextView {

    public interface OnClearListener {
        void clearSearch();
    }

    public OnClearListener onClearListener;
    public Drawable clearButton;

    public ClearableAutoCompleteTextView(Context context) {
        this(context, null);
    }

    public ClearableAutoCompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Android's own clear icon, on the end side (right in LTR, left in RTL).
        clearButton = getContext().getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
        setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, clearButton, null);
    }

    public void setOnClearListener(OnClearListener listener) {
        onClearListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && onClearListener != null) {
            int buttonWidth = clearButton.getBounds().width();
            float x = event.getX();
            boolean onButton;
            if (getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
                onButton = x <= getPaddingLeft() + buttonWidth;
            } else {
                onButton = x >= getWidth() - getPaddingRight() - buttonWidth;
            }
            if (onButton) {
                // The finger-down reached the base view: stop its long press and pressed state.
                cancelLongPress();
                setPressed(false);
                onClearListener.clearSearch();
                return true;
            }
        }
        return super.onTouchEvent(event);
    }
}
