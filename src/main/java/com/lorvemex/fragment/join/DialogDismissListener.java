/*
 * Closes the fragment's typePopup when the view this listener is set on is clicked.
 */
package com.lorvemex.fragment.join;

import android.view.View;

class DialogDismissListener implements View.OnClickListener {
    final JoinOrderStatisFragment fragment;

    DialogDismissListener(JoinOrderStatisFragment owner) {
        fragment = owner;
    }

    public void onClick(View v) {
        fragment.typePopup.dismiss();
    }
}
