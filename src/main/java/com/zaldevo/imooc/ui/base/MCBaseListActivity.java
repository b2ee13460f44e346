/*
 * Paged pull-to-refresh list screen. onCreate inflates the layout, sets the title, lets the
 * subclass build views and the adapter, wires the refresh view, then loads page 1 unless auto-load
 * is off. Header pulls reset pageIndex to 1 and footer pulls advance it. Both call loadData, whose
 * DataCallback answer arrives in onResult. onResult fills or clears the adapter according to the
 * result code and pageIndex.
 */
package com.zaldevo.imooc.ui.base;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import app.res.generated.ids.DrawableIds;
import app.res.LayoutIds;
import app.res.ResourceIds;

import com.zaldevo.base.adapter.BaseListAdapter;
import com.zaldevo.base.log.Logger;
import com.zaldevo.base.model.ResultCode;
import com.zaldevo.imooc.logic.coursedata.DataCallback;
import com.zaldevo.imooc.logic.model.McTestResult;
import com.zaldevo.imooc.ui.view.BaseTitleView;
import com.zaldevo.imooc.ui.view.TitleActionListener;
import com.zaldevo.uikit.refreshview.MCPullToRefreshView;
import com.zaldevo.uikit.refreshview.OnFooterRefreshListener;
import com.zaldevo.uikit.refreshview.OnHeaderRefreshListener;

import java.util.List;

public abstract class MCBaseListActivity extends MCBaseActivity implements
		AdapterView.OnItemClickListener, DataCallback, OnHeaderRefreshListener,
		OnFooterRefreshListener {
	public MCPullToRefreshView refreshView;
	public BaseListAdapter adapter;
	/**
	 * The 1-based page that loadData should request; onResult also reads it to decide between
	 * replacing and appending.
	 */
	public int pageIndex = 1;
	/**
	 * Must be set through setAutoLoad before onCreate runs, because onCreate alone reads it.
	 */
	private boolean autoLoad = true;
	private TitleActionListener rightTextListener;

	/**
	 * Hides the tip and hands raw data to onDataLoaded before any code check. A non-network result
	 * with null or empty data is rewritten to EMPTY on the passed result object, so SUCCESS always
	 * has items to add.
	 */
	@Override
	public void onResult(McTestResult result, List data) {
		this.dismissHintView();
		this.onDataLoaded(data);
		if (result.getCode() != ResultCode.MC_RESULT_CODE_NETWORK_FAILURE) {
			if (data == null || data.size() == 0) {
				result.setCode(ResultCode.MC_RESULT_CODE_EMPTY);
			}
		}

		this.refreshView.onHeaderRefreshComplete();
		this.refreshView.onFooterRefreshComplete();
		if (result.getCode() == ResultCode.MC_RESULT_CODE_SUCCESS) {
			this.refreshView.showContentView();
			// Page 1 replaces the list: a header refresh returning three courses clears the old
			// rows, then adds the three.
			if (this.pageIndex == 1) {
				this.adapter.clear();
			}
			this.adapter.addAll(data);
			this.onDataUpdated(data);
		} else if (result.getCode() == ResultCode.MC_RESULT_CODE_EMPTY) {
			// An empty first page shows the empty view with getEmptyIcon and getEmptyMessage; an
			// empty later page only signals the end of the list.
			if (this.pageIndex == 1) {
				this.adapter.clear();
				this.refreshView.showEmptyView(this.getEmptyIcon(),
						this.getEmptyMessage());
			} else {
				this.refreshView.showNoMoreData();
			}
		} else if (result.getCode() == ResultCode.MC_RESULT_CODE_NETWORK_FAILURE) {
			// Undoes the footer's increment: a failed load of page 3 leaves pageIndex 2, so the
			// next footer pull asks for page 3 again.
			if (this.pageIndex > 1) {
				this.pageIndex--;
			}
			this.refreshView.showErrorView();
		} else {
			Logger.error("MyBaseListActivity", "错误的list返回状态");
		}
	}

	@Override
	public void onHeaderRefresh(MCPullToRefreshView view) {
		// Resets to page 1 so onResult clears the adapter before adding the fresh rows.
		this.pageIndex = 1;
		this.refreshView.showNoMoreData();
		this.loadData();
	}

	public abstract void onItemClicked(Object item);

	public void onDataLoaded(List data) {

	}

	public void setAutoLoad(boolean val) {
		this.autoLoad = val;
	}

	public abstract void loadData();

	public abstract String getListTitle();

	public String getEmptyMessage() {
		return "列表为空";
	}

	public abstract void initViews();

	public int getLayoutId() {
		return LayoutIds.common_list_activity;
	}

	@Override
	public void onFooterRefresh(MCPullToRefreshView view) {
		this.pageIndex++;
		this.loadData();
	}

	public void onDataUpdated(List data) {

	}

	public int getEmptyIcon() {
		return DrawableIds.no_course_icon;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must contain the views ResourceIds.mListView and, optionally, rl_titile.
		this.setContentView(this.getLayoutId());
		this.refreshView = (MCPullToRefreshView) this
				.findViewById(ResourceIds.mListView);
		
		BaseTitleView titleView = (BaseTitleView) this.findViewById(ResourceIds.rl_titile);
		if (titleView != null) {
			titleView.setTitle(this.getListTitle());
			if (rightTextListener != null) {
			    titleView.setRigTextListener(rightTextListener);
			}
		}

		// initViews runs before setDataAdapter, so a subclass must assign adapter there or a null
		// adapter is attached.
		this.initViews();
		this.refreshView.setOnHeaderRefreshListener(this);
		this.refreshView.setOnFooterRefreshListener(this);
		this.refreshView.setOnItemClickListener(this);
		this.refreshView.setDataAdapter(this.adapter);
		if (this.autoLoad) {
			this.showHintView();
			this.loadData();
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Passes the adapter's item at that position to the subclass.
		onItemClicked(parent.getAdapter().getItem(position));
	}

}
