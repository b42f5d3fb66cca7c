/*
 * Binds TabOnePaint items into paint cards. The value of getPatTypeCode goes into img_paint_age,
 * and the picture URL is shown in img_paint through ShowImage.fadeShowImage.
 */
package cn.cydario.android.meiyutong.operation.adapter;

import android.widget.ImageView;

import cn.cydario.android.meiyutong.R;
import cn.cydario.android.meiyutong.assistant.custom.image.ShowImage;
import cn.cydario.android.meiyutong.assistant.entity.TabOnePaint;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class LovePaintAdapter extends BaseQuickAdapter<TabOnePaint, BaseViewHolder> {

    public LovePaintAdapter(int layoutResId, List<TabOnePaint> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TabOnePaint item) {
        // setText casts the view, so img_paint_age must be a TextView in the row layout despite
        // its name.
        helper.setText(R.id.img_paint_age,item.getPatTypeCode());
        ShowImage.fadeShowImage(item.getPicImage(),(ImageView) helper.getView(R.id.img_paint),10);
    }
}
