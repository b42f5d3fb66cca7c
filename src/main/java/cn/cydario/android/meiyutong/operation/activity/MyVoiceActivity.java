/*
 * Shows and plays one finished dubbing. onCreate takes audio focus, keeps the screen on, binds the
 * views, then posts the "voiceId" extra to the detail endpoint. A successful reply becomes a
 * MyVoice, and showMyVoice fills the texts and rating and starts the video from the beginning.
 * Playback is stopped through MediaService in onPause, and the keep-screen-on flag is cleared in
 * onDestroy.
 */
package cn.cydario.android.meiyutong.operation.activity;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.cydario.android.meiyutong.R;
import cn.cydario.android.meiyutong.assistant.action.ActivityStart;
import cn.cydario.android.meiyutong.assistant.base.BaseActivity;
import cn.cydario.android.meiyutong.assistant.custom.toast.ShowToast;
import cn.cydario.android.meiyutong.assistant.entity.MyVoice;
import cn.cydario.android.meiyutong.assistant.http.HttpOk;
import cn.cydario.android.meiyutong.assistant.json.Json2Obj;
import cn.cydario.android.meiyutong.assistant.player.video.NormalVideo;
import cn.cydario.android.meiyutong.assistant.system.AndroidAudioFocus;
import cn.cydario.android.meiyutong.assistant.system.AndroidOrientation;
import cn.cydario.android.meiyutong.assistant.system.AndroidStatusBar;
import cn.cydario.android.meiyutong.operation.service.MediaService;

import com.alibaba.fastjson.JSONObject;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;
import okhttp3.MediaType;

/**
 * 我的配音：播放一条完成的配音（"voiceId" 是我的配音id），显示标题、评分、播放次数、句数、词数和台词。
 */
public class MyVoiceActivity extends BaseActivity implements View.OnClickListener {

    private NormalVideo normalVideo;
    private ImageView imgBack;
    private TextView tvTitle;
    private TextView tvPlayNum;
    private TextView tvSentenceNum;
    private TextView tvWordsNum;
    private TextView tvDesc;
    private RatingBar ratingBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AndroidStatusBar.setStatusBar(true, this);
        AndroidOrientation.windowPortrait(this);
        setContentView(R.layout.activity_my_voice);
        // Audio focus is requested before any playback begins.
        AndroidAudioFocus.getAudioFocus();
        // Keeps the display from sleeping while the video plays; onDestroy clears the flag.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        initView();
        // The extra is cast to String and sent as is, even if it is missing (null).
        getMyVoice((String) ActivityStart.getIntentExtras(this, "voiceId"));
    }

    @Override
    public void onPause() {
        // The video is stopped before super.onPause, so it does not keep playing once the screen
        // leaves the foreground.
        MediaService.sendStopByTag(MediaService.TAG_VIDEO_ONE, normalVideo);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onDestroy();
    }

    private void initView() {
        normalVideo = (NormalVideo) findViewById(R.id.normal_video);
        imgBack = (ImageView) findViewById(R.id.img_back);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvPlayNum = (TextView) findViewById(R.id.tv_play_num);
        tvSentenceNum = (TextView) findViewById(R.id.tv_sentence_num);
        tvWordsNum = (TextView) findViewById(R.id.tv_words_num);
        tvDesc = (TextView) findViewById(R.id.tv_desc);
        ratingBar = (RatingBar) findViewById(R.id.rating_bar);
        imgBack.setOnClickListener(this);
    }

    private void getMyVoice(String voiceId) {
        // Starts from the shared base request object from HttpOk and adds voiceId; the whole
        // object is posted as a UTF-8 JSON body.
        JSONObject json = HttpOk.getBaseJsonObj();
        json.put("voiceId", voiceId);
        OkHttpUtils.postString()
                .url("http://203.0.113.10:8089/api/main/myVoiceDetail")
                .content(json.toJSONString())
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ShowToast.showCenter(getString(R.string.net_error));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // The reply can arrive after the activity has been destroyed; the views
                        // are not touched then.
                        if (isDestroyed()) return;
                        // A null result means the reply was not a success, and the error toast is
                        // shown instead of the details.
                        JSONObject o = Json2Obj.isSuccessful(response);
                        if (o == null) {
                            ShowToast.showCenter(getString(R.string.get_data_error));
                        } else {
                            showMyVoice(Json2Obj.getMyVoiceDetail(o));
                        }
                    }
                });
    }

    private void showMyVoice(MyVoice myVoice) {
        tvTitle.setText(myVoice.getDubbingEnName());
        // The dubbing level is used directly as the number of filled stars.
        ratingBar.setRating(myVoice.getDubbingLevel());
        // The count is followed by a space and the "play" label, so 35 becomes "35 " plus that
        // label.
        tvPlayNum.setText(myVoice.getDubbingBrowse() + " " + getString(R.string.play));
        // Prefixing "" turns the int into a String; setText(int) would treat the number as a
        // string resource id.
        tvSentenceNum.setText("" + myVoice.getSentenceCount());
        tvWordsNum.setText("" + myVoice.getWordCount());
        tvDesc.setText(myVoice.getDubbingContent());
        normalVideo.isFull = true;
        normalVideo.initCustomVideo(myVoice.getMp4Url(), myVoice.getDubbingImage(), myVoice.getDubbingEnName(), false);
        // Playback starts at position 0.
        normalVideo.startPlay(0);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.img_back) {
            finish();
        }
    }
}
