/*
 * Image view whose drawn content is clipped to a rounded rectangle covering its full bounds, with
 * a corner radius of AppPaths.dpToPx(12).
 */
package com.lorvemex.view.viewpager;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.lorvemex.common.AppPaths;

public class RoundCornerImageView extends ImageView {
    public RoundCornerImageView(Context context) {
        super(context);
    }

    public RoundCornerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundCornerImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = AppPaths.dpToPx(12);
        Path path = new Path();
        int width = this.getWidth();
        int height = this.getHeight();
        // The path is rebuilt from the current size on every draw; clipping before super.onDraw
        // keeps the image inside it, while the background, drawn before onDraw, is not clipped.
        path.addRoundRect(new RectF(0,0,width,height),radius,radius, Path.Direction.CW);
        canvas.clipPath(path);
        super.onDraw(canvas);
    }
}
