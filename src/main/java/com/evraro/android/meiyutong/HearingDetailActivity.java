/*
 * Shows one listening item from a list passed in the intent, plays its audio, and lets the user
 * step through the list, seek, collect and share the item. initData parses the list and the
 * starting index, then playCurrentIndex fetches the item's details, fills the views and builds a
 * fresh MediaPlayer that a background thread prepares from a proxied address. Once preparation
 * finishes, a Timer pushes the playback position into the seek bar and the elapsed-time text every
 * 100 ms. The player, the timer and the destroyed flag are shared by the UI thread, the loader
 * thread and the timer. The loader checks the flag, and whether its player is still the current
 * one, before it touches views or the timer.
 */
package com.evraro.android.meiyutong;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.support.v7.widget.AppCompatSeekBar;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.evraro.android.meiyutong.base.BaseApplication;
import com.evraro.android.meiyutong.base.MBaseActivity;
import com.evraro.android.meiyutong.model.ListeningDefailInfo;
import com.evraro.android.meiyutong.model.ListeningShareUserInfo;
import com.evraro.android.meiyutong.service.ListeningService;
import com.evraro.android.meiyutong.service.ServiceCallBack;
import com.evraro.android.meiyutong.service.UserOperationService;
import com.evraro.android.meiyutong.utils.AliOSSImageUtils;
import com.evraro.android.meiyutong.utils.Utils;
import com.evraro.android.meiyutong.view.ShareDialog;
import com.msg.android.lib.core.annotation.template.model.Model;
import com.msg.android.lib.core.annotation.ui.ContextUI;
import com.msg.android.lib.core.annotation.ui.UISet;
import com.msg.android.lib.core.ioc.template.annotation.Autowired;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.Calendar;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 听力详情页
 */
@ContextUI(contextLayout = R.layout.activity_hearing_detail)
public class HearingDetailActivity extends MBaseActivity {

    @UISet
    private ImageView pre;
    @UISet
    private ImageView play;
    @UISet
    private ImageView next;
    @UISet
    private ImageView collection;
    @UISet
    private ImageView image;
    @UISet
    private TextView name;
    @UISet
    private View share;
    /**
     * Shows the total duration as minutes and seconds taken from the item's listening length;
     * seconds are not zero-padded, so 125 shows as 2:5.
     */
    @UISet
    private TextView length;
    /**
     * Works in milliseconds: its max is set to the player's duration and its progress to the
     * current playback position.
     */
    @UISet
    private AppCompatSeekBar seek;
    /**
     * Elapsed time in the same minutes:seconds form, written by the progress timer.
     */
    @UISet
    private TextView now;

    /**
     * Starts as an unprepared player so that onPause, onDestroy and the play button have an object
     * before the first load. playCurrentIndex replaces it for each track, and volatile makes the
     * replacement visible to the loader thread and the timer.
     */
    private volatile MediaPlayer mediaPlayer = new MediaPlayer();
    /**
     * Set in onDestroy under the activity lock; the loader reads it to skip UI and timer work
     * after the screen is gone.
     */
    private volatile boolean destroyed = false;
    /**
     * Entries from the intent supply only listening ids; full details come from listeningService.
     */
    private List<ListeningDefailInfo> listeningList;
    /**
     * Details of the track now loaded; it is null until the first getListeningInfo call succeeds.
     */
    private ListeningDefailInfo listeningDefailInfo;
    @Autowired
    private ListeningService listeningService;
    @Autowired
    private UserOperationService userOperationService;
    /**
     * Created on the first successful share request and reused afterwards.
     */
    private ShareDialog shareDialog;
    /**
     * Replaced for each track, and the previous one is cancelled first.
     */
    private Timer timer = new Timer();
    /**
     * True while the user drags the seek bar, so the timer does not overwrite the thumb position.
     */
    private boolean isChanege = false;
    /**
     * Index into listeningList; pre and next keep it between 0 and size - 1.
     */
    private int currentIndex;

    @Override
    public void initView() {
        super.initView();
        TextView leftText = (TextView) getLeftButton();
        leftText.setBackgroundResource(R.mipmap.icon_back);
        leftText.setText("");
        ViewGroup.LayoutParams leftP = leftText.getLayoutParams();
        leftP.height = Utils.dipToPx(this, 20);
        leftP.width = leftP.height;
        leftText.setLayoutParams(leftP);

        TextView title = ((TextView) (getTitleView()));
        title.setText("听力详情");
        title.getPaint().setFakeBoldText(true);

        goneRightButton();

        // Both share and collection send the student id, so they are hidden when the login
        // response has no student id.
        if (TextUtils.isEmpty(BaseApplication.loginResponse.getStudentId())) {
            share.setVisibility(View.GONE);
            collection.setVisibility(View.GONE);
        }
    }

    @Override
    public void initData() {
        super.initData();
        // The currentIndex extra must be a decimal string; Integer.parseInt throws
        // NumberFormatException if it is absent or not a number.
        listeningList = JSON.parseArray(getIntent().getStringExtra("listeningList"), ListeningDefailInfo.class);
        currentIndex = Integer.parseInt(getIntent().getStringExtra("currentIndex"));
        playCurrentIndex();
    }

    @Override
    public void initListener() {
        super.initListener();
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Share info is fetched on every click and uses listeningDefailInfo, so it depends
                // on a track having loaded.
                listeningService.getListeningShareInfo(HearingDetailActivity.this, listeningDefailInfo.getListeningId(), new ServiceCallBack<ListeningShareUserInfo>() {
                    @Override
                    public void success(Model<ListeningShareUserInfo> result) {
                        if (null == shareDialog) {
                            shareDialog = new ShareDialog(HearingDetailActivity.this);
                        }
                        // The title joins the school name with the student name returned by the
                        // service.
                        shareDialog.setTitle(BaseApplication.schoolName + "的" + result.getData().getStudentName() + "分享听力给你");
                        shareDialog.setContent(listeningDefailInfo.getListeningName());
                        shareDialog.setImageUrl(AliOSSImageUtils.getOSSUrl(listeningDefailInfo.getListeningImage()));
                        // The link carries parent id, student id, listening id and today's date
                        // formatted as yyyy-MM-dd.
                        shareDialog.setUrl("http://www.share-host.example/SHARE/listening_share.html?parentId="
                                + BaseApplication.loginResponse.getParentId() + "&studentId=" + BaseApplication.loginResponse.getStudentId() + "&listeningId=" + listeningDefailInfo.getListeningId() + "&uploadTime=" + DateFormat.format("yyyy-MM-dd", Calendar.getInstance().getTimeInMillis()));

                        // Repeated successful callbacks update the dialog's fields without showing
                        // it a second time.
                        if (!shareDialog.isShowing()) {
                            shareDialog.show();
                        }
                    }

                    @Override
                    public void error(Model result) {
                        Toast.makeText(HearingDetailActivity.this, result.getErrorMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });

        play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The icon follows the new state: the voice icon when paused, the pause icon while
                // playing.
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                    play.setImageResource(R.mipmap.icon_voicex);
                } else {
                    mediaPlayer.start();
                    play.setImageResource(R.mipmap.icon_pause);
                }
            }
        });

        seek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                isChanege = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Progress is in milliseconds because max was set to getDuration, so it is passed
                // directly to seekTo.
                mediaPlayer.seekTo(seekBar.getProgress());
                isChanege = false;
            }
        });

        pre.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // At index 0 the click does nothing, while next shows a toast at the end of the
                // list.
                if (currentIndex > 0) {
                    currentIndex--;
                    playCurrentIndex();
                }
            }
        });

        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentIndex >= listeningList.size() - 1) {
                    Toast.makeText(HearingDetailActivity.this, "已播放完毕", Toast.LENGTH_SHORT).show();
                    return;
                }
                currentIndex++;
                playCurrentIndex();
            }
        });

        collection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Keeps the previous value so that a failed request can restore it.
                final String flag = listeningDefailInfo.getHasCollect();

                // The state is toggled before the request: "1" becomes "0", and anything else,
                // including null, becomes "1".
                if ("1".equals(listeningDefailInfo.getHasCollect())) {
                    listeningDefailInfo.setHasCollect("0");
                } else {
                    listeningDefailInfo.setHasCollect("1");
                }
                userOperationService.collection(HearingDetailActivity.this, listeningDefailInfo.getHasCollect(), listeningDefailInfo.getListeningId(), new ServiceCallBack() {
                    @Override
                    public void success(Model result) {
                        Toast.makeText(HearingDetailActivity.this, result.getErrorMessage(), Toast.LENGTH_SHORT).show();
                        // The icon changes only on success; on failure the model is rolled back
                        // and the icon never changed.
                        if ("1".equals(listeningDefailInfo.getHasCollect())) {
                            collection.setImageResource(R.mipmap.icon_like_active);
                        } else {
                            collection.setImageResource(R.mipmap.icon_like_inactive);
                        }
                    }

                    @Override
                    public void error(Model result) {
                        Toast.makeText(HearingDetailActivity.this, result.getErrorMessage(), Toast.LENGTH_SHORT).show();
                        listeningDefailInfo.setHasCollect(flag);
                    }
                });
            }
        });

    }

    private void playCurrentIndex() {
        // Each call fetches fresh details by id, so collect state and media address always come
        // from the service and never from the intent's list.
        listeningService.getListeningInfo(this, listeningList.get(currentIndex).getListeningId(), new ServiceCallBack<ListeningDefailInfo>() {
            @Override
            public void success(Model<ListeningDefailInfo> result) {
                listeningDefailInfo = result.getData();
                name.setText(listeningDefailInfo.getListeningName());
                // Uses the integer part of the length, for example 190.7 gives 3:10.
                length.setText(listeningDefailInfo.getListeningLength().intValue() / 60 + ":" + listeningDefailInfo.getListeningLength().intValue() % 60);
                ImageLoader.getInstance().displayImage(AliOSSImageUtils.getOSSUrl(listeningDefailInfo.getListeningImage()), image);
                seek.setProgress(0);
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                    mediaPlayer.reset();
                }
                if ("1".equals(listeningDefailInfo.getHasCollect())) {
                    collection.setImageResource(R.mipmap.icon_like_active);
                } else {
                    collection.setImageResource(R.mipmap.icon_like_inactive);
                }
                // The old player is released and replaced. The thread below captures the new one
                // as player, so a later call that replaces the field again cannot redirect this
                // load.
                mediaPlayer.release();
                mediaPlayer = new MediaPlayer();
                final MediaPlayer player = mediaPlayer;
                // prepare blocks until the media is ready, so it runs off the UI thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
                            // The OSS address of the mp3 is passed through the application's
                            // proxy, and the player reads the proxied URL.
                            player.setDataSource(HearingDetailActivity.this, Uri.parse(BaseApplication.getProxy(getApplication()).getProxyUrl(AliOSSImageUtils.getOSSUrl(listeningDefailInfo.getListeningMp3()))));
                            // startProgress runs on the UI thread before preparation begins, and
                            // stopProgress runs once onPrepared fires.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    startProgress();
                                }
                            });
                            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                                @Override
                                public void onPrepared(MediaPlayer mp) {
                                    // Playback starts as soon as the player is prepared, so the
                                    // play icon is switched to pause below.
                                    mp.start();
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            stopProgress();
                                        }
                                    });
                                }
                            });
                            player.prepare();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // A newer playCurrentIndex or onDestroy may have run while
                                    // prepare blocked; in either case this stale player must not
                                    // change the views.
                                    if (destroyed || player != mediaPlayer) {
                                        return;
                                    }
                                    play.setImageResource(R.mipmap.icon_pause);
                                    seek.setMax(player.getDuration());
                                }
                            });

                            // Uses the same lock as onDestroy, so a timer can never be created
                            // after onDestroy has already cancelled the current one.
                            synchronized (HearingDetailActivity.this) {
                            if (destroyed || player != mediaPlayer) {
                                return;
                            }
                            // stop the previous track's progress timer before starting a new one
                            if (timer != null) {
                                timer.cancel();
                            }
                            timer = new Timer();
                            // Ticks every 100 ms after a 100 ms delay, and each tick hops to the
                            // UI thread.
                            timer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                // Reads the mediaPlayer field and not the captured
                                                // player, and skips the update while paused or while
                                                // the user is dragging.
                                                if (mediaPlayer.isPlaying() && !isChanege) {
                                                    seek.setProgress(mediaPlayer.getCurrentPosition());
                                                    // Scales the listening length by the played
                                                    // fraction: length 200, position 30000 ms and
                                                    // duration 120000 ms give 0.25, so nowTime is 50 and
                                                    // the text shows 0:50.
                                                    int nowTime = listeningDefailInfo.getListeningLength().multiply(new BigDecimal((float) mediaPlayer.getCurrentPosition() / (float) mediaPlayer.getDuration())).intValue();
                                                    now.setText(nowTime / 60 + ":" + nowTime % 60);
                                                }
                                            } catch (Exception e) {
                                                // A failing tick is only logged, and the timer keeps
                                                // running.
                                                e.printStackTrace();
                                            }
                                        }
                                    });
                                }
                            }, 100, 100);
                            }
                        } catch (IllegalStateException e) {
                            // Only logged; the user sees no message for this case.
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                            // A load failure shows a toast on the UI thread; the play icon and
                            // timer stay as they were.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(HearingDetailActivity.this, "加载听力失败", Toast.LENGTH_SHORT).show();
                                }
                            });

                        }
                    }
                }).start();
            }

            @Override
            public void error(Model result) {
                // The views keep showing the previous track, and currentIndex has already moved.
                Toast.makeText(HearingDetailActivity.this, result.getErrorMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void resumeInit() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resumes playback whenever the activity returns to the foreground, including after
        // onPause paused it.
        if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
            mediaPlayer.start();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing on leaving the foreground is what lets onResume continue from the same position.
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Setting the flag and cancelling the timer together under the lock pairs with the
        // loader's synchronized check.
        synchronized (this) {
            destroyed = true;
            if (timer != null) {
                timer.cancel();
            }
        }
        // The current player is reset and then released; players from earlier tracks were already
        // released in playCurrentIndex.
        mediaPlayer.reset();
        mediaPlayer.release();
    }
}
