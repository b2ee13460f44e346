/*
 * List fragment for public notices. It loads pages through MCTestDataRequester, binds them with
 * NoticeAdapter, and opens MCNoticeDetailActivity when an item is clicked. A click sends a
 * mark-read request, clears the local unread flag and starts the detail screen for a result; a
 * result code of 200 redraws the list. A NoticeReceiver for NOTICE_REFRESH_ACTION triggers a
 * header refresh. It is registered once in onActivityCreated and unregistered in onDestroy.
 */
package com.zaldevo.imooc.ui.noticelist;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Html;

import app.res.LayoutIds;

import com.zaldevo.imooc.logic.config.AppConstants;
import com.zaldevo.imooc.logic.coursedata.MCTestDataRequester;
import com.zaldevo.imooc.logic.model.MCNotice;
import com.zaldevo.imooc.logic.model.PublicNotice;
import com.zaldevo.imooc.ui.base.MCBaseV4ListFragment;
import com.zaldevo.imooc.ui.notic.MCNoticeDetailActivity;
import com.zaldevo.imooc.ui.notic.NoticeImageGetter;

public class NoticeListFragment extends MCBaseV4ListFragment {

	// 公告数据请求service
	private MCTestDataRequester noticeService;
	/**
	 * Stays null until the first onActivityCreated. A non-null value means the receiver is already
	 * registered.
	 */
	private NoticeReceiver receiver3 ;

	@Override
	public void loadData() {
		// Uses noticeService, which onActivityCreated creates.
		noticeService.loadNoticeList(getActivity(), pageIndex, this);
	}

	@Override
	public void createAdapter() {
		Html.ImageGetter imgGetter = new NoticeImageGetter(getActivity());
		adapter = new NoticeAdapter(this, getActivity(),
				LayoutIds.item_publicnotic_list, imgGetter);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A redraw shows rows whose unread flag was cleared in onItemClicked. Any other result
		// code leaves the list unchanged.
		if (200 == resultCode) {
			adapter.notifyDataSetChanged();

		}

	}

	@Override
	public void onItemClicked(Object object) {
		PublicNotice notice = (PublicNotice) object;
		Intent it = new Intent(getActivity(), MCNoticeDetailActivity.class);
		// The mark-read request goes out before the detail screen opens. The notice type is sent
		// as its string form.
		noticeService.markNoticeRead(getActivity(), notice.getId(),
				notice.getCourseId(),
				String.valueOf(notice.getNoticeType()), new NoticeReadCallback());
		// The detail screen receives an MCNotice copied field by field. The pinned flag becomes
		// "1" or "0".
		MCNotice d_notice = new MCNotice();
		d_notice.setTitle(notice.getTitle());
		d_notice.setId(notice.getId());
		d_notice.setTime(notice.getTime());
		d_notice.setPublisher(notice.getPublisher());
		d_notice.setContent(notice.getContent());
		d_notice.setTop(notice.isTop() ? "1" :"0");

		it.putExtra("publicNotice", "公告详情");
		it.putExtra("MCNotice", d_notice);
		// The flag is cleared locally, without waiting for the server, so the unread badge
		// disappears on the next redraw.
		notice.setUnread(false);
		// Request code 0. The reply comes back through onActivityResult(...).
		startActivityForResult(it, 0);
	}

	/* (非 Javadoc)	
	* <p>Title: onActivityCreated		</p>	
	* <p>Description:初始化 </p>	
	* @param savedInstanceState	
	* @see com.zaldevo.imooc.ui.base.MCBaseV4ListFragment#onActivityCreated(android.os.Bundle)	
	*/ 
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// Set before super.onActivityCreated(...) runs, so loadData finds it if it is called from there.
		noticeService = new MCTestDataRequester();
		super.onActivityCreated(savedInstanceState);
		
		// Registration is skipped if onActivityCreated runs again while a receiver exists, so the
		// same receiver is never registered twice.
		if (receiver3 != null) {
			return;
		}
		IntentFilter intentFilter3 = new IntentFilter();
        intentFilter3.addAction(AppConstants.NOTICE_REFRESH_ACTION);
        receiver3 = new NoticeReceiver(this);
        // Registered here and unregistered in onDestroy(), both through getActivity().
        getActivity().registerReceiver(receiver3, intentFilter3);
	}

	/* (非 Javadoc)	
	* <p>Title: onDestroy		</p>	
	* <p>Description:销毁时注销 </p>	
	* @see com.zaldevo.imooc.ui.base.MCBaseV4ListFragment#onDestroy()	
	*/ 
	@Override
	public void onDestroy() {
		// 注销广播接收器
		getActivity().unregisterReceiver(receiver3);
		super.onDestroy();
	}
	
}
