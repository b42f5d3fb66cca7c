/*
 * Declares the contract for a paging screen built on a PageWidget. PaintV has auto-mode, menu and
 * like-icon toggles plus loading and error hooks. PaintP has playback, paging and like actions,
 * together with onResum, onPause and destoryPlay hooks named after lifecycle steps. PaintM sends
 * requests keyed by a paint id and a user id, with replies going to a StringCallback.
 */
package cn.cydario.android.meiyutong.operation.contact;

import cn.cydario.android.meiyutong.assistant.base.BaseView;
import cn.cydario.android.meiyutong.assistant.custom.book.PageWidget;
import cn.cydario.android.meiyutong.assistant.entity.LoginUser;
import cn.cydario.android.meiyutong.assistant.entity.TabOnePaint;

import com.zhy.http.okhttp.callback.StringCallback;

/**
 * desc   :描绘美丽
 */

public class PaintContact {

    public interface PaintV extends BaseView{
        void initPaintView();
        void getDatFail();

        PageWidget getBookView();

        void setAutomatImg();

        void setUnAntomatImg();

        void hintMenu();
        void showMenu();

        TabOnePaint getPaintData();

        void setLoveImg();

        void setUnLoveImg();

        void showLoading();

        void disLoading();

        void netError();
    }

    public interface PaintP{
        void getPaintDetail(String type, LoginUser loginUser);
        void setAutomation();
        void setPaintData();

        void addMedioListener();

        void onResum();
        void onPause();
        void destoryPlay();
        void removeMedioListener();
        /**
         * startPlay is the only method in this contract that takes a number.
         */
        void startPlay(int num);

        void setPageListener();
        void toShare(LoginUser loginUser);

        void lovePaint(LoginUser loginUser);

        void stopPlay();
    }

    public interface PaintM{
        /**
         * The presenter methods receive a whole LoginUser, but these model calls take plain id
         * strings, so the user id has to be pulled out before calling them.
         */
        void getPaint(String paintId,String userId,StringCallback stringCallback);
        void loveMPaint(String paintId,String userId,StringCallback callback);
        void canelLovePaint(String paintId,String userId,StringCallback callback);
    }
}
