/*
 * Passes WebView chrome events on to an optional WebViewListener: load progress, page title, file
 * chooser requests and JavaScript prompts. When no listener is set, the chooser and prompt fall
 * back to WebChromeClient's defaults, and progress and title are dropped. Console messages are
 * always reported as handled.
 */
package cn.cydario.android.meiyutong.assistant.custom.webview;

import android.net.Uri;
import android.webkit.ConsoleMessage;
import android.webkit.JsPromptResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public class MyChromeClient extends WebChromeClient {

    /**
     * May be null. Every callback checks it before use.
     */
    private WebViewListener mWebViewListener;

    public MyChromeClient(WebViewListener webViewListener){
        this.mWebViewListener = webViewListener;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        if(mWebViewListener != null){
            mWebViewListener.OnPrograssChange(view, newProgress);
        }
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        if(mWebViewListener != null){
            mWebViewListener.webTitle(title);
        }
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> valueCallback, FileChooserParams fileChooserParams) {
        if(mWebViewListener != null){
            // The chooser is delegated, then true is returned. The listener now owns valueCallback
            // and must complete it, with null if the user cancels, or the WebView will not open
            // another chooser.
            mWebViewListener.onShowFileChooser(webView, valueCallback, fileChooserParams);
        }else{
            return super.onShowFileChooser(webView, valueCallback, fileChooserParams);
        }
        return true;
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        if(mWebViewListener != null){
            // The listener's return value is passed back as is. Returning true means the listener
            // will confirm or cancel result itself.
            return mWebViewListener.onJsPrompt(view, url, message, defaultValue,result);
        }else{
            return super.onJsPrompt(view, url, message, defaultValue, result);
        }
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        // Returning true marks every console message as handled, so the WebView does not log page
        // console output.
        return true;
    }
}
