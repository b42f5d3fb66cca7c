package cn.cydario.android.meiyutong.assistant.custom.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * WebView of the app's pages: JavaScript on, links open inside it, and progress, title, file
 * chooser and prompts go to the WebViewListener through MyChromeClient; scrolling is reported too.
 */
public class CloudWebView extends WebView {

    private WebViewListener webViewListener;

    public CloudWebView(Context context) {
        super(context);
    }

    public CloudWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CloudWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Must run before loadUrl, so the first page already reports to the listener.
     */
    @SuppressLint("SetJavaScriptEnabled")
    public void initCloudWebview(WebViewListener listener) {
        this.webViewListener = listener;
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        setWebChromeClient(new MyChromeClient(listener));
        // Without a client, links would leave the app for the browser.
        setWebViewClient(new WebViewClient());
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (webViewListener != null) {
            webViewListener.OnScrollChangeListener(oldt, t);
        }
    }
}
