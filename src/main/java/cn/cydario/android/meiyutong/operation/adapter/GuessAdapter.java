/*
 * Binds each Guess item to one list row: the library adapter calls convert for every row it shows,
 * which loads the cover image through ShowImage and fills the title and description after
 * shortening them with TextChoose.subString.
 */
package cn.cydario.android.meiyutong.operation.adapter;

import android.widget.ImageView;

import cn.cydario.android.meiyutong.R;
import cn.cydario.android.meiyutong.assistant.custom.image.ShowImage;
import cn.cydario.android.meiyutong.assistant.entity.Guess;
import cn.cydario.android.meiyutong.assistant.util.TextChoose;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 猜你喜欢：配音的封面、标题和简介。
 */
public class GuessAdapter extends BaseQuickAdapter<Guess, BaseViewHolder> {

    /**
     * layoutResId must name a layout containing img_guess, tv_guess_title and tv_guess_des,
     * because convert looks these ids up on every row.
     */
    public GuessAdapter(int layoutResId, List<Guess> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Guess item) {
        ShowImage.fadeShowCCImage(item.getGussImage(), (ImageView) helper.getView(R.id.img_guess), 10);
        // The title is cut at 10 and the description at 12; how the cut is made depends on
        // TextChoose.subString.
        helper.setText(R.id.tv_guess_title, TextChoose.subString(item.getGussTitle(), 10, true))
                .setText(R.id.tv_guess_des, TextChoose.subString(item.getGussDes(), 12, true));
    }
}
