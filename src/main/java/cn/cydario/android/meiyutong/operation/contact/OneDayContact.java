/*
 * Declares the view, presenter and model contract for one screen. OneDayV exposes widgets (title,
 * list, edit field, recorder, like icon and count) and status hooks for loading, network errors
 * and data or update results. OneDayP holds the screen's actions, and OneDayM sends requests.
 * Every OneDayM method returns void and ends with an okhttp-utils StringCallback, so replies come
 * back through that callback rather than a return value. The LoginUser is passed in only to the
 * model calls that need it: sending a comment and the two like calls.
 */
package cn.cydario.android.meiyutong.operation.contact;

import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cydario.android.meiyutong.assistant.base.BaseActivity;
import cn.cydario.android.meiyutong.assistant.base.BaseView;
import cn.cydario.android.meiyutong.assistant.entity.Comment;
import cn.cydario.android.meiyutong.assistant.entity.EToDetail;
import cn.cydario.android.meiyutong.assistant.entity.LoginUser;
import cn.cydario.android.meiyutong.assistant.player.audio.MyRecord;

import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.List;

/**
 * desc   :美育点滴
 */

public class OneDayContact {
    public interface OneDayV extends BaseView{
        String getSendImgPath();
        TextView getTitleTV();
        RecyclerView getRecyclerView();

        void netError();

        void showLoading();

        void stopLoading();
        void dataSuccess();

        void dataError();

        void updateSuccess();

        void updateFail();
        ImageView getDian();

        EToDetail getEToDetail();

        void initChooseImg();

        EditText getEditText();
        MyRecord getMyRecord();

        void setEdFocusListener();

        ImageView getZanImg();
        TextView getZanTv();
    }

    public interface OneDayP{
        void initView();
        void loadMore();
        void getDataByNet();
        void getPhotoPression(BaseActivity activity);
        void getStoragePression(BaseActivity activity);

        void sendComment();
        void bindComment(List<Comment> list);
        void getCommentDate();
        void hreadBindOneDay();
        void addLoveOnDay();
        void addLoveOther();

        void getOtherDataByNey();
        void hreadBindOther();
        void shareThis();
    }

    public interface OneDayM{
        void getDayData(String dayId, StringCallback kCallback);
        /**
         * A comment arrives in pieces: text, a seconds value as a string, and separate audio and
         * image File objects. All of them go out in one call together with the posting user.
         */
        void sendCommentData(LoginUser loginUser, String dayId, String seconds,
                             String content, File audioFile, File imageFile,
                             StringCallback stringCallback);
        /**
         * The page number is a String here, so a numeric page has to be converted before it is
         * passed.
         */
        void getComment(String dayId,String pageNum, StringCallback callback);
        /**
         * The boolean travels with the item id and user, so the caller decides which like state to
         * request.
         */
        void addLove(String dayId,boolean isLove,LoginUser loginUser, StringCallback callback);
        void addCommentLove( LoginUser loginUser, String commentId, StringCallback callback);

        void getOtherData(String dayId, StringCallback callback);
    }
}
