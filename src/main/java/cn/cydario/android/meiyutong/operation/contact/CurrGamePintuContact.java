/*
 * Declares the contracts for a puzzle game screen on a ConstraintLayout. CurrGamePintuV extends
 * BaseView, reports first and last game, and hands out two single ImageViews, an ImageView array
 * and an array of the project's PieceImageButton widgets, plus the ids. CurrGamePintuP handles
 * clicks over a List of Pintu entities with a part image String and plays audio by index or by
 * path. CurrGamePintuM fetches by module id and posts completion with both ids.
 */
package cn.cydario.android.meiyutong.operation.contact;

import android.app.Activity;
import android.media.MediaPlayer;
import android.support.constraint.ConstraintLayout;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cn.cydario.android.meiyutong.assistant.base.BaseView;
import cn.cydario.android.meiyutong.assistant.entity.Pintu;
import cn.cydario.android.meiyutong.assistant.util.piece.PieceImageButton;

import com.alibaba.fastjson.JSONObject;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

public class CurrGamePintuContact {

    public interface CurrGamePintuV extends BaseView {

        void getDataError();

        void updataLessonError();

        boolean isFristGame();

        boolean isLastGame();

        void netError();

        Activity getActivity();

        void setSubTitle(String title);

        ImageView getPop1Image();

        ImageView getPopImage();

        ConstraintLayout getRootLayout();

        String getUnitId();

        String getMoudleId();

        FrameLayout getTextFrame();

        void toNextGame();

        /**
         * Takes one url, as setPopImages below does, each paired with one of the two single
         * ImageView getters above.
         */
        void setPop1Images(final String url);

        void setPopImages(final String url);

        void setPopBom();

        ImageView[] getmodelImage();

        /**
         * Returns an array of PieceImageButton, the project's own widget type, while getmodelImage
         * returns plain ImageViews.
         */
        PieceImageButton[] getpuzzleImage();
    }

    public interface CurrGamePintuP {

        void getPintuGameData();

        void upResData(JSONObject json);

        void setBgMusic(boolean play);

        void playStarVideo();

        void startGame();

        /**
         * Takes a position, the List of Pintu entities and a part image String. The list and the
         * String are final, which only constrains the implementing method body.
         */
        void setBallClick(int position,final List<Pintu> popPuzzles,final String partImage);

        void nextBall(int position);

        void playAudio(int position,MediaPlayer.OnCompletionListener callBack);

        void playAudio(final String path,MediaPlayer.OnCompletionListener callBack);

        void finishStudy();

        void destroyRes();

        void finishGame();
    }

    public interface CurrGamePintuM {

        void getPintuGameRes(String moduleId, StringCallback stringCallback);

        void studyFinish(String moduleId, String unitId, StringCallback stringCallback);
    }
}
