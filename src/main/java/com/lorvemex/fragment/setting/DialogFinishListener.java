package com.lorvemex.fragment.setting;

import android.content.DialogInterface;

/**
 * Listener for discarding the unsaved profile changes: closes the dialog and the screen.
 */
class DialogFinishListener implements DialogInterface.OnClickListener {
    final ProfileEditFragment owner;

    DialogFinishListener(ProfileEditFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        owner.getActivity().finish();
    }
}
