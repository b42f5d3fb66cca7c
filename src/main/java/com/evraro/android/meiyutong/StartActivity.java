/*
 * Splash screen that plays a bundled video with a skip countdown. It then opens MainActivity when
 * a saved login can be restored, or LauncherActivity otherwise. initView checks five runtime
 * permissions, and start runs when they are already held or when the request returns. The video
 * ending, the countdown passing zero and a tap on the counter each call enter, which cancels the
 * timer and finishes this activity.
 */
package com.evraro.android.meiyutong;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.VideoView;

import com.alibaba.fastjson.JSON;
import com.evraro.android.meiyutong.base.BaseApplication;
import com.evraro.android.meiyutong.base.MBaseActivity;
import com.evraro.android.meiyutong.model.LoginResponse;
import com.msg.android.lib.core.annotation.ui.ContextUI;
import com.msg.android.lib.core.annotation.ui.UISet;

import java.util.Timer;
import java.util.TimerTask;

@ContextUI(contextLayout = R.layout.activity_start)
public class StartActivity extends MBaseActivity {
    @UISet
    private VideoView videoView;
    @UISet
    private View playView;
    @UISet
    private TextView timeCount;

    /**
     * One timer drives the countdown. enter and onDestroy both cancel it so later ticks stop.
     */
    private Timer timer = new Timer();
    /**
     * Seconds shown on the counter. The timer first ticks one second in and then every second, so
     * the ninth tick takes the count to -1 and calls enter, about nine seconds after start.
     */
    private int time = 8;


    @Override
    public void initView() {
        super.initView();


        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        // If all five permissions are already granted, playback starts at once. Otherwise they are
        // requested with request code 1.
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this,
                Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED
                ) {
            start();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO,
                    Manifest.permission.READ_EXTERNAL_STORAGE
                    ,Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.CAMERA
                    ,Manifest.permission.READ_PHONE_STATE
            }, 1);
        }
    }

    private void start(){
        playView.setVisibility(View.VISIBLE);

        // android.resource URI pointing at the raw splash_video resource in this package.
        String path= "android.resource://" + getPackageName() + "/" + R.raw.splash_video;
        videoView.setVideoURI(Uri.parse(path));
        videoView.start();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                time = time - 1;
                StartActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The label is still set on the final tick, after enter has been called,
                        // and shows -1 秒.
                        if(time < 0){
                            enter();
                        }
                        timeCount.setText(time + " 秒");
                    }
                });
            }
        }, 1000, 1000);
    }



    @Override
    public void initListener() {
        super.initListener();

        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                enter();
            }
        });

        timeCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                enter();
            }
        });
    }

    private void enter(){
        timer.cancel();
        if(videoView.isPlaying()){
            videoView.stopPlayback();
        }
        // A stored userInfo JSON stands for a previous login. It is parsed into the static
        // BaseApplication.loginResponse, and message tags are registered for the parent, plus
        // school and student only when those ids are non-empty.
        String userInfoJson = ((BaseApplication)getApplication()).getString("userInfo");

        if(!TextUtils.isEmpty(userInfoJson)){
            try{
                LoginResponse loginResponse = JSON.parseObject(userInfoJson, LoginResponse.class);
                if(loginResponse != null){
                    BaseApplication.loginResponse = loginResponse;
                    if(getApplication() instanceof BaseApplication){
                        ((BaseApplication)getApplication()).addMessageTag(loginResponse.getParentId());
                        if(!TextUtils.isEmpty(loginResponse.getSchoolId())){
                            ((BaseApplication)getApplication()).addMessageTag("schoolId", loginResponse.getSchoolId());
                        }
                        if(!TextUtils.isEmpty(loginResponse.getStudentId())){
                            ((BaseApplication)getApplication()).addMessageTag("studentId", loginResponse.getStudentId());
                        }
                    }
                    Intent intent = new Intent(StartActivity.this, MainActivity.class);
                    // NEW_TASK together with CLEAR_TASK leaves MainActivity as the only activity
                    // in the task.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    finish();
                    return;
                }
            }catch (Exception e){
                // A parse exception is printed and the code falls through to LauncherActivity, as
                // it does for an empty or null string or a null parse result.
                e.printStackTrace();
            }
        }



        Intent intent = new Intent(this, LauncherActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        timer.cancel();
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Playback starts after any permission result, whether or not the permissions were
        // granted.
        start();
    }
}
