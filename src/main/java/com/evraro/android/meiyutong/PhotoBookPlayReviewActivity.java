/*
 * Plays a photo book back page by page, showing each page image while either the child's recorded
 * PCM audio or the book's own MP3 narration plays, and then uploads the recordings and opens a
 * share dialog. Pages come from the static list PhotoBookPlayActivity.photoBookPlayInfoList. The
 * playback path (showCurrent, playBaseAudio, playPCM) and the upload path (uploadRecord) both walk
 * that list, using separate cursors, currentIndex and currentUploadIndex. Playback advances
 * through completion listeners or Timer tasks that increment currentIndex and call showCurrent
 * again. initView must parse the info extra before initData starts playback, because playBaseAudio
 * and doShare both read photobookDetailInfo.
 */
package com.evraro.android.meiyutong;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.evraro.android.meiyutong.base.BaseApplication;
import com.evraro.android.meiyutong.base.MBaseActivity;
import com.evraro.android.meiyutong.model.PhotoBookPlayInfo;
import com.evraro.android.meiyutong.model.PhotobookDetailInfo;
import com.evraro.android.meiyutong.service.PhotoBookService;
import com.evraro.android.meiyutong.service.ServiceCallBack;
import com.evraro.android.meiyutong.utils.AliOSSImageUtils;
import com.evraro.android.meiyutong.view.ShareDialog;
import com.msg.android.lib.core.annotation.template.model.Model;
import com.msg.android.lib.core.annotation.ui.ContextUI;
import com.msg.android.lib.core.annotation.ui.UISet;
import com.msg.android.lib.core.ioc.template.annotation.Autowired;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

@ContextUI(contextLayout = R.layout.activity_photo_book_play_review)
public class PhotoBookPlayReviewActivity extends MBaseActivity {
    /**
     * Player for pages without a recording. It is reset, released and replaced on each such page,
     * and paused and resumed across onPause and onResume.
     */
    private MediaPlayer mediaPlayer;
    @UISet
    private ImageView image;
    @UISet
    private View activity_photo_book_pay_back;
    @UISet
    private View quit;
    @UISet
    private View share;
    /**
     * Playback cursor into photoBookPlayInfoList. A value equal to
     * size() means every page has been played.
     */
    private int currentIndex = 0;
    /**
     * AudioTrack of the current recorded page. Background threads assign it, and a page's timer
     * clears it only if it still refers to the track that timer owns.
     */
    private AudioTrack track = null;
    /**
     * Sample rate in Hz, used both for the minimum buffer size and for the AudioTrack, so
     * recordData is played as PCM at this rate with audioEncoding samples.
     */
    private int frequence = 44100;
    private int channelConfig = AudioFormat.CHANNEL_IN_MONO;
    private int audioEncoding = AudioFormat.ENCODING_PCM_16BIT;
    /**
     * Set to true when a recording starts; the write loop in playPCM keeps feeding data only while
     * it is true.
     */
    private boolean isPlaying = false;
    /**
     * Timer that moves on to the next page after a fixed delay; onDestroy cancels it.
     */
    private Timer pageTimer;
    /**
     * Records that onPause paused mediaPlayer, so onResume restarts only playback it stopped
     * itself, not a player that had already finished or never started.
     */
    private boolean pausedOnPause = false;
    @Autowired
    private PhotoBookService photoBookService;
    private PhotobookDetailInfo photobookDetailInfo;
    private ShareDialog shareDialog;

    @Override
    public void initView() {
        super.initView();
        // The detail arrives as JSON in the info extra. Parsing it here, before initData, means
        // photobookDetailInfo is set by the time the first page plays.
        photobookDetailInfo = JSON.parseObject(getIntent().getStringExtra("info"), PhotobookDetailInfo.class);
    }

    @Override
    public void initData() {
        super.initData();
        // Starts at currentIndex 0; each page then triggers the next one.
        showCurrent();
    }

    @Override
    public void resumeInit() {

    }

    @Override
    public void initListener() {
        super.initListener();
        // The back and quit views both just finish the activity, and onDestroy then stops the
        // audio and the timer.
        activity_photo_book_pay_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        quit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Upload uses its own cursor, so sharing restarts from page 0 and drops keys left
                // from an earlier attempt.
                currentUploadIndex = 0;
                keys.clear();
                startProgress();
                uploadRecord();
            }
        });
    }

    /**
     * Upload cursor, kept separate from currentIndex so that sharing does not move playback.
     */
    private int currentUploadIndex = 0;
    /**
     * Maps each file name returned by the upload callback to the paintingContentId of its page;
     * the whole map is sent to savePhotobookVoice.
     */
    private Map<String, String> keys = new HashMap<String, String>();

    /**
     * Advances one page per call, recursing after each page. Once currentUploadIndex is past the last
     * page, it saves the collected keys (if any) and shares. With no keys, it shares straight
     * away.
     */
    private void uploadRecord() {
        // Past the last page. With 3 pages, for example, the recursion stops when
        // currentUploadIndex reaches 3.
        if (currentUploadIndex == PhotoBookPlayActivity.photoBookPlayInfoList.size()) {
            stopProgress();
            if (!keys.isEmpty()) {
                // The content id passed here belongs to the last page (currentUploadIndex - 1),
                // while the per-page ids travel in keys. Sharing opens only after the save
                // succeeds.
                photoBookService.savePhotobookVoice(this, photobookDetailInfo.getPaintingId(),
                        PhotoBookPlayActivity.photoBookPlayInfoList.get(currentUploadIndex - 1).getPaintingContentId(),
                        keys, new ServiceCallBack() {
                            @Override
                            public void success(Model result) {
                                doShare();
                            }

                            @Override
                            public void error(Model result) {
                                stopProgress();
                                Toast.makeText(PhotoBookPlayReviewActivity.this, result.getErrorMessage(), Toast.LENGTH_SHORT).show();
                            }
                        });
            } else {
                doShare();
            }
        } else {
            PhotoBookPlayInfo photoBookPlayInfo = PhotoBookPlayActivity.photoBookPlayInfoList.get(currentUploadIndex);
            // Only pages with a non-empty recording are uploaded; the else branch skips the other
            // pages synchronously.
            if (photoBookPlayInfo.getRecordData() != null && photoBookPlayInfo.getRecordData().length > 0) {
                AliOSSImageUtils.uploadFile(PhotoBookPlayActivity.photoBookPlayInfoList.get(currentUploadIndex).getMp3Data(), "mp3", new AliOSSImageUtils.UploadFileCallback() {
                    @Override
                    public void success(int index, String fileName) {
                        // currentUploadIndex still points at the uploaded page here, because it is only
                        // advanced afterwards on the UI thread.
                        keys.put(fileName, PhotoBookPlayActivity.photoBookPlayInfoList.get(currentUploadIndex).getPaintingContentId());
                        // Advancing and recursing on the UI thread keeps uploads strictly one at a
                        // time: the next upload starts only from this one's callback.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                currentUploadIndex++;
                                uploadRecord();
                            }
                        });
                    }

                    @Override
                    public void error(int index) {
                        // A failed upload ends the chain with no save and no share. keys keeps
                        // what was collected until the next share click clears it.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                stopProgress();
                                Toast.makeText(PhotoBookPlayReviewActivity.this, "上传录音失败", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }

                    @Override
                    public void onProgress(int index, long currentSize, long totalSize) {

                    }
                });
            } else {
                // A page without a recording recurses directly, so a run of such pages is handled
                // in a single call chain.
                currentUploadIndex++;
                uploadRecord();
            }
        }
    }

    /**
     * Each step of the playback loop passes through here. Recorded pages go to playPCM and the
     * rest to playBaseAudio, and both paths finish by incrementing currentIndex and calling back
     * here. At currentIndex == size() the method only shows a toast, and playback stops.
     */
    private void showCurrent() {
        if (currentIndex == PhotoBookPlayActivity.photoBookPlayInfoList.size()) {
            Toast.makeText(PhotoBookPlayReviewActivity.this, "已播放完毕", Toast.LENGTH_SHORT).show();
        } else {
            ImageLoader.getInstance().displayImage(AliOSSImageUtils.getOSSUrl(PhotoBookPlayActivity.photoBookPlayInfoList.get(currentIndex).getContentImage()), image);
            final PhotoBookPlayInfo photoBookPlayInfo = PhotoBookPlayActivity.photoBookPlayInfoList.get(currentIndex);
            if (photoBookPlayInfo.getRecordData() != null && photoBookPlayInfo.getRecordData().length > 0) {
                playPCM(photoBookPlayInfo);
            } else {
                playBaseAudio(photoBookPlayInfo);
            }
        }
    }

    /**
     * When getPaintingType() is not 1, every page has its own MP3 and the next page follows on
     * completion. When it is 1, all pages share PhotoBookPlayActivity.contentMp3, and each page is
     * a time slice starting at its getPageTurn() seconds.
     */
    private void playBaseAudio(final PhotoBookPlayInfo photoBookPlayInfo) {
        //播放没有录音的情况
        if (photobookDetailInfo.getPaintingType() != 1) {
            // The previous page's player is reset and released before a new one is created, so
            // only one MediaPlayer is held at a time.
            if (mediaPlayer != null) {
                mediaPlayer.reset();
                mediaPlayer.release();
            }
            mediaPlayer = new MediaPlayer();
            try {
                // The remote file URL is passed through BaseApplication's proxy, and the player
                // streams from the proxied URL.
                mediaPlayer.setDataSource(this, Uri.parse(BaseApplication.getProxy(getApplication()).getProxyUrl(AliOSSImageUtils.getOSSUrl(photoBookPlayInfo.getImageMp3Url()))));
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        mediaPlayer.start();
                    }
                });
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        currentIndex++;
                        showCurrent();
                    }
                });
                mediaPlayer.prepare();
            } catch (IOException e) {
                e.printStackTrace();
                // If the source cannot be opened, a toast is shown and playback moves on to the
                // next page instead of stopping.
                Toast.makeText(PhotoBookPlayReviewActivity.this, "初始化MP3失败,将播放下一页面", Toast.LENGTH_SHORT).show();
                currentIndex++;
                showCurrent();
            }
        } else {
            if (mediaPlayer != null) {
                mediaPlayer.reset();
                mediaPlayer.release();
            }
            mediaPlayer = new MediaPlayer();
            try {
                mediaPlayer.setDataSource(this, Uri.parse(BaseApplication.getProxy(getApplication()).getProxyUrl(AliOSSImageUtils.getOSSUrl(PhotoBookPlayActivity.contentMp3))));
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        // Seeks to this page's start within the shared MP3. getPageTurn() is in
                        // seconds, so 12.5 becomes 12500 ms.
                        mediaPlayer.seekTo((int) (photoBookPlayInfo.getPageTurn() * 1000));
                        mediaPlayer.start();
                        // The last page has no next turn point, so no timer is scheduled for it.
                        if (currentIndex != PhotoBookPlayActivity.photoBookPlayInfoList.size() - 1) {
                            pageTimer = new Timer();
                            // Pauses at the next page's turn point. The delay is the gap between
                            // the two turn times, so turns at 12.5 s and 20 s give 7500 ms. The
                            // pause and the increment run on the timer thread; only showCurrent is
                            // posted to the UI thread.
                            pageTimer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    mediaPlayer.pause();
                                    currentIndex++;
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            showCurrent();
                                        }
                                    });
                                }
                            }, (long) ((PhotoBookPlayActivity.photoBookPlayInfoList.get(currentIndex + 1).getPageTurn() - photoBookPlayInfo.getPageTurn()) * 1000));
                        }
                    }
                });
                mediaPlayer.prepare();
            } catch (IOException e) {
                e.printStackTrace();
                Toast.makeText(PhotoBookPlayReviewActivity.this, "初始化MP3失败,将播放下一页面", Toast.LENGTH_SHORT).show();
                currentIndex++;
                showCurrent();
            }
        }
    }

    /**
     * 播放用户录音
     * @param photoBookPlayInfo
     */
    private void playPCM(final PhotoBookPlayInfo photoBookPlayInfo) {
        // The AudioTrack is created off the UI thread, and a second thread feeds it. Page length
        // comes from a getSeconds() timer, not from the end of the data: when the timer fires it
        // stops and releases this page's track and advances. A short recording is therefore
        // followed by silence, and a long one is cut off.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The minimum buffer for 44100 Hz, mono, 16-bit serves both as the track buffer
                // and as the write chunk size.
                final int bufferSize = AudioTrack.getMinBufferSize(frequence, AudioFormat.CHANNEL_OUT_MONO, audioEncoding);
                track = new AudioTrack(AudioManager.STREAM_MUSIC, frequence,
                        AudioFormat.CHANNEL_OUT_MONO, audioEncoding, bufferSize,
                        AudioTrack.MODE_STREAM);
                track.play();
                isPlaying = true;
                // Captured per page so that the timer and the write loop act on this page's track
                // even after the shared track field points to a newer one.
                final AudioTrack pageTrack = track;
                //一直在读取
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        pageTimer = new Timer();
                        pageTimer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                // Locking on pageTrack makes stop and release exclusive with the
                                // write loop, which checks the state under the same lock before
                                // each write, so no write reaches a released track.
                                synchronized (pageTrack) {
                                    pageTrack.stop();
                                    pageTrack.release();
                                }
                                // Clears the shared field only if no later page has replaced it,
                                // so onDestroy won't stop a track that was already released.
                                if (track == pageTrack) {
                                    track = null;
                                }
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        currentIndex++;
                                        showCurrent();
                                    }
                                });
                            }
                        }, photoBookPlayInfo.getSeconds() * 1000);
                        byte[] buffer = new byte[bufferSize];
                        ByteArrayInputStream dis = new ByteArrayInputStream(photoBookPlayInfo.getRecordData());
                        int bytesRead = 0;
                        // Writes chunk by chunk until the recording is exhausted. The last read
                        // may be shorter than bufferSize, so only bytesRead bytes are written.
                        while (isPlaying && dis.available() > 0) {
                            bytesRead = dis.read(buffer, 0, bufferSize);
                            synchronized (pageTrack) {
                                if (pageTrack.getState() != AudioTrack.STATE_INITIALIZED) {
                                    break;
                                }
                                pageTrack.write(buffer, 0, bytesRead);
                            }
                        }
                        // Stops the track when the data runs out before the timer, unless the
                        // timer has already released it. The timer alone still decides when the
                        // next page starts.
                        synchronized (pageTrack) {
                            if (pageTrack.getState() == AudioTrack.STATE_INITIALIZED) {
                                pageTrack.stop();
                            }
                        }
                        try {
                            dis.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }).start();
            }
        }
        ).start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The timer is cancelled first so that no pending task advances the page after teardown;
        // then the media player and any live track are freed.
        if (pageTimer != null) {
            pageTimer.cancel();
        }
        if (mediaPlayer != null) {
            mediaPlayer.reset();
            mediaPlayer.release();
        }
        if (track != null) {
            track.stop();
            track.release();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only the MediaPlayer is paused here; AudioTrack playback and pageTimer are left as they
        // are.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            pausedOnPause = true;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mediaPlayer != null && pausedOnPause) {
            pausedOnPause = false;
            mediaPlayer.start();
        }
    }

    /**
     * Builds the share dialog from photobookDetailInfo and the logged-in parent and student ids.
     * Type 2 selects the multi-page share page, and uploadTime carries today's date as yyyy-MM-dd.
     * The dialog is created once, reused, and shown only if it is not already visible.
     */
    private void doShare() {
        if (shareDialog == null) {
            shareDialog = new ShareDialog(PhotoBookPlayReviewActivity.this);
        }
        shareDialog.setTitle("晨光英语的" + photobookDetailInfo.getStudentName() + "分享绘本给你");
        shareDialog.setContent(photobookDetailInfo.getPaintingName());
        shareDialog.setImageUrl(AliOSSImageUtils.getOSSUrl(photobookDetailInfo.getPaintingImage()));
        String url = "http://www.share-site.example/SHARE/painting_share.html";
        if (photobookDetailInfo.getPaintingType() == 2) {
            url = "http://www.share-site.example/SHARE/painting_more_share.html";
        }
        shareDialog.setUrl(url + "?parentId=" + BaseApplication.loginResponse.getParentId() + "&studentId=" + BaseApplication.loginResponse.getStudentId() +
                "&paintingId=" + photobookDetailInfo.getPaintingId() + "&uploadTime=" + DateFormat.format("yyyy-MM-dd", Calendar.getInstance().getTimeInMillis()));
        if (!shareDialog.isShowing()) {
            shareDialog.show();
        }
    }
}
