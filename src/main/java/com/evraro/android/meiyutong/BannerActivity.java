/*
 * Shows a web page in a WebView, loading the URL passed in the "url" extra, with JavaScript turned
 * on. The title bar is set to the page's own title each time a page finishes loading.
 */
package com.evraro.android.meiyutong;

import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.evraro.android.meiyutong.base.MBaseActivity;
import com.evraro.android.meiyutong.utils.Utils;
import com.msg.android.lib.core.annotation.ui.ContextUI;
import com.msg.android.lib.core.annotation.ui.UISet;

/**
 * 横幅详情: shows the web page of the extra "url".
 */
@ContextUI(contextLayout = R.layout.activity_banner)
public class BannerActivity extends MBaseActivity {
    @UISet
    private WebView webView;

    @Override
    public void initView() {
        super.initView();
        // The left button becomes a 20dp square back icon with no text, as on the other pages.
        TextView leftText = (TextView) getLeftButton();
        leftText.setBackgroundResource(R.mipmap.icon_back);
        leftText.setText("");
        ViewGroup.LayoutParams layoutParams = leftText.getLayoutParams();
        layoutParams.height = Utils.dipToPx(this, 20);
        layoutParams.width = layoutParams.height;
        leftText.setLayoutParams(layoutParams);
        goneRightButton();
        // JavaScript is enabled before any page loads, so even the first page runs with it.
        webView.getSettings().setJavaScriptEnabled(true);
        // Links open inside this page rather than in a browser.
        webView.setWebViewClient(new WebViewClient() {
            // The title is taken from each finished page, so it follows any link the user opens
            // here.
            @Override
            public void onPageFinished(WebView view, String url) {
                ((TextView) getTitleView()).setText(view.getTitle());
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        String url = getIntent().getStringExtra("url");
        // With no "url" extra, nothing is loaded and the page stays blank.
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void resumeInit() {
        // the page stays where the user left it
    }
}
