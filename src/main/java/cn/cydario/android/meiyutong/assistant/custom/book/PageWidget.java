/*
 * Shows one page bitmap and turns pages by drag or by toNextPage. A drag past touchSlop sets
 * direction and asks the listener through nextPage or prePage. If allowed, progress follows the
 * finger; on release animateTo runs to 1 (finish) or 0 (undo). At the end, state resets and either
 * nextBitmap becomes the current page and animFinish fires, or cancel fires. The caller supplies
 * the target page through drawNextPage. A short tap in the middle third calls center.
 */
package cn.cydario.android.meiyutong.assistant.custom.book;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * 翻页控件：显示当前页，翻页时当前页向左滑出露出下一页（往前翻时上一页从左滑入盖住当前页）。
 * 拖动开始时问TouchListener能否翻页，拖过四分之一宽松手则翻完，否则退回并cancel；点中间三分之一为center。
 */
public class PageWidget extends View {

    private static final int DURATION = 400;

    /**
     * curBitmap is drawn at rest. nextBitmap is the turn target in either direction: the following
     * page going forward, the previous page going back.
     */
    private Bitmap curBitmap;
    private Bitmap nextBitmap;
    private TouchListener touchListener;
    /**
     * Only the latest animator is kept; isRunning looks at it to block touches mid-animation.
     */
    private ValueAnimator animator;
    /**
     * 0..1 翻过的比例
     */
    private float progress = 0;
    /**
     * 1 往后翻, -1 往前翻, 0 没有翻页
     */
    private int direction = 0;
    private float downX;
    private boolean dragging;
    private final int touchSlop;
    private final Rect rect = new Rect();

    public PageWidget(Context context) {
        this(context, null);
    }

    public PageWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setTouchListener(TouchListener touchListener) {
        this.touchListener = touchListener;
    }

    public void drawCurPage(Bitmap bitmap) {
        curBitmap = bitmap;
        invalidate();
    }

    public void drawNextPage(Bitmap bitmap) {
        nextBitmap = bitmap;
        invalidate();
    }

    public boolean isRunning() {
        return animator != null && animator.isRunning();
    }

    /**
     * 不经触摸直接翻到drawNextPage给的那一页
     */
    public void toNextPage() {
        // This path skips the nextPage check and animates from the current progress, normally 0.
        direction = 1;
        animateTo(1);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.WHITE);
        int w = getWidth();
        // Example: with width 1000 and progress 0.3, shift is 300.
        int shift = (int) (w * progress);
        if (direction == 1) {
            drawPage(canvas, nextBitmap, 0);
            // Forward turn: the target is drawn first at 0, then the current page on top, moved
            // left by shift, so the target shows through as it slides away.
            drawPage(canvas, curBitmap, -shift);
        } else if (direction == -1) {
            drawPage(canvas, curBitmap, 0);
            // Backward turn: the target starts at -w, fully off the left edge, and slides over the
            // current page. At shift 300 with width 1000 its left edge is at -700.
            drawPage(canvas, nextBitmap, shift - w);
        } else {
            drawPage(canvas, curBitmap, 0);
        }
    }

    private void drawPage(Canvas canvas, Bitmap bitmap, int left) {
        if (bitmap == null) {
            return;
        }
        // With a null source rect the whole bitmap is stretched to the view's size.
        rect.set(left, 0, left + getWidth(), getHeight());
        canvas.drawBitmap(bitmap, null, rect, null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no listener, or during an animation, events are still consumed but ignored, so no
        // new turn can start.
        if (touchListener == null || isRunning()) {
            return true;
        }
        float dx = event.getX() - downX;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.abs(dx) > touchSlop) {
                    // A drag to the left, with dx negative, means a forward turn.
                    direction = dx < 0 ? 1 : -1;
                    Boolean ok = direction == 1 ? touchListener.nextPage() : touchListener.prePage();
                    // The listener answers with a Boolean; null counts as no, and direction resets
                    // to 0.
                    dragging = ok != null && ok;
                    if (!dragging) {
                        direction = 0;
                    }
                }
                if (dragging) {
                    // Example: going forward with dx -250 and width 1000 gives progress 0.25. The
                    // result is clamped to 0..1. Math.max(1, width) avoids dividing by zero before
                    // layout.
                    progress = Math.max(0, Math.min(1, -direction * dx / Math.max(1, getWidth())));
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    // Releasing past a quarter of the width finishes the turn. With width 1000, dx
                    // -300 beats 250 and animates to 1, while dx -200 animates back to 0 and calls
                    // cancel.
                    animateTo(-direction * dx > getWidth() / 4f ? 1 : 0);
                } else if (Math.abs(dx) <= touchSlop && event.getX() > getWidth() / 3f
                        && event.getX() < getWidth() * 2 / 3f) {
                    touchListener.center();
                }
                break;
        }
        return true;
    }

    private void animateTo(final float end) {
        // The animation starts from the current progress, so a release continues from where the
        // finger left the page.
        animator = ValueAnimator.ofFloat(progress, end);
        animator.setDuration(DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // State is reset before the callbacks, so a listener that supplies new bitmaps or
                // starts another turn sees the page at rest.
                progress = 0;
                direction = 0;
                invalidate();
                if (end == 1) {
                    // The target becomes the current page for both directions. nextBitmap keeps
                    // the same reference until drawNextPage replaces it.
                    curBitmap = nextBitmap;
                    if (touchListener != null) {
                        touchListener.animFinish();
                    }
                } else if (touchListener != null) {
                    touchListener.cancel();
                }
            }
        });
        animator.start();
    }
}
