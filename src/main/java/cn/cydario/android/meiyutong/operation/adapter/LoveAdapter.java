/*
 * Binds ListMapBean entries into rows with a rounded image and a title, which is set through
 * TextChoose.setTextFont with the vista_black constant.
 */
package cn.cydario.android.meiyutong.operation.adapter;

import android.widget.TextView;

import cn.cydario.android.meiyutong.AppApplication;
import cn.cydario.android.meiyutong.R;
import cn.cydario.android.meiyutong.assistant.custom.image.ShowImage;
import cn.cydario.android.meiyutong.assistant.entity.LoveInfo;
import cn.cydario.android.meiyutong.assistant.util.TextChoose;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

public class LoveAdapter extends BaseQuickAdapter<LoveInfo.ResultBean.ListMapBean, BaseViewHolder> {


    public LoveAdapter(int layoutResId, List<LoveInfo.ResultBean.ListMapBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, LoveInfo.ResultBean.ListMapBean item) {
        TextChoose.setTextFont((TextView) helper.getView(R.id.title), TextChoose.vista_black,item.getTitle());
        // Glide is started with the application context rather than a view or activity, so the
        // load follows the application's lifecycle rather than this row's screen.
        Glide.with(AppApplication.mAppContext)
                .load(item.getImage())
                .apply(ShowImage.options)
                .into((RoundedImageView) helper.getView(R.id.image));
    }
}
