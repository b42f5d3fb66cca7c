/*
 * Binds pictures into recommendation rows. The picture title and description, passed through
 * TextChoose.subString with 16 and 12 respectively (both with true), fill two text views. The
 * image is loaded through ShowImage.fadeShowImage.
 */
package cn.cydario.android.meiyutong.operation.adapter;

import android.widget.ImageView;

import cn.cydario.android.meiyutong.R;
import cn.cydario.android.meiyutong.assistant.custom.image.ShowImage;
import cn.cydario.android.meiyutong.assistant.entity.TabOnePic;
import cn.cydario.android.meiyutong.assistant.util.TextChoose;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class Recommend3Adapter extends BaseQuickAdapter<TabOnePic, BaseViewHolder> {

    public Recommend3Adapter(int layoutResId, List<TabOnePic> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TabOnePic item) {
        // Uses the same three view ids as Recommend2Adapter, filled from a picture's title and
        // description instead of a song's name and artist.
        helper.setText(R.id.tv_title_recommend, TextChoose.subString(item.getPicTitle(), 16, true))
                .setText(R.id.tv_des_recommend, TextChoose.subString(item.getPicDesc(), 12, true));
        ShowImage.fadeShowImage(item.getPicImage(), (ImageView) helper.getView(R.id.img_pag_recommend), 10);
    }
}
