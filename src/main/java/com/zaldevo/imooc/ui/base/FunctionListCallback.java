/*
 * Stores feature flags from the function-list reply in the "ISSHOWFUNCTION" preference group. On
 * success each FunctionItem's key and value is written; otherwise one fixed key is set to "0".
 */
package com.zaldevo.imooc.ui.base;

import com.zaldevo.base.model.ResultCode;
import com.zaldevo.imooc.logic.coursedata.DataCallback;
import com.zaldevo.imooc.logic.preference.PreferenceReader;
import com.zaldevo.imooc.logic.model.FunctionItem;
import com.zaldevo.imooc.logic.model.McTestResult;

import java.util.List;

class FunctionListCallback implements DataCallback
{
    final BaseListFragment owner;

    FunctionListCallback(BaseListFragment owner)
    {
        super();
        this.owner = owner;
    }

    @Override
    public void onResult(McTestResult result, List itemList) {
        
        if (result.getResultCode().equals(ResultCode.MC_RESULT_CODE_SUCCESS)) {
        	// Success assumes a non-null list of FunctionItem; an empty list writes nothing, so
        	// earlier values stay.
        	for(int i=0;i<itemList.size();i++)
        	{
        		FunctionItem item=(FunctionItem) itemList.get(i);
        	    PreferenceReader.write(owner.getActivity(), "ISSHOWFUNCTION", item.getKey(), item.getValue());
        	}
        } else {
        	PreferenceReader.write(owner.getActivity(), "ISSHOWFUNCTION", "MCIsShowFunationModel", "0");
        }
    }
}
