/*
 * Zoomable photo view. The first touch swaps the scale type for a matrix made of baseMatrix, which
 * fits the drawable into the view, and zoomMatrix, which holds the user's zoom and pan in view
 * pixels. The detectors edit zoomMatrix, and applyMatrix recombines the two into drawMatrix. A new
 * drawable clears zoomEnabled so that the next touch refits it. The zoom level also decides
 * whether the parent may intercept the touch.
 */
package com.lorvemex.view.photo;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * 可缩放的图片: shown fitted to the view; pinch zooms (1x to 4x), a double tap toggles 2x, and
 * a zoomed picture can be dragged. While it is not zoomed, horizontal drags go to the pager.
 */
public class ImagePhotoView extends ImageView {

    private static final float MAX_SCALE = 4f;

    private final Matrix baseMatrix = new Matrix();
    private final Matrix zoomMatrix = new Matrix();
    private final Matrix drawMatrix = new Matrix();
    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;
    private boolean zoomEnabled;

    public ImagePhotoView(Context context) {
        this(context, null);
    }

    public ImagePhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // getScaleFactor is the change since the last scale event, so applying it each
                // time accumulates the pinch.
                zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Drags pan only a zoomed picture. The offsets are negated because distanceX and
                // distanceY are the previous point minus the current one.
                if (currentScale() > 1f) {
                    zoomMatrix.postTranslate(-distanceX, -distanceY);
                    applyMatrix();
                    return true;
                }
                return false;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // A double tap at any zoom above 1x returns to the fitted view; at 1x it zooms to
                // 2x about the tapped point.
                if (currentScale() > 1f) {
                    zoomMatrix.reset();
                    applyMatrix();
                } else {
                    zoomBy(2f, e.getX(), e.getY());
                }
                return true;
            }
        });
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // Called by ImageView's own constructor too, before the fields are set.
        zoomEnabled = false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getDrawable() == null) {
            return super.onTouchEvent(event);
        }
        // Built lazily on touch, when the view has its size and drawable. View padding is not
        // taken into account.
        startZoomMode();
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        // Let the pager take a swipe while the picture is at its fitted size.
        if (getParent() != null) {
            // True while zoomed or with two fingers down, so pinches and pans stay here. At 1x
            // with one finger, the pager may take the swipe.
            getParent().requestDisallowInterceptTouchEvent(currentScale() > 1f || event.getPointerCount() > 1);
        }
        return true;
    }

    /** Switches from the scale type to a matrix that starts as the fitted picture. */
    private void startZoomMode() {
        if (zoomEnabled) {
            return;
        }
        Drawable drawable = getDrawable();
        RectF src = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        RectF dst = new RectF(0, 0, getWidth(), getHeight());
        baseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
        zoomMatrix.reset();
        setScaleType(ScaleType.MATRIX);
        zoomEnabled = true;
        applyMatrix();
    }

    private float currentScale() {
        float[] values = new float[9];
        zoomMatrix.getValues(values);
        // Only the X scale is read. zoomMatrix is only scaled uniformly and translated, so this
        // value is the zoom factor, with 1 meaning fitted.
        return values[Matrix.MSCALE_X];
    }

    private void zoomBy(float factor, float focusX, float focusY) {
        float target = currentScale() * factor;
        // Clamps the factor so the result lands on the 1x or 4x limit. At 3x a factor of 1.5
        // becomes 4/3; at 1.2x a factor of 0.5 becomes 1/1.2.
        if (target < 1f) {
            factor = 1f / currentScale();
        } else if (target > MAX_SCALE) {
            factor = MAX_SCALE / currentScale();
        }
        zoomMatrix.postScale(factor, factor, focusX, focusY);
        applyMatrix();
    }

    private void applyMatrix() {
        drawMatrix.set(baseMatrix);
        // postConcat applies the zoom after the fit, so focus points and drags work in view
        // pixels.
        drawMatrix.postConcat(zoomMatrix);
        setImageMatrix(drawMatrix);
    }
}
