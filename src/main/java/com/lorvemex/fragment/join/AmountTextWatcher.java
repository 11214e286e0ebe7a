/*
 * Keeps the withdrawal amount typed into the fragment's amountInput within bounds as each
 * character arrives. It drops a leading zero, caps the value at the fragment's money and cuts the
 * text to two decimals. The last accepted text is kept in the fragment's lastValidAmount. Whenever
 * parsing throws, that text is put back and the cursor is moved to the end. Only onTextChanged
 * does any work.
 */
package com.lorvemex.fragment.join;

import android.text.Editable;
import android.text.TextWatcher;

class AmountTextWatcher implements TextWatcher {
    final WithdrawFragment withdrawFragment;

    AmountTextWatcher(WithdrawFragment withdrawFragment) {
        this.withdrawFragment = withdrawFragment;
    }

    @Override
    public void onTextChanged(CharSequence sequence, int start, int before, int count) {
        // Empty text skips all checks, so clearing the field leaves lastValidAmount as it was.
        if(!withdrawFragment.amountInput.getText().toString().equals("")) {
            try {
                // Drops the zero only from a two-character whole number: "05" becomes "5", while
                // "0.5" and "0" are kept.
                if (withdrawFragment.amountInput.getText().toString().indexOf(".") == -1
                        && withdrawFragment.amountInput.getText().toString().length() == 2
                        && withdrawFragment.amountInput.getText().toString().substring(0, 1).equals("0")) {
                    withdrawFragment.amountInput.setText(withdrawFragment.amountInput.getText().toString().substring(1));
                }

                // Text that Float.parseFloat rejects, such as ".", throws here and reaches the
                // catch, which puts lastValidAmount back.
                if (Float.parseFloat(withdrawFragment.amountInput.getText().toString()) > Float.parseFloat(withdrawFragment.money)) {
                    withdrawFragment.amountInput.setText(withdrawFragment.money);
                }

                // lastValidAmount holds the last accepted text and is used to restore the field
                // when parsing fails.
                withdrawFragment.lastValidAmount = withdrawFragment.amountInput.getText().toString();
                if (withdrawFragment.lastValidAmount.indexOf(".") != -1) {
                    // The slice runs from the dot to one character before the end. For "12.345" it
                    // is ".34", length 3, so the last character is cut to give "12.34". For
                    // "12.34" it is ".3", which is kept.
                    String decimals = withdrawFragment.lastValidAmount.substring(withdrawFragment.lastValidAmount.indexOf("."), withdrawFragment.lastValidAmount.length() - 1);
                    if (decimals.length() > 2) {
                        withdrawFragment.amountInput.setText(withdrawFragment.amountInput.getText().toString().substring(0, withdrawFragment.lastValidAmount.length() - 1));
                        withdrawFragment.lastValidAmount = withdrawFragment.amountInput.getText().toString();
                    }
                }

                withdrawFragment.amountInput.setSelection(withdrawFragment.lastValidAmount.length());
            } catch (Exception e) {
                withdrawFragment.amountInput.setText(withdrawFragment.lastValidAmount);
                withdrawFragment.amountInput.setSelection(withdrawFragment.lastValidAmount.length());
            }

        }
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }

    @Override
    public void beforeTextChanged(CharSequence sequence, int i, int i1, int i2) {

    }
}
