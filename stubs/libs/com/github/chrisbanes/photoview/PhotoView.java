// Stand-in for com.github.chrisbanes:PhotoView (PhotoView), which no registry here serves. The app
// finds it in a dialog and loads a product image into it as an ImageView. This one shows the
// image fitted to the view; a double tap toggles a 2x zoom around the tapped point (the library's
// pinch zoom and fling are not kept).
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

public class PhotoView extends AppCompatImageView {

    private final GestureDetector gestures;
    private boolean zoomed;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhotoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setScaleType(ScaleType.FIT_CENTER);
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                toggleZoom(e.getX(), e.getY());
                return true;
            }
        });
    }

    private void toggleZoom(float x, float y) {
        if (zoomed) {
            zoomed = false;
            setScaleType(ScaleType.FIT_CENTER);
            return;
        }
        if (getDrawable() == null) {
            return;
        }
        // Start from the fitted image and scale it twice around the tapped point.
        Matrix fitted = new Matrix(getImageMatrix());
        fitted.postScale(2f, 2f, x, y);
        setScaleType(ScaleType.MATRIX);
        setImageMatrix(fitted);
        zoomed = true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestures.onTouchEvent(event) || super.onTouchEvent(event);
    }
}
