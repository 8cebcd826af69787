/*
 * Shows one article: the intent's title becomes the window title, and its url is loaded into a
 * WebView that fills the screen.
 */
package cn.calvarex.party.newpartybuilding.activity;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 文章页面，返回时 RESULT_OK 让列表更新阅读状态
 */
public class IndexImageWebActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra("title"));
        WebView webView = new WebView(this);
        // Without a WebViewClient, links would open in an outside browser instead of in this view.
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra("url"));
        // Because the result is set at once, any way of leaving, Back included, reports OK.
        setResult(RESULT_OK);
    }
}
