/*
 * Fragment that shows the empty-page layout. It inflates the layout once and hands back the same
 * view on later onCreateView calls; the lifecycle overrides only call super.
 */
package com.zaldevo.imooc.ui.mymooc;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.res.LayoutIds;

public class EmptyFragment extends Fragment {

	private View emptyView;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Reuse the cached view after clearing its old parent
		if (emptyView == null) {
			emptyView = inflater.inflate(LayoutIds.page_empty, container, false);
		} else {
			ViewGroup viewGroup = (ViewGroup) emptyView.getParent();
			if (viewGroup != null) {
				// removeAllViewsInLayout detaches every child of the old parent, not just this
				// view, so the view can be attached again without an already-has-a-parent error.
				viewGroup.removeAllViewsInLayout();
			}
		}
		return emptyView;
	}


}
