/*
 * Records a downloaded book page by page on the recording screen, opened with the same extras the
 * reader's record button sends. `opened` signs in, grants recording and storage permissions,
 * downloads the book into book_home, switches to turning pages by hand and gives the screen 1.1
 * seconds. The first test records every page, pulls past the last one to hand the work in, then
 * opens the score screen from that same intent and checks the saved work. The second test shows a
 * page cannot be swiped away while it is recording.
 */
package cn.cydario.android.meiyutong.huiben;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import cn.cydario.android.meiyutong.AppApplication;
import cn.cydario.android.meiyutong.R;
import cn.cydario.android.meiyutong.assistant.entity.HuiBenNeiRongInInfo;
import cn.cydario.android.meiyutong.operation.activity.HuiBenFenShuActivity;
import cn.cydario.android.meiyutong.operation.activity.LuHuiBenActivity;

import com.alibaba.fastjson.JSONObject;
import com.ms.banner.Banner;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * Recording a picture book page by page (opened as the reader's record button opens it), its
 * upload and score, and the score screen saving the work.
 */
public class LuHuiBenActivityTest extends HuiBenTestCase {

    private static final String HOME = "861023020e9e447f94090d16dc141f97";

    /**
     * `opened` fills this, and the first test uses its size as the number of pages to record.
     */
    private ArrayList<HuiBenNeiRongInInfo.ResultBean.ListBean> pages;

    /** The book downloaded and opened for recording, its pages turned by hand. */
    private LuHuiBenActivity opened() throws Exception {
        signIn();
        // Permissions are granted before `setup`, so the screen has them from its very first
        // start.
        shadowOf((Application) AppApplication.mAppContext).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // `downloadBook` unpacks the package where the reader leaves it, and the page list it
        // returns is sent as "data".
        pages = downloadBook(HOME, "book_home");
        Intent intent = new Intent(AppApplication.mAppContext, LuHuiBenActivity.class)
                .putExtra("data", pages).putExtra("path", "book_home").putExtra("id", HOME);
        LuHuiBenActivity activity = Robolectric.buildActivity(LuHuiBenActivity.class, intent).setup().get();
        activity.findViewById(R.id.auto).performClick(); // turning pages by hand while recording
        runFor(1100);
        return activity;
    }

    @Test
    public void recordsEveryPageUploadsAndSavesTheScoredWork() throws Exception {
        LuHuiBenActivity activity = opened();
        Banner banner = activity.findViewById(R.id.convenientBanner);
        ViewPager pager = (ViewPager) banner.getChildAt(0);
        // For each page: show it without animation, click `rl` to start recording, wait 300 ms,
        // then click it again to stop.
        for (int i = 0; i < pages.size(); i++) {
            pager.setCurrentItem(i, false);
            runFor(50);
            banner.findViewWithTag(i).findViewById(R.id.rl).performClick();
            runFor(300);
            banner.findViewWithTag(i).findViewById(R.id.rl).performClick();
            runFor(100);
        }
        // pulling past the last page hands the recordings in
        pager.beginFakeDrag();
        // Each 20-pixel leftward pull goes past the last page.
        pager.fakeDragBy(-20);
        pager.fakeDragBy(-20); // a longer pull reports it again: handed in once
        pager.endFakeDrag();
        runFor(100);

        // Uploaded objects are keyed under user u1001 and the book id; both the zip and a sound
        // file must be stored there.
        String key = "/picSource/u1001/" + HOME + "/";
        assertNotNull(backend.store().object(key + "book_home.zip"));
        assertNotNull(backend.store().object(key + "milestone_synthetic.mp3"));
        Intent score = shadowOf(activity).getNextStartedActivity();
        assertEquals(HuiBenFenShuActivity.class.getName(), score.getComponent().getClassName());
        // A second started activity would mean the double pull handed the recordings in twice.
        assertNull(shadowOf(activity).getNextStartedActivity());
        int points = score.getIntExtra("score", -1);
        assertTrue("silent recordings score 10 to 30: " + points, points >= 10 && points <= 30);

        // The score screen gets the exact intent the recorder started, so it reads the same
        // "score" extra.
        HuiBenFenShuActivity fenShu = Robolectric.buildActivity(HuiBenFenShuActivity.class, score).setup().get();
        waitFor("the work saved", () -> !backend.store().received("/api/huiben/saveWorks").isEmpty()
                && ((TextView) fenShu.findViewById(R.id.tv_state)).length() > 0);
        assertEquals("" + points, ((TextView) fenShu.findViewById(R.id.fenshu)).getText().toString());
        // The newest saved work must carry the book id, the score on screen and the zip's address
        // built from the same key.
        List<JSONObject> works = JSONObject.parseArray(backend.store().data().getJSONArray("works").toJSONString(), JSONObject.class);
        JSONObject work = works.get(works.size() - 1);
        assertEquals(HOME, work.getString("pid"));
        assertEquals("" + points, work.getString("score"));
        assertEquals("http://app-newpic.oss-cn-shanghai.aliyuncs.com" + key + "book_home.zip", work.getString("zipUrl"));
    }

    @Test
    public void aPageBeingRecordedCannotBeSwipedAway() throws Exception {
        LuHuiBenActivity activity = opened();
        Banner banner = activity.findViewById(R.id.convenientBanner);
        ViewPager pager = (ViewPager) banner.getChildAt(0);
        pager.setCurrentItem(0, false);
        runFor(50);
        banner.findViewWithTag(0).findViewById(R.id.rl).performClick();
        // After 300 ms page 0 is still recording, so the swipe must leave it in place.
        runFor(300);
        swipe(activity, 600, 100);
        runFor(500);
        assertEquals(0, pager.getCurrentItem());
        // The second click stops the recording, and the same swipe now moves to page 1.
        banner.findViewWithTag(0).findViewById(R.id.rl).performClick();
        runFor(100);
        swipe(activity, 600, 100);
        runFor(500);
        assertEquals(1, pager.getCurrentItem());
    }
}
