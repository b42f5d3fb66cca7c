/*
 * Records microphone audio as AAC in ADTS at 8000 Hz into a new file under FileUrl.AUDIO, named
 * with NowTime.stamp(), each time startRecord runs. filePath names the current file until
 * delectRecord clears it. isRecoder records whether the recorder actually started, and stopRecord
 * uses it to decide whether stop() may be called. Recorder errors show a toast, stop the recorder
 * and discard the file.
 */
package cn.cydario.android.meiyutong.assistant.player.sound;

import android.media.MediaRecorder;

import cn.cydario.android.meiyutong.AppApplication;
import cn.cydario.android.meiyutong.R;
import cn.cydario.android.meiyutong.assistant.custom.toast.ShowToast;
import cn.cydario.android.meiyutong.assistant.storage.file.FileUrl;
import cn.cydario.android.meiyutong.assistant.util.NowTime;

import java.io.File;
import java.io.IOException;

public class AudioRecord {

    private MediaRecorder mMediaRecorder;

    /**
     * Empty until the first startRecord, and reset to empty by delectRecord.
     */
    public String filePath = "";

    private static final int samplingRate = 8000;

    public boolean isRecoder = false;

    public void startRecord() {
        if (this.isRecoder) {
            return;
        }
        // A fresh recorder is built for each start because stopRecord releases the previous one.
        mMediaRecorder = new MediaRecorder();
        File audioDir = new File(FileUrl.AUDIO);
        if (!audioDir.exists()) {
            audioDir.mkdirs();
        }
        this.filePath = FileUrl.AUDIO + NowTime.stamp() + ".aac";
        setErrorListener();
        try {
            mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS);
            mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            mMediaRecorder.setAudioSamplingRate(samplingRate);
            mMediaRecorder.setOutputFile(filePath);
            mMediaRecorder.prepare();
            mMediaRecorder.start();
            this.isRecoder = true;
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void stopRecord() {
        try {
            if (this.isRecoder) {
                mMediaRecorder.stop();
            }
            mMediaRecorder.reset();
            mMediaRecorder.release();
        } catch (RuntimeException e) {
            mMediaRecorder.reset();
            mMediaRecorder.release();
            delectRecord();
        }
        this.isRecoder = false;
    }

    public boolean delectRecord() {
        File file = new File(filePath);
        // The path is cleared before the delete, so later calls see an empty path. Returns true
        // only if the file existed and was deleted.
        filePath = "";
        if (file.exists()) {
            return file.delete();
        } else {
            return false;
        }
    }

    private void setErrorListener() {
        mMediaRecorder.setOnErrorListener(new MediaRecorder.OnErrorListener() {

            public void onError(MediaRecorder mr, int what,
                                int extra) {
                ShowToast.showCenter(AppApplication.mAppContext.getString(R.string.audio_recoder_error));
                // stopRecord releases the recorder and delectRecord removes the partial file.
                stopRecord();
                delectRecord();
                isRecoder = false;
            }
        });
    }


}
