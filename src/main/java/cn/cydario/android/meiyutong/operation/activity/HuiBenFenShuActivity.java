/*
 * Shows the score of a recorded picture book in landscape, saves the recording as a work as soon
 * as the screen opens, and lets the user replay the mixed audio. onCreate reads the extras, shows
 * the score and starts saveWorks, whose reply writes its outcome into tvState; the play button
 * calls playRecord. mp3url is read once in onCreate and is shared by the save request and
 * playback. The one MediaPlayer is released before each new play and when the screen is destroyed.
 */
package cn.cydario.android.meiyutong.operation.activity;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.cydario.android.meiyutong.AppApplication;
import cn.cydario.android.meiyutong.R;
import cn.cydario.android.meiyutong.assistant.base.BaseActivity;
import cn.cydario.android.meiyutong.assistant.custom.toast.ShowToast;
import cn.cydario.android.meiyutong.assistant.entity.LoginUser;
import cn.cydario.android.meiyutong.assistant.http.HttpOk;
import cn.cydario.android.meiyutong.assistant.json.Json2Obj;
import cn.cydario.android.meiyutong.assistant.storage.db.UserDo;
import cn.cydario.android.meiyutong.assistant.system.AndroidOrientation;
import cn.cydario.android.meiyutong.assistant.system.AndroidStatusBar;

import com.alibaba.fastjson.JSONObject;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.MediaType;

/**
 * 录绘本的得分：extra "score"、"id"（绘本id）、"zipurl"（录好的绘本包）、"mp3url"（合成的录音）。
 * 显示分数并把作品存到我的作品，可以听合成的录音
 */
public class HuiBenFenShuActivity extends BaseActivity {

    private TextView tvState;
    /**
     * At most one player exists at a time; stopRecord releases it and sets the field back to null.
     */
    private MediaPlayer mediaPlayer;
    private String mp3url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AndroidOrientation.windowLandscape(this);
        AndroidStatusBar.cancel(this);
        setContentView(R.layout.activity_huiben_fenshu);
        // A missing score extra shows as 0 and is also saved as 0.
        int score = getIntent().getIntExtra("score", 0);
        mp3url = getIntent().getStringExtra("mp3url");
        ((TextView) findViewById(R.id.fenshu)).setText(String.valueOf(score));
        tvState = findViewById(R.id.tv_state);
        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.bofang).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playRecord();
            }
        });
        saveWorks(score, getIntent().getStringExtra("id"), getIntent().getStringExtra("zipurl"));
    }

    /**
     * 把这次录的绘本和分数存为作品
     */
    private void saveWorks(int score, String id, String zipurl) {
        LoginUser user = UserDo.getLoginUser();
        JSONObject param = HttpOk.getBaseJsonObj();
        // With no logged-in user, the request is still sent with an empty userId.
        param.put("userId", user == null ? "" : user.getUserId());
        param.put("id", id);
        // The score is sent as a string, e.g. 85 becomes "85".
        param.put("score", "" + score);
        param.put("zipUrl", zipurl);
        param.put("mp3Url", mp3url);
        OkHttpUtils.postString()
                .url("http://203.0.113.10:8089/api/huiben/saveWorks")
                .content(param.toJSONString())
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        tvState.setText(getString(R.string.net_error));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // A null from isSuccessful is taken as failure, and the msg field of the
                        // raw reply is shown in place of the saved text.
                        JSONObject result = Json2Obj.isSuccessful(response);
                        tvState.setText(result == null ? JSONObject.parseObject(response).getString("msg")
                                : getString(R.string.huiben_works_saved));
                    }
                });
    }

    private void playRecord() {
        // Releasing any earlier player first keeps repeated taps from stacking overlapping
        // playback.
        stopRecord();
        try {
            mediaPlayer = new MediaPlayer();
            // mp3url is passed through the proxy's getProxyUrl, and the player opens the address
            // it returns.
            mediaPlayer.setDataSource(AppApplication.mAppContext, Uri.parse(AppApplication.getProxy(this).getProxyUrl(mp3url)));
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                }
            });
            // prepareAsync returns at once and the prepared listener starts playback; only an
            // IOException from setDataSource reaches the toast below.
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            ShowToast.showCenter(getString(R.string.load_audio_error));
        }
    }

    private void stopRecord() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    protected void onDestroy() {
        // The player is released before the superclass tears the screen down, so the audio stops
        // with the activity.
        stopRecord();
        super.onDestroy();
    }
}
