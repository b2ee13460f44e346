/*
 * Base class for paged list screens with two filter choices. onCreateView connects the
 * pull-to-refresh list and two filter text views to this fragment, and onActivityCreated requests
 * the first page. A header pull resets pageIndex to 1 and a footer pull increments it. onResult
 * then replaces or appends rows, or shows the empty, no-more or error view. Tapping a filter view
 * opens a choice dialog built from filterInfo, which SiteInfoCallback fills. A choice made there
 * reloads page 1 through ShowDialogRunnable and DialogItemClickListener. An optional receiver
 * built from filterActions triggers refreshes on broadcasts.
 */
package com.zaldevo.imooc.ui.base;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ProgressBar;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import app.res.DrawableIds;
import app.res.LayoutIds;
import app.res.ResourceIds;

import com.zaldevo.base.adapter.BaseListAdapter;
import com.zaldevo.base.dialog.DialogHelper;
import com.zaldevo.base.log.Logger;
import com.zaldevo.base.model.CourseFilter;
import com.zaldevo.base.model.ResultCode;
import com.zaldevo.base.network.NetworkUtils;
import com.zaldevo.imooc.logic.coursedata.CourseDetailPresenter;
import com.zaldevo.imooc.logic.coursedata.DataCallback;
import com.zaldevo.imooc.logic.model.McTestResult;
import com.zaldevo.imooc.ui.view.TipManager;
import com.zaldevo.uikit.dialog.CommonDialogFragment;
import com.zaldevo.uikit.toast.ToastUtil;
import com.zaldevo.uikit.refreshview.MCPullToRefreshView;
import com.zaldevo.uikit.refreshview.OnFooterRefreshListener;
import com.zaldevo.uikit.refreshview.OnHeaderRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Base for paged list screens. Subclasses build the adapter, load the page in pageIndex and handle
 * item clicks. Every page reply lands in onResult.
 */
public abstract class BaseListFragment extends BaseV4Fragment implements View.OnClickListener, AdapterView.OnItemClickListener, DataCallback, OnHeaderRefreshListener, OnFooterRefreshListener {
	/**
	 * Builds one "SITE-KEY" row per CourseFilter name, or a single fallback row when the list is
	 * null or empty, so the dialog never has zero rows. Three filters give rows 0 to 2, which
	 * match items 0 to 2 by position; an empty list gives one row, and DialogItemClickListener
	 * then takes its no-items branch.
	 */
	private void showFilterDialog(List filterList,String  classtype, String titile) {
		  DialogHelper helper = new DialogHelper();
		  List<Map<String, String>> data = new ArrayList<Map<String, String>>();
		   if(filterList != null && filterList.size()>0){
		  for (int i = 0; i < filterList.size(); i++) {
		   HashMap<String, String> hashMap = new HashMap<String, String>();
		   // Each element must be a CourseFilter, or the cast throws ClassCastException.
		   hashMap.put("SITE-KEY", ((CourseFilter)filterList.get(i)).getName());
		   data.add(hashMap);
		  }
		  }else{
		   HashMap<String, String> hashMap = new HashMap<String, String>();
			   hashMap.put("SITE-KEY","所有");
			   data.add(hashMap);
		  } 
		  
		  // 显示选项的adapter
		  SimpleAdapter adapter = new SimpleAdapter(getActivity(), data,
		   LayoutIds.listview_dialog_textview_items, new String[] { "SITE-KEY" },
		   new int[] { ResourceIds.onlytextview });

		  // The dialog is kept in a field because ShowDialogRunnable and DialogItemClickListener
		  // reach it through the fragment rather than through a captured reference.
		  dialog = new CommonDialogFragment(titile, LayoutIds.listview_dialog,
		    adapter);
		  dialog.show(DialogHelper.beginTransaction(getActivity()),
		    "SITE-KEY");
		  // The click listener is attached 300 ms later by ShowDialogRunnable, which carries the
		  // same list so that row positions map back to filter items.
		  new Handler().postDelayed(new ShowDialogRunnable(this,filterList,classtype), 300);
		 }
	public View rootView;
	public MCPullToRefreshView refreshView;
	public BaseListAdapter adapter;
	public ProgressBar loadingBar;
	/**
	 * Page numbers start at 1, and onResult treats page 1 as a replacement of the rows and any
	 * higher page as an addition to them.
	 */
	public int pageIndex = 1;
	/**
	 * Index 0 is tv_must_course and holds the "class" choice; index 1 is tv_check_course and holds
	 * the "course" choice. Each view's tag keeps the selected filter id, or null for all.
	 */
	public TextView[] filterViews = new TextView[2];
	protected CourseDetailPresenter dataLoader;
	CommonDialogFragment dialog=null;
	/**
	 * Stays null until SiteInfoCallback parses a successful reply; while it is null, filter taps
	 * open no dialog.
	 */
	CourseFilter filterInfo;
	public abstract void initAdapter();
	public abstract void loadData();
	public abstract void onListItemClick(Object item);
	public  int  getLayoutId(){
		return LayoutIds.common_list1_fragment;
	}
	public int getEmptyIcon(){
		return DrawableIds.no_course_icon;
	}
	public String  getEmptyText(){
	  return "列表为空";
	}
	/**
	 * The reply goes to SiteInfoCallback, so this must run before the filter views can show a
	 * dialog.
	 */
	public void loadSiteInfo(){
		dataLoader.loadSiteInfo(new SiteInfoCallback(this), getActivity());
	}
	
	/**
	 * The reply goes to FunctionListCallback, which stores flags in preferences rather than
	 * changing the list.
	 */
	public void loadFunctionList(){
		dataLoader.loadFunctionList(new FunctionListCallback(this), getActivity());
	}
	/**
	 * Hook that receives every reply's raw list before the adapter is changed; it does nothing by
	 * default.
	 */
	public void onDataReady(List itemList){
		
	}
    public void  showLoading(){
    	// The tip is keyed by this.toString(), so hideLoading removes the same tip for this
    	// fragment instance.
    	TipManager.showTip(getActivity(), this.toString(), rootView, 0);
    }
    public void hideLoading(){
    	TipManager.removeTip(this.toString());
    	// also the spinner a filter choice shows
    	loadingBar.setVisibility(View.GONE);
    }

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(getLayoutId(), null);
		refreshView = (MCPullToRefreshView) view.findViewById(ResourceIds.mListView);
		dataLoader = new CourseDetailPresenter();
	    filterViews[0] = (TextView) view.findViewById(ResourceIds.tv_must_course);
	    filterViews[1] = (TextView) view.findViewById(ResourceIds.tv_check_course);
	    loadingBar=(ProgressBar) view.findViewById(ResourceIds.pb_loading);
        // If the layout from getLayoutId lacks either filter id, findViewById returns null and
        // this loop throws.
        for(int i=0;i<filterViews.length;i++)
        	filterViews[i].setOnClickListener(this);
	   refreshView.setOnItemClickListener(this);
	   refreshView.setOnHeaderRefreshListener(this);
	   refreshView.setOnFooterRefreshListener(this);
       rootView=view;
		return view;
	}
    
	@Override
	public void  onResult(McTestResult result,List itemList){
		// The spinners and both refresh animations end first, whatever result code arrived.
		hideLoading();
		onDataReady(itemList);
		refreshView.onHeaderRefreshComplete();
		refreshView.onFooterRefreshComplete();
		// A non-failure reply whose list is null, empty or starts with null is recoded as EMPTY.
		// For example, SUCCESS with [null] becomes EMPTY and never reaches addAll.
		if (result.getResultCode() != ResultCode.MC_RESULT_CODE_NETWORK_FAILURE) {
			boolean empty = itemList == null || itemList.size() == 0 || itemList.get(0) == null;
			if (empty) {
				result.setCode(ResultCode.MC_RESULT_CODE_EMPTY);
			}
		}
		if (result.getResultCode() == ResultCode.MC_RESULT_CODE_SUCCESS) {
			refreshView.showContentView();
			if (pageIndex == 1)
				adapter.clear();
			adapter.addAll(itemList);
		} else if (result.getResultCode() == ResultCode.MC_RESULT_CODE_EMPTY) {
			// An empty first page shows the subclass's empty icon and text; an empty later page
			// only marks the end of the data.
			if (pageIndex == 1) {
				adapter.clear();
				refreshView.showEmptyView(getEmptyIcon(), getEmptyText());
			} else {
				refreshView.showNoMoreData();
			}
			
		} else if (result.getResultCode() == ResultCode.MC_RESULT_CODE_NETWORK_FAILURE) {
			// Undoes the increment from onFooterRefresh: a failure on page 3 sets pageIndex back
			// to 2, so the next footer pull asks for page 3 again.
			if (pageIndex > 1)
				pageIndex--;
			refreshView.showErrorView();
		}else{
			// Any other code is only logged, and the rows stay as they were.
			Logger.error("MCBaseV4ListFragment", "错误的list返回状态");
		}
	}
	
	@Override
	public void onHeaderRefresh(MCPullToRefreshView view) {
		 pageIndex=1;
		 loadData();
	}
	/**
	 * 底部刷新
	 */
	@Override
	public void onFooterRefresh(MCPullToRefreshView view) {
		// Incremented before loading; onResult decrements it again if the network fails.
		pageIndex++;
		loadData();
	}
	
   /**
    * The broadcast actions to listen for. They only take effect if set before onActivityCreated,
    * and ListRefreshReceiver also reads them on each broadcast.
    */
   List filterActions;
   private BroadcastReceiver receiver;
	
   public void setFilterActions(List actions){
	   this.filterActions=actions;
   }
   
   @Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// The adapter must be set before loadData, because a reply goes straight to adapter in
		// onResult.
		initAdapter();
		refreshView.setDataAdapter(adapter);
		// The tip is shown before the request, so the hideLoading call in onResult always has a
		// tip to remove.
		showLoading();
		loadData();
		// A receiver is registered only once, and only if setFilterActions was called with a
		// non-empty list before this point.
		if(receiver==null&&filterActions!=null&&filterActions.size()>0){
			receiver=new ListRefreshReceiver(this);
			IntentFilter filter=new IntentFilter();
			for(String action:(List<String>)filterActions)
				filter.addAction(action);
			getActivity().registerReceiver(receiver, filter);
		}
		super.onActivityCreated(savedInstanceState);
	}
    @Override
	public void onDestroy() {
		// Unregisters from the same activity the receiver was registered with in
		// onActivityCreated.
		if(receiver!=null)
       getActivity().unregisterReceiver(receiver);
       super.onDestroy();
	}
   
    @Override
	public void onClick(View v) {
		int id=v.getId();
		
		 // The check view lists categories and writes its choice to filterViews[1]. Offline taps
		 // only show a toast, and nothing opens while filterInfo is null. Null categories reach
		 // showFilterDialog and produce the single fallback row.
		 if (id == ResourceIds.tv_check_course) {
			 	if (NetworkUtils.isNetworkAvailable(getActivity())) {
					if(filterInfo!=null&&filterInfo.getCategories() != null){
						showFilterDialog(filterInfo.getCategories(),"course", "请选择必修/选修");
					}else if(filterInfo != null){
						showFilterDialog(filterInfo.getCategories(),"course", "请选择必修/选修");
					}
				} else {
					ToastUtil.showToast(getActivity(), "网络连接失败");
				}
			
		}
		 // The must view lists properties under type "class", so the choice lands in
		 // filterViews[0].
		 if (id == ResourceIds.tv_must_course) {
			 
			 	if (NetworkUtils.isNetworkAvailable(getActivity())) {
					if(filterInfo!=null&&filterInfo.getProperties()!=null){
						showFilterDialog(filterInfo.getProperties(),"class", "请选择课程类型");
					}else if(filterInfo != null){
						showFilterDialog(filterInfo.getProperties(),"class", "请选择课程类型");
					}
				} else {
					ToastUtil.showToast(getActivity(), "网络连接失败");
				}
		}
		
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		 onListItemClick(parent.getAdapter().getItem(position));
	}

	
	
}
