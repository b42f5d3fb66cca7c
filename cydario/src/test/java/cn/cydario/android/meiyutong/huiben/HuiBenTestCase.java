package cn.cydario.android.meiyutong.huiben;

import android.app.Activity;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;

import cn.cydario.android.meiyutong.AppTestCase;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Picture-book tests: storage mounted (the screens read unpacked files only then), every sound
 * playable, and the sources of the players the screens create kept in {@link #played}.
 */
public abstract class HuiBenTestCase extends AppTestCase {

    protected final List<ShadowMediaPlayer> players = new ArrayList<>();

    @Before
    public void mediaAndStorage() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
    }

    /** The data sources of the players created so far, as text. */
    protected List<String> played() {
        List<String> out = new ArrayList<>();
        for (ShadowMediaPlayer p : players) {
            if (p.getSourceUri() != null) {
                out.add(Uri.decode(p.getSourceUri().toString()));
            }
        }
        return out;
    }

    /** A quick horizontal swipe across the screen, from x1 to x2, as the window hands it to the activity. */
    protected static void swipe(Activity view, float x1, float x2) {
        long t = SystemClock.uptimeMillis();
        float y = 200;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x1, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, (x1 * 2 + x2) / 3, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_MOVE, (x1 + x2 * 2) / 3, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, x2, y, 0));
    }
}
