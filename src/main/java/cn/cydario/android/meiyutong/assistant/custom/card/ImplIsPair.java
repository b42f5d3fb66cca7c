package cn.cydario.android.meiyutong.assistant.custom.card;

/**
 * Listener for a TurnedCard flip: one start and one finish call per flip.
 */
public interface ImplIsPair {
    /**
     * 卡牌开始动画
     *
     * @param willBeFaceDown 翻转完成后卡牌是否背面朝上
     */
    void startAnim(TurnedCard turnedCard, boolean willBeFaceDown);

    /**
     * 卡牌结束动画
     *
     * @param faceDown 卡牌当前是否背面朝上
     */
    void finishAnim(TurnedCard turnedCard, boolean faceDown);
}
