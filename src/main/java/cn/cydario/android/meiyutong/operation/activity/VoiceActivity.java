/*
 * Runs the voice page. On creation it logs an analytics visit, posts an event-bus message to stop
 * other audio, takes audio focus, keeps the screen on and hands data loading to VoicePresenter.
 * The activity serves as the presenter's view: it exposes its widgets through getters, builds the
 * download dialog on request and reacts to download, network and data errors. Starting a recording
 * stops the video, checks microphone and storage permissions, and then asks the presenter to
 * download. The presenter's voiceDetail blocks the share, like and record taps until the data has
 * loaded.
 */
package cn.cydario.android.meiyutong.operation.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.cydario.android.meiyutong.AppApplication;
import cn.cydario.android.meiyutong.R;
import cn.cydario.android.meiyutong.assistant.action.ActivityStart;
import cn.cydario.android.meiyutong.assistant.base.BaseActivity;
import cn.cydario.android.meiyutong.assistant.custom.loadingview.DownLoadDialog;
import cn.cydario.android.meiyutong.assistant.custom.toast.ShowToast;
import cn.cydario.android.meiyutong.assistant.player.video.NormalVideo;
import cn.cydario.android.meiyutong.assistant.storage.file.FileUrl;
import cn.cydario.android.meiyutong.assistant.system.AndroidAudioFocus;
import cn.cydario.android.meiyutong.assistant.system.AndroidOrientation;
import cn.cydario.android.meiyutong.assistant.system.AndroidPremission;
import cn.cydario.android.meiyutong.assistant.system.AndroidStatusBar;
import cn.cydario.android.meiyutong.assistant.system.OnPermissionResultListener;
import cn.cydario.android.meiyutong.operation.contact.VoiceContact;
import cn.cydario.android.meiyutong.operation.model.VoiceModel;
import cn.cydario.android.meiyutong.operation.presenter.VoicePresenter;
import cn.cydario.android.meiyutong.operation.service.MediaService;

import com.umeng.analytics.MobclickAgent;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.EasyPermissions;

public class VoiceActivity extends BaseActivity implements VoiceContact.VoiceV {

    ImageView imgBack;
    ImageView imgShare;
    ImageView imgLove;
    NormalVideo normalVideo;
    TextView tvVoiceTitle;
    TextView tvStartVoice;//开始录制
    TextView tvDesc;
    TextView tvPlayNum;
    RatingBar ratingBar;
    RecyclerView recyclerType;
    RecyclerView recyclerLove;
    RecyclerView recyclerNear;
    private VoicePresenter voicePresenter;
    private DownLoadDialog dialog;

    /**
     * registerEventBus runs before the stop message is posted. The activity is attached to the
     * presenter before getVoiceData is called, since the presenter reports results through this
     * view's methods.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MobclickAgent.onEvent(this, "accessNum_voicePage");
        //设置状态栏
        AndroidStatusBar.setStatusBar(true, this);
        //屏幕方向竖屏
        AndroidOrientation.windowPortrait(this);
        setContentView(R.layout.activity_voice);
        unbinder = ButterKnife.bind(this);
        registerEventBus();
        //发送停止所有音乐的事件
        EventBus.getDefault().post("stopSongPlay");
        //音乐焦点抢占
        AndroidAudioFocus.getAudioFocus();
        //屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        //p层连接
        voicePresenter = new VoicePresenter(new VoiceModel());
        voicePresenter.attachView(this);
        voicePresenter.getVoiceData();
    }

    /**
     * Stops the video tagged TAG_VIDEO_ONE through MediaService whenever the page leaves the
     * foreground, before the base class handles the pause.
     */
    @Override
    public void onPause() {
        MediaService.sendStopByTag(MediaService.TAG_VIDEO_ONE, normalVideo);
        super.onPause();
    }

    /**
     * Clears the keep-screen-on flag set in onCreate and detaches this activity from the presenter
     * before the base class tears down.
     */
    @Override
    protected void onDestroy() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        voicePresenter.detachView();
        super.onDestroy();
    }

    /**
     * The dialog is created on first request and reused after that, so every download on this page
     * shares one dialog with the voice image and title.
     */
    @Override
    public DownLoadDialog getDownDialog() {
        if (dialog == null) {
            dialog = new DownLoadDialog(this);
            dialog.setImageRes(R.drawable.voice_loading);
            dialog.setTvTitle(getString(R.string.down_load_voice));
        }
        return dialog;
    }

    @Override
    public void downLoadError(String voiceId, String partialName, String finishedName) {
        // Both files of this voiceId are removed on failure, so no partial download is kept. Files
        // that do not exist are skipped.
        File file1 = new File(FileUrl.VOICE + voiceId + "/" + partialName);
        if (file1.exists()) {
            file1.delete();
        }
        File file2 = new File(FileUrl.VOICE + voiceId + "/" + finishedName);
        if (file2.exists()) {
            file2.delete();
        }
        // dialog stays null if getDownDialog was never called, and then there is nothing to
        // dismiss.
        if (dialog != null) {
            dialog.dismiss();
        }
        ShowToast.showImgCenter(getString(R.string.down_load_voice_error), R.drawable.down_load_error);
    }

    @Override
    public String getVoiceId() {
        return (String) ActivityStart.getIntentExtras(this, "voiceId");
    }

    @Override
    public void getVoicePremission() {
        // The microphone is checked first, then storage. downLoadMovie runs only after both are
        // granted, on any of four paths. A rejection at either step only shows a toast.
        if (!EasyPermissions.hasPermissions(this, AndroidPremission.PERMISSIONS_MICROPHONE)) {
            //未获得权限
            AndroidPremission.requestPermissions(this, getString(R.string.voice_voice_pression)
                    , AndroidPremission.PERMISSIONS_MICROPHONE, new OnPermissionResultListener() {
                        @Override
                        public void onPermit() {
                            // Reached after the microphone grant; storage is then checked the same
                            // way as in the outer else branch.
                            if (!EasyPermissions.hasPermissions(VoiceActivity.this, AndroidPremission.PERMISSIONS_STORAGE)) {
                                //存储权限
                                AndroidPremission.requestPermissions(VoiceActivity.this, getString(R.string.get_storage_pression)
                                        , AndroidPremission.PERMISSIONS_STORAGE, new OnPermissionResultListener() {
                                            @Override
                                            public void onPermit() {
                                                voicePresenter.downLoadMovie(getVoiceId());
                                            }

                                            @Override
                                            public void onReject() {
                                                ShowToast.showCenter(AppApplication.mAppContext.getString(R.string.get_storage_error));
                                            }
                                        });
                            } else {
                                voicePresenter.downLoadMovie(getVoiceId());
                            }
                        }

                        @Override
                        public void onReject() {
                            ShowToast.showCenter(AppApplication.mAppContext.getString(R.string.get_voice_error));
                        }
                    });
        } else {
            if (!EasyPermissions.hasPermissions(VoiceActivity.this, AndroidPremission.PERMISSIONS_STORAGE)) {
                //存储权限
                AndroidPremission.requestPermissions(VoiceActivity.this, getString(R.string.get_storage_pression)
                        , AndroidPremission.PERMISSIONS_STORAGE, new OnPermissionResultListener() {
                            @Override
                            public void onPermit() {
                                voicePresenter.downLoadMovie(getVoiceId());
                            }

                            @Override
                            public void onReject() {
                                ShowToast.showCenter(AppApplication.mAppContext.getString(R.string.get_storage_error));
                            }
                        });
            } else {
                voicePresenter.downLoadMovie(getVoiceId());
            }
        }
    }

    /**
     * Share, like and record each return early while voiceDetail is still null, so they do nothing
     * until the data has loaded.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.img_share:
                if (voicePresenter.voiceDetail == null) {
                    return;
                }
                voicePresenter.toShare();
                break;
            case R.id.img_love:
                if (voicePresenter.voiceDetail == null) {
                    return;
                }
                // The like tap sends the opposite of the current state: an isLike of "1" sends
                // false, and any other value sends true.
                boolean collect = voicePresenter.voiceDetail.getIsLike().equals("1");
                voicePresenter.loveVoice(!collect);
                break;
            case R.id.tv_start_voice:
                if (voicePresenter.voiceDetail == null) {
                    return;
                }
                //停止播放
                normalVideo.destory();
                getVoicePremission();
                break;
        }
    }

    /**
     * Network and data failures only show a toast, and the page keeps whatever it already showed.
     */
    @Override
    public void netError() {
        ShowToast.showCenter(getString(R.string.net_error));
    }

    @Override
    public void getDataError() {
        ShowToast.showCenter(getString(R.string.get_data_error));
    }

    /**
     * The getters from here on give the presenter the bound widgets and this activity so it can
     * update the page.
     */
    @Override
    public NormalVideo getNormalVideo() {
        return normalVideo;
    }

    @Override
    public TextView getVoiceTitle() {
        return tvVoiceTitle;
    }

    @Override
    public TextView getNumTv() {
        return tvPlayNum;
    }

    @Override
    public TextView getDescTv() {
        return tvDesc;
    }

    @Override
    public RatingBar getRatingBar() {
        return ratingBar;
    }

    @Override
    public RecyclerView getTypeRecy() {
        return recyclerType;
    }

    @Override
    public RecyclerView getLoveRecy() {
        return recyclerLove;
    }

    @Override
    public RecyclerView getNearRecy() {
        return recyclerNear;
    }

    @Override
    public ImageView getLoveImage() {
        return imgLove;
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    /**
     * Runs on the main thread for any String posted to the event bus, including the "stopSongPlay"
     * this activity posts itself in onCreate, which is ignored here. Only "finishVoiceToList"
     * closes the page.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(String event) {
        if (event.equals("finishVoiceToList")) {
            finish();
        }
    }
}
