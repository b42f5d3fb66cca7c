/*
 * Binds painting entries into list rows. The type code and the title, passed through
 * TextChoose.subString with 10 and true, fill two text views, and the painting image is loaded
 * through ShowImage.fadeShowImage.
 */
package cn.cydario.android.meiyutong.operation.adapter;

import android.widget.ImageView;

import cn.cydario.android.meiyutong.R;
import cn.cydario.android.meiyutong.assistant.custom.image.ShowImage;
import cn.cydario.android.meiyutong.assistant.entity.TabOnePaint;
import cn.cydario.android.meiyutong.assistant.util.TextChoose;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class PaintAdapter extends BaseQuickAdapter<TabOnePaint, BaseViewHolder> {
    public PaintAdapter(int layoutResId, List<TabOnePaint> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TabOnePaint item) {
        // setText returns the holder, which lets both text assignments chain in one statement.
        helper.setText(R.id.img_paint_age, item.getPatTypeCode())
                .setText(R.id.img_paint_title, TextChoose.subString(item.getPicTitle(), 10, true));
        ShowImage.fadeShowImage(item.getPicImage(), (ImageView) helper.getView(R.id.img_paint), 10);
    }
}
