/*
 * A text watcher that shows the host field's clear icon while the field holds text and hides it
 * when the field is empty.
 */
package com.lorvemex.view.edittext;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

class ClearIconWatcher implements TextWatcher {
	
	final EditTextWithClear host;

	ClearIconWatcher(EditTextWithClear editText){
		this.host = editText;
	}
	
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// This runs on every edit, including the setText("") made by tapping the icon, so that tap
		// also hides the icon.
		host.setClearIconVisible(!TextUtils.isEmpty(host.getText()));
	}
	
	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}
}
