/*
 * Image view that clips its drawn content to a full-size rounded rectangle whose corner radius is
 * AppPaths.dpToPx(5).
 */
package com.lorvemex.view.viewpager;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.lorvemex.common.AppPaths;

public class RoundCornerProImageView extends ImageView {
    public RoundCornerProImageView(Context context) {
        super(context);
    }

    public RoundCornerProImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundCornerProImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = AppPaths.dpToPx(5);
        Path path = new Path();
        int width = this.getWidth();
        int height = this.getHeight();
        // Width and height are read on each draw, so the rounding follows size changes; the clip
        // must precede super.onDraw to affect the image, and the background drawn before onDraw
        // stays unclipped.
        path.addRoundRect(new RectF(0,0,width,height),radius,radius, Path.Direction.CW);
        canvas.clipPath(path);
        super.onDraw(canvas);
    }
}
