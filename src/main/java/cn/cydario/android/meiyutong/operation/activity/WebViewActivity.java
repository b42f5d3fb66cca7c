/*
 * Shows a portrait web page for one day's content. onCreate sets the status bar, orientation and
 * layout, and binds views through ButterKnife. initView then attaches the listener and loads a
 * page whose query carries the "oneDayId" intent extra and the logged-in user's id. The listener
 * writes the page title into tvTitle and the load progress into progressBar. The back image calls
 * onClick, which closes the activity.
 */
package cn.cydario.android.meiyutong.operation.activity;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.cydario.android.meiyutong.R;
import cn.cydario.android.meiyutong.assistant.action.ActivityStart;
import cn.cydario.android.meiyutong.assistant.base.BaseActivity;
import cn.cydario.android.meiyutong.assistant.custom.webview.CloudWebView;
import cn.cydario.android.meiyutong.assistant.custom.webview.WebViewListener;
import cn.cydario.android.meiyutong.assistant.entity.LoginUser;
import cn.cydario.android.meiyutong.assistant.storage.db.UserDo;
import cn.cydario.android.meiyutong.assistant.system.AndroidOrientation;
import cn.cydario.android.meiyutong.assistant.system.AndroidStatusBar;

public class WebViewActivity extends BaseActivity {

    CloudWebView activityWeb;
    ImageView imgReturn;
    TextView tvTitle;
    ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AndroidStatusBar.setStatusBar(true, this);
        AndroidOrientation.windowPortrait(this);
        setContentView(R.layout.activity_webview);
        // Binding must come after setContentView because it searches the inflated window. initView
        // depends on the bound fields being set.
        unbinder = ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        // The listener is attached before loadUrl so the first page's title and progress callbacks
        // are received.
        activityWeb.initCloudWebview(webViewListener);
        LoginUser user = UserDo.getLoginUser();
        Object objId = ActivityStart.getIntentExtras(this, "oneDayId");
        String dayId = "" + objId;
        if (!dayId.equals("")) {
            // When nobody is logged in, userId is sent empty instead of failing.
            activityWeb.loadUrl("http://www.app-host.example/everySentenceDemo.html?dayId=" + dayId + "&userId=" + (user != null ? user.getUserId() : ""));
        }
    }

    /**
     * Wired to the back image by the binding class. It closes the activity.
     */
    public void onClick() {
        finish();
    }

    private WebViewListener webViewListener = new WebViewListener() {
        @Override
        public void onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
            // Answering with null ends the chooser request with no file selected.
            filePathCallback.onReceiveValue(null);
        }

        @Override
        public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
            // Returning false leaves prompt dialogs to the WebView's default handling.
            return false;
        }

        @Override
        public void webTitle(String titles) {
            tvTitle.setText(titles);
        }

        @Override
        public void OnPrograssChange(WebView view, int newProgress) {
            progressBar.setProgress(newProgress);
            // Progress 100 means loading finished, so the bar is hidden. Nothing in this class
            // makes it visible again.
            if (newProgress == 100) {
                progressBar.setVisibility(View.GONE);
            }
        }

        @Override
        public void OnScrollChangeListener(int scrollX, int scrollY) {
        }
    };
}
