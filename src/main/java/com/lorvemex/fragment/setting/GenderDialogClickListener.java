/*
 * Stores the chosen gender as a one-based index (item 0 becomes 1) for the profile update and
 * shows the chosen option's label.
 */
package com.lorvemex.fragment.setting;

import android.content.DialogInterface;

/**
 * 修改资料性别弹窗点击
 */
class GenderDialogClickListener implements DialogInterface.OnClickListener {

    final ProfileEditFragment fragment;

    GenderDialogClickListener(ProfileEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.sexIndex = which + 1;
        fragment.sexText.setText(fragment.sexOptions[which]);
        dialog.dismiss();
    }
}
