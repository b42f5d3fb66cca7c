/*
 * Binds each channel type to its name and a locally bundled icon.
 */
package cn.cydario.android.meiyutong.operation.adapter;

import android.widget.ImageView;

import cn.cydario.android.meiyutong.R;
import cn.cydario.android.meiyutong.assistant.custom.image.ShowImage;
import cn.cydario.android.meiyutong.assistant.entity.TypeList;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class ChannelAdapter extends BaseQuickAdapter<TypeList,BaseViewHolder>{

    public ChannelAdapter(int layoutResId, List<TypeList> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TypeList item) {
        helper.setText(R.id.tv_name,item.getName());
        // getImgRes gives a drawable resource id, so the icon goes through fadeShowLocatImage
        // rather than the URL loaders the other adapters use.
        ShowImage.fadeShowLocatImage(item.getImgRes(),(ImageView)helper.getView(R.id.img_type),15);
    }
}
