package com.zaldevo.imooc.ui.search;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import app.res.plugin.values.ResourceStrings;

/**
 * Blank text: the button reads "cancel" and the history (reloaded) covers the results. Any text:
 * the delete button shows and the button reads "search".
 */
class SearchTextWatcher implements TextWatcher {
	final MCBaseSearchActivity activity;

	SearchTextWatcher(MCBaseSearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable s) {
		if (activity.isBlank(s)) {
			activity.deleteLayout.setVisibility(View.INVISIBLE);
			activity.cancelView.setText(activity.getString(ResourceStrings.cancel));
			activity.loadHistory(s.toString());
			activity.historyAdapter.notifyDataSetChanged();
			activity.refreshView.setVisibility(View.GONE);
			activity.listView.setVisibility(View.VISIBLE);
		} else {
			activity.deleteLayout.setVisibility(View.VISIBLE);
			activity.cancelView.setText(activity.getString(ResourceStrings.search));
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
