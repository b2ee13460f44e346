/*
 * Handles a tap in the filter dialog. It dismisses the dialog and stores the chosen filter's name
 * and id in the matching filter view, or the fallback text and a null id when the dialog had no
 * items. It then clears the list and requests page 1 of courses using both views' ids. The
 * fragment is reached through owner.owner.
 */
package com.zaldevo.imooc.ui.base;

import android.view.View;
import android.widget.AdapterView;

import com.zaldevo.base.model.CourseFilter;
import com.zaldevo.imooc.logic.config.AppConstants;
import com.zaldevo.imooc.logic.preference.PreferenceReader;

class DialogItemClickListener implements AdapterView.OnItemClickListener
{
	/**
	 * Supplies the item list and filter type that were captured when the dialog was opened.
	 */
	final ShowDialogRunnable owner;
	DialogItemClickListener(ShowDialogRunnable owner){
		this.owner=owner;
	}
    
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, 	long id) {
		CourseFilter info = null;
        owner.owner.dialog.dismiss();
       
       String  siteid= PreferenceReader.read(AppConstants.KEY_SITE_ID,owner.owner.getActivity()).toString();
        if(owner.items != null && owner.items.size()>0){
        	// The position indexes items directly because showFilterDialog built the rows in list
        	// order. Tapping the third row picks items.get(2).
        	info =(CourseFilter) owner.items.get(position);
        	
        	// Only "class" and "course" change a view; any other type still clears the list and
        	// reloads.
        	if(owner.filterType.equals("class"))
        	{
        		owner.owner.filterViews[0].setText(info.getName());
        		owner.owner.filterViews[0].setTag(info.getId());
        	}
        	if(owner.filterType.equals("course"))
        	{
        		owner.owner.filterViews[1].setText(info.getName());
        		owner.owner.filterViews[1].setTag(info.getId());
        	}
        }else{
         	// The only row was the fallback one, so a null tag removes this filter from the
         	// request.
         	if(owner.filterType.equals("class"))
        	{
         		owner.owner.filterViews[0].setText("所有");
        		owner.owner.filterViews[0].setTag(null);
        	}
        	if(owner.filterType.equals("course"))
        	{
        		owner.owner.filterViews[1].setText("所有");
        		owner.owner.filterViews[1].setTag(null);
        	}
        }
          // Rows are cleared and pageIndex reset to 1 before loading, so onResult treats the
          // reply as a first page.
          owner.owner.adapter.clear();
          owner.owner.loadingBar.setVisibility(View.VISIBLE);
          owner.owner.pageIndex=1;
          
          // Both tags are read, so the new choice is combined with the other view's earlier one.
          // For example, a class tag of 7 and a null course tag give loadCourses(siteid, 1, ...,
          // "7", null).
          String  categoryIdString=null;
          if( owner.owner.filterViews[0].getTag()==null ){
        	  categoryIdString=null;
          }else{
        	  categoryIdString=owner.owner.filterViews[0].getTag().toString();
          }
          
          String  courseIdString=null;
          if( owner.owner.filterViews[1].getTag()==null ){
        	  courseIdString=null;
          }else{
        	  courseIdString=owner.owner.filterViews[1].getTag().toString();
          }
          
          // The fragment is the callback, so the courses arrive in its onResult.
          owner.owner.dataLoader.loadCourses(siteid,owner.owner.pageIndex, owner.owner, owner.owner.getActivity(), categoryIdString,courseIdString);
	
	}
}
