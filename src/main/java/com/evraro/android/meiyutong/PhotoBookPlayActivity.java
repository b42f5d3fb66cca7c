/*
 * Steps through the pages of a picture book: each page shows a sentence and an image and plays
 * narration, and the user can record their own voice for a page and play it back. initView parses
 * the book detail from the "info" intent extra, initData fetches the page list and sets up the
 * MediaPlayer, and initListener wires up navigation, narration, recording and playback. For
 * painting type 1, narration is one shared MP3 that is seeked to each page's pageTurn offset and
 * paused by mediaTimer at the next page's offset; other types load one MP3 per page. Recording
 * runs on a worker thread that stores raw PCM and an encoded MP3 copy on the page's
 * PhotoBookPlayInfo. The isRecording and isPlaying flags are shared by the UI, worker and timer
 * threads, and they end the capture and playback loops and keep recording and playback apart.
 */
package com.evraro.android.meiyutong;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.evraro.android.meiyutong.base.MBaseActivity;
import com.evraro.android.meiyutong.model.PhotoBookPlayInfo;
import com.evraro.android.meiyutong.model.PhotobookDetailInfo;
import com.evraro.android.meiyutong.service.PhotoBookService;
import com.evraro.android.meiyutong.service.ServiceCallBack;
import com.evraro.android.meiyutong.utils.AliOSSImageUtils;
import com.evraro.android.meiyutong.view.AroundCircleView;
import com.msg.android.lib.core.annotation.template.model.Model;
import com.msg.android.lib.core.annotation.ui.ContextUI;
import com.msg.android.lib.core.annotation.ui.UISet;
import com.msg.android.lib.core.ioc.template.annotation.Autowired;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.uraroji.garage.android.lame.SimpleLame;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

@ContextUI(contextLayout = R.layout.activity_photo_book_play)
public class PhotoBookPlayActivity extends MBaseActivity{
    @UISet
    private ImageView activity_photo_book_pay_back;//退出
    @UISet
    private TextView activity_photo_book_pay_content;//提示
    @UISet
    private TextView name;//句子名称
    @UISet
    private TextView cname;//句子中文
    @UISet
    private TextView title;//标题
    @UISet
    private TextView index;//当前页面/总页数
    @UISet
    private ImageView play;//图片播放mp3按钮
    @UISet
    private View pre;//上一个主题
    @UISet
    private ImageView image;//句子图片
    @UISet
    private View next;//下一个主题
    @UISet
    private AroundCircleView playVoice;//播放录音
    @UISet
    private AroundCircleView record;//录制
    @UISet
    private TextView playSeconds;//语音时常
    /**
     * Ticks once a second to drive the progress ring of a recording or a playback. A new Timer is
     * made each time one starts, because a cancelled Timer cannot schedule again.
     */
    private Timer timer = new Timer();//计时器

    private int recordTime = 0;
    private byte[] recordData;//保存录音
    /**
     * Replaced on each successful fetch in initData. Being public static, it outlives this
     * instance and other classes can read it.
     */
    public static List<PhotoBookPlayInfo> photoBookPlayInfoList;
    @Autowired
    private PhotoBookService photoBookService;
    /**
     * Zero-based index of the page on screen. The pre and next handlers keep it within 0..size-1.
     */
    private int currentIndex = 0;
    /**
     * The record click uses null here to choose between starting and stopping a recording; every
     * stop path sets it back to null.
     */
    private AudioRecord audioRecord = null;
    private AudioTrack track = null;
    /**
     * Capture format is 44100 Hz, mono, 16-bit PCM. Playback reuses frequence and audioEncoding
     * with mono output, so stored PCM replays at the speed it was recorded.
     */
    private int frequence = 44100;
    private int channelConfig = AudioFormat.CHANNEL_IN_MONO;
    private int audioEncoding = AudioFormat.ENCODING_PCM_16BIT;
    /**
     * Keeps the capture loop running; clearing it ends the worker, which then saves the recording.
     */
    private boolean isRecording = false;
    /**
     * Keeps the playback loop running; clearing it stops feeding the AudioTrack.
     */
    private boolean isPlaying = false;
    private PhotobookDetailInfo photobookDetailInfo;
    /**
     * Recording limit in seconds. countTimer ends a recording after MAX_S * 1000 = 12000 ms, and
     * the ring shows progress * 100 / MAX_S, so tick 6 shows 50.
     */
    private static final int MAX_S = 12;
    /**
     * Pauses the shared type-1 narration at the next page's offset. seekToNext cancels and
     * replaces it on every page change.
     */
    private Timer mediaTimer = new Timer();
    private MediaPlayer mediaPlayer;
    /**
     * Ends a recording after MAX_S, or a playback after the recording's length. It stays null
     * until the first recording or playback.
     */
    private Timer countTimer = null;
    /**
     * Path of the single narration MP3 used by type-1 books, taken from the fetch result.
     */
    public static String contentMp3;
    @Override
    public void initView() {
        super.initView();
        playSeconds.setVisibility(View.GONE);
        // initData and showCurrentIndex read photobookDetailInfo, so it must be parsed here before
        // they run.
        photobookDetailInfo = JSON.parseObject(getIntent().getStringExtra("info"),PhotobookDetailInfo.class);

    }

    @Override
    public void initData() {
        super.initData();
        // The request action depends on the painting type: type 2 sends "1051" and any other type
        // sends "1018".
        final String action = photobookDetailInfo.getPaintingType() == 2 ? "1051" : "1018";
        photoBookService.getPotobookPlayContent(action, PhotoBookPlayActivity.this, photobookDetailInfo.getPaintingId(), new ServiceCallBack<PhotoBookPlayInfo.ResultOrderInfoList>() {
            @Override
            public void success(Model<PhotoBookPlayInfo.ResultOrderInfoList> result) {
                photoBookPlayInfoList = result.getData().getResultOrderInfoList();
                contentMp3 = result.getData().getContentMp3();
                if (photoBookPlayInfoList != null) {
                    // Concatenation runs left to right, so the addition happens first: with index
                    // 0 of 8 pages this gives "1 / 8".
                    index.setText(currentIndex + 1 + " / " + photoBookPlayInfoList.size());
                }
                if (photoBookPlayInfoList != null && !photoBookPlayInfoList.isEmpty()) {
                    // On a first load mediaPlayer is still null, so for type 1 this only fills the
                    // text and image. For other types seekToNext builds its own player, which the
                    // block below then releases.
                    showCurrentIndex();
                    //初始化MediaPlayer所有封面的MP3
                    if (mediaPlayer != null) {
                        mediaPlayer.reset();
                        mediaPlayer.release();
                    }
                    mediaPlayer = new MediaPlayer();
                    mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                    if (photobookDetailInfo.getPaintingType() == 1) {
                        // Downloads the shared narration and caches it under its path with every
                        // "/" turned into ".", so "a/b.mp3" is cached as "a.b.mp3".
                        AliOSSImageUtils.downloadMp3AndCache(contentMp3, contentMp3.replaceAll("/", "."), new AliOSSImageUtils.DownloadCallback() {
                            @Override
                            public void success(final File file) {
                                // The player and the views are only touched on the main thread,
                                // hence runOnUiThread inside the download callback.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            mediaPlayer.setDataSource(file.getAbsolutePath());
                                            mediaPlayer.prepare();
                                            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                                                @Override
                                                public void onPrepared(MediaPlayer mp) {
                                                    mediaPlayer.start();
                                                    seekToNext();
                                                }
                                            });
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                            // A failed load releases and nulls the player, so the
                                            // null checks in seekToNext, the click handlers and
                                            // resumeInit skip narration from then on.
                                            mediaPlayer.release();
                                            mediaPlayer = null;
                                        }
                                    }
                                });

                            }

                            @Override
                            public void error(final String message) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(PhotoBookPlayActivity.this, message, Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }
                        });
                    } else {
                        try {
                            // Non-type-1 books start with the first page's own MP3, resolved to a
                            // full URL by AliOSSImageUtils.getOSSUrl.
                            mediaPlayer.setDataSource(PhotoBookPlayActivity.this, Uri.parse(AliOSSImageUtils.getOSSUrl(photoBookPlayInfoList.get(0).getImageMp3Url())));
                            mediaPlayer.prepare();
                            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                                @Override
                                public void onPrepared(MediaPlayer mp) {
                                    mediaPlayer.start();
                                    seekToNext();
                                }
                            });
                        } catch (IOException e) {
                            e.printStackTrace();
                            Toast.makeText(PhotoBookPlayActivity.this, "初始化绘本MP3播放失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    // A null or empty page list cannot be shown, so the screen offers only a
                    // button that closes it.
                    new AlertDialog.Builder(PhotoBookPlayActivity.this)
                            .setTitle("提示")
                            .setMessage("未获取到绘本的内容或语音，将关闭页面")
                            .setNegativeButton("关闭", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    finish();
                                }
                            })
                            .show();
                }

            }

            @Override
            public void error(Model result) {
                // A failed fetch also ends in a dialog whose only button closes the screen.
                new AlertDialog.Builder(PhotoBookPlayActivity.this)
                        .setTitle("提示")
                        .setMessage("获取绘本内容错误，将关闭页面")
                        .setNegativeButton("关闭", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        })
                        .show();
            }
        });

    }

    @Override
    public void initListener() {
        super.initListener();
        activity_photo_book_pay_back.setOnClickListener(new View.OnClickListener() {//退出绘本显示
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        pre.setOnClickListener(new View.OnClickListener() {//上一个内容
            @Override
            public void onClick(View v) {
                // Going back is only possible above the first page.
                if (currentIndex > 0) {
                    if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                        mediaPlayer.pause();
                    }
                    // Clearing the flags ends any capture or playback loop. A recording in
                    // progress still saves into the page where it began, because its worker holds
                    // recordIndex.
                    isRecording = false;
                    audioRecord = null;
                    isPlaying = false;
                    timer.cancel();
                    if (countTimer != null) {
                        countTimer.cancel();
                    }
                    currentIndex--;
                    showCurrentIndex();
                    // A page without a recording of at least one whole second shows the unplayable
                    // icon; otherwise it shows the blue play button.
                    if (photoBookPlayInfoList.get(currentIndex).getSeconds() <= 0) {
                        playVoice.setImageResource(R.mipmap.icon_book_unplay);
                    } else {
                        playVoice.setImageResource(R.mipmap.blue_button);
                    }
                    playVoice.setProgress(0);
                    record.setProgress(0);
                    index.setText(currentIndex + 1 + " / " + photoBookPlayInfoList.size());
                    // pre is hidden on the first page, and next is always shown after moving back.
                    if (currentIndex == 0) {
                        pre.setVisibility(View.GONE);
                    }
                    next.setVisibility(View.VISIBLE);
                }
            }
        });
        next.setOnClickListener(new View.OnClickListener() {//下一个内容
            @Override
            public void onClick(View v) {
                // On the last page, next opens PhotoBookPlayEndActivity with the book detail as
                // JSON under "info", without finishing this screen.
                if (currentIndex >= photoBookPlayInfoList.size() - 1) {//已经是最后一个
                    Intent intent = new Intent(PhotoBookPlayActivity.this, PhotoBookPlayEndActivity.class);
                    intent.putExtra("info", JSON.toJSONString(photobookDetailInfo));
                    startActivity(intent);
                } else {
                    if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                        mediaPlayer.pause();
                    }
                    isRecording = false;
                    audioRecord = null;
                    isPlaying = false;
                    timer.cancel();
                    if (countTimer != null) {
                        countTimer.cancel();
                    }
                    currentIndex++;
                    showCurrentIndex();
                    if (photoBookPlayInfoList.get(currentIndex).getSeconds() <= 0) {
                        playVoice.setImageResource(R.mipmap.icon_book_unplay);
                    } else {
                        playVoice.setImageResource(R.mipmap.blue_button);
                    }
                    playVoice.setProgress(0);
                    record.setProgress(0);
                    index.setText(currentIndex + 1 + " / " + photoBookPlayInfoList.size());
                    // After moving forward the index is at least 1, so pre is always shown.
                    pre.setVisibility(View.VISIBLE);
                }
            }
        });
        play.setOnClickListener(new View.OnClickListener() {//绘本mp3播放
            @Override
            public void onClick(View v) {
                // Toggles narration: a click pauses it if it is playing; otherwise
                // showCurrentIndex plays it from the page start again (type 1 re-seeks, other
                // types reload the page MP3).
                if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                } else {
                    showCurrentIndex();
                }
            }
        });
        record.setOnClickListener(new View.OnClickListener() {//开始录音
            @Override
            public void onClick(View v) {
                // Three cases: refuse while a playback is running, start when no recorder exists,
                // otherwise stop the current recording.
                if (isPlaying) {
                    Toast.makeText(PhotoBookPlayActivity.this, "正在播放录音，请先停止录音播放", Toast.LENGTH_SHORT).show();
                } else if (audioRecord == null) {//开始录音
                    if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                        mediaPlayer.pause();
                    }
                    Toast.makeText(PhotoBookPlayActivity.this, "正在录音中...", Toast.LENGTH_SHORT).show();
                    // The start time and page are captured at the click, so the length is measured
                    // from here and the data goes to the page where recording began.
                    final long now = System.currentTimeMillis();
                    final int recordIndex = currentIndex;
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // The buffer is the platform's minimum for this format; each read
                            // returns at most bufferSize bytes.
                            int bufferSize = AudioRecord.getMinBufferSize(frequence, channelConfig, audioEncoding);
                            AudioRecord recorder = new AudioRecord(MediaRecorder.AudioSource.MIC, frequence, channelConfig, audioEncoding, bufferSize);
                            // Publishing the recorder makes a second click take the stop branch.
                            audioRecord = recorder;
                            recorder.startRecording();
                            isRecording = true;
                            byte[] buffer = new byte[bufferSize];//buffer字节定义
                            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                            // Ticks every 1000 ms, starting after the first 1000 ms.
                            timer = new Timer();
                            timer.schedule(new TimerTask() {
                                private int progress = 0;

                                @Override
                                public void run() {
                                    progress++;
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Integer percent of MAX_S: tick 3 gives 3 * 100 / 12
                                            // = 25, and tick 12 gives 100.
                                            record.setProgress(progress * 100 / MAX_S);
                                        }
                                    });
                                }
                            }, 1000, 1000);
                            // The encoder uses the capture rate as both input and output rate.
                            // mp3buffer holds 44100 * 2 * 1 * 5 = 441000 bytes.
                            SimpleLame.init(frequence, 2, frequence, 32);
                            byte[] mp3buffer = new byte[frequence * 2 * 1 * 5];
                            ByteArrayOutputStream mp3ArrayOutputStream = new ByteArrayOutputStream();
                            // Loops until isRecording is cleared by a stop click, a page change or
                            // countTimer. Each chunk is kept as raw PCM and is also passed as both
                            // encoder inputs, and the encoded bytes are appended.
                            while (isRecording) {
                                int bytesRead = recorder.read(buffer, 0, bufferSize);
                                byteArrayOutputStream.write(buffer, 0, bytesRead);
                                int count = SimpleLame.encode(buffer, buffer, bytesRead, mp3buffer);
                                mp3ArrayOutputStream.write(mp3buffer, 0, count);
                            }
                            recorder.stop();
                            recorder.release();
                            // Both forms are stored on the page where recording began: raw PCM for
                            // playback here and an MP3 copy. The elapsed milliseconds are cast to
                            // int and then divided as integers, so 7400 ms becomes 7 s.
                            photoBookPlayInfoList.get(recordIndex).setMp3Data(mp3ArrayOutputStream.toByteArray());
                            photoBookPlayInfoList.get(recordIndex).setRecordData(byteArrayOutputStream.toByteArray());
                            photoBookPlayInfoList.get(recordIndex).setSeconds((int) (System.currentTimeMillis() - now) / 1000);
                            // The encoder is closed only after its output has been copied out.
                            SimpleLame.close();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The label uses currentIndex, the page on screen now, which
                                    // can differ from recordIndex.
                                    playSeconds.setText(photoBookPlayInfoList.get(currentIndex).getSeconds() + "s");
                                }
                            });
                            // Stops the progress ticks once capture has ended.
                            timer.cancel();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    record.setProgress(0);
                                    if (photoBookPlayInfoList.get(currentIndex).getSeconds() <= 0) {
                                        playVoice.setImageResource(R.mipmap.icon_book_unplay);
                                    } else {
                                        playVoice.setImageResource(R.mipmap.blue_button);
                                    }
                                }
                            });
                            try {
                                byteArrayOutputStream.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }).start();
                    // Ends the recording after 12000 ms by clearing the flags, but only if it is
                    // still running; the worker then saves as usual.
                    countTimer = new Timer();
                    countTimer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            if (isRecording) {//还在录音中
                                isRecording = false;
                                audioRecord = null;
                            }
                        }
                    }, MAX_S * 1000);
                } else {//停止录音
                    // Clearing isRecording lets the worker leave its loop and save the data.
                    isRecording = false;
                    audioRecord = null;
                    timer.cancel();
                    countTimer.cancel();
                    Toast.makeText(PhotoBookPlayActivity.this, "录音已完成...", Toast.LENGTH_SHORT).show();
                }
            }
        });
        playVoice.setOnClickListener(new View.OnClickListener() {//播放录音
            @Override
            public void onClick(View v) {
                // Refuse while recording; with no recording or while already playing, a click only
                // stops a running playback; otherwise a new playback starts.
                if (isRecording) {
                    Toast.makeText(PhotoBookPlayActivity.this, "正在录音，请先停止录音", Toast.LENGTH_SHORT).show();
                } else if (photoBookPlayInfoList.get(currentIndex).getRecordData() == null || isPlaying) {
                    if (isPlaying) {
                        isPlaying = false;
                        track.release();
                        timer.cancel();
                        countTimer.cancel();
                        playSeconds.setText(photoBookPlayInfoList.get(currentIndex).getSeconds() + "s");
                        playVoice.setProgress(0);
                    }
                } else {//播放录音
                    if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                        mediaPlayer.pause();
                    }
                    isPlaying = true;
                    // Streaming mono output at the capture rate and encoding, sized to the
                    // platform minimum.
                    final int bufferSize = AudioTrack.getMinBufferSize(frequence, AudioFormat.CHANNEL_OUT_MONO, audioEncoding);
                    track = new AudioTrack(AudioManager.STREAM_MUSIC, frequence, AudioFormat.CHANNEL_OUT_MONO, audioEncoding, bufferSize, AudioTrack.MODE_STREAM);
                    track.play();
                    // A recording shorter than one second is stored as 0 seconds, so the track is
                    // released at once without playing.
                    if (photoBookPlayInfoList.get(currentIndex).getSeconds() > 0) {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {

                                // A fresh tick timer, for the same reason as the recording one.
                                timer = new Timer();
                                timer.schedule(new TimerTask() {
                                    private int progress = 0;

                                    @Override
                                    public void run() {
                                        progress++;
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                // Percent of the recorded length: tick 2 of a 5 s
                                                // recording gives 40 and the label "2s".
                                                playVoice.setProgress(progress * 100 / (photoBookPlayInfoList.get(currentIndex).getSeconds()));
                                                playSeconds.setText(progress + "s");
                                            }
                                        });
                                    }
                                }, 1000, 1000);
                                countTimer = new Timer();
                                // Ends playback after seconds * 1000 ms, so 5000 ms for a 5 s
                                // recording, and restores the label to the full length.
                                countTimer.schedule(new TimerTask() {//录音时长结束后停止播放
                                    @Override
                                    public void run() {
                                        timer.cancel();
                                        if (isPlaying) {
                                            isPlaying = false;
                                            track.release();
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    playSeconds.setText(photoBookPlayInfoList.get(currentIndex).getSeconds() + "s");
                                                    playVoice.setProgress(0);
                                                }
                                            });
                                        }
                                    }
                                }, photoBookPlayInfoList.get(currentIndex).getSeconds() * 1000);
                                // Feeds the stored PCM to the track in bufferSize chunks until it
                                // is used up or isPlaying is cleared.
                                byte[] buffer = new byte[bufferSize];
                                ByteArrayInputStream dis = new ByteArrayInputStream(photoBookPlayInfoList.get(currentIndex).getRecordData());
                                while (isPlaying && dis.available() > 0) {
                                    int bytesRead = dis.read(buffer, 0, buffer.length);
                                    track.write(buffer, 0, bytesRead);
                                }
                                // Kept in a catch-all because the track may already have been
                                // released by a stop click or countTimer, and stop then throws.
                                try {
                                    track.stop();
                                    track.release();
                                    dis.close();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }).start();
                    } else {
                        isPlaying = false;
                        track.stop();
                        track.release();
                    }


                }

            }
        });
    }

    /**
     * Fills the title, sentence and image for currentIndex, hides the Chinese line, then starts
     * this page's narration through seekToNext. The page list must be non-empty.
     */
    private void showCurrentIndex() {
        title.setText(photobookDetailInfo.getPaintingName());
        name.setText(photoBookPlayInfoList.get(currentIndex).getSentenceName());
        cname.setVisibility(View.GONE);
        ImageLoader.getInstance().displayImage(AliOSSImageUtils.getOSSUrl(photoBookPlayInfoList.get(currentIndex).getContentImage()), image);
        seekToNext();
    }

    /**
     * Type 1 seeks the shared player to pageTurn seconds * 1000 and plays it until the next page's
     * offset. With pageTurn 3.5 and 8.0 it seeks to 3500 ms and pauses after 4500 ms. On the last
     * page, or when the gap is not positive, no pause is scheduled and narration runs on.
     */
    private void seekToNext() {
        if (photobookDetailInfo.getPaintingType() == 1) {
            if (mediaPlayer != null) {
                // A cancelled Timer cannot schedule again, and cancelling here also stops the
                // previous page's pending pause from hitting this page.
                mediaTimer.cancel();
                mediaTimer = new Timer();
                mediaPlayer.seekTo((int) (photoBookPlayInfoList.get(currentIndex).getPageTurn() * 1000));
                mediaPlayer.start();
                if (currentIndex != photoBookPlayInfoList.size() - 1 && (photoBookPlayInfoList.get(currentIndex + 1).getPageTurn() - photoBookPlayInfoList.get(currentIndex).getPageTurn()) * 1000 > 0) {
                    mediaTimer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            mediaPlayer.pause();
                        }
                    }, (long) ((photoBookPlayInfoList.get(currentIndex + 1).getPageTurn() - photoBookPlayInfoList.get(currentIndex).getPageTurn()) * 1000));
                }
            }
        } else {
            // Other types replace the player with a new one for this page's own MP3, started from
            // its prepared listener.
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            if (mediaPlayer != null) {
                mediaPlayer.reset();
                mediaPlayer.release();
            }
            mediaPlayer = new MediaPlayer();
            try {
                mediaPlayer.setDataSource(this, Uri.parse(AliOSSImageUtils.getOSSUrl(photoBookPlayInfoList.get(currentIndex).getImageMp3Url())));
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        mediaPlayer.start();
                    }
                });
                mediaPlayer.prepare();
            } catch (IOException e) {
                e.printStackTrace();
                Toast.makeText(this, "初始化绘本MP3失败", Toast.LENGTH_SHORT).show();
            }
        }

    }

    /**
     * Cancels all three timers and releases the narration player when the screen is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
        }
        if (countTimer != null) {
            countTimer.cancel();
        }
        if (mediaTimer != null) {
            mediaTimer.cancel();
        }
        if (mediaPlayer != null) {
            mediaPlayer.reset();
            mediaPlayer.release();
        }
    }

    /**
     * Pauses narration and stops the progress and page-pause timers; countTimer is left running.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (mediaPlayer != null) {
            mediaPlayer.pause();
        }
        if (timer != null) {
            timer.cancel();
        }
        if (mediaTimer != null) {
            mediaTimer.cancel();
        }
    }

    /**
     * Shows the current page again and restarts its narration, but only once a player exists.
     */
    @Override
    public void resumeInit() {
        if (mediaPlayer != null) {
            showCurrentIndex();
        }
    }

}
