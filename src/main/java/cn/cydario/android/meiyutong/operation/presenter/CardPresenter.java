/*
 * Drives a paged card viewer in which each page plays its card's audio. The constructor creates
 * one MediaPlayer, reads a saved string pair, posts "stopSongPlay" on the EventBus and asks for
 * audio focus. getCardData fetches cards for type[0]. setPageView then builds the adapter, jumps
 * to the card whose audio id equals type[1], attaches the page listener and starts playback. The
 * page listener, aboveMusic and nextMusic share thisPlay as the current card index, and
 * destroyMedioPlay releases the player and saves type[0] with the current card's audio id.
 */
package cn.cydario.android.meiyutong.operation.presenter;

import android.media.MediaPlayer;
import android.support.v4.view.ViewPager;

import cn.cydario.android.meiyutong.AppApplication;
import cn.cydario.android.meiyutong.assistant.base.BasePresenter;
import cn.cydario.android.meiyutong.assistant.entity.Card;
import cn.cydario.android.meiyutong.assistant.json.Json2Obj;
import cn.cydario.android.meiyutong.assistant.storage.sp.MySharedPreferences;
import cn.cydario.android.meiyutong.assistant.system.AndroidAudioFocus;
import cn.cydario.android.meiyutong.operation.adapter.CardPageViewAdapter;
import cn.cydario.android.meiyutong.operation.contact.CardContact;
import cn.cydario.android.meiyutong.operation.model.CardModel;

import com.alibaba.fastjson.JSONObject;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.IOException;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

public class CardPresenter extends BasePresenter<CardContact.CardV> implements CardContact.CardP{

    private MediaPlayer mediaPlayer;
    private CardModel cardModel;
    public CardPageViewAdapter adapter;
    /**
     * Index of the card whose audio is loaded. The page listener, aboveMusic and nextMusic keep it
     * in step with the ViewPager.
     */
    private int thisPlay = 0;
    /**
     * Element 0 is the request key and the title. Element 1 is the audio id to resume at, or the
     * literal string "null" for none.
     */
    private String[] type;
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        // Runs on every page switch, including those caused by setCurrentItem in aboveMusic and
        // nextMusic. It resets the player, which setDataSource requires, and prepares the new
        // card's audio; the prepared listener then starts it.
        @Override
        public void onPageSelected(int position) {
            //position代表当前显示的item位置
            if (!isViewAttached()) return;
            thisPlay = position;
            if (mediaPlayer.isPlaying()){
                mediaPlayer.stop();
            }
            mediaPlayer.reset();
            //开始播放
            try {
                // The card's audio URL goes through the application's proxy before it reaches the
                // player.
                String proxyUrl = AppApplication.getProxy(getMvpView().getmActivity()).getProxyUrl(adapter.getCardByPosition(thisPlay).getAudioUrl());
                mediaPlayer.setDataSource(proxyUrl);
                mediaPlayer.prepareAsync();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    public CardPresenter(CardModel cardModel) {
        this.cardModel = cardModel;
        mediaPlayer = new MediaPlayer();
        type = MySharedPreferences.getCardData();
        EventBus.getDefault().post("stopSongPlay");
        //获取焦点
        AndroidAudioFocus.getAudioFocus();
    }

    /**
     * Replaces the saved pair and fetches again, so the pager is rebuilt for the new key.
     */
    public void setType(String[] type) {
        if (!isViewAttached()) return;
        this.type = type;
        getCardData();
    }

    @Override
    public void getCardData(){
        if (!isViewAttached()) return;
        // A transport failure or a response that Json2Obj.isSuccessful rejects both end in
        // getDataError. Only parsed cards reach setPageView.
        cardModel.getDataByNet(type[0], new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                if (!isViewAttached()) return;
                getMvpView().getDataError();
            }

            @Override
            public void onResponse(String response, int id) {
                if (!isViewAttached()) return;
                JSONObject jsonObject = Json2Obj.isSuccessful(response);
                if (jsonObject == null){
                    getMvpView().getDataError();
                }else {
                    List<Card> cards = Json2Obj.getCardList(jsonObject);
                    setPageView(cards);
                }
            }
        });
    }

    @Override
    public void setPageView(List<Card> cardEntityList) {
        if (!isViewAttached()) return;
        getMvpView().setMTitle(type[0]);
        adapter = new CardPageViewAdapter(cardEntityList,getMvpView().getmActivity());
        getMvpView().getViewPage().setAdapter(adapter);
        thisPlay = 0;
        // Example: if type[1] equals the audio id of the card at index 3, thisPlay becomes 3 and
        // the pager jumps there. If no card matches, thisPlay stays 0.
        if (!type[1].equals("null")){
            for (int i = 0;i<cardEntityList.size();i++){
                if (type[1].equals(cardEntityList.get(i).getAudioId())){
                    thisPlay = i;
                    // This jump happens before the listener is added below, so onPageSelected does
                    // not fire for it; playMusic at the end starts the audio instead.
                    getMvpView().getViewPage().setCurrentItem(thisPlay);
                    break;
                }
            }
        }else {
            thisPlay = 0;
            getMvpView().getViewPage().setCurrentItem(0);
        }
        getMvpView().getViewPage().addOnPageChangeListener(pageChangeListener);
        // The listeners must be set before playMusic, otherwise the prepared audio would never be
        // started.
        addMedioListener();
        playMusic();
    }

    @Override
    public void addMedioListener(){
        //监听改变
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                if (!isViewAttached()) return;
                mediaPlayer.start();
            }
        });

        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                if (!isViewAttached()) return false;
                if (mediaPlayer.isPlaying()){
                    mediaPlayer.stop();
                }
                mediaPlayer.reset();
                getMvpView().playError();
                return false;
            }
        });
    }

    @Override
    public void removeMedioListener(){
        //移除监听
        mediaPlayer.setOnPreparedListener(null);

        mediaPlayer.setOnErrorListener(null);
    }

    @Override
    public void aboveMusic() {
        if (!isViewAttached()) return;
        // At index 0 the view is told there is no earlier card. Otherwise moving the pager
        // triggers onPageSelected, which plays the new card.
        if (thisPlay == 0){
            getMvpView().isFrist();
        }else {
            thisPlay--;
            getMvpView().getViewPage().setCurrentItem(thisPlay);
        }
    }

    @Override
    public void nextMusic() {
        if (!isViewAttached()) return;
        if (adapter == null) return;
        // Example: with 5 cards the last index is 4, so nextMusic at thisPlay 4 reports noMore
        // instead of advancing.
        if (adapter.getCount()-1 == thisPlay){
            getMvpView().noMore();
        }else {
            thisPlay++;
            getMvpView().getViewPage().setCurrentItem(thisPlay);
        }
    }

    @Override
    public void playMusic() {
        if (!isViewAttached()) return;
        try {
            mediaPlayer.reset();
            String proxyUrl = AppApplication.getProxy(getMvpView().getmActivity()).getProxyUrl(adapter.getCardByPosition(thisPlay).getAudioUrl());
            mediaPlayer.setDataSource(proxyUrl);
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void destroyMedioPlay() {
        // Listeners are removed first, so a pending prepare cannot start a released player. The
        // current card's id is saved last, so a new presenter resumes there; this is skipped if no
        // cards were ever loaded.
        if (!isViewAttached()) return;
        removeMedioListener();
        if (mediaPlayer == null) return;
        if (mediaPlayer.isPlaying()){
            mediaPlayer.stop();
        }
        mediaPlayer.reset();
        mediaPlayer.release();
        if (adapter == null) return;
        MySharedPreferences.saveCardData(type[0],adapter.getCardByPosition(thisPlay).getAudioId());
    }
}
