/*
 * Declares the contracts for a card game on a RelativeLayout. CurrGameCutCardV extends BaseView,
 * reports first and last game, hands out an ImageView array, the ids and a word name, and accepts
 * three image urls. CurrGameCutCardP handles clicks over nested CutCardInfo card entries and plays
 * audio by index or by path. CurrGameCutCardM fetches by unit id and posts completion with module
 * and unit ids.
 */
package cn.cydario.android.meiyutong.operation.contact;

import android.app.Activity;
import android.media.MediaPlayer;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.cydario.android.meiyutong.assistant.base.BaseView;
import cn.cydario.android.meiyutong.assistant.entity.CutCardInfo;

import com.alibaba.fastjson.JSONObject;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

public class CurrGameCutCardContact {

    public interface CurrGameCutCardV extends BaseView {

        void getDataError();

        void updataLessonError();

        boolean isFristGame();

        boolean isLastGame();

        void netError();

        Activity getActivity();

        ImageView[] getPopImage();

        RelativeLayout getRootLayout();

        String getUnitId();

        String getMoudleId();

        void toNextGame();

        /**
         * Takes exactly three urls as separate parameters, a count fixed by the signature.
         */
        void setPopImages(final String url1,final String url2,final String url3);

        void setPopBom(int i,int j);

        String getwordname();
    }

    public interface CurrGameCutCardP {

        void getPopGameData();

        void upResData(JSONObject json);

        void setBgMusic(boolean play);

        void playStarVideo();

        /**
         * Takes an int, the list of nested CutCardInfo.ResultBean.ListBean.CardsBean entries and a
         * second int. The list and the trailing int are final, which only constrains the
         * implementing method body.
         */
        void setPopClick(int number,final List<CutCardInfo.ResultBean.ListBean.CardsBean> card,final int whr);

        void startPop();

        void playAudio(int position,MediaPlayer.OnCompletionListener callBack);

        void playAudio(final String path,MediaPlayer.OnCompletionListener callBack);

        void finishStudy();

        void destroyRes();
    }

    public interface CurrGameCutCardM {

        /**
         * Unlike studyFinish below and most other game contracts, the fetch is keyed by unitId
         * rather than by a module id.
         */
        void getCutTheCardResPage(String unitId,StringCallback stringCallback);

        void studyFinish(String moduleId, String unitId, StringCallback stringCallback);
    }
}
