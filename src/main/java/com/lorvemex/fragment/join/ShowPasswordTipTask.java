/*
 * Posted by CheckSmsCodeTask to the UI thread once the code is accepted. It hides the phone step,
 * reveals the password step and sets the password tip text.
 */
package com.lorvemex.fragment.join;

import android.view.View;

import com.lorvemex.R;
import com.lorvemex.common.AppPaths;

class ShowPasswordTipTask implements Runnable {

    final CheckSmsCodeTask owner;

    ShowPasswordTipTask(CheckSmsCodeTask c) {
        this.owner = c;
    }

    @Override
    public void run() {
        this.owner.owner.phoneLayout.setVisibility(View.GONE);
        this.owner.owner.passLayout.setVisibility(View.VISIBLE);
        this.owner.owner.tipText.setText(AppPaths.getString2(R.string.wallet_center_password_tip01));
    }
}
