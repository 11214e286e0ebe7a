/*
 * Gives each RecyclerView item a horizontal offset based on its adapter position. Position 0 gets
 * none, later even positions get the spacing on the right, and odd positions get it on the left;
 * top and bottom always stay zero.
 */
package com.lorvemex.adapter.mall;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class AlternatingSpacingDecoration extends RecyclerView.ItemDecoration {

    private int spacing;

    public AlternatingSpacingDecoration(int s) {
        spacing = s;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                               RecyclerView.State state) {
        if (parent.getChildAdapterPosition(view) == 0) {
            outRect.left = 0;
            outRect.right = 0;
            outRect.top = 0;
            outRect.bottom = 0;
        } else {
            // Example with spacing 10: position 4 gets right 10, and position 5 gets left 10.
            if (parent.getChildAdapterPosition(view) % 2 == 0) {
                outRect.left = 0;
                outRect.right = spacing;
                outRect.top = 0;
                outRect.bottom = 0;
            } else {
                outRect.left = spacing;
                outRect.right = 0;
                outRect.top = 0;
                outRect.bottom = 0;
            }
        }
    }

}
