/*
 * Binds songs into recommendation rows. The song name and the artist name, passed through
 * TextChoose.subString with 16 and 12 respectively (both with true), fill the title and
 * description. The song's picture is loaded through ShowImage.fadeShowCCImage.
 */
package cn.cydario.android.meiyutong.operation.adapter;

import android.widget.ImageView;

import cn.cydario.android.meiyutong.R;
import cn.cydario.android.meiyutong.assistant.custom.image.ShowImage;
import cn.cydario.android.meiyutong.assistant.entity.TabOneSong;
import cn.cydario.android.meiyutong.assistant.util.TextChoose;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class Recommend2Adapter extends BaseQuickAdapter<TabOneSong, BaseViewHolder> {

    public Recommend2Adapter(int layoutResId, List<TabOneSong> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TabOneSong item) {
        // Each bind overwrites both texts and the image, so recycled rows carry nothing over from
        // earlier items.
        helper.setText(R.id.tv_title_recommend, TextChoose.subString(item.getSongName(), 16, true))
                .setText(R.id.tv_des_recommend, TextChoose.subString(item.getArtistName(), 12,true));
        ShowImage.fadeShowCCImage(item.getPicRadio(), (ImageView) helper.getView(R.id.img_pag_recommend), 10);
    }
}
