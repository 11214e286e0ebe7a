/*
 * Passes the tapped order of JoinOrderStatisFragment to fragment.showOrderFailure.
 */
package com.lorvemex.fragment.join;

import android.view.View;
import android.widget.AdapterView;

import com.lorvemex.model.join.TransactionDetail;

class JoinItemClickListener implements AdapterView.OnItemClickListener {
        final JoinOrderStatisFragment fragment;

        JoinItemClickListener(JoinOrderStatisFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            try {
                // The -1 skips one header row at position 0. Taps on the header or the footer give
                // an index outside orders, and the resulting exception is swallowed, so those taps
                // do nothing.
                TransactionDetail item = fragment.orders.get(position - 1);
                fragment.showOrderFailure(item);
            } catch (Exception ignored) {

            }

        }


    }
