package cn.cydario.android.meiyutong;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import cn.cydario.android.meiyutong.assistant.entity.LoginUser;
import cn.cydario.android.meiyutong.assistant.storage.db.UserDo;

import butterknife.internal.DebouncingOnClickListener;

import com.zhy.http.okhttp.OkHttpUtils;

import cydario.backend.CydarioBackend;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import okhttp3.Dispatcher;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * Base of cydario's tests: a fresh backend stand-in for each test on a free loopback port, reached
 * through the JVM proxy settings (the app's addresses stay as written), and a way to let the main
 * looper run while the network answers on other threads.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public abstract class AppTestCase {

    protected CydarioBackend backend;
    /** String events posted on EventBus during the test ("LoginSuccess", "updataMoudle", "popGame"...). */
    protected final List<String> events = new ArrayList<>();

    @Before
    public void startBackend() {
        backend = CydarioBackend.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(backend.port()));
    }

    /** A ButterKnife click blocks clicks until a post that the end of a test drops: each test starts unblocked. */
    @Before
    public void unblockClicks() throws ReflectiveOperationException {
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
    }

    /**
     * A request still under way fails once the stand-in stops; its answer is posted before the test's
     * end clears the main looper, not into the next test (where it once showed a toast of this one).
     */
    @After
    public void stopBackend() throws InterruptedException {
        backend.stop();
        Dispatcher requests = OkHttpUtils.CLIENT.dispatcher();
        for (long end = System.currentTimeMillis() + 5000; requests.runningCallsCount() + requests.queuedCallsCount() > 0
                && System.currentTimeMillis() < end; ) {
            Thread.sleep(5);
        }
    }

    @Before
    public void listen() {
        EventBus.getDefault().register(this);
    }

    @After
    public void stopListening() {
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(String event) {
        events.add(event);
    }

    /** Runs the main looper, 50 ms of its clock at a time, until the condition holds (10 s at most). */
    protected static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Runs the main looper for ms of its clock a frame at a time. One long idleFor was seen to run a
     * game's timers and animator frames only at its end (behind a pending layout); steps keep them on time.
     */
    protected static void runFor(long ms) {
        for (long t = 0; t < ms; t += 16) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(16, ms - t)));
        }
    }

    /** The intro or closing video a presenter lays over the screen, or null. */
    protected static VideoView video(Activity a) {
        ViewGroup root = a.findViewById(R.id.root_relat);
        for (int i = 0; i < root.getChildCount(); i++) {
            if (root.getChildAt(i) instanceof VideoView) return (VideoView) root.getChildAt(i);
        }
        return null;
    }

    /** The text of the app's latest toast (ShowToast puts it in its own view), or null. */
    protected static String toast() {
        Toast t = ShadowToast.getLatestToast();
        return t == null ? null : ((TextView) t.getView().findViewById(R.id.toast_custom_text)).getText().toString();
    }

    /** Stores the stand-in's seeded user u1001 as the signed-in user, as a sign-in does. */
    protected static LoginUser signIn() {
        LoginUser user = new LoginUser();
        user.setUserId("u1001");
        user.setNickName("Tommy");
        user.setPhone("13800000001");
        user.setIsClasses("1");
        UserDo.saveLoginUser(user);
        return UserDo.getLoginUser();
    }
}
