/*
 * Binds each animation entry to a title, a description, a cover image and a horizontal strip of
 * labels, which is built from the comma-separated label string and shown through a nested
 * LableAdapter.
 */
package cn.cydario.android.meiyutong.operation.adapter;

import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import cn.cydario.android.meiyutong.R;
import cn.cydario.android.meiyutong.assistant.custom.image.ShowImage;
import cn.cydario.android.meiyutong.assistant.custom.recycler.ShowRecyclerView;
import cn.cydario.android.meiyutong.assistant.entity.AnimVideo;
import cn.cydario.android.meiyutong.assistant.util.TextChoose;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 动画
 */
public class AnimAdapter extends BaseQuickAdapter<AnimVideo,BaseViewHolder>{


    public AnimAdapter(int layoutResId, List<AnimVideo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, AnimVideo item) {
        // The title and description pass through TextChoose.subString with 12 and 48 before they
        // are displayed.
        helper.setText(R.id.tv_titile, TextChoose.subString(item.getTitle(),12,true))
            .setText(R.id.tv_desc,TextChoose.subString(item.getDes(),48,true));
        ShowImage.fadeShowCCImage(item.getImage(),(ImageView) helper.getView(R.id.img),10);
        List<String> list = TextChoose.arry2listString(TextChoose.splitByComma(item.getLable()));
        // A new LableAdapter and recycler setup are made on every bind, so a recycled row always
        // shows the labels of its current entry.
        ShowRecyclerView.setRecyclerView((RecyclerView)helper.getView(R.id.recycler_lable),ShowRecyclerView.HORIZONTAL, ShowRecyclerView.ANIM_FADE,true,new LableAdapter(R.layout.item_anim_lable,list));
    }

}
