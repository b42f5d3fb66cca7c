/*
 * Runs a microphone recording and reports how it ends. startRecord configures and starts the
 * MediaRecorder, then hands timing to a RippleHandler, which stops it at the limit and calls
 * comper. Failures during setup, during stop, or reported by the recorder itself go to error and
 * delete the file. The recorder is created once, in the constructor, and stopRecord releases it.
 */
package cn.cydario.android.meiyutong.assistant.player.ripple;

import android.media.MediaRecorder;

import cn.cydario.android.meiyutong.AppApplication;
import cn.cydario.android.meiyutong.R;
import cn.cydario.android.meiyutong.assistant.custom.toast.ShowToast;

import com.github.lzyzsd.circleprogress.DonutProgress;

import java.io.File;
import java.io.IOException;

/**
 * Records microphone audio as AAC in ADTS at 8000 Hz into voicePath, limited to timeMax ms by
 * RippleHandler. voiceDir is the directory, created if missing.
 */
public class RippleRecord implements MediaRecorder.OnErrorListener {

    private MediaRecorder mMediaRecorder;
    private static final int samplingRate = 8000;
    /**
     * This flag is true only between a successful start and the next stopRecord. It blocks a
     * second start and decides whether stop() may be called.
     */
    public boolean isRecoder = false;
    private RippleHandler rippleHandler;
    public DonutProgress progressBar;
    public ImpiRippleRecord impiRippleRecord;
    public String voicePath;
    private String voiceDir;

    public RippleRecord(ImpiRippleRecord impiRippleRecord, String voiceDir, String voicePath, DonutProgress progressBar) {
        this.impiRippleRecord = impiRippleRecord;
        this.progressBar = progressBar;
        this.voiceDir = voiceDir;
        this.voicePath = voicePath;
        mMediaRecorder = new MediaRecorder();
        mMediaRecorder.setOnErrorListener(RippleRecord.this);
        // The no-argument Handler binds to the constructing thread's Looper, so timing ticks run
        // on that thread.
        rippleHandler = new RippleHandler(this, impiRippleRecord);
    }

    public void startRecord(int timeMax) {
        // An ongoing recording, an empty dir or an empty path makes the call a no-op with no
        // callback.
        if (this.isRecoder || voiceDir.equals("") || voicePath.equals("")) {
            return;
        }
        if (timeMax <= 0) {
            return;
        }
        // The max is the limit in ms, so RippleHandler's elapsed ms fill the ring directly. For
        // example, with timeMax 5000, 100 ticks of 20 ms show 2000 of 5000.
        if (progressBar != null) {
            progressBar.setMax(timeMax);
        }
        File file = new File(voiceDir);
        File audioPlayFile = new File(voicePath);
        if (!file.exists()) {
            file.mkdirs();
        }
        // The previous take is removed first, so a failed start leaves no old audio at voicePath.
        if (audioPlayFile.exists()) {
            audioPlayFile.delete();
        }
        try {
            // MediaRecorder needs this order (source, then format, then encoder, then prepare,
            // then start). A wrong order throws IllegalStateException, which the catch below turns
            // into error.
            mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS);
            mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            mMediaRecorder.setAudioSamplingRate(samplingRate);
            mMediaRecorder.setOutputFile(voicePath);
            mMediaRecorder.prepare();
            mMediaRecorder.start();
            // Timing starts only once start() has succeeded, and the first tick comes 20 ms later.
            rippleHandler.setLimitTime(timeMax);
            rippleHandler.sendEmptyMessageDelayed(RippleHandler.WHAT, 20);
            // The flag is set last, so stopRecord in the catch blocks sees false and skips stop().
            this.isRecoder = true;
        } catch (IllegalStateException e) {
            e.printStackTrace();
            impiRippleRecord.error(voicePath);
            stopRecord();
            delectRecord();
        } catch (IOException e) {
            e.printStackTrace();
            impiRippleRecord.error(voicePath);
            stopRecord();
            delectRecord();
        }
    }

    public void stopRecord() {
        try {
            // stop() on a recorder that never started, or that has captured no data yet, throws a
            // RuntimeException. The catch still releases the recorder, deletes the partial file
            // and reports error.
            if (this.isRecoder) {
                mMediaRecorder.stop();
            }
            mMediaRecorder.reset();
            mMediaRecorder.release();
        } catch (RuntimeException e) {
            mMediaRecorder.reset();
            mMediaRecorder.release();
            delectRecord();
            impiRippleRecord.error(voicePath);
        }
        this.isRecoder = false;
        // Clearing WHAT ends the timing loop, whether the stop came from the handler, from an
        // error or from the caller.
        rippleHandler.removeMessages(RippleHandler.WHAT);
    }

    /**
     * Returns true only if the file existed and was deleted.
     */
    public boolean delectRecord() {
        File file = new File(voicePath);
        if (file.exists()) {
            return file.delete();
        } else {
            return false;
        }
    }

    /**
     * A runtime recorder error shows a toast, reports error, then stops the recorder and discards
     * the file.
     */
    @Override
    public void onError(MediaRecorder mr, int what, int extra) {
        ShowToast.showCenter(AppApplication.mAppContext.getString(R.string.audio_recoder_error));
        impiRippleRecord.error(voicePath);
        stopRecord();
        delectRecord();
    }
}
