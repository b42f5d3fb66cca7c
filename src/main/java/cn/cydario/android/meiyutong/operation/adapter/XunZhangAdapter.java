/*
 * Shows each entry of a XunZhangInInfo result as one image, choosing between two image fields by
 * the entry's lock flag.
 */
package cn.cydario.android.meiyutong.operation.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import cn.cydario.android.meiyutong.R;
import cn.cydario.android.meiyutong.assistant.custom.image.ShowImage;
import cn.cydario.android.meiyutong.assistant.entity.XunZhangInInfo;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class XunZhangAdapter extends BaseQuickAdapter<XunZhangInInfo.ResultBean.ResuMapBean, BaseViewHolder> {
    public XunZhangAdapter(@LayoutRes int layoutResId, @Nullable List<XunZhangInInfo.ResultBean.ResuMapBean> data) {
        super(layoutResId, data);
    }


    @Override
    protected void convert(BaseViewHolder helper, XunZhangInInfo.ResultBean.ResuMapBean item) {
        // Only a flag equal to the string "1" shows getImage(); any other value shows
        // getLockimage() in the same view. getIsLock() must not be null, since equals is called on
        // it.
        if (item.getIsLock().equals("1")) {
            ShowImage.fadeShowImage(item.getImage(), (ImageView) helper.getView(R.id.iv), 1);
        } else {
            ShowImage.fadeShowImage(item.getLockimage(), (ImageView) helper.getView(R.id.iv), 1);
        }
    }
}
