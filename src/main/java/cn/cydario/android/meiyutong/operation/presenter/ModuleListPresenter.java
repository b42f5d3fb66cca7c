/*
 * Drives a paged, pull-to-refresh list for one of four module types (keys 1 to 4) and opens the
 * matching screen when an item is tapped. initView stores the type, builds the adapter, registers
 * the swipe listener and asks the model for page 1. The model reports back through the shared
 * StringCallback, which hands the parsed JSON to setData; setData fills the adapter and advances
 * thisPage. The isRefresh flag is shared by refresh, load-more and the callback, so only one page
 * request runs at a time. Tapping a type-1 item first fetches a detail record, downloads its zip
 * when no finished copy exists, and only then opens HuiBenActivity.
 */
package cn.cydario.android.meiyutong.operation.presenter;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.View;

import cn.cydario.android.meiyutong.AppApplication;
import cn.cydario.android.meiyutong.R;
import cn.cydario.android.meiyutong.assistant.action.ActivityStart;
import cn.cydario.android.meiyutong.assistant.anim.CloudsJumpAnim;
import cn.cydario.android.meiyutong.assistant.base.BasePresenter;
import cn.cydario.android.meiyutong.assistant.custom.recycler.ShowRecyclerView;
import cn.cydario.android.meiyutong.assistant.custom.toast.ShowToast;
import cn.cydario.android.meiyutong.assistant.entity.AnimVideo;
import cn.cydario.android.meiyutong.assistant.entity.HuiBenDetailInfo;
import cn.cydario.android.meiyutong.assistant.entity.TabOneFunVoice;
import cn.cydario.android.meiyutong.assistant.entity.TabOnePaint;
import cn.cydario.android.meiyutong.assistant.json.Json2Obj;
import cn.cydario.android.meiyutong.assistant.storage.file.FileUrl;
import cn.cydario.android.meiyutong.assistant.storage.file.FileUtil;
import cn.cydario.android.meiyutong.operation.activity.AnimVideoActivity;
import cn.cydario.android.meiyutong.operation.activity.MyVoiceActivity;
import cn.cydario.android.meiyutong.operation.activity.VoiceActivity;
import cn.cydario.android.meiyutong.operation.activity.huiben.HuiBenActivity;
import cn.cydario.android.meiyutong.operation.adapter.AnimAdapter;
import cn.cydario.android.meiyutong.operation.adapter.LovePaintAdapter;
import cn.cydario.android.meiyutong.operation.adapter.LoveVoiceAdapter;
import cn.cydario.android.meiyutong.operation.contact.ModuleListContact;
import cn.cydario.android.meiyutong.operation.model.ModuleListModel;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;

public class ModuleListPresenter extends BasePresenter<ModuleListContact.ModuleListV> implements ModuleListContact.ModuleListP {
    private ModuleListModel model;
    private LovePaintAdapter paintAdapter;
    private LoveVoiceAdapter voiceAdapter;
    private AnimAdapter videoAdapter;
    /**
     * Next page number to request. It is reset to 1 on init and refresh, and setData raises it
     * only when a non-empty page arrives.
     */
    private int thisPage = 1;
    private int thisType = 0;//模块类型 Key值
    /**
     * Set true by getDataByType just before a request and cleared in both callback paths. While it
     * is true, refresh, load-more and further getDataByType calls return without doing anything.
     */
    private boolean isRefresh = false;//防止上拉加载  重复拉取
    /**
     * Item from the most recent type-1 tap. It is passed to HuiBenActivity once the detail fetch
     * and any download have finished.
     */
    private TabOnePaint tabOnePaint;
    /**
     * The three paths below are assigned in initDate and then read by isDownRes, getZipPage and
     * the download callbacks, so they must be set before those run.
     */
    private String foldePath;
    private String loadFilePath;
    private String finishFilePath;
    /**
     * Taken from the tapped view so the later asynchronous callbacks can resolve strings and start
     * activities.
     */
    private Context context;
    public ModuleListPresenter(ModuleListModel model) {
        this.model = model;
    }
    @Override
    public void initView(int currTypePosition) {
        if(!isViewAttached())return;
        // thisType must be set before initRecycler and getDataByType because both switch on it.
        // Resetting thisPage to 1 makes setData clear the list before filling it.
        thisType=currTypePosition;
        thisPage=1;
        initRecycler();
        setRefreshListener();
        getMvpView().startRefish();
        getDataByType(thisType);
    }
    @Override
    public void initRecycler() {
        if(!isViewAttached()) return;
        // Types 3 and 4 share voiceAdapter. Types 1 and 3/4 call setRecyclerView with a trailing
        // argument of 2, while type 2 uses the overload taking ShowRecyclerView.VERTICAL. A type
        // outside 1 to 4 builds no adapter at all.
        switch (thisType){
            case 1://爱绘本
                paintAdapter = new LovePaintAdapter( R.layout.item_love_paint, new ArrayList<TabOnePaint>());
                ShowRecyclerView.setRecyclerView(getMvpView().getRecycler(), ShowRecyclerView.ANIM_SCALER,true,paintAdapter,2);
                paintAdapter.setOnLoadMoreListener(moreListener, getMvpView().getRecycler());
                paintAdapter.setOnItemClickListener(ItemClickListener);
                break;
            case 2://动画视频
                videoAdapter = new AnimAdapter(R.layout.item_video_list, new ArrayList<AnimVideo>());
                ShowRecyclerView.setRecyclerView(getMvpView().getRecycler(), ShowRecyclerView.VERTICAL, ShowRecyclerView.ANIM_SCALER,true,videoAdapter);
                videoAdapter.setOnLoadMoreListener(moreListener, getMvpView().getRecycler());
                videoAdapter.setOnItemClickListener(ItemClickListener);
                break;
            case 3://爱听歌
                voiceAdapter = new LoveVoiceAdapter(R.layout.item_love_voice, new ArrayList<TabOneFunVoice>());
                ShowRecyclerView.setRecyclerView(getMvpView().getRecycler(), ShowRecyclerView.ANIM_SCALER,true,voiceAdapter,2);
                voiceAdapter.setOnLoadMoreListener(moreListener, getMvpView().getRecycler());
                voiceAdapter.setOnItemClickListener(ItemClickListener);
                break;
            case 4://我的声音
                voiceAdapter = new LoveVoiceAdapter(R.layout.item_love_voice, new ArrayList<TabOneFunVoice>());
                ShowRecyclerView.setRecyclerView(getMvpView().getRecycler(), ShowRecyclerView.ANIM_SCALER,true,voiceAdapter,2);
                voiceAdapter.setOnLoadMoreListener(moreListener, getMvpView().getRecycler());
                voiceAdapter.setOnItemClickListener(ItemClickListener);
                break;
        }
    }
    @Override
    public void getDataByType(int type) {
        if(!isViewAttached()) return;
        if(isRefresh)return;
        // The flag is raised before the switch, so a type outside 1 to 4 sends no request and the
        // flag stays true.
        isRefresh=true;
        switch (type){
            case 1:
                // The page number is sent as a string, for example thisPage 3 becomes "3".
                model.getPaintList(""+thisPage, callback);
                break ;
            case 2:
                model.getAnimList(""+thisPage, callback);
                break ;
            case 3:
                model.getVoiceList(""+thisPage,callback);
                break;
            case 4:
                model.getMyVoiceList(""+thisPage,callback);
                break;
        }
    }
    @Override
    public void setData(JSONObject o) {
        if(!isViewAttached()) return;
        switch (thisType){
            case 1:
                // A null object from Json2Obj.isSuccessful is treated the same as an empty page:
                // loading stops and the end-of-list footer is shown.
                if(o==null){
                    paintAdapter.loadMoreComplete();
                    paintAdapter.loadMoreEnd();
                }else {
                    List<TabOnePaint> paints = Json2Obj.getPaintList(o);
                    // Page 1 means a fresh load after init or refresh, so the old items are
                    // cleared first. For example, a refresh after three loaded pages resets
                    // thisPage to 1, empties the list, appends the new page and leaves thisPage at
                    // 2.
                    if (thisPage == 1) {
                        paintAdapter.getData().clear();
                        paintAdapter.notifyDataSetChanged();
                    }
                    // An empty page ends paging without advancing thisPage, so a later refresh
                    // asks for the same page again.
                    if(paints.size()<=0){
                        paintAdapter.loadMoreComplete();
                        paintAdapter.loadMoreEnd();
                    }else {
                        thisPage++;
                        paintAdapter.addData(paints);
                        paintAdapter.loadMoreComplete();
                    }
                }
                break;
            case 2:
                if(o==null){
                    videoAdapter.loadMoreComplete();
                    videoAdapter.loadMoreEnd();
                }else {
                    List<AnimVideo> videos = Json2Obj.getAnimationVideo(o);
                    if (thisPage == 1) {
                        videoAdapter.getData().clear();
                        videoAdapter.notifyDataSetChanged();
                    }
                    if(videos.size()<=0){
                        videoAdapter.loadMoreComplete();
                        videoAdapter.loadMoreEnd();
                    }else {
                        thisPage++;
                        videoAdapter.addData(videos);
                        videoAdapter.loadMoreComplete();
                    }
                }
                break;
            case 3:
                if(o==null){
                    voiceAdapter.loadMoreComplete();
                    voiceAdapter.loadMoreEnd();
                }else {
                    List<TabOneFunVoice> voices = Json2Obj.getVoiceList(o);
                    if (thisPage == 1) {
                        voiceAdapter.getData().clear();
                        voiceAdapter.notifyDataSetChanged();
                    }
                    if(voices.size()<=0){
                        voiceAdapter.loadMoreComplete();
                        voiceAdapter.loadMoreEnd();
                    }else {
                        thisPage++;
                        voiceAdapter.addData(voices);
                        voiceAdapter.loadMoreComplete();
                    }
                }
                break;
            case 4:
                if(o==null){
                    voiceAdapter.loadMoreComplete();
                    voiceAdapter.loadMoreEnd();
                }else {
                    List<TabOneFunVoice> voices = Json2Obj.getVoiceList(o);
                    if (thisPage == 1) {
                        voiceAdapter.getData().clear();
                        voiceAdapter.notifyDataSetChanged();
                    }
                    if(voices.size()<=0){
                        voiceAdapter.loadMoreComplete();
                        voiceAdapter.loadMoreEnd();
                    }else {
                        thisPage++;
                        voiceAdapter.addData(voices);
                        voiceAdapter.loadMoreComplete();
                    }
                }
                break;
        }
    }
    @Override
    public void setRefreshListener() {
        if(!isViewAttached()) return;
        // Tints the refresh spinner with the app theme colour taken from the application context.
        getMvpView().getSwipe().setColorSchemeColors(AppApplication.mAppContext.getResources().getColor(R.color.appTheme));
        getMvpView().getSwipe().setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Ignores the gesture while a request is in flight. Otherwise it shows the
                // spinner, resets to page 1 and reloads, which makes setData replace the list.
                if(isRefresh)return;
                getMvpView().startRefish();
                thisPage=1;
                getDataByType(thisType);
            }
        });
    }
    private BaseQuickAdapter.RequestLoadMoreListener moreListener = new BaseQuickAdapter.RequestLoadMoreListener() {
        @Override
        public void onLoadMoreRequested() {
            if(!isViewAttached()) return;
            if(isRefresh)return;
            switch (thisType){
                case 1:
                    // Pages are assumed to hold 10 items, so a list size that is not a multiple of
                    // 10 means the last page was short. For example, 20 items request the next
                    // page, while 23 items show the end footer. With exactly 30 items and nothing
                    // more on the server, one extra request returns empty and setData ends paging.
                    if(paintAdapter.getData().size()%10==0){
                        getDataByType(thisType);
                    }else {
                        paintAdapter.loadMoreEnd();//到达底部时显示 到底了
                    }
                    break;
                case 2:
                    if(videoAdapter.getData().size()%10==0){
                        getDataByType(thisType);
                    }else {
                        videoAdapter.loadMoreEnd();
                    }
                    break;
                case 3:
                    if(voiceAdapter.getData().size()%10==0){
                        getDataByType(thisType);
                    }else {
                        voiceAdapter.loadMoreEnd();
                    }
                    break;
                case 4:
                    if(voiceAdapter.getData().size()%10==0){
                        getDataByType(thisType);
                    }else {
                        voiceAdapter.loadMoreEnd();
                    }
                    break;
            }
        }
    };
    private BaseQuickAdapter.OnItemClickListener ItemClickListener = new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            if(!isViewAttached()) return;
            context= view.getContext();
            switch (thisType){
                case 1:
                    // Type 1 does not open a screen directly. It remembers the tapped item and
                    // starts the detail fetch and download flow in initDate.
                    tabOnePaint= (TabOnePaint) adapter.getData().get(position);
                    initDate();
                    break;
                case 2:
                    // The video URL and the animation type id are passed together as one
                    // comma-joined extra under "animData".
                    ActivityStart.startTo(view.getContext(),AnimVideoActivity.class,"animData",((AnimVideo)adapter.getData().get(position)).getVideoUrl()+","+((AnimVideo)adapter.getData().get(position)).getAnimationTypeId());
                    break;
                case 3:
                    ActivityStart.startTo(view.getContext(),VoiceActivity.class,"voiceId",((TabOneFunVoice) adapter.getData().get(position)).getVoiceId());
                    break;
                case 4:
                    ActivityStart.startTo(view.getContext(),MyVoiceActivity.class,"voiceId",((TabOneFunVoice) adapter.getData().get(position)).getVoiceId());
                    break;
            }
        }
    };

    private StringCallback callback = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            if(!isViewAttached()) return;
            getMvpView().netError();
            // Picks the adapter for the current type. Types 3 and 4, and any other value, fall
            // through to voiceAdapter, and the null check covers an adapter that was never built.
            BaseQuickAdapter adapter = thisType==1 ? paintAdapter : thisType==2 ? videoAdapter : voiceAdapter;
            if(adapter!=null) adapter.loadMoreFail();
            // Clearing the flag last lets the user retry, either by refreshing or through the
            // adapter's load-more-fail state.
            isRefresh=false;
        }
        @Override
        public void onResponse(String response, int id) {
            if(!isViewAttached()) return;
            getMvpView().getDataSuccess();
            // setData is called even when this returns null, and it treats null as the end of
            // data.
            JSONObject o = Json2Obj.isSuccessful(response);
            setData(o);
            isRefresh=false;
        }
    };

    /**
     * 下载文件夹路径检查
     */
    private boolean isDownRes() {
        // Creates the download folder if needed and deletes any leftover partial file so a new
        // download starts clean. It returns true only when the finished zip is absent, which means
        // a download is required.
        if(!isViewAttached()) return false;
        File folder=new File(foldePath);
        if(!folder.exists()){
            folder.mkdirs();
        }
        File partialFile=new File(loadFilePath);
        if(partialFile.exists()){
            partialFile.delete();
        }
        File finishedFile=new File(finishFilePath);
        return !finishedFile.exists();
    }
    private void initDate() {
        OkHttpUtils
                .get().url("http://203.0.113.5:8090/newPicDetail07/")
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ShowToast.showBottom(context.getString(R.string.net_error));
            }
            @Override
            public void onResponse(String response, int id) {
                Log.e("dsadas",response);
                // 获取数据完成，显示
                Gson g = new Gson();
                HuiBenDetailInfo huiBenDetailInfo = g.fromJson(response,HuiBenDetailInfo.class);
                // The response code is compared as the string "200". Any other code shows the
                // server's message instead.
                if (huiBenDetailInfo.getCode().equals("200")) {
                    HuiBenDetailInfo.ResultBean result = huiBenDetailInfo.getResult();
                    // The folder name comes from the server's fileName. isInsideFolder rejects any
                    // name whose canonical path falls outside FileUrl.HUIBEN, such as one
                    // containing "../".
                    String folder = FileUrl.HUIBEN+"/"+result.getFileName()+"/";
                    if(!isInsideFolder(FileUrl.HUIBEN, folder)){
                        ShowToast.showBottom(context.getString(R.string.net_error));
                        return;
                    }
                    foldePath= folder;
                    loadFilePath=foldePath+FileUrl.HUIBEN_ZIP_NF;
                    finishFilePath=foldePath+FileUrl.HUIBEN_ZIP;
                    // If isDownRes returns true, the zip is downloaded first and the activity
                    // opens after the animation. If it returns false, the finished zip already
                    // exists and HuiBenActivity opens at once.
                    if(isDownRes()){
                        getZipPage(result.getPackageX());
                    }else {
                        ActivityStart.startTo(context,HuiBenActivity.class,"paint",tabOnePaint);
                    }
                } else {
                    ShowToast.showBottom(huiBenDetailInfo.getMsg());
                }
            }
        });
    }
    /**
     * Compares canonical paths so that "." and ".." segments are resolved first. Appending the
     * separator stops a sibling such as base "/x/hb" matching "/x/hb2". An IOException counts as
     * outside.
     */
    private boolean isInsideFolder(String base, String path) {
        try {
            String basePath = new File(base).getCanonicalPath();
            String childPath = new File(path).getCanonicalPath();
            return childPath.equals(basePath) || childPath.startsWith(basePath + File.separator);
        } catch (IOException e) {
            return false;
        }
    }
    /**
     * 获取绘本数据文件
     */
    private void getZipPage(String url) {
        OkHttpUtils.get()
                .url(url)
                .build()
                .execute(new FileCallBack(foldePath, FileUrl.HUIBEN_ZIP_NF)
                {
                    // Set in onError so that onAfter does not rename or open anything for a failed
                    // download.
                    private boolean failed;
                    @Override
                    public void onBefore(Request request, int id) {
                        if(!isViewAttached()) return;
                        getMvpView().getDownDialog().show();
                    }

                    @Override
                    public void inProgress(float progress, long total, int id) {
                        if(!isViewAttached()) return;
                        // Converts the fraction to a whole percentage by truncation, for example
                        // 0.376 becomes 37.
                        getMvpView().getDownDialog().setTv_progress((int) (progress * 100));
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        failed = true;
                        if(!isViewAttached()) return;
                        getMvpView().downLoadError(loadFilePath,finishFilePath);
                    }

                    // Left empty because the rename and the navigation are handled in onAfter.
                    @Override
                    public void onResponse(File response, int id) {

                    }
                    @Override
                    public void onAfter(int id) {
                        if(!isViewAttached() || failed) return;
                        // A failed rename is reported through the same downLoadError path as a
                        // failed download, with both file paths.
                        if(!FileUtil.renameFile(loadFilePath,finishFilePath)) {
                            getMvpView().downLoadError(loadFilePath,finishFilePath);
                        }else {
                            getMvpView().getDownDialog().dismiss();
                            // The dialog closes and the clouds animation plays. Its jumpPause
                            // callback then opens HuiBenActivity with the stored item.
                            new CloudsJumpAnim(getMvpView().getVContext(), new CloudsJumpAnim.ImplJumpDo() {
                                @Override
                                public void jumpPause() {
                                    ActivityStart.startTo(context,HuiBenActivity.class,"paint",tabOnePaint);
                                }
                            }).startCloudsJump();
                        }
                    }
                });
    }
}
