/*
 * Binds each book of a ZhuTiHuiBenFenLeiInInfo result to a row with its title and an image loaded
 * through ShowImage.fadeShowImage.
 */
package cn.cydario.android.meiyutong.operation.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import cn.cydario.android.meiyutong.R;
import cn.cydario.android.meiyutong.assistant.custom.image.ShowImage;
import cn.cydario.android.meiyutong.assistant.entity.ZhuTiHuiBenFenLeiInInfo;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class ZHuTiHuiBenFenLeiAdapter extends BaseQuickAdapter<ZhuTiHuiBenFenLeiInInfo.ResultBean.DataBean.ListBookBean, BaseViewHolder> {

    public ZHuTiHuiBenFenLeiAdapter(int layoutResId, @Nullable List<ZhuTiHuiBenFenLeiInInfo.ResultBean.DataBean.ListBookBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ZhuTiHuiBenFenLeiInInfo.ResultBean.DataBean.ListBookBean item) {
        // Title and image are both set on every bind, so a recycled row shows only the current
        // book.
        helper.setText(R.id.title,item.getTitle());
        ShowImage.fadeShowImage(item.getImage(), (ImageView) helper.getView(R.id.iv), 10);
    }
}
