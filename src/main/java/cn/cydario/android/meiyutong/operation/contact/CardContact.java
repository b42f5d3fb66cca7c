/*
 * Declares the contracts for a paging screen. CardV extends BaseView and exposes a ScrollViewPage
 * and the host Activity. CardP's setPageView takes a List of Card entities. CardM issues one
 * request keyed by a type id.
 */
package cn.cydario.android.meiyutong.operation.contact;

import android.app.Activity;

import cn.cydario.android.meiyutong.assistant.base.BaseView;
import cn.cydario.android.meiyutong.assistant.custom.viewpage.ScrollViewPage;
import cn.cydario.android.meiyutong.assistant.entity.Card;

import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

public class CardContact {

    public interface CardV extends BaseView {

        void getDataError();

        ScrollViewPage getViewPage();

        Activity getmActivity();

        void setMTitle(String s);

        void isFrist();

        void noMore();

        void netError();

        void playError();
    }

    public interface CardP  {

        void getCardData();

        void addMedioListener();

        void destroyMedioPlay();

        void removeMedioListener();

        void nextMusic();

        void aboveMusic();

        void playMusic();

        void setPageView(List<Card> list);

    }

    public interface CardM {

        /**
         * Only the type id is sent. The reply reaches the caller through the StringCallback, not
         * as a return value.
         */
        void getDataByNet(String typeId, StringCallback stringCallback);

    }

}
