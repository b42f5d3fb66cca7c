/*
 * Opens a painting from a favourites entry and waits for the loading dialog to close and the first
 * page's sound to play. A drag then turns to page 2 with its sound. The heart unlikes the painting
 * and removes "pt1" from the backend's collections, and the share button starts the share screen.
 */
package cn.cydario.android.meiyutong.huiben;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import cn.cydario.android.meiyutong.AppApplication;
import cn.cydario.android.meiyutong.R;
import cn.cydario.android.meiyutong.assistant.entity.TabOnePaint;
import cn.cydario.android.meiyutong.assistant.youmen.ShareActivity;
import cn.cydario.android.meiyutong.operation.activity.PaintActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/**
 * A painting opened from the favourites (extra "paint"): paged through, unliked, shared.
 */
public class PaintActivityTest extends HuiBenTestCase {

    @Test
    public void pagesThroughAPaintingUnlikesAndSharesIt() {
        signIn();
        TabOnePaint paint = new TabOnePaint("pt1", "http://203.0.113.10:8089/media/paint_frog.png", "The Hungry Frog", "1");
        Intent intent = new Intent(AppApplication.mAppContext, PaintActivity.class).putExtra("paint", paint);
        PaintActivity activity = Robolectric.buildActivity(PaintActivity.class, intent).setup().get();
        // The newest dialog right after `setup` is the loading one; the pages are ready once it
        // hides.
        Dialog loading = ShadowDialog.getLatestDialog();
        waitFor("the pages", () -> !loading.isShowing());
        runFor(2100);
        assertTrue(played().toString(), played().get(players.size() - 1).endsWith("paint_frog_1.mp3"));

        View book = activity.findViewById(R.id.book_page);
        // A drag from 900 to 100 turns forward; 2.1 seconds later page 2's sound is the last
        // played.
        drag(book, 900, 100);
        runFor(2100);
        assertTrue(played().toString(), played().get(players.size() - 1).endsWith("paint_frog_2.mp3"));

        activity.findViewById(R.id.img_love).performClick();
        waitFor("the unlike", () -> !backend.store().received("/api/collect/CancelCollection").isEmpty());
        // After the unlike request, the backend's collections no longer contain "pt1".
        assertFalse(backend.store().data().getJSONArray("collections").toJSONString().contains("\"pt1\""));

        runFor(100);
        activity.findViewById(R.id.img_share).performClick();
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
    }

    private static void drag(View view, float x1, float x2) {
        // Down, one move at the midpoint and an up, 50 ms apart at y 300; for 900 to 100 the move
        // is at 500.
        long t = android.os.SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x1, 300, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, (x1 + x2) / 2, 300, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x2, 300, 0));
    }
}
