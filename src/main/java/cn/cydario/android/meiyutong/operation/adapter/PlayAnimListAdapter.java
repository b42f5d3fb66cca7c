package cn.cydario.android.meiyutong.operation.adapter;

import android.widget.ImageView;

import cn.cydario.android.meiyutong.R;
import cn.cydario.android.meiyutong.assistant.custom.image.ShowImage;
import cn.cydario.android.meiyutong.assistant.entity.AnimVideo;
import cn.cydario.android.meiyutong.assistant.util.TextChoose;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * @desc 播放Anim的下方列表
 */
public class PlayAnimListAdapter extends BaseQuickAdapter<AnimVideo, BaseViewHolder> {

    private String playingUrl; //当前正在播放的地址

    /* Getter & Setter */
    public String getPlayingUrl() {
        return playingUrl;
    }

    /**
     * This only stores the url. Rows show the new highlight only after the caller notifies the
     * adapter.
     */
    public void setPlayingUrl(String playingUrl) {
        this.playingUrl = playingUrl;
    }

    public PlayAnimListAdapter(int layoutResId, List<AnimVideo> data, String playingUrl) {
        super(layoutResId, data);
        this.playingUrl = playingUrl;
    }

    @Override
    protected void convert(BaseViewHolder helper, AnimVideo item) {
        // The limit of 15 applies to the combined "order.name" text, e.g. "3.Title", so the order
        // number counts toward it.
        helper.setText(R.id.tv_name, TextChoose.subString(item.getOrder() + "."+item.getVideoName(), 15, true));

        ShowImage.fadeShowCCImage(item.getImage(), (ImageView) helper.getView(R.id.img_video), 6);

        // Exact string match picks the highlighted row; a null playingUrl highlights none. Both
        // branches set a background so a recycled row never keeps an old highlight.
        if (item.getVideoUrl().equals(playingUrl)){
            helper.setBackgroundRes(R.id.rela_bg, R.drawable.stoke_radius_them);
        }else {
            helper.setBackgroundRes(R.id.rela_bg, R.color.tranHigh);
        }
    }
}
