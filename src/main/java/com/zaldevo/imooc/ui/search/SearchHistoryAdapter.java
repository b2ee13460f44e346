/*
 * Lists the search history as one plain text row per entry of the list it is given, with the
 * position as each row's id.
 */
package com.zaldevo.imooc.ui.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * Rows of the search history: the stored entries, then the "clear history" label. Row taps go to
 * SearchItemClickListener.
 */
class SearchHistoryAdapter extends BaseAdapter {
	private final Context context;
	/**
	 * Stored as given, so when the activity changes this same list and calls notifyDataSetChanged,
	 * the rows follow.
	 */
	private final List history;

	SearchHistoryAdapter(MCBaseSearchActivity activity, Context context, View.OnClickListener listener,
			List history) {
		this.context = context;
		this.history = history;
	}

	@Override
	public int getCount() {
		return history.size();
	}

	@Override
	public Object getItem(int position) {
		return history.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// A recycled row is reused as it is. The framework layout's root is a TextView, which
			// is why the view is cast directly before its text is set.
			convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
		}
		((TextView) convertView).setText((String) history.get(position));
		return convertView;
	}
}
