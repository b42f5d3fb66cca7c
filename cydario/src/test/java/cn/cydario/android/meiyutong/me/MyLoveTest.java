/*
 * Builds MyLoveActivity and reads each favourites tab's list by finding the fragment whose
 * Love_type argument matches. The first test moves the ViewPager tab by tab, waits for one row,
 * taps it and records the started intent, then checks the extras each target screen received. The
 * second adds a collection to the backend after the first load, pauses and resumes the activity,
 * and checks that the reload replaces the list instead of appending to it. tab and rows give null
 * and -1 while a tab's fragment, view or adapter is not ready, so conditions built on them stay
 * false until the tab has loaded.
 */
package cn.cydario.android.meiyutong.me;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;

import cn.cydario.android.meiyutong.R;
import cn.cydario.android.meiyutong.assistant.entity.Song;
import cn.cydario.android.meiyutong.assistant.entity.TabOnePaint;
import cn.cydario.android.meiyutong.operation.activity.AnimVideoActivity;
import cn.cydario.android.meiyutong.operation.activity.MusicActivity;
import cn.cydario.android.meiyutong.operation.activity.MyLoveActivity;
import cn.cydario.android.meiyutong.operation.activity.PaintActivity;
import cn.cydario.android.meiyutong.operation.activity.VoiceActivity;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** 我的收藏 (MyLoveActivity, opened from TabThree with no extras): one MyLoveFragment per "Love_type". */
public class MyLoveTest extends MeTestCase {

    /** The list of the tab whose "Love_type" is type. */
    private static RecyclerView tab(MyLoveActivity love, int type) {
        // Tabs the pager has not created, or whose view is gone, are skipped; the first matching
        // fragment wins.
        for (Fragment f : love.getSupportFragmentManager().getFragments()) {
            if (f.getArguments().getInt("Love_type") == type && f.getView() != null) {
                return f.getView().findViewById(R.id.recycler);
            }
        }
        return null;
    }

    private static int rows(MyLoveActivity love, int type) {
        RecyclerView list = tab(love, type);
        // -1 keeps "not loaded yet" apart from an empty list, which would give 0.
        return list == null || list.getAdapter() == null ? -1 : ((BaseQuickAdapter) list.getAdapter()).getData().size();
    }

    /** Each tab lists the favourites of its kind and opens the tapped one in its own screen. */
    @Test
    public void eachTabListsItsFavouritesAndOpensThem() {
        signIn();
        MyLoveActivity love = Robolectric.buildActivity(MyLoveActivity.class).setup().get();
        ViewPager pager = love.findViewById(R.id.viewpager_tab);
        // Type n maps to screens[n - 1]: paintings, music, animations, voices.
        Class<?>[] screens = {PaintActivity.class, MusicActivity.class, AnimVideoActivity.class, VoiceActivity.class};
        Intent[] opened = new Intent[4];
        for (int type = 1; type <= 4; type++) {
            // Selecting the page lets the pager create that tab's fragment, which tab() needs to
            // find the list.
            pager.setCurrentItem(type - 1);
            // The lambda needs an effectively final copy of the loop variable.
            final int t = type;
            waitFor("tab " + type, () -> rows(love, t) == 1);
            tab(love, type).getChildAt(0).performClick();
            opened[type - 1] = shadowOf(love).getNextStartedActivity();
            assertEquals(screens[type - 1].getName(), opened[type - 1].getComponent().getClassName());
        }
        assertEquals("pt1", ((TabOnePaint) opened[0].getSerializableExtra("paint")).getPicId());
        assertEquals("s2", ((Song) opened[1].getSerializableExtra("music")).getSongId());
        // The animation extra joins the media address and the item id with a comma.
        assertEquals("http://203.0.113.10:8089/media/anim_peppa_1.mp4,a1", opened[2].getStringExtra("animData"));
        assertEquals("v2", opened[3].getStringExtra("voiceId"));
        // The voice tab's request asked for page 1.
        assertEquals("1", lastSent("/api/collect/collectVoice").getString("pageNum"));
    }

    /** Coming back reloads page 1 and replaces the list, so a new favourite shows once and nothing doubles. */
    @Test
    public void comingBackReplacesTheList() {
        signIn();
        ActivityController<MyLoveActivity> controller = Robolectric.buildActivity(MyLoveActivity.class).setup();
        // The first load has to finish before the data changes, so the later count of 2 can only
        // come from a reload.
        waitFor("paintings", () -> rows(controller.get(), 1) == 1);
        synchronized (backend.store()) {
            backend.store().data().getJSONArray("collections").add(new JSONObject()
                    .fluentPut("userId", "u1001").fluentPut("type", "2").fluentPut("objectId", "pt2"));
        }
        // Pausing and resuming is what makes the activity reload.
        controller.pause().resume();
        waitFor("both paintings", () -> rows(controller.get(), 1) == 2);
        // Waiting again and rechecking catches a later reply that appends the same rows, which
        // would push the count past 2.
        runFor(500);
        assertEquals(2, rows(controller.get(), 1));
    }
}
