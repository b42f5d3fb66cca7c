/*
 * Plays music through a bound MusicService and mirrors the current song on screen. onCreate starts
 * and binds the service. Once connected, it builds a MusicHandle from the progress views and the
 * service's media player. It also registers a callback: song changes redraw this screen, and type
 * changes rebind the page view through the presenter. Button clicks and EventBus events are
 * forwarded to the presenter or the binder. The presenter drives a rotation animation on a disc
 * view through bindImgAnim, controllImgAnim and clearImgAnim.
 */
package cn.cydario.android.meiyutong.operation.activity;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v7.widget.AppCompatSeekBar;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.cydario.android.meiyutong.R;
import cn.cydario.android.meiyutong.assistant.action.ActivityStart;
import cn.cydario.android.meiyutong.assistant.base.BaseActivity;
import cn.cydario.android.meiyutong.assistant.custom.image.ShowImage;
import cn.cydario.android.meiyutong.assistant.custom.toast.ShowToast;
import cn.cydario.android.meiyutong.assistant.custom.viewpage.ScrollViewPage;
import cn.cydario.android.meiyutong.assistant.entity.SendSong;
import cn.cydario.android.meiyutong.assistant.entity.Song;
import cn.cydario.android.meiyutong.assistant.entity.TypePost;
import cn.cydario.android.meiyutong.assistant.player.music.MusicHandle;
import cn.cydario.android.meiyutong.assistant.system.AndroidOrientation;
import cn.cydario.android.meiyutong.assistant.system.AndroidStatusBar;
import cn.cydario.android.meiyutong.assistant.util.TextChoose;
import cn.cydario.android.meiyutong.operation.contact.MusicContact;
import cn.cydario.android.meiyutong.operation.model.MusicModel;
import cn.cydario.android.meiyutong.operation.presenter.MusicPersenter;
import cn.cydario.android.meiyutong.operation.service.MusicService;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.umeng.analytics.MobclickAgent;
import com.yalantis.ucrop.util.FastBitmapDrawable;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MusicActivity extends BaseActivity implements MusicContact.MusicV{

    ScrollViewPage viewPagerImg;
    ImageView imgBg;
    ImageView imgNeedle;

    ImageView imgBack;
    ImageView imgShare;
    LinearLayout linearType;
    RelativeLayout relatTitle;

    AppCompatSeekBar seekBar;
    TextView tvMusicName;
    TextView tvMusicSinger;
    TextView tvStartTime;
    TextView tvEndTime;
    TextView tvTypeTitle;
    ImageView imgAboveMusic;
    ImageView imgPlayMusic;
    ImageView imgNextMusic;
    ImageView imgListMusic;
    ImageView imgLoveMusic;

    /**
     * This stays null until the service connects. getBinder callers check for null before using
     * it.
     */
    private MusicService.MusicBinder musicBinder;
    private MusicPersenter musicPersenter;
    /**
     * The handle is also null until the connection, so getHandle can return null early in the
     * screen's life.
     */
    private MusicHandle handle;

    private ObjectAnimator animator;
    /**
     * This holds the view currently rotated by the animator. It is non-null only after bindImgAnim
     * has set both it and animator.
     */
    private View view;

    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            musicBinder = (MusicService.MusicBinder) iBinder;
            // The handle can only be built here, because it needs the media player obtained from
            // the binder.
            handle = new MusicHandle(tvStartTime,tvEndTime,seekBar,imgPlayMusic,musicBinder.getMediaPlay());
            // onDestroy removes this same message code MUSIC_SERVICE, so the two must stay in sync.
            handle.sendEmptyMessage(MusicHandle.MUSIC_SERVICE);
            // The callback is registered before initService, so any song or type change reported
            // during that call already reaches this screen.
            musicBinder.setMusicChange(new MusicService.MusicChange() {
                @Override
                public void changeMusic(Song song) {
                    setPlayView(song);
                }

                @Override
                public void changeType(List<Song> songList) {
                    musicPersenter.bindPageView(songList);
                }
            });
            // The service is started with the Song passed as the "music" extra.
            musicBinder.initService((Song) ActivityStart.getIntentExtras(MusicActivity.this,"music"));
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MobclickAgent.onEvent(this,"accessNum_songPage");
        AndroidStatusBar.cancel(this);
        AndroidOrientation.windowPortrait(this);
        setContentView(R.layout.activity_music);
        unbinder = ButterKnife.bind(this);
        registerEventBus();
        musicPersenter = new MusicPersenter(new MusicModel());
        musicPersenter.attachView(this);
        Intent intent = new Intent(this,MusicService.class);
        // The service is started as well as bound, so by Android rules unbinding in onDestroy does
        // not by itself stop it.
        startService(intent);
        bindService(intent,serviceConnection,BIND_AUTO_CREATE);
    }

    @Override
    protected void onDestroy() {
        // Binder and handle exist only after connection. If the screen closes earlier, there are
        // no callbacks to clear.
        if (musicBinder != null) {
            // The listeners and change callback are cleared so that the longer-lived service no
            // longer calls into this destroyed activity's views.
            musicBinder.setListener(null,null,null,null);
            musicBinder.setMusicChange(null);
            handle.removeMessages(MusicHandle.MUSIC_SERVICE);
        }
        unbindService(serviceConnection);
        System.gc();
        musicPersenter.detachView();
        super.onDestroy();
    }



    @Override
    public void setPlayView(Song song) {
        // The value "1" selects the liked icon, and anything else selects the plain one. getIsLike
        // must not return null, or equals throws.
        if (song.getIsLike().equals("1")){
            imgLoveMusic.setImageDrawable(getDrawable(R.drawable.children_song_like_selected));
        }else {
            imgLoveMusic.setImageDrawable(getDrawable(R.drawable.children_song_like));
        }
        // The cover is requested at imgBg's current size, blurred with radius 20, and set as the
        // background. The cast assumes the loaded Drawable is a BitmapDrawable.
        ShowImage.getDrawableByNet(song.getPicRadio(), imgBg.getWidth(), imgBg.getHeight(), new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                Bitmap bitmap = ((BitmapDrawable)resource).getBitmap();
                Bitmap blur = ShowImage.blurBitmap(MusicActivity.this,bitmap,20);
                imgBg.setBackground(new FastBitmapDrawable(blur));
            }
        });
        tvTypeTitle.setText(song.getAlbumTitle());
        tvMusicName.setText(song.getSongName());
        tvMusicSinger.setText("— "+TextChoose.subString(song.getArtistName(),8,true)+" —");
    }


    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.img_share:
                musicPersenter.shareMusic();
                break;
            case R.id.linear_type:
                // The channel list opens only once a song is playing. Before that, the tap does
                // nothing.
                if (getBinder() != null && getBinder().getPlaySong() != null) {
                    ActivityStart.startTo(this, ChannelListActivity.class, "type", 1);
                }
                break;
            case R.id.img_above_music:
                musicPersenter.aboveMusic();
                break;
            case R.id.img_play_music:
                musicPersenter.startOrStop();
                break;
            case R.id.img_next_music:
                musicPersenter.nextMusic();
                break;
            case R.id.img_list_music:
                // The current song is passed to the song list, and only when one is playing.
                if (getBinder() != null && getBinder().getPlaySong() != null) {
                    ActivityStart.startTo(this, SongListActivity.class, "song", getBinder().getPlaySong());
                }
                break;
            case R.id.img_love_music:
                if (getBinder() != null) {
                    musicPersenter.loveMusic(getBinder().getPlaySong());
                }
                break;
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(SendSong sendSong) {
        if (sendSong.getTag().equals("ChangeSongItem")) {//切换歌曲播放
            musicPersenter.changeMusic(sendSong.getSong().getSongId());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(TypePost typePost) {
        // Type changes that arrive before the service connects are dropped.
        if (musicBinder == null) return;
        if (typePost.getTag().equals("ChangeSongType")) {//切换类型播放
            // The service is re-initialized with a Song built from the selected type's name.
            musicBinder.initService(new Song(typePost.getTypeList().getName(), "null"));
        }
    }


    @Override
    public MusicService.MusicBinder getBinder() {
        return musicBinder;
    }


    @Override
    public void bindImgAnim(View view) {
        // Any previous animation is cancelled and its view reset to 0 degrees before the new view
        // is animated.
        clearImgAnim();
        this.view = view;
        // The view turns linearly from 0 to 359.5 degrees over 30 seconds, about 12 degrees per
        // second. It repeats without end, restarting at 0 each time.
        animator = ObjectAnimator.ofFloat(view,"rotation",0,359.5f);
        animator.setDuration(30000);
        animator.setInterpolator(new LinearInterpolator());
        animator.setRepeatCount(ObjectAnimator.INFINITE);
        animator.setRepeatMode(ObjectAnimator.RESTART);
        animator.start();
    }

    @Override
    public void controllImgAnim(boolean state) {
        // Passing true resumes only a paused animation, and false pauses only a running one. A
        // view that is not null implies animator is set too. After clearImgAnim the animator is
        // neither paused nor running, so this does nothing.
        if (view != null) {
            if (animator.isPaused() && state) {
                animator.resume();
            } else if (animator.isRunning() && !state) {
                animator.pause();
            }
        }
    }

    @Override
    public void clearImgAnim() {
        // The fields are kept after cancel, so bindImgAnim or controllImgAnim can still use view
        // later.
        if (animator != null) {
            animator.cancel();
        }
        if (view != null) {
            view.setRotation(0);
        }
    }



    @Override
    public void netError() {
        // Unlike the module list, no refresh indicator is stopped here. Only a toast is shown.
        ShowToast.showCenter(getString(R.string.net_error));
    }

    @Override
    public ImageView getNeedle() {
        return imgNeedle;
    }

    @Override
    public AppCompatSeekBar getSeekBar() {
        return seekBar;
    }

    @Override
    public MusicHandle getHandle() {
        return handle;
    }

    @Override
    public ScrollViewPage getViewPage() {
        return viewPagerImg;
    }

    @Override
    public Activity getActivity() {
        return this;
    }
}
