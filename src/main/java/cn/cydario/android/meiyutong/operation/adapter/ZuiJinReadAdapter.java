/*
 * Binds each ZuiJinReadInfo.ResultBean.ListMapBean to a row with title, description, class text, a
 * percentage label, a state icon, a progress bar and an image. It uses the same layout ids and
 * icon rules as VoiceAdapter.
 */
package cn.cydario.android.meiyutong.operation.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.widget.ImageView;
import android.widget.ProgressBar;

import cn.cydario.android.meiyutong.R;
import cn.cydario.android.meiyutong.assistant.custom.image.ShowImage;
import cn.cydario.android.meiyutong.assistant.entity.ZuiJinReadInfo;
import cn.cydario.android.meiyutong.assistant.util.DecimalUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 最近阅读 数据填充模块
 */
public class ZuiJinReadAdapter extends BaseQuickAdapter<ZuiJinReadInfo.ResultBean.ListMapBean, BaseViewHolder> {
    public ZuiJinReadAdapter(@LayoutRes int layoutResId, @Nullable List<ZuiJinReadInfo.ResultBean.ListMapBean> data) {
        super(layoutResId, data);
    }
    @Override
    protected void convert(BaseViewHolder helper, ZuiJinReadInfo.ResultBean.ListMapBean item) {

        // Here the raw progress string is shown with a percent sign, so "42.5" reads "42.5%" and
        // "0" reads "0%". The icon and bar below use the parsed float instead.
        helper.setText(R.id.tv_num, item.getTitle())
                .setText(R.id.tv_title_voice, item.getDes())
                .setText(R.id.jindu, item.getProgress()+"%")
                .setText(R.id.tv_des_voice,item.getClassX());

        ImageView stateIcon =  helper.getView(R.id.zhuangtai);
        // Parsed progress 0 shows start, values strictly between 0 and 100 show jixu, and exactly
        // 100 shows again; other values set no icon. The bar takes the truncated int, so 99.9
        // gives 99 with the jixu icon.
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
