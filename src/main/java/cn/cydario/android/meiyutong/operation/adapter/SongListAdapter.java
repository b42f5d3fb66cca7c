/*
 * Lists songs by name and marks the row whose song id matches the current song with a "playing"
 * icon. The current song can be replaced through setSong; rows show the change when they are bound
 * again.
 */
package cn.cydario.android.meiyutong.operation.adapter;

import android.view.View;
import android.widget.ImageView;

import cn.cydario.android.meiyutong.R;
import cn.cydario.android.meiyutong.assistant.custom.image.ShowImage;
import cn.cydario.android.meiyutong.assistant.entity.Song;
import cn.cydario.android.meiyutong.assistant.util.TextChoose;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class SongListAdapter extends BaseQuickAdapter<Song,BaseViewHolder>{

    /**
     * convert calls getSongId on this song for every row, so it has to be non-null before any row
     * is bound.
     */
    private Song song;

    public Song getSong() {
        return song;
    }

    public void setSong(Song song) {
        this.song = song;
    }

    public SongListAdapter(int layoutResId, List<Song> data,Song song) {
        super(layoutResId, data);
        this.song=song;
    }

    @Override
    protected void convert(BaseViewHolder helper, Song item) {
        // The name is passed through TextChoose.subString with a limit of 30 and the true flag
        // before display.
        helper.setText(R.id.tv_song_name,TextChoose.subString(item.getSongName(),30,true));
        ImageView isPlay= (ImageView) helper.getView(R.id.img_isplay);
        if (song.getSongId().equals(item.getSongId())){
            ShowImage.showlocatImage(R.drawable.is_player,isPlay,1);
            isPlay.setVisibility(View.VISIBLE);
        }else{
            isPlay.setVisibility(View.GONE);
            isPlay.setImageDrawable(null);
        }

    }
}
