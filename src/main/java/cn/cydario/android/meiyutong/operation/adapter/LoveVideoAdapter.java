/*
 * Binds AnimVideo items into recommendation rows. The title and description pass through
 * TextChoose.subString with 13 and 10, and the image URL is shown in img_pag_recommend through
 * ShowImage.fadeShowImage.
 */
package cn.cydario.android.meiyutong.operation.adapter;

import android.widget.ImageView;

import cn.cydario.android.meiyutong.R;
import cn.cydario.android.meiyutong.assistant.custom.image.ShowImage;
import cn.cydario.android.meiyutong.assistant.entity.AnimVideo;
import cn.cydario.android.meiyutong.assistant.util.TextChoose;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class LoveVideoAdapter extends BaseQuickAdapter<AnimVideo, BaseViewHolder> {

    public LoveVideoAdapter(int layoutResId, List<AnimVideo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, AnimVideo item) {
        // Both subString calls pass true as the last argument; only the numeric argument differs
        // between the two lines.
        helper.setText(R.id.tv_title_recommend,TextChoose.subString(item.getTitle(),13,true))
                .setText(R.id.tv_des_recommend,TextChoose.subString(item.getDes(),10,true));
        ShowImage.fadeShowImage(item.getImage(), (ImageView) helper.getView(R.id.img_pag_recommend),10);
    }
}
