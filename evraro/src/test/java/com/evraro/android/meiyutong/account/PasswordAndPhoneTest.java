/*
 * Covers two flows that share the number-then-code screens: replacing a forgotten password from
 * the login screen and changing the signed-in parent's number from settings. askCode fills the
 * number screen and returns the code screen; the tests read the right code from the backend's
 * store, go on, and then prove the outcome by signing in again through signIn, which reports
 * either a dialog message or arrival at MainActivity. Failing paths check that a toast appears, no
 * screen starts and the stored parent data stays as seeded.
 */
package com.evraro.android.meiyutong.account;

import static com.evraro.android.meiyutong.Harness.next;
import static com.evraro.android.meiyutong.Harness.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import com.evraro.android.meiyutong.ChangePasswordActivity;
import com.evraro.android.meiyutong.Harness;
import com.evraro.android.meiyutong.LoginActivity;
import com.evraro.android.meiyutong.MainActivity;
import com.evraro.android.meiyutong.PhoneRegisterActivity;
import com.evraro.android.meiyutong.PhoneValidateCodeActivity;
import com.evraro.android.meiyutong.R;
import com.evraro.android.meiyutong.SettingActivity;
import com.evraro.android.meiyutong.base.BaseApplication;
import com.evraro.android.meiyutong.my.MyTab;

import evraro.backend.EvraroBackend;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A forgotten password and a new phone number, each confirmed by the code sent to the number. */
@RunWith(RobolectricTestRunner.class)
public class PasswordAndPhoneTest {
    private static final String PHONE = "13800138000";
    /**
     * Field-initialized, so each JUnit test instance starts its own backend; tearDown stops it.
     */
    private final EvraroBackend backend = Harness.start();

    @After
    public void tearDown() {
        backend.stop();
    }

    private static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** The number screen (opened by from) asks a code for phone; the code screen it leads to. */
    private static PhoneValidateCodeActivity askCode(Activity from, String phone) throws Exception {
        PhoneRegisterActivity number = next(from);
        type(number, R.id.phone, phone);
        number.findViewById(R.id.activity_phone_register_next).performClick();
        // The code request goes to the backend first and the code screen starts only after its
        // answer, so wait for it before taking it.
        waitFor(() -> shadowOf(number).peekNextStartedActivity() != null);
        return next(number);
    }

    private static PhoneValidateCodeActivity forgotten() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.activity_login_forget_button).performClick();
        return askCode(login, PHONE);
    }

    /** Signs in; the message of the error dialog, or null when MainActivity came next. */
    private static String signIn(String phone, String password) throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.acitivity_login_phone, phone);
        type(login, R.id.acitivity_login_password, password);
        // Clears the last dialog so one left by an earlier call in the same test cannot be taken
        // for this attempt's result.
        ShadowDialog.reset();
        login.findViewById(R.id.activity_login_button).performClick();
        // Either outcome ends the wait: finishing means the sign-in went through, a dialog means
        // it was refused.
        waitFor(() -> login.isFinishing() || ShadowDialog.getLatestDialog() != null);
        if (login.isFinishing()) {
            assertTrue(next(login) instanceof MainActivity);
            return null;
        }
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    /** Through the forgotten-password screens with the right code; the new password typed twice and sent. */
    private ChangePasswordActivity newPassword(String password, String again) throws Exception {
        PhoneValidateCodeActivity validate = forgotten();
        // The code is read from the backend's store for this number, so it is the one that was
        // issued.
        type(validate, R.id.validateCode, backend.store().code(PHONE));
        validate.findViewById(R.id.activity_phone_validate_code_next).performClick();
        ChangePasswordActivity change = next(validate);
        type(change, R.id.password, password);
        type(change, R.id.repassword, again);
        change.findViewById(R.id.submit).performClick();
        return change;
    }

    @Test
    public void forgottenPasswordIsReplacedAndOnlyTheNewOneSignsIn() throws Exception {
        ChangePasswordActivity change = newPassword("newpass1", "newpass1");
        waitFor(change::isFinishing);
        assertTrue(next(change) instanceof LoginActivity);

        assertEquals("密码错误", signIn(PHONE, "abc123"));
        assertNull(signIn(PHONE, "newpass1"));
    }

    @Test
    public void wrongCodeShowsTheScreensMessage() throws Exception {
        PhoneValidateCodeActivity validate = forgotten();
        // Picks a code that cannot match the issued one: 111111 when the issued code is 000000,
        // 000000 otherwise.
        String wrong = backend.store().code(PHONE).equals("000000") ? "111111" : "000000";
        type(validate, R.id.validateCode, wrong);
        validate.findViewById(R.id.activity_phone_validate_code_next).performClick();
        assertEquals("请输入正确的验证码", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(validate).getNextStartedActivity());
    }

    @Test
    public void passwordsThatDifferAreNotSent() throws Exception {
        ChangePasswordActivity change = newPassword("newpass1", "newpass2");
        // No wait: the mismatch is expected to be caught on the click, clearing the repeat field
        // and leaving the stored password at its seeded abc123.
        assertEquals("请重新输入正确的新密码", ShadowToast.getTextOfLatestToast());
        assertEquals("", ((TextView) change.findViewById(R.id.repassword)).getText().toString());
        assertEquals("abc123", backend.store().parentByPhone(PHONE).getString("password"));
    }

    /** From the settings of the signed-in parent, the code screen for newPhone. */
    private PhoneValidateCodeActivity changePhoneTo(String newPhone) throws Exception {
        SettingActivity setting = MyTab.settings(MyTab.open());
        setting.findViewById(R.id.activity_setting_phone).performClick();
        PhoneValidateCodeActivity validate = askCode(setting, newPhone);
        type(validate, R.id.validateCode, backend.store().code(newPhone));
        validate.findViewById(R.id.activity_phone_validate_code_next).performClick();
        return validate;
    }

    @Test
    public void newPhoneSignsInAndTheOldOneNoLonger() throws Exception {
        ((BaseApplication) RuntimeEnvironment.getApplication()).putString("userInfo", "{\"parentId\":\"P001\"}");
        PhoneValidateCodeActivity validate = changePhoneTo("13700137000");
        waitFor(validate::isFinishing);
        assertTrue(next(validate) instanceof LoginActivity);
        assertNull(((BaseApplication) RuntimeEnvironment.getApplication()).getString("userInfo"));

        // After the change the old number is no longer registered, while the new one accepts the
        // unchanged password.
        assertEquals("该手机号尚未注册", signIn(PHONE, "abc123"));
        assertNull(signIn("13700137000", "abc123"));
    }

    @Test
    public void numberOfAnotherAccountIsRefused() throws Exception {
        // Asks to move to the number that the seeded parent P002 already holds.
        PhoneValidateCodeActivity validate = changePhoneTo("13900139000");
        waitFor(() -> ShadowToast.showedToast("该手机号已注册"));
        assertFalse(validate.isFinishing());
        // Both numbers must still belong to their first parents after the refusal.
        assertEquals("P002", backend.store().parentByPhone("13900139000").getString("parentId"));
        assertEquals("P001", backend.store().parentByPhone(PHONE).getString("parentId"));
    }
}
