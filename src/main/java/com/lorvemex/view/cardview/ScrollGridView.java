/*
 * A GridView that measures its full content height, so it can sit inside a scrolling parent and
 * show every row instead of scrolling itself.
 */
package com.lorvemex.view.cardview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class ScrollGridView extends GridView
{
	public ScrollGridView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	@Override
	public int getCount()
	{
		return super.getCount();
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		// The top two bits of a measure spec hold the mode, so the size is shifted right by 2 to
		// fit the remaining 30 bits.
		int expandSpec = MeasureSpec.makeMeasureSpec(
				Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
