/*
 * Manages the signed-in parent's children on the screen opened from the My tab: adding a child,
 * editing one and making it the default, and refusing a child without a birthday. Results are
 * checked both on screen and in the backend's store. There the parent record lists student ids in
 * order, and each student record holds a name and a sex. children waits until the list shows a
 * given name, and pick waits until the form shows the picked child, so each step acts on loaded
 * data.
 */
package com.evraro.android.meiyutong.my;

import static com.evraro.android.meiyutong.Harness.next;
import static com.evraro.android.meiyutong.Harness.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.evraro.android.meiyutong.BabysActivity;
import com.evraro.android.meiyutong.Harness;
import com.evraro.android.meiyutong.MainActivity;
import com.evraro.android.meiyutong.R;
import com.evraro.android.meiyutong.Screens;
import com.evraro.android.meiyutong.base.BaseApplication;
import com.evraro.android.meiyutong.model.LoginResponse;

import evraro.backend.EvraroBackend;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The parent's children, listed, added, changed and made the default one from the My tab. */
@RunWith(RobolectricTestRunner.class)
public class ChildrenTest {
    /**
     * Each test gets its own backend, stopped in tearDown; its store is read directly for
     * assertions.
     */
    private final EvraroBackend backend = Harness.start();

    @After
    public void tearDown() {
        backend.stop();
    }

    /** The children screen opened from the My tab, once its list shows the child named listed. */
    private static BabysActivity children(MainActivity main, String listed) throws Exception {
        main.findViewById(R.id.fragment_my_add_baby_button).performClick();
        BabysActivity babys = next(main);
        // Screens.texts collects the strings shown in the list, so the wait ends once the named
        // child is visible.
        waitFor(() -> Screens.texts(babys.findViewById(R.id.babyList)).contains(listed));
        return babys;
    }

    private static void pick(BabysActivity babys, int position, String name) throws Exception {
        RecyclerView list = babys.findViewById(R.id.babyList);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        // Tapping a row fills the form; the wait ends when the name field holds that child's name.
        waitFor(() -> name.equals(((TextView) babys.findViewById(R.id.babyName)).getText().toString()));
    }

    private JSONArray childIds() {
        // Reads the parent's ordered student ids straight from the store on each call, so every
        // check sees the latest state.
        return backend.store().parentByPhone("13800138000").getJSONArray("students");
    }

    @Test
    public void newChildIsAddedAndListed() throws Exception {
        MainActivity main = MyTab.open();
        BabysActivity babys = children(main, "王小红");
        // Two seeded children are listed before a third is added.
        assertEquals("[王小明, 王小红]", Screens.texts(babys.findViewById(R.id.babyList)).toString());
        ((TextView) babys.findViewById(R.id.babyName)).setText("王小刚");
        ((TextView) babys.findViewById(R.id.babyBirthday)).setText("2018-06-01");
        // Choosing the boy button leads to a stored sex of "1" for the new child.
        babys.findViewById(R.id.babyBoy).performClick();
        babys.findViewById(R.id.submit).performClick();
        waitFor(babys::isFinishing);

        // The new child is appended at index 2, after the two existing ids.
        assertEquals(3, childIds().size());
        assertEquals("1", backend.store().student(childIds().getString(2)).getString("sex"));
        MyTab.reshow(main, "王小刚");
    }

    @Test
    public void pickedChildIsChangedAndMadeTheDefault() throws Exception {
        MainActivity main = MyTab.open();
        BabysActivity babys = children(main, "王小红");
        pick(babys, 1, "王小红");
        assertTrue(((RadioButton) babys.findViewById(R.id.babyGirl)).isChecked());
        assertEquals("2016-09-12", ((TextView) babys.findViewById(R.id.babyBirthday)).getText().toString());
        ((TextView) babys.findViewById(R.id.babyName)).setText("王小丽");
        babys.findViewById(R.id.submit).performClick();
        waitFor(babys::isFinishing);
        // Only the name was changed, so the stored sex stays "2", matching the girl button that
        // was already checked.
        assertEquals("王小丽", backend.store().student("ST02").getString("studentName"));
        assertEquals("2", backend.store().student("ST02").getString("sex"));

        // Reopening the screen waits for the new name, proving the list is reloaded after the
        // edit.
        BabysActivity again = children(main, "王小丽");
        pick(again, 1, "王小丽");
        again.findViewById(R.id.setDefault).performClick();
        waitFor(again::isFinishing);
        // Making the second child the default moves its id to the front of the parent's list: the
        // order changes from ST01, ST02 to ST02, ST01.
        assertEquals("[\"ST02\",\"ST01\"]", childIds().toJSONString());
        // The default also replaces the student id in the in-memory login response and in the
        // "userInfo" JSON stored by the application, so both are checked.
        assertEquals("ST02", BaseApplication.loginResponse.getStudentId());
        String stored = ((BaseApplication) RuntimeEnvironment.getApplication()).getString("userInfo");
        assertEquals("ST02", JSON.parseObject(stored, LoginResponse.class).getStudentId());
    }

    @Test
    public void childWithoutBirthdayIsNotSaved() throws Exception {
        BabysActivity babys = children(MyTab.open(), "王小红");
        ((TextView) babys.findViewById(R.id.babyName)).setText("王小刚");
        babys.findViewById(R.id.submit).performClick();
        // Submitting without a birthday shows an alert and saves nothing: the screen stays open
        // and the store still lists two children.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("请选择宝贝生日", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertFalse(babys.isFinishing());
        assertEquals(2, childIds().size());
    }
}
