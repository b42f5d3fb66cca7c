package cn.cydario.android.meiyutong.game;

import static org.robolectric.Shadows.shadowOf;

import android.animation.AnimatorSet;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

import cn.cydario.android.meiyutong.R;
import cn.cydario.android.meiyutong.operation.activity.CurrGameAppleActivity;

import java.lang.reflect.Field;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ScratchTest extends GameTestCase {
    @Test
    public void scratch() throws Exception {
        downloaded("/zip/game/m3014/Apple.zip", "m3014/appleGame/");
        CurrGameAppleActivity a = Robolectric.buildActivity(CurrGameAppleActivity.class, new Intent().putExtra("idData", S1_GAMES)).setup().get();
        a.onWindowFocusChanged(true);
        Field f = CurrGameAppleActivity.class.getDeclaredField("set");
        f.setAccessible(true);
        View lanzi = a.findViewById(R.id.lanzi);
        try (java.io.PrintWriter pw = new java.io.PrintWriter("/tmp/i9hot.txt")) {
            for (int i = 0; i < 400; i++) {
                AnimatorSet set = (AnimatorSet) f.get(a);
                Looper l = Looper.getMainLooper();
                if (i % 10 == 0 || SystemClock.uptimeMillis() > 3500) pw.println("T " + SystemClock.uptimeMillis() + " running " + set.isRunning() + " play " + set.getCurrentPlayTime() + " x " + lanzi.getTranslationX() + " next " + shadowOf(l).getNextScheduledTaskTime());
                pw.flush();
                if (i < 100) shadowOf(l).runOneTask(); else { long t0 = System.currentTimeMillis(); runFor(i < 200 ? 1 : 16); pw.println("runFor took " + (System.currentTimeMillis() - t0)); }
            }
        }
    }
}
