/*
 * Drives LoginActivity (SMS code) and LoginByPsdActivity (password) against the backend's seeded
 * user u1001. sendCode types a phone, taps send and waits until the backend has recorded one
 * sendCode request and a toast has shown, then returns the code the backend issued for that phone.
 * The tests then check the stored login user, the LoginSuccess event, which screens finish, and
 * that refused or malformed input leaves the user signed out or sends nothing.
 */
package cn.cydario.android.meiyutong.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import cn.cydario.android.meiyutong.R;
import cn.cydario.android.meiyutong.assistant.storage.db.UserDo;
import cn.cydario.android.meiyutong.operation.activity.GreementActivity;
import cn.cydario.android.meiyutong.operation.activity.LoginActivity;
import cn.cydario.android.meiyutong.operation.activity.LoginByPsdActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Sign-in by SMS code and by password, as the tabs open LoginActivity (no extras). */
public class LoginTest extends AccountTestCase {

    /**
     * Phone of the seeded user u1001, whose password is abc12345 and nickname Tommy.
     */
    private static final String PHONE = "13800000001";

    private LoginActivity openLogin() {
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    private String sendCode(LoginActivity login, String phone) {
        type(login, R.id.edit_phone, phone);
        click(login, R.id.tv_send_code);
        // Both parts are needed: the request is recorded before the answer reaches the main
        // thread, and toast() stays "" until a toast shows.
        waitFor("the code's answer", () -> backend.store().received("/api/main/sendCode").size() == 1 && !toast().isEmpty());
        return backend.store().issuedCode(phone);
    }

    @Test
    public void signsInWithTheSmsCode() {
        LoginActivity login = openLogin();
        String code = sendCode(login, PHONE);
        assertNotNull(code);
        // The send button turns into a countdown ending in 秒 after a successful send; waiting for
        // it lets that answer finish before the code is typed.
        waitFor("the countdown", () -> text(login, R.id.tv_send_code).endsWith("秒"));
        type(login, R.id.edit_code, code);
        click(login, R.id.tv_login);
        waitFor("sign-in", login::isFinishing);
        assertEquals("u1001", UserDo.getLoginUser().getUserId());
        assertEquals("Tommy", UserDo.getLoginUser().getNickName());
        // events gathers the String posts on EventBus, so LoginSuccess shows that the tabs were
        // told of the sign-in.
        assertTrue(events.contains("LoginSuccess"));
    }

    @Test
    public void signsInWithThePasswordFromTheCodeScreen() {
        LoginActivity login = openLogin();
        click(login, R.id.tv_login_psd);
        LoginByPsdActivity psd = opened(login, LoginByPsdActivity.class);
        type(psd, R.id.textInput_phone, PHONE);
        type(psd, R.id.textInput_psd, "abc12345");
        click(psd, R.id.tv_login_do);
        waitFor("sign-in", psd::isFinishing);
        assertEquals("u1001", UserDo.getLoginUser().getUserId());
        assertTrue(events.contains("LoginSuccess"));
        // A password sign-in opened from the code screen finishes that screen as well as its own.
        assertTrue("the code screen closes too", login.isFinishing());
    }

    @Test
    public void agreementOpensFromBothSignInScreens() {
        LoginActivity login = openLogin();
        click(login, R.id.tv_greement);
        GreementActivity greement = opened(login, GreementActivity.class);
        assertTrue(text(greement, R.id.tv_greement_text).startsWith("用户协议"));
        // opened() has already taken the agreement intent off the queue, so the next started
        // intent is the password screen's.
        click(login, R.id.tv_login_psd);
        LoginByPsdActivity psd = opened(login, LoginByPsdActivity.class);
        click(psd, R.id.tv_greement_user);
        opened(psd, GreementActivity.class);
    }

    @Test
    public void wrongCodeShowsTheFailureAndKeepsTheScreen() {
        LoginActivity login = openLogin();
        String code = sendCode(login, PHONE);
        // Builds a code that is sure to differ and keeps six digits: "004821" becomes "004822",
        // and "999999" wraps to 0, giving "000000".
        type(login, R.id.edit_code, String.format("%06d", (Integer.parseInt(code) + 1) % 1000000));
        click(login, R.id.tv_login);
        waitFor("the refusal", () -> toast().equals("登录失败"));
        assertFalse(login.isFinishing());
        assertFalse(UserDo.isLogin());
        // The backend still holds the same code for this phone after the refusal.
        assertEquals("a refused code stays valid", code, backend.store().issuedCode(PHONE));
    }

    @Test
    public void wrongPasswordShowsTheFailureAndKeepsTheScreen() {
        LoginByPsdActivity psd = Robolectric.buildActivity(LoginByPsdActivity.class).setup().get();
        type(psd, R.id.textInput_phone, PHONE);
        type(psd, R.id.textInput_psd, "lily2020");
        click(psd, R.id.tv_login_do);
        waitFor("the refusal", () -> toast().equals("登录失败"));
        assertFalse(psd.isFinishing());
        assertFalse(UserDo.isLogin());
    }

    @Test
    public void unregisteredPhoneGetsNoCode() {
        LoginActivity login = openLogin();
        // A phone with no account gets no code, so issuedCode returns null; the wait still ends
        // because the failure toast counts as a toast.
        assertNull(sendCode(login, "13900000009"));
        assertEquals("验证码发送失败", toast());
        // The button keeps its first label: no countdown starts after a failed send.
        assertEquals("获取验证码", text(login, R.id.tv_send_code));
    }

    @Test
    public void malformedPhoneIsMarkedAndNothingIsSent() {
        LoginByPsdActivity psd = Robolectric.buildActivity(LoginByPsdActivity.class).setup().get();
        // Eleven digits, but beginning with 12, which the screen's phone check marks as malformed
        // while typing.
        type(psd, R.id.textInput_phone, "12345678901");
        type(psd, R.id.textInput_psd, "abc12345");
        // find returns the first view showing exactly this text; if the error were never inflated,
        // the next line would throw NullPointerException.
        View error = find(psd.getWindow().getDecorView(), "手机号格式不正确");
        assertEquals(View.VISIBLE, error.getVisibility());
        click(psd, R.id.tv_login_do);
        type(psd, R.id.textInput_phone, PHONE);
        assertEquals(View.GONE, error.getVisibility());
        LoginActivity login = openLogin();
        // Ten digits, one short, so the code screen must not send either.
        type(login, R.id.edit_phone, "1380000000");
        click(login, R.id.tv_send_code);
        // 500 ms of looper time lets any request start before checking that the backend recorded
        // none from either screen.
        runFor(500);
        assertTrue(backend.store().received().isEmpty());
    }
}
