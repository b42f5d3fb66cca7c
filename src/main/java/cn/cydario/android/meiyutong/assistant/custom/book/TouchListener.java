/*
 * Callbacks from PageWidget. prePage and nextPage return a Boolean, and both null and false refuse
 * the turn.
 */
package cn.cydario.android.meiyutong.assistant.custom.book;

/**
 * PageWidget的翻页回调：prePage/nextPage返回true才开始翻页
 */
public interface TouchListener {
    /**
     * 点了页面中间
     */
    void center();

    Boolean prePage();

    Boolean nextPage();

    /**
     * 翻到一半松手，翻页取消
     */
    void cancel();

    /**
     * 翻页动画结束
     */
    void animFinish();
}
