/*
 * Lists the notices of one course, page by page, through MCTestDataRequester, and opens a notice's
 * detail screen on click. Opening a notice raises its local view count, reports the read to the
 * service and waits for the detail screen's 200 result to redraw the list.
 */
package com.zaldevo.imooc.ui.notic;

import android.content.Intent;
import android.os.Bundle;

import app.res.LayoutIds;

import com.zaldevo.imooc.logic.coursedata.MCTestDataRequester;
import com.zaldevo.imooc.logic.model.MCNotice;
import com.zaldevo.imooc.ui.base.MCBaseListActivity;

import java.util.List;

public class MCNoticeListActivity extends MCBaseListActivity {

    // 变量名定义
    private String courseId;
    private MCTestDataRequester service;

    @Override
    public String getEmptyMessage() {
        return "通知列表为空";
    }

    @Override
    public void onItemClicked(Object obj) {
        MCNotice notice = (MCNotice) obj;

        // 进入到notice的详情页面
        Intent intent = new Intent(this, MCNoticeDetailActivity.class);
        // The count is raised before the notice goes into the intent, so what is sent to the
        // detail screen already carries it; for example, 4 becomes 5.
        notice.setLookCount(notice.getLookCount() + 1);
        intent.putExtra(MCNotice.class.getSimpleName(), notice);

        service.readNotice(notice.getId(), new NoticeResultCallback(this), this);
        startActivityForResult(intent, 0);

    }

    @Override
    public void onDataLoaded(List dataList) {
        // Only a first page with rows clears the adapter, so a refresh replaces the old rows while
        // an empty first page leaves them in place.
        if (pageIndex == 1 && dataList.size() > 0) {
            adapter.clear();
        }
    }

    @Override
    public void loadData() {
        service.getNoticeList(courseId,  pageIndex, this, this);
    }

    @Override
    public String getListTitle() {
        return "课程通知";
    }

    @Override
    public void initViews() {
        NoticeImageGetter imageGetter = new NoticeImageGetter(this);
        adapter = new NoticeListAdapter(this, this, LayoutIds.item_notic_list, imageGetter);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (200 == resultCode) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 在这里接受传递进来的课件ID
        if (getIntent() != null) {
            // courseId and service are set before super.onCreate, so both exist if the base class
            // loads data during its own creation.
            courseId = getIntent().getStringExtra("courseId");
        }
        // 绑定后台接口
        service = new MCTestDataRequester();

        super.onCreate(savedInstanceState);
    }

}
