/*
 * Binds Song items into rows with cover art from getPicRadio and two text lines, the song name and
 * the artist name. Each line passes through TextChoose.subString with 14 and true before it is
 * shown.
 */
package cn.cydario.android.meiyutong.operation.adapter;

import android.widget.ImageView;

import cn.cydario.android.meiyutong.R;
import cn.cydario.android.meiyutong.assistant.custom.image.ShowImage;
import cn.cydario.android.meiyutong.assistant.entity.Song;
import cn.cydario.android.meiyutong.assistant.util.TextChoose;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class LoveSongAdapter extends BaseQuickAdapter<Song, BaseViewHolder> {

    public LoveSongAdapter(int layoutResId, List<Song> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Song item) {
        ShowImage.fadeShowImage(item.getPicRadio(),(ImageView) helper.getView(R.id.img_song),50);
        // The setText calls can be chained because each one returns the same BaseViewHolder.
        helper.setText(R.id.tv_song_title,TextChoose.subString(item.getSongName(),14,true))
                .setText(R.id.tv_song_ting,TextChoose.subString(item.getArtistName(),14,true));
    }
}
