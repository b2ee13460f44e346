/*
 * Lists a course's self tests page by page and routes a tapped test. An expired or not-started
 * test only shows a toast. A test whose times value is zero opens the result screen, and any other
 * test opens the description screen. The "courseId" extra from the launching intent goes into both
 * the list request and each opened test. When a screen returns code 200 or 202 with an "id" extra,
 * the matching row is updated in place and the list is redrawn.
 */
package com.zaldevo.imooc.ui.selftesting;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import app.res.LayoutIds;
import com.zaldevo.imooc.logic.coursedata.MCTestDataRequester;
import com.zaldevo.imooc.logic.model.MCTestModel;
import com.zaldevo.imooc.ui.base.MCBaseListActivity;

import java.util.Iterator;

public class MCTestListActivity extends MCBaseListActivity {
    private MCTestDataRequester service;
    private String courseId;

    /**
     * Opens the result screen in completed mode. Request code 0 is never checked, because
     * onActivityResult looks only at result codes.
     */
    private void openResult(MCTestModel test) {
        Intent intent = new Intent(this, MCTestResultActivity.class);
        intent.putExtra("MCTestModel", test);
        intent.putExtra("isComplete", true);
        this.startActivityForResult(intent, 0);
    }

    @Override
    public String getEmptyMessage() {
        return "自测列表为空";
    }

    @Override
    public void onItemClicked(Object item) {
        MCTestModel test = (MCTestModel)item;
        if(test != null) {
            // An exception from the status checks is printed, and the click goes on to the times
            // check as if the test were open.
            try {
                if("已过期".equals(test.getStatus())) {
                    Toast.makeText(this, "题目已经过期!", Toast.LENGTH_SHORT).show();
                    return;
                }

                if(test.isNotStarted()) {
                    Toast.makeText(this, "题目尚未开始!", Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            catch(Exception e) {
                e.printStackTrace();
            }

            // A times value of 0 skips the description screen and shows the result at once.
            if(test.getTimes() == 0) {
                this.openResult(test);
                return;
            }

            Intent intent = new Intent(this, MCTestDescActivity.class);
            // The course id is set on the model before it goes into the intent, so the description
            // screen receives it.
            test.setCourseId(this.courseId);
            intent.putExtra("MCTestModel", test);
            this.startActivityForResult(intent, 111);
        }
    }

    @Override
    public void loadData() {
        this.service.requestList(this.courseId, this.pageIndex, this, this);
    }

    @Override
    public String getListTitle() {
        return "我的自测";
    }

    @Override
    public void initViews() {
        this.adapter = new TestListAdapter(this, this, LayoutIds.item_ans_list);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result code, or a missing intent, leaves the list as it is.
        if((resultCode == 202 || resultCode == 200) && data != null) {
            String id = data.getStringExtra("id");
            Iterator iterator = this.adapter.getData().iterator();
            MCTestModel test;
            // Find the test the returned result belongs to
            do {
                // If no row matches, the method returns without changes. A null id never ends the
                // loop, so the whole list is scanned and nothing is updated.
                if(!iterator.hasNext()) {
                    return;
                }

                test = (MCTestModel)iterator.next();
            }
            while(id == null || !id.equals(test.getId()));

            // Code 202 sets times to 0, so a later tap on this row opens the result screen
            // directly.
            if(resultCode == 202) {
                test.setTimes(0);
            }
            else {
                boolean decrement = data.getBooleanExtra("decrement", false);
                if(decrement) {
                    test.setTimes(test.getTimes() - 1);
                }
            }

            int gotAns;
            try {
                // Status holds either a numeric grade or a state text. For example, "85" parses to
                // 85 and the score is kept, while "进行中" throws and gives 0.
                gotAns = Integer.valueOf(test.getStatus());
            }
            catch(NumberFormatException e) {
                e.printStackTrace();
                gotAns = 0;
            }

            // Without a numeric score the score from the result screen is shown
            if(gotAns <= 0) {
                test.setScore(data.getStringExtra("scoreFromResult"));
            }

            this.adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if(this.getIntent() != null) {
            this.courseId = this.getIntent().getStringExtra("courseId");
        }

        this.service = new MCTestDataRequester();
        super.onCreate(savedInstanceState);
    }
}
