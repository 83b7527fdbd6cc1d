/*
 * Hosts a WebView screen that subclasses fill by loading a URL into the protected webView field
 * after calling onCreate. onCreate inflates the layout and wires up a page client, a back button
 * that closes the activity, and the web settings. The lifecycle overrides then pass pause, resume
 * and destroy on to the same WebView. The back key steps through the page history before it leaves
 * the screen.
 */
package com.dalvivex.hidephotovideo.document;

import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.dalvivex.hidephotovideo.R;

public class WebViewBaseActivity extends AppCompatActivity {
    /**
     * Set in onCreate, so subclasses must call super.onCreate before using it, as HTMLViewer does.
     */
    protected WebView webView;
    ImageView backButton;

    /**
     * Hands each link the page follows back to the same WebView, so navigation stays in this
     * screen.
     */
    class PageClient extends WebViewClient {
        PageClient() {
        }

        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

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
        // Turns on hardware acceleration for the window, to match the hardware layer type set on
        // the WebView below.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        this.webView = findViewById(R.id.browser);
        this.backButton = findViewById(R.id.img_back);
        this.webView.setWebViewClient(new PageClient());
        this.webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        this.webView.setScrollbarFadingEnabled(true);
        this.webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        // Progress updates are received and ignored.
        this.webView.setWebChromeClient(new WebChromeClient() {
            public void onProgressChanged(WebView view, int newProgress) {
            }
        });
        // The on-screen back image closes the activity at once, unlike the back key, which first
        // walks the page history.
        this.backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                WebViewBaseActivity.this.finish();
            }
        });
        // JavaScript and DOM storage are on and the HTTP cache is bypassed, so each load fetches
        // fresh content; pages are fitted to the screen width in a single column.
        WebSettings webSettings = this.webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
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
        // These three setters run only on API 17 and newer: file pages get no access to other file
        // URLs or to any origin, and media may start without a tap.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            webSettings.setAllowFileAccessFromFileURLs(false);
            webSettings.setAllowUniversalAccessFromFileURLs(false);
            webSettings.setMediaPlaybackRequiresUserGesture(false);
        }
    }

    @Override
    protected void onDestroy() {
        // Child views are removed first, then destroy releases the WebView, so nothing may touch
        // webView after this.
        this.webView.removeAllViews();
        this.webView.destroy();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key with history available is consumed.
        if (keyCode != KeyEvent.KEYCODE_BACK || !this.webView.canGoBack()) {
            return super.onKeyDown(keyCode, event);
        }
        // Steps back one page instead of leaving the activity.
        this.webView.goBack();
        return false;
    }

    @Override
    protected void onPause() {
        // Passing pause and resume on keeps the WebView's own processing in step with the activity
        // lifecycle.
        this.webView.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        this.webView.onResume();
        super.onResume();
    }
}
