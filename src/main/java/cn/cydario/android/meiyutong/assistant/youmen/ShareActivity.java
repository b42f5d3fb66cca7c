/*
 * Shows a share preview built from the EShare extra. When a platform view is tapped, it builds the
 * matching UMeng media for the share type and shares it. showShare and share branch on the type
 * the same way: 2 is a web link, 3 is an image file read through BitmapUtil, and any other value
 * is a drawable resource. Results come back through shareListener: success shows a toast and
 * closes the screen, while error or cancel only shows a toast, so the user can pick another
 * platform.
 */
package cn.cydario.android.meiyutong.assistant.youmen;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cydario.android.meiyutong.R;
import cn.cydario.android.meiyutong.assistant.action.ActivityStart;
import cn.cydario.android.meiyutong.assistant.base.BaseActivity;
import cn.cydario.android.meiyutong.assistant.custom.image.ShowImage;
import cn.cydario.android.meiyutong.assistant.custom.toast.ShowToast;
import cn.cydario.android.meiyutong.assistant.entity.EShare;
import cn.cydario.android.meiyutong.assistant.system.AndroidStatusBar;
import cn.cydario.android.meiyutong.assistant.util.BitmapUtil;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

/**
 * 分享界面：显示extra "ShareActivity"（EShare）要分享的内容，点击平台后交给友盟分享。
 * type 1 分享本地图片imageRes，type 2 分享网页（url、title、desc，缩略图image），
 * type 3 分享打卡页刚保存的图片（根目录/share.png）。
 */
public class ShareActivity extends BaseActivity implements View.OnClickListener {

    private EShare eShare;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AndroidStatusBar.setStatusBar(true, this);
        setContentView(R.layout.activity_share);
        // The extra must be present; showShare and share read eShare without a null check.
        eShare = (EShare) ActivityStart.getIntentExtras(this, "ShareActivity");

        findViewById(R.id.tv_share_wechat).setOnClickListener(this);
        findViewById(R.id.tv_share_circle).setOnClickListener(this);
        findViewById(R.id.tv_share_qq).setOnClickListener(this);
        findViewById(R.id.tv_share_qzone).setOnClickListener(this);
        findViewById(R.id.tv_share_cancel).setOnClickListener(this);
        showShare();
    }

    //显示分享内容
    private void showShare() {
        ImageView image = (ImageView) findViewById(R.id.img_share_content);
        TextView title = (TextView) findViewById(R.id.tv_share_title);
        TextView desc = (TextView) findViewById(R.id.tv_share_desc);
        TextView url = (TextView) findViewById(R.id.tv_share_url);
        // Only type 2 fills the title, description and url views; other types leave them as the
        // layout defines them.
        if (eShare.getType() == 2) {
            ShowImage.showImage(eShare.getImage(), image, 8);
            title.setText(eShare.getTitle());
            desc.setText(eShare.getDesc());
            url.setText(eShare.getUrl());
        } else if (eShare.getType() == 3) {
            // The saved file is read here for the preview and read again in share, so the shared
            // image is whatever the file holds at tap time.
            image.setImageBitmap(BitmapUtil.getBitmapFromFile("share"));
        } else {
            image.setImageResource(eShare.getImageRes());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_share_wechat:
                share(SHARE_MEDIA.WEIXIN);
                break;
            case R.id.tv_share_circle:
                share(SHARE_MEDIA.WEIXIN_CIRCLE);
                break;
            case R.id.tv_share_qq:
                share(SHARE_MEDIA.QQ);
                break;
            case R.id.tv_share_qzone:
                share(SHARE_MEDIA.QZONE);
                break;
            // The cancel view, and any other view routed to this listener, closes the screen.
            default:
                finish();
                break;
        }
    }

    //交给友盟分享到所选平台
    private void share(SHARE_MEDIA platform) {
        // A new ShareAction is built on each tap, and every one reports to the same listener.
        ShareAction action = new ShareAction(this).setPlatform(platform).setCallback(shareListener);
        if (eShare.getType() == 2) {
            UMWeb web = new UMWeb(eShare.getUrl());
            web.setTitle(eShare.getTitle());
            web.setDescription(eShare.getDesc());
            // The thumbnail comes from the same image string that the preview loads.
            web.setThumb(new UMImage(this, eShare.getImage()));
            action.withMedia(web);
        } else if (eShare.getType() == 3) {
            action.withMedia(new UMImage(this, BitmapUtil.getBitmapFromFile("share")));
        } else {
            action.withMedia(new UMImage(this, eShare.getImageRes()));
        }
        action.share();
    }

    /**
     * Set by a field initializer during construction, so it exists before onCreate can reach
     * share.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            ShowToast.showCenter(getString(R.string.share_success));
            finish();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            // The screen stays open so that another platform can be tried.
            ShowToast.showCenter(getString(R.string.share_fail));
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            ShowToast.showCenter(getString(R.string.share_cancel));
        }
    };
}
