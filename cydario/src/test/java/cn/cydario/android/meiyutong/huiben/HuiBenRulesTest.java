/*
 * Checks rules around reading. `read` opens the reader from a bare intent of extras, and
 * `paintFrog` opens the frog painting and waits for its first sound. `touch` feeds a view a down,
 * moves and an up along x at fixed y. The rules covered are: a book without a reader is refused, a
 * book opened twice downloads once, a short or returning drag keeps the page, and a centre tap
 * hides the menu.
 */
package cn.cydario.android.meiyutong.huiben;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterViewFlipper;

import cn.cydario.android.meiyutong.AppApplication;
import cn.cydario.android.meiyutong.R;
import cn.cydario.android.meiyutong.assistant.entity.TabOnePaint;
import cn.cydario.android.meiyutong.operation.activity.PaintActivity;
import cn.cydario.android.meiyutong.operation.activity.huiben.HuiBenActivity;

import com.airbnb.lottie.LottieAnimationView;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * Rules under reading: which book and page set, downloading once, refusing a book with no reader,
 * and the page widget's cancelled turn and centre tap.
 */
public class HuiBenRulesTest extends HuiBenTestCase {

    /**
     * `setClass` replaces whatever component the intent had, so callers pass an Intent with extras
     * only.
     */
    private static HuiBenActivity read(Intent intent) {
        return Robolectric.buildActivity(HuiBenActivity.class, intent.setClass(AppApplication.mAppContext, HuiBenActivity.class))
                .setup().get();
    }

    /** The frog painting, opened from its list entry, once its first page's sound plays. */
    private PaintActivity paintFrog() {
        TabOnePaint paint = new TabOnePaint("pt1", "", "The Hungry Frog", "1");
        Intent intent = new Intent(AppApplication.mAppContext, PaintActivity.class).putExtra("paint", paint);
        PaintActivity activity = Robolectric.buildActivity(PaintActivity.class, intent).setup().get();
        // The painting is ready once any created player's source ends with the first page's sound;
        // player order does not matter here.
        waitFor("the first page's sound", () -> played().stream().anyMatch(s -> s.endsWith("paint_frog_1.mp3")));
        return activity;
    }

    @Test
    public void aBookWithNoReaderIsRefused() {
        // This id has no reader, so the activity finishes and toasts instead of showing pages.
        HuiBenActivity activity = read(new Intent().putExtra("id", "5b1e0c2d9f8a4c7e8d6b3a2f1e0d9c8b"));
        waitFor("the answer", activity::isFinishing);
        assertEquals("这本绘本还不能阅读", toast());
    }

    @Test
    public void theModuleListsPaintOpensTheFrogBookDownloadedOnce() {
        TabOnePaint paint = new TabOnePaint("pt1", "", "The Hungry Frog", "1");
        // There are two rounds in one test. Storage is emptied only before the test, so the second
        // round finds what the first stored.
        for (int round = 0; round < 2; round++) {
            HuiBenActivity activity = read(new Intent().putExtra("paint", paint));
            AdapterViewFlipper flipper = activity.findViewById(R.id.flipper);
            waitFor("the cover", () -> flipper.getCurrentView() != null);
            // The paint's book has twelve pages, and its cover holds an animation view at `lv1`.
            assertEquals(12, flipper.getAdapter().getCount());
            assertTrue(flipper.getCurrentView().findViewById(R.id.lv1) instanceof LottieAnimationView);
            runFor(500);
        }
        // The detail request goes out on each opening, but the package is fetched once across
        // both.
        assertEquals(2, backend.store().received("/newPicDetail07/").size());
        assertEquals(1, backend.store().received("/zip/picbook/93cb1138d773485f8d97ee1023835d1b.zip").size());
    }

    @Test
    public void aShortDragKeepsThePaintingPageAndACentreTapHidesTheMenu() {
        PaintActivity activity = paintFrog();
        View book = activity.findViewById(R.id.book_page);
        // A 50-pixel drag from 900 through 875 to 850 is too short to turn: 2.1 seconds later page
        // 1's sound is still the last.
        touch(book, 900, 875, 850);
        runFor(2100);
        assertTrue(played().toString(), played().get(players.size() - 1).endsWith("paint_frog_1.mp3"));
        // Down, move and up all at x 540, the centre of the page, count as a tap and hide the
        // menu.
        touch(book, 540, 540, 540);
        runFor(500);
        assertEquals(View.GONE, activity.findViewById(R.id.relat_menu).getVisibility());
    }

    @Test
    public void aDragThatComesBackPastItsStartKeepsThePage() {
        PaintActivity activity = paintFrog();
        // This drags left 400 pixels to 300, then right to 1000, which is 300 past the start; the
        // turn is cancelled and page 1 stays.
        touch(activity.findViewById(R.id.book_page), 700, 300, 1000);
        runFor(2100);
        assertTrue(played().toString(), played().get(players.size() - 1).endsWith("paint_frog_1.mp3"));
    }

    /** A finger down at x[0], moved over the middle values, lifted at the last. */
    private static void touch(View view, float... x) {
        // Every event shares one down time and is 50 ms after the last, at y 300. With two values
        // there is no move; with one value there is a single down.
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < x.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == x.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50 * i, action, x[i], 300, 0));
        }
    }
}
