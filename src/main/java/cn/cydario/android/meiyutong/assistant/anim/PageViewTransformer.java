/*
 * Scales and fades each ViewPager page by its distance from the centre, bottoming out at MIN_SCALE
 * and MIN_ALPHA one page away.
 */
package cn.cydario.android.meiyutong.assistant.anim;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * 画廊式翻页：居中的页正常大小，两侧的页缩小并变淡
 */
public class PageViewTransformer implements ViewPager.PageTransformer {

    private static final float MIN_SCALE = 0.8f;
    private static final float MIN_ALPHA = 0.6f;

    @Override
    public void transformPage(View page, float position) {
        // position is 0 for the centred page and -1 or 1 for its neighbours.
        float offset = Math.min(1f, Math.abs(position));
        // Example: at position 0.5 the offset is 0.5, which gives scale 0.9 and alpha 0.8. Beyond
        // one page the offset is clamped to 1, so scale stays 0.8 and alpha stays 0.6.
        float scale = 1f - (1f - MIN_SCALE) * offset;
        page.setScaleX(scale);
        page.setScaleY(scale);
        page.setAlpha(1f - (1f - MIN_ALPHA) * offset);
    }
}
