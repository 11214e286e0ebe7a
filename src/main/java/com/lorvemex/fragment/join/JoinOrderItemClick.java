/*
 * Opens the failure dialog for a tapped transaction row. Position i maps to records[i - 1], so
 * position 1 shows the first record. Any exception, such as an out-of-range index, is swallowed,
 * and the tap does nothing.
 */
package com.lorvemex.fragment.join;

import android.view.View;
import android.widget.AdapterView;

import com.lorvemex.model.join.TransactionDetail;

class JoinOrderItemClick implements AdapterView.OnItemClickListener {

    final TransactionDetailFragment fragment;

    JoinOrderItemClick(TransactionDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i,
                            long l) {
        try {
            TransactionDetail transactionDetail = fragment.records.get(i - 1);
            fragment.showFailureDialog(transactionDetail);
        } catch (Exception ignored) {

        }
    }

}
