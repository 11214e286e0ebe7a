/*
 * Gives RecyclerView items gaps based on adapter position. Even positions get a left gap and odd
 * ones a right gap. Only positions 0 and 1 get a top gap, and no item gets a bottom gap.
 */
package com.lorvemex.adapter.mall;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class GridSpacingDecoration extends RecyclerView.ItemDecoration {

    private int spacing;

    public GridSpacingDecoration(int s) {
        spacing = s;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                               RecyclerView.State state) {
        if (parent.getChildAdapterPosition(view) == 0 || parent.getChildAdapterPosition(view) == 1) {
            outRect.top = spacing;
            outRect.bottom = 0;
        } else {
            outRect.top = 0;
            outRect.bottom = 0;
        }

        // Example with spacing 8: position 0 gets left 8 and top 8, and position 3 gets right 8
        // and top 0.
        if (parent.getChildAdapterPosition(view) % 2 == 0) {
            outRect.left = spacing;
            outRect.right = 0;
        } else {
            outRect.left = 0;
            outRect.right = spacing;
        }
    }

}
