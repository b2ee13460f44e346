/*
 * Binds homework rows: convert casts each list item to HomeworkItem and passes it to bindItem,
 * which currently sets nothing on the row's views.
 */
package com.jalnorio.imooc.ui.demo;

import android.content.Context;

import com.zaldevo.imooc.logic.model.HomeworkItem;
import com.zaldevo.base.adapter.BaseListAdapter;
import com.zaldevo.base.adapter.ViewHolder;

class HomeworkItemAdapter extends BaseListAdapter {
    final MCListDemoActivity activity;

    HomeworkItemAdapter(MCListDemoActivity owner, Context context, int
	     itemLayoutId) {
		super(context, itemLayoutId);
		activity = owner;
	}

	@Override
	protected void convert(ViewHolder viewHolder, Object item) {
		// An item that is not a HomeworkItem makes this cast throw ClassCastException before
		// bindItem is reached.
		this.bindItem(viewHolder, (HomeworkItem)item);
	}
	protected void bindItem(ViewHolder viewHolder, HomeworkItem item) {
	}
}
