/*
 * Readies the screen for a new entry once the current cash password has passed the server check:
 * it swaps the tip text, empties all six PIN boxes and sets the entry position to -1.
 */
package com.lorvemex.fragment.join;

import com.lorvemex.R;
import com.lorvemex.common.AppPaths;

class ClearPasswordFieldsTask
        implements Runnable
{
    final CheckCashPasswordTask task;

    ClearPasswordFieldsTask(CheckCashPasswordTask task)
    {
        this.task = task;
    }

    @Override
    public void run()
    {
        // The checked password moves to oldPassword, which ChangeCashPasswordTask sends as
        // old_cash_password.
        this.task.activity.oldPassword = this.task.activity.secondPassword;
        this.task.activity.tipText.setText(AppPaths.getString2(R.string.wallet_center_password_tip01));
        this.task.activity.inputIndex = -1;
        this.task.activity.pinBox1.setText("");
        this.task.activity.pinBox2.setText("");
        this.task.activity.pinBox3.setText("");
        this.task.activity.pinBox4.setText("");
        this.task.activity.pinBox5.setText("");
        this.task.activity.pinBox6.setText("");
        // Cleared only after the copy above, so the checked value survives in oldPassword.
        this.task.activity.secondPassword = null;
    }
}
