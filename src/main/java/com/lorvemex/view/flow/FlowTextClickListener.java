/*
 * A click listener that reports the position and text fixed at creation to a FlowTextView item
 * listener.
 */
package com.lorvemex.view.flow;

import android.view.View;

class FlowTextClickListener implements View.OnClickListener {
    final FlowTextView flowView;
    final FlowTextView.OnFlowItemClickListener listener;
    /**
     * This is captured when the listener is built; FlowTextView builds a new one on each setText.
     */
    final int position;
    final String text;

    FlowTextClickListener(FlowTextView view,
                                 FlowTextView.OnFlowItemClickListener listener, int position, String text) {
        this.flowView = view;
        this.listener = listener;
        this.position = position;
        this.text = text;
    }

    @Override
    public void onClick(View v) {
        listener.onItemClick(position, text);
    }
}
