/*
 * Returns the tapped phone model to the caller. It adds the name to the search history and saves
 * it, then sets RESULT_OK with the model in the intent and finishes.
 */
package com.lorvemex.fragment.order;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.lorvemex.model.order.PhoneModel;

/**
 * ListView项被点击监听
 */
class SearchModelItemClickListener implements AdapterView.OnItemClickListener {

    final SearchModelActivity activity;

    SearchModelItemClickListener(final SearchModelActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long l) {
        // Position 0 is skipped, and later rows are shifted by one to index the adapter, so
        // tapping row 3 selects adapter item 2.
        if (position == 0) return;
        try {
            PhoneModel model = (PhoneModel) activity.phoneModelAdapter.getItem(position - 1);
            activity.historyList.add(model.getName());
            activity.saveHistory();
            Intent intent = new Intent();
            intent.putExtra("model", model);
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
        } catch (Exception ignored) {
        }
    }
}
