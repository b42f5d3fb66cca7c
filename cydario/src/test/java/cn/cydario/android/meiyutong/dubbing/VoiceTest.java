/*
 * Covers the clip screen in three cases. For known clip v1, it checks the clip's details and the
 * download of three files before DubbingActivity starts. For a visitor, favourite and share must
 * lead to LoginActivity until signIn, after which share opens ShareActivity and favourite reaches
 * the backend. For unknown clip v9, a failed detail request must show an error toast and block
 * dubbing. open builds the screen for a voiceId, and next takes the next started intent.
 */
package cn.cydario.android.meiyutong.dubbing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.cydario.android.meiyutong.AppTestCase;
import cn.cydario.android.meiyutong.R;
import cn.cydario.android.meiyutong.assistant.entity.EShare;
import cn.cydario.android.meiyutong.assistant.entity.Guess;
import cn.cydario.android.meiyutong.assistant.storage.file.FileUrl;
import cn.cydario.android.meiyutong.assistant.system.AndroidPremission;
import cn.cydario.android.meiyutong.assistant.youmen.ShareActivity;
import cn.cydario.android.meiyutong.operation.activity.DubbingActivity;
import cn.cydario.android.meiyutong.operation.activity.LoginActivity;
import cn.cydario.android.meiyutong.operation.activity.VoiceActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The clip screen as the module list opens it ("voiceId").
 */
public class VoiceTest extends AppTestCase {

    private Activity open(String voiceId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VoiceActivity.class).putExtra("voiceId", voiceId);
        return Robolectric.buildActivity(VoiceActivity.class, intent).setup().get();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Each call consumes one started intent, so a test that clicks twice must read twice; it
     * returns null when nothing was started.
     */
    private static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void showsTheClipAndDownloadsItForDubbing() {
        // Emptying the v1 folder first makes the download real: the length checks below cannot
        // pass on files that DubbingTest wrote.
        File[] old = new File(FileUrl.VOICE + "v1/").listFiles();
        for (int i = 0; old != null && i < old.length; i++) {
            old[i].delete();
        }
        Activity a = open("v1");
        waitFor("the clip", () -> text(a, R.id.tv_voice_title).equals("Good Morning"));
        assertEquals("12 播放", text(a, R.id.tv_play_num));
        // The rating must be exactly 3.5; the delta is 0.
        assertEquals(3.5f, ((RatingBar) a.findViewById(R.id.rating_bar)).getRating(), 0);
        RecyclerView guess = a.findViewById(R.id.recycler_love);
        // The first "guess you like" entry must be clip v2, read through the adapter's data rather
        // than the views.
        assertEquals("v2", ((Guess) ((BaseQuickAdapter<?, ?>) guess.getAdapter()).getData().get(0)).getGussId());

        // Microphone and storage permissions are granted on the application shadow before the
        // start button is tapped.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(AndroidPremission.PERMISSIONS_MICROPHONE);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(AndroidPremission.PERMISSIONS_STORAGE);
        a.findViewById(R.id.tv_start_voice).performClick();
        // Polls for a started intent, keeps waiting while there is none, and requires the first
        // one to be DubbingActivity carrying voiceId v1.
        waitFor("the dubbing screen", () -> {
            Intent i = next();
            if (i == null) return false;
            assertEquals(DubbingActivity.class.getName(), i.getComponent().getClassName());
            assertEquals("v1", i.getStringExtra("voiceId"));
            return true;
        });
        for (String name : new String[]{FileUrl.VOICE_MOVIE, FileUrl.VOICE_VIDEO, FileUrl.VOICE_AUDIO}) {
            // Each downloaded file must exist and be non-empty; length() returns 0 for a file that
            // is absent.
            assertTrue(name, new File(FileUrl.VOICE + "v1/" + name).length() > 0);
        }
        // The clip's background audio must be fetched from the server exactly once.
        assertEquals(1, backend.store().received("/media/voice_morning_bg.mp3").size());
    }

    @Test
    public void favouriteAndShareAskAVisitorToSignIn() {
        Activity a = open("v1");
        waitFor("the clip", () -> text(a, R.id.tv_voice_title).equals("Good Morning"));
        a.findViewById(R.id.img_love).performClick();
        // With no user signed in, tapping the heart starts LoginActivity instead of adding a
        // favourite.
        assertEquals(LoginActivity.class.getName(), next().getComponent().getClassName());
        runFor(100);
        a.findViewById(R.id.img_share).performClick();
        assertEquals(LoginActivity.class.getName(), next().getComponent().getClassName());
        // Neither signed-out tap sent a favourite request to the backend.
        assertTrue(backend.store().received("/api/collect/addCollection").isEmpty());

        signIn();
        runFor(100);
        a.findViewById(R.id.img_share).performClick();
        Intent share = next();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        // The share data handed to ShareActivity must have type 1.
        assertEquals(1, ((EShare) share.getSerializableExtra("ShareActivity")).getType());
        runFor(100);
        a.findViewById(R.id.img_love).performClick();
        // Matches the stored collections as serialised JSON text, so key order and the string
        // forms "4" and "v1" must match exactly.
        waitFor("the favourite", () -> backend.store().data().getJSONArray("collections").toString()
                .contains("{\"userId\":\"u1001\",\"type\":\"4\",\"objectId\":\"v1\"}"));
    }

    @Test
    public void anUnknownClipSaysSoAndCannotBeDubbed() {
        Activity a = open("v9");
        // Waits for exactly one detail request, so the toast checked next follows the server's
        // answer for v9.
        waitFor("the answer", () -> backend.store().received("/api/main/voiceDetail").size() == 1);
        waitFor("the toast", () -> ShadowToast.getLatestToast() != null);
        // The toast uses a custom view, so its text is read from toast_custom_text inside that
        // view.
        assertEquals("获取数据失败", ((TextView) ShadowToast.getLatestToast().getView()
                .findViewById(R.id.toast_custom_text)).getText().toString());
        a.findViewById(R.id.tv_start_voice).performClick();
        runFor(500);
        // After the failed load, tapping start opens nothing.
        assertNull(next());
    }
}
