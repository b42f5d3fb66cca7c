/*
 * Records microphone audio to a timestamped .aac file under FileUrl.AUDIO with MediaRecorder, and
 * runs an AudioHandle ticker that updates the button text and calls the ImpAudioRecoder when the
 * length limit is reached. startRecord builds and starts a fresh recorder for each take;
 * stopRecord stops and releases it and cancels pending ticks. Callers read isRecoder to tell the
 * two states apart, and read filePath for the current take's file.
 */
package cn.cydario.android.meiyutong.assistant.player.audio;

import android.media.MediaRecorder;
import android.widget.TextView;

import cn.cydario.android.meiyutong.AppApplication;
import cn.cydario.android.meiyutong.R;
import cn.cydario.android.meiyutong.assistant.custom.toast.ShowToast;
import cn.cydario.android.meiyutong.assistant.storage.file.FileUrl;
import cn.cydario.android.meiyutong.assistant.util.NowTime;

import java.io.File;
import java.io.IOException;

public class AudioRecoder {

    private MediaRecorder mMediaRecorder;
    public boolean isRecoder = false;
    private static final int samplingRate = 8000;
    private AudioHandle handle;
    public String filePath;
    /**
     * Limit in seconds, compared with AudioHandle's tick counter.
     */
    public static final int MAX_LENGTH = 10;

    public AudioRecoder(TextView sendBtn, ImpAudioRecoder recoderImp) {
        handle = new AudioHandle(sendBtn, recoderImp);
    }

    //开始录音
    public void startRecord() {
        // A call while recording is ignored, so the recorder and file path are not replaced
        // mid-take.
        if (isRecoder) return;
        mMediaRecorder = new MediaRecorder();

        // 创建音频文件路径
        File file = new File(FileUrl.AUDIO);
        if (!file.exists()) {
            file.mkdirs();
        }
        // NowTime.stamp() gives each take its own file name in the audio folder.
        filePath = FileUrl.AUDIO + NowTime.stamp() + ".aac";


        // Registered on each new recorder, since a fresh MediaRecorder is created for every take.
        setErrorListener();

        // 设置录音参数及文件路径
        try {
            // MediaRecorder requires this order: source, then output format, then encoder, rate
            // and output file, all before prepare and start.
            mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS);
            mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            mMediaRecorder.setAudioSamplingRate(samplingRate);
            mMediaRecorder.setOutputFile(filePath);

            mMediaRecorder.prepare();
            mMediaRecorder.start();
            // Set only after start succeeds; if prepare or start throws, the flag stays false, no
            // tick is sent and the user is told, as on a recorder error.
            isRecoder = true;
            handle.sendEmptyMessage(AudioHandle.SEND_WHAT);
        } catch (IllegalStateException | IOException e) {
            e.printStackTrace();
            ShowToast.showCenter(AppApplication.mAppContext.getString(R.string.audio_recoder_error));
            // The recorder is released and nulled, so a later stopRecord returns at once.
            mMediaRecorder.reset();
            mMediaRecorder.release();
            mMediaRecorder = null;
        }
    }

    //停止录音

    public void stopRecord() {
        // No recorder exists if recording never started or the start failed.
        if (mMediaRecorder == null) return;

        try {
            // stop is only called after a successful start; otherwise only reset and release run.
            if (isRecoder) {
                mMediaRecorder.stop();           //录音时间过短时stop()可能抛出异常，此时删除录音文件
            }
            mMediaRecorder.reset();
            mMediaRecorder.release();
        } catch (RuntimeException e) {
            mMediaRecorder.reset();
            mMediaRecorder.release();
            delectRecord();
        }

        // Cancelling pending ticks stops the text updates and keeps stopByDuration from firing
        // after a manual stop.
        handle.removeMessages(AudioHandle.SEND_WHAT);
        isRecoder = false;
    }

    //删除录音文件
    private boolean delectRecord() {
        // Uses the latest filePath; returns false when the file is absent or could not be deleted.
        File file = new File(filePath);
        if (file.exists()) {
            return file.delete();
        }
        return false;
    }

    private void setErrorListener() {
        mMediaRecorder.setOnErrorListener(new MediaRecorder.OnErrorListener() {
            @Override
            public void onError(MediaRecorder mr, int what, int extra) {
                // On a recorder error the user is told, the take is stopped and its partial file
                // removed.
                ShowToast.showCenter(AppApplication.mAppContext.getString(R.string.audio_recoder_error));
                stopRecord();
                delectRecord();
                isRecoder = false;
            }
        });
    }
}
