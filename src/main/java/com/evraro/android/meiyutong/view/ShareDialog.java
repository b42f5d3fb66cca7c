/*
 * Shows a centered share sheet with four buttons that send a title, text, link and image through
 * ShareSDK to WeChat, WeChat Moments, Sina Weibo or QQ. The content comes from the six-argument
 * constructor or the setters, and must be set before a button is tapped. Each share method builds
 * a `ShareParams` from the same fields, hands it to one platform with the shared
 * `platfromActionListener`, and then dismisses the dialog. Results arrive later on that listener.
 * It moves to the UI thread, shows a toast and calls `onShareCallBack`, which reports the platform
 * name to any `OnShareClick`.
 */
package com.evraro.android.meiyutong.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.alibaba.fastjson.JSON;
import com.evraro.android.meiyutong.R;
import com.evraro.android.meiyutong.utils.AppUtils;
import com.evraro.android.meiyutong.utils.Utils;
import com.msg.android.lib.core.annotation.template.AnnotationContextUtils;
import com.msg.android.lib.core.annotation.ui.UISet;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;

public class ShareDialog extends Dialog {

    /**
     * Both `context` and `activity` hold the constructor's context. `activity` is cast to
     * `Activity` in `onCreate` and in every listener callback, so the dialog has to be built with
     * an Activity.
     */
    private Context context = null;
    public Context activity = null;
    private String title;
    private String content;
    private String url;
    private String imageUrl;
    /**
     * `imagePath` is a local path that is turned into a bitmap only at share time, through
     * `Utils.getBitpMap`.
     */
    private String imagePath;
    /**
     * When set, this bitmap replaces any image data loaded from `imagePath`, because every share
     * method applies it last.
     */
    private Bitmap imageBitmap;
    @UISet
    private LinearLayout dialog_share_wx_button;
    @UISet
    private LinearLayout dialog_share_moment_button;
    @UISet
    private LinearLayout dialog_share_weibo_button;
    @UISet
    private LinearLayout dialog_share_qq_button;
    private OnShareClick onShareClick;
    /**
     * `ext` is passed back unchanged with each share result, so callers can tie a result to their
     * own request.
     */
    private String ext;
    /**
     * Only the `(Context, WebView)` constructor sets `webView`; every other constructor leaves it
     * null.
     */
    private WebView webView = null;

    public ShareDialog(Context context) {
        super(context, R.style.Theme_Light_Dialog);
        this.context = context;
        this.activity = context;
    }


    public ShareDialog(Context context, WebView webView) {
        super(context, R.style.Theme_Light_Dialog);
        this.context = context;
        this.activity = context;
        this.webView = webView;
    }

    public ShareDialog(Context context, String viewLayoutId) {
        super(context, R.style.Theme_Light_Dialog);
        this.context = context;
        this.activity = context;
    }


    public ShareDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
        this.activity = context;
    }

    public ShareDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
        this.activity = context;
    }


    /**
     * `iconUrl` becomes `imageUrl` and `iconPath` becomes `imagePath`. A bitmap can still be added
     * later with `setImageBitmap`.
     */
    public ShareDialog(Context context, String title, String content, String url, String iconUrl, String iconPath) {
        this(context);
        this.title = title;
        this.content = content;
        activity = context;
        this.url = url;
        imageUrl = iconUrl;
        imagePath = iconPath;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_share, null);
        setContentView(view);
        // Fills the `@UISet` button fields from the inflated layout. They stay null until this
        // runs, so `initListener` must come after it.
        AnnotationContextUtils.initViewWithAnnotation((Activity) activity, view, this);
        getWindow().setGravity(Gravity.CENTER);
        getWindow().setWindowAnimations(R.style.dialogStyle);
        initView();
        initListener();
    }

    private void initListener() {

        dialog_share_wx_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareWX();
            }
        });
        dialog_share_moment_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareWechatMoments();
            }
        });
        dialog_share_weibo_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareSinaWeibo();

            }
        });
        dialog_share_qq_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareQQ();
            }
        });
    }

    private void initView() {
    }


    /**
     * 微信分享（有链接时分享网页，否则分享图片）
     */
    private void shareWX() {
        onShareClick(Wechat.NAME);
        final Platform.ShareParams sp = new Platform.ShareParams();
        sp.setTitle(title);
        sp.setText(content);
        // Image sources are applied in a fixed order. A path-loaded image is set first, then the
        // image URL, and a non-null `imageBitmap` overwrites the image data last.
        if (!TextUtils.isEmpty(imagePath)) {
            sp.setImageData(Utils.getBitpMap(context, imagePath));
        }
        if (!TextUtils.isEmpty(imageUrl)) {
            sp.setImageUrl(imageUrl);
        }
        if (imageBitmap != null) {
            sp.setImageData(imageBitmap);
        }

        // A non-empty link makes this a web-page share. Without one it becomes an image-only
        // share. For example, url "u" gives `SHARE_WEBPAGE` with url "u", while an empty url gives
        // `SHARE_IMAGE`.
        if (!TextUtils.isEmpty(url)) {
            sp.setUrl(url);
            sp.setShareType(Platform.SHARE_WEBPAGE);
        } else {
            sp.setShareType(Platform.SHARE_IMAGE);
        }

        Platform wx = ShareSDK.getPlatform(Wechat.NAME);
        wx.setPlatformActionListener(platfromActionListener); // 设置分享事件回调
        wx.share(sp);

        // The dialog closes right after `share` is called, without waiting for the result. The
        // listener only uses `activity`, not this dialog's views, so it still works after
        // dismissal.
        if (this.isShowing()) {
            this.dismiss();
        }
    }


    /**
     * QQ分享
     */
    private void shareQQ() {
        onShareClick(Wechat.NAME);
        final Platform.ShareParams sp = new Platform.ShareParams();
        sp.setTitle(title);
        sp.setText(content);
        if (!TextUtils.isEmpty(imagePath)) {
            sp.setImageData(Utils.getBitpMap(context, imagePath));
        }
        if (!TextUtils.isEmpty(imageUrl)) {
            sp.setImageUrl(imageUrl);
        }
        if (imageBitmap != null) {
            sp.setImageData(imageBitmap);
        }

        if (!TextUtils.isEmpty(url)) {
            // QQ receives the link through `setTitleUrl` rather than `setUrl`, but it picks
            // web-page versus image share the same way WeChat does.
            sp.setTitleUrl(url);
            sp.setShareType(Platform.SHARE_WEBPAGE);
        } else {
            sp.setShareType(Platform.SHARE_IMAGE);
        }

        Platform qq = ShareSDK.getPlatform(QQ.NAME);
        qq.setPlatformActionListener(platfromActionListener); // 设置分享事件回调
        // 执行分享
        qq.share(sp);

        if (this.isShowing()) {
            this.dismiss();
        }
    }

    /**
     * 新浪微博分享
     */
    private void shareSinaWeibo() {
        onShareClick(Wechat.NAME);
        Platform.ShareParams sp = new Platform.ShareParams();
        // Weibo gets a single combined text used as both title and body. For example, title "Hi"
        // and content "Read" give "Hi\nRead".
        final String sinaTitle = title + "\n" + content;
        sp.setTitle(sinaTitle);
        sp.setText(sinaTitle);
        if (!TextUtils.isEmpty(imagePath)) {
            sp.setImageData(Utils.getBitpMap(context, imagePath));
        }
        if (!TextUtils.isEmpty(imageUrl)) {
            sp.setImageUrl(imageUrl);
        }
        if (imageBitmap != null) {
            sp.setImageData(imageBitmap);
        }
        // A link is appended to that combined text rather than set as a URL. For example,
        // "Hi\nRead" with url "u" becomes "Hi\nRead\nu" for both title and text. No share type is
        // set on this path.
        if (!TextUtils.isEmpty(url)) {
            sp.setTitle(sp.getText() + "\n" + url);
            sp.setText(sp.getTitle());
        }
        Platform sina = ShareSDK.getPlatform(SinaWeibo.NAME);
        sina.setPlatformActionListener(platfromActionListener); // 设置分享事件回调
        // 执行分享
        sina.share(sp);

        if (this.isShowing()) {
            this.dismiss();
        }
    }


    /**
     * 微信朋友圈分享
     */
    private void shareWechatMoments() {
        onShareClick(WechatMoments.NAME);
        final Platform.ShareParams sp = new Platform.ShareParams();
        sp.setTitle(title);
        sp.setText(content);

        if (!TextUtils.isEmpty(imagePath)) {
            sp.setImageData(Utils.getBitpMap(context, imagePath));
        }
        if (!TextUtils.isEmpty(imageUrl)) {
            sp.setImageUrl(imageUrl);
        }
        if (imageBitmap != null) {
            sp.setImageData(imageBitmap);
        }
        if (!TextUtils.isEmpty(url)) {
            sp.setUrl(url);
            sp.setShareType(Platform.SHARE_WEBPAGE);

        } else {
            sp.setShareType(Platform.SHARE_IMAGE);
        }

        Platform wx = ShareSDK.getPlatform(WechatMoments.NAME);
        wx.setPlatformActionListener(platfromActionListener); // 设置分享事件回调
        // 执行图文分享
        wx.share(sp);
        if (this.isShowing()) {
            this.dismiss();
        }
    }

    /**
     * 短信分享
     */
    private void shareMessage() {
        onShareClick("Message");
        // Title, content and link are joined with newlines. Java concatenation turns any null
        // field into the text "null".
        final String msg = title + "\n" + content + "\n" + url;
        AppUtils.sendSmsForground(context, msg);
        if (this.isShowing()) {
            this.dismiss();
        }
    }


    /**
     * Like the other setters, this only stores the value. It takes effect on the next share button
     * tap, because the params are built at click time.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setImagePath(String filenamepath) {
        imagePath = filenamepath;
    }

    public Bitmap getImageBitmap() {
        return imageBitmap;
    }

    public void setImageBitmap(Bitmap imageBitmap) {
        this.imageBitmap = imageBitmap;
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * One listener serves every platform. Each callback logs the outcome and then uses
     * `runOnUiThread` on `activity`, so the toast and `onShareCallBack` run on the main thread
     * whichever thread the SDK calls from.
     */
    private PlatformActionListener platfromActionListener = new PlatformActionListener() {
        @Override
        public void onComplete(Platform platform, int i, final HashMap<String, Object> hashMap) {
            // Logs the platform name, the action code and the SDK's response map serialized to
            // JSON by fastjson.
            Log.e("ShareDialog", platform.getName() + ":" + i + ":" + JSON.toJSONString(hashMap));
            ((Activity) activity).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(activity, "分享成功", Toast.LENGTH_SHORT).show();
                    onShareCallBack(platform.getName(), "1", "分享成功", ext);
                }
            });

        }

        @Override
        public void onError(Platform platform, int i, Throwable throwable) {
            // The log line includes `imagePath`, because the image input is part of what was sent.
            Log.e("ShareDialog", "分享失败" + imagePath, throwable);
            ((Activity) activity).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(activity, "分享失败", Toast.LENGTH_SHORT).show();
                    onShareCallBack(platform.getName(), "0", "分享失败", ext);
                }
            });
        }

        @Override
        public void onCancel(Platform platform, int i) {
            Log.e("ShareDialog", i + ":[取消]");
            ((Activity) activity).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(activity, "分享被取消", Toast.LENGTH_SHORT).show();
                    onShareCallBack(platform.getName(), "2", "分享被取消", ext);
                }
            });
        }
    };

    /**
     * Listeners only ever see the platform name. The result code, message and `ext` are packed
     * into a `ShareResult` alongside that call.
     */
    private void onShareCallBack(String platform, String code, String message, String ext) {
        if (onShareClick != null) {
            onShareClick.onShare(platform);
        }
        ShareResult result = new ShareResult(platform, code, message, ext);
        if (webView != null) {
        }
    }

    private void onShareClick(String platform) {
        if (webView != null) {
        }
    }

    private class ShareResult {
        private String platform;
        private String code;// 1=分享成功， 0 = 分享错误， 2 = 取消分享
        private String message;
        private String ext;

        public ShareResult(String platform, String code, String message, String ext) {
            this.platform = platform;
            this.code = code;
            this.message = message;
            this.ext = ext;
        }

        public String getPlatform() {
            return platform;
        }

        public void setPlatform(String platform) {
            this.platform = platform;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public String getExt() {
            return ext;
        }

        public void setExt(String ext) {
            this.ext = ext;
        }
    }

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public OnShareClick getOnShareClick() {
        return onShareClick;
    }

    public void setOnShareClick(OnShareClick onShareClick) {
        this.onShareClick = onShareClick;
    }

    /**
     * `onShare` is called once per share outcome: success, error or cancel. It receives
     * `platform.getName()` from the SDK.
     */
    public interface OnShareClick {
        public void onShare(String platform);
    }
}
