/*
 * A ViewPager whose finger swipes can be switched off with setScrollble(false). While off, both
 * touch methods return false without calling ViewPager, so swipes do nothing and touches stay with
 * the child views; paging from code still works.
 */
package cn.cydario.android.meiyutong.assistant.custom.viewpage;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 可禁止手指滑动翻页的ViewPager，翻页只由代码控制
 */
public class ScrollViewPage extends ViewPager {

    private boolean scrollble = true;

    public ScrollViewPage(Context context) {
        super(context);
    }

    public ScrollViewPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollble(boolean scrollble) {
        this.scrollble = scrollble;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // When disabled, the condition short-circuits, so ViewPager never sees the event.
        return scrollble && super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return scrollble && super.onInterceptTouchEvent(ev);
    }
}
