/*
 * Drives the check-in screen through the app's own start path: each test asks ActivityStart for
 * CheckInActivity, then builds whatever activity the app queued next, so a redirect or the next
 * screen shows up as the next queued intent. The tests check three things: the month grid against
 * the seeded signed days, the redirect when no user is stored, and the toast for an unknown user
 * id. They also check the picture card's word pair, name and day, and its share. State passes
 * between steps through the backend store, the stored login user and Robolectric's queue of
 * started intents, so steps must run in the order the app starts screens.
 */
package cn.cydario.android.meiyutong.checkin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.cydario.android.meiyutong.AppTestCase;
import cn.cydario.android.meiyutong.R;
import cn.cydario.android.meiyutong.assistant.action.ActivityStart;
import cn.cydario.android.meiyutong.assistant.entity.LoginUser;
import cn.cydario.android.meiyutong.assistant.storage.db.UserDo;
import cn.cydario.android.meiyutong.assistant.youmen.ShareActivity;
import cn.cydario.android.meiyutong.operation.activity.CheckInActivity;
import cn.cydario.android.meiyutong.operation.activity.CheckPictureActivity;
import cn.cydario.android.meiyutong.operation.activity.LoginActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.HashSet;
import java.util.Scanner;
import java.util.Set;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * The daily check-in as TabOne opens it: the month's calendar with the days signed on the stand-in,
 * then the day's picture card and its share.
 */
public class CheckInTest extends AppTestCase {

    /**
     * Pops the next intent the application started, fails unless it targets cls, and builds that
     * activity through setup with the same intent so its extras reach onCreate. Each call consumes
     * one queued intent, so calls must follow the order in which the app started them; with
     * nothing queued the intent is null and getComponent throws.
     */
    private static <T extends Activity> T startNext(Class<T> cls) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /**
     * Starts CheckInActivity through ActivityStart from the application context, then builds it
     * from the intent that call queued, so the activity gets whatever extras that start path adds.
     */
    private static CheckInActivity open() {
        Application app = RuntimeEnvironment.getApplication();
        ActivityStart.startTo(app, CheckInActivity.class);
        return startNext(CheckInActivity.class);
    }

    /**
     * Casts without checking; an id whose view is not a TextView throws ClassCastException.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void calendarMarksTheSignedDaysOfThisMonth() {
        signIn();
        CheckInActivity a = open();
        LocalDate today = LocalDate.now();
        GridView grid = a.findViewById(R.id.main_gridview);
        // Waits for one cell per day of the current month, e.g. 29 cells in a leap-year February;
        // the grid fills asynchronously, not during setup.
        waitFor("calendar", () -> grid.getChildCount() == today.lengthOfMonth());
        // the stand-in's seed: u1001 signed in 1, 2 and 4 days ago
        Set<Integer> signed = new HashSet<>();
        // Keeps only offsets that stay in this month: on the 3rd, 1 and 2 days ago give days 2 and
        // 1, while 4 days ago falls in the previous month and is dropped.
        for (int ago : new int[]{1, 2, 4}) {
            if (today.minusDays(ago).getMonth() == today.getMonth()) {
                signed.add(today.minusDays(ago).getDayOfMonth());
            }
        }
        // Cell i must show day i + 1, so the grid starts at day one with no leading blanks; the
        // mark is VISIBLE on signed days and INVISIBLE, not GONE, on the rest.
        for (int i = 0; i < grid.getChildCount(); i++) {
            View cell = grid.getChildAt(i);
            assertEquals(String.valueOf(i + 1), ((TextView) cell.findViewById(R.id.item_day)).getText().toString());
            int mark = cell.findViewById(R.id.checked).getVisibility();
            assertEquals("day " + (i + 1), signed.contains(i + 1) ? View.VISIBLE : View.INVISIBLE, mark);
        }
    }

    @Test
    public void signedOutGoesToTheSignIn() {
        open();
        startNext(LoginActivity.class);
        // Zero recorded selectSignMonth requests shows that the screen redirected without querying
        // the month while signed out.
        assertEquals(0, backend.store().received("/api/curr/selectSignMonth").size());
    }

    @Test
    public void anAccountTheServerDoesNotKnowSeesItsAnswer() {
        // A stored login user whose id the backend does not know, so the screen gets an answer
        // instead of redirecting; the toast is checked and the grid stays empty.
        LoginUser gone = new LoginUser();
        gone.setUserId("u9999");
        UserDo.saveLoginUser(gone);
        CheckInActivity a = open();
        waitFor("answer", () -> ShadowToast.getLatestToast() != null);
        Toast t = ShadowToast.getLatestToast();
        // The toast uses the app's custom layout, so its text is read from toast_custom_text.
        assertEquals("请先登录", ((TextView) t.getView().findViewById(R.id.toast_custom_text)).getText().toString());
        assertEquals(0, ((GridView) a.findViewById(R.id.main_gridview)).getChildCount());
    }

    @Test
    public void pictureCardShowsTheDayAndIsShared() throws Exception {
        signIn();
        CheckInActivity checkIn = open();
        runFor(100);
        checkIn.findViewById(R.id.check).performClick();
        CheckPictureActivity card = startNext(CheckPictureActivity.class);

        JSONObject words;
        // Reads the whole asset as one string: the \A delimiter matches only at the start of
        // input, so next() returns everything, and try-with-resources closes the stream.
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open("word.json")) {
            words = JSON.parseObject(new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next());
        }
        // The card may show any entry, so the test only requires that the shown English and
        // Chinese texts belong to the same entry of data.
        boolean pair = words.getJSONArray("data").stream().map(o -> (JSONObject) o).anyMatch(w ->
                w.getString("english").equals(text(card, R.id.tv1)) && w.getString("chinese").equals(text(card, R.id.tv2)));
        assertTrue(text(card, R.id.tv1) + " / " + text(card, R.id.tv2), pair);
        assertEquals("Tommy", text(card, R.id.tv_user_name));
        // The day is zero-padded to two digits, e.g. the 5th shows as 05.
        assertEquals(String.format("%02d", LocalDate.now().getDayOfMonth()), text(card, R.id.day));

        runFor(100);
        // Sharing opens ShareActivity with an image of the card; a BitmapDrawable with a non-null
        // bitmap in its preview shows the image arrived.
        card.findViewById(R.id.share).performClick();
        ShareActivity share = startNext(ShareActivity.class);
        ImageView shown = share.findViewById(R.id.img_share_content);
        assertTrue(shown.getDrawable() instanceof BitmapDrawable);
        assertNotNull(((BitmapDrawable) shown.getDrawable()).getBitmap());
        share.findViewById(R.id.tv_share_wechat).performClick();
        // The activity finishes once the share has run; the first ShareAction log line then names
        // the platform and says an image bitmap was sent.
        waitFor("shared", share::isFinishing);
        String logged = ShadowLog.getLogsForTag("ShareAction").get(0).msg;
        assertTrue(logged, logged.startsWith("WEIXIN: image bitmap "));
    }
}
