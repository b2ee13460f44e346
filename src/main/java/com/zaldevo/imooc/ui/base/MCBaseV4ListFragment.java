/*
 * Paged pull-to-refresh list fragment. onCreateView inflates the layout and wires the refresh
 * view. onActivityCreated asks the subclass for an adapter, loads the first page and, if an
 * actions list was stored, registers a RefreshBroadcastReceiver for those actions. onResult
 * updates the list from pageIndex and the result code. onDestroy unregisters the receiver.
 */
package com.zaldevo.imooc.ui.base;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import app.res.generated.ids.DrawableIds;
import app.res.LayoutIds;
import app.res.ResourceIds;

import com.zaldevo.base.adapter.BaseListAdapter;
import com.zaldevo.base.log.Logger;
import com.zaldevo.base.model.ResultCode;
import com.zaldevo.imooc.logic.coursedata.DataCallback;
import com.zaldevo.imooc.logic.model.McTestResult;
import com.zaldevo.imooc.ui.view.TipManager;
import com.zaldevo.uikit.refreshview.MCPullToRefreshView;
import com.zaldevo.uikit.refreshview.OnFooterRefreshListener;
import com.zaldevo.uikit.refreshview.OnHeaderRefreshListener;

import java.util.List;

public abstract class MCBaseV4ListFragment extends BaseV4Fragment implements
		AdapterView.OnItemClickListener, DataCallback, OnHeaderRefreshListener,
		OnFooterRefreshListener {
	public MCPullToRefreshView refreshView;
	public View rootView;
	public BaseListAdapter adapter;
	/**
	 * Created at most once, in onActivityCreated; non-null means it is registered with the
	 * activity.
	 */
	private BroadcastReceiver receiver;
	public int pageIndex = 1;

	public String getEmptyMessage() {
		return "列表为空";
	}

	public abstract void loadData();

	public abstract void createAdapter();

	public int getLayoutId() {
		return LayoutIds.common_list_fragment;
	}

	public int getEmptyIcon() {
		return DrawableIds.no_course_icon;
	}

	public void showHintView() {
		TipManager.showTip(this.getActivity(), this.toString(), this.rootView, 0);
	}

	public void dismissHintView() {
		TipManager.removeTip(this.toString());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated without a parent; the layout must contain ResourceIds.mListView.
		View view = inflater.inflate(this.getLayoutId(), null);
		this.refreshView = (MCPullToRefreshView) view
				.findViewById(ResourceIds.mListView);
		this.refreshView.setOnItemClickListener(this);
		this.refreshView.setOnHeaderRefreshListener(this);
		this.refreshView.setOnFooterRefreshListener(this);
		this.rootView = view;
		return view;
	}

	@Override
	public void onResult(McTestResult result, List data) {
		this.dismissHintView();
		this.onDataLoaded(data);
		if (result.getCode() != ResultCode.MC_RESULT_CODE_NETWORK_FAILURE) {
			// A list whose first element is null also counts as empty here, so [null] shows the
			// empty view instead of adding a null row.
			if (data == null || data.size() == 0 || data.get(0) == null) {
				result.setCode(ResultCode.MC_RESULT_CODE_EMPTY);
			}
		}

		this.refreshView.onHeaderRefreshComplete();
		this.refreshView.onFooterRefreshComplete();
		// Unlike the activity version, success does not call onDataUpdated, because here that
		// method stores broadcast actions.
		if (result.getCode() == ResultCode.MC_RESULT_CODE_SUCCESS) {
			this.refreshView.showContentView();
			if (this.pageIndex == 1) {
				this.adapter.clear();
			}
			this.adapter.addAll(data);
		} else if (result.getCode() == ResultCode.MC_RESULT_CODE_EMPTY) {
			if (this.pageIndex == 1) {
				this.adapter.clear();
				this.refreshView.showEmptyView(this.getEmptyIcon(),
						this.getEmptyMessage());
			} else {
				this.refreshView.showNoMoreData();
			}
		} else if (result.getCode() == ResultCode.MC_RESULT_CODE_NETWORK_FAILURE) {
			// A failed page 2 returns pageIndex to 1, so the next footer pull retries page 2.
			if (this.pageIndex > 1) {
				this.pageIndex--;
			}
			this.refreshView.showErrorView();
		} else {
			Logger.error("MCBaseV4ListFragment", "错误的list返回状态");
		}
	}

	@Override
	public void onHeaderRefresh(MCPullToRefreshView view) {
		// A header pull asks for page 1, so onResult clears the old rows.
		this.pageIndex = 1;
		this.loadData();
	}

	public abstract void onItemClicked(Object item);

	public void onDataLoaded(List data) {

	}

	@Override
	public void onFooterRefresh(MCPullToRefreshView view) {
		this.pageIndex++;
		this.loadData();
	}

	/**
	 * Broadcast action strings this fragment reacts to; RefreshBroadcastReceiver reads them
	 * directly.
	 */
	List actions;

	/**
	 * Despite the parameter name, this stores broadcast actions, and it must be called before
	 * onActivityCreated for the receiver to be registered.
	 */
	public void onDataUpdated(List actions) {
		this.actions = actions;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// Runs before setDataAdapter and loadData, so createAdapter must assign adapter.
		this.createAdapter();
		this.refreshView.setDataAdapter(this.adapter);
		this.showHintView();
		this.loadData();
		if (this.actions != null) {
			// An empty list or an existing receiver skips registration; every stored action goes
			// into one filter.
			if (this.actions.size() > 0 && this.receiver == null) {
				this.receiver = new RefreshBroadcastReceiver(this);
				IntentFilter filter = new IntentFilter();
				for (String action : (List<String>) this.actions)
					filter.addAction(action);
				this.getActivity().registerReceiver(this.receiver, filter);
			}
		}
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onDestroy() {
		// Unregisters only when a receiver was registered in onActivityCreated().
		if (this.receiver != null) {
			this.getActivity().unregisterReceiver(this.receiver);
		}
		super.onDestroy();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Passes the adapter's item at that position to the subclass.
		onItemClicked(parent.getAdapter().getItem(position));
	}

}
