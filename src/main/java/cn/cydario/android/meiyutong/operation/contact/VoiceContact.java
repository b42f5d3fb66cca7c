/*
 * Declares the contract for a media detail screen. VoiceV exposes widgets that include a
 * NormalVideo player, a RatingBar and a DownLoadDialog, along with the voice id and the host
 * Activity. VoiceP loads, binds, likes, shares and downloads. VoiceM fetches data by voice id,
 * sends a like state with the user, and downloads a file by URL. Two of the model methods reply
 * through a StringCallback; downLoadFile replies through a FileCallBack.
 */
package cn.cydario.android.meiyutong.operation.contact;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.cydario.android.meiyutong.assistant.base.BaseView;
import cn.cydario.android.meiyutong.assistant.custom.loadingview.DownLoadDialog;
import cn.cydario.android.meiyutong.assistant.entity.LoginUser;
import cn.cydario.android.meiyutong.assistant.player.video.NormalVideo;

import com.zhy.http.okhttp.callback.FileCallBack;
import com.zhy.http.okhttp.callback.StringCallback;

public class VoiceContact {
    public interface VoiceV extends BaseView{
        RecyclerView getLoveRecy();
        RecyclerView getTypeRecy();
        RecyclerView getNearRecy();
        TextView getVoiceTitle();
        TextView getNumTv();
        TextView getDescTv();
        ImageView getLoveImage();
        RatingBar getRatingBar();
        NormalVideo getNormalVideo();
        void getDataError();
        DownLoadDialog getDownDialog();
        String getVoiceId();
        /**
         * The voice id and the partial and finished file names are passed along so the view can say
         * which download failed.
         */
        void downLoadError(String voiceId,String partialName, String finishedName);
        Activity getActivity();

        void netError();

        void getVoicePremission();
    }

    public interface VoiceP{
        void getVoiceData();
        void viewBindData();
        void loveVoice(boolean isLove);
        void toShare();

        /**
         * This is the only presenter method that returns a value. It gives back a boolean worked
         * out from a file's URL, directory and name.
         */
        boolean isNeedLoad(String fileUrl, String fileDir, String fileName);

        /**
         * These three download methods take only a voice id, while the model's downLoadFile needs
         * a URL. That URL therefore has to come from somewhere other than the argument.
         */
        void downLoadMovie(String voiceId);
        void downLoadVideo(String voiceId);
        void downLoadAudio(String voiceId);
    }

    public interface VoiceM{
        void getVoiceMData(String voiceId, StringCallback callback);
        /**
         * The like flag comes first here, before the voice id and the user.
         */
        void loveMVoice(boolean isLove,String voiceId, LoginUser loginUser, StringCallback callback);
        /**
         * This is the only model call that uses an okhttp-utils FileCallBack instead of a
         * StringCallback, so the response arrives as a file rather than a string.
         */
        void downLoadFile(String url,FileCallBack fileCallBack);
    }
}
