/*
 * Callbacks a host implements to get WebView events. MyChromeClient calls all of them except
 * OnScrollChangeListener.
 */
package cn.cydario.android.meiyutong.assistant.custom.webview;

import android.net.Uri;
import android.webkit.JsPromptResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public interface WebViewListener {

    public void OnPrograssChange(WebView view, int newProgress);

    public void OnScrollChangeListener(int oldScrollY, int scrollY);

    public void webTitle(String title);

    /**
     * Called instead of the default chooser. The implementer must finish valueCallback.
     */
    void onShowFileChooser(WebView webView, ValueCallback<Uri[]> valueCallback, WebChromeClient.FileChooserParams fileChooserParams);

    /**
     * true means the prompt is handled here and result must be confirmed or cancelled.
     */
    boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result);
}
