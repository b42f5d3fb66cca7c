/*
 * Plays one course video streamed through the application's proxy, and lets the learner record a
 * short clip from the microphone and play it back. Video completion and the next and previous
 * buttons move the shared page callback by one, and home closes the host activity once the click
 * sound ends. Recording and playback each run on their own background thread plus timers, sharing
 * the isRecording and isPlaying flags, audioRecord, audioTrack, recordData and second. Each click
 * handler checks the other flag first, so recording and playback never run at once.
 * setChangePosition and setResourceUrl must be called before the view is set up, because initView
 * reads resourceUrl and the page handlers call position without a null check.
 */
package com.evraro.android.meiyutong.fragment;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.support.annotation.RequiresApi;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;
import android.widget.VideoView;

import com.evraro.android.meiyutong.CourseGameLetActivity;
import com.evraro.android.meiyutong.R;
import com.evraro.android.meiyutong.base.BaseApplication;
import com.evraro.android.meiyutong.utils.AliOSSImageUtils;
import com.evraro.android.meiyutong.view.AroundCircleView;
import com.msg.android.lib.app.fragment.BaseFragment;
import com.msg.android.lib.core.annotation.ui.ContextUI;
import com.msg.android.lib.core.annotation.ui.UISet;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

import pl.droidsonroids.gif.GifImageView;

/**
 * Holds both the video controls and the voice recording state; the audio format and state fields
 * are declared near the end of the class.
 */
@ContextUI(contextLayout = R.layout.fragment_course_game_video2)
public class CourseGameVideo2Fragment extends CourseGameStudyBaseFragment {
    /**
     * 播放声音
     */
    @UISet
    private AroundCircleView playVoice;
    /**
     * 录音
     */
    @UISet
    private AroundCircleView record;
    /**
     * Overlay button whose image switches between the play and pause icons and whose visibility
     * single taps on the video toggle.
     */
    @UISet
    private ImageView playBtn;

    /**
     * 视频播放器
     */
    @UISet("fragment_course_game_video_view2")
    private VideoView fragment_course_game_video_view;
    /**
     * After the click sound, finishes the host activity.
     */
    @UISet("fragment_course_game_video_home2")
    /**
     * 首页
     */
    private Button home;
    /**
     * After the click sound, toggles whether voiceFlag is shown.
     */
    @UISet("fragment_course_game_video_setting2")
    /**
     * 设置
     */
    private Button setting;
    /**
     * 关闭声音
     */
    @UISet
    private Button voiceFlag;
    /**
     * After the click sound, pauses the video and moves the page callback back by one.
     */
    @UISet("fragment_course_game_video_pre_page2")
    /**
     * 上一页
     */
    private Button pre_page;
    /**
     * After the click sound, pauses the video and moves the page callback forward by one.
     */
    @UISet("fragment_course_game_video_next_page2")
    /**
     * 下一页
     */
    private Button next_page;

    /**
     * fragment切换监听器
     */
    private CourseGameLetActivity.ChangeShowFragmentPosition position;

    /**
     * Returns this so it can be chained; must run before any page change, because completion and
     * button handlers dereference position directly.
     */
    public BaseFragment setChangePosition(CourseGameLetActivity.ChangeShowFragmentPosition position) {
        this.position = position;
        return this;
    }

    /**
     * 录音默认的时长
     */
    private int defaultSecond = 6;


    /**
     * 视频资源id
     */
    private int resourceId;

    /**
     * 视频的服务器地址
     */
    private String resourceUrl;

    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void initView() {
        super.initView();
        // Turns resourceUrl into an OSS address and then into the proxy's local URL, so a null or
        // unset resourceUrl reaches both helpers unchanged.
        fragment_course_game_video_view.setVideoURI(Uri.parse(BaseApplication.getProxy(getActivity().getApplication()).getProxyUrl(AliOSSImageUtils.getOSSUrl(resourceUrl))));
        fragment_course_game_video_view.start();
        // Runs the visible-state setup once at creation, which resets both progress rings and
        // pauses the host's background when it is a CourseGameLetActivity.
        onVisible();
    }

    /**
     * 关闭声音
     */
    private boolean closeVoice = true;

    @Override
    public void initData() {
        super.initData();
    }

    @Override
    public void initListener() {
        super.initListener();
        // Returning true marks the error as handled, so VideoView does not show its own error
        // dialog; playback is simply stopped.
        fragment_course_game_video_view.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                fragment_course_game_video_view.stopPlayback();
                return true;
            }
        });

        fragment_course_game_video_view.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
            }
        });
        fragment_course_game_video_view.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // When the video ends it is paused and the page advances by one, the same as
                // pressing next.
                fragment_course_game_video_view.pause();
                position.setCurrentItem(position.getCurrentItem() + 1);
            }
        });
        pre_page.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The page change sits in the completion listener handed to playVoice, so it takes
                // effect after the click sound rather than at once.
                playVoice(R.raw.click, new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        fragment_course_game_video_view.pause();
                        position.setCurrentItem(position.getCurrentItem() - 1);
                    }
                });
            }
        });
        next_page.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playVoice(R.raw.click, new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        fragment_course_game_video_view.pause();
                        position.setCurrentItem(position.getCurrentItem() + 1);
                    }
                });
            }
        });
        home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playVoice(R.raw.click, new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        // The fragment can be detached by the time the sound finishes, in which
                        // case there is nothing to close.
                        if (getActivity() == null) {
                            return;
                        }
                        getActivity().finish();
                    }
                });
            }
        });
        setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playVoice(R.raw.click, new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        if (voiceFlag.getVisibility() == View.VISIBLE) {
                            voiceFlag.setVisibility(View.GONE);
                        } else {
                            voiceFlag.setVisibility(View.VISIBLE);
                        }
                    }
                });
            }
        });
        // One button both starts and stops recording; it refuses to start while a recording is
        // being played back.
        record.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isPlaying) {
                    Toast.makeText(getActivity(), "正在播放，请先停止播放", Toast.LENGTH_SHORT).show();
                    return;
                }
                // No recorder and no recording means start a new one; any other state is treated
                // as a stop request.
                if (audioRecord == null && !isRecording) {

                } else {
                    // Clearing the flag ends the reader thread's loop, which then stores the
                    // captured bytes in recordData.
                    isRecording = false;
                    audioRecord.stop();
                    audioRecord.release();
                    audioRecord = null;
                    if (timer != null) timer.cancel();
                    // Cancelling the six-second auto stop keeps it from firing on a recorder that
                    // was already stopped by hand.
                    autoStopTimer.cancel();
                    Toast.makeText(getActivity(), "录音已完成...", Toast.LENGTH_SHORT).show();
                    return;
                }
                fragment_course_game_video_view.pause();
                playBtn.setImageResource(R.mipmap.btn_play);
                Toast.makeText(getActivity(), "正在录音中...", Toast.LENGTH_SHORT).show();
                // Reset here and raised once per second on the UI thread, so after recording it
                // holds the whole seconds captured, which playback uses as its progress divisor.
                second = 0;
                // The minimum buffer for 44100 Hz stereo 16-bit PCM also serves as the chunk size
                // for each read.
                final int minBufferSize = AudioRecord.getMinBufferSize(frequence,
                        channelConfig, audioEncoding);
                final AudioRecord rec = new AudioRecord(MediaRecorder.AudioSource.MIC, frequence,
                        channelConfig, audioEncoding, minBufferSize);
                audioRecord = rec;
                rec.startRecording();
                isRecording = true;
                //开始录音
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        byte[] buffer = new byte[minBufferSize];
                        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                        // Each tick raises the ring by progress*100/defaultSecond; with 6 seconds,
                        // the third tick gives 300/6 = 50 percent.
                        timer = new Timer();
                        timer.schedule(new TimerTask() {

                            private int progress = 0;

                            @Override
                            public void run() {
                                progress++;
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        second++;
                                        record.setProgress(progress * 100 / defaultSecond);
                                    }
                                });
                            }
                        }, 1000, 1000);
                        // Only positive counts are appended, so zero or negative error results
                        // from read are skipped and the loop keeps polling the flag.
                        while (isRecording) {
                            int bytesRead = rec.read(buffer, 0, minBufferSize);
                            if (bytesRead > 0)
                                byteArrayOutputStream.write(buffer, 0, bytesRead);
                        }
                        timer.cancel();
                        // recordData is replaced only after the loop ends, so a playback started
                        // later always sees a complete clip.
                        recordData = byteArrayOutputStream.toByteArray();
                        isRecording = false;
                        // The activity may be gone when recording ends, so the ring reset is
                        // posted only if one is still attached.
                        if (getActivity() != null)
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                record.setProgress(0);
                            }
                        });
                        try {
                            byteArrayOutputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }).start();
                // Stops recording automatically after defaultSecond*1000 = 6000 ms if it is still
                // running, which also lets the reader thread finish and save the data.
                autoStopTimer = new Timer();
                autoStopTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        autoStopTimer.cancel();
                        if (isRecording) {
                            isRecording = false;
                            audioRecord.stop();
                            audioRecord.release();
                            audioRecord = null;
                            record.setProgress(0);
                        }
                    }
                }, defaultSecond * 1000);
            }
        });
        // Three cases: refuse while recording, start playback when a clip exists and nothing
        // plays, or stop a running playback.
        playVoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isRecording) {
                    Toast.makeText(getActivity(), "正在录音，请先停止录音", Toast.LENGTH_SHORT).show();
                } else if (recordData != null && !isPlaying) {
                    fragment_course_game_video_view.pause();

                    playBtn.setImageResource(R.mipmap.btn_play);
                    isPlaying = true;
                    // The track streams in MODE_STREAM, so the clip is written chunk by chunk from
                    // the thread below rather than loaded at once.
                    final int minBufferSize = AudioTrack.getMinBufferSize(frequence,
                            channelConfig, audioEncoding);
                    audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC,
                            frequence, channelConfig, audioEncoding,
                            minBufferSize, AudioTrack.MODE_STREAM);
                    audioTrack.play();


                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            timer = new Timer();
                            // Progress is measured against the recorded seconds; Math.max avoids
                            // dividing by zero for clips under one second. For second = 4, the
                            // second tick gives 200/4 = 50 percent.
                            timer.schedule(new TimerTask() {

                                private int progress = 0;

                                @Override
                                public void run() {
                                    progress++;
                                    if (getActivity() != null)
                                        getActivity().runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                playVoice.setProgress(progress * 100 / Math.max(second, 1));
                                            }
                                        });
                                }
                            }, 1000, 1000);
                            //设置播放的时长
                            playStopTimer = new Timer();
                            // The delay is the clip length in milliseconds at 176,400 bytes per
                            // second; a 1,058,400-byte clip gives 1,058,400,000 / 176,400 = 6000
                            // ms, and the 1000L keeps the product in long range.
                            playStopTimer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    // Caps playback at the recorded length. Stop and release happen
                                    // only if playback is still marked as running, so a manual
                                    // stop is not repeated here.
                                    timer.cancel();
                                    if (isPlaying) {
                                        isPlaying = false;
                                        audioTrack.stop();
                                        audioTrack.release();
                                        if (getActivity() != null)
                                            getActivity().runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    playVoice.setProgress(0);
                                                }
                                            });
                                    }
                                }
                            }, recordData.length * 1000L / (frequence * 2 * 2));//立体声16位，每帧4字节
                            // Writes one buffer-sized chunk at a time until the flag is cleared or
                            // the stream is drained; available() > 0 keeps read from returning -1
                            // here.
                            byte[] bytes_pkg = new byte[minBufferSize];
                            ByteArrayInputStream dis = new ByteArrayInputStream(recordData);
                            while (isPlaying && dis.available() > 0) {
                                int read = dis.read(bytes_pkg, 0, bytes_pkg.length);
                                audioTrack.write(bytes_pkg, 0, read);
                            }
                            // After the loop the track is stopped and released here; the catch
                            // absorbs exceptions from stop or release, which can happen when the
                            // stop button or the timer has already released the track.
                            isPlaying = false;
                            try {
                                dis.close();
                                audioTrack.stop();
                                audioTrack.release();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }).

                            start();
                } else if (isPlaying)

                {
                    // Manual stop: clearing the flag ends the writer loop, and both timers are
                    // cancelled so neither touches the track again.
                    isPlaying = false;
                    audioTrack.stop();
                    audioTrack.release();
                    timer.cancel();
                    if (playStopTimer != null) playStopTimer.cancel();
                    playVoice.setProgress(0);
                }
            }
        });
        // Only shows a toast; the music cannot be turned off from here.
        voiceFlag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(getActivity(), "不可关闭音乐", Toast.LENGTH_SHORT).show();
            }
        });
        // A touch within 500 ms of the last recorded one toggles video playback; otherwise it
        // records the time and toggles the play button.
        fragment_course_game_video_view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                //捕捉当前时间
                long nowClickTime = System.currentTimeMillis();
                //如果当前时间减去上次点击的时间不超过500毫秒则视为双击
                if (nowClickTime - lasterClickTime <= 500) {
                    //如果视频在播放则暂停
                    if (fragment_course_game_video_view.isPlaying()) {
                        fragment_course_game_video_view.pause();
                        playBtn.setImageResource(R.mipmap.btn_play);
                    } else {
                        //否则播放
                        fragment_course_game_video_view.start();
                        playBtn.setImageResource(R.mipmap.btn_pause);
                    }
                } else {
                    // The time is stored only on this branch, so the 500 ms window is measured
                    // from the last touch that was not itself treated as a double.
                    lasterClickTime = System.currentTimeMillis();
                    if (playBtn.getVisibility() == View.VISIBLE) {
                        playBtn.setVisibility(View.GONE);
                    } else {
                        playBtn.setVisibility(View.VISIBLE);
                        // Hides the button again after 3000 ms, even if it was toggled in the
                        // meantime.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                playBtn.setVisibility(View.GONE);
                            }
                        }, 3000);
                    }
                }
                // Returning false leaves the touch event unconsumed.
                return false;
            }
        });
        // Toggles the video directly and keeps the icon in step with the new state.
        playBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fragment_course_game_video_view.isPlaying()) {
                    fragment_course_game_video_view.pause();
                    playBtn.setImageResource(R.mipmap.btn_play);
                } else {
                    fragment_course_game_video_view.start();
                    playBtn.setImageResource(R.mipmap.btn_pause);
                }
            }
        });
    }

    /**
     * 上次点击的时间
     */
    private long lasterClickTime = 0;

    /**
     * Supplies no GIF view to the base class.
     */
    @Override
    protected GifImageView getLittleGirl() {
        return null;
    }

    /**
     * Only the video is paused; any recording or playback in progress keeps running.
     */
    @Override
    public void onHidden() {
        fragment_course_game_video_view.pause();
    }

    /**
     * Setup runs only when the video is not already playing; it starts playback when isShow is
     * set, clears both progress rings and pauses the host's background.
     */
    @Override
    public void onVisible() {
        super.onVisible();
        if (!fragment_course_game_video_view.isPlaying()) {
            //如果视频未播放则开始播放，否则不管
            if (isShow && !fragment_course_game_video_view.isPlaying()) {
                fragment_course_game_video_view.start();
            }
            playVoice.setProgress(0);
            record.setProgress(0);
            if (getActivity() instanceof CourseGameLetActivity)
                ((CourseGameLetActivity) getActivity()).pauseBackGround();
        }
    }

    /**
     * Whole seconds counted during the last recording; zero until the first one-second tick.
     */
    private int second;

    /**
     * 设置视频资源ID
     */
    public CourseGameVideo2Fragment setVidioResource(int resourceId) {
        // Returns this so it can be chained.
        this.resourceId = resourceId;
        return this;
    }


    public String getResourceUrl() {
        return resourceUrl;
    }

    /**
     * Must be set before initView runs, which builds the video URI from it.
     */
    public void setResourceUrl(String resourceUrl) {
        this.resourceUrl = resourceUrl;
    }

    /**
     * With stereo and 16-bit samples this rate gives 44100 * 2 * 2 = 176,400 bytes per second, the
     * figure behind the playback stop delay.
     */
    private int frequence = 44100;

    private int channelConfig = AudioFormat.CHANNEL_IN_STEREO;

    private int audioEncoding = AudioFormat.ENCODING_PCM_16BIT;

    /**
     * Volatile because the reader thread, the timer threads and the UI thread all read and write
     * these two fields.
     */
    private volatile AudioRecord audioRecord;
    private volatile boolean isRecording = false;
    /**
     * Fires after defaultSecond seconds to stop a recording left running; cancelled on a manual
     * stop.
     */
    private Timer autoStopTimer;
    /**
     * Fires once the clip's length has elapsed, to stop playback; cancelled on a manual stop.
     */
    private Timer playStopTimer;
    /**
     * 录音数据
     */
    private byte[] recordData;
    /**
     * 录音播放
     */
    private AudioTrack audioTrack;
    /**
     * 是否正在播放
     */
    private boolean isPlaying = false;

}
