/*
 * Shows a web page in its own activity. A caller passes a title and a URL through webLaunch, and
 * onCreate reads them back from the Intent, sets up the WebView through webTaiViewSettings and
 * then loads the URL. A WebChromeClient feeds load progress into the progress bar. The
 * WebViewClient shows the bar when a page starts, hides it when the page finishes, and hands any
 * link whose URL does not begin with "http" to another app. Page scripts can close the activity
 * through the bridge object registered as appActivity.
 */
package com.chat.base.tabi.tactivity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.chat.base.tabi.R;
import com.chat.base.tabi.TabiApplication;
import com.chat.base.tabi.useless.BiGroupingTagView;

import app.util.AppUtils;
import app.display.ScreenInfo;
import app.display.RandomHolder;
import app.window.WindowStyleHelper;

public class TabiActWeb extends TabiActBase {

    private WebView taiWebView;
    private ProgressBar taiProgressBar;

    public class WebAppBridge {
        // Methods annotated with @JavascriptInterface can be called from JS
        @JavascriptInterface
        public void close() {
            finish();
        }
    }

    /**
     * Back button handler for the top bar; it goes through onBackPressed so the button acts like
     * the system back key.
     */
    private void onBackClick(View view) {
        onBackPressed();
    }

    private int taiWebCountLess = 1;
    private void initTaiUseless() {
        setTaiWebCountLess(15);
        new BiGroupingTagView(this).clearAnimation();
        new ScreenInfo(this).toString();
        new RandomHolder().toString();

    }


    /**
     * Starts the activity from the context held in TabiApplication.taiContext rather than from a
     * calling activity; FLAG_ACTIVITY_NEW_TASK lets the start succeed when that context is not an
     * Activity. The extra keys "title" and "pageUrl" must match the ones onCreate reads.
     */
    public static void webLaunch(String title, String webUrl) {
        Context context = TabiApplication.taiContext;
        context.startActivity(
                new Intent(context, TabiActWeb.class)
                        .putExtra("title", title)
                        .putExtra("pageUrl", webUrl)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void webTaiViewSettings() {
        WebSettings settings = taiWebView.getSettings();
        // 启用JavaScript
        settings.setJavaScriptEnabled(true);
        // Wide viewport with overview mode fits a wide page to the screen width at first; the zoom
        // settings below allow pinch zoom while the on-screen zoom buttons stay hidden.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        // 支持缩放
        settings.setSupportZoom(true);
        // 设置WebView支持更多手势控制
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        // 设置WebView的缓存模式
        settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        // 设置WebView支持访问文件
        settings.setAllowFileAccess(true);
        // 设置WebView支持自动加载图片
        settings.setLoadsImagesAutomatically(true);
        // 设置WebView的默认编码方式为UTF-8
        settings.setDefaultTextEncodingName("utf-8");
        // Enables localStorage and sessionStorage for page scripts.
        settings.setDomStorageEnabled(true);
        // 设置WebView不加载混合内容（安全页面中的HTTP资源）
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        // 设置WebView的进度变化监听器
        taiWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // newProgress runs from 0 to 100 and is written straight to the bar without
                // scaling.
                taiProgressBar.setProgress(newProgress);
            }
        });
        // 设置WebViewClient，以便于处理WebView的页面加载、链接跳转等事件
        taiWebView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                taiProgressBar.setVisibility(View.GONE);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Runs for every page, so following a link shows the bar again after the previous
                // onPageFinished hid it.
                taiProgressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                if (request.getUrl().toString().startsWith("http")) {
                    return super.shouldOverrideUrlLoading(view, request);
                } else {
                    try {
                        // Opens the non-web URL with whatever installed app handles ACTION_VIEW
                        // for it. The BROWSABLE category limits matches to activities that accept
                        // links from a browser, and clearing the component and selector leaves the
                        // choice to normal intent resolution.
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(request.getUrl().toString()));
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        intent.setComponent(null);
                        intent.setSelector(null);
                        startActivity(intent);
                        // Returning true tells the WebView the URL was handled, so it does not try
                        // to load it itself.
                        return true;
                    } catch (Exception exception) {
                        // Reached when startActivity throws, for example ActivityNotFoundException
                        // when no app can open the URL. A toast is shown, and returning false lets
                        // the WebView attempt the URL itself.
                        AppUtils.showToast(R.string.open_link_failed);
                        return false;
                    }
                }
            }
        });
        // The bridge takes effect for pages loaded after this call, which is why it is registered
        // before onCreate calls loadUrl.
        taiWebView.addJavascriptInterface(new WebAppBridge(), "appActivity");
        // Accept cookies, including third-party cookies for this WebView
        CookieManager.getInstance().setAcceptCookie(true);
        // Third-party cookie acceptance is set per WebView, while setAcceptCookie applies to the
        // whole app through the CookieManager singleton.
        CookieManager.getInstance().setAcceptThirdPartyCookies(taiWebView, true);
    }

    public int getTaiWebCountLess() {
        return taiWebCountLess;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowStyleHelper.applyStyle(getWindow());
        setContentView(R.layout.activity_web);
        // Read with the same keys webLaunch writes. If the title extra is missing, it is null and
        // the title view shows empty text.
        String title = getIntent().getStringExtra("title");
        String pageUrl = getIntent().getStringExtra("pageUrl");
        taiWebView = findViewById(R.id.web_view);
        taiProgressBar = findViewById(R.id.progress_bar);
        webTaiViewSettings();
        // Loading runs asynchronously; progress and visibility updates arrive later through the
        // clients installed above.
        taiWebView.loadUrl(pageUrl);


        // The shared top bar's back button is shown and wired here. Its right-hand icon and text
        // are hidden below because no action is attached to them on this screen.
        findViewById(R.id.back_button).setVisibility(View.VISIBLE);
        findViewById(R.id.back_button).setOnClickListener(v -> onBackClick(v));

        TextView textTitle = findViewById(R.id.title_text);
        textTitle.setVisibility(View.VISIBLE);
        textTitle.setText(title);


        findViewById(R.id.top_bar_right_icon).setVisibility(View.GONE);
        findViewById(R.id.top_bar_right_text).setVisibility(View.GONE);

        if (getTaiWebCountLess() == 658) {
            initTaiUseless();
        }

    }

    public void setTaiWebCountLess(int taiWebCountLess) {
        this.taiWebCountLess = taiWebCountLess;
    }
}
