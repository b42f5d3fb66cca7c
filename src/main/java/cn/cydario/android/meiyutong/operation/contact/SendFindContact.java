/*
 * Declares the contract for a posting screen. SendFindV supplies the typed text, the type label
 * and the image list widget, and reports send results. SendFindP collects a chosen type, images
 * and a video. SendFindM posts everything in one call, with the reply going to a StringCallback.
 */
package cn.cydario.android.meiyutong.operation.contact;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import cn.cydario.android.meiyutong.assistant.base.BaseView;
import cn.cydario.android.meiyutong.assistant.entity.ImageEventPost;
import cn.cydario.android.meiyutong.assistant.entity.LoginUser;
import cn.cydario.android.meiyutong.assistant.entity.SendFindType;

import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.List;

/**
 * desc   :发现
 */

public class SendFindContact {

    public interface SendFindP{
        void initView();
        void sendFind();
        void setTypeText(SendFindType type);
        void getChooseImage(ImageEventPost imageEventPost);
        /**
         * Images come in as a list of strings, while sendMFind takes File objects, so the strings
         * must be turned into files before the send.
         */
        void updateImage(List<String> data);
        void updateVideo(String url);
    }


    public interface SendFindV extends BaseView{
        TextView getTypeView();
        RecyclerView getRecycler();

        String getContentText();
        void sendSuccess();

        void sendFail();
        void imageInsideOut();
        void playVideo(String videoUrl);

        void showLoading();

        void hintLoading();
    }

    public interface SendFindM{
        /**
         * The list of files and the single file are passed in the same call as the type and text
         * strings, so every part of a post is sent at once.
         */
        void sendMFind(LoginUser loginUser,String type,String context,
                       List<File> files,File file, StringCallback callback);
    }
}
