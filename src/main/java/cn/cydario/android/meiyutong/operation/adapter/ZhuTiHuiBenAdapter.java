/*
 * Binds each TabOnePaint to a row with a text label and an image loaded through
 * ShowImage.fadeShowImage, using a layout supplied by the caller.
 */
package cn.cydario.android.meiyutong.operation.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import cn.cydario.android.meiyutong.R;
import cn.cydario.android.meiyutong.assistant.custom.image.ShowImage;
import cn.cydario.android.meiyutong.assistant.entity.TabOnePaint;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class ZhuTiHuiBenAdapter extends BaseQuickAdapter<TabOnePaint, BaseViewHolder> {
    public ZhuTiHuiBenAdapter(@LayoutRes int layoutResId, @Nullable List<TabOnePaint> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TabOnePaint item) {
        // setText is applied to img_paint_age, so that id must name a TextView in the supplied
        // layout despite its prefix.
        helper.setText(R.id.img_paint_age, item.getPatTypeCode());
        ShowImage.fadeShowImage(item.getPicImage(), (ImageView) helper.getView(R.id.img_paint), 10);
    }
}
