/*
 * Opens ModuleListActivity with an int type extra, then checks what each type lists and which
 * screen a tapped row starts. list waits until the adapter holds at least the given number of
 * items, then measures and lays out the RecyclerView so view holders exist for
 * findViewHolderForAdapterPosition. next pops intents from the application's shadow, so each call
 * returns a different started activity, and null once none are left. Types 1 to 4 are opened
 * directly; type 4 is opened signed in, and type 3 also serves the visitor-to-sign-in route.
 */
package cn.cydario.android.meiyutong.modulelist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.cydario.android.meiyutong.AppTestCase;
import cn.cydario.android.meiyutong.R;
import cn.cydario.android.meiyutong.assistant.entity.TabOnePaint;
import cn.cydario.android.meiyutong.operation.activity.AnimVideoActivity;
import cn.cydario.android.meiyutong.operation.activity.LoginActivity;
import cn.cydario.android.meiyutong.operation.activity.ModuleListActivity;
import cn.cydario.android.meiyutong.operation.activity.MyVoiceActivity;
import cn.cydario.android.meiyutong.operation.activity.VoiceActivity;
import cn.cydario.android.meiyutong.operation.activity.huiben.HuiBenActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The module list as the home tab's "more" (type 1) and "my works" (type 4) open it.
 */
public class ModuleListTest extends AppTestCase {

    /**
     * The type extra picks what the screen lists; the tests use 1 to 4.
     */
    private Activity open(int type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ModuleListActivity.class).putExtra("type", type);
        return Robolectric.buildActivity(ModuleListActivity.class, intent).setup().get();
    }

    private static RecyclerView list(Activity a, int size) {
        RecyclerView recycler = a.findViewById(R.id.recycler);
        // ">=" lets the condition hold even if more rows arrive than the test needs.
        waitFor(size + " rows", () -> ((BaseQuickAdapter<?, ?>) recycler.getAdapter()).getData().size() >= size);
        // Without an explicit measure and a layout to a 1080 by 1920 frame, the list has no bound
        // rows and findViewHolderForAdapterPosition would return null.
        recycler.measure(0, 0);
        recycler.layout(0, 0, 1080, 1920);
        return recycler;
    }

    private static Intent next() {
        // Popping from the application's shadow sees starts from any activity, and each call
        // consumes one intent.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void paintingsListAndOpenTheirBookOnceDownloaded() {
        Activity a = open(1);
        RecyclerView recycler = list(a, 2);
        assertEquals("绘本", ((TextView) a.findViewById(R.id.tv_title)).getText().toString());
        // The first paintingInfo request asked for page 1.
        assertEquals("1", backend.store().received("/api/main/paintingInfo").get(0).getJSONObject("params").getString("pageNum"));

        recycler.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The tap first fetches the book's zip from the backend.
        waitFor("the book package", () -> !backend.store().received("/zip/picbook/93cb1138d773485f8d97ee1023835d1b.zip").isEmpty());
        waitFor("the book", () -> {
            // Each try runs 600 ms of posted work and returns false while nothing has started, so
            // the wait repeats until the book screen is started.
            runFor(600);
            Intent i = next();
            if (i == null) return false;
            assertEquals(HuiBenActivity.class.getName(), i.getComponent().getClassName());
            assertEquals("pt1", ((TabOnePaint) i.getSerializableExtra("paint")).getPicId());
            return true;
        });
    }

    @Test
    public void myVoicesListTheUsersDubbingsAndOpenOne() {
        signIn();
        Activity a = open(4);
        RecyclerView recycler = list(a, 1);
        assertEquals(1, ((BaseQuickAdapter<?, ?>) recycler.getAdapter()).getData().size());
        assertEquals("Good Morning", ((TextView) recycler.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.tv_title_voice)).getText().toString());
        // For a signed-in user's own works, the my-works link is hidden.
        assertEquals(View.GONE, a.findViewById(R.id.tv_my_works).getVisibility());

        recycler.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent i = next();
        assertEquals(MyVoiceActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("mv1", i.getStringExtra("voiceId"));
    }

    @Test
    public void animationsAndVoicesOpenTheirScreens() {
        // Type 2 lists animations; its second row is the one tapped.
        RecyclerView anims = list(open(2), 2);
        anims.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent i = next();
        assertEquals(AnimVideoActivity.class.getName(), i.getComponent().getClassName());
        // The extra joins the media address and the animation id with a comma.
        assertEquals("http://203.0.113.10:8089/media/anim_count_1.mp4,a2", i.getStringExtra("animData"));

        RecyclerView voices = list(open(3), 2);
        voices.findViewHolderForAdapterPosition(1).itemView.performClick();
        i = next();
        assertEquals(VoiceActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("v2", i.getStringExtra("voiceId"));
    }

    @Test
    public void myWorksAsksAVisitorToSignIn() {
        Activity a = open(3);
        list(a, 2);
        a.findViewById(R.id.tv_my_works).performClick();
        assertEquals(LoginActivity.class.getName(), next().getComponent().getClassName());
        // A visitor's tap starts LoginActivity and nothing else, which the null from next() shows.
        assertNull(next());

        signIn();
        // Lets posted work run between the two taps.
        runFor(1000);
        a.findViewById(R.id.tv_my_works).performClick();
        Intent i = next();
        assertEquals(ModuleListActivity.class.getName(), i.getComponent().getClassName());
        // Signed in, the same link reopens this screen as type 4.
        assertEquals(4, i.getIntExtra("type", 0));
    }

    @Test
    public void anUnreachableServerStopsTheSpinnerAndSaysSo() {
        // Setting http.proxyPort to 1 before the screen loads is how this test makes the request
        // fail.
        System.setProperty("http.proxyPort", "1");
        Activity a = open(3);
        SwipeRefreshLayout swipe = a.findViewById(R.id.swipe);
        // The spinner stopping shows that the failure was handled.
        waitFor("the failure", () -> !swipe.isRefreshing());
        // The message is read from the custom toast view's text field.
        assertEquals("网络错误，请检查网络", ((TextView) ShadowToast.getLatestToast().getView()
                .findViewById(R.id.toast_custom_text)).getText().toString());
    }
}
