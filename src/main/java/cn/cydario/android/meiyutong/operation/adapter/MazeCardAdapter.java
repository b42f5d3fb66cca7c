/*
 * Binds MazeCard words into cards, plays a per-position entrance slide on the first three cards,
 * and reports whether a tapped card is correct. The constructor registers a single item-click
 * listener. That listener checks the tapped item's getIsTrue value and calls the ClickJudge given
 * to setClickJudge. On each bind, convert sizes the text and attaches the animation.
 */
package cn.cydario.android.meiyutong.operation.adapter;

import android.support.v7.widget.CardView;
import android.view.View;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import cn.cydario.android.meiyutong.R;
import cn.cydario.android.meiyutong.assistant.entity.MazeCard;
import cn.cydario.android.meiyutong.assistant.util.Density;
import cn.cydario.android.meiyutong.assistant.util.TextChoose;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * @desc 迷宫卡片列表
 */
public class MazeCardAdapter extends BaseQuickAdapter<MazeCard, BaseViewHolder> {
    /**
     * Stays null until setClickJudge is called; while it is null, taps are still checked but
     * reported to no one.
     */
    private ClickJudge clickJudge;
    public MazeCardAdapter(int layoutResId, List<MazeCard> data) {
        super(layoutResId, data);
        setItemClick();
    }

    @Override
    protected void convert(BaseViewHolder helper, MazeCard item) {
        int position = helper.getLayoutPosition();
        TextView tvWords = helper.getView(R.id.tv_words);
        CardView cardView = helper.getView(R.id.card_view);
        // Words of eight or more characters get size 14 and shorter ones get 22: "elephant" (8)
        // gets 14, "cat" gets 22.
        if (item.getWord().length() >= 8){
            tvWords.setTextSize(14);
        }else {
            tvWords.setTextSize(22);
        }
        TextChoose.setTextFont(tvWords, TextChoose.a_otf_heavy, item.getWord());
        cardAnim(cardView, position);
    }

    /**
     * @desc 执行卡片动画
     * @param cardView
     * @param index
     */
    private void cardAnim(CardView cardView, int index){
        // Offsets are in pixels. x is half of what remains when the card width is taken from a
        // third of the screen width; for example, a 1440 px screen and a 405 px card give (480 -
        // 405) / 2 = 37.5.
        float h = Density.dp2int(55);
        float card_h_w = Density.dp2int(135);
        float f_h_2 = h / 2;
        float x = ((float)Density.getScreenWidth() / 3 - card_h_w) / 2;
        TranslateAnimation anim1 = null , anim2 = null;
        AnimationSet set = null;
        // Only positions 0, 1 and 2 have a case; any later position is bound with no animation.
        switch (index){
            case 0:
                // The card starts x to the left of and 1.5 h below its slot, then rises to h/2
                // above it. From 300 ms, anim2 adds back x/2 and h/2. Because the set applies both
                // moves together, the final offset is (-x/2 + x/2, -h/2 + h/2) = (0, 0), so the
                // card ends exactly in place.
                anim1 = new TranslateAnimation(-x, -x/2, h+ f_h_2, -f_h_2);
                anim1.setDuration(300);

                anim2 = new TranslateAnimation(0, x/2, 0, f_h_2);
                anim2.setDuration(200);
                anim2.setStartOffset(300);
                set = new AnimationSet(true);
                set.addAnimation(anim1);
                set.addAnimation(anim2);
                set.setDuration(500);
                cardView.setAnimation(set);
                break;
            case 1:
                anim1 = new TranslateAnimation(0, 0, h + f_h_2, -f_h_2);
                anim1.setDuration(300);

                anim2 = new TranslateAnimation(0, 0, 0, f_h_2);
                anim2.setDuration(200);
                anim2.setStartOffset(300);
                set = new AnimationSet(true);
                set.addAnimation(anim1);
                set.addAnimation(anim2);
                set.setDuration(500);
                cardView.setAnimation(set);
                break;
            case 2:
                anim1 = new TranslateAnimation(x, x/2, h+ f_h_2, -f_h_2);
                anim1.setDuration(300);

                anim2 = new TranslateAnimation(0, -x/2, 0, f_h_2);
                anim2.setDuration(200);
                anim2.setStartOffset(300);
                set = new AnimationSet(true);
                set.addAnimation(anim1);
                set.addAnimation(anim2);
                set.setDuration(500);
                cardView.setAnimation(set);
                break;
        }
    }

    /***
     * @desc 设置item点击
     */
    private void setItemClick(){
        this.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                MazeCard mazeCard = getData().get(position);
                if(mazeCard.getIsTrue().equals("1")){
                    if (clickJudge != null){
                        clickJudge.clickSucces();
                    }
                }else {
                    if (clickJudge != null){
                        clickJudge.clickFailed();
                    }
                }
            }
        });
    }

    /**
     * @desc 卡片点击结果
     */
    public interface ClickJudge{
        void clickSucces();
        void clickFailed();
    }

    public void setClickJudge(ClickJudge clickJudge) {
        this.clickJudge = clickJudge;
    }
}
