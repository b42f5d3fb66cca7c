/*
 * Plays one video in landscape from the EVideoData passed under "videoData", starting at its seek
 * position. The seek field carries the playback position across pauses: onPause saves the seek
 * bar's progress and stops playback through MediaService, and onResume restarts from that value.
 * The screen is kept on only while the activity is resumed. The player's back action finishes the
 * activity.
 */
package cn.cydario.android.meiyutong.operation.activity;

import android.os.Bundle;
import android.view.WindowManager;

import cn.cydario.android.meiyutong.R;
import cn.cydario.android.meiyutong.assistant.action.ActivityStart;
import cn.cydario.android.meiyutong.assistant.base.BaseActivity;
import cn.cydario.android.meiyutong.assistant.entity.EVideoData;
import cn.cydario.android.meiyutong.assistant.player.video.ImpIBackAndFull;
import cn.cydario.android.meiyutong.assistant.player.video.NormalVideo;
import cn.cydario.android.meiyutong.assistant.system.AndroidNavigationBar;
import cn.cydario.android.meiyutong.assistant.system.AndroidOrientation;
import cn.cydario.android.meiyutong.assistant.system.AndroidStatusBar;
import cn.cydario.android.meiyutong.operation.service.MediaService;

/**
 * 视频播放界面
 */
public class TabTwoVideoActivity extends BaseActivity {

    private NormalVideo normalVideo;
    /**
     * Starts as the intent's seek value and is overwritten with the seek bar progress on each
     * pause.
     */
    private int seek;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 固定横屏
        AndroidOrientation.windowLandscape(this);
        // 透明导航栏
        AndroidNavigationBar.cancel(this);
        // 透明状态搜偶
        AndroidStatusBar.cancel(this);

        setContentView(R.layout.activity_tab_two_video);

        initView();

        initData();
    }

    @Override
    public void onResume() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // onResume runs after onCreate, so on the first start normalVideo is already found and
        // seek comes from the intent data.
        normalVideo.startPlay(seek);
        super.onResume();
    }

    @Override
    public void onPause() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // The position is saved before the video is stopped, so the next onResume can continue
        // from it.
        seek = normalVideo.seekBar.getProgress();
        MediaService.sendStopByTag(MediaService.TAG_VIDEO_ONE, normalVideo);
        super.onPause();
    }

    // findId
    private void initView() {
        normalVideo = (NormalVideo) findViewById(R.id.tab_two_big_video);
    }

    // getIntent
    private void initData() {
        EVideoData data = (EVideoData) ActivityStart.getIntentExtras(this, "videoData");
        this.seek = data.getSeek();
        normalVideo.initCustomVideo(data.getUrl(), data.getImg(), data.getTitle(), true);
        // The player's back action closes this screen, and onPause then stops playback.
        normalVideo.setiBackAndFull(new ImpIBackAndFull() {
            @Override
            public void back() {
                finish();
            }
        });
    }
}
