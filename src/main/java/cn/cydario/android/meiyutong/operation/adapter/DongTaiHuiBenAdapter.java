/*
 * Fills each row from a ListBean: the title, the description, the progress as a percentage and the
 * tid. It also picks a state icon from the progress value, sets a progress bar and loads the
 * item's image.
 */
package cn.cydario.android.meiyutong.operation.adapter;

import android.widget.ImageView;
import android.widget.ProgressBar;

import cn.cydario.android.meiyutong.R;
import cn.cydario.android.meiyutong.assistant.custom.image.ShowImage;
import cn.cydario.android.meiyutong.assistant.entity.DongTaiHuiBenInInfo;
import cn.cydario.android.meiyutong.assistant.util.DecimalUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class DongTaiHuiBenAdapter extends BaseQuickAdapter<DongTaiHuiBenInInfo.ResultBean.ListBean, BaseViewHolder> {
    public DongTaiHuiBenAdapter(int layoutResId, List<DongTaiHuiBenInInfo.ResultBean.ListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DongTaiHuiBenInInfo.ResultBean.ListBean item) {
        helper.setText(R.id.tv_num,item.getTitle())
                .setText(R.id.tv_title_voice,item.getDes())
                .setText(R.id.jindu, DecimalUtil.string2Float(item.getProgress()) +"%")
                .setText(R.id.tv_des_voice, item.getTid());
        ImageView imageView = helper.getView(R.id.zhuangtai);
        // The progress string is parsed again for each comparison. 0 shows start, values strictly
        // between 0 and 100 show jixu, and exactly 100 shows again. Values below 0 or above 100
        // match no branch, so a recycled row keeps its previous icon.
        if(DecimalUtil.string2Float(item.getProgress())==0){
            //start   设置开始学习图片
            imageView.setImageResource(R.mipmap.start);
        }else if(DecimalUtil.string2Float(item.getProgress())>0 && DecimalUtil.string2Float(item.getProgress())<100){
            imageView.setImageResource(R.mipmap.jixu);
        }else if(DecimalUtil.string2Float(item.getProgress())==100){
            imageView.setImageResource(R.mipmap.again);
        }

        ProgressBar progressBar = helper.getView(R.id.progress);
        // The cast truncates, so a progress of 42.7 fills the bar to 42 while the text shows
        // 42.7%.
        int progress = (int) DecimalUtil.string2Float(item.getProgress());
        progressBar.setProgress(progress);
        ImageView img_voice = helper.getView(R.id.img_voice);
        ShowImage.fadeShowImage(item.getImage(),img_voice,10);

    }
}
