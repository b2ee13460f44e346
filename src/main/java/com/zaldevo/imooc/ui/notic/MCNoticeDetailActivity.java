/*
 * Shows one course notice passed in by the list screen: its title, publisher, time, a pinned icon
 * and its HTML body in a WebView. onCreate sets the layout, binds the views and then loads the
 * notice, an order loadNotice relies on since it writes to those views. Leaving by the back key or
 * by the title bar's left image both go through finishWithResult, which returns result code 200
 * with the notice id so the list can redraw.
 */
package com.zaldevo.imooc.ui.notic;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import app.res.LayoutIds;
import app.res.ResourceIds;

import com.zaldevo.imooc.logic.model.MCNotice;
import com.zaldevo.imooc.logic.utils.WebViewHelper;
import com.zaldevo.imooc.ui.base.MCBaseActivity;
import com.zaldevo.imooc.ui.view.BaseTitleView;

public class MCNoticeDetailActivity extends MCBaseActivity {

    // 网页头的定义
    public static String headHtml = "<!DOCTYPE><html><head></head><body style = \"word-break:break-all;\" >"
            + "<style>img{max-width:800px;max-height:200px;}\n" + "img{min-width:100px;min-height:100px;}</style>"
            + "<div  class=\"detail-content\">";

    /**
     * Closes the div and page opened by headHtml, adding a hidden span.
     */
    public static String tailHtml = "<span id='webInfo' style='display:none;'></span></div></body></html>";
    private WebView webView;
    private MCNotice notice;
    // 声明控件
    private ImageView iconView;
    private TextView titleView;

    private TextView nameView;
    private TextView timeView;

    private BaseTitleView titleBar;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        WebViewHelper.destroyWebView(webView);
    }

    /**
     * 绑定数据
     */
    private void loadNotice() {

        // 获取参数
        Intent intent = getIntent();
        if (intent != null) {
            // The notice is read under the MCNotice simple class name, the same key
            // MCNoticeListActivity uses when it starts this screen.
            notice = intent.getParcelableExtra(MCNotice.class.getSimpleName());
            // An optional publicNotice extra overrides the title bar text, which otherwise falls
            // back to a fixed course-notice title.
            String title = intent.getStringExtra("publicNotice");
            if (title != null) {
                titleBar.setTitle(title);
            } else {
                titleBar.setTitle("课程通知");
            }
        }
        titleView.setText(notice.getTitle());
        nameView.setText(notice.getPublisher());
        timeView.setText(notice.getTime());
        // The pinned icon shows only when isTop is exactly the string 1; any other value,
        // including null, hides it.
        iconView.setVisibility("1".equals(notice.getIsTop()) ? View.VISIBLE : View.GONE);
        // 自定义webview的显示

        webView.setVerticalScrollBarEnabled(false);
        webView.setBackgroundColor(Color.TRANSPARENT);
        WebViewHelper.setupWebView(webView);
        // For example, a body of <p>Hi</p> becomes headHtml, then <p>Hi</p>, then tailHtml, as one
        // full page string.
        String content = headHtml + notice.getContent() + tailHtml;

        webView.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
        com.zaldevo.imooc.logic.utils.ActivityHolder holder = new com.zaldevo.imooc.logic.utils.ActivityHolder(this);
        // Two separate ActivityHolder objects bound to this activity are exposed to page scripts
        // under the names jalnorio and wahtyopenurl.
        webView.addJavascriptInterface(holder, "jalnorio");
        webView.addJavascriptInterface(new com.zaldevo.imooc.logic.utils.ActivityHolder(this), "wahtyopenurl");
        webView.setVisibility(View.VISIBLE);

    }

    private void bindViews() {
        // 绑定控件
        iconView = (ImageView) findViewById(ResourceIds.iv_icon);
        titleView = (TextView) findViewById(ResourceIds.tv_title);

        nameView = (TextView) findViewById(ResourceIds.tv_name);
        timeView = (TextView) findViewById(ResourceIds.tv_time);
        webView = (WebView) findViewById(ResourceIds.wv_notice);

        titleBar = (BaseTitleView) findViewById(ResourceIds.rl_titile);
        titleBar.findViewById(ResourceIds.left_img).setOnClickListener(new NoticeBackClickListener(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_notice_detail);

        bindViews();

        loadNotice();

    }

    final void finishWithResult() {
        Intent i = new Intent();
        i.putExtra("noticeId", notice.getId());
        // Code 200 is the value MCNoticeListActivity.onActivityResult checks before redrawing its
        // list.
        setResult(200, i);
        finish();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Back is handled on key release: the result is set and finish is called before the
            // default handling runs.
            case KeyEvent.KEYCODE_BACK:
                finishWithResult();
                break;
            }

        return super.onKeyUp(keyCode, event);
    }

}
