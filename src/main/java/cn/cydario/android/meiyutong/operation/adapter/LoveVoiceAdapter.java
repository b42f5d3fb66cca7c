/*
 * Binds TabOneFunVoice items into voice rows. The number goes into tv_num as it is, the title and
 * description pass through TextChoose.subString with 15 and 10, and the image URL loads into
 * img_voice through ShowImage.fadeShowImage.
 */
package cn.cydario.android.meiyutong.operation.adapter;

import android.widget.ImageView;

import cn.cydario.android.meiyutong.R;
import cn.cydario.android.meiyutong.assistant.custom.image.ShowImage;
import cn.cydario.android.meiyutong.assistant.entity.TabOneFunVoice;
import cn.cydario.android.meiyutong.assistant.util.TextChoose;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class LoveVoiceAdapter extends BaseQuickAdapter<TabOneFunVoice, BaseViewHolder> {

    public LoveVoiceAdapter(int layoutResId, List<TabOneFunVoice> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TabOneFunVoice item) {

            // tv_num shows getVoiceNum as returned, without the subString step used for the two
            // text lines after it.
            helper.setText(R.id.tv_num,item.getVoiceNum())
                    .setText(R.id.tv_title_voice,TextChoose.subString(item.getVoiceTitle(),15,true))
                    .setText(R.id.tv_des_voice,TextChoose.subString(item.getVoiceDes(),10,true));
            ShowImage.fadeShowImage(item.getVoiceImage(), (ImageView) helper.getView(R.id.img_voice),10);

    }
}
