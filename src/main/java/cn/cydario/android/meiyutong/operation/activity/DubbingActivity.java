/*
 * Runs a portrait dubbing screen driven by a DubbingPresenter, which is started with initUrl. The
 * presenter reaches the UI through this class. It reads the "voiceId" extra, gets the
 * RecyclerView, adds and removes a VideoView that fills relaLayout, and shows a download dialog
 * built on first use. Failures are reported as centered toasts. Tapping the preview text asks the
 * presenter to synthesize the video, and back finishes the activity.
 */
package cn.cydario.android.meiyutong.operation.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.ButterKnife;

import cn.cydario.android.meiyutong.R;
import cn.cydario.android.meiyutong.assistant.action.ActivityStart;
import cn.cydario.android.meiyutong.assistant.base.BaseActivity;
import cn.cydario.android.meiyutong.assistant.custom.loadingview.DownLoadDialog;
import cn.cydario.android.meiyutong.assistant.custom.toast.ShowToast;
import cn.cydario.android.meiyutong.assistant.system.AndroidAudioFocus;
import cn.cydario.android.meiyutong.assistant.system.AndroidOrientation;
import cn.cydario.android.meiyutong.assistant.system.AndroidStatusBar;
import cn.cydario.android.meiyutong.operation.contact.DubbingContact;
import cn.cydario.android.meiyutong.operation.model.DubbingModel;
import cn.cydario.android.meiyutong.operation.presenter.DubbingPresenter;

/**
 * DubbingActivity 配音Activity
 */

public class DubbingActivity extends BaseActivity implements DubbingContact.DubbingV {

    ImageView imgBack;
    TextView tvPreview;
    RecyclerView recyclerView;
    RelativeLayout relaLayout;

    private DubbingPresenter presenter;
    private DownLoadDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AndroidStatusBar.setStatusBar(true, this);
        AndroidOrientation.windowPortrait(this);

        setContentView(R.layout.activity_dubbing);
        // Views are bound before the presenter is created, so the getters it calls already return
        // the bound views.
        unbinder = ButterKnife.bind(this);

        // 开启音频焦点监听
        AndroidAudioFocus.getAudioFocus();

        // 开启屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        presenter = new DubbingPresenter(new DubbingModel());
        presenter.attachView(this);
        // The presenter is attached to this view before initUrl runs.
        presenter.initUrl();
    }

    @Override
    protected void onDestroy() {
        // 取消屏幕常亮
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Presenter resources are released before the view is detached, and super.onDestroy runs
        // last.
        presenter.releaseResource();
        presenter.detachView();
        super.onDestroy();
    }

    /**
     * 点击事件
     * img_back 返回，tv_preview 合成视频
     */
    public void onClick(View view) {
        // Only img_back and tv_preview are wired to this method by the view binding.
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.tv_preview:
                presenter.syntheticVideo();
            default:
                break;
        }
    }

    @Override
    public String getIntexData() {
        // The cast means a voiceId extra of any type other than String throws ClassCastException.
        return (String) ActivityStart.getIntentExtras(this, "voiceId");
    }

    @Override
    public void addVideoView(VideoView view) {
        // MATCH_PARENT together with the four alignment rules makes the video cover the whole
        // RelativeLayout.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

        // Each call appends another child; removeVideoView is what clears them.
        relaLayout.addView(view, layoutParams);
    }

    @Override
    public void removeVideoView() {
        // Clears the presenter's fields directly. presenter.videoView must be non-null here, and
        // removeAllViews drops every child of relaLayout, not only the video.
        presenter.videoMediaPlayer = null;
        presenter.videoView.setOnPreparedListener(null);
        relaLayout.removeAllViews();
    }

    @Override
    public DownLoadDialog getDownDialog() {
        // The dialog is built once on first request, with its image and title set then. Later
        // calls return that same dialog.
        if (dialog == null) {
            dialog = new DownLoadDialog(this);
            dialog.setImageRes(R.drawable.voice_loading);
            dialog.setTvTitle(getString(R.string.compare_video));
        }
        return dialog;
    }

    @Override
    public void netError() {
        ShowToast.showCenter(getString(R.string.net_error));
    }

    @Override
    public void getDataError() {
        ShowToast.showCenter(getString(R.string.get_data_error));
    }

    @Override
    public RecyclerView getRecycler() {
        return this.recyclerView;
    }

    @Override
    public void compoundError() {
        ShowToast.showCenter(getString(R.string.compare_error));
    }

    @Override
    public Activity getThisActivity() {
        return this;
    }
}
