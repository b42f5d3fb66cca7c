/*
 * Binds each recent user into a row showing the user's picture, loaded by
 * ShowImage.fadeShowCCImage, and the user name passed through TextChoose.subString with 7 and
 * true.
 */
package cn.cydario.android.meiyutong.operation.adapter;

import android.widget.ImageView;

import cn.cydario.android.meiyutong.R;
import cn.cydario.android.meiyutong.assistant.custom.image.ShowImage;
import cn.cydario.android.meiyutong.assistant.entity.Recent;
import cn.cydario.android.meiyutong.assistant.util.TextChoose;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class RecentAdapter extends BaseQuickAdapter<Recent, BaseViewHolder> {

    public RecentAdapter(int layoutResId, List<Recent> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Recent item) {
        // Image and name are both set again on every bind, so a recycled row shows only the
        // current item.
        ShowImage.fadeShowCCImage(item.getUserImage(), (ImageView) helper.getView(R.id.img_hread), 30);
        helper.setText(R.id.tv_name, TextChoose.subString(item.getUserName(), 7,true));
    }
}
