/*
 * Binds each second-class entry of the home info into a row holding only its image. The image is
 * loaded with ShowImage.showImage rather than the fading loaders used by the other adapters here.
 */
package cn.cydario.android.meiyutong.operation.adapter;

import android.widget.ImageView;

import cn.cydario.android.meiyutong.R;
import cn.cydario.android.meiyutong.assistant.custom.image.ShowImage;
import cn.cydario.android.meiyutong.assistant.entity.HomeInInfo;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class Recommend1Adapter extends BaseQuickAdapter<HomeInInfo.ResultBean.SecondClassBean, BaseViewHolder> {
    public Recommend1Adapter(int layoutResId, List<HomeInInfo.ResultBean.SecondClassBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeInInfo.ResultBean.SecondClassBean item) {
        // No text is bound; this image is the row's only content.
        ShowImage.showImage(item.getImage(), (ImageView) helper.getView(R.id.img_pag_recommend), 10);
    }
}
