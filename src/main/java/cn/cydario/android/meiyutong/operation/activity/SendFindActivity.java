/*
 * A screen for composing a post with text, picked images or video, and a chosen tag, then
 * submitting it. onCreate registers for EventBus, binds the views and attaches a SendFindPersenter
 * over a SendFindModel. That presenter sets up the screen and reads the text, the recycler and the
 * tag view back through the SendFindContact getters. Tag and image picks arrive as EventBus events
 * on the main thread and are passed to the presenter. Submitting also goes through the presenter,
 * which reports success or failure back here.
 */
package cn.cydario.android.meiyutong.operation.activity;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.cydario.android.meiyutong.AppApplication;
import cn.cydario.android.meiyutong.R;
import cn.cydario.android.meiyutong.assistant.action.ActivityStart;
import cn.cydario.android.meiyutong.assistant.base.BaseActivity;
import cn.cydario.android.meiyutong.assistant.custom.loadingview.LoadingDialog;
import cn.cydario.android.meiyutong.assistant.custom.toast.ShowToast;
import cn.cydario.android.meiyutong.assistant.entity.ImageEventPost;
import cn.cydario.android.meiyutong.assistant.entity.SendFindType;
import cn.cydario.android.meiyutong.assistant.system.AndroidOrientation;
import cn.cydario.android.meiyutong.assistant.system.AndroidStatusBar;
import cn.cydario.android.meiyutong.operation.contact.SendFindContact;
import cn.cydario.android.meiyutong.operation.model.SendFindModel;
import cn.cydario.android.meiyutong.operation.presenter.SendFindPersenter;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.tools.PictureFileUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * description : 发表趣园
 */
public class SendFindActivity extends BaseActivity implements SendFindContact.SendFindV {
    TextView tvFinish;
    TextView tvSend;
    EditText etContent;
    RecyclerView recyImage;
    TextView tvThem;
    LinearLayout linearAddThem;


    private SendFindPersenter sendFindPersenter;

    private LoadingDialog loadingDialog;  //弹出框

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置状态栏颜色
        AndroidStatusBar.setStatusBar(true, this);
        AndroidOrientation.windowPortrait(this);
        setContentView(R.layout.activity_send_find);
        // Registering lets the two Event methods below receive tag and image results while this
        // screen exists.
        registerEventBus();
        unbinder = ButterKnife.bind(this);
        sendFindPersenter = new SendFindPersenter(new SendFindModel());
        sendFindPersenter.attachView(this);
        loadingDialog = new LoadingDialog(this);
        // initView runs last, after the presenter and dialog exist, since the presenter sets up
        // the screen through this view's getters.
        sendFindPersenter.initView();
    }

    @Override
    public void onDestroy() {
        sendFindPersenter.detachView();
        super.onDestroy();
    }

    @Override
    public RecyclerView getRecycler() {
        return recyImage;
    }

    @Override
    public String getContentText() {
        // The text is trimmed, so input made only of spaces comes back empty.
        return "" + etContent.getText().toString().trim();
    }

    @Override
    public TextView getTypeView() {
        return tvThem;
    }

    /**
     * 上传成功
     */
    @Override
    public void sendSuccess() {
        ShowToast.showImgCenter(AppApplication.mAppContext.getString(R.string.updataSuccess), R.drawable.success);
        hintLoading();
        // Picked files are cleared from the cache only after a successful upload.
        PictureFileUtils.deleteCacheDirFile(this);
        finish();
    }

    /**
     * 上传失败
     */
    @Override
    public void sendFail() {
        // On failure the screen stays open with its content, so the same post can be sent again.
        ShowToast.showImgCenter(AppApplication.mAppContext.getString(R.string.updataFail), R.drawable.faile);
        hintLoading();
    }

    /**
     * 显示加载
     */
    @Override
    public void showLoading() {
        if (null != loadingDialog)
            loadingDialog.show();
    }

    /**
     * 隐藏加载
     */
    @Override
    public void hintLoading() {
        if (null != loadingDialog)
            loadingDialog.dismiss();
    }

    /**
     * 超过图片数量上限
     */
    @Override
    public void imageInsideOut() {
        ShowToast.showBottom(getString(R.string.max_photo_send));
    }

    /**
     * Wired to the three clickable views in SendFindActivity_ViewBinding; send hands the whole
     * submit to the presenter, which reads the content and tag through the getters above.
     */
    public void onClick(View view) {

        switch (view.getId()) {
            //返回
            case R.id.tv_finish:
                finish();
                break;
            //提交
            case R.id.tv_send:
                sendFindPersenter.sendFind();
                break;
            //添加
            case R.id.linear_add_them:
                ActivityStart.startTo(this, AddFindThemActivity.class);
                break;
        }
    }

    /**
     * 获取标签
     *
     * @param sendFindType
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(SendFindType sendFindType) {
        sendFindPersenter.setTypeText(sendFindType);
    }


    /**
     * 选择图片数据返回
     *
     * @param eventPost
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(ImageEventPost eventPost) {
        sendFindPersenter.getChooseImage(eventPost);
    }

    /**
     * 播放
     *
     * @param url
     */
    @Override
    public void playVideo(String url) {
        // Hands the url to the picture selector library's external video playback.
        PictureSelector.create(this).externalPictureVideo(url);
    }
}
