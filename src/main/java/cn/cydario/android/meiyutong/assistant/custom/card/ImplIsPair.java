package cn.cydario.android.meiyutong.assistant.custom.card;

/**
 * Listener for a TurnedCard flip: one start and one finish call per flip.
 */
public interface ImplIsPair {
    /**
     * 卡牌开始动画
     *
     * @param isTurned 翻转完成后卡牌是否为正面
     */
    void startAnim(TurnedCard turnedCard, boolean isTurned);

    /**
     * 卡牌结束动画
     *
     * @param isFront 卡牌当前所处的方向
     */
    void finishAnim(TurnedCard turnedCard, boolean isFront);
}
