/*
 * Drives an animation video screen: a VideoView with a progress bar and a horizontal list of
 * episodes. The constructor posts "stopSongPlay" on EventBus and takes audio focus. initPlay wires
 * the progress handler, the player listeners, the list adapter and the seek bar, then getDataList
 * loads the episodes for the id in getInitData()[1] and plays getInitData()[0]. The adapter's
 * playing url and the index field are the shared play position: clicks and next/previous change
 * the url, onPrepared matches the index back to it, and completion moves to the next item. The
 * like state is read from the first item and written to every item.
 */
package cn.cydario.android.meiyutong.operation.presenter;

import android.media.MediaPlayer;
import android.view.View;
import android.widget.SeekBar;
import android.widget.VideoView;

import cn.cydario.android.meiyutong.AppApplication;
import cn.cydario.android.meiyutong.R;
import cn.cydario.android.meiyutong.assistant.base.BasePresenter;
import cn.cydario.android.meiyutong.assistant.custom.recycler.ShowRecyclerView;
import cn.cydario.android.meiyutong.assistant.entity.AnimVideo;
import cn.cydario.android.meiyutong.assistant.entity.LoginUser;
import cn.cydario.android.meiyutong.assistant.json.Json2Obj;
import cn.cydario.android.meiyutong.assistant.player.anim.AnimHandler;
import cn.cydario.android.meiyutong.assistant.storage.db.UserDo;
import cn.cydario.android.meiyutong.assistant.system.AndroidAudioFocus;
import cn.cydario.android.meiyutong.operation.adapter.PlayAnimListAdapter;
import cn.cydario.android.meiyutong.operation.contact.AnimVideoContact;
import cn.cydario.android.meiyutong.operation.model.AnimVideoModel;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

/**
 * The presenter is also the list's item click listener; initPlay registers it on the adapter.
 */
public class AnimVideoPresenter extends BasePresenter<AnimVideoContact.AnimVideoV> implements AnimVideoContact.AnimVideoP,BaseQuickAdapter.OnItemClickListener {

    //动画页实体
    private AnimVideoModel model;

    //播放列表选择的index，点击下一首上一首用
    private int index = 0;

    //播放列表适配器
    private PlayAnimListAdapter animListAdapter;

    //计算播放进度
    public AnimHandler handle;


    /**
     * Runs at construction, so any song still playing stops and audio focus is requested before
     * the video screen loads.
     */
    public AnimVideoPresenter(AnimVideoModel model){
        this.model = model;
        //停止歌曲播放
        EventBus.getDefault().post("stopSongPlay");
        //焦点
        AndroidAudioFocus.getAudioFocus();
    }


    @Override
    public void initPlay(String[] animList) {
        //判断view
        if(!isViewAttached()){
            return;
        }

        // Setup only goes ahead when the array and its first element are present; that first
        // element becomes the adapter's initially highlighted url.
        if(null == animList || null == animList[0]){
            return;
        }



        //显示控制板
        getMvpView().showControll();

        //初始化计算进度
        handle = new AnimHandler(getMvpView().getTime1(),getMvpView().getTime2(),getMvpView().getSeekBar(),getMvpView().getPlayImg(),getMvpView().getVideoView());

        //执行计算
        handle.sendEmptyMessage(AnimHandler.WHAT);

        //播放起定事件
        addVideoLisener();



        //初始化列表
        animListAdapter  = new PlayAnimListAdapter(R.layout.item_anim_video_list,new ArrayList<AnimVideo>(),animList[0]);

        //初始化列表
        ShowRecyclerView.setRecyclerView(getMvpView().getRecycler(),ShowRecyclerView.HORIZONTAL,ShowRecyclerView.ANIM_SCALER,true, animListAdapter);

        //设置列表点击事件
        animListAdapter.setOnItemClickListener(this);

        //设置进度条事件
        setSeekMove();

        //获取列表数据
        getDataList();
    }

    @Override
    public void getDataList() {
        //判断view
        if(!isViewAttached()){
            return;
        }


        LoginUser user = UserDo.getLoginUser();
        // A logged-out user is sent as an empty user id, and getInitData()[1] is the animation id
        // for the request.
        model.getAnimDta(user == null ? "" : user.getUserId(), getMvpView().getInitData()[1],new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                //判断view
                if(!isViewAttached()){
                    return;
                }

                getMvpView().netError();
            }

            @Override
            public void onResponse(String response, int id) {
                //判断view
                if(!isViewAttached()){
                    return;
                }
                // A null result from Json2Obj.isSuccessful is treated as a failed request and goes
                // to getDataError.
                JSONObject jsonObj = Json2Obj.isSuccessful(response);

                if(null == jsonObj){

                    getMvpView().getDataError();
                }else{
                    List<AnimVideo> animList = Json2Obj.getAnimList(jsonObj);
                    //填充列表
                    animListAdapter.addData(animList);
                    //设置喜欢图片
                    getMvpView().setLoveImg(!animList.isEmpty() && animList.get(0).getIsLike().equals("1"));


                    //播放初始视频
                    playAnim(getMvpView().getInitData()[0]);
                }



            }
        });
    }

    @Override
    public void playAnim(String url) {
        // Only sets the source and shows the loader; actual playback starts in the onPrepared
        // listener set by addVideoLisener.
        if(!isViewAttached()){
            return;
        }

        //显示加载
        getMvpView().showLoading();

        android.widget.VideoView videoView = getMvpView().getVideoView();
        //停止先前播放
        videoView.stopPlayback();

        //设置播放url
        if(url.contains("http://")||url.contains("https://")){
            videoView.setVideoPath(AppApplication.getProxy(getMvpView().getVContext()).getProxyUrl(url));
        }else{
            videoView.setVideoPath(url);
        }

    }

    @Override
    public void setSeekMove() {
        getMvpView().getSeekBar().setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if(!isViewAttached()){
                    return;
                }
                //移除事件
                handle.removeMessages(AnimHandler.WHAT);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if(!isViewAttached()){
                    return;
                }
                //更新视频
                getMvpView().getVideoView().seekTo(seekBar.getProgress());
                //再次添加事件
                handle.sendEmptyMessage(AnimHandler.WHAT);
            }
        });
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        if(!isViewAttached()){
            return;
        }

        AnimVideo bean = animListAdapter.getData().get(position);

        // Tapping the row that is already playing does nothing. index is not changed here;
        // onPrepared sets it once the new video is ready.
        if(bean.getVideoUrl().equals(animListAdapter.getPlayingUrl())){
            return;
        }

        //设置播放url
        animListAdapter.setPlayingUrl(bean.getVideoUrl());
        //刷新适配器
        animListAdapter.notifyDataSetChanged();

        //播放视频
        playAnim(bean.getVideoUrl());
    }

    @Override
    public void startOrStop() {
        if(!isViewAttached()){
            return;
        }

        android.widget.VideoView videoView = getMvpView().getVideoView();

        //如果列表有数据，就可以播放视频
        if(animListAdapter.getData().size() > 0){

            // The toggle only works after playback has moved past position 0, so presses before
            // the first frame are ignored.
            if(videoView.getCurrentPosition() > 0){
                //判断是停止状态还是播放状态
                if(videoView.isPlaying()){
                    videoView.pause();
                }else if (!videoView.isPlaying()){
                    videoView.start();
                }
            }


        }

    }

    @Override
    public void nextPlay() {
        if(!isViewAttached()){
            return;
        }

        if(animListAdapter.getData().size() <=0 ){
            return;
        }

        // Moves forward and wraps: with 3 items and index 2, index becomes 3, which is >= 3, so it
        // resets to 0.
        if((index += 1) >= animListAdapter.getData().size()){
            index = 0;
        }


        AnimVideo bean = animListAdapter.getData().get(index);

        //设置播放url
        animListAdapter.setPlayingUrl(bean.getVideoUrl());
        //刷新适配器
        animListAdapter.notifyDataSetChanged();
        //平滑移动视图
        getMvpView().getRecycler().smoothScrollToPosition(index+1);

        //播放视频
        playAnim(bean.getVideoUrl());

    }

    @Override
    public void abovePlay() {
        if(!isViewAttached()){
            return;
        }

        if(animListAdapter.getData().size() <=0 ){
            return;
        }

        // Moves back and wraps: from index 0 with 3 items it goes to 2; otherwise it steps down by
        // one.
        if((index -1 ) < 0){
            index = animListAdapter.getData().size()-1;
        }else{
            index = index -1;
        }

        AnimVideo bean = animListAdapter.getData().get(index);

        //设置播放url
        animListAdapter.setPlayingUrl(bean.getVideoUrl());
        //刷新适配器
        animListAdapter.notifyDataSetChanged();
        //平滑移动视图
        getMvpView().getRecycler().smoothScrollToPosition(index+1);

        //播放视频
        playAnim(bean.getVideoUrl());
    }


    @Override
    public void loveOrCancel() {
        //判断view
        if(!isViewAttached()){
            return;
        }
        //如果列表是空的，直接返回
        if (animListAdapter.getData().size() <= 0) {
            return;
        }

        LoginUser loginUser = UserDo.getLoginUser();
        //动画id
        String animId = getMvpView().getInitData()[1];
        // The current state comes from the first item only; on success every item gets the same
        // value, so likes apply to the whole animation id, not to single rows.
        boolean willCancel = animListAdapter.getData().get(0).getIsLike().equals("1");
        StringCallback stringCallback = new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                //判断view
                if(!isViewAttached()){
                    return;
                }

                getMvpView().netError();
            }

            @Override
            public void onResponse(String response, int id) {
                //判断view
                if (!isViewAttached()) {
                    return;
                }
                //判断是否成功
                JSONObject jsonObj = Json2Obj.isSuccessful(response);
                if (null == jsonObj) {
                    getMvpView().getDataError();
                } else {
                    //遍历列表
                    for (AnimVideo animVideo : animListAdapter.getData()) {
                        if (willCancel){
                            animVideo.setIsLike("0");
                        } else{
                            animVideo.setIsLike("1");
                        }
                    }
                    //设置喜欢图片
                    getMvpView().setLoveImg(!willCancel);

                }
            }
        };

        // willCancel picks the request: unlike when the first item is liked, like otherwise. The
        // user id is empty when no one is logged in.
        if (willCancel){
            //取消点赞
            model.canelLoveAnim(animId,null == loginUser ? "" : loginUser.getUserId(),stringCallback);
        } else{
            //点赞动画
            model.loveAnim(animId,null == loginUser ? "" : loginUser.getUserId(),stringCallback);
        }

    }

    @Override
    public void addVideoLisener() {
        android.widget.VideoView videoView = getMvpView().getVideoView();


        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
                if(!isViewAttached()){
                    return false;
                }

                // The error code is passed to the view as text. Returning true marks the error as
                // handled, so MediaPlayer does not go on to call the completion listener, which
                // would auto-advance.
                getMvpView().playError(i+"");

                return true;
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                if(!isViewAttached()){
                    return;
                }

                // When a video ends, playback moves to the next one through nextPlay and wraps to
                // the first after the last.
                nextPlay();
            }
        });
        videoView.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mediaPlayer, int i, int i1) {
                if(!isViewAttached()){
                    return false;
                }

                // The loader is shown while buffering starts and hidden when it ends; returning
                // false leaves other info events unhandled.
                switch (i) {
                    case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                        getMvpView().showLoading();
                        break;
                    case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                        getMvpView().hintLoading();
                        break;
                }

                return false;
            }
        });
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                //判断view
                if(!isViewAttached()){
                    return;
                }

                //取到当前播放的index,遍历所有，找到播放的url和列表中的相同的就行
                for (int i = 0; i < animListAdapter.getData().size(); i++) {
                    AnimVideo bean = animListAdapter.getData().get(i);

                    if(animListAdapter.getPlayingUrl().equals(bean.getVideoUrl())){
                        //获取index
                        index = i;
                        break;
                    }
                }

                //隐藏加载图
                getMvpView().hintLoading();
                //开始播放视频
                getMvpView().getVideoView().start();
            }
        });
    }

    @Override
    public void removeVideoLisener() {
        // Clears all four listeners set by addVideoLisener. It calls getMvpView without checking
        // that the view is attached.
        android.widget.VideoView videoView = getMvpView().getVideoView();
        videoView.setOnErrorListener(null);
        videoView.setOnCompletionListener(null);
        videoView.setOnInfoListener(null);
        videoView.setOnPreparedListener(null);
    }
}
