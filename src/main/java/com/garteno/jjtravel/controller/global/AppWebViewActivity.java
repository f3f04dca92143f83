/*
 * Shows one web page in a WebView under the navigation bar, taking the address, the title and an
 * optional share flag from the launching intent. When sharing is on, a right-hand icon records a
 * share event and passes the title and address to the share helper.
 */
package com.garteno.jjtravel.controller.global;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.garteno.jjtravel.R;
import com.garteno.jjtravel.controller.hotel.HotelNavBaseActivity;
import com.garteno.jjtravel.model.globaldata.BigDataConstant;
import com.garteno.jjtravel.model.util.BigDataUtil;
import com.garteno.jjtravel.model.util.UmengUtil;

/**
 * 通用网页：加载 web_url（网址或 file:///android_asset/...），标题为 title，share 为 true 时可分享
 */
public class AppWebViewActivity extends HotelNavBaseActivity {

    private WebView webView;
    private String webUrl;
    private String title;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_webview);
        webUrl = getIntent().getStringExtra("web_url");
        title = getIntent().getStringExtra("title");

        initNavViews();
        setNavTitle(title);
        // Defaults to false, so a caller that does not pass share gets no share icon.
        if (getIntent().getBooleanExtra("share", false)) {
            setRightIcon(R.drawable.icon_share_white, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BigDataUtil.event(BigDataConstant.Event.点击分享按钮.toString(), title);
                    // The title serves as both the share title and the share text, and no image is
                    // passed.
                    UmengUtil.umengShare(AppWebViewActivity.this, title, title, webUrl, null);
                }
            });
        }

        webView = (WebView) findViewById(R.id.app_webview);
        // Turned on before loadUrl so that scripts on the very first page run.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(webUrl);
    }
}
