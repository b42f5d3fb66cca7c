/*
 * Runs one page of a course game where a child looks at word pictures in a pager, hears each word,
 * records their own voice and plays it back. initView builds the picture pages and calls
 * onVisible. onVisible plays a guided intro or skips it, and then reads the current word aloud.
 * initListener wires navigation, recording and playback. canUserClick gates the pager arrows and
 * the two audio buttons while voices play. Recording and playback run on worker threads that share
 * audioDatas, isRecording, isPlaying and second with the UI thread, and the two flags keep them
 * from running at the same time.
 */
package com.evraro.android.meiyutong.fragment;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.support.animation.DynamicAnimation;
import android.support.animation.SpringAnimation;
import android.support.animation.SpringForce;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.evraro.android.meiyutong.CourseGameLetActivity;
import com.evraro.android.meiyutong.R;
import com.evraro.android.meiyutong.adapter.CourseGameStudy3FragmentPagerAdapter;
import com.evraro.android.meiyutong.model.CourseGameFragmentAdapterModel;
import com.evraro.android.meiyutong.utils.AliOSSImageUtils;
import com.evraro.android.meiyutong.view.AroundCircleView;
import com.msg.android.lib.app.fragment.BaseFragment;
import com.msg.android.lib.core.annotation.ui.ContextUI;
import com.msg.android.lib.core.annotation.ui.UISet;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import pl.droidsonroids.gif.GifImageView;

@ContextUI(contextLayout = R.layout.fragment_course_game_study3)
public class CourseGameStudy3Fragment extends CourseGameStudyBaseFragment
        implements CourseGameLetActivity.BackgroundChangeListener {

    @UISet
    private View left;

    @UISet
    private View right;

    @UISet
    private View list_left;

    @UISet
    private View list_right;

    @UISet
    private View littleHandView;

    @UISet
    private View record_little_hand;

    @UISet
    private View voice_little_hand;

    /**
     * Callback into the hosting activity that moves between the game's outer pages, and it must be
     * set through setChangePosition before any navigation click's sound finishes. Otherwise the
     * completion listeners dereference null.
     */
    private CourseGameLetActivity.ChangeShowFragmentPosition position;

    @UISet("fragment_course_study_gif_back2")
    private ImageView fragment_course_study_gif_back;

    @UISet("fragment_course_game_study_little_girl2")
    private GifImageView little_girl;

    @UISet("fragment_course_game_study_next_page2")
    private Button next_page;

    @UISet("fragment_course_game_study_pre_page2")
    private Button pre_page;

    @UISet("fragment_course_game_study_home2")
    private Button home;

    @UISet("fragment_course_game_study_setting2")
    private Button setting;

    @UISet("fragment_course_study_list2")
    private ViewPager fragment_course_study_list;

    private CourseGameStudy3FragmentPagerAdapter adapter;
    private GridLayoutManager gridLayoutManager;


    /**
     * Returns this fragment so the caller can chain the setter onto construction.
     */
    public BaseFragment setChangePosition(CourseGameLetActivity.ChangeShowFragmentPosition position){
        this.position = position;
        return this;
    }

    @UISet("fragment_course_game_study_record3")
    private AroundCircleView record;

    @UISet("fragment_course_game_study_voice3")
    private AroundCircleView playVoice;


    /**
     * Maximum recording length in seconds: the auto-stop timer fires after defaultSecond * 1000
     * ms, and the recording ring fills in steps of 100 / defaultSecond percent per second.
     */
    private int defaultSecond = 6;
    /**
     * Whole seconds elapsed in the latest recording, reset to 0 when recording starts and
     * increased once per second on the UI thread. Playback later divides its progress by this
     * value.
     */
    private int second;

    private MediaPlayer mediaPlayer;

    @UISet
    private ImageView voiceFlag;

    /**
     * True when the user has muted the background music with voiceFlag, and also set by
     * onBackPause. onVisible and onHidden read it so they restore or pause the music accordingly.
     */
    private boolean voiceClose = false;

    /**
     * Gates the list arrows and the record and play buttons, and it stays false while the intro or
     * a word's voice is playing.
     */
    private boolean canUserClick = false;

    /**
     * Raw PCM captured by the recording thread and consumed by the playback thread, which sets it
     * back to null when done. So each recording can be played once, and the play button does
     * nothing until the next recording.
     */
    private byte[] audioDatas = null;

    private List<CourseGameFragmentAdapterModel> datas = new ArrayList<>();

    private AudioRecord audioRecord = null;

    /**
     * Recording and playback share these three settings, so the stored bytes are 44100 frames per
     * second of two 16-bit channels, which is 4 bytes per frame.
     */
    private int frequence = 44100;
    private int channelConfig = AudioFormat.CHANNEL_IN_STEREO;
    private int audioEncoding = AudioFormat.ENCODING_PCM_16BIT;

    /**
     * Written by the UI thread and by timer threads and polled by the worker loops: clearing
     * isRecording ends the read loop, and clearing isPlaying ends the write loop.
     */
    private boolean isRecording = false;
    private boolean isPlaying = false;

    /**
     * Caps a recording at defaultSecond seconds, and it is cancelled early when the user taps
     * record a second time.
     */
    private Timer autoStopTimer;

    @Override
    public void initView() {
        super.initView();


        // Loads the word models shown on this page by calling getUseData with 0 and 16. The pager
        // pages and playItemCourse both index into this list by pager position.
        datas = getUseData(0,16);

        mediaPlayer = new MediaPlayer();


        // Shows the dog animation through the base class's cached GIF helper.
        showCachedGifWithGlide(R.string.dog);

        // Called directly here so the intro and the first word play as soon as the views are
        // built.
        onVisible();


        List<View> list = new ArrayList<>();

        // Inflates one page view per model and loads its picture from the OSS URL built from the
        // model's image name, so pager position i always matches datas.get(i).
        for (CourseGameFragmentAdapterModel model : datas){
            View v = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_course_game_study3_item,null);
            final ImageView image = (ImageView) v.findViewById(R.id.image);
            ImageLoader.getInstance().displayImage(AliOSSImageUtils.getOSSUrl(model.getWordsImage()),image);
            // Tags each page with its model so the page view carries the model it shows.
            v.setTag(model);
            list.add(v);
        }

        adapter = new CourseGameStudy3FragmentPagerAdapter(list);

        fragment_course_study_list.setAdapter(adapter);

        // Both hint hands drop in with a spring from 200 px above their resting place.
        playAnimation(record_little_hand);

        playAnimation(voice_little_hand);


        // Glide caches the source bytes of the animated back button on disk, so later loads skip
        // decoding the resource again.
        Glide.with(getActivity()).load(getResourceUri(R.mipmap.back_gif))
                .diskCacheStrategy(DiskCacheStrategy.SOURCE).into(fragment_course_study_gif_back);

    }

    @Override
    public void initData() {
        super.initData();
    }

    @Override
    public void initListener() {
        super.initListener();
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Navigation waits for the click sound to finish, and only then moves the outer
                // pager from the completion listener.
                playVoice(R.raw.click, new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        // When the context data holds at most eight entries, the outer pager moves
                        // back two positions, otherwise one. For example, from item 5 it goes to 3
                        // with eight entries, or to 4 with nine.
                        if (getContextDatas().size() <= 8){
                            position.setCurrentItem(position.getCurrentItem() - 2);
                        }else{
                            position.setCurrentItem(position.getCurrentItem() - 1);
                        }
                    }
                });


            }
        });

        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                playVoice(R.raw.click, new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        // Moves the outer pager forward one position once the click sound ends.
                        position.setCurrentItem(position.getCurrentItem() + 1);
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
                        // Jumps the outer pager to the fixed position 6 once the click sound ends.
                        position.setCurrentItem(6);
                    }
                });


            }
        });

        pre_page.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                playVoice(R.raw.click, new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        // Jumps the outer pager to the fixed position 1 once the click sound ends.
                        position.setCurrentItem(1);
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
                        // The activity may already be gone when the sound completes, so it
                        // finishes only if one is still attached.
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

                    }
                });


            }
        });

        fragment_course_study_list.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {


                // Each page change blocks the arrows and audio buttons until the new word and the
                // prompt that follows it have both finished playing.
                canUserClick = false;
                playItemCourse(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        canUserClick = true;
                    }
                });


            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        list_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (canUserClick){
                    // The inner word pager uses the same rule as the outer left arrow: it steps
                    // back two pages when the context data has at most eight entries, otherwise
                    // one. ViewPager clamps the result at page 0.
                    if (getContextDatas().size() <= 8){
                        fragment_course_study_list.setCurrentItem(fragment_course_study_list.getCurrentItem() - 2);
                    }else{
                        fragment_course_study_list.setCurrentItem(fragment_course_study_list.getCurrentItem() - 1);
                    }
                }


            }
        });
        list_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (canUserClick){
                    // Steps forward one word, and ViewPager clamps at the last page, so a tap on
                    // the last word is ignored.
                    fragment_course_study_list.setCurrentItem(fragment_course_study_list.getCurrentItem() + 1);
                }


            }
        });

        record.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (canUserClick){
                    // A toast asks the user to stop playback first, so a recording never starts
                    // while a track is writing.
                    if (isPlaying){
                        Toast.makeText(getActivity(),"正在播放录音，请先停止录音播放",Toast.LENGTH_SHORT).show();
                        return;
                    }


                    // A tap starts recording only when no recorder exists and the flag is clear,
                    // and any other state makes the tap stop the current recording.
                    if (audioRecord == null && !isRecording) {

                        Toast.makeText(getActivity(),"正在录音中...",Toast.LENGTH_SHORT).show();
                        // Reset before the first timer tick so the playback progress later divides
                        // by this recording's length only.
                        second = 0;
                        //1.获取音频缓存区的大小
                        final int bufferSize = AudioRecord.getMinBufferSize(frequence, channelConfig,
                                audioEncoding);

                        //2.创建audioRecord
                        final AudioRecord recorder = new AudioRecord(MediaRecorder.AudioSource.MIC,
                                frequence, channelConfig,
                                audioEncoding, bufferSize);
                        audioRecord = recorder;

                        recorder.startRecording();
                        // isRecording is set before the reader thread starts, so the thread's loop
                        // does not exit on its first check.
                        isRecording = true;
                        //尝试着去开启一个录音线程
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                byte[] buffer = new byte[bufferSize];

                                final ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();

                                // 记录 设置的默认时间
                                timer = new Timer();

                                // Ticks once a second from one second on. For example, with
                                // defaultSecond 6 the third tick sets the ring to 3 * 100 / 6 = 50
                                // percent.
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
                                },1000,1000);


                                // Appends only positive reads, so reads that return zero or an
                                // error code add no bytes to the recording.
                                while (isRecording) {
                                    //读取录音数据到buffer，再写入输出流
                                    int numRead = recorder.read(buffer, 0, bufferSize);
                                    if (numRead > 0) {
                                        byteArrayOutputStream.write(buffer, 0, numRead);
                                    }
                                }

                                // Runs only after the loop ends, so audioDatas becomes visible to
                                // playback once recording has stopped.
                                audioDatas = byteArrayOutputStream.toByteArray();

                                timer.cancel();

                                // The reset of the ring is posted only if the fragment is still
                                // attached to an activity.
                                if (getActivity() != null)
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        record.setProgress(0);
                                    }
                                });

                                try {
                                    //关闭流
                                    byteArrayOutputStream.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }).start();


                        autoStopTimer = new Timer();
                        // Fires once after defaultSecond seconds. If the user already stopped the
                        // recording, the flag is false and nothing more happens.
                        autoStopTimer.schedule(new TimerTask() {

                            @Override
                            public void run() {
                                autoStopTimer.cancel();
                                // Clearing the flag first lets the reader thread leave its loop
                                // before the recorder is released, and audioRecord is set to null
                                // so the next tap starts a new recording.
                                if (isRecording){
                                    isRecording = false;
                                    audioRecord.stop();
                                    audioRecord.release();
                                    audioRecord = null;
                                    record.setProgress(0);
                                }
                            }
                        }, defaultSecond * 1000);




                    } else {

                        // Manual stop: this clears the same state as the auto-stop and cancels
                        // both timers, so neither the one-second ticks nor the pending auto-stop
                        // fire later.
                        isRecording = false;
                        audioRecord.stop();
                        audioRecord.release();
                        audioRecord = null;

                        timer.cancel();
                        autoStopTimer.cancel();

                        Toast.makeText(getActivity(),"录音已完成...",Toast.LENGTH_SHORT).show();

                    }
                }


            }
        });

        playVoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (canUserClick){
                    // Playback refuses to start while recording, which mirrors the check in the
                    // record button.
                    if (isRecording) {
                        Toast.makeText(getActivity(), "正在录音，请先停止录音", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // Requires a finished recording and no playback already running, so a second
                    // tap during playback does nothing.
                    if (audioDatas != null && !isPlaying) {

                        isPlaying = true;

                        int bufferSize = AudioTrack.getMinBufferSize(frequence, channelConfig, audioEncoding);

                        // The track is in streaming mode and uses the same rate and format as the
                        // recorder, and the worker thread below feeds it chunks of bufferSize
                        // bytes.
                        final AudioTrack track = new AudioTrack(AudioManager.STREAM_MUSIC,
                                frequence, channelConfig, audioEncoding, bufferSize, AudioTrack.MODE_STREAM);

                        // The track starts before any data is written, and the loop below fills it
                        // as it plays.
                        track.play();

                        new Thread(new Runnable() {


                            @Override
                            public void run() {
                                timer = new Timer();
                                // Progress is measured against the recorded length. For example,
                                // with second = 4, the second tick gives 2 * 100 / 4 = 50 percent.
                                // Math.max keeps a recording shorter than one tick from dividing
                                // by zero.
                                timer.schedule(new TimerTask() {
                                    private int progress = 0;
                                    @Override
                                    public void run() {
                                        progress++;
                                        getActivity().runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                playVoice.setProgress(progress * 100 / Math.max(second, 1));
                                            }
                                        });
                                    }
                                },1000,1000);

                                // Ends playback after the length of the recorded data. Clearing
                                // isPlaying also stops the write loop.
                                new Timer().schedule(new TimerTask() {

                                    @Override
                                    public void run() {
                                        timer.cancel();
                                        if (isPlaying){
                                            isPlaying = false;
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
                                }, audioDatas.length * 1000L / (frequence * 2 * 2));//立体声16位，每帧4字节

                                final byte[] buffer = new byte[bufferSize];
                                ByteArrayInputStream dis = new ByteArrayInputStream(audioDatas);
                                try {
                                    // Stops on either the end of the data or the timer clearing
                                    // isPlaying, so playback can end at whichever comes first.
                                    while (isPlaying && dis.available() > 0) {
                                        int numRead = dis.read(buffer, 0, bufferSize);
                                        track.write(buffer, 0, numRead);
                                    }
                                    // Shares the lock with the timer's stop and release. After
                                    // release the state is no longer STATE_INITIALIZED, so a track
                                    // the timer already released is not stopped a second time.
                                    synchronized (track) {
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

                                    dis.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                                // Clearing the data here means the play button needs a new
                                // recording before it works again.
                                audioDatas = null;
                            }
                        }).start();
                    }
                }


            }
        });


        setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the fragment's own player for the click, and when it finishes it toggles
                // whether the background-music switch voiceFlag is shown.
                playVoiceOnOwnPlayer(R.raw.click, new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        if (voiceFlag.getVisibility() == View.VISIBLE){
                            voiceFlag.setVisibility(View.GONE);
                        }else{
                            voiceFlag.setVisibility(View.VISIBLE);
                        }
                    }
                });
            }
        });

        voiceFlag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Asks the host activity to resume or pause the background music. The flag changes
                // only when the activity is a CourseGameLetActivity, so the flag and the music
                // stay in step.
                if (voiceClose){

                    if (getActivity() instanceof CourseGameLetActivity){
                        ((CourseGameLetActivity)getActivity()).playBackGround();
                        voiceClose = false;
                    }

                }else {

                    if (getActivity() instanceof CourseGameLetActivity){
                        ((CourseGameLetActivity)getActivity()).pauseBackGround();
                        voiceClose = true;
                    }

                }
            }
        });


    }






    /**
     * Hides the animated back button, stops this fragment's player, and pauses the background
     * music unless the user has already muted it.
     */
    @Override
    public void onHidden() {
        if (fragment_course_study_gif_back != null){
            fragment_course_study_gif_back.setVisibility(View.GONE);
        }


        if (mediaPlayer != null){
            mediaPlayer.pause();
            // Reset returns the player to its idle state, so the next voice request can load a new
            // source.
            mediaPlayer.reset();
        }

        if (getActivity() instanceof  CourseGameLetActivity){

            if (!voiceClose){
                ((CourseGameLetActivity)getActivity()).hiddenPauseBackGround();
            }

        }
    }

    /**
     * Runs each time the page is shown: it plays the intro or skips it, then reads the current
     * word, and it restores the background music to match voiceClose.
     */
    @Override
    public void onVisible() {
        super.onVisible();

        fragment_course_study_gif_back.setVisibility(View.VISIBLE);

        playNavigation(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                playItemCourse();
            }
        });

        validateAction();

        // Only when isShow is set does it decide whether to resume or pause the background music,
        // going by the user's mute choice.
        if (isShow){
            if (!voiceClose){
                if (getActivity() instanceof  CourseGameLetActivity){
                    ((CourseGameLetActivity)getActivity()).playBackGround();
                }
            }else{
                if (getActivity() instanceof  CourseGameLetActivity){
                    ((CourseGameLetActivity)getActivity()).pauseBackGround();
                }
            }
        }


    }


    /**
     * Plays the three-step guided intro unless the intent extra "index" is "1". In that case it
     * skips straight to the first listener and passes it null. Only the first of the varargs
     * listeners is ever called.
     */
    private void playNavigation(MediaPlayer.OnCompletionListener... completionListener){
        String index = getActivity().getIntent().getStringExtra("index");

        if ("1".equals(index)){
            if (completionListener != null && completionListener.length > 0){
                completionListener[0].onCompletion(null);
            }
        }else{
            // Clicks stay blocked for the whole intro and are enabled again only in the last
            // completion callback.
            littleHandView.setVisibility(View.VISIBLE);
            canUserClick = false;

            record_little_hand.setVisibility(View.VISIBLE);
            voice_little_hand.setVisibility(View.INVISIBLE);

            // The record hint hand falls from 1000 px above with a low-bounce spring, and then the
            // first prompt plays.
            SpringForce springForce = new SpringForce().setDampingRatio(SpringForce.DAMPING_RATIO_LOW_BOUNCY).setFinalPosition(0);
            springForce.setStiffness(50);

            SpringAnimation springAnimation = new SpringAnimation(record_little_hand, DynamicAnimation.TRANSLATION_Y).setSpring(springForce)
                    .setStartValue(-1000);
            springAnimation.start();

            showCachedGifWithGlide(R.string.saying2);

            // Each prompt starts the next one from its completion callback. The record hint gives
            // way to the play hint, then both hide, and then the "say the words" prompt plays.
            playCachedVoice(R.string.click_here_to_record_your_voice, new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {

                    record_little_hand.setVisibility(View.INVISIBLE);
                    voice_little_hand.setVisibility(View.VISIBLE);

                    SpringForce springForce = new SpringForce().setDampingRatio(SpringForce.DAMPING_RATIO_LOW_BOUNCY).setFinalPosition(0);
                    springForce.setStiffness(50);

                    SpringAnimation springAnimation = new SpringAnimation(voice_little_hand, DynamicAnimation.TRANSLATION_X).setSpring(springForce)
                            .setStartValue(-50);
                    springAnimation.start();

                    showCachedGifWithGlide(R.string.saying2);

                    playCachedVoice(R.string.click_again_end_record, new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            record_little_hand.setVisibility(View.INVISIBLE);
                            voice_little_hand.setVisibility(View.INVISIBLE);

                            //显示小女孩说话
                            showCachedGifWithGlide(R.string.saying2);

                            //读取图对应的文字
                            playCachedVoice(R.string.lets_say_the_words, new MediaPlayer.OnCompletionListener() {
                                @Override
                                public void onCompletion(MediaPlayer mp) {
                                    // Enables input before the callback chains into
                                    // playItemCourse, which blocks it again until the word has
                                    // been read.
                                    canUserClick = true;

                                    if (completionListener != null && completionListener.length > 0){
                                        completionListener[0].onCompletion(mp);
                                    }
                                }
                            });
                        }
                    });
                }
            });
        }
    }


    /**
     * Reads the word on the current inner page, switches the girl to her waiting animation, and
     * plays the your-turn prompt. Only after that does it re-enable clicks and call the first
     * listener, if one was given.
     */
    private void playItemCourse(MediaPlayer.OnCompletionListener... completionListener){

        canUserClick = false;

        //显示小女孩说话
        showCachedGifWithGlide(R.string.saying);

        //读取图对应的文字
        playItemVoice(datas.get(fragment_course_study_list.getCurrentItem()), new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {

                //显示小女孩等待
                showCachedGifWithGlide(R.string.n_lundaoni);

                //显示你的轮到了
                playCachedVoice(R.string.your_turn, new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        canUserClick = true;

                        if (completionListener != null && completionListener.length > 0){
                            completionListener[0].onCompletion(mp);
                        }
                    }
                });
            }
        });
    }

    private void playItemVoice(CourseGameFragmentAdapterModel model,MediaPlayer.OnCompletionListener... completionListener){
        // The picture click sound is requested with no listeners, and then the word's mp3 is
        // requested straight after. Only the word's playback reports completion to the caller.
        playVoice(R.raw.picture_click_voice,new MediaPlayer.OnCompletionListener[0]);
        playVoice(model.getWordsMp3(),completionListener);
        showCachedGifWithGlide(R.string.saying);
    }

    /**
     * Springs the view's vertical translation from -200 px back to 0 with low bounce and stiffness
     * 50.
     */
    private void playAnimation(View view){
        SpringForce springForce = new SpringForce().setDampingRatio(SpringForce.DAMPING_RATIO_LOW_BOUNCY).setFinalPosition(0);
        springForce.setStiffness(50);

        SpringAnimation springAnimation = new SpringAnimation(view,DynamicAnimation.TRANSLATION_Y).setSpring(springForce)
                .setStartValue(-200);
        springAnimation.start();
    }

    /**
     * Gives the base class the GIF view that the cached-animation helpers draw into.
     */
    @Override
    protected GifImageView getLittleGirl() {
        return little_girl;
    }

    /**
     * Called by the activity when background music resumes, and it keeps the icon and voiceClose
     * in step. The null check covers calls that come before the views are bound.
     */
    @Override
    public void onBackPlay() {
        if (voiceFlag != null){
            voiceFlag.setImageResource(R.mipmap.huang_open_bgsond);
            voiceClose = false;
        }
    }

    /**
     * Called when the activity pauses the music: it shows the muted icon and marks voiceClose, so
     * onVisible and onHidden keep the music paused.
     */
    @Override
    public void onBackPause() {
        if (voiceFlag != null){
            voiceFlag.setImageResource(R.mipmap.huang_close_bgsond);
            voiceClose = true;
        }
    }
}
