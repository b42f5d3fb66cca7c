/*
 * Plays a course video streamed from a proxied OSS URL, and lets the learner record up to six
 * seconds of microphone audio and play it back. Button clicks play a click sound first and only
 * act once it completes, by advancing the pager, finishing the activity or toggling the sound
 * flag. The record and play buttons each start a worker thread that moves PCM bytes between an
 * in-memory buffer and AudioRecord or AudioTrack. The UI thread and timer threads stop those
 * workers by clearing the isRecording or isPlaying flags. setResourceUrl must be called before
 * initView, and setChangePosition before the video completes or next is pressed.
 */
package com.evraro.android.meiyutong.fragment;

import android.app.Activity;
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

@ContextUI(contextLayout = R.layout.fragment_course_game_video)
public class CourseGameVideoFragment extends CourseGameStudyBaseFragment {
    @UISet
    private VideoView fragment_course_game_video_view;
    @UISet
    private Button pre_page;
    @UISet
    private Button next_page;
    @UISet
    private Button home;
    @UISet
    private Button setting;
    @UISet
    private Button voiceFlag;
    @UISet
    private AroundCircleView playVoice;
    @UISet
    private AroundCircleView record;
    @UISet
    private ImageView playBtn;//播放暂停按钮

    private int defaultSecond = 6;//默认录音时间
    private int second;//录音时长
    private int frequence = 44100;//录音频率
    private int channelConfig = AudioFormat.CHANNEL_IN_STEREO;//录音通道配置
    private int audioEncoding = AudioFormat.ENCODING_PCM_16BIT;//录音格式（占比）
    /**
     * Assigned by the recording thread only after the recorder is released; playback reads it, and
     * it stays null until the first recording finishes.
     */
    private byte[] recordData;//录音数据
    /**
     * Cleared from the UI thread or the stop timer and polled by the recording thread's read loop,
     * which ends when it turns false.
     */
    private boolean isRecording = false;//是否在录音
    private boolean isPlaying = false;//是否在播放
    private AudioRecord audioRecord;
    private AudioTrack audioTrack;
    private Timer recordStopTimer;
    private Timer playStopTimer;

    private int resourceId;//视频资源ID
    private String resourceUrl;//视频资源的地址

    /**
     * Time of the last touch that did not toggle playback; a second touch within 500 ms counts as
     * a double tap.
     */
    private long lasterClickTime = 0;
    /**
     * Pager callback used to move to the next item; it is dereferenced on completion and on next,
     * so it must be set first.
     */
    private CourseGameLetActivity.ChangeShowFragmentPosition position;

    /**
     * Returns this so it can be chained after construction.
     */
    public BaseFragment setChangePosition(CourseGameLetActivity.ChangeShowFragmentPosition position) {
        this.position = position;
        return this;
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    public void initView() {
        super.initView();
        // The stored URL is first turned into an OSS URL and then rewritten by the application's
        // proxy, and playback starts right away without waiting for onPrepared.
        fragment_course_game_video_view.setVideoURI(Uri.parse(BaseApplication.getProxy(getActivity().getApplication()).getProxyUrl(AliOSSImageUtils.getOSSUrl(resourceUrl))));
        fragment_course_game_video_view.start();
    }

    @Override
    public void initData() {
        super.initData();
    }

    @Override
    public void initListener() {
        super.initListener();

        fragment_course_game_video_view.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // stopPlayback releases the player, so touching the view or pressing playBtn
                // afterwards cannot resume this video.
                fragment_course_game_video_view.stopPlayback();
                return true;//如果返回false会弹出提示窗口
            }
        });

        fragment_course_game_video_view.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {

            }
        });

        //**视频播放完成**//
        fragment_course_game_video_view.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Moves the pager one item forward once the video ends.
                position.setCurrentItem(position.getCurrentItem() + 1);
            }
        });

        //上一页
        pre_page.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //播放点击音效
                playVoice(R.raw.click, new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        //活动结束返回
                        if (getActivity() == null) {
                            return;
                        }
                        getActivity().finish();
                    }
                });
            }
        });
        //下一页
        next_page.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //播放点击音效
                playVoice(R.raw.click, new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        //播放完成，跳转下一页内容
                        fragment_course_game_video_view.pause();
                        position.setCurrentItem(position.getCurrentItem() + 1);
                    }
                });
            }
        });
        //返回上级菜单
        home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //播放点击音效
                playVoice(R.raw.click, new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        if (getActivity() == null) {
                            return;
                        }
                        getActivity().finish();
                    }
                });
            }
        });
        //设置按钮
        setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //播放点击音效
                playVoice(R.raw.click, new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        // Each press flips voiceFlag between shown and gone.
                        if (voiceFlag.getVisibility() == View.VISIBLE) {
                            voiceFlag.setVisibility(View.GONE);
                        } else {
                            voiceFlag.setVisibility(View.VISIBLE);
                        }
                    }
                });
            }
        });
        //录音按钮（带进度条）
        record.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A non-null audioRecord means a recording is running, so the same button starts a
                // recording when idle and stops it otherwise.
                if (audioRecord == null) {//开始运行AudioRecord
                    //暂停视频的播放
                    fragment_course_game_video_view.pause();
                    playBtn.setImageResource(R.mipmap.btn_play);
                    Toast.makeText(getActivity(), "正在录音中...", Toast.LENGTH_SHORT).show();
                    //重新计算本次录音时长
                    second = 0;
                    // At 44100 Hz, stereo and 16-bit, this is the smallest valid buffer, and the
                    // worker reads in chunks of exactly this size.
                    final int bufferSize = AudioRecord.getMinBufferSize(frequence, channelConfig, audioEncoding);//计算最小录音缓存
                    final AudioRecord recorder = new AudioRecord(MediaRecorder.AudioSource.MIC, frequence, channelConfig, audioEncoding, bufferSize);
                    audioRecord = recorder;
                    recorder.startRecording();
                    isRecording = true;
                    // Captured on the UI thread so the worker can post the final progress reset.
                    final Activity activity = getActivity();
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            byte[] buffer = new byte[bufferSize];
                            ByteArrayOutputStream baos = new ByteArrayOutputStream();
                            int bufferReadResult;

                            // Progress ticks every 1000 ms, starting after the first second. With
                            // defaultSecond at 6 the ring shows 16, 33, 50, 66, 83 and then 100.
                            timer = new Timer();
                            timer.schedule(new TimerTask() {
                                private int progress = 0;

                                @Override
                                public void run() {
                                    progress++;
                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // second counts whole timer ticks, so a recording
                                            // stopped manually at 4.5 s leaves second at 4, and
                                            // playback later uses that value for its progress.
                                            second = second + 1;
                                            record.setProgress(progress * 100 / defaultSecond);
                                        }
                                    });
                                }
                            }, 1000, 1000);

                            // Each read blocks until the microphone fills the buffer, and the
                            // bytes read are appended to the in-memory stream.
                            while (isRecording == true) {//持续读取录音数据
                                bufferReadResult = recorder.read(buffer, 0, bufferSize);
                                baos.write(buffer, 0, bufferReadResult);
                            }
                            // The recorder is stopped and released here on the worker thread,
                            // after the loop, and not on the thread that cleared the flag.
                            recorder.stop();
                            recorder.release();
                            timer.cancel();
                            recordData = baos.toByteArray();

                            //如果录音时间不足总动也要重置进度条
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    record.setProgress(0);
                                }
                            });
                            //关闭流
                            try {
                                baos.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }).start();

                    // Ends the recording automatically after defaultSecond * 1000 = 6000 ms unless
                    // the user stops it first.
                    final Timer stopTimer = new Timer();
                    recordStopTimer = stopTimer;
                    stopTimer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            // Cancelling its own timer ends the timer thread after this single
                            // run.
                            stopTimer.cancel();
                            // If the user already stopped the recording, this does nothing.
                            if (isRecording == true) {
                                //停止AudioRecord
                                isRecording = false;
                                audioRecord = null;
                                record.setProgress(0);
                            }
                        }
                    }, defaultSecond * 1000);
                } else {//释放AudioRecord
                    // Clearing the flag lets the worker loop finish and release the recorder.
                    // Nulling audioRecord makes the next click start a new recording that
                    // overwrites recordData.
                    isRecording = false;
                    recordStopTimer.cancel();
                    audioRecord = null;
                    if (timer != null) {
                        timer.cancel();
                    }
                    Toast.makeText(getActivity(), "录音已完成...", Toast.LENGTH_SHORT).show();
                }
            }
        });
        //播放录音
        playVoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts playback only when a recording exists and nothing is playing. A click
                // while playing stops playback instead, and a click before any recording does
                // nothing.
                if (recordData != null && isPlaying == false) {
                    fragment_course_game_video_view.pause();
                    playBtn.setImageResource(R.mipmap.btn_play);
                    isPlaying = true;
                    // Uses the same rate, channel and encoding as the recording, so the bytes play
                    // back unchanged in stream mode.
                    final int bufferSize = AudioTrack.getMinBufferSize(frequence, channelConfig, audioEncoding);//计算最小播放缓存
                    audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, frequence, channelConfig, audioEncoding, bufferSize, AudioTrack.MODE_STREAM);
                    audioTrack.play();
                    // The local reference ties the stop timer and the final stop to this track
                    // instance.
                    final AudioTrack track = audioTrack;
                    new Thread(new Runnable() {
                        @Override
                        public void run() {

                            timer = new Timer();
                            timer.schedule(new TimerTask() {
                                private int progress = 0;

                                @Override
                                public void run() {
                                    progress++;
                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // The ring fills relative to the recorded whole
                                            // seconds. For example, with second at 4, tick 2 shows
                                            // 50. Math.max keeps a recording shorter than one tick
                                            // from dividing by zero.
                                            playVoice.setProgress(progress * 100 / Math.max(second, 1));
                                        }
                                    });
                                }
                            }, 1000, 1000);

                            // The delay is the clip length in milliseconds. A 6 s recording of
                            // 1,058,400 bytes gives 1,058,400 * 1000 / 176,400 = 6000 ms.
                            playStopTimer = new Timer();
                            playStopTimer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    timer.cancel();
                                    if (isPlaying == true) {
                                        isPlaying = false;
                                        // Synchronizing on the track keeps this stop and release
                                        // from interleaving with the worker's final stop.
                                        synchronized (track) {
                                            track.stop();
                                            track.release();
                                        }

                                        getActivity().runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                playVoice.setProgress(0);
                                            }
                                        });
                                    }
                                }
                            }, recordData.length * 1000L / (frequence * 2 * 2));//立体声16位，每帧4字节

                            byte[] buffer = new byte[bufferSize];
                            int bufferReadResult;
                            ByteArrayInputStream bais = new ByteArrayInputStream(recordData);
                            // In stream mode each write blocks until the track accepts the data,
                            // which paces the loop. The loop ends when all bytes are written or
                            // when isPlaying is cleared.
                            while (isPlaying && bais.available() > 0) {
                                bufferReadResult = bais.read(buffer, 0, bufferSize);
                                audioTrack.write(buffer, 0, bufferReadResult);
                            }
                            synchronized (track) {
                                // A track already released by the stop timer or by the user is no
                                // longer initialized, so this skips stopping it twice.
                                if (track.getState() == AudioTrack.STATE_INITIALIZED) {
                                    track.stop();
                                }
                            }
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    playVoice.setProgress(0);
                                }
                            });
                            try {
                                bais.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }).start();
                } else if (isPlaying) {
                    isPlaying = false;
                    synchronized (audioTrack) {
                        audioTrack.stop();
                        audioTrack.release();
                    }
                    if (playStopTimer != null) {
                        playStopTimer.cancel();
                    }
                    timer.cancel();
                    playVoice.setProgress(0);
                }
            }
        });
        //暂不支持关闭音效
        voiceFlag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(getActivity(), "不可关闭音乐", Toast.LENGTH_SHORT).show();
            }
        });
        //视频播放器的触摸事件
        fragment_course_game_video_view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                long nowClickTime = System.currentTimeMillis();
                // Two touches within 500 ms toggle playback. A slower touch toggles the play
                // button's visibility and restarts the double-tap window.
                if (nowClickTime - lasterClickTime <= 500) {
                    if (fragment_course_game_video_view.isPlaying()) {
                        fragment_course_game_video_view.pause();
                        playBtn.setImageResource(R.mipmap.btn_play);
                    } else {
                        fragment_course_game_video_view.start();
                        playBtn.setImageResource(R.mipmap.btn_pause);
                    }
                } else {
                    lasterClickTime = System.currentTimeMillis();
                    if (playBtn.getVisibility() == View.VISIBLE) {
                        playBtn.setVisibility(View.GONE);
                    } else {
                        playBtn.setVisibility(View.VISIBLE);
                        // When the button is shown, it hides itself again after 3000 ms.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                playBtn.setVisibility(View.GONE);
                            }
                        }, 3000);
                    }
                }
                // Returning false leaves the event unconsumed, so the VideoView still receives it.
                return false;
            }

        });
        playBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The icon shows the opposite action: btn_play while paused and btn_pause while
                // playing.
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

    @Override
    protected GifImageView getLittleGirl() {
        // Supplies no GifImageView for this page.
        return null;
    }

    @Override
    public void onHidden() {
        if (fragment_course_game_video_view != null) {
            // Hiding is delayed by 1000 ms. If the fragment becomes visible again within that
            // time, the isVisible check leaves the video alone.
            new Timer().schedule(new TimerTask() {
                @Override
                public void run() {
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (getActivity() != null && !isVisible()) {
                                    fragment_course_game_video_view.pause();
                                    fragment_course_game_video_view.setVisibility(View.GONE);
                                }
                            }
                        });

                    }
                }
            }, 1000);
        }

    }

    @Override
    public void onVisible() {
        super.onVisible();
        // Undoes the GONE set by onHidden before playback resumes.
        fragment_course_game_video_view.setVisibility(View.VISIBLE);
        if (!fragment_course_game_video_view.isPlaying()) {
            // The video restarts only when isShow is set. The activity's background music is
            // paused whenever the video is not already playing.
            if (isShow) {
                fragment_course_game_video_view.start();
            }
            if (getActivity() instanceof CourseGameLetActivity) {
                ((CourseGameLetActivity) getActivity()).pauseBackGround();
            }
        }
    }

    /**
     * Stores the ID and returns this for chaining. Playback itself uses resourceUrl.
     */
    public CourseGameVideoFragment setVidioResource(int id) {
        this.resourceId = id;
        return this;
    }

    public String getResourceUrl() {
        return resourceUrl;
    }

    /**
     * Must be set before initView, which builds the video URI from this value.
     */
    public void setResourceUrl(String resourceUrl) {
        this.resourceUrl = resourceUrl;
    }
}
