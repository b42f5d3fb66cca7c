/*
 * Displays a two-faced card and flips it around the Y axis using four chained 250 ms quarter-turn
 * animators. From face down, A1 turns face A from 0 to 90 degrees and its end starts B1, which
 * takes face B from 90 to 180. From face up, B2 takes B from 180 to 270 and its end starts A2,
 * which takes A from 270 to 360. The chaining, the faceDown updates and the click blocking are all
 * wired in setAnimListener, so it must be called, even with null, before turned() can complete a
 * flip.
 */
package cn.cydario.android.meiyutong.assistant.custom.card;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.cydario.android.meiyutong.R;
import cn.cydario.android.meiyutong.assistant.custom.image.ShowImage;

/*
卡牌翻页的实现方法
 */
public class TurnedCard extends FrameLayout {

    /**
     * Because inflate is given this as the parent, it returns that parent, so view is the card
     * itself and the setClickable calls below toggle this card's clickability.
     */
    private View view;                 //加载的xml布局文件
    private ImageView bgImg, cardImg;      //对应的两个ImageView
    private LinearLayout linearImg;
    private String cardPath, textWords;        //记录文本信息，图片路径和翻转图前要显示文本
    /**
     * A1 then B1 turn the card face up, and B2 then A2 turn it back; each pair makes up one 500 ms
     * flip.
     */
    private ObjectAnimator mAnimatorA1, mAnimatorA2, mAnimatorB1, mAnimatorB2;

    /**
     * The card starts face down, so the first turned() runs A1.
     */
    private boolean faceDown = true;


    public TurnedCard(Context context) {
        super(context);
        initView(context);
    }

    public TurnedCard(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public TurnedCard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * 初始化标签
     */
    private void initView(Context context) {
        view = LayoutInflater.from(context).inflate(R.layout.custom_turned_card, this);
        CardView cardViewA = (CardView) view.findViewById(R.id.card_view_a);
        CardView cardViewB = (CardView) view.findViewById(R.id.card_view_b);
        bgImg = (ImageView) view.findViewById(R.id.img_bg);
        cardImg = (ImageView) view.findViewById(R.id.img_picture);
        linearImg = (LinearLayout) view.findViewById(R.id.linear);

        // Each face turns only 90 degrees, so it is edge-on at the moment the other face begins
        // turning from the same angle. A2 ends at 360, which looks the same as 0, so A1 can
        // restart from 0 without a jump.
        mAnimatorA1 = ObjectAnimator.ofFloat(cardViewA, View.ROTATION_Y, 0f, 90f).setDuration(250);
        mAnimatorB1 = ObjectAnimator.ofFloat(cardViewB, View.ROTATION_Y, 90f, 180f).setDuration(250);
        mAnimatorA2 = ObjectAnimator.ofFloat(cardViewA, View.ROTATION_Y, 270f, 360f).setDuration(250);
        mAnimatorB2 = ObjectAnimator.ofFloat(cardViewB, View.ROTATION_Y, 180f, 270f).setDuration(250);
    }

    /**
     * 获取线性布局
     */
    public LinearLayout getLinearImg() {
        return linearImg;
    }

    /**
     * 设置加载图
     *
     * @param cardPath 图片(卡牌)路径
     * @param bgImg    背景图
     * @param textWord 点击图片时该显示的文字
     */
    public TurnedCard setRes(String cardPath, int bgImg, String textWord) {
        this.textWords = textWord;
        this.cardPath = cardPath;
        // Both images are loaded through ShowImage with the same extra argument, 15.
        ShowImage.showCCImage(cardPath, cardImg, 15);
        ShowImage.showlocatImage(bgImg, this.bgImg, 15);
        return this;
    }

    /**
     * 添加监听(非必须)
     *
     * @param implIsPair 返回动画A,B执行状态监听
     */
    public void setAnimListener(final ImplIsPair implIsPair) {
        // addListener appends listeners rather than replacing them, so a second call would stack
        // another set, and each chained start and callback would then run twice.
        mAnimatorA1.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Clicks on the card stay off from the first half until the second half ends.
                TurnedCard.this.view.setClickable(false);
                if (implIsPair != null) {
                    implIsPair.startAnim(TurnedCard.this, false);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The second half starts only from this end callback; without it the card would
                // stop edge-on.
                mAnimatorB1.start();
            }
        });
        mAnimatorB1.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                TurnedCard.this.view.setClickable(false);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                TurnedCard.this.view.setClickable(true);
                // faceDown changes only when a flip fully ends, so during a flip it still reports
                // the previous side.
                faceDown = false;
                if (implIsPair != null) {
                    implIsPair.finishAnim(TurnedCard.this, false);
                }
            }
        });
        mAnimatorB2.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                TurnedCard.this.view.setClickable(false);
                if (implIsPair != null) {
                    implIsPair.startAnim(TurnedCard.this, true);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                mAnimatorA2.start();
            }
        });
        mAnimatorA2.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                TurnedCard.this.view.setClickable(false);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                TurnedCard.this.view.setClickable(true);
                faceDown = true;
                if (implIsPair != null) {
                    implIsPair.finishAnim(TurnedCard.this, true);
                }
            }
        });
    }

    /**
     * 给卡牌布局的点击事件
     */
    public void turned() {
        // The current faceDown value picks which chain runs: A1 to reveal face B, or B2 to return
        // to face A.
        if (faceDown) {
            mAnimatorA1.start();
        } else {
            mAnimatorB2.start();
        }
    }

    // 返回是否是背面朝上
    public boolean isFaceDown() {
        return faceDown;
    }

    // 返回卡牌上显示的文本
    public String getTextWords() {
        return textWords;
    }

    // 用于返回该卡牌所显示的图片的路径
    public String getCardPath() {
        return cardPath;
    }

}
