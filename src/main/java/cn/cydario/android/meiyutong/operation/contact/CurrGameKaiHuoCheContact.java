/*
 * Declares the contracts for a game screen on a ConstraintLayout. CurrGameKaiHuoCheV extends
 * BaseView and exposes several parallel widget arrays: ImageViews from getanimal and getimage,
 * TextViews from getword, and RelativeLayouts from getrl and gettrain. It also hands out a single
 * ImageView, the ids and a word name, and accepts four choice Strings. CurrGameKaiHuoCheP works on
 * nested KaiHuoCheInfo entries and plays audio by index or by path. CurrGameKaiHuoCheM fetches by
 * unit id and posts completion with both ids.
 */
package cn.cydario.android.meiyutong.operation.contact;

import android.app.Activity;
import android.media.MediaPlayer;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.cydario.android.meiyutong.assistant.base.BaseView;
import cn.cydario.android.meiyutong.assistant.entity.KaiHuoCheInfo;

import com.alibaba.fastjson.JSONObject;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

public class CurrGameKaiHuoCheContact {

    public interface CurrGameKaiHuoCheV extends BaseView {

        void getDataError();

        void updataLessonError();

        boolean isFristGame();

        boolean isLastGame();

        void netError();

        Activity getActivity();

        ImageView[] getanimal();

        ConstraintLayout getRootLayout();

        String getUnitId();

        String getMoudleId();

        void toNextGame();

        ImageView gettou();

        TextView[] getword();

        ImageView[] getimage();

        RelativeLayout[]  getrl();

        RelativeLayout[]  gettrain();

        String getwordname();


        /**
         * The first parameter is declared as ArrayList rather than List, so callers must build an
         * ArrayList of ImageViews. It also takes a RelativeLayout, a type String and one nested
         * ListBean entry.
         */
        void setPopBom(ArrayList<ImageView> barraystars,RelativeLayout correct,String type,KaiHuoCheInfo.ResultBean.ListBean lists);

        void setword(View view, String text);

        /**
         * Takes exactly four choice Strings as separate parameters, so the number of choices is
         * fixed by the signature.
         */
        void setwaitToChoose(String choice1,String choice2,String choice3,String choice4);
    }

    public interface CurrGameKaiHuoCheP {

        void getGameData();

        void upResData(JSONObject json);

        void setBgMusic(boolean play);

        void playStarVideo();

        void startGame();

        /**
         * Takes an index, the list of WaitToChooseBean candidates, the ListBean entry they belong
         * to, a String and a RelativeLayout. The first three follow the same order as setBallClick
         * in the sky contract.
         */
        void setBallClick(int i, List<KaiHuoCheInfo.ResultBean.ListBean.WaitToChooseBean> wor, KaiHuoCheInfo.ResultBean.ListBean listBean, String cur, RelativeLayout layou);

        void nextBall(int position);

        void playAudio(int position,MediaPlayer.OnCompletionListener callBack);

        void playAudio(final String path,MediaPlayer.OnCompletionListener callBack);

        void finishStudy();

        void destroyRes();

        void finishGame();
    }

    public interface CurrGameKaiHuoCheM {

        /**
         * Keyed by unitId alone, while studyFinish below needs moduleId before unitId, both as
         * Strings.
         */
        void getKaiHuoCheResPage(String unitId,StringCallback stringCallback);

        void studyFinish(String moduleId, String unitId, StringCallback stringCallback);
    }

}
