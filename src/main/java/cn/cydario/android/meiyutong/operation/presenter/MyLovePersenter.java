/*
 * Loads and shows one favourites list for the logged-in user, of the kind chosen by the view's
 * type. initView reads that type once and must run before anything else. initRecycler,
 * getDataByType, setData, item clicks and load-more all switch on type, and only the matching
 * adapter is created. Pull-to-refresh and load-more both go through getDataByType to the model,
 * and the shared callback passes the parsed reply to setData, which fills the adapter and advances
 * page. The isRefresh flag is shared by these paths so that only one request is out at a time.
 */
package cn.cydario.android.meiyutong.operation.presenter;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import cn.cydario.android.meiyutong.AppApplication;
import cn.cydario.android.meiyutong.R;
import cn.cydario.android.meiyutong.assistant.action.ActivityStart;
import cn.cydario.android.meiyutong.assistant.base.BasePresenter;
import cn.cydario.android.meiyutong.assistant.custom.recycler.ShowRecyclerView;
import cn.cydario.android.meiyutong.assistant.entity.AnimVideo;
import cn.cydario.android.meiyutong.assistant.entity.LoginUser;
import cn.cydario.android.meiyutong.assistant.entity.Song;
import cn.cydario.android.meiyutong.assistant.entity.TabOneFunVoice;
import cn.cydario.android.meiyutong.assistant.entity.TabOnePaint;
import cn.cydario.android.meiyutong.assistant.json.Json2Obj;
import cn.cydario.android.meiyutong.assistant.storage.db.UserDo;
import cn.cydario.android.meiyutong.operation.activity.AnimVideoActivity;
import cn.cydario.android.meiyutong.operation.activity.MusicActivity;
import cn.cydario.android.meiyutong.operation.activity.PaintActivity;
import cn.cydario.android.meiyutong.operation.activity.VoiceActivity;
import cn.cydario.android.meiyutong.operation.adapter.LovePaintAdapter;
import cn.cydario.android.meiyutong.operation.adapter.LoveSongAdapter;
import cn.cydario.android.meiyutong.operation.adapter.LoveVideoAdapter;
import cn.cydario.android.meiyutong.operation.adapter.LoveVoiceAdapter;
import cn.cydario.android.meiyutong.operation.contact.MyLoveContact;
import cn.cydario.android.meiyutong.operation.model.MyLoveModel;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class MyLovePersenter extends BasePresenter<MyLoveContact.MyLoveV> implements MyLoveContact.MyLoveP {

    private LovePaintAdapter paintAdapter;  //美术画数据源
    private LoveVideoAdapter videoAdapter;  //动画视频数据源
    private LoveSongAdapter songAdapter;    //音乐数据源
    private LoveVoiceAdapter voiceAdapter;  //语音数据源

    /**
     * Set from the view in initView; no other method writes it.
     */
    private int type;   //本次请求数据类型：1 美术画，2 音乐，3 动画视频，4 语音
    private MyLoveModel myLoveModel;
    /**
     * The next page to request. Pull-to-refresh resets it to 1, setData increments it after each
     * non-empty page, and the load-more listener reads it.
     */
    public int page=1;

    /**
     * getDataByType sets it when a request starts, and the callback clears it, or getDataByType
     * clears it at once when no user is logged in. Refresh and load-more do nothing while it is
     * true.
     */
    private boolean isRefresh = false;  //数据是否正在进行加载

    public  MyLovePersenter(MyLoveModel myLoveModel){
        this.myLoveModel = myLoveModel;
    }

    //初始化布局
    @Override
    public void initView() {
        // type has to be read before initRecycler, because the adapter switch depends on it.
        if (!isViewAttached()) return;
        //获取页面的类型
        type = getMvpView().getType();
        //初始化页面控件
        initRecycler();
        //页面刷新监听器
        setRefreshListener();
    }

    //列表数据初始化
    @Override
    public void initRecycler() {
        if (!isViewAttached()) return;

        // Only this screen's adapter is created; the other three stay null. Each adapter gets the
        // same load-more and click listeners, which switch on type again to find it.
        switch (type){
            case 1:
                // Starts with an empty list. Rows arrive later through setData.
                paintAdapter = new LovePaintAdapter(R.layout.item_love_paint,new ArrayList<TabOnePaint>());
                ShowRecyclerView.setRecyclerView(getMvpView().getRecycler(),ShowRecyclerView.ANIM_SCALER,true,paintAdapter,2);
                //添加事件监听器
                paintAdapter.setOnLoadMoreListener(moreListener,getMvpView().getRecycler());
                paintAdapter.setOnItemClickListener(ItemClickListener);
                break;
            case 2:
                songAdapter = new LoveSongAdapter(R.layout.item_love_song,new ArrayList<Song>());
                ShowRecyclerView.setRecyclerView(getMvpView().getRecycler(),ShowRecyclerView.ANIM_SCALER,true,songAdapter,2);
                //添加事件监听器
                songAdapter.setOnLoadMoreListener(moreListener,getMvpView().getRecycler());
                songAdapter.setOnItemClickListener(ItemClickListener);
                break;
            case 3:
                videoAdapter = new LoveVideoAdapter(R.layout.item_love_video,new ArrayList<AnimVideo>());
                ShowRecyclerView.setRecyclerView(getMvpView().getRecycler(),ShowRecyclerView.ANIM_SCALER,true,videoAdapter,2);
                //添加事件监听器
                videoAdapter.setOnLoadMoreListener(moreListener,getMvpView().getRecycler());
                videoAdapter.setOnItemClickListener(ItemClickListener);
                break;
            case 4:
                voiceAdapter = new LoveVoiceAdapter(R.layout.item_love_voice,new ArrayList<TabOneFunVoice>());
                ShowRecyclerView.setRecyclerView(getMvpView().getRecycler(),ShowRecyclerView.ANIM_SCALER,true,voiceAdapter,2);
                //添加事件监听器
                voiceAdapter.setOnLoadMoreListener(moreListener,getMvpView().getRecycler());
                voiceAdapter.setOnItemClickListener(ItemClickListener);
                break;
            default:break;
        }
    }

    //获取网络数据
    @Override
    public void getDataByType(int page) {
        // The page argument hides the field of the same name. Callers pass the field, and setData
        // later reads and advances the field, not this argument.
        if (!isViewAttached()) return;

        //防止重复请求
        if (isRefresh)return;
        // Set before the login check so that a refresh or load-more arriving meanwhile is refused.
        // The logged-out branch clears it again and stops the spinner itself, because no callback
        // will follow.
        isRefresh = true;

        LoginUser user = UserDo.getLoginUser();
        if (user == null) {
            isRefresh = false;
            getMvpView().stopRefish();
            return;
        }
        //获取网络请求数据
        switch (type){
            // Every branch hands the model the same shared callback, which routes the reply back
            // through setData.
            case 1:
                //获取美术画列表信息
                myLoveModel.getBookData(user,page,callback);
                break;

            case 2:
                //获取音乐列表信息
                myLoveModel.getSongData(user,page,callback);
                break;

            case 3:
                //获取动画视频列表信息
                myLoveModel.getVideoData(user,page,callback);
                break;

            case 4:
                //获取语音列表信息
                myLoveModel.getVoiceData(user,page,callback);
                break;
            default:break;
        }
    }

    //数据回调
    @Override
    public void setData(JSONObject obj) {
        // obj comes from Json2Obj.isSuccessful in the callback. A null obj closes the load-more
        // footer as finished and adds nothing.
        if (!isViewAttached()) return;
        switch (type){
            case 1:
                //美术画列表信息
                if (obj==null){
                    paintAdapter.loadMoreComplete();
                    paintAdapter.loadMoreEnd();
                }else{
                    List<TabOnePaint> paintList = Json2Obj.getPaintList(obj);
                    // Page 1 means a refresh, so the old rows are cleared first and the list is
                    // replaced rather than appended to. For example, after a refresh a reply with
                    // 10 paintings clears the list, adds 10 and sets page to 2 for the next
                    // load-more.
                    if (page==1){
                        paintAdapter.getData().clear();
                        paintAdapter.notifyDataSetChanged();
                    }
                    // An empty page ends load-more and leaves page unchanged, so the same page
                    // would be asked for again.
                    if (paintList.size()<=0){
                        //加载完成
                        paintAdapter.loadMoreComplete();
                        paintAdapter.loadMoreEnd();
                    }else{
                        page++;
                        paintAdapter.addData(paintList);
                        paintAdapter.loadMoreComplete();
                    }
                }
                break;

            // Same steps as for paintings, for songs.
            case 2:
                //音乐列表信息
                if (obj==null){
                    songAdapter.loadMoreComplete();
                    songAdapter.loadMoreEnd();
                }else{
                    List<Song> songList = Json2Obj.getSongList(obj);
                    if (page==1){
                        songAdapter.getData().clear();
                        songAdapter.notifyDataSetChanged();
                    }
                    if (songList.size()<=0){
                        //加载完成
                        songAdapter.loadMoreComplete();
                        songAdapter.loadMoreEnd();
                    }else{
                        page++;
                        songAdapter.addData(songList);
                        songAdapter.loadMoreComplete();
                    }
                }
                break;

            // Same steps again, for animation videos.
            case 3:
                //动画视频列表信息
                if (obj==null){
                    videoAdapter.loadMoreComplete();
                    videoAdapter.loadMoreEnd();
                }else{
                    List<AnimVideo> videoList = Json2Obj.getVideoList(obj);
                    if (page==1){
                        videoAdapter.getData().clear();
                        videoAdapter.notifyDataSetChanged();
                    }
                    if (videoList.size()<=0){
                        //加载完成
                        videoAdapter.loadMoreComplete();
                        videoAdapter.loadMoreEnd();
                    }else{
                        page++;
                        videoAdapter.addData(videoList);
                        videoAdapter.loadMoreComplete();
                    }
                }
                break;

            // Same steps again, for voice clips.
            case 4:
                //语音列表信息
                if (obj==null){
                    voiceAdapter.loadMoreComplete();
                    voiceAdapter.loadMoreEnd();
                }else{
                    List<TabOneFunVoice> voiceList = Json2Obj.getVoiceList(obj);
                    if (page==1){
                        voiceAdapter.getData().clear();
                        voiceAdapter.notifyDataSetChanged();
                    }
                    if (voiceList.size()<=0){
                        //加载完成
                        voiceAdapter.loadMoreComplete();
                        voiceAdapter.loadMoreEnd();
                    }else{
                        page++;
                        voiceAdapter.addData(voiceList);
                        voiceAdapter.loadMoreComplete();
                    }
                }
                break;
            default:break;
        }
    }

    //注册刷新监听器
    @Override
    public void setRefreshListener() {
        if (!isViewAttached()) return;
        //设置刷新颜色
        getMvpView().getSwipe().setColorSchemeColors(AppApplication.mAppContext.getResources().getColor(R.color.appTheme));
        //设置刷新事件监听器
        getMvpView().getSwipe().setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A swipe during a running load is ignored. Otherwise page goes back to 1, so
                // setData clears and refills the list.
                if (isRefresh) return;

                getMvpView().startRefish();
                page=1;
                getDataByType(page);
            }
        });
    }




    //添加网络请求回调
    private StringCallback callback = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            if (!isViewAttached()) return;
            getMvpView().netError();
            // Picks the adapter for the current type. Any type other than 1 to 3 falls through to
            // voiceAdapter, which is null unless type is 4; hence the null check.
            BaseQuickAdapter adapter = type==1 ? paintAdapter : type==2 ? songAdapter : type==3 ? videoAdapter : voiceAdapter;
            if (adapter != null) adapter.loadMoreFail();
            // Cleared last, so requests are accepted again after the failure.
            isRefresh = false;
        }

        @Override
        public void onResponse(String response, int id) {
            if (!isViewAttached()) return;
            // The view is told the request finished before the reply is parsed and the list is
            // updated.
            getMvpView().getDataSuccess();
            //处理请求回调信息
            JSONObject obj = Json2Obj.isSuccessful(response);

            //处理数据
            setData(obj);
            // Cleared only after setData has advanced page, so a load-more fired meanwhile cannot
            // ask for the same page twice.
            isRefresh = false;
        }
    };

    //item数据点击事件
    private BaseQuickAdapter.OnItemClickListener ItemClickListener = new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            // Each item is cast to the entity class of this type's adapter before it is passed on.
            if (!isViewAttached()) return;
            //根据类型设置跳转值
            switch (type){
                case 1:
                    ActivityStart.startTo(view.getContext(),PaintActivity.class,"paint", (TabOnePaint)adapter.getData().get(position));
                    break;

                case 2:
                    ActivityStart.startTo(view.getContext(),MusicActivity.class,"music", (Song)adapter.getData().get(position));
                    break;

                // The video screen receives one string: the video URL and the type id joined by a
                // comma.
                case 3:
                    //设置传递的参数为 动画视频地址链接
                    ActivityStart.startTo(view.getContext(),AnimVideoActivity.class,"animData",((AnimVideo) adapter.getData().get(position)).getVideoUrl()+","+((AnimVideo) adapter.getData().get(position)).getTypeId());
                    break;

                case 4:
                    // The voice screen receives only the clip's id, not the whole entity.
                    ActivityStart.startTo(view.getContext(),VoiceActivity.class,"voiceId", ((TabOneFunVoice) adapter.getData().get(position)).getVoiceId());
                    break;
                default:break;
            }
        }
    };

    //添加加载更多监听器
    private BaseQuickAdapter.RequestLoadMoreListener moreListener = new BaseQuickAdapter.RequestLoadMoreListener() {
        @Override
        public void onLoadMoreRequested() {
            if (!isViewAttached()) return;
            //正在加载数据时不再请求
            if (isRefresh) return;

            //获取网络请求数据
            switch (type){
                // The size check treats 10 as the page size. A total of 20 counts as whole pages
                // and requests the current page (3 after two non-empty replies), while 17 means
                // the last reply was short, so load-more ends without a request. An empty list (0)
                // also passes the check and triggers a request.
                case 1:
                    //获取美术画列表信息
                    if (paintAdapter.getData().size()%10==0){
                        //可能有下一页
                        getDataByType(page);
                    }else{
                        //不可能有下一页
                        paintAdapter.loadMoreEnd();
                    }
                    break;

                // Same page-size rule, applied to the song list.
                case 2:
                    //获取音乐列表信息
                    if (songAdapter.getData().size()%10==0){
                        //可能有下一页
                        getDataByType(page);
                    }else{
                        //不可能有下一页
                        songAdapter.loadMoreEnd();
                    }
                    break;

                // Same page-size rule, applied to the video list.
                case 3:
                    //获取动画视频列表信息
                    if (videoAdapter.getData().size()%10==0){
                        //可能有下一页
                        getDataByType(page);
                    }else{
                        //不可能有下一页
                        videoAdapter.loadMoreEnd();
                    }
                    break;

                // Same page-size rule, applied to the voice list.
                case 4:
                    //获取语音列表信息
                    if (voiceAdapter.getData().size()%10==0){
                        //可能有下一页
                        getDataByType(page);
                    }else{
                        //不可能有下一页
                        voiceAdapter.loadMoreEnd();
                    }
                    break;
                default:break;
            }
        }
    };

}
