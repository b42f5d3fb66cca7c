/*
 * Fills each row of a list of TabTwoType items with a caption and an image, in a layout chosen by
 * the caller.
 */
package cn.cydario.android.meiyutong.operation.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import cn.cydario.android.meiyutong.AppApplication;
import cn.cydario.android.meiyutong.R;
import cn.cydario.android.meiyutong.assistant.custom.image.ShowImage;
import cn.cydario.android.meiyutong.assistant.entity.TabTwoType;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class TypeAdapter extends BaseQuickAdapter<TabTwoType, BaseViewHolder> {
    public TypeAdapter(@LayoutRes int layoutResId, @Nullable List<TabTwoType> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TabTwoType item) {
        // getDesc() is a string resource id rather than text, so it is resolved through the
        // application context before it is shown.
        helper.setText(R.id.tv_desc, AppApplication.mAppContext.getString(item.getDesc()));
        // Unlike the other adapters in this package, this one loads the image through
        // ShowImage.fadeShowLocatImage.
        ShowImage.fadeShowLocatImage(item.getImage(), (ImageView) helper.getView(R.id.img_type), 10);
    }
}
