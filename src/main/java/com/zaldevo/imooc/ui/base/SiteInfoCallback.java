/*
 * Turns a site-info reply into owner.filterInfo, which onClick uses to build the filter dialogs.
 * On success the JSON "data" string is converted by CourseFilter.convert. Network failure and
 * general failure each show a toast, and other codes are ignored.
 */
package com.zaldevo.imooc.ui.base;

import com.zaldevo.base.model.CourseFilter;
import com.zaldevo.base.model.ResultCode;
import com.zaldevo.imooc.logic.coursedata.JsonCallback;
import com.zaldevo.imooc.logic.model.McTestResult;
import com.zaldevo.uikit.toast.ToastUtil;

import org.json.JSONObject;

class SiteInfoCallback implements JsonCallback{
	final  BaseListFragment  owner;
    SiteInfoCallback(BaseListFragment owner){
		this.owner=owner;
	} 
	@Override
	public void onResult(McTestResult result,JSONObject  json) {
		if (result.getResultCode() == ResultCode.MC_RESULT_CODE_SUCCESS) {
			// If the "data" key is missing or conversion throws, the stack trace is printed and
			// filterInfo keeps its earlier value, which may be null.
			try {
				String  dataString=json.getString("data");

				CourseFilter courseFilter = new CourseFilter();
				owner.filterInfo=(CourseFilter) courseFilter.convert(dataString);
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		} else if (result.getResultCode() == ResultCode.MC_RESULT_CODE_NETWORK_FAILURE) {
			ToastUtil.showToast(owner.getActivity(), "网络连接失败");
		} else if (result.getResultCode() == ResultCode.MC_RESULT_CODE_FAILURE) {
			ToastUtil.showToast(owner.getActivity(),"请求数据失败");
		}
	}

	
}
