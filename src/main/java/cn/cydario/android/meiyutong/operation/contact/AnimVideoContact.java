/*
 * Splits a video screen into three roles. AnimVideoV extends BaseView and hands out the screen's
 * Android widgets: a VideoView, a seek bar, a RecyclerView, two time TextViews and the host
 * Activity. AnimVideoP exposes the screen's actions without naming any widget type. AnimVideoM
 * sends requests whose replies come back through an okhttp-utils StringCallback. The outer class
 * declares nothing of its own and only groups the three contracts.
 */
package cn.cydario.android.meiyutong.operation.contact;

import android.app.Activity;
import android.support.v7.widget.AppCompatSeekBar;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import cn.cydario.android.meiyutong.assistant.base.BaseView;

import com.zhy.http.okhttp.callback.StringCallback;

public class AnimVideoContact {

    public interface AnimVideoV extends BaseView {

        void getDataError();

        void addVideoView();

        void showControll();

        void removeVideoView();

        void netError();

        VideoView getVideoView();

        TextView getTime1();

        TextView getTime2();

        ImageView getPlayImg();

        AppCompatSeekBar getSeekBar();

        RecyclerView getRecycler();

        /**
         * Returns the same String array type that initPlay in AnimVideoP takes, so the value can
         * be handed across without conversion.
         */
        String[] getInitData();

        Activity getVContext();

        /**
         * Named like a setter, yet it both takes the boolean and is declared to return an
         * ImageView.
         */
        ImageView setLoveImg(boolean b);

        void playError(String s);

        void showLoading();

        void hintLoading();
    }

    public interface AnimVideoP {

        void getDataList();

        void playAnim(String uri);

        void setSeekMove();

        void addVideoLisener();

        void startOrStop();

        void abovePlay();

        void nextPlay();

        void initPlay(String[] strings);

        void removeVideoLisener();

        void loveOrCancel();
    }

    public interface AnimVideoM {

        /**
         * Both ids are Strings, so swapping userId and typeId still compiles; keep this order.
         * The result arrives through the StringCallback, not as a return value.
         */
        void getAnimDta(String userId,String typeId,StringCallback callback);

        /**
         * The object id comes first and the user id second, the same order as canelLoveAnim below.
         * Both are Strings, so a swapped call still compiles.
         */
        void loveAnim(String objectId,String userId,StringCallback callback);

        void canelLoveAnim(String objectId,String userId,StringCallback callback);

    }
}
