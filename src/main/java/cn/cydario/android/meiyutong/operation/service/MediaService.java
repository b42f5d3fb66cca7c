/*
 * Keeps track of the one recording, read-aloud or video player view that is active, and destroys
 * players in response to EventBus messages. The static send methods post MediaColler events marked
 * "mediaPlayController". Event runs on the main thread and routes each event to addByTag, one of
 * the stopByTag overloads or clearAll, by its tag and by whether a view is attached. Starting any
 * player first takes audio focus, posts "stopSongPlay" so background music pauses, and destroys
 * whatever was playing. So at most one of the three player fields is set after each start.
 */
package cn.cydario.android.meiyutong.operation.service;

import android.content.Intent;
import android.os.IBinder;
import android.util.Log;
import android.view.View;

import cn.cydario.android.meiyutong.assistant.base.BaseService;
import cn.cydario.android.meiyutong.assistant.entity.MediaColler;
import cn.cydario.android.meiyutong.assistant.player.audio.MyRecord;
import cn.cydario.android.meiyutong.assistant.player.video.NormalVideo;
import cn.cydario.android.meiyutong.assistant.player.voice.VoicePlay;
import cn.cydario.android.meiyutong.assistant.system.AndroidAudioFocus;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MediaService extends BaseService{

    /**
     * Tags 0 to 3 are for starting a kind of player, or for stopping it whatever view holds it;
     * TAG_ALL is only meaningful without a view.
     */
    public static final int TAG_ALL=0;//标志符 所有
    public static final int TAG_VIDEO=1;//标志符 视频
    public static final int TAG_VOICE=2;//标志符 朗读
    public static final int TAG_RECORD=3;//标志符 录音

    /**
     * These tags, all above TAG_RECORD, are only used for stopping, and they stop the held player
     * only when the caller passes that very view.
     */
    public static final int TAG_VIDEO_ONE=4;//标志符 只要播放视频
    public static final int TAG_VOICE_ONE=5;//标志符 只要播放朗读
    public static final int TAG_RECORD_ONE=6;//标志符 只要播放录音

    /**
     * Each field is null when nothing of that kind is active; only addByTag sets them, and they
     * are nulled after destory is called.
     */
    public MyRecord recordPlaying;
    public NormalVideo videoPlaying;
    public VoicePlay voicePlaying;
    @Override
    public void onCreate() {
        super.onCreate();
        // Registration is what lets the @Subscribe method below receive the posts from the static
        // send methods.
        registerEventBus();
        Log.e("service","已启动音视频管理服务");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        clearAll();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null offers no binding interface, so other code reaches this service only
        // through EventBus events.
        return null;
    }

    /**
     * 事件监听
     * @param coller
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(MediaColler coller){
        // Events of the same MediaColler type sent with any other message are ignored.
        if(!coller.getMsg().equals("mediaPlayController")){
            return;
        }
        // Combinations that match no branch, such as TAG_ALL with a view or a tag above 3 without
        // one, do nothing. Example: sendStopByTag(TAG_VOICE_ONE, v) arrives as tag 5 with a view
        // and goes to stopByTag(5, v).
        if(coller.getTag()>TAG_ALL && coller.getTag()<=TAG_RECORD && coller.getView()==null){//只取消一种进行
            stopByTag(coller.getTag());
        }else if(coller.getTag()>TAG_ALL && coller.getTag()<=TAG_RECORD && coller.getView()!=null){//新播放一种视频
            addByTag(coller.getTag(),coller.getView());
        }else if(coller.getTag()>TAG_RECORD && coller.getView()!=null){//取消某一播放的个例
            stopByTag(coller.getTag(),coller.getView());
        }else if(coller.getTag()==TAG_ALL && coller.getView()==null){//停止所有
            clearAll();
        }
    }

    /**
     * 加入某个视频,清空所有的播放资源
     * @param tag
     * @param view
     */
    public void addByTag(int tag, View view){
        // MusicService answers "stopSongPlay" by pausing its player, so music is paused before the
        // old players are destroyed and the new view is recorded.
        AndroidAudioFocus.getAudioFocus();
        EventBus.getDefault().post("stopSongPlay");
        clearAll();
        // The view must be of the class matching its tag, or the cast throws ClassCastException; a
        // tag outside 1 to 3 leaves all fields null after clearAll.
        switch (tag){
            case TAG_RECORD:
                recordPlaying= (MyRecord) view;
                break;
            case TAG_VOICE:
                voicePlaying= (VoicePlay) view;
                break;
            case TAG_VIDEO:
                videoPlaying= (NormalVideo) view;
                break;
        }
    }

    /**
     * 取消某个视频,传递视图，判断是否符合条件
     * @param tag
     * @param view
     */
    public void stopByTag(int tag,View view){
        // The comparison is by reference, so a stale view that has since been replaced leaves the
        // current player running; tags other than 4 to 6 do nothing.
        switch (tag){
            case TAG_RECORD_ONE:
                if(recordPlaying==(MyRecord)view){
                    recordPlaying.destory();
                    recordPlaying=null;
                }
                break;
            case TAG_VOICE_ONE:
                if(voicePlaying==(VoicePlay)view){
                    voicePlaying.destory();
                    voicePlaying=null;
                }
                break;
            case TAG_VIDEO_ONE:
                if(videoPlaying==(NormalVideo) view){
                    videoPlaying.destory();
                    videoPlaying=null;
                }
                break;
        }
    }
    /**
     * 取消某个视频
     * @param tag
     */
    public void stopByTag(int tag){
        // The field is nulled even when it was already null, so repeated stop events for the same
        // kind have no further effect.
        switch (tag){
            case TAG_RECORD:
                if(recordPlaying!=null){
                    recordPlaying.destory();
                }
                recordPlaying=null;
                break;
            case TAG_VOICE:
                if(voicePlaying!=null){
                    voicePlaying.destory();
                }
                voicePlaying=null;
                break;
            case TAG_VIDEO:
                if(videoPlaying!=null){
                    videoPlaying.destory();
                }
                videoPlaying=null;
                break;
        }
    }

    /**
     * Used for TAG_ALL, before every new player is recorded, and when the service is destroyed.
     */
    public void clearAll(){
        if(voicePlaying!=null){
            voicePlaying.destory();
        }
        if(videoPlaying!=null){
            videoPlaying.destory();
        }
        if(recordPlaying!=null){
            recordPlaying.destory();
        }
        voicePlaying=null;
        videoPlaying=null;
        recordPlaying=null;
    }

    /**
     * 发送停止事件 TAG=TAG_VIDEO_ONE/TAG_VOICE_ONE/TAG_RECORD_ONE时才可以使用
     * 这些tag回传view
     * @param tag
     */
    public static void sendStopByTag(int tag, View view){
        EventBus.getDefault().post(new MediaColler("mediaPlayController",tag,view));
    }
    /**
     * 发送停止事件 TAG= 0/TAG_VIDEO/TAG_VOICE/TAG_RECORD时才可以使用
     * @param tag
     */
    public static void sendStopByTag(int tag){
        EventBus.getDefault().post(new MediaColler("mediaPlayController",tag,null));
    }
    /**
     * 发送停止事件 停止所有的播放
     */
    public static void sendStopAll(){
        EventBus.getDefault().post(new MediaColler("mediaPlayController",TAG_ALL,null));
    }
    /**
     * 发送播放事件 TAG=TAG_VIDEO/TAG_VOICE/TAG_RECORD时才可以使用
     * 这些tag回传view
     * @param tag
     */
    public static void sendPlayByTag(int tag,View view){
        // The event has the same shape as the stop event that carries a view; only the tag range
        // decides whether Event starts or stops.
        EventBus.getDefault().post(new MediaColler("mediaPlayController",tag,view));
    }
}
