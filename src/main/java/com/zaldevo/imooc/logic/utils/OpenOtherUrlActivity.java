/*
 * Shows an arbitrary URL in a WebView screen that has back, close and more-menu buttons. onCreate
 * reads the "url" intent extra, then runs initViews, initWebView and initListeners in that order,
 * since the later steps use the views found first. The click behaviour lives in separate listener
 * classes that are given this activity and call back into its package-private members, such as
 * goBackOrFinish, getCurrentUrl and dismissMoreDialog. The back key first hides the soft keyboard
 * and then steps back through the web history before the activity handles it.
 */
package com.zaldevo.imooc.logic.utils;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import app.res.LayoutIds;
import app.res.ResourceIds;

import com.zaldevo.imooc.ui.base.MCBaseActivity;
import com.zaldevo.imooc.ui.dialog.OtherUrlDialog;

import java.util.ArrayList;
import java.util.List;

public class OpenOtherUrlActivity extends MCBaseActivity {

    /**
     * Package-private so the listener and client classes in this package can reach the WebView,
     * the progress bar, the title and the dialog.
     */
    WebView webView;
    private String url;
    private ImageView backButton;
    private TextView closeButton;
    SeekBar progressBar;
    private ImageView moreButton;
    View.OnClickListener openInBrowserListener;
    View.OnClickListener copyLinkListener;
    View.OnClickListener reloadListener;
    /**
     * Only dismissed in this class, so it must be assigned before dismissMoreDialog runs, or the
     * call throws.
     */
    OtherUrlDialog moreDialog;
    private List<String> visitedUrls;
    private OpenUrlWebViewClient webViewClient;
    private InputMethodManager inputMethodManager;
    TextView titleView;

    private void initListeners() {
        backButton.setOnClickListener(new OpenUrlMenuClickListener(this));
        closeButton.setOnClickListener(new OpenUrlFinishClickListener(this));
        this.openInBrowserListener = new OpenUrlInBrowserClickListener(this);
        this.reloadListener = new OpenUrlReloadClickListener(this);
        this.copyLinkListener = new OpenUrlCopyLinkClickListener(this);
        moreButton.setOnClickListener(new OpenUrlShowMoreClickListener(this));
    }

    private void initWebView() {
        inputMethodManager = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);

        // The page load starts before JavaScript and the clients below are attached, so this call
        // depends on url having been read in onCreate.
        webView.loadUrl(url);

        visitedUrls = new ArrayList<String>();
        // Starts the visited list with the initial URL.
        visitedUrls.add(url);

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        webViewClient = new OpenUrlWebViewClient(this);
        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(new OpenUrlChromeClient(this));
    }

    /**
     * Used by the click listeners: it steps back through the web history, and finishes the
     * activity only when there is no history left.
     */
    final void goBackOrFinish() {
        if (!goBack()) {
            finish();
        }
    }

    private boolean goBack() {
        // Reads canGoBack before navigating, so the return value tells callers whether a step back
        // actually happened.
        boolean bo = webView.canGoBack();
        if (bo) {
            webView.goBack();
        }
        return bo;
    }

    private void initViews() {
        webView = (WebView) this.findViewById(ResourceIds.wb_pictxt);
        backButton = (ImageView) this.findViewById(ResourceIds.go_back);
        closeButton = (TextView) this.findViewById(ResourceIds.close);
        progressBar = (SeekBar) this.findViewById(ResourceIds.upgrade_progress);
        moreButton = (ImageView) this.findViewById(ResourceIds.more_menu);
        titleView = (TextView) this.findViewById(ResourceIds.webview_title);
    }

    final String getCurrentUrl() {
        return webView.getUrl();
    }

    final void dismissMoreDialog() {
        moreDialog.dismiss();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_webview_pictxt);
        Intent intent = this.getIntent();
        this.url = intent.getStringExtra("url");

        initViews();
        initWebView();
        initListeners();
    }

    @Override
    protected void onDestroy() {
        // Destroys the WebView before the superclass teardown to release its resources along with
        // the activity.
        webView.destroy();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Hides any open soft keyboard before the back key is acted on.
            inputMethodManager.hideSoftInputFromWindow(webView.getApplicationWindowToken(), 0);
            // Returning true consumes the back key while web history remains; otherwise the
            // default handling runs, which normally closes the activity.
            if (!goBack())
                flag = super.onKeyDown(keyCode, event);
            else
                flag = true;
        } else {
            flag = super.onKeyDown(keyCode, event);
        }

        return flag;
    }
}
