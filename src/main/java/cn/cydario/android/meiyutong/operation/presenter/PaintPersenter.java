/*
 * Drives a picture-book reader: it fetches a book's pages, loads every page image into a bitmap
 * array, shows the pages on a page-turning widget and plays each page's audio through one shared
 * MediaPlayer. When a turn animation finishes, timer waits 1.5 s and plays the audio for pageNum.
 * When that audio completes in automatic mode, timerToNext waits 1.5 s and turns to the next page.
 * On the last page the cycle ends with a toast. The timers, touch callbacks and media listeners
 * all read and change pageNum, bitmaps, detailList and isAutomation. getPaintDetail must succeed
 * before anything else, because the other methods index detailList; destoryPlay releases the
 * player, so it must be the last playback call.
 */
package cn.cydario.android.meiyutong.operation.presenter;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import cn.cydario.android.meiyutong.AppApplication;
import cn.cydario.android.meiyutong.R;
import cn.cydario.android.meiyutong.assistant.action.ActivityStart;
import cn.cydario.android.meiyutong.assistant.base.BasePresenter;
import cn.cydario.android.meiyutong.assistant.custom.book.PageWidget;
import cn.cydario.android.meiyutong.assistant.custom.book.TouchListener;
import cn.cydario.android.meiyutong.assistant.custom.image.ShowImage;
import cn.cydario.android.meiyutong.assistant.custom.toast.ShowToast;
import cn.cydario.android.meiyutong.assistant.entity.EShare;
import cn.cydario.android.meiyutong.assistant.entity.LoginUser;
import cn.cydario.android.meiyutong.assistant.entity.PaintDetail;
import cn.cydario.android.meiyutong.assistant.json.Json2Obj;
import cn.cydario.android.meiyutong.assistant.system.AndroidAudioFocus;
import cn.cydario.android.meiyutong.assistant.util.Density;
import cn.cydario.android.meiyutong.assistant.youmen.ShareActivity;
import cn.cydario.android.meiyutong.operation.contact.PaintContact;
import cn.cydario.android.meiyutong.operation.model.PaintModel;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.IOException;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

public class PaintPersenter extends BasePresenter<PaintContact.PaintV> implements PaintContact.PaintP {

    private PaintModel paintModel;

    // 绑定视图中的 bookpage 控件
    private PageWidget bookPage;
    /**
     * Counts page images that have finished loading. setPaintData and onResum treat loading as
     * done once this reaches detailList.size().
     */
    private int indexNum = 0;
    //页码
    private int pageNum = 0;
    /**
     * One player is reused for every page: startPlay and stopPlay reset it, and only destoryPlay
     * releases it; no method creates a new one.
     */
    private MediaPlayer mediaPlayer;
    //绘本的所有图片章节
    private List<PaintDetail> detailList;
    /**
     * Slots line up with detailList indexes and stay null until that page's image arrives; the
     * widget draws pages from these slots.
     */
    private Bitmap[] bitmaps;
    /**
     * Stays true until the reader turns a page by hand or switches it off; timerToNext turns a
     * page only while it is true.
     */
    private boolean isAutomation = true;

    //延时播放当前页音频的timer
    private CountDownTimer timer = new CountDownTimer(1500, 1000) {

        @Override
        public void onTick(long l) {

        }

        // Runs once, 1500 ms after start; onTick does nothing, so this is a one-shot delay.
        // Resetting the player before starting pageNum's audio keeps an earlier prepare or
        // playback from overlapping the new one.
        @Override
        public void onFinish() {
            if(!isViewAttached()){
                return;
            }
            //播放对应页码的音频
            stopPlay();
            startPlay(pageNum);
            timer.cancel();
        }
    };

    //音频播放完毕后延时自动翻到下一页的timer
    private CountDownTimer timerToNext = new CountDownTimer(1500, 1000) {

        @Override
        public void onTick(long l) {

        }

        @Override
        public void onFinish() {
            if(!isViewAttached()){
                return;
            }
            // The checks are repeated because during the 1.5 s delay the reader may have turned
            // pages, started an animation or left automatic mode. Example: with 5 pages and
            // pageNum 3, it draws pages 3 and 4 and sets pageNum to 4; at pageNum 4 it does
            // nothing.
            if (pageNum + 1 < detailList.size() && pageNum >= 0 && !bookPage.isRunning() && isAutomation){
                //检测是否旋转完成
                bookPage.drawCurPage(bitmaps[pageNum]);
                bookPage.drawNextPage(bitmaps[pageNum + 1]);
                bookPage.toNextPage();
                pageNum++;
                timerToNext.cancel();
            }
        }
    };



    /**
     * Creates the player first, then posts the "stopSongPlay" string on the default EventBus and
     * requests audio focus, all before any page audio can play.
     */
    public PaintPersenter(PaintModel paintModel) {
        this.paintModel = paintModel;
        mediaPlayer = new MediaPlayer();
        //关闭本地音乐
        EventBus.getDefault().post("stopSongPlay");
        //获取全局焦点
        AndroidAudioFocus.getAudioFocus();
    }

    @Override
    public void getPaintDetail(String id, LoginUser user) {
        if(!isViewAttached()){
            return;
        }
        // A null user does not stop the request; it is sent with an empty user id.
        String userId = "";
        if(user != null){
            userId = user.getUserId();
        }
        getMvpView().showLoading();
        paintModel.getPaint(id, userId, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                if(!isViewAttached()){
                    return;
                }
                getMvpView().netError();
            }

            @Override
            public void onResponse(String response, int id) {
                if(!isViewAttached()){
                    return;
                }
                // isSuccessful returns null for a failed response, which is reported through
                // getDatFail; otherwise the new list replaces detailList and setPaintData starts
                // loading the pages.
                JSONObject jo = Json2Obj.isSuccessful(response);
                if(jo != null){
                    detailList = Json2Obj.getPaintDetail(jo);
                    setPaintData();
                }else {
                    getMvpView().getDatFail();
                }

            }
        });

    }

    @Override
    public void addMedioListener() {
        //播放直到音频准备好的监听事件
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                if(!isViewAttached()){
                    return;
                }
                // startPlay only calls prepareAsync, so playback actually begins here, once the
                // source is ready.
                mediaPlayer.start();
            }

        });
        //音频播放错误监听事件
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                if(!isViewAttached()){
                    return false;
                }
                ShowToast.showCenter(AppApplication.mAppContext.getString(R.string.load_audio_error));
                stopPlay();
                // Returning false marks the error as not handled; under the MediaPlayer contract
                // the completion listener is then also called.
                return false;
            }
        });
        //音频播放完毕后，自动模式下延时翻到下一页
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if(!isViewAttached()){
                    return;
                }
                stopPlay();
                // On the last page the automatic cycle ends with a toast. On other pages in
                // automatic mode, any pending turn is cancelled before the restart, so only one
                // delayed turn is ever queued.
                if(pageNum == detailList.size() - 1){
                    timerToNext.cancel();
                    ShowToast.showCenter(AppApplication.mAppContext.getString(R.string.last_page));
                }else if(isAutomation){
                    timerToNext.cancel();
                    timerToNext.start();
                }
            }

        });
    }

    @Override
    public void removeMedioListener(){
        // Detaches all three callbacks so they no longer reach this presenter; destoryPlay calls
        // this before it releases the player.
        mediaPlayer.setOnPreparedListener(null);
        mediaPlayer.setOnErrorListener(null);
        mediaPlayer.setOnCompletionListener(null);
    }

    /**
     * @desc 根据返回类容设置界面数据并且开启播放第一页操作
     *
     */
    @Override
    public void setPaintData(){
        if(!isViewAttached()){
            return;
        }
        // detailList must not be empty, because get(0) below is read. The like state comes from
        // the first page only; lovePaint sets the same flag on every page.
        bitmaps = new Bitmap[detailList.size()];
        bookPage = getMvpView().getBookView();

        // The listeners are attached before any image loads, so they exist before the first page
        // can play.
        addMedioListener();
        if(detailList.get(0).getIsLike().equals("1")){
            getMvpView().setLoveImg();
        }else{
            getMvpView().setUnLoveImg();
        }
        if(isAutomation){
            getMvpView().setAutomatImg();
        }else{
            getMvpView().setUnAntomatImg();
        }
        // All images are requested at once and may arrive in any order. Each callback stores its
        // image in its own slot through the captured index and then counts itself in indexNum.
        for(int i = 0; i < detailList.size(); i++){
            final int index = i;
            ShowImage.getDrawableByNet(detailList.get(i).getPicImage(), Density.getScreenWidth(), Density.getScreenHeight(), new SimpleTarget<Drawable>() {
                @Override
                public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                    bitmaps[index] = ((BitmapDrawable) resource).getBitmap();
                    indexNum++;
                    // Only the callback that brings indexNum up to the page count finishes setup,
                    // whichever page it belongs to. It installs the touch listener, hides loading
                    // and turns to page 0 by drawing it as the next page. Only onResourceReady is
                    // overridden, so an image that never arrives leaves the reader loading.
                    if(indexNum == detailList.size()) {
                        setPageListener();
                        getMvpView().disLoading();
                        pageNum = 0;
                        bookPage.drawNextPage(bitmaps[pageNum]);
                        bookPage.toNextPage();
                    }
                }
            });
        }
    }

    @Override
    public void setPageListener(){
        if(!isViewAttached()){
            return;
        }
        //绑定控件调用返回
        bookPage.setTouchListener(new TouchListener() {

            // Holds -1 for a backward turn in progress, 1 for a forward turn and 0 for none;
            // cancel uses it to undo the pageNum change made when the turn started.
            private int turnDirection = 0;

            @Override
            public void center() {
                getMvpView().showMenu();
                getMvpView().hintMenu();
            }
            @Override
            public Boolean prePage() {
                // A manual turn changes pageNum at once, stops the audio and both timers, and
                // switches automatic mode off, so no timer can turn pages against the reader.
                // Returning false refuses the turn, either on the first page or while an animation
                // is running.
                if(pageNum - 1 >= 0) {
                    if (!bookPage.isRunning()) {
                        bookPage.drawCurPage(bitmaps[pageNum]);
                        bookPage.drawNextPage(bitmaps[pageNum - 1]);
                        turnDirection = -1;
                        pageNum--;
                        stopPlay();
                        timer.cancel();
                        timerToNext.cancel();
                        getMvpView().setUnAntomatImg();
                        isAutomation = false;
                        return true;
                    }
                }
                return false;
            }

            @Override
            public Boolean nextPage() {
                // Forward version of prePage. Example: with 3 pages at pageNum 2, 2 + 1 < 3 is
                // false, so the turn is refused.
                if (pageNum + 1 < detailList.size()) {
                    if (!bookPage.isRunning()) {
                        //检测是否旋转完成
                        bookPage.drawCurPage(bitmaps[pageNum]);
                        bookPage.drawNextPage(bitmaps[pageNum + 1]);
                        turnDirection = 1;
                        pageNum++;
                        stopPlay();
                        timer.cancel();
                        timerToNext.cancel();
                        getMvpView().setUnAntomatImg();
                        isAutomation = false;
                        return true;
                    }
                }
                return false;
            }

            @Override
            public void cancel() {
                //翻页取消，恢复页码和页面
                if (turnDirection == -1) {
                    // Undoes prePage's decrement. Example: a backward turn from page 3 set pageNum
                    // to 2; cancel restores 3 and redraws page 3 as the current page.
                    pageNum++;
                    if(pageNum < detailList.size()) {
                        bookPage.drawCurPage(bitmaps[pageNum]);
                    }
                }
                if (turnDirection == 1) {
                    // Undoes nextPage's increment and redraws the following page as the next page,
                    // so the widget shows the same pair of pages as before the turn.
                    pageNum--;
                    if(pageNum + 1 < detailList.size()) {
                        bookPage.drawNextPage(bitmaps[pageNum + 1]);
                    }
                }
                turnDirection = 0;
            }

            @Override
            public void animFinish() {
                // After every completed turn, manual or automatic, the audio for the new page
                // starts through timer's 1.5 s delay rather than at once.
                turnDirection = 0;
                stopPlay();
                timer.cancel();
                timerToNext.cancel();
                timer.start();
            }

        });
    }


    @Override
    public void startPlay(int position){
        if(!isViewAttached()){
            return;
        }
        // Positions outside the list, such as -1 or detailList.size(), are ignored.
        if(position > detailList.size() - 1 || position < 0){
            return;
        }
        try {
            // reset puts the player back in its idle state, so setDataSource is allowed even when
            // an earlier source is still loaded.
            mediaPlayer.reset();
            //设置音频路径和异步加载准备
            String uri = AppApplication.getProxy(getMvpView().getBookView().getContext()).getProxyUrl(detailList.get(position).getAudioUrl());
            mediaPlayer.setDataSource(AppApplication.mAppContext, Uri.parse(uri));
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
            ShowToast.showCenter(AppApplication.mAppContext.getString(R.string.load_audio_error));
        }
    };

    @Override
    public void stopPlay() {
        if(!isViewAttached()){
            return;
        }
        // stop runs only while the player is playing; reset then returns it to its idle state
        // either way, so startPlay can set a new source.
        if(mediaPlayer.isPlaying()){
            mediaPlayer.stop();
        }
        mediaPlayer.reset();
    }

    @Override
    public void destoryPlay() {
        // After release the player cannot be used again, and nothing here recreates it.
        if(!isViewAttached()){
            return;
        }
        removeMedioListener();
        timer.cancel();
        timerToNext.cancel();
        if(mediaPlayer.isPlaying()){
            mediaPlayer.stop();
        }
        mediaPlayer.reset();
        mediaPlayer.release();
    }

    /**
     * @desc 控制自动翻页操作
     *
     */
    @Override
    public void setAutomation(){
        if(!isViewAttached()){
            return;
        }
        stopPlay();
        timer.cancel();
        timerToNext.cancel();
        // Switching automatic mode off still restarts timer, so the current page's audio plays
        // again once without turning the page. Switching it on is refused on the last page,
        // because there is no next page.
        if(isAutomation){
            isAutomation = false;
            getMvpView().setUnAntomatImg();
            timer.start();
        }else{
            if(pageNum == detailList.size() - 1){
                ShowToast.showCenter(AppApplication.mAppContext.getString(R.string.last_page));
            }else {
                isAutomation = true;
                getMvpView().setAutomatImg();
                timer.start();
                ShowToast.showCenter(AppApplication.mAppContext.getString(R.string.next_page));
            }
        }

    }

    /**
     * Stops the audio and both timers but leaves pageNum and the other page state unchanged, so
     * onResum can continue from the same page.
     */
    @Override
    public void onPause() {
        stopPlay();
        timer.cancel();
        timerToNext.cancel();
    }

    @Override
    public void onResum() {
        stopPlay();
        timer.cancel();
        timerToNext.cancel();
        // Audio resumes on the current page only after the data has arrived and every page image
        // has loaded, which is when indexNum has reached the page count.
        if(detailList != null) {
            if(indexNum >= detailList.size()) {
                timer.start();
            }
        }
    }

    @Override
    public void lovePaint(LoginUser user) {
        if(!isViewAttached()){
            return;
        }
        // Nothing happens without loaded view data and a non-null user. The first page's isLike
        // flag decides whether to send an unlike or a like.
        if(getMvpView().getPaintData() != null && user != null){
            if(detailList.get(0).getIsLike().equals("1")){
                paintModel.canelLovePaint(getMvpView().getPaintData().getPicId(), user.getUserId(), new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if(!isViewAttached()){
                            return;
                        }
                        getMvpView().netError();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if(!isViewAttached()){
                            return;
                        }
                        JSONObject jo = Json2Obj.isSuccessful(response);
                        if(jo != null){
                            // On success every page gets the same flag, so the first page's flag
                            // stays correct for the next toggle.
                            for (PaintDetail detail: detailList) {
                                detail.setIsLike("0");
                            }
                            getMvpView().setUnLoveImg();
                        }else{
                            getMvpView().getDatFail();
                        }
                    }
                });
            }else {
                paintModel.loveMPaint(getMvpView().getPaintData().getPicId(), user.getUserId(), new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if(!isViewAttached()){
                            return;
                        }
                        getMvpView().netError();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if(!isViewAttached()){
                            return;
                        }
                        JSONObject jo = Json2Obj.isSuccessful(response);
                        if(jo != null){
                            for (PaintDetail detail: detailList) {
                                detail.setIsLike("1");
                            }
                            getMvpView().setLoveImg();
                        }else{
                            getMvpView().getDatFail();
                        }
                    }
                });
            }

        }
    }

    @Override
    public void toShare(LoginUser user){
        if(!isViewAttached()){
            return;
        }
        // user must not be null here. The share data uses the first page image as its picture, a
        // link built from the picture id and the user id, and a title made from a string resource
        // and the book title.
        EShare eShare = new EShare(detailList.get(0).getPicImage(), "http://www.share-host.example/painting.html?pId="+getMvpView().getPaintData().getPicId() + "&userId=" + user.getUserId(), AppApplication.mAppContext.getString(R.string.share_paint) + "【" + getMvpView().getPaintData().getPicTitle() + "】",AppApplication.mAppContext.getString(R.string.share_paint_des), 2);
        ActivityStart.startTo(getMvpView().getBookView().getContext(), ShareActivity.class, "ShareActivity", eShare);
    }

}
