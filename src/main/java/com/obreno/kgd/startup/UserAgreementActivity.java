/*
 * Shows the page named by the "URL" intent extra in a WebView with JavaScript and zoom on and
 * caching off. Links open inside the same view, and the back key walks its history before leaving.
 * Pages with SSL errors are not loaded, and onDestroy detaches the clients and destroys the view.
 */
package com.obreno.kgd.startup;

import android.net.http.SslError;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.obreno.kgd.BaseActivity;
import com.obreno.kgd.R;
import com.obreno.kgd.view.CommonToolbar;

/**
 * 用户协用和政策协议
 */

public class UserAgreementActivity extends BaseActivity {

    WebView webView;
    CommonToolbar commonToolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_agreement_layout);
        webView = (WebView) findViewById(R.id.web_view);
        commonToolbar = (CommonToolbar) findViewById(R.id.common_toolbar);
        initJS();
    }

    private void initJS() {
        WebChromeClient webChromeClient = new WebChromeClient();
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLoadWithOverviewMode(true);
        // Pinch zoom stays on through setBuiltInZoomControls while the on-screen zoom buttons are
        // hidden.
        webSettings.setDisplayZoomControls(false);
        webSettings.setAllowFileAccess(true);
        webSettings.setBuiltInZoomControls(true);
        // LOAD_NO_CACHE together with clearCache(true) below means each visit fetches fresh
        // content.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setUseWideViewPort(true);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webView.clearCache(true);
        webView.clearFormData();
        // If the extra is absent, the URL passed here is null.
        webView.loadUrl(getIntent().getStringExtra("URL"));// 链接
        webView.setWebChromeClient(webChromeClient);
        webView.setWebViewClient(new webViewClient());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Loading stops and both clients are detached before destroy(); the field is then nulled.
        webView.stopLoading();
        webView.setWebChromeClient(null);
        webView.setWebViewClient(null);
        webView.destroy();
        webView = null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes to the previous page while history exists; otherwise the default key handling
        // closes the screen.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
            webView.goBack(); // goBack()表示返回WebView的上一页面
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Keeps navigation inside this view and refuses pages whose certificate check fails.
     */
    private class webViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true after loading the URL here keeps every link in this WebView instead
            // of handing it to another app.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            handler.cancel();// 证书无效时不加载页面
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Only defers to the default error handling.
            super.onReceivedError(view, errorCode, description, failingUrl);
        }
    }
}
