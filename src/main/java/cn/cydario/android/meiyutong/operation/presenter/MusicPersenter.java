/*
 * Runs a song-player screen by tying a ViewPager of song pages, a seek bar, the turntable needle
 * and the disc animation to the player binder that the view exposes. bindPageView must run first:
 * on its first call it registers the player, page and seek-bar listeners, and it creates the
 * adapter that nextMusic, aboveMusic and onPrepared read. Every song change goes through the
 * ViewPager. Next, previous, changeMusic and track completion only call setCurrentItem, and
 * onPageSelected then asks the binder to play that position. Liking and sharing need a logged-in
 * user; without one they open the login screen instead.
 */
package cn.cydario.android.meiyutong.operation.presenter;

import android.media.MediaPlayer;
import android.support.v4.view.ViewPager;
import android.widget.SeekBar;

import cn.cydario.android.meiyutong.AppApplication;
import cn.cydario.android.meiyutong.R;
import cn.cydario.android.meiyutong.assistant.action.ActivityStart;
import cn.cydario.android.meiyutong.assistant.base.BasePresenter;
import cn.cydario.android.meiyutong.assistant.custom.toast.ShowToast;
import cn.cydario.android.meiyutong.assistant.entity.EShare;
import cn.cydario.android.meiyutong.assistant.entity.LoginUser;
import cn.cydario.android.meiyutong.assistant.entity.Song;
import cn.cydario.android.meiyutong.assistant.json.Json2Obj;
import cn.cydario.android.meiyutong.assistant.player.music.MusicHandle;
import cn.cydario.android.meiyutong.assistant.storage.db.UserDo;
import cn.cydario.android.meiyutong.assistant.youmen.ShareActivity;
import cn.cydario.android.meiyutong.operation.activity.LoginActivity;
import cn.cydario.android.meiyutong.operation.adapter.MusicPageViewAdapter;
import cn.cydario.android.meiyutong.operation.contact.MusicContact;
import cn.cydario.android.meiyutong.operation.model.MusicModel;

import com.alibaba.fastjson.JSONObject;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

/**
 * 播放音乐业务
 */

public class MusicPersenter extends BasePresenter<MusicContact.MusicV> implements MusicContact.MusicP {

    /**
     * Used only by loveMusic, to send the request that adds or cancels a like.
     */
    private MusicModel musicModel;
    /**
     * Rebuilt on every bindPageView call. While it is still null, the listeners have not been
     * registered yet.
     */
    private MusicPageViewAdapter mAdapter;

    public MusicPersenter(MusicModel musicModel){
        this.musicModel = musicModel;
    }

    @Override
    public void bindPageView(List<Song> songList) {
        if (!isViewAttached()) return;
        //首次进入页面，进行控件监听器的添加
        if (mAdapter==null){
            //播放器控件
            getMvpView().getBinder().setListener(preparedListener,errorListener,
                    onCompletionListener,bufferingUpdateListener);

            //viewpage滑动监听器
            getMvpView().getViewPage().addOnPageChangeListener(pageChangeListener);
            //播放滚动条监听
            getMvpView().getSeekBar().setOnSeekBarChangeListener(seekBarChangeListener);
        }

        // Read from the binder before the new adapter is set, so the pager opens on the song
        // already playing. For example, with binder index 2 the pager lands on its third page.
        int index = getMvpView().getBinder().getIndex();
        mAdapter = new MusicPageViewAdapter(songList,getMvpView().getActivity());

        //设置viewpage的adapter
        getMvpView().getViewPage().setAdapter(mAdapter);
        //跳转到当前播放歌曲所在位置
        getMvpView().getViewPage().setCurrentItem(index);

        //当前有播放的内容，那么久将唱片动画显示在当前播放歌曲的位置
        if (getMvpView().getBinder().getMediaPlay().getCurrentPosition()>0){
            // A current position above 0 is taken to mean a song has already started. Only then is
            // the disc animation attached to that song's page view.
            getMvpView().bindImgAnim(mAdapter.getMyView(getMvpView().getBinder().getIndex()));
            //判断是否播放，默认在播放，如果没有播放，那么久静止动画 防止出现动画和音乐不符合现象
            if (!getMvpView().getBinder().getMediaPlay().isPlaying()){
                getMvpView().controllImgAnim(false);
            }
        }
    }

    @Override
    public void startOrStop() {
        // Without a binder there is nothing to toggle. The position check that follows also
        // ignores the tap while the position is still 0, so the animation cannot start before any
        // sound has played.
        if (!isViewAttached() || getMvpView().getBinder() == null) return;
        //判断当前是否播放过歌曲，或者当前是否已经成功的获取了歌曲信息，并且也成功的播放歌曲
        if (getMvpView().getBinder().getMediaPlay().getCurrentPosition()<=0) return;
        //添加歌曲播放与暂停状态判断
        if (getMvpView().getBinder().getMediaPlay().isPlaying()){
            //播放中需要暂停音乐
            getMvpView().getBinder().pausePlay();
            getMvpView().controllImgAnim(false);
        }else{
            //暂停中，需要播放音乐
            getMvpView().getBinder().resumePlay();
            getMvpView().controllImgAnim(true);
        }
    }

    @Override
    public void nextMusic() {
        if (!isViewAttached() || getMvpView().getBinder() == null) return;
        // The index comes from the binder rather than the pager, so it reflects the song actually
        // loaded. Moving the pager is enough to play the new song, because onPageSelected calls
        // thisPlay.
        int index = getMvpView().getBinder().getIndex();

        //这里实现一个简单的无限循环，即，下一首过后，从头开始
        if (index>=mAdapter.getCount()-1){
            // Wrap-around. With 5 songs, index 4 becomes 0, and any other index moves up by one.
            index = 0;
        }else{
            index++;
        }
        //跳转到新位置
        getMvpView().getViewPage().setCurrentItem(index);
    }

    @Override
    public void aboveMusic() {
        if (!isViewAttached() || getMvpView().getBinder() == null) return;
        int index = getMvpView().getBinder().getIndex();

        //这里实现一个简单的无限循环，即，上一首过后，从末尾开始
        if (index<=0){
            // Wrap-around the other way. With 5 songs, index 0 is set to 5 here and the decrement
            // below makes it 4, the last page. Index 3 simply becomes 2.
            index = mAdapter.getCount();
        }
        index--;
        //跳转到新位置
        getMvpView().getViewPage().setCurrentItem(index);
    }

    @Override
    public void shareMusic() {
        if (!isViewAttached() || getMvpView().getBinder() == null) return;
        // The login check comes before the song check, so a logged-out user is sent to login even
        // when nothing is playing.
        LoginUser user = UserDo.getLoginUser();
        //分享当前播放的歌曲
        Song mSong = getMvpView().getBinder().getPlaySong();
        if (user ==null){
            //用户未登陆
            ActivityStart.startTo(getMvpView().getActivity(),LoginActivity.class);
        }else{
            //用户已登陆，但是可能还没有可分享的歌曲
            if (mSong==null) return;
            //进行分享跳转
            EShare share = new EShare(mSong.getPicRadio(),
                    "http://www.songshare.example/song.html?userId="+user.getUserId()+"&songId="+mSong.getSongId(),
                    AppApplication.mAppContext.getString(R.string.share_song)+mSong.getSongName(),
                    AppApplication.mAppContext.getString(R.string.share_song_des),2);
            // The share link carries the user id and song id as query parameters. The title is the
            // share_song string followed by the song name. The EShare is handed to ShareActivity
            // under the key "ShareActivity".
            ActivityStart.startTo(getMvpView().getActivity(),ShareActivity.class,"ShareActivity",share);
        }
    }

    @Override
    public void loveMusic(final Song mSong) {
        if (!isViewAttached()) return;

        LoginUser user = UserDo.getLoginUser();
        if (user==null){
            //没有登陆
            ActivityStart.startTo(getMvpView().getActivity(),LoginActivity.class);
        }else{
            //当前用户已经登陆，此时已经可以确定传递过来的Song信息是可以正常使用的
            if (mSong==null) return;
            // isLove is true when the song is not liked yet (getIsLike is not "1"). So the request
            // adds a like to an unliked song and cancels the like on a liked one.
            boolean isLove = !mSong.getIsLike().equals("1");
            musicModel.addOrCancelLove(user, mSong,isLove, new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    // The reply can arrive after the view has gone, hence the attach check inside
                    // both callbacks.
                    if (!isViewAttached()) return;
                    getMvpView().netError();
                }

                @Override
                public void onResponse(String response, int id) {
                    if (!isViewAttached()) return;
                    // Traced case by case, the like flag flips in every branch below. A song that
                    // is not liked becomes "1" whether obj is null or not, and a liked song
                    // becomes "0".
                    JSONObject obj = Json2Obj.isSuccessful(response);

                    //设置爱心状态
                    if (obj==null && !mSong.getIsLike().equals("1")){
                        mSong.setIsLike("1");
                    }else{
                        if (mSong.getIsLike().equals("1")){
                            mSong.setIsLike("0");
                        }else{
                            mSong.setIsLike("1");
                        }
                    }
                    // Redraws the player controls so the heart matches the new flag.
                    getMvpView().setPlayView(mSong);
                }
            });
        }
    }

    //改变歌曲：跳转到对应viewpage所在位置
    @Override
    public void changeMusic(String songId) {
        // Finds the song's position in the binder's list and moves the pager there, which lets
        // onPageSelected start it. A null list or an unknown id leaves the pager where it is.
        List<Song> songList = getMvpView().getBinder().getAllSong();

        if (songList==null) return;

        for (int i=0;i<songList.size();i++){
            if (songList.get(i).getSongId().equals(songId)){
                getMvpView().getViewPage().setCurrentItem(i);
                return;
            }
        }
    }

    //播放页面滑动监听器
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // positionOffset runs from 0 to 1 as a page is dragged towards the next one.
            if (!isViewAttached()) return;
            // positionOffset:当前页面偏移的百分比
            // positionOffsetPixels:当前页面偏移的像素位置

            if (positionOffset >1.0f) return;
            //唱针随偏移量旋转，滑到一半时角度最大
            if (positionOffset<=0.5){
                // The angle grows to -40 at the halfway point and returns to 0. Offsets 0.25 and
                // 0.75 both give -20 degrees, and 0.5 gives -40.
                getMvpView().getNeedle().setRotation(-80*positionOffset);
            }else{
                getMvpView().getNeedle().setRotation(-80*(1-positionOffset));
            }
        }

        @Override
        public void onPageSelected(int position) {
            // Selecting the page of the song already loaded does nothing, for example when
            // bindPageView jumps to the binder's index. This way re-binding never restarts the
            // current song.
            if (!isViewAttached()) return;
            //所选页面就是当前播放歌曲时不做处理
            if (position == getMvpView().getBinder().getIndex()) return;
            //清除原动画播放效果
            getMvpView().clearImgAnim();
            //进行新唱片的播放
            getMvpView().getBinder().thisPlay(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (!isViewAttached()) return;
            //正在滑动
            if (state == ViewPager.SCROLL_STATE_DRAGGING){
                // At idle the disc turns again only if the player is playing.
                getMvpView().controllImgAnim(false);
            } else if (state == ViewPager.SCROLL_STATE_IDLE){//滑动结束在当前位置停止
                if (getMvpView().getBinder().getMediaPlay().isPlaying()){
                    getMvpView().controllImgAnim(true);
                }
            }
        }
    };

    //播放控件相关监听器
    //音乐缓冲状态改变时会触发下列代码，最大缓冲量为 100
    private MediaPlayer.OnBufferingUpdateListener bufferingUpdateListener = new MediaPlayer.OnBufferingUpdateListener() {
        @Override
        public void onBufferingUpdate(MediaPlayer mp, int percent) {
            // Buffering updates are ignored until playback has really started.
            if (!isViewAttached()) return;
            // Converts the buffered percentage into seek-bar units, which the existing comment
            // ties to the track length. 50 percent of a 200000 ms track gives 100000. Multiplying
            // before dividing keeps integer division from reducing percent/100 to 0.
            if (mp.isPlaying() && mp.getCurrentPosition()>0){
                //SeekBar 的最大值：获取到的音乐文件时长
                int secondary = percent*mp.getDuration()/100;
                getMvpView().getSeekBar().setSecondaryProgress(secondary);
            }
        }
    };

    // 音乐准备异步完成后开始播放音乐
    private MediaPlayer.OnPreparedListener preparedListener = new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mp) {
            // Reads mAdapter, so bindPageView must have created it before the binder prepares a
            // song. The "startSongPlay" event is posted and the disc is bound before mp.start(),
            // so listeners see the new song as playback begins.
            if (!isViewAttached()) return;
            //音乐准备成功通知后，设置动画:更新播放列表信息
            EventBus.getDefault().post("startSongPlay");
            //音乐准备完毕需要播放音乐时调用
            getMvpView().bindImgAnim(mAdapter.getMyView(getMvpView().getBinder().getIndex()));
            mp.start();
        }
    };

    // 自定义监听：音乐播放出现异常调用下列代码
    private MediaPlayer.OnErrorListener errorListener = new MediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            // While the view is gone, the error is reported as unhandled without touching the
            // player.
            if (!isViewAttached()) return false;
            //提示错误信息
            ShowToast.showBottom(AppApplication.mAppContext.getString(R.string.get_song_error));
            // Clears the disc animation so it does not keep spinning for a song that failed.
            getMvpView().clearImgAnim();
            //释放资源
            if (mp.isPlaying()){
                mp.stop();
            }
            // Stops only if still playing, then reset returns the player to its idle state so it
            // can take a new source.
            mp.reset();
            // Returning false reports the error to MediaPlayer as not handled.
            return false;
        }
    };

    // 本音乐播放结束调用下列代码
    private MediaPlayer.OnCompletionListener onCompletionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            if (!isViewAttached()) return;
            // The end of a track advances like the next button, wrapping from the last song back
            // to the first.
            nextMusic();
        }
    };


    //滚动条事件
    private SeekBar.OnSeekBarChangeListener seekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {

        //开始拖动
        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            if (!isViewAttached()) return;
            // The MUSIC_SERVICE message drives the periodic progress update. Removing it while dragging stops it
            // from moving the thumb under the finger.
            MusicHandle handle = getMvpView().getHandle();
            if (handle==null) return;
            //移除进度Handle更新
            handle.removeMessages(MusicHandle.MUSIC_SERVICE);
        }

        // Progress is not applied during the drag. The single seek happens in onStopTrackingTouch.
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        }

        //结束拖动变化进度条
        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // Periodic updates restart before the seek, and the seek uses the thumb's final
            // position as the playback position.
            if (!isViewAttached()) return;
            MusicHandle handle = getMvpView().getHandle();
            if (handle==null) return;
            //更新进度Handle更新
            handle.sendEmptyMessage(MusicHandle.MUSIC_SERVICE);
            //设置播放歌曲进度
            getMvpView().getBinder().getMediaPlay().seekTo(seekBar.getProgress());
        }
    };

}
