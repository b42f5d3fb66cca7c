/*
 * Compound view for recording and replaying one voice take: a record control (image plus text), a
 * VoicePlay player for the finished file, and a delete button. initView must be called after
 * inflation to supply the outside indicator image and build the AudioRecoder; it also returns the
 * view to its idle state. Taps on the text, or the recorder's time-limit callback, toggle
 * recording through startOrStop, and MediaService is notified on each change. Delete asks for
 * confirmation, removes the file and calls initView again.
 */
package cn.cydario.android.meiyutong.assistant.player.audio;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;

import cn.cydario.android.meiyutong.AppApplication;
import cn.cydario.android.meiyutong.R;
import cn.cydario.android.meiyutong.assistant.custom.dialog.DialogCallBack;
import cn.cydario.android.meiyutong.assistant.custom.dialog.ShowDialog;
import cn.cydario.android.meiyutong.assistant.player.voice.VoicePlay;
import cn.cydario.android.meiyutong.operation.service.MediaService;

public class MyRecord extends LinearLayout implements View.OnClickListener {

    private TextView delect_voice;
    public AudioRecoder audioRecoder;
    private ImageView img_transcribe, img_dian;
    private TextView tv_transcribe;
    public VoicePlay vp_transcribe;
    private String recordedPath;

    public MyRecord(Context context) {
        super(context);
        initThis(context);
    }

    public MyRecord(Context context, AttributeSet attrs) {
        super(context, attrs);
        initThis(context);

    }

    public MyRecord(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initThis(context);
    }

    /**
     * Shared by all three constructors; it only finds child views, so audioRecoder stays null
     * until initView runs.
     */
    private void initThis(Context context){
        View view = LayoutInflater.from(context).inflate(R.layout.custom_record, this);
        vp_transcribe = view.findViewById(R.id.vp_transcribe);
        delect_voice = view.findViewById(R.id.delect_voice);
        img_transcribe = view.findViewById(R.id.img_transcribe);
        tv_transcribe = view.findViewById(R.id.tv_transcribe);
    }

    public void initView(ImageView img_dian) {
        this.img_dian = img_dian;
        delect_voice.setVisibility(View.GONE);
        this.img_dian.setVisibility(View.GONE);
        vp_transcribe.setVisibility(View.GONE);
        img_transcribe.setVisibility(View.VISIBLE);
        tv_transcribe.setVisibility(View.VISIBLE);
        img_transcribe.setImageDrawable(getResources().getDrawable(R.drawable.daysentence_comment_paruse));
        tv_transcribe.setText(getResources().getString(R.string.copy_voice));
        // A new recorder is built each time initView runs; its time-limit callback reuses
        // startOrStop, so reaching MAX_LENGTH acts like a second tap.
        audioRecoder = new AudioRecoder(tv_transcribe, new ImpAudioRecoder() {
            @Override
            public void stopByDuration() {
                startOrStop();
            }
        });
        tv_transcribe.setOnClickListener(this);
        delect_voice.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_transcribe:
                startOrStop();

                break;
            case R.id.delect_voice:
                delect();
                break;
        }
    }

    public void startOrStop() {
        // The branch follows the recorder's own flag, not any state kept in this view.
        if (!audioRecoder.isRecoder) {
            MediaService.sendPlayByTag(MediaService.TAG_RECORD, this);
            audioRecoder.startRecord();
            // The recording icon appears only if startRecord set the flag; a failed start keeps
            // the idle icon.
            if (audioRecoder.isRecoder) img_transcribe.setImageDrawable(getContext().getDrawable(R.drawable.daysentence_comment_recording));
        } else {
            // The path is read before stopping and kept in recordedPath so the delete dialog can
            // remove this file later.
            String filePath = audioRecoder.filePath;
            recordedPath = filePath;
            audioRecoder.stopRecord();
            // The player gets the new file and the view switches to playback mode: player, delete
            // button and indicator shown, record controls hidden.
            vp_transcribe.initView(filePath, 0);
            delect_voice.setVisibility(View.VISIBLE);
            vp_transcribe.setVisibility(View.VISIBLE);
            img_dian.setVisibility(View.VISIBLE);
            img_transcribe.setVisibility(View.GONE);
            tv_transcribe.setVisibility(View.GONE);
            MediaService.sendStopByTag(MediaService.TAG_RECORD_ONE, this);
        }
    }

    private void delect() {

        // The dialog uses the view's context, while its strings come from the application context.
        new ShowDialog(delect_voice.getContext(), AppApplication.mAppContext.getString(R.string.dialog),
                AppApplication.mAppContext.getString(R.string.is_delect_voice), AppApplication.mAppContext.getString(R.string.yes),
                AppApplication.mAppContext.getString(R.string.cancle), R.drawable.ic_dialog).normalDialog(new DialogCallBack() {
            @Override
            public void backTrue() {
                // Stops playback of this take, removes its file, then resets to the idle state with a new recorder.
                MediaService.sendStopByTag(MediaService.TAG_VOICE_ONE, vp_transcribe);
                // recordedPath is null when no take was stopped since the last reset, and then no
                // file is deleted.
                if (recordedPath != null) {
                    new File(recordedPath).delete();
                    recordedPath = null;
                }
                initView(img_dian);
            }

            @Override
            public void backFlase() {

            }
        });
    }

    public void destory() {

    }
}
