/*
 * Runs a memory card game in a RecyclerView. Each GameCard becomes a TurnedCard with a picture
 * face and a shared back image, and the adapter registers itself as the card's animation listener.
 * Taps go through turnUp, which records the first and second card and locks further taps.
 * finishAnim then judges the pair when the second card's face-up turn ends. A match lowers
 * pairsLeft and gives the caller two fly-to-centre animations; when the second card's flight ends,
 * taps reopen or combineFinish is reported. Taps start locked, so setClick(true) is needed before
 * play and again after each cardError.
 */
package cn.cydario.android.meiyutong.operation.adapter;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

import cn.cydario.android.meiyutong.R;
import cn.cydario.android.meiyutong.assistant.custom.card.ImplIsPair;
import cn.cydario.android.meiyutong.assistant.custom.card.TurnedCard;
import cn.cydario.android.meiyutong.assistant.entity.GameCard;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * @desc 翻卡片：卡片背面朝上，依次翻开两张。同一个单词是一对，两张一起飞到 relatView 中间后消失
 * （cardSuccess 给出两段飞行动画，由调用者在读完单词后开始）；不是一对就翻回去（cardError）。
 * 所有的对都找到后回调 combineFinish。
 */
public class GameCardAdapter extends BaseQuickAdapter<GameCard, BaseViewHolder> implements ImplIsPair {

    /**
     * Duration of each card's flight to the centre, in milliseconds.
     */
    private static final int FLY_MS = 800;

    private final RelativeLayout relatView;
    private CardFinish cardFinish;
    /**
     * Starts false, so no card turns until setClick(true) is called.
     */
    private boolean isClick;
    /**
     * The card turned up first and the one turned up after it; the pair is judged once the second
     * has finished turning.
     */
    private TurnedCard firstCard, secondCard;
    /**
     * The number of pairs still to be found; at zero, the last flight reports combineFinish.
     */
    private int pairsLeft;

    public GameCardAdapter(int layoutResId, List<GameCard> data, RelativeLayout relatView) {
        super(layoutResId, data);
        this.relatView = relatView;
        // Counts whole pairs only; 8 cards give 4 and 7 cards give 3.
        this.pairsLeft = data.size() / 2;
    }

    @Override
    protected void convert(BaseViewHolder helper, final GameCard item) {
        final TurnedCard card = helper.getView(R.id.turned_card);
        card.setRes(item.getImage(), R.drawable.game_card_back, item.getWord());
        // setAnimListener adds listeners on every call, so a recycled card keeps its first ones.
        if (card.getTag() == null) {
            card.setTag(item.getWord());
            card.setAnimListener(this);
        }
        // The listener is set again on every bind, so a recycled view always turns its own card.
        card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                turnUp(card);
            }
        });
    }

    /**
     * 翻开一张背面朝上的卡片；第二张翻开时先停止点击，直到判断完
     */
    private void turnUp(TurnedCard card) {
        // Taps are ignored while judging is locked, on cards already face up, and on a second tap
        // of the first card.
        if (!isClick || !card.isFaceDown() || card == firstCard) return;
        if (firstCard == null) {
            firstCard = card;
        } else {
            secondCard = card;
            // Taps are locked as soon as the second card starts to turn, so a third card cannot
            // join the pair.
            isClick = false;
        }
        card.turned();
    }

    @Override
    public void startAnim(TurnedCard turnedCard, boolean willBeFaceDown) {
    }

    @Override
    public void finishAnim(TurnedCard turnedCard, boolean faceDown) {
        // Only the picture of the second card showing completes a pair.
        if (faceDown || turnedCard != secondCard) return;
        // Both slots are cleared before any callback runs, so the next pair starts empty whatever
        // the caller does in response.
        TurnedCard card1 = firstCard;
        TurnedCard card2 = secondCard;
        firstCard = null;
        secondCard = null;
        if (cardFinish == null) return;
        // Cards pair when their words match, which is the same word stored as the card's tag.
        if (card1.getTextWords().equals(card2.getTextWords())) {
            pairsLeft--;
            cardFinish.cardSuccess(card1, card2, flyAway(card1, false), flyAway(card2, true), card2.getTextWords());
        } else {
            // Both cards turn face down again; those turns end with faceDown true, so finishAnim
            // ignores them.
            card1.turned();
            card2.turned();
            cardFinish.cardError(card2.getTextWords());
        }
    }

    /**
     * 卡片飞到 relatView 的中间，飞完后隐藏；last 为 true 的那一张飞完时结束这一对
     */
    private TranslateAnimation flyAway(final TurnedCard card, final boolean last) {
        int[] from = new int[2];
        int[] to = new int[2];
        card.getLocationInWindow(from);
        relatView.getLocationInWindow(to);
        // This moves the card's centre onto relatView's centre. For a card at (100, 200) sized 80
        // x 120 and relatView at (0, 0) sized 800 x 600: dx = 400 - 100 - 40 = 260 and dy = 300 -
        // 200 - 60 = 40.
        float dx = to[0] + relatView.getWidth() / 2f - from[0] - card.getWidth() / 2f;
        float dy = to[1] + relatView.getHeight() / 2f - from[1] - card.getHeight() / 2f;
        TranslateAnimation animation = new TranslateAnimation(0, dx, 0, dy);
        animation.setDuration(FLY_MS);
        // The card holds its end position until the end callback clears the animation and hides
        // it.
        animation.setFillAfter(true);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                card.clearAnimation();
                card.setVisibility(View.INVISIBLE);
                // Only the second card's flight, the one built with last true, closes the pair, so
                // the end-of-pair step runs once per pair.
                if (!last) return;
                if (pairsLeft == 0) {
                    if (cardFinish != null) cardFinish.combineFinish();
                } else {
                    isClick = true;
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        return animation;
    }

    public void setCardFinish(CardFinish cardFinish) {
        this.cardFinish = cardFinish;
    }

    /**
     * 是否允许翻卡片
     */
    public void setClick(boolean isClick) {
        // The caller uses this to begin play and to reopen taps after a mismatch, since only a
        // finished match reopens taps inside the adapter.
        this.isClick = isClick;
    }

    public interface CardFinish {
        /**
         * 翻开的两张不是一对，word 是后翻开的那张
         */
        void cardError(String word);

        /**
         * 找到一对：开始 tranAnim1、tranAnim2 后两张卡片飞走
         */
        void cardSuccess(TurnedCard newcard1, TurnedCard newcard2, TranslateAnimation tranAnim1, TranslateAnimation tranAnim2, String word);

        /**
         * 这一轮的对都找到了
         */
        void combineFinish();
    }
}
