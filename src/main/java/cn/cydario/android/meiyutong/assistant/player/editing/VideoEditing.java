/*
 * Builds FFmpeg argument arrays for audio and video editing and runs them through the libffmpeg
 * FFmpeg class, reporting to an ImpiVideoEdit. initializeFFmpeg loads the binary with a shared
 * logging handler; an instance then gets an FFmpeg object, a builder method produces a command,
 * and startCompare executes it. Success is not taken from onSuccess: onProgress sets isSuccess
 * when FFmpeg's closing summary line appears, and onFinish reports success only if that flag is
 * set, clearing it for the next run. Progress comes from the "time=" field of earlier output
 * lines.
 */
package cn.cydario.android.meiyutong.assistant.player.editing;

import android.content.Context;
import android.util.Log;

import cn.cydario.android.meiyutong.assistant.entity.VoiceItem;
import cn.cydario.android.meiyutong.assistant.util.NowTime;
import cn.cydario.android.meiyutong.assistant.util.TextChoose;

import com.github.hiteshsondhi88.libffmpeg.FFmpeg;
import com.github.hiteshsondhi88.libffmpeg.FFmpegContextProvider;
import com.github.hiteshsondhi88.libffmpeg.FFmpegExecuteResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.FFmpegLoadBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegCommandAlreadyRunningException;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegNotSupportedException;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class VideoEditing {
    private FFmpeg fFmpeg;

    /**
     * Set in onProgress, read and cleared in onFinish, and shared by every run started on this
     * instance.
     */
    private boolean isSuccess = false;//是否编辑成功

    /**
     * Only logs the stages of loading the binary.
     */
    private static FFmpegLoadBinaryResponseHandler fFmpegLoadBinaryResponseHandler = new FFmpegLoadBinaryResponseHandler() {
        @Override
        public void onFailure() {
            Log.e("VideoEditing_onFailure", "FFmpeg初始化失败！");
        }

        @Override
        public void onSuccess() {
            Log.e("VideoEditing_onSuccess", "FFmpeg初始化成功！");
        }

        @Override
        public void onStart() {
            Log.e("VideoEditing_onStart", "FFmpeg开始加载 SO 文件");
        }

        @Override
        public void onFinish() {
            Log.e("VideoEditing_onFinish", "FFmpeg初始化结束");
        }
    };

    //加载FFmpeg二进制文件
    public static void initializeFFmpeg(final Context appContext) {
        try {
            FFmpeg.getInstance(new FFmpegContextProvider() {
                @Override
                public Context provide() {
                    return appContext;
                }
            }).loadBinary(fFmpegLoadBinaryResponseHandler);
        } catch (FFmpegNotSupportedException e) {
            // An unsupported device only prints the stack trace; nothing is reported to the
            // caller.
            e.printStackTrace();
        }
    }

    public VideoEditing(final Context mContext) {
        fFmpeg = FFmpeg.getInstance(new FFmpegContextProvider() {
            @Override
            public Context provide() {
                return mContext;
            }
        });
    }

    /**
     * 关闭FFmpeg正在运行的进程
     */
    public void killRunning() {
        // Does nothing if no FFmpeg object was obtained.
        if (fFmpeg != null) {
            fFmpeg.killRunningProcesses();
        }
    }

    /**
     * 传入视频和音频文件，返回编辑的命令
     */
    public String[] audioAndVideo2Video(String inputPath, String audioPath, String outputPath) {
        // Any existing output file is removed first, since the command carries no -y overwrite
        // flag.
        File fileyuan = new File(outputPath);
        if (fileyuan.exists()) {
            fileyuan.delete();
        }
        // Video is input 0 and audio input 1; volume=2 doubles the audio level and -preset
        // superfast selects a faster encoder preset.
        return new String[]{"-i", inputPath, "-i", audioPath, "-filter:a", "volume=2", "-preset", "superfast", outputPath};
    }

    /**
     * 音频拼接
     */
    public static String[] concatAudio(String file1, String file2, String savePath) {
        // Uses FFmpeg's concat protocol with stream copy; the string is split on single spaces, so
        // paths must not contain spaces.
        String command = String.format("ffmpeg -i concat:%s|%s -acodec copy %s", file1, file2, savePath);
        return command.split(" ");
    }

    public String[] audioAndAudio2Audio(String videoPath, String savePath, List<VoiceItem> audioList) {
        File fileyuan = new File(savePath);
        if (fileyuan.exists()) {
            fileyuan.delete();
        }

        // Items with an empty file path are skipped; if none remain, no arguments are added and an
        // empty array is returned.
        List<VoiceItem> records = new ArrayList<>();
        for (VoiceItem voiceItem : audioList) {
            if (!voiceItem.getFilePath().equals("")) {
                records.add(voiceItem);
            }
        }

        List<String> paramList = new ArrayList<>();
        String mixInputs = "", filter = "";
        for (int j = 0; j < records.size(); j++) {
            // Input 0 is the base file; recording j becomes input j+1 and is delayed by its start
            // time on both channels.
            int index = j + 1;
            //为第index个输入构建延迟滤镜，adelay的两个值为两个声道的延迟，单位为毫秒
            filter += "[" + index + "]adelay=" + records.get(j).getStartTime() + "|" + records.get(j).getStartTime() + "[del" + index + "];";
            // The base input is added on the first pass so it comes before every recording and
            // joins the mix unchanged as [0].
            if (j == 0) {
                paramList.add("-i");
                paramList.add(videoPath);
                mixInputs = mixInputs + "[0]";
            }

            mixInputs = mixInputs + "[del" + index + "]";
            paramList.add("-i");
            paramList.add(records.get(j).getFilePath());
            // With two recordings starting at 1500 and 4000, the filter becomes
            // [1]adelay=1500|1500[del1];[2]adelay=4000|4000[del2];[0][del1][del2]amix=3.
            if (j == records.size() - 1) {
                paramList.add("-filter_complex");
                // amix counts the base input plus every recording.
                mixInputs = mixInputs + "amix=" + (records.size() + 1);
                filter = filter + mixInputs;
                paramList.add(filter);
                paramList.add("-preset");
                paramList.add("superfast");
                paramList.add(savePath);
            }

        }
        // FFmpeg.execute takes an array, so the list is copied over in order.
        String[] cmd = new String[paramList.size()];
        for (int j = 0; j < paramList.size(); j++) {

            cmd[j] = paramList.get(j);

        }
        return cmd;
    }

    /**
     * 开始音视频合并编辑
     */
    public void startCompare(String[] commands, final ImpiVideoEdit impiVideoEdit) {
        try {
            fFmpeg.execute(commands, new FFmpegExecuteResponseHandler() {
                // Left empty: success is decided in onFinish from isSuccess.
                @Override
                public void onSuccess(String message) {

                }

                @Override
                public void onStart() {
                    Log.e("onStart", "FFmpeg开始编辑");
                }

                @Override
                public void onFinish() {
                    Log.e("onFinish", "FFmpeg结束编辑");

                    // Success is reported only if the summary line was seen, and the flag is
                    // cleared for the next command.
                    if (isSuccess) {
                        isSuccess = false;
                        impiVideoEdit.success();
                    }

                }

                @Override
                public void onFailure(String message) {
                    // Clearing the flag keeps a stale true from making a later onFinish report
                    // success.
                    isSuccess = false;
                    impiVideoEdit.fail();
                }

                @Override
                public void onProgress(String message) {
                    Log.e("onProgress", message);
                    // FFmpeg's final statistics line lists all these size fields, so seeing them
                    // marks a completed run.
                    if (message.contains("video:") && message.contains("audio:") && message.contains("subtitle:") && message.contains("other streams:") && message.contains("global headers:") && message.contains("muxing overhead:")) {
                        isSuccess = true;
                    }
                    // Once the run is complete, time parsing stops.
                    if (!isSuccess) {
                        // The value after "time=" is extracted and converted by NowTime.parseTime;
                        // only positive results reach progress, so lines without a usable time are
                        // skipped.
                        String str_time = TextChoose.subString3(message, "time=", 8);
                        int time = NowTime.parseTime(str_time);
                        if (time > 0) {
                            impiVideoEdit.progress(time);
                        }
                    }

                }
            });
        } catch (FFmpegCommandAlreadyRunningException e) {
            // If another command is still running, nothing is executed and the caller gets fail at
            // once.
            e.printStackTrace();
            isSuccess = false;
            impiVideoEdit.fail();
        }
    }

}
