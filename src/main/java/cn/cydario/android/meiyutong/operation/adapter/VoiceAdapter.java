/*
 * Binds each HomeInInfo.ResultBean.WeekUpdateBean to a row. The row shows the title, description
 * and tid, a percentage label, a progress bar, a state icon and an image.
 */
package cn.cydario.android.meiyutong.operation.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.widget.ImageView;
import android.widget.ProgressBar;

import cn.cydario.android.meiyutong.R;
import cn.cydario.android.meiyutong.assistant.custom.image.ShowImage;
import cn.cydario.android.meiyutong.assistant.entity.HomeInInfo;
import cn.cydario.android.meiyutong.assistant.util.DecimalUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class VoiceAdapter extends BaseQuickAdapter<HomeInInfo.ResultBean.WeekUpdateBean, BaseViewHolder> {
    public VoiceAdapter(@LayoutRes int layoutResId, @Nullable List<HomeInInfo.ResultBean.WeekUpdateBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeInInfo.ResultBean.WeekUpdateBean item) {

        helper.setText(R.id.tv_num, item.getTitle())
                .setText(R.id.tv_title_voice, item.getDes())
                .setText(R.id.jindu, DecimalUtil.string2Float(item.getProgress())+"%")
                .setText(R.id.tv_des_voice, item.getTid());

        ImageView stateIcon =  helper.getView(R.id.zhuangtai);
        // The parsed progress picks the icon: exactly 0 gives start, strictly between 0 and 100
        // gives jixu, and exactly 100 gives again. Any other value matches no branch and sets no
        // icon in this call. For 42.5 the icon is jixu and the bar below gets 42, because the int
        // cast truncates.
        if (DecimalUtil.string2Float(item.getProgress()) == 0){
            stateIcon.setImageResource(R.mipmap.start);
        }else if (DecimalUtil.string2Float(item.getProgress()) > 0 && DecimalUtil.string2Float(item.getProgress()) < 100){
            stateIcon.setImageResource(R.mipmap.jixu);
        }else if (DecimalUtil.string2Float(item.getProgress()) == 100){
            stateIcon.setImageResource(R.mipmap.again);
        }

        ((ProgressBar) helper.getView(R.id.progress)).setProgress((int)DecimalUtil.string2Float(item.getProgress()));
        ShowImage.fadeShowImage(item.getImage(), (ImageView) helper.getView(R.id.img_voice), 10);
    }
}
