/*
 * Fills each achievement row with the medal name and image, and covers it with a lock icon and a
 * dark overlay unless the entry is unlocked.
 */
package cn.cydario.android.meiyutong.operation.adapter;

import android.view.View;
import android.widget.ImageView;

import cn.cydario.android.meiyutong.R;
import cn.cydario.android.meiyutong.assistant.custom.image.ShowImage;
import cn.cydario.android.meiyutong.assistant.entity.Achieve;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 我的-成就
 */
public class AchieveAdapter extends BaseQuickAdapter<Achieve,BaseViewHolder>{

    public AchieveAdapter(int layoutResId, List<Achieve> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Achieve item) {
        ImageView lock = (ImageView) helper.getView(R.id.img_lock);
        ImageView black = (ImageView) helper.getView(R.id.img_black);
        // Rows are recycled, so both overlays are made visible on every bind; without this, a row
        // reused from an unlocked entry would show a locked one uncovered.
        lock.setVisibility(View.VISIBLE);
        black.setVisibility(View.VISIBLE);
        helper.setText(R.id.tv_achieve_title,item.getMedalName());
        ShowImage.fadeShowImage(item.getImageUrl(),(ImageView) helper.getView(R.id.img_achieve),45);
        // Only the exact string "1" removes the overlays, and getIslock must not be null here.
        if (item.getIslock().equals("1")){
            lock.setVisibility(View.GONE);
            black.setVisibility(View.GONE);
        }
    }
}
