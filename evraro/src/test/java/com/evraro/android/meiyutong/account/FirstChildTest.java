/*
 * Signs in the seeded parent who has no child, which lands on the add-child screen, and checks
 * that screen's submit against the backend's store. A complete form (name, birthday, girl) must
 * reach MainActivity, save the child under the parent's students array and make it the chosen
 * student in BaseApplication.loginResponse. A form without a birthday must show a dialog and send
 * nothing.
 */
package com.evraro.android.meiyutong.account;

import static com.evraro.android.meiyutong.Harness.next;
import static com.evraro.android.meiyutong.Harness.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.evraro.android.meiyutong.Harness;
import com.evraro.android.meiyutong.LoginActivity;
import com.evraro.android.meiyutong.MainActivity;
import com.evraro.android.meiyutong.R;
import com.evraro.android.meiyutong.StartAddBabyBirthdayActivity;
import com.evraro.android.meiyutong.base.BaseApplication;

import evraro.backend.EvraroBackend;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The first sign-in of a parent with no child (seeded 13900139000) asks for the child first. */
@RunWith(RobolectricTestRunner.class)
public class FirstChildTest {
    private final EvraroBackend backend = Harness.start();

    @After
    public void tearDown() {
        backend.stop();
    }

    private static StartAddBabyBirthdayActivity signInWithoutChild() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.acitivity_login_phone)).setText("13900139000");
        ((EditText) login.findViewById(R.id.acitivity_login_password)).setText("xyz789");
        login.findViewById(R.id.activity_login_button).performClick();
        waitFor(login::isFinishing);
        // Once login has finished, the next screen is expected to be the add-child screen rather
        // than MainActivity.
        return next(login);
    }

    @Test
    public void childIsAddedAndTheAppGoesOnToMain() throws Exception {
        StartAddBabyBirthdayActivity add = signInWithoutChild();
        ((TextView) add.findViewById(R.id.babyName)).setText("李小花");
        ((TextView) add.findViewById(R.id.babyBirthday)).setText("2017-04-01");
        add.findViewById(R.id.babyGirl).performClick();
        add.findViewById(R.id.submit).performClick();
        waitFor(add::isFinishing);
        assertTrue(next(add) instanceof MainActivity);

        // The new child's id is the first entry of the parent's students array; it is then used to
        // load the stored child record.
        String id = backend.store().parentByPhone("13900139000").getJSONArray("students").getString(0);
        JSONObject child = backend.store().student(id);
        // Joined into one string so a single assertion shows name, sex and birthday together;
        // tapping babyGirl is expected to store sex as "2".
        assertEquals("李小花 2 2017-04-01", child.getString("studentName") + " " + child.getString("sex") + " " + child.getString("birthDate"));
        assertEquals(id, BaseApplication.loginResponse.getStudentId());
    }

    @Test
    public void childWithoutBirthdayIsNotSent() throws Exception {
        StartAddBabyBirthdayActivity add = signInWithoutChild();
        ((TextView) add.findViewById(R.id.babyName)).setText("李小花");
        add.findViewById(R.id.submit).performClick();
        // No wait here: the missing-field check is expected to show its dialog during the click,
        // before any request.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("请填写宝贝名称和生日", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertTrue(backend.store().requests().stream().noneMatch(r -> "1008".equals(r.getString("actionCode"))));
        assertFalse(add.isFinishing());
    }
}
