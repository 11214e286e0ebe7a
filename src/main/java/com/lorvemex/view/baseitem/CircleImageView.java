/*
 * Shows its drawable as a circle: onDraw paints the drawable into a square layer sized to the
 * smaller view dimension, cuts it with a cached oval mask via DST_IN, then strokes a border ring
 * over it; colour and width come from the CircularImage styleable.
 */
package com.lorvemex.view.baseitem;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Xfermode;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.lorvemex.R;

public class CircleImageView extends ImageView {

	/**
	 * DST_IN keeps drawn pixels only where the mask is opaque, so everything outside the oval
	 * becomes transparent.
	 */
	private static final Xfermode maskXfermode = new PorterDuffXfermode(
			PorterDuff.Mode.DST_IN);

	/**
	 * Built at the first draw for that draw's side r and reused until it is recycled.
	 */
	private Bitmap cachedBitmap;

	private Paint maskPaint;

	private int borderWidth = 10;

	private int borderColor = Color.parseColor("#f2f2f2");

	private boolean useSuperDraw = false;

	public CircleImageView(Context context) {
		super(context);
	}

	private void drawBorder(final Canvas canvas, final int width,
			final int height) {

		if (borderWidth == 0) {
			return;
		}

		final Paint paint = new Paint();
		paint.setStyle(Paint.Style.STROKE);
		paint.setAntiAlias(true);
		paint.setColor(borderColor);
		paint.setStrokeWidth(borderWidth);

		// Radius is inset by half the stroke: width 100, border 10 gives radius 45, so the stroke
		// spans 40 to 50 from the centre.
		canvas.drawCircle(width / 2, height / 2, (width - borderWidth) / 2, paint);

	}

	@Override
	protected void onDraw(final Canvas canvas) {
		
		if (useSuperDraw) {
			super.onDraw(canvas);
			return;
		}
		
		final Drawable drawable = getDrawable();
		if (drawable == null) {
			return;
		}
		if (drawable instanceof NinePatchDrawable) {
			return;
		}
		if (maskPaint == null) {
			maskPaint = new Paint();
			maskPaint.setFilterBitmap(false);
			maskPaint.setAntiAlias(true);
			maskPaint.setXfermode(maskXfermode);
		}
		// Side of the drawn square; a 200x120 view gives r = 120, drawn from the top-left corner.
		int r;
		if (getWidth() > getHeight()) {
			r = getHeight();
		} else {
			r = getWidth();
		}
		
		// Separate layer so the mask only clips the drawable, not what the canvas already holds.
		final int sc = canvas.saveLayer(0, 0, r, r, null, Canvas.MATRIX_SAVE_FLAG |
                Canvas.CLIP_SAVE_FLAG |
                Canvas.HAS_ALPHA_LAYER_SAVE_FLAG |
                Canvas.FULL_COLOR_LAYER_SAVE_FLAG |
                Canvas.CLIP_TO_LAYER_SAVE_FLAG);
		
		drawable.setBounds(0, 0, r, r);
		drawable.draw(canvas);
		if (cachedBitmap == null || cachedBitmap.isRecycled()) {
			cachedBitmap = createCircleBitmap(r, r);
		}
		canvas.drawBitmap(cachedBitmap, 0, 0, maskPaint);
		canvas.restoreToCount(sc);
		drawBorder(canvas, r, r);

	}

	public CircleImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		final TypedArray typeArray = context.obtainStyledAttributes(attrs,
				R.styleable.CircularImage); // typedArray 使用完一定要释放 关闭
		borderColor = typeArray.getColor(0, borderColor);
		// Default width is 2dp rounded to pixels: density 3 gives 6.5, truncated to 6.
		borderWidth = typeArray.getDimensionPixelOffset(1, (int) (2.0f * context.getResources().getDisplayMetrics().density + 0.5f));
		typeArray.recycle(); // 使用完一定要释放
	}

	public Bitmap createCircleBitmap(int width, int height) {
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		Paint paint = new Paint();
		// Mask inset is borderWidth minus 3, at least 1; r 100 with border 10 gives an oval from 7
		// to 93, under the ring.
		int inset = borderWidth;
		if (inset - 3 > 0) {
			inset -= 3;
		} else {
			inset = 1;
		}

		RectF rectF = new RectF(inset, inset, width - inset, height - inset);
		canvas.drawOval(rectF, paint);

		return bitmap;
	}

}
