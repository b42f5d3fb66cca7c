/*
 * Plays back a finished dubbing video and shows its sentence and word counts, with options to save
 * the video or go back. The videoPath extra is split by commas into data: the first item is the
 * video file path and the next two are the counts. initView starts playback from position 0, using
 * a thumbnail made from the video. The screen stays on while the activity exists, and playback
 * stops whenever the activity pauses.
 */
package cn.cydario.android.meiyutong.operation.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.cydario.android.meiyutong.R;
import cn.cydario.android.meiyutong.assistant.action.ActivityStart;
import cn.cydario.android.meiyutong.assistant.base.BaseActivity;
import cn.cydario.android.meiyutong.assistant.custom.image.DownloadImage;
import cn.cydario.android.meiyutong.assistant.custom.image.ShowImage;
import cn.cydario.android.meiyutong.assistant.player.video.NormalVideo;
import cn.cydario.android.meiyutong.assistant.storage.file.FileUrl;
import cn.cydario.android.meiyutong.assistant.storage.file.FileUtil;
import cn.cydario.android.meiyutong.assistant.system.AndroidAudioFocus;
import cn.cydario.android.meiyutong.assistant.system.AndroidOrientation;
import cn.cydario.android.meiyutong.assistant.system.AndroidStatusBar;
import cn.cydario.android.meiyutong.assistant.util.TextChoose;
import cn.cydario.android.meiyutong.operation.service.MediaService;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

public class CompleteDubActivity extends BaseActivity {

    /**
     * Filled in initView; onClick reads data[0] when saving, so initView must have run first.
     */
    private String[] data;

    NormalVideo normalVideo;
    ImageView imgBack;
    TextView tvSentenceNum;
    TextView tvWordsNum;
    TextView tvSaveLoact;
    TextView tvBackMain;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AndroidStatusBar.setStatusBar(true, this);
        AndroidOrientation.windowPortrait(this);
        setContentView(R.layout.activity_complete_dub);
        unbinder = ButterKnife.bind(this);
        AndroidAudioFocus.getAudioFocus();
        // The screen-on flag added here is cleared again in onDestroy.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        initView();
    }

    @Override
    public void onPause() {
        // Playback stops every time the activity is paused, for example when another screen covers
        // it.
        MediaService.sendStopByTag(MediaService.TAG_VIDEO_ONE, normalVideo);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onDestroy();
    }

    private void initView() {

        String dubLocalPath = (String) ActivityStart.getIntentExtras(this, "videoPath");
        // data must have at least three entries: the video path, then the sentence count and the
        // word count shown below.
        data = TextChoose.splitByComma(dubLocalPath);

        File videoFile = new File(data[0]);
        // A missing file returns early, which leaves the player idle and both counts unset. data
        // is already assigned at that point, so the save action still receives the path.
        if (!videoFile.exists()) return;

        Bitmap bitmap = ShowImage.getVideoThumb(data[0]);
        //创建视频缩略图图片
        File thumbFile = DownloadImage.saveBitmapFile(bitmap, FileUrl.THUMB);
        normalVideo.isFull = true;
        normalVideo.initCustomVideo(data[0], thumbFile.getPath(), data[0], false);
        normalVideo.startPlay(0);

        tvSentenceNum.setText(data[1]);
        tvWordsNum.setText(data[2]);
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.tv_save_loact:
                //保存视频
                FileUtil.updateVideoToPhone(data[0]);
                break;
            case R.id.tv_back_main:
                // Posts the plain string "finishVoiceToList" on the default EventBus before
                // finishing, so String subscribers can react and close as well.
                EventBus.getDefault().post("finishVoiceToList");
                finish();
                break;
        }
    }
}
