/*
 * Stand-in for FFmpeg-Android (com.writingminds:FFmpegAndroid, not served here). The native ffmpeg
 * binary cannot run here, so this is a plain stand-in: it does not transcode or mix, it only makes
 * the output file the command names so that the app's flow runs on.
 */
package com.github.hiteshsondhi88.libffmpeg;

import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Looper;

import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegCommandAlreadyRunningException;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegNotSupportedException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * loadBinary always succeeds. execute writes the command's output (its last argument) from its
 * inputs (the "-i" arguments): the first input with the output's extension, else the first input,
 * is copied; a "concat:a|b" input is the files joined byte by byte, as ffmpeg's concat protocol
 * does. Like ffmpeg it reports a "time=" progress line and the closing stream summary, then
 * onSuccess and onFinish; a command without input or output fails, and a killed one reports
 * nothing more. Callbacks run on the main thread, onFinish once the command has ended.
 */
public class FFmpeg {
    private static FFmpeg instance;
    private final Handler main = new Handler(Looper.getMainLooper());
    private Thread running;

    public static synchronized FFmpeg getInstance(FFmpegContextProvider provider) {
        if (instance == null) instance = new FFmpeg();
        return instance;
    }

    public void loadBinary(final FFmpegLoadBinaryResponseHandler handler) throws FFmpegNotSupportedException {
        main.post(new Runnable() {
            @Override
            public void run() {
                handler.onStart();
                handler.onSuccess();
                handler.onFinish();
            }
        });
    }

    public synchronized boolean isFFmpegCommandRunning() {
        return running != null && running.isAlive();
    }

    public synchronized boolean killRunningProcesses() {
        if (!isFFmpegCommandRunning()) return false;
        running.interrupt();
        return true;
    }

    public synchronized void execute(final String[] cmd, final FFmpegExecuteResponseHandler handler) throws FFmpegCommandAlreadyRunningException {
        if (isFFmpegCommandRunning()) throw new FFmpegCommandAlreadyRunningException("FFmpeg command is already running, you are only allowed to run single command at a time");
        running = new Thread(new Runnable() {
            @Override
            public void run() {
                post(handler, 0, null);
                try {
                    List<String> inputs = new ArrayList<>();
                    for (int i = 0; i + 1 < cmd.length; i++) if (cmd[i].equals("-i")) inputs.add(cmd[i + 1]);
                    if (inputs.isEmpty() || cmd.length < 2 || cmd[cmd.length - 2].equals("-i")) throw new IllegalArgumentException("no input or output");
                    File out = new File(cmd[cmd.length - 1]);
                    String source = inputs.get(0);
                    for (String in : inputs) if (extension(in).equals(extension(out.getName()))) {
                        source = in;
                        break;
                    }
                    String[] parts = source.startsWith("concat:") ? source.substring(7).split("\\|") : new String[]{source};
                    try (OutputStream os = new FileOutputStream(out)) {
                        for (String part : parts) {
                            try (InputStream is = new FileInputStream(part)) {
                                byte[] buf = new byte[8192];
                                for (int n; (n = is.read(buf)) != -1; ) {
                                    if (Thread.interrupted()) throw new InterruptedException("killed");
                                    os.write(buf, 0, n);
                                }
                            }
                        }
                    }
                    post(handler, 1, String.format(Locale.ROOT, "size=%8dkB time=%s bitrate=N/A speed=N/A", out.length() / 1024, time(out)));
                    post(handler, 1, String.format(Locale.ROOT, "video:0kB audio:%dkB subtitle:0kB other streams:0kB global headers:0kB muxing overhead: 0.000000%%", out.length() / 1024));
                    post(handler, 2, out.getPath());
                } catch (InterruptedException e) {
                    return;
                } catch (Exception e) {
                    post(handler, 3, String.valueOf(e.getMessage()));
                }
                post(handler, 4, null);
            }
        }, "ffmpeg");
        running.start();
    }

    private static String extension(String path) {
        return path.substring(path.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
    }

    /** The file's duration as ffmpeg prints it, hh:mm:ss.cc (zero when it cannot be read). */
    private static String time(File file) {
        long ms = 0;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(file.getPath());
            ms = Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
        } catch (RuntimeException ignored) {
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
        return String.format(Locale.ROOT, "%02d:%02d:%02d.%02d", ms / 3600000, ms / 60000 % 60, ms / 1000 % 60, ms / 10 % 100);
    }

    /** 0 start, 1 progress, 2 success, 3 failure, 4 finish. */
    private void post(final FFmpegExecuteResponseHandler handler, final int what, final String message) {
        if (handler == null) return;
        final Thread worker = Thread.currentThread();
        main.post(new Runnable() {
            @Override
            public void run() {
                switch (what) {
                    case 0: handler.onStart(); break;
                    case 1: handler.onProgress(message); break;
                    case 2: handler.onSuccess(message); break;
                    case 3: handler.onFailure(message); break;
                    default:
                        // as the library does, finish is reported once the command has ended: one started from onFinish runs
                        try {
                            worker.join();
                        } catch (InterruptedException ignored) {
                        }
                        handler.onFinish();
                }
            }
        });
    }
}
