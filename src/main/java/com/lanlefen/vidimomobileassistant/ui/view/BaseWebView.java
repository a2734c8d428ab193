package com.lanlefen.vidimomobileassistant.ui.view;

import android.content.Context;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

/**
 * The WebView that WebViewHelper creates, with the JS→app message types.
 */
public class BaseWebView extends WebView {

    public BaseWebView(Context context) {
        super(context);
    }

    /**
     * Base of the JSON messages exchanged with the page. functionName names the message; each
     * subclass sets it in its constructor.
     */
    public static class JsMessage {
        public String functionName;
    }

    /**
     * Object exposed to the page through WebViewHelper.addJavascriptInterface(objName). The page
     * calls objName.jsCallAndroid(json) and the JSON text goes on to
     * WebViewHelper.handleJsCallAndroid. It runs on the WebView's JavaBridge thread, not the main
     * thread.
     */
    public static class DefaultJsCallAndroidApi {
        private final WebViewHelper mWebViewHelper;

        public DefaultJsCallAndroidApi(WebViewHelper webViewHelper) {
            this.mWebViewHelper = webViewHelper;
        }

        @JavascriptInterface
        public void jsCallAndroid(String message) {
            mWebViewHelper.handleJsCallAndroid(message);
        }
    }
}
