/*
 * Shows a daily sentence or a user post, its comments and a reply bar for text, picture and voice
 * replies, with a like button. ButterKnife fills the view fields. OneDayPersenter does the
 * loading, liking, sharing and posting, reaching the views through this class's getters. The
 * picture chosen for a reply arrives as an EventBus event and is kept in sendImgPath until
 * updateSuccess or initChooseImg clears it. dataSuccess sets isLoaded, which gates the like and
 * share buttons.
 */
package cn.cydario.android.meiyutong.operation.activity;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.cydario.android.meiyutong.R;
import cn.cydario.android.meiyutong.assistant.action.ActivityStart;
import cn.cydario.android.meiyutong.assistant.base.BaseActivity;
import cn.cydario.android.meiyutong.assistant.custom.image.ShowImage;
import cn.cydario.android.meiyutong.assistant.custom.loadingview.LoadingDialog;
import cn.cydario.android.meiyutong.assistant.custom.toast.ShowToast;
import cn.cydario.android.meiyutong.assistant.entity.EToDetail;
import cn.cydario.android.meiyutong.assistant.entity.ImageEventPost;
import cn.cydario.android.meiyutong.assistant.player.audio.MyRecord;
import cn.cydario.android.meiyutong.assistant.system.AndroidOrientation;
import cn.cydario.android.meiyutong.assistant.system.AndroidStatusBar;
import cn.cydario.android.meiyutong.operation.contact.OneDayContact;
import cn.cydario.android.meiyutong.operation.model.OneDayModel;
import cn.cydario.android.meiyutong.operation.presenter.OneDayPersenter;
import cn.cydario.android.meiyutong.operation.service.MediaService;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 美育点滴详情：每日一句（type 1）或用户动态（type 2-5），下方评论列表，底部回复栏（文字、图片、录音）和点赞
 */
public class OneDayActivity extends BaseActivity implements OneDayContact.OneDayV {

    /**
     * These fields are filled by OneDayActivity_ViewBinding and become null after unbind.
     */
    ImageView imgReturnBack;
    TextView tvTitleActivity;
    ImageView imgTitleShare;
    ImageView choosePhoto;
    ImageView copyVoice;
    LinearLayout linearTitle;
    RecyclerView recyclerComment;
    EditText etReply;
    ImageView imgGood;
    TextView tvBeGoodNum;
    TextView btReply;
    LinearLayout linearReply;
    MyRecord recordCustom;
    RelativeLayout relativeView;
    ImageView imgDian;

    private OneDayPersenter oneDayPersenter;

    /**
     * Created in onCreate and shown or hidden by the presenter through showLoading and
     * stopLoading.
     */
    private LoadingDialog loadingDialog;

    /**
     * Path of the picture chosen for the next comment, null when none.
     */
    private String sendImgPath;

    /**
     * Set once the detail has loaded; like and share need it.
     */
    private boolean isLoaded = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AndroidStatusBar.setStatusBar(true, this);
        AndroidOrientation.windowPortrait(this);
        setContentView(R.layout.activity_one_day);
        // Bind must come after setContentView so the layout's views exist. recordCustom and
        // imgDian, used a few lines down, are null before it.
        unbinder = ButterKnife.bind(this);
        // The chosen picture comes back as an ImageEventPost tagged "getOneDayResource".
        registerEventBus();
        loadingDialog = new LoadingDialog(this);
        // The record view is given the dot image; updateSuccess repeats this call to reset the
        // recorder after a comment is posted.
        recordCustom.initView(imgDian);
        oneDayPersenter = new OneDayPersenter(new OneDayModel());
        oneDayPersenter.attachView(this);
        // initView runs after attachView because the presenter sets up the screen through this
        // view's getters.
        oneDayPersenter.initView();
    }

    /**
     * Voices, the video and a recording all stop when the screen leaves the foreground.
     */
    @Override
    public void onPause() {
        super.onPause();
        MediaService.sendStopAll();
    }

    @Override
    protected void onDestroy() {
        oneDayPersenter.detachView();
        // The record view is torn down after the presenter is detached and before super.onDestroy.
        recordCustom.destory();
        super.onDestroy();
    }

    public void onClick(View view) {
        // Dispatches on the clicked view's id; ids not listed do nothing.
        switch (view.getId()) {
            case R.id.img_return_back:
                finish();
                break;
            case R.id.img_title_share:
                // Sharing is ignored until dataSuccess has marked the detail as loaded.
                if (isLoaded) {
                    oneDayPersenter.shareThis();
                }
                break;
            case R.id.choose_photo:
                oneDayPersenter.getPhotoPression(this);
                break;
            case R.id.copy_voice:
                // The record panel toggles; showing it needs the microphone and storage.
                if (recordCustom.getVisibility() == View.VISIBLE) {
                    recordCustom.setVisibility(View.GONE);
                } else {
                    oneDayPersenter.getStoragePression(this);
                }
                break;
            case R.id.img_good:
                // The like needs the loaded detail. Type 1 (daily sentence) goes to addLoveOnDay,
                // and any other type goes to addLoveOther.
                if (!isLoaded) {
                    return;
                }
                if (getEToDetail().getType() == 1) {
                    oneDayPersenter.addLoveOnDay();
                } else {
                    oneDayPersenter.addLoveOther();
                }
                break;
            case R.id.bt_reply:
                oneDayPersenter.sendComment();
                break;
        }
    }

    /**
     * 选择图片返回
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(ImageEventPost eventPost) {
        // The event must carry the "getOneDayResource" tag and a non-empty list. Only the first
        // path is kept, and a later pick replaces an earlier one.
        if (eventPost.getTag().equals("getOneDayResource") && eventPost.getImagesUrl() != null
                && eventPost.getImagesUrl().size() > 0) {
            sendImgPath = eventPost.getImagesUrl().get(0);
            // The chosen picture is shown as a preview in the choose-photo button itself.
            ShowImage.fadeShowCCImage(sendImgPath, choosePhoto, 4);
        }
    }

    @Override
    public String getSendImgPath() {
        // Null when no picture is chosen, and again after initChooseImg.
        return sendImgPath;
    }

    @Override
    public TextView getTitleTV() {
        return tvTitleActivity;
    }

    @Override
    public RecyclerView getRecyclerView() {
        return recyclerComment;
    }

    @Override
    public void netError() {
        ShowToast.showBottom(getString(R.string.net_error));
        // The loading dialog is hidden after the toast; isLoaded stays as it was, so like and
        // share stay disabled if the detail never loaded.
        stopLoading();
    }

    @Override
    public void showLoading() {
        // Null-checked because the dialog only exists once onCreate has created it.
        if (null != loadingDialog)
            loadingDialog.show();
    }

    @Override
    public void stopLoading() {
        if (null != loadingDialog)
            loadingDialog.dismiss();
    }

    @Override
    public void dataSuccess() {
        // isLoaded is only ever set to true, so a later error does not disable like and share
        // again.
        isLoaded = true;
        stopLoading();
    }

    @Override
    public void dataError() {
        ShowToast.showBottom(getString(R.string.get_data_error));
        stopLoading();
    }

    /**
     * 评论发表成功：清空文字、图片和录音
     */
    @Override
    public void updateSuccess() {
        ShowToast.showImgCenter(getString(R.string.submit_success), R.drawable.success);
        stopLoading();
        // Clearing the text and focus, resetting the picture and recorder, and hiding the record
        // panel leave the reply bar empty for the next comment.
        etReply.setText("");
        etReply.clearFocus();
        initChooseImg();
        recordCustom.initView(imgDian);
        recordCustom.setVisibility(View.GONE);
    }

    @Override
    public void updateFail() {
        ShowToast.showImgCenter(getString(R.string.submit_fail), R.drawable.faile);
        stopLoading();
    }

    @Override
    public ImageView getDian() {
        return imgDian;
    }

    @Override
    public EToDetail getEToDetail() {
        // Re-reads the "dayId" extra on every call and casts it to EToDetail; its type picks the
        // like path in onClick.
        return (EToDetail) ActivityStart.getIntentExtras(this, "dayId");
    }

    @Override
    public void initChooseImg() {
        // Clearing the path means the next comment is sent without a picture, and the button shows
        // the add-image icon again.
        sendImgPath = null;
        choosePhoto.setImageResource(R.drawable.find_add_image);
    }

    @Override
    public EditText getEditText() {
        return etReply;
    }

    @Override
    public MyRecord getMyRecord() {
        return recordCustom;
    }

    /**
     * Typing hides the record panel.
     */
    @Override
    public void setEdFocusListener() {
        etReply.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Only gaining focus hides the panel; losing focus leaves it as it is.
                if (hasFocus) {
                    recordCustom.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public ImageView getZanImg() {
        return imgGood;
    }

    @Override
    public TextView getZanTv() {
        return tvBeGoodNum;
    }
}
