/*
 * Binds each ZuoPinInfo.ResultBean.ListMapBean to a row showing its score, date, a styled title
 * and an image.
 */
package cn.cydario.android.meiyutong.operation.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cydario.android.meiyutong.R;
import cn.cydario.android.meiyutong.assistant.custom.image.ShowImage;
import cn.cydario.android.meiyutong.assistant.entity.ZuoPinInfo;
import cn.cydario.android.meiyutong.assistant.util.TextChoose;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class ZuoPinAdapter extends BaseQuickAdapter<ZuoPinInfo.ResultBean.ListMapBean, BaseViewHolder> {
    public ZuoPinAdapter(@LayoutRes int layoutResId, @Nullable List<ZuoPinInfo.ResultBean.ListMapBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ZuoPinInfo.ResultBean.ListMapBean item) {
        // Concatenating with an empty string turns score and date into text whatever their type; a
        // null reference would show as "null".
        helper.setText(R.id.fenshu, "" + item.getScore());
        helper.setText(R.id.date, "" + item.getDate());
        // The title is not set with setText. It is passed to TextChoose.setTextFont together with
        // the TextView and TextChoose.vista_black.
        TextChoose.setTextFont(((TextView) helper.getView(R.id.title)), TextChoose.vista_black, item.getTitle());
        ShowImage.fadeShowImage(item.getImage(), (ImageView) helper.getView(R.id.iv), 5);
    }
}
