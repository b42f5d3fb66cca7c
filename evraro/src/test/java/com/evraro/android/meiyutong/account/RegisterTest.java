/*
 * Walks the registration screen opened from the first screen: enter a number, ask for a code, then
 * enter the code and a password and register. The happy path reads the issued code from the
 * backend's store, then signs in with the new number and expects the add-child screen, because the
 * new account has no child. The failing paths check the toast and that the store gained no parent,
 * or no code.
 */
package com.evraro.android.meiyutong.account;

import static com.evraro.android.meiyutong.Harness.next;
import static com.evraro.android.meiyutong.Harness.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.evraro.android.meiyutong.EnterRegisterActivity;
import com.evraro.android.meiyutong.Harness;
import com.evraro.android.meiyutong.LauncherActivity;
import com.evraro.android.meiyutong.LoginActivity;
import com.evraro.android.meiyutong.R;
import com.evraro.android.meiyutong.StartAddBabyBirthdayActivity;

import evraro.backend.EvraroBackend;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Registering a phone number with the code the stand-in sends to it. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {
    private static final String PHONE = "13600136000";
    /**
     * Initialized per test instance, so every test runs against a freshly started backend.
     */
    private final EvraroBackend backend = Harness.start();

    @After
    public void tearDown() {
        backend.stop();
    }

    /** The register screen as the first screen opens it, with the number asked for a code. */
    private EnterRegisterActivity askCode(String phone) throws Exception {
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        launcher.findViewById(R.id.activity_launcher_register).performClick();
        EnterRegisterActivity register = next(launcher);
        type(register, R.id.activity_enter_register_phone, phone);
        register.findViewById(R.id.activity_enter_register_get_code).performClick();
        return register;
    }

    private static void type(android.app.Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private void register(EnterRegisterActivity register, String code) {
        type(register, R.id.activity_enter_register_validate_code, code);
        type(register, R.id.activity_enter_register_password, "pass1234");
        register.findViewById(R.id.activity_enter_register_register_button).performClick();
    }

    @Test
    public void newAccountRegistersAndSignsIn() throws Exception {
        EnterRegisterActivity register = askCode(PHONE);
        // The code is only in the store once the request has been answered, which the toast marks;
        // the store returns null for a number with no code.
        waitFor(() -> ShadowToast.showedToast("验证码已发送"));
        register(register, backend.store().code(PHONE));
        waitFor(register::isFinishing);

        LoginActivity login = next(register);
        type(login, R.id.acitivity_login_phone, PHONE);
        type(login, R.id.acitivity_login_password, "pass1234");
        login.findViewById(R.id.activity_login_button).performClick();
        waitFor(login::isFinishing);
        // a new account has no child yet
        assertTrue(next(login) instanceof StartAddBabyBirthdayActivity);
        assertEquals("pass1234", backend.store().parentByPhone(PHONE).getString("password"));
    }

    @Test
    public void wrongCodeShowsTheServersMessageAndRegistersNothing() throws Exception {
        EnterRegisterActivity register = askCode(PHONE);
        waitFor(() -> ShadowToast.showedToast("验证码已发送"));
        // Chooses a code that cannot match the issued one: 111111 when the issued code is 000000,
        // 000000 otherwise.
        String wrong = backend.store().code(PHONE).equals("000000") ? "111111" : "000000";
        register(register, wrong);
        waitFor(() -> ShadowToast.showedToast("验证码错误"));
        assertFalse(register.isFinishing());
        // A refused registration must leave no parent for the number in the store.
        assertNull(backend.store().parentByPhone(PHONE));
    }

    @Test
    public void registeredNumberGetsNoCode() throws Exception {
        // The seeded parent's number is already registered, so the backend is expected to refuse
        // it without issuing a code.
        askCode("13800138000");
        waitFor(() -> ShadowToast.showedToast("该手机号已注册"));
        assertNull(backend.store().code("13800138000"));
    }
}
