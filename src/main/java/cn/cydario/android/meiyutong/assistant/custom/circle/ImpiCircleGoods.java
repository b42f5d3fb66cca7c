/*
 * Listener told when CircleGoods starts the ring and when CircleHandler finishes it.
 */
package cn.cydario.android.meiyutong.assistant.custom.circle;

/**
 * 通知进度圆环的执行状态
 */


public interface ImpiCircleGoods {
    void startCircle();


    void finishCircle();
}
