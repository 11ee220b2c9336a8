/*
 * In-app browser that loads the webUrl extra with JavaScript on and shows the title extra, or an
 * empty title. Back first steps through the page history. The close button, or back with no
 * history left, calls close. close opens MainActivity when zt is "关", then finishes.
 */
package com.pritetix.wenke.rrbtext.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.pritetix.wenke.rrbtext.MainActivity;
import com.pritetix.wenke.rrbtext.R;

/**
 * 内置网页: 显示 webUrl, 标题为 title; zt 为"关"时(从启动页进入)关闭后进入主界面
 */
public class Welcome03Activity extends BaseActivity {
    private WebView webView;
    private String zt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome03);
        Intent intent = getIntent();
        zt = intent.getStringExtra("zt");
        String title = intent.getStringExtra("title");
        ((TextView) findViewById(R.id.tv_title)).setText(title == null ? "" : title);
        webView = (WebView) findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        // Setting a plain WebViewClient keeps link navigation inside this WebView instead of
        // handing it to another app.
        webView.setWebViewClient(new WebViewClient());
        String url = intent.getStringExtra("webUrl");
        // Without a url the page stays blank, but back and close still work.
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void closeClick(View view) {
        close();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                close();
            }
            // Back is always consumed here, so the default finish never runs and close alone
            // decides where to go next.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void close() {
        if ("关".equals(zt)) {
            startActivity(new Intent(this, MainActivity.class));
        }
        finish();
    }
}
