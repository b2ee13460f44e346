package com.zaldevo.imooc.ui.search;

import android.view.View;
import android.widget.AdapterView;

/**
 * A history entry is searched again and moves to the front of the history; the last row (the
 * "clear history" label) clears it.
 */
class SearchItemClickListener implements AdapterView.OnItemClickListener {
	final MCBaseSearchActivity activity;

	SearchItemClickListener(MCBaseSearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (position == activity.historyList.size() - 1) {
			activity.clearHistory();
			activity.historyList.clear();
			activity.historyAdapter.notifyDataSetChanged();
			return;
		}
		String text = (String) activity.historyList.get(position);
		activity.searchEditText.setText(text);
		activity.searchEditText.setSelection(text.length());
		activity.restartSearch();
		activity.addHistory(text);
	}
}
