/*
 * Closes the given InputPasswordDialog on any tap of the view it is attached to, without calling
 * the builder's listener.
 */
package com.lorvemex.dialog;

import android.view.View;

class PasswordDismissClick implements View.OnClickListener {

    final InputPasswordDialog.Builder builder;
    final InputPasswordDialog dialog;

    PasswordDismissClick(InputPasswordDialog.Builder builder,
                         InputPasswordDialog dialog) {
        this.builder = builder;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }

}
