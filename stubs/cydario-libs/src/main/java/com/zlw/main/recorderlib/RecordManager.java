/*
 * Stand-in for RecorderLib (com.github.zhaolewei:ZlwAudioRecorder, not served here). There is no
 * microphone here, so this is a plain stand-in: it records silence, as long as the recording ran.
 */
package com.zlw.main.recorderlib;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.zlw.main.recorderlib.recorder.RecordConfig;
import com.zlw.main.recorderlib.recorder.RecordHelper.RecordState;
import com.zlw.main.recorderlib.recorder.listener.RecordFftDataListener;
import com.zlw.main.recorderlib.recorder.listener.RecordResultListener;
import com.zlw.main.recorderlib.recorder.listener.RecordSoundSizeListener;
import com.zlw.main.recorderlib.recorder.listener.RecordStateListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * start() reports RECORDING and, every 100 ms while recording, a sound size of 0 dB and an empty
 * spectrum. stop() reports STOP, writes record_&lt;time&gt; with the format's extension into the
 * record folder (silent 44.1 kHz mono MP3 frames, or 16-bit mono WAV / PCM at the configured
 * rate) lasting as long as the recording, then reports FINISH, the file and IDLE. Listeners are
 * called on the main thread.
 */
public class RecordManager {
    private static final RecordManager INSTANCE = new RecordManager();
    private final Handler main = new Handler(Looper.getMainLooper());
    private RecordConfig config = new RecordConfig();
    private RecordStateListener stateListener;
    private RecordSoundSizeListener soundSizeListener;
    private RecordResultListener resultListener;
    private RecordFftDataListener fftDataListener;
    private RecordState state = RecordState.IDLE;
    private long startedAt;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (soundSizeListener != null) soundSizeListener.onSoundSize(0);
            if (fftDataListener != null) fftDataListener.onFftData(new byte[128]);
            if (state == RecordState.RECORDING) main.postDelayed(this, 100);
        }
    };

    public static RecordManager getInstance() {
        return INSTANCE;
    }

    public void init(Application application, boolean showLog) {
    }

    public void changeFormat(RecordConfig.RecordFormat format) {
        config.setFormat(format);
    }

    public void changeRecordConfig(RecordConfig config) {
        this.config = config;
    }

    public RecordConfig getRecordConfig() {
        return config;
    }

    public void changeRecordDir(String recordDir) {
        config.setRecordDir(recordDir);
    }

    public void setRecordStateListener(RecordStateListener listener) {
        this.stateListener = listener;
    }

    public void setRecordSoundSizeListener(RecordSoundSizeListener listener) {
        this.soundSizeListener = listener;
    }

    public void setRecordResultListener(RecordResultListener listener) {
        this.resultListener = listener;
    }

    public void setRecordFftDataListener(RecordFftDataListener listener) {
        this.fftDataListener = listener;
    }

    public void start() {
        if (state == RecordState.RECORDING) return;
        startedAt = SystemClock.elapsedRealtime();
        report(RecordState.RECORDING, null);
        main.removeCallbacks(tick);
        main.post(tick);
    }

    public void stop() {
        if (state != RecordState.RECORDING) return;
        long ms = Math.max(100, SystemClock.elapsedRealtime() - startedAt);
        report(RecordState.STOP, null);
        File dir = new File(config.getRecordDir());
        dir.mkdirs();
        File file = new File(dir, "record_" + new SimpleDateFormat("yyyyMMdd_HH_mm_ss", Locale.US).format(new Date())
                + config.getFormat().getExtension());
        try {
            writeSilence(file, ms);
        } catch (IOException e) {
            final String error = e.getMessage();
            main.post(new Runnable() {
                @Override
                public void run() {
                    if (stateListener != null) stateListener.onError(error);
                }
            });
            report(RecordState.IDLE, null);
            return;
        }
        report(RecordState.FINISH, file);
        report(RecordState.IDLE, null);
    }

    /** Sets the state at once and tells the listeners on the main thread, FINISH with its file. */
    private void report(final RecordState newState, final File result) {
        state = newState;
        main.post(new Runnable() {
            @Override
            public void run() {
                if (stateListener != null) stateListener.onStateChange(newState);
                if (result != null && resultListener != null) resultListener.onResult(result);
            }
        });
    }

    private void writeSilence(File file, long ms) throws IOException {
        try (OutputStream out = new FileOutputStream(file)) {
            if (config.getFormat() == RecordConfig.RecordFormat.MP3) {
                // MPEG-1 Layer III, 128 kbit/s, 44.1 kHz, mono: 417-byte frames of 1152 samples,
                // all-zero side info and data decode to silence
                byte[] frame = new byte[417];
                frame[0] = (byte) 0xFF;
                frame[1] = (byte) 0xFB;
                frame[2] = (byte) 0x90;
                frame[3] = (byte) 0xC4;
                for (long i = 0, n = ms * 44100 / 1152 / 1000 + 1; i < n; i++) out.write(frame);
                return;
            }
            int rate = config.getSampleRate();
            int bytes = (int) (ms * rate / 1000) * 2;
            if (config.getFormat() == RecordConfig.RecordFormat.WAV) {
                ByteBuffer h = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
                h.put("RIFF".getBytes()).putInt(36 + bytes).put("WAVEfmt ".getBytes()).putInt(16)
                        .putShort((short) 1).putShort((short) 1).putInt(rate).putInt(rate * 2)
                        .putShort((short) 2).putShort((short) 16).put("data".getBytes()).putInt(bytes);
                out.write(h.array());
            }
            out.write(new byte[bytes]);
        }
    }
}
