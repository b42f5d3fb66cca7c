/*
 * Checks two recording rules: that a book cannot be handed in while a page is unrecorded, and that
 * MyClickListener tells single taps from double taps. The first test opens LuHuiBenActivity on a
 * downloaded book, records every page except index 3, then swipes past the last page. It expects a
 * toast naming page 4, no PUT request at the backend and no next screen. The second test feeds
 * hand-made down/up events to the listener and relies on the runFor waits between taps to separate
 * them.
 */
package cn.cydario.android.meiyutong.huiben;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;

import cn.cydario.android.meiyutong.AppApplication;
import cn.cydario.android.meiyutong.R;
import cn.cydario.android.meiyutong.assistant.entity.HuiBenNeiRongInInfo;
import cn.cydario.android.meiyutong.assistant.util.MyClickListener;
import cn.cydario.android.meiyutong.operation.activity.LuHuiBenActivity;

import com.ms.banner.Banner;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * Rules under recording a book and the book games: every page recorded before handing in, single
 * and double taps told apart.
 */
public class RecordRulesTest extends HuiBenTestCase {

    @Test
    public void anUnrecordedPageKeepsTheBookFromBeingHandedIn() throws Exception {
        signIn();
        // Recording and file permissions are granted before the activity is built, since the
        // screen records audio and writes its files.
        shadowOf((Application) AppApplication.mAppContext).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        String pid = "861023020e9e447f94090d16dc141f97";
        // The same list goes into the "data" extra and bounds the page loop, so every downloaded
        // page is visited.
        ArrayList<HuiBenNeiRongInInfo.ResultBean.ListBean> pages = downloadBook(pid, "book_home");
        Intent intent = new Intent(AppApplication.mAppContext, LuHuiBenActivity.class)
                .putExtra("data", pages).putExtra("path", "book_home").putExtra("id", pid);
        LuHuiBenActivity activity = Robolectric.buildActivity(LuHuiBenActivity.class, intent).setup().get();
        Banner banner = activity.findViewById(R.id.convenientBanner);
        ViewPager pager = (ViewPager) banner.getChildAt(0);
        // Auto mode is switched on and given just over a second before the test starts paging.
        activity.findViewById(R.id.auto).performClick();
        runFor(1100);
        for (int i = 0; i < pages.size(); i++) {
            pager.setCurrentItem(i, false);
            runFor(50);
            // Index 3 is the fourth page in the one-based numbering the toast uses, so skipping it
            // is what produces "第4页".
            if (i != 3) {
                // Two clicks on the page's rl view, 300 ms apart, are the test's way of recording
                // a page; the 100 ms wait lets the second click act before the pager moves on.
                banner.findViewWithTag(i).findViewById(R.id.rl).performClick();
                runFor(300);
                banner.findViewWithTag(i).findViewById(R.id.rl).performClick();
                runFor(100);
            }
        }
        // A 20-pixel drag to the left from the last page (index size - 1) is the gesture that asks
        // to hand the book in.
        pager.beginFakeDrag();
        pager.fakeDragBy(-20);
        pager.endFakeDrag();
        runFor(100);
        assertEquals("第4页还没有录音哦！", toast());
        // noneMatch scans every request the backend received, so a PUT to any path fails the test.
        assertTrue(backend.store().received().stream().noneMatch(r -> "PUT".equals(r.getString("method"))));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void oneTapAndTwoTapsAreToldApart() {
        // The callbacks append in call order, so the final string checks both which callbacks ran
        // and the order they ran in.
        List<String> heard = new ArrayList<>();
        MyClickListener listener = new MyClickListener(new MyClickListener.MyClickCallBack() {
            @Override
            public void oneClick() {
                heard.add("one");
            }

            @Override
            public void doubleClick() {
                heard.add("double");
            }
        });
        View view = new View(AppApplication.mAppContext);
        // Trace: the lone tap is followed by 400 ms, which the test expects to be long enough for
        // "one". The next two taps, 100 ms apart, should pair into "double", and the last 400 ms
        // gives any pending single time to fire. An extra "one" would break "[one, double]".
        tap(listener, view);
        runFor(400);
        tap(listener, view);
        runFor(100);
        tap(listener, view);
        runFor(400);
        assertEquals("[one, double]", heard.toString());
    }

    private static void tap(MyClickListener listener, View view) {
        // Both events share down time t, and the up event comes 10 ms later at the same point
        // (10,10), so each call is a short, still tap.
        long t = SystemClock.uptimeMillis();
        listener.onTouch(view, MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        listener.onTouch(view, MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, 10, 10, 0));
    }
}
