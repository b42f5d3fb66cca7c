package cn.cydario.android.meiyutong.community;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;

import cn.cydario.android.meiyutong.AppTestCase;
import cn.cydario.android.meiyutong.R;
import cn.cydario.android.meiyutong.assistant.base.BaseActivity;
import cn.cydario.android.meiyutong.assistant.custom.loaclres.GetLocalResourceActivity;
import cn.cydario.android.meiyutong.operation.adapter.ConditionAdapter;
import cn.cydario.android.meiyutong.operation.fragment.TabTwoFragment;

import com.luck.picture.lib.PictureSelectorActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/**
 * Helpers of the community tests: the feed tab in a plain host activity, screens opened from the
 * intents the app starts, and lookups of what is on screen.
 */
abstract class CommunityTestCase extends AppTestCase {

    /**
     * Each test starts as a fresh process would: an empty EventBus (screens of an earlier test are
     * still registered with the old one) and ButterKnife taking clicks (it ignores them until the
     * main looper has run after the last one, which a test that ended may not have let happen).
     * Voices and videos of the posts play as 3 s of media.
     */
    @Before
    public void freshProcess() throws ReflectiveOperationException {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
    }

    /** A tap: the click, then the main looper runs what it posted. */
    protected static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The activity that holds the feed tab. */
    protected ActivityController<BaseActivity> feedHost;

    /** The second tab in a host activity, once its first page has arrived. */
    protected TabTwoFragment openFeed() {
        feedHost = Robolectric.buildActivity(BaseActivity.class).setup();
        TabTwoFragment feed = new TabTwoFragment();
        feedHost.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, feed).commitNow();
        waitFor("the feed's first page", () -> !feed.getSwipe().isRefreshing() && posts(feed).getData().size() > 0);
        return feed;
    }

    protected static ConditionAdapter posts(TabTwoFragment feed) {
        return (ConditionAdapter) feed.getFindRecycler().getAdapter();
    }

    /** The activity that the app asked to start last (consumed). */
    protected static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Builds and shows the screen that the intent names, as the system would. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T open(Intent intent) throws ClassNotFoundException {
        Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /**
     * In the picker that GetLocalResourceActivity opened, picks count of the eleven photos in the
     * app's Pictures folder, from the given one on.
     */
    static void pickPhotos(GetLocalResourceActivity picker, int from, int count) throws Exception {
        for (int i = 0; i < 11; i++) {
            try (FileOutputStream out = new FileOutputStream(new File(picker.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "p" + (10 + i) + ".png"))) {
                out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G'});
            }
        }
        ShadowActivity.IntentForResult asked = shadowOf(picker).getNextStartedActivityForResult();
        PictureSelectorActivity gallery = open(asked.intent);
        ViewGroup root = (ViewGroup) ((ViewGroup) gallery.findViewById(android.R.id.content)).getChildAt(0);
        for (int i = from; i < from + count; i++) {
            ((ListView) root.getChildAt(0)).performItemClick(null, i, i);
        }
        click(root.getChildAt(1));
        shadowOf(picker).receiveResult(asked.intent, shadowOf(gallery).getResultCode(), shadowOf(gallery).getResultIntent());
    }

    /** The first shown view whose text is exactly this, or null. */
    protected static TextView withText(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return (TextView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView found = withText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Text of the last toast that ShowToast made, or null. */
    protected static String lastToast() {
        if (ShadowToast.getLatestToast() == null) {
            return null;
        }
        View shown = ShadowToast.getLatestToast().getView();
        TextView text = shown.findViewById(R.id.toast_custom_text);
        return (text != null ? text : (TextView) shown.findViewById(R.id.toast_custom_tv1)).getText().toString();
    }
}
