/*
 * Declares view, model and command interfaces for a music player screen. The view hands out a
 * ScrollViewPage, a seek bar, a MusicService.MusicBinder, a MusicHandle and a needle image, and
 * drives an image animation through bind, control and clear calls. The model's only request adds
 * or cancels a love mark for a LoginUser and a Song, reporting through a StringCallback.
 */
package cn.cydario.android.meiyutong.operation.contact;

import android.app.Activity;
import android.support.v7.widget.AppCompatSeekBar;
import android.view.View;
import android.widget.ImageView;

import cn.cydario.android.meiyutong.assistant.base.BaseView;
import cn.cydario.android.meiyutong.assistant.custom.viewpage.ScrollViewPage;
import cn.cydario.android.meiyutong.assistant.entity.LoginUser;
import cn.cydario.android.meiyutong.assistant.entity.Song;
import cn.cydario.android.meiyutong.assistant.player.music.MusicHandle;
import cn.cydario.android.meiyutong.operation.service.MusicService;

import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

public class MusicContact {

    public interface MusicV extends BaseView {

        void netError();
        Activity getActivity();

        ScrollViewPage getViewPage();
        AppCompatSeekBar getSeekBar();
        MusicService.MusicBinder getBinder();
        MusicHandle getHandle();
        ImageView getNeedle();
        void setPlayView(Song song);

        void bindImgAnim(View image);
        void controllImgAnim(boolean e);
        void clearImgAnim();
    }

    public interface MusicM{

        /**
         * One call covers both adding and cancelling; the isLove flag is the only argument that
         * tells the two apart.
         */
        void addOrCancelLove( LoginUser user, Song song, boolean isLove, StringCallback stringCallback);
    }

    public interface MusicP{

        void bindPageView( List<Song> songList);
        void startOrStop();
        void aboveMusic();
        void nextMusic();
        void changeMusic(String tag);
        void loveMusic(Song song);
        void shareMusic();
    }
}
