/*
 * Receives a time-point player's events; for timeUp, point is the zero-based index of time in the
 * player's ascending list.
 */
package cn.cydario.android.meiyutong.assistant.player.anim;

/**
 * TimeUpVideoView的播放回调：开始播放、到达时间点（时间点毫秒数和它的序号）、播放完毕
 */
public interface ImpiTimeUp {

    void start();

    void timeUp(int time, int point);

    void playFinish();
}
