/*
 * Plays an album's songs in a loop with one MediaPlayer, fetching the song list over HTTP by album
 * title. Bound clients drive it through MusicBinder. initService loads or restores a list, and the
 * play, pause and skip methods move playIndex and give the player a URL from the application's
 * proxy, after which the prepared listener decides when playback starts. songList, playIndex and
 * tranSong are shared by the binder, the network callback and the EventBus handler. Each change of
 * list or song is reported through the MusicChange callback when one is set. The "exit_myt" event
 * saves the current album and song for a later initService call and stops the service.
 */
package cn.cydario.android.meiyutong.operation.service;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import cn.cydario.android.meiyutong.AppApplication;
import cn.cydario.android.meiyutong.R;
import cn.cydario.android.meiyutong.assistant.base.BaseService;
import cn.cydario.android.meiyutong.assistant.custom.toast.ShowToast;
import cn.cydario.android.meiyutong.assistant.entity.LoginUser;
import cn.cydario.android.meiyutong.assistant.entity.Song;
import cn.cydario.android.meiyutong.assistant.http.HttpOk;
import cn.cydario.android.meiyutong.assistant.json.Json2Obj;
import cn.cydario.android.meiyutong.assistant.storage.db.UserDo;
import cn.cydario.android.meiyutong.assistant.storage.sp.MySharedPreferences;
import cn.cydario.android.meiyutong.assistant.system.AndroidAudioFocus;

import com.alibaba.fastjson.JSONObject;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 服务层，获取新数据，管理音乐播放
 */

public class MusicService extends BaseService {

    /**
     * Null until the first successful fetch; each fetch replaces the whole list.
     */
    private List<Song> songList=null;
    /**
     * Index into songList of the current song; the skip methods wrap it around both ends.
     */
    private int playIndex=0;//播放列表的序号
    private MusicBinder mBinder = new MusicBinder();
    private MediaPlayer mediaPlayer = new MediaPlayer();
    /**
     * Optional client callback set through setMusicChange; every use checks for null.
     */
    private MusicChange musicChange;

    /**
     * The song whose album title named the loaded list; its id picks the starting song after a
     * fetch.
     */
    private Song tranSong;


    /**
     * Returned by onBind; its methods read and change the outer service's fields directly.
     */
    public class MusicBinder extends Binder {
        public MediaPlayer getMediaPlay(){
            return mediaPlayer;
        }
        public List<Song> getAllSong(){
            return songList;
        }
        public int getIndex(){
            return playIndex;
        }
        public Song getPlaySong(){
            // Null until a non-empty song list has loaded.
            if(songList==null || songList.isEmpty()){
                return null;
            }
            return songList.get(playIndex);
        }

        /**
         * 设置播放器的监听，传入为空时使用默认监听，缓存进度监听直接设置
         * @param onPrepareListeners
         * @param onErrorListener
         * @param onCompletionListener
         * @param onBufferingUpdateListener
         */
        public void setListener(MediaPlayer.OnPreparedListener onPrepareListeners, MediaPlayer.OnErrorListener onErrorListener
                , MediaPlayer.OnCompletionListener onCompletionListener, MediaPlayer.OnBufferingUpdateListener onBufferingUpdateListener){
            // A null argument installs the service's default, which starts playback when prepared,
            // shows a toast on error and advances on completion. The buffering listener is set as
            // given, so a null there removes any earlier one.
            if(onPrepareListeners==null){
                mediaPlayer.setOnPreparedListener(preparedListener);
            }else{
                mediaPlayer.setOnPreparedListener(onPrepareListeners);
            }
            if(onErrorListener==null){
                mediaPlayer.setOnErrorListener(errorListener);
            }else{
                mediaPlayer.setOnErrorListener(onErrorListener);
            }
            if(onCompletionListener==null){
                mediaPlayer.setOnCompletionListener(completionListener);
            }else{
                mediaPlayer.setOnCompletionListener(onCompletionListener);
            }
            mediaPlayer.setOnBufferingUpdateListener(onBufferingUpdateListener);
        }
        public void setMusicChange(MusicChange musicChange){
            MusicService.this.musicChange=musicChange;
        }

        /**
         * Four cases, by whether a song context is stored and whether a song is passed. With
         * neither, the album and song saved at "exit_myt" are restored and fetched. With only the
         * argument, that song's album is fetched. With only the stored context, the current list
         * and song are reported again without touching the player.
         */
        public void initService(Song tranSong){
            if(MusicService.this.tranSong ==null && tranSong==null){
                String[] songData=MySharedPreferences.getSongData();
                MusicService.this.tranSong =new Song(songData[0],songData[1]);
                getMusicByNet(MusicService.this.tranSong.getAlbumTitle(), UserDo.getLoginUser());
            }else if(MusicService.this.tranSong ==null){
                MusicService.this.tranSong =tranSong;
                getMusicByNet(MusicService.this.tranSong.getAlbumTitle(), UserDo.getLoginUser());
            }else if(tranSong==null){
                if(songList==null || songList.isEmpty()){
                    return;
                }
                if(musicChange!=null){
                    musicChange.changeType(songList);
                }
                if(musicChange!=null){
                    musicChange.changeMusic(songList.get(playIndex));
                }
            }else{
                if(songList==null || songList.isEmpty()){
                    MusicService.this.tranSong =tranSong;
                    getMusicByNet(MusicService.this.tranSong.getAlbumTitle(), UserDo.getLoginUser());
                    return;
                }
                // The same song in the same album just repeats the current state. Anything else
                // goes through playSong, which reloads only if the album differs.
                if(tranSong.getSongId().equals(songList.get(playIndex).getSongId())
                        && tranSong.getAlbumTitle().equals(MusicService.this.tranSong.getAlbumTitle())){
                    if(musicChange!=null){
                        musicChange.changeType(songList);
                    }
                    if(musicChange!=null){
                        musicChange.changeMusic(songList.get(playIndex));
                    }
                }else{
                    playSong(tranSong);
                }
            }

        }
        public void pausePlay(){
            if(songList==null){
                return;
            }
            if(mediaPlayer.isPlaying()){//停止音乐
                mediaPlayer.pause();
                // The service also subscribes to this string and calls pausePlay again; by then the
                // player is paused, so the second call does nothing.
                EventBus.getDefault().post("stopSongPlay");
            }
        }
        public void resumePlay(){
            if(songList==null){
                return;
            }
            if(!mediaPlayer.isPlaying()){//继续播放音乐
                mediaPlayer.start();
                EventBus.getDefault().post("startSongPlay");
            }
        }

        /**
         * 上一首
         */
        public void abovePlay(){
            if(songList==null || songList.isEmpty()){
                return;
            }
            // stop is called only while playing; reset then returns the player to its idle state,
            // so setDataSource is allowed whatever state the player was in.
            if(mediaPlayer.isPlaying()){
                mediaPlayer.stop();
            }
            mediaPlayer.reset();
            // Wraps backwards: with 5 songs at index 0, the previous song is index 4.
            if(playIndex<=0){
                playIndex=songList.size()-1;
            }else{
                playIndex=playIndex-1;
            }
            try {
                mediaPlayer.reset();//把各项参数恢复到初始状态
                String url=AppApplication.getProxy(MusicService.this)
                        .getProxyUrl(songList.get(playIndex).getFileLink());
                mediaPlayer.setDataSource(url);
                // prepareAsync returns at once; the prepared listener in use decides when sound
                // starts.
                mediaPlayer.prepareAsync();
            } catch (IOException e) {
                // An IOException is only logged; listeners are still told of the new song below.
                e.printStackTrace();
            }
            if(musicChange!=null){
                musicChange.changeMusic(songList.get(playIndex));
            }
        }

        /**
         * 播放下一首的方法，直接通过mediaPlayer本身的回调来调用
         */
        public void nextPlay(){
            // The default completion listener calls this, so by default the album plays on in a
            // loop.
            if(songList==null || songList.isEmpty()){
                return;
            }
            if(mediaPlayer.isPlaying()){
                mediaPlayer.stop();
            }
            mediaPlayer.reset();
            // Wraps forwards: with 5 songs at index 4, the next song is index 0.
            if(playIndex>=songList.size()-1){
                playIndex=0;
            }else{
                playIndex=playIndex+1;
            }
            try {
                mediaPlayer.reset();//把各项参数恢复到初始状态
                String url=AppApplication.getProxy(MusicService.this)
                        .getProxyUrl(songList.get(playIndex).getFileLink());
                mediaPlayer.setDataSource(url);
                mediaPlayer.prepareAsync();
            } catch (IOException e) {
                e.printStackTrace();
            }
            if(musicChange!=null){
                musicChange.changeMusic(songList.get(playIndex));
            }
        }

        /**
         * 某一首音乐
         * @param i
         */
        public void thisPlay(int i){
            if(songList==null || songList.isEmpty()){
                return;
            }
            if(mediaPlayer.isPlaying()){
                mediaPlayer.stop();
            }
            // The reset comes before the index check, so even an out-of-range index stops the
            // current song.
            mediaPlayer.reset();
            // An index outside the list leaves playIndex unchanged and sets no new source, but
            // listeners are still given the current song.
            if(i>=0 && i<=songList.size()-1){
                playIndex=i;
                try {
                    mediaPlayer.reset();//把各项参数恢复到初始状态
                    String url=AppApplication.getProxy(MusicService.this)
                            .getProxyUrl(songList.get(playIndex).getFileLink());
                    mediaPlayer.setDataSource(url);
                    mediaPlayer.prepareAsync();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if(musicChange!=null){
                musicChange.changeMusic(songList.get(playIndex));
            }
        }

        private MediaPlayer.OnPreparedListener preparedListener = new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Every prepareAsync in the service leads here while this default is installed, so
                // the start event goes out before sound begins.
                EventBus.getDefault().post("startSongPlay");
                mp.start();
            }
        };

        private MediaPlayer.OnErrorListener errorListener = new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                ShowToast.showBottom(AppApplication.mAppContext.getString(R.string.get_song_error));
                if(mp.isPlaying()){
                    mp.stop();
                }
                mp.reset();
                // Returning false reports the error as unhandled, so MediaPlayer then calls the
                // completion listener; the default one calls nextPlay and moves on to the next
                // song.
                return false;
            }
        };

        private MediaPlayer.OnCompletionListener completionListener = new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                nextPlay();
            }
        };
    }

    @Override
    public void onCreate() {
        super.onCreate();
        registerEventBus();
        Log.e("service","已启动音乐播放器服务");
        // In this class, audio focus is requested once, when the service is created, not on each
        // resume.
        AndroidAudioFocus.getAudioFocus();
    }

    @Override
    public IBinder onBind(Intent intent) {
        Log.e("service","音乐播放器服务已绑定");
        // Every binding gets the same MusicBinder, so all clients share one player and one list.
        return mBinder;
    }

    @Override
    public void onDestroy() {
        // The null check covers the "exit_myt" path, which has already released the player before
        // stopSelf leads here.
        if(mediaPlayer!=null){
            mediaPlayer.release();
            mediaPlayer=null;
        }
        super.onDestroy();
    }

    private void getMusicByNet(String type, LoginUser loginUser){
        JSONObject jsonObject= HttpOk.getBaseJsonObj();
        if(loginUser==null){
            // With no logged-in user an empty userId is sent, so the request still goes out.
            jsonObject.put("userId","");
        }else{
            jsonObject.put("userId",loginUser.getUserId());
        }
        // The album title is sent as the type field that selects the list.
        jsonObject.put("type",type);
        OkHttpUtils.postString().url("http://203.0.113.10:8089/api/main/songList").content(jsonObject.toJSONString())
                .mediaType(MediaType.parse("application/json; charset=utf-8")).build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On network failure only a toast is shown; songList and the player keep
                        // their previous state.
                        ShowToast.showCenter(getString(R.string.net_error));
                    }
                    @Override
                    public void onResponse(String response, int id) {
                        // A null result is taken as failure; otherwise the new list replaces
                        // songList before preparedPlay picks the starting song.
                        JSONObject res=Json2Obj.isSuccessful(response);
                        if(res==null){
                            ShowToast.showCenter(getString(R.string.get_data_error));
                        }else{
                            songList=Json2Obj.getSongList(res);
                            preparedPlay();
                        }
                    }
                });
    }

    private void preparedPlay(){
        // An empty fetched list still replaces songList, but nothing is played or reported.
        if(songList.size()==0 || tranSong==null){
            return;
        }
        // Finds the target by song id; with no match (a new channel) it starts at the first song,
        // since the previous index may lie beyond the new list.
        playIndex=0;
        for(int i=0;i<songList.size();i++){
            if(tranSong.getSongId().equals(songList.get(i).getSongId())){
                playIndex=i;
                break;
            }
        }
        try {
            mediaPlayer.reset();
            String url= AppApplication.getProxy(MusicService.this)
                    .getProxyUrl(songList.get(playIndex).getFileLink());
            mediaPlayer.setDataSource(url);
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Listeners receive the new list before they are told which song in it is current.
        if(musicChange!=null){
            musicChange.changeType(songList);
        }
        if(musicChange!=null){
            musicChange.changeMusic(songList.get(playIndex));
        }
    }

    private void playSong(Song song){
        if(songList.size()==0 || this.tranSong==null){
            return;
        }
        // A song from the loaded album is played from the current list. A different album replaces
        // tranSong and starts a fetch, after which preparedPlay finds the song by its id.
        if(song.getAlbumTitle().equals(this.tranSong.getAlbumTitle())){
            // If the id is absent, playIndex keeps its old value and the current song restarts;
            // preparedPlay instead falls back to index 0.
            for(int i=0;i<songList.size();i++){//查找序号
                if(song.getSongId().equals(songList.get(i).getSongId())){
                    playIndex=i;
                    break;
                }
            }
            try {
                mediaPlayer.reset();
                String url= AppApplication.getProxy(MusicService.this)
                        .getProxyUrl(songList.get(playIndex).getFileLink());
                mediaPlayer.setDataSource(url);
                mediaPlayer.prepareAsync();
            } catch (IOException e) {
                e.printStackTrace();
            }
            if(musicChange!=null){
                musicChange.changeType(songList);
            }
            if(musicChange!=null){
                musicChange.changeMusic(songList.get(playIndex));
            }
        }else{
            this.tranSong=song;
            getMusicByNet(this.tranSong.getAlbumTitle(), UserDo.getLoginUser());
        }

    }

    /**
     * 事件监听
     * @param msg
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(String msg){
        // The player is released and nulled, the current album and song id are saved for
        // initService to restore, and stopSelf ends the service.
        if(msg.equals("exit_myt")){
            if(mediaPlayer.isPlaying()){
                mediaPlayer.stop();
            }
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer=null;
            if(songList!=null && playIndex<songList.size()){//列表未加载时不保存
                MySharedPreferences.saveSongData(songList.get(playIndex).getAlbumTitle(),songList.get(playIndex).getSongId());
            }
            stopSelf();
        }else if(msg.equals("stopSongPlay")){//让歌曲停止播放
            // Sent by MediaService when other media starts, and by pausePlay itself.
            mBinder.pausePlay();
        }
    }

    /**
     * Set through MusicBinder.setMusicChange; changeType receives the whole current list and
     * changeMusic the song at playIndex.
     */
    public interface MusicChange{
        /**
         * 回传信息的接口
         * @param song
         */
        public void changeMusic(Song song);

        public void changeType(List<Song> songList);
    }
}
