/*
 * Drives the start and sign-in screens under Robolectric against a backend that Harness.start()
 * brings up before each test and that tearDown stops after it. splash() builds the start screen,
 * grants every permission it asked for and taps the countdown, and each test then follows the
 * chain of started screens with next(...). The sign-in tests type into the login form and check
 * both the screen reached and what BaseApplication kept (the userInfo JSON and the password),
 * while the last test seeds userInfo so the form is skipped.
 */
package com.evraro.android.meiyutong;

import static com.evraro.android.meiyutong.Harness.next;
import static com.evraro.android.meiyutong.Harness.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.evraro.android.meiyutong.base.BaseApplication;
import com.evraro.android.meiyutong.model.LoginResponse;

import evraro.backend.EvraroBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class StartAndSignInTest {
    private EvraroBackend backend;

    @Before
    public void setUp() {
        backend = Harness.start();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** Runs the splash: the user answers the permission request and taps the countdown. */
    static StartActivity splash() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        String[] asked = shadowOf(start).getLastRequestedPermission().requestedPermissions;
        // A new int array is all zeros, which is PackageManager.PERMISSION_GRANTED, so each asked
        // permission is answered as granted; the request code passed is 1.
        start.onRequestPermissionsResult(1, asked, new int[asked.length]);
        // Tapping the countdown moves on without waiting for it to run out.
        start.findViewById(R.id.timeCount).performClick();
        return start;
    }

    private BaseApplication app() {
        return (BaseApplication) RuntimeEnvironment.getApplication();
    }

    @Test
    public void coldStartShowsFirstScreenThatLeadsToSignIn() throws Exception {
        LauncherActivity launcher = next(splash());
        launcher.findViewById(R.id.activity_launcher_login).performClick();
        assertTrue(next(launcher) instanceof LoginActivity);
    }

    private LoginActivity signIn(String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.acitivity_login_phone)).setText("13800138000");
        ((EditText) login.findViewById(R.id.acitivity_login_password)).setText(password);
        login.findViewById(R.id.activity_login_button).performClick();
        return login;
    }

    @Test
    public void signingInReachesMainAndStoresTheUser() throws Exception {
        LoginActivity login = signIn("abc123");
        // The sign-in answer arrives asynchronously, so wait until the login screen finishes
        // before asking which screen it started.
        waitFor(login::isFinishing);
        assertTrue(next(login) instanceof MainActivity);
        LoginResponse stored = JSON.parseObject(app().getString("userInfo"), LoginResponse.class);
        assertEquals("P001", stored.getParentId());
        assertEquals("ST01", stored.getStudentId());
        assertEquals("abc123", app().getString("password"));
    }

    @Test
    public void wrongPasswordShowsTheServersMessageAndStays() throws Exception {
        LoginActivity login = signIn("wrong");
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("密码错误", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertFalse(login.isFinishing());
        assertNull(shadowOf(login).getNextStartedActivity());
        // Nothing from the refused attempt may reach the stored user.
        assertNull(app().getString("userInfo"));
    }

    @Test
    public void storedUserGoesStraightToMain() throws Exception {
        // Seeds the stored user that the splash is expected to restore into
        // BaseApplication.loginResponse, going to MainActivity without the login screen.
        app().putString("userInfo", "{\"parentId\":\"P001\",\"studentId\":\"ST01\",\"schoolId\":\"SC01\",\"hasStudent\":\"1\"}");
        assertTrue(next(splash()) instanceof MainActivity);
        assertEquals("P001", BaseApplication.loginResponse.getParentId());
    }
}
