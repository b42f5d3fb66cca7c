/*
 * Records microphone audio to an AAC file at a given path for a fixed length of time. startRecord
 * configures and starts the MediaRecorder, then arms VoiceRecordHandler. Every 20 ms the handler
 * advances the progress bar, and at the limit it calls stopRecord and then comper. Setup failures
 * and recorder errors report error, release the recorder and delete the partial file. The recorder
 * is built once in the constructor and released by stopRecord.
 */
package cn.cydario.android.meiyutong.assistant.player.record;

import android.media.MediaRecorder;
import android.widget.ProgressBar;

import cn.cydario.android.meiyutong.AppApplication;
import cn.cydario.android.meiyutong.R;
import cn.cydario.android.meiyutong.assistant.custom.toast.ShowToast;

import java.io.File;
import java.io.IOException;

/**
 * 录音类
 */
public class VoiceRecord implements MediaRecorder.OnErrorListener {

    /**
     * 采样频率
     */
    private static final int samplingRate = 8000;
    /**
     * MediaRecorder 多媒体录音
     */
    private MediaRecorder mMediaRecorder;
    /**
     * 录音文件文件路径
     */
    private String voiceDir;
    public String voicePath;
    /**
     * 录音
     */
    public boolean isRecoder = false;
    /**
     * 录音接口
     */
    public ImpiVoiceRecord impiVoiceRecord;
    /**
     * Handler对象
     */
    private VoiceRecordHandler voiceRecordHandler;
    /**
     * 录音进度
     */
    public ProgressBar progressBar;

    public VoiceRecord(ImpiVoiceRecord impiVoiceRecord, String voiceDir,String path, ProgressBar progressBar) {
        /**
         * 录音接口
         */
        this.impiVoiceRecord = impiVoiceRecord;
        /**
         * 录音进度
         */
        this.progressBar = progressBar;
        /**
         * 录音文件文件路径
         */
        this.voiceDir = voiceDir;
        /**
         * 录音文件名称
         */
        this.voicePath = path;
        /**
         * 实例化录音
         */
        mMediaRecorder = new MediaRecorder();
        mMediaRecorder.setOnErrorListener(this);

        voiceRecordHandler = new VoiceRecordHandler(this);
    }

    /**
     * 开始录音
     */
    public void startRecord(int recodeTime) {
        // Returns silently, with no callback, if a recording is already running, either path is
        // empty, or the time is not positive.
        if (isRecoder || voiceDir.equals("") || voicePath.equals("") || recodeTime <= 0) return;

        // The bar uses the same unit the handler counts in, 20 per tick, so 3000 fills it after
        // 150 ticks.
        if (progressBar != null)
            progressBar.setMax(recodeTime);

        File dir = new File(voiceDir);
        File voiceFile = new File(voicePath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // An old file at the same path is removed first, so a failed take cannot leave the
        // previous recording behind.
        if (voiceFile.exists()) {
            voiceFile.delete();
        }
        try {
            // MediaRecorder needs this order: source, then output format, then encoder and other
            // settings, then prepare and start. Setting them out of order throws
            // IllegalStateException.
            mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS);
            mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            mMediaRecorder.setAudioSamplingRate(samplingRate);
            mMediaRecorder.setOutputFile(voicePath);
            mMediaRecorder.prepare();
            mMediaRecorder.start();

            voiceRecordHandler.setLimitTime(recodeTime);
            // The first tick comes 20 ms after recording starts.
            voiceRecordHandler.sendEmptyMessageDelayed(VoiceRecordHandler.WHAT, 20);

            // The flag is set only after start() succeeds, so stopRecord on the failure path skips
            // stop().
            isRecoder = true;
        } catch (IllegalStateException e) {
            e.printStackTrace();
            impiVoiceRecord.error(voicePath);
            stopRecord();
            delectRecord();
        } catch (IOException e) {
            e.printStackTrace();
            impiVoiceRecord.error(voicePath);
            stopRecord();
            delectRecord();
        }

    }

    /**
     * 结束录音
     */
    public void stopRecord() {
        try {
            // stop() is called only while recording, because calling it on a recorder that never
            // started throws.
            if (isRecoder)
                mMediaRecorder.stop();
            mMediaRecorder.reset();
            mMediaRecorder.release();
        } catch (RuntimeException ex) {
            mMediaRecorder.reset();
            mMediaRecorder.release();
            delectRecord();
            impiVoiceRecord.error(voicePath);
        }
        isRecoder = false;
        // Clears pending ticks so the handler cannot call comper after a manual stop.
        voiceRecordHandler.removeMessages(VoiceRecordHandler.WHAT);
    }

    /**
     * 删除文件
     */
    public boolean delectRecord() {
        // Returns true only if the file existed and was deleted.
        File file = new File(voicePath);
        if (file.exists()) {
            return file.delete();
        } else
            return false;
    }

    @Override
    public void onError(MediaRecorder mr, int what, int extra) {
        ShowToast.showCenter(AppApplication.mAppContext.getString(R.string.audio_recoder_error));
        impiVoiceRecord.error(voicePath);
        stopRecord();
        delectRecord();
    }
}
