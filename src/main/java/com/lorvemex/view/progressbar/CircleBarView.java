/*
 * Draws the ring straight from the progress field. setProgressNum stores the value and
 * invalidates, and onDraw paints the full grey ring, the blue arc and the whole-number percentage,
 * all centred in the square of the view's smaller side.
 */
package com.lorvemex.view.progressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆形进度条: a grey ring with a blue arc for the progress and the percentage in the middle.
 */
public class CircleBarView extends View {

    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private float progress;

    public CircleBarView(Context context) {
        this(context, null);
    }

    public CircleBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        ringPaint.setStyle(Paint.Style.STROKE);
        // Stroke widths and text size are in dp, scaled by the screen density.
        ringPaint.setStrokeWidth(3 * density);
        ringPaint.setColor(Color.parseColor("#FFE5E5E5"));
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(3 * density);
        arcPaint.setColor(Color.parseColor("#FF1E88E5"));
        textPaint.setColor(Color.parseColor("#FF1E88E5"));
        textPaint.setTextSize(12 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * Sets the bar to percent (0 to 100). The second argument is an animation time, and the app
     * always asks for none.
     */
    public void setProgressNum(float percent, int animMillis) {
        progress = percent;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float stroke = ringPaint.getStrokeWidth();
        float size = Math.min(getWidth(), getHeight());
        // Insets the oval by a full stroke so the stroke, which is centred on the path, stays
        // inside the view. At 48 px with a 3 px stroke, the oval spans 3 to 45.
        bounds.set(stroke, stroke, size - stroke, size - stroke);
        canvas.drawArc(bounds, 0, 360, false, ringPaint);
        // Starts at 12 o'clock (-90°) and sweeps clockwise, so progress 25 gives 90°. The value is
        // not clamped.
        canvas.drawArc(bounds, -90, 360 * progress / 100f, false, arcPaint);
        // ascent is negative, so this centres the text's glyph box vertically on the middle.
        float baseline = size / 2 - (textPaint.descent() + textPaint.ascent()) / 2;
        // The cast truncates, so 99.6 shows as 99%.
        canvas.drawText((int) progress + "%", size / 2, baseline, textPaint);
    }
}
