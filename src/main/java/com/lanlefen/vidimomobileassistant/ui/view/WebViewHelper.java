/*
 * Owns one WebView at a time. create() destroys any previous view, builds a fresh BaseWebView and
 * applies fixed settings, so setUsedWindowsUA must be called before create() to have any effect.
 * The two client setters and the other view methods run against the current view and do nothing
 * when there is none, so callers attach clients after create(). The two client setters wrap the
 * caller's clients, filtering and adjusting callbacks before forwarding them. mIsRedirect is
 * shared by create(), onPageStarted and shouldOverrideUrlLoading.
 */
package com.lanlefen.vidimomobileassistant.ui.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.CookieManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class WebViewHelper
{
    /**
     * Tag for the log lines written by the wrapped WebViewClient.
     */
    public String TAG = WebViewHelper.class.getSimpleName();
    private String mOriginalUrl;
    /**
     * Read only in initWebViewSettings, so changing it after create() does not affect the current
     * WebView.
     */
    private boolean usedWindowsUA = false;
    /**
     * User-agent string used in place of the WebView's own one when usedWindowsUA is true.
     */
    private final String USER_AGENT = "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/80.0.3987.122 Safari/537.36";

    public void setUsedWindowsUA(boolean usedWindowsUA) {
        this.usedWindowsUA = usedWindowsUA;
    }

    private WebView mWebView;

    /**
     * Set to true when the caller's client takes over a navigation; cleared by create() and at
     * every page start.
     */
    private boolean mIsRedirect = false;

    public WebViewHelper()
    {
    }

    /**
     * Each call first releases the previous WebView, so the helper never holds more than one; the
     * returned view has no parent and the caller must add it to a layout.
     */
    public WebView create(Activity activity)
    {
        destroy();
        mIsRedirect = false;
        {
            initWebView(activity);
        }
        return mWebView;
    }

    /**
     * 加载空白页面再关闭WebView释放资源
     */
    public void destroy()
    {
        // Detach the view from its layout before tearing it down.
        removeFromParent();
        if (mWebView == null)
        {
            return;
        }
        // Replace the current page with an empty document before stopping and destroying the view.
        mWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
        mWebView.stopLoading();
        mWebView.getSettings().setJavaScriptEnabled(false);
        mWebView.clearHistory();
        mWebView.removeAllViews();
        mWebView.destroy();
        // After this, every method that needs the view returns early until create() is called
        // again.
        mWebView = null;
    }

    private void removeFromParent()
    {
        if (mWebView == null)
        {
            return;
        }
        ViewParent parent = mWebView.getParent();
        // The parent is cast to ViewGroup to remove the view.
        if (parent != null)
        {
            ((ViewGroup) parent).removeView(mWebView);
        }
    }

    /**
     * Forwards the lifecycle resume to the WebView; does nothing when no view exists.
     */
    public void onResume()
    {
        if (mWebView == null){
            return;
        }
        mWebView.onResume();
    }

    /**
     * Forwards the lifecycle pause to the WebView; does nothing when no view exists.
     */
    public void onPause()
    {
        if (mWebView == null){
            return;
        }
        mWebView.onPause();
    }

    /**
     * 用作WebView后退
     */
    public boolean onBackPressed()
    {
        // True only when there was a history entry and goBack() was issued; false tells the caller
        // to handle the back press itself.
        boolean goBack = false;
        WebView webView = mWebView;
        if (webView != null)
        {
            if (webView.canGoBack())
            {
                goBack = true;
                webView.goBack();
            }
        }
        return goBack;
    }

    public void setWebChromeClient(final WebChromeClient webChromeClient)
    {
        if (mWebView == null)
        {
            return;
        }
        // Installs a wrapper rather than the given client, so only file choosing, progress and
        // title reach the caller; a null client is allowed and every forward is skipped.
        mWebView.setWebChromeClient(new WebChromeClient()
        {
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                    FileChooserParams fileChooserParams)
            {
                if (webChromeClient != null)
                {
                    return webChromeClient.onShowFileChooser(webView, filePathCallback, fileChooserParams);
                }
                // Without a caller client the chooser is reported as not handled.
                return false;
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress)
            {
                super.onProgressChanged(view, newProgress);
                if (webChromeClient != null)
                {
                    webChromeClient.onProgressChanged(view, newProgress);
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title)
            {
                super.onReceivedTitle(view, title);
                // contains() matches any substring, so for a URL ending in "/help" the title
                // "help" is dropped and never forwarded.
                if (title != null)
                {
                    String url = view.getUrl();
                    // 标题是URL的一部分时忽略Title回调
                    if (url != null && url.contains(title))
                    {
                        return;
                    }
                    if (webChromeClient != null)
                    {
                        webChromeClient.onReceivedTitle(view, title);
                    }
                }
            }
        });
    }

    public void setWebViewClient(final WebViewClient webViewClient)
    {
        if (mWebView == null)
        {
            return;
        }
        // Installs a wrapper that logs, filters errors, switches image loading around a page load
        // and tracks redirects before forwarding to the caller.
        mWebView.setWebViewClient(new WebViewClient()
        {

            @Override
            public void onReceivedError(WebView webView, WebResourceRequest request, WebResourceError error)
            {
                Log.d(TAG,
                        "WebViewClient onReceivedError ,description " + error.getDescription() + ",isForMainFrame:" + request
                                .isForMainFrame() + ",url:" + request.getUrl() + " \noriginalUrl:" + webView.getOriginalUrl());
                super.onReceivedError(webView, request, error);
                // Errors for sub-resources such as images or scripts are only logged; the caller
                // sees only failures of the page itself.
                if (request.isForMainFrame())
                {
                    if (webViewClient != null)
                    {
                        webViewClient.onReceivedError(webView, request, error);
                    }
                }
            }

            @Override
            public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl)
            {
                super.onReceivedError(webView, errorCode, description, failingUrl);
                // Forwarded only below API 23, where the request-based overload above is not
                // delivered; this avoids reporting one error twice on newer versions.
                if (Build.VERSION.SDK_INT < 23 && webViewClient != null)
                {
                    webViewClient.onReceivedError(webView, errorCode, description, failingUrl);
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon)
            {
                Log.d(TAG,
                        "WebViewClient onPageStarted ,favicon:" + favicon + ",url:" + url + " \noriginalUrl:" + view
                                .getOriginalUrl());
                mIsRedirect = false;
                super.onPageStarted(view, url, favicon);
                // 开始加载时先不自动加载图片，页面加载完成后再恢复
                WebSettings settings = view.getSettings();
                // Images are held back while the page loads; onPageFinished turns them back on.
                settings.setLoadsImagesAutomatically(false);
                {
                    if (webViewClient != null)
                    {
                        webViewClient.onPageStarted(view, url, favicon);
                    }
                }
            }

            @Override
            public void onLoadResource(WebView view, String url)
            {
                super.onLoadResource(view, url);
                if (webViewClient != null)
                {
                    webViewClient.onLoadResource(view, url);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url)
            {
                Log.d(TAG,
                        "WebViewClient onPageFinished ,mIsRedirect:" + mIsRedirect + ",progress:" + view
                                .getProgress() + ",url:" + url + " \noriginalUrl:" + view.getOriginalUrl());
                super.onPageFinished(view, url);
                {
                    // A finish reported below 100% progress is only logged; images are restored
                    // and the caller notified only when progress is 100.
                    if (view.getProgress() == 100)
                    {
                        WebSettings settings = view.getSettings();
                        // 页面加载完成后恢复图片自动加载
                        boolean loadsImagesAutomatically = settings.getLoadsImagesAutomatically();
                        if (!loadsImagesAutomatically)
                        {
                            settings.setLoadsImagesAutomatically(true);
                        }
                        if (webViewClient != null)
                        {
                            webViewClient.onPageFinished(view, url);
                        }
                    }
                }
                if (!mIsRedirect)
                {
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request)
            {
                // With no caller client the result stays false and the WebView loads the URL
                // itself.
                boolean override = false;
                if (webViewClient != null)
                {
                    override = webViewClient.shouldOverrideUrlLoading(view, request);
                }
                if (override)
                {
                    mIsRedirect = true;
                }
                return override;
            }
        });
    }

    public void loadUrl(String url)
    {
        // The URL is recorded even when there is no view to load it.
        mOriginalUrl = url;
        if (mWebView == null)
        {
            return;
        }
        mWebView.loadUrl(url);
    }

    /**
     * 调用JS方法，参数以逗号拼接；返回值通过回调异步获取
     */
    public int callJs(String methodName, ValueCallback<String> callback, Object... params)
    {
        if (mWebView == null)
        {
            // Returns 0 when no view exists and 1 once the call is dispatched; the value says
            // nothing about whether the script succeeded.
            return 0;
        }

        // Parameters are joined with toString() and no quoting, e.g. callJs("show", cb, 1, "'a'")
        // builds javascript:show(1, 'a'); string arguments must carry their own quotes, and a null
        // element throws NullPointerException.
        String call = "javascript:" + methodName;
        StringBuilder builder = new StringBuilder();
        builder.append("(");
        if (params != null)
        {
            for (int i = 0; i < params.length; i++)
            {
                if (i > 0)
                {
                    builder.append(", ");
                }
                builder.append(params[i].toString());
            }
        }
        builder.append(")");
        call += builder.toString();
        // On API 19 and below the script goes through loadUrl and the callback is never invoked.
        if (Build.VERSION.SDK_INT <= 19)
        {
            mWebView.loadUrl(call);
        }
        else
        {
            mWebView.evaluateJavascript(call, callback);
        }
        return 1;
    }

    //js 回调 Android
    public void handleJsCallAndroid(String result)
    {
    }

    public void addJavascriptInterface(String objName)
    {
        if (mWebView == null)
        {
            return;
        }
        // Enables JavaScript and DOM storage, then exposes a DefaultJsCallAndroidApi bound to this
        // helper under objName; does nothing before create().
        WebSettings webSettings = mWebView.getSettings();
        //注意开启JavaScript执行
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        //参数二为暴露给JavaScript的对象名
        mWebView.addJavascriptInterface(new BaseWebView.DefaultJsCallAndroidApi(this), objName);
    }

    public WebView getWebView()
    {
        return mWebView;
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView(Activity activity)
    {
        // The new view starts with its cache, history and form data cleared.
        mWebView = new BaseWebView(activity);
        mWebView.clearCache(true);
        mWebView.clearHistory();
        mWebView.clearFormData();
        initWebViewSettings();
    }

    @SuppressLint("KitKatMR1")
    private void initWebViewSettings()
    {
        if (mWebView == null)
        {
            return;
        }
        WebSettings settings = mWebView.getSettings();
        // Read before overriding; in the default case "Android" is appended directly, with no
        // separator.
        String originUA = mWebView.getSettings().getUserAgentString();
        if (usedWindowsUA){
            settings.setUserAgentString(USER_AGENT);
        }else {
            settings.setUserAgentString(originUA + "Android");
        }
        // 设置编码格式
        settings.setDefaultTextEncodingName("utf-8");
        settings.setAllowFileAccess(true);
        settings.setNeedInitialFocus(true);
        //允许HTTPS页面加载HTTP图片、媒体等内容
        if (Build.VERSION.SDK_INT >= 21)
        {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setJavaScriptEnabled(true);
        //不使用缓存
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // Removes all cookies held by the app-wide CookieManager each time a WebView is set up, so
        // sessions do not carry across create() calls.
        CookieManager.getInstance().removeAllCookie();
        // 提高渲染优先级
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        //设置webview内容可访问
        settings.setAllowContentAccess(true);
        //是否支持变焦
        settings.setSupportZoom(true);
        //支持内置缩放
        settings.setBuiltInZoomControls(true);
        //隐藏缩放按钮
        settings.setDisplayZoomControls(false);
        //允许JS自动打开窗口
        settings.setJavaScriptCanOpenWindowsAutomatically(true);

        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        // This later call overrides the earlier setAllowFileAccess(true), so file access ends up
        // disabled.
        settings.setAllowFileAccess(false);
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);
        settings.setUseWideViewPort(true);
        //自适应屏幕
        settings.setLoadWithOverviewMode(true);

    }

}
