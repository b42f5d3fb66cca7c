/*
 * Lists VoiceItem sentences for recording, with one row selected at a time. Each row shows its
 * index out of the list size, the English and Chinese text, a duration, and a progress bar that is
 * full when the item has a file path. The selected position is kept in nowChecked; setNowChecked
 * stores it and rebinds every row, so the highlight and the visible playback button move together.
 * Clicks on the record and playback images are passed to the DubbItemClick given to the
 * constructor, but only for the selected row.
 */
package cn.cydario.android.meiyutong.operation.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import cn.cydario.android.meiyutong.R;
import cn.cydario.android.meiyutong.assistant.entity.VoiceItem;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class VoiceDubbAdapter extends BaseQuickAdapter<VoiceItem, BaseViewHolder> {

    private int nowChecked = 0;//当前选中的item position

    /**
     * notifyDataSetChanged makes convert run again for all rows. That is how the old row loses the
     * selected look and the new row gains it.
     */
    public void setNowChecked(int nowChecked) {
        this.nowChecked = nowChecked;
        notifyDataSetChanged();
    }

    public int getNowChecked() {
        return nowChecked;
    }

    public VoiceDubbAdapter(int layoutResId, @Nullable List<VoiceItem> data, DubbItemClick dubbItemClick) {
        super(layoutResId, data);
        this.dubbItemClick = dubbItemClick;
    }

    /**
     * This may be null; both click listeners check it before calling.
     */
    private DubbItemClick dubbItemClick;

    @Override
    protected void convert(final BaseViewHolder helper, final VoiceItem item) {
        final int position = helper.getAdapterPosition();
        // Position 2 in a list of 10 items reads "3/10".
        helper.setText(R.id.tv_now_num, (position + 1) + "/" + getData().size());
        helper.setText(R.id.tv_english, item.getEnglish());
        helper.setText(R.id.tv_chinese, item.getChinese());
        // The duration is the time span divided by 1000 as a float, so a start of 1500 and an end
        // of 4000 show "2.5".
        helper.setText(R.id.tv_time, ((float) (item.getEndTime() - item.getStartTime()) / 1000) + "");
        ((ProgressBar) helper.getView(R.id.progress)).setMax(100);
        if (nowChecked == position) {//选中行为
            helper.setImageResource(R.id.img_aduio, R.drawable.selector_start_recode);
            helper.setBackgroundRes(R.id.tv_now_num, R.drawable.start_voice_number_selected);
            if (!item.getFilePath().equals("")) {//已有录音，显示回放按钮并设置进度为满
                helper.getView(R.id.img_sound).setVisibility(View.VISIBLE);
                ((ProgressBar) helper.getView(R.id.progress)).setProgress(100);
            } else {
                helper.getView(R.id.img_sound).setVisibility(View.GONE);
                ((ProgressBar) helper.getView(R.id.progress)).setProgress(0);
            }
        } else {//非选中行为
            helper.setImageResource(R.id.img_aduio, R.drawable.start_voice_recode);
            helper.setBackgroundRes(R.id.tv_now_num, R.drawable.start_voice_number);
            helper.getView(R.id.img_sound).setVisibility(View.GONE);
            if (!item.getFilePath().equals("")) {
                ((ProgressBar) helper.getView(R.id.progress)).setProgress(100);
            } else {
                ((ProgressBar) helper.getView(R.id.progress)).setProgress(0);
            }
        }

        // Listeners are set again on every bind, so a recycled row never keeps a previous item's
        // closure. The position is captured at bind time but nowChecked is read at click time, so
        // taps on a row that is not selected do nothing.
        helper.getView(R.id.img_aduio).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (position == nowChecked && dubbItemClick != null) {
                    dubbItemClick.imgAduioClick((ImageView) helper.getView(R.id.img_aduio), (ImageView) helper.getView(R.id.img_sound), (ProgressBar) helper.getView(R.id.progress), position, item);
                }
            }
        });

        helper.getView(R.id.img_sound).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (position == nowChecked && dubbItemClick != null) {
                    dubbItemClick.imgSoundClick((ImageView) helper.getView(R.id.img_aduio), (ImageView) helper.getView(R.id.img_sound), (ProgressBar) helper.getView(R.id.progress), position, item);
                }
            }
        });

    }

    /**
     * The callback receives the row's record image, playback image and progress bar together with
     * the position and item, so the caller can update that row's views directly.
     */
    public interface DubbItemClick {
        void imgSoundClick(ImageView aduioImage, ImageView soundImage, ProgressBar progressBar, int position, VoiceItem item);

        void imgAduioClick(ImageView aduioImage, ImageView soundImage, ProgressBar progressBar, int position, VoiceItem item);
    }
}
