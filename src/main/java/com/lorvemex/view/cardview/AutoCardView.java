/*
 * A CardView that, outside the layout editor, lets AutoLayoutHelper adjust its children before
 * each measure pass. It also gives children AutoFrameLayout layout params built from their XML
 * attributes, which carry the values the helper adjusts.
 */
package com.lorvemex.view.cardview;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;

import com.zhy.autolayout.AutoFrameLayout;
import com.zhy.autolayout.utils.AutoLayoutHelper;

public class AutoCardView extends CardView
{
	private final AutoLayoutHelper autoLayoutHelper = new AutoLayoutHelper(this);
	
	public AutoCardView(Context context)
	{
		super(context);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		// The editor preview skips the adjustment. Running it before super.onMeasure means the
		// adjusted child sizes are used in this same pass.
		if(!isInEditMode())
			autoLayoutHelper.adjustChildren();
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	public AutoCardView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	@Override
	public AutoFrameLayout.LayoutParams generateLayoutParams(AttributeSet attrs)
	{
		return new AutoFrameLayout.LayoutParams(getContext(), attrs);
	}

	public AutoCardView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}
}
