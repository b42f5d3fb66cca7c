/*
 * Opens each of the me tab's pages as a fresh activity with no intent extras and checks what it
 * lists once the backend replies. Most tests sign in u1001. Where medals matter, they first add
 * one study result to the backend data, so the first medal's need of one finished module is met
 * before the page asks. shownList is the shared wait: it holds the test until the page's
 * RecyclerView has an adapter and the expected number of laid-out rows, then returns the list for
 * assertions. The last test saves an unknown user directly and checks the refusal path.
 */
package cn.cydario.android.meiyutong.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.cydario.android.meiyutong.R;
import cn.cydario.android.meiyutong.assistant.entity.LoginUser;
import cn.cydario.android.meiyutong.assistant.entity.XunZhangInInfo;
import cn.cydario.android.meiyutong.assistant.storage.db.UserDo;
import cn.cydario.android.meiyutong.operation.activity.AchieveActivity;
import cn.cydario.android.meiyutong.operation.activity.BaoGaoActivity;
import cn.cydario.android.meiyutong.operation.activity.XunZhangActivity;
import cn.cydario.android.meiyutong.operation.activity.ZuiJinReadActivity;
import cn.cydario.android.meiyutong.operation.activity.ZuoPinActivity;
import cn.cydario.android.meiyutong.operation.adapter.XunZhangAdapter;

import com.alibaba.fastjson.JSONObject;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** The me tab's pages that TabThreeFragment opens with no extras: medals, report, works, recent reading, achievements. */
public class MePagesTest extends MeTestCase {

    /** u1001 has finished one module: the first medal (need 1) is lit. */
    private void finishOneModule() {
        // The record is appended under the store's lock and must be in place before the activity
        // is built, since the page requests its data when set up.
        synchronized (backend.store()) {
            backend.store().data().getJSONArray("studyResults").add(new JSONObject()
                    .fluentPut("userId", "u1001").fluentPut("moduleId", "m1").fluentPut("date", "2024-03-01 10:00"));
        }
    }

    /**
     * The condition needs both an adapter and an exact child count. If a page never gets an
     * adapter, as on a refused request, or shows a different number of rows, the condition stays
     * false.
     */
    private static RecyclerView shownList(android.app.Activity activity, int id, int rows) {
        RecyclerView list = activity.findViewById(id);
        waitFor(rows + " rows", () -> list.getAdapter() != null && list.getChildCount() == rows);
        return list;
    }

    @Test
    public void medalsShowEveryMedalLitOrLocked() {
        signIn();
        finishOneModule();
        XunZhangActivity activity = Robolectric.buildActivity(XunZhangActivity.class).setup().get();
        // Reads the adapter's data rather than views, so the lock flags are checked for all three
        // medals whatever the layout.
        List<XunZhangInInfo.ResultBean.ResuMapBean> medals =
                ((XunZhangAdapter) shownList(activity, R.id.recycler, 3).getAdapter()).getData();
        // "1" marks the lit first medal and "0" the two locked ones, in adapter order.
        assertEquals(Arrays.asList("1", "0", "0"), Arrays.asList(medals.get(0).getIsLock(), medals.get(1).getIsLock(), medals.get(2).getIsLock()));
        assertEquals("u1001", lastSent("/api/user/medalList").getString("userId"));
    }

    @Test
    public void reportShowsTheMedalsWon() {
        signIn();
        finishOneModule();
        BaoGaoActivity activity = Robolectric.buildActivity(BaoGaoActivity.class).setup().get();
        // One row, for the single medal earned through the added study result.
        shownList(activity, R.id.recycler, 1);
        assertEquals("学习报告", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("u1001", lastSent("/api/user/studyReport").getString("userId"));
    }

    @Test
    public void worksShowTitleScoreAndDate() {
        signIn();
        ZuoPinActivity activity = Robolectric.buildActivity(ZuoPinActivity.class).setup().get();
        // texts walks the rows in layout order, so each row gives its title, date and score, as
        // the expected list shows.
        List<String> shown = texts(shownList(activity, R.id.recycler, 2));
        assertEquals(Arrays.asList("The Frog", "2024-03-01", "92", "My Kite", "2024-03-08", "85"), shown);
    }

    /** The icon is start at 0, jixu between 0 and 100 and again at 100; the bar takes the whole number. */
    @Test
    public void recentReadingShowsProgressAndItsIcon() {
        signIn();
        synchronized (backend.store()) {
            // Adds a reading record at progress 0 for u1001, so the page has three rows.
            backend.store().data().getJSONArray("reading").add(new JSONObject()
                    .fluentPut("userId", "u1001").fluentPut("pid", "93cb1138d773485f8d97ee1023835d1b").fluentPut("progress", "0"));
        }
        ZuiJinReadActivity activity = Robolectric.buildActivity(ZuiJinReadActivity.class).setup().get();
        RecyclerView list = shownList(activity, R.id.recycler, 3);
        int[] icons = {R.mipmap.jixu, R.mipmap.again, R.mipmap.start};
        // Expected per row, in list order: 40 shows jixu, 100 shows again, 0 shows start.
        int[] bars = {40, 100, 0};
        for (int i = 0; i < 3; i++) {
            ImageView icon = list.getChildAt(i).findViewById(R.id.zhuangtai);
            // getCreatedFromResId gives the resource the drawable was loaded from, so the icon is
            // compared by resource id.
            assertEquals(icons[i], shadowOf(icon.getDrawable()).getCreatedFromResId());
            assertEquals(bars[i], ((ProgressBar) list.getChildAt(i).findViewById(R.id.progress)).getProgress());
            // The label shows the same number followed by a percent sign.
            assertEquals(bars[i] + "%", ((TextView) list.getChildAt(i).findViewById(R.id.jindu)).getText().toString());
        }
    }

    /** A refused request shows the stand-in's message and leaves the list empty. */
    @Test
    public void anUnknownUserIsToldWhy() {
        LoginUser stranger = new LoginUser();
        stranger.setUserId("u9999");
        // u9999 is saved as the current user without signIn, so the request goes out under an id
        // the backend refuses.
        UserDo.saveLoginUser(stranger);
        XunZhangActivity activity = Robolectric.buildActivity(XunZhangActivity.class).setup().get();
        waitFor("toast", () -> toast() != null);
        assertEquals("请先登录", toast());
        // The adapter stays null, so the list was never given data.
        assertEquals(null, ((RecyclerView) activity.findViewById(R.id.recycler)).getAdapter());
    }

    /** Achievements: the count of lit medals, and a tapped medal's task and stars, orange once lit. */
    @Test
    public void achievementsShowCountAndDetails() {
        signIn();
        finishOneModule();
        AchieveActivity activity = Robolectric.buildActivity(AchieveActivity.class).setup().get();
        RecyclerView list = shownList(activity, R.id.recy_achive, 3);
        // Three medal rows, and the header count reads 1 for the single lit medal.
        assertEquals("1", ((TextView) activity.findViewById(R.id.tv_achieve_num)).getText().toString());
        list.getChildAt(0).performClick();
        // The click opens a dialog; runFor lets posted work run before the latest dialog is read.
        runFor(100);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Calling texts on the decor view collects every shown text in the dialog.
        assertTrue(texts(dialog.getWindow().getDecorView()).containsAll(Arrays.asList("+1", "Finish 1 module", "First Step")));
        ImageView star = dialog.findViewById(R.id.img_achieve_dialog_star);
        // The orange star resource is the one expected for a lit medal.
        assertEquals(R.drawable.achieve_star_orange, shadowOf(star.getDrawable()).getCreatedFromResId());
    }
}
