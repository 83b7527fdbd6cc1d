package com.dalvivex.hidephotovideo.document;

import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.dalvivex.hidephotovideo.R;

public class WebViewBaseActivity extends AppCompatActivity {
    protected WebView webView;
    ImageView backButton;

    class PageClient extends WebViewClient {
        PageClient() {
        }

        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        /**
         * Loads every link inside this WebView instead of handing it to another app.
         */
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return super.shouldOverrideUrlLoading(view, url);
        }
    }

    @Override
    public void onBackPressed() {
        finish();
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webview);
        // hardware acceleration for the window
        getWindow().setFlags(16777216, 16777216);
        this.webView = (WebView) findViewById(R.id.browser);
        this.backButton = (ImageView) findViewById(R.id.img_back);
        this.webView.setWebViewClient(new PageClient());
        // 33554432 is SCROLLBARS_OUTSIDE_OVERLAY, drawing scrollbars over the content edge.
        this.webView.setScrollBarStyle(33554432);
        this.webView.setScrollbarFadingEnabled(true);
        // Layer type 2 is LAYER_TYPE_HARDWARE.
        this.webView.setLayerType(2, null);
        this.webView.setWebChromeClient(new WebChromeClient() {
            public void onProgressChanged(WebView view, int newProgress) {
            }
        });
        this.backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                WebViewBaseActivity.this.finish();
            }
        });
        WebSettings webSettings = this.webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // Cache mode 2 is LOAD_NO_CACHE, so every load bypasses the HTTP cache.
        webSettings.setCacheMode(2);
        webSettings.setDomStorageEnabled(true);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        webSettings.setDomStorageEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setAllowContentAccess(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        if (Build.VERSION.SDK_INT >= 17) {
            // File pages may not read other files or cross origins even though file access itself
            // is allowed.
            webSettings.setAllowFileAccessFromFileURLs(false);
            webSettings.setAllowUniversalAccessFromFileURLs(false);
            webSettings.setMediaPlaybackRequiresUserGesture(false);
        }
    }

    @Override
    protected void onDestroy() {
        // Child views are cleared before destroy so the WebView holds no views after teardown.
        this.webView.removeAllViews();
        this.webView.destroy();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key code 4 is KEYCODE_BACK; only that key with history available is consumed.
        if (keyCode != 4 || !this.webView.canGoBack()) {
            return super.onKeyDown(keyCode, event);
        }
        this.webView.goBack();
        // Returning false while still navigating keeps the activity open on a back step.
        return false;
    }

    @Override
    protected void onPause() {
        // Pauses WebView timers and media before the activity pauses; onResume mirrors this in
        // reverse.
        this.webView.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        this.webView.onResume();
        super.onResume();
    }
}
