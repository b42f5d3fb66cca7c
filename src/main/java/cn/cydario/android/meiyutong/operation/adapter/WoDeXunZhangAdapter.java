/*
 * Shows each medal of a BaoGaoInInfo result as a single image in its row; no text is bound.
 */
package cn.cydario.android.meiyutong.operation.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import cn.cydario.android.meiyutong.R;
import cn.cydario.android.meiyutong.assistant.custom.image.ShowImage;
import cn.cydario.android.meiyutong.assistant.entity.BaoGaoInInfo;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class WoDeXunZhangAdapter extends BaseQuickAdapter<BaoGaoInInfo.ResultBean.MedalsBean, BaseViewHolder> {
    public WoDeXunZhangAdapter(int layoutResId, @Nullable List<BaoGaoInInfo.ResultBean.MedalsBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BaoGaoInInfo.ResultBean.MedalsBean item) {
        // This uses ShowImage.showImage rather than fadeShowImage, passing getImage(), the row's
        // ImageView and 1.
        ShowImage.showImage(item.getImage(), (ImageView) helper.getView(R.id.img_pag_recommend), 1);
    }
}
