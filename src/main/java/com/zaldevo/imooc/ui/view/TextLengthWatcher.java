/*
 * After each text change, shows the current length against 400 in the prompt view, grey below 400
 * and red at 400 or more.
 */
package com.zaldevo.imooc.ui.view;

import android.text.Editable;
import android.text.TextWatcher;

class TextLengthWatcher implements TextWatcher {
	final ShareDialogFragment fragment;
	TextLengthWatcher(ShareDialogFragment fragment) { this.fragment = fragment; }
	@Override
	public void afterTextChanged(Editable s) {
		int currentLen = fragment.contentEdit.getText().toString().length();
		fragment.promptView.setText(currentLen + "/400");
		// For example, 399 characters show grey and 400 turn red, while the send check only
		// rejects lengths above 400.
		if (currentLen < 400) {
			fragment.promptView.setTextColor(0xffafafaf);
		} else {
			fragment.promptView.setTextColor(0xffd80001);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
