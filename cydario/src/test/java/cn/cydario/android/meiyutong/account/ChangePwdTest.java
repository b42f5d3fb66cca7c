/*
 * Signs in u1001, opens settings and follows its change-password row to ChangePwdActivity, then
 * fills both password inputs and submits. One test checks that the backend accepts the new
 * password at the next password sign-in and refuses the old one; the other checks that mismatched
 * or short input is refused before any request is sent.
 */
package cn.cydario.android.meiyutong.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cn.cydario.android.meiyutong.R;
import cn.cydario.android.meiyutong.assistant.storage.db.UserDo;
import cn.cydario.android.meiyutong.operation.activity.ChangePwdActivity;
import cn.cydario.android.meiyutong.operation.activity.LoginByPsdActivity;
import cn.cydario.android.meiyutong.operation.activity.SettingActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Change password, opened from the settings of the signed-in u1001. */
public class ChangePwdTest extends AccountTestCase {

    private ChangePwdActivity openChangePwd() {
        // signIn must come before settings is built: signed-out settings hide linear_set_pwd, so
        // the click would not open this screen.
        signIn();
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        click(setting, R.id.linear_set_pwd);
        return opened(setting, ChangePwdActivity.class);
    }

    private void change(ChangePwdActivity screen, String pwd, String again) {
        type(screen, R.id.myput_1, pwd);
        type(screen, R.id.myput_2, again);
        click(screen, R.id.tv_commit);
    }

    @Test
    public void newPasswordWorksAtTheNextSignInAndTheOldOneNoLonger() {
        ChangePwdActivity screen = openChangePwd();
        change(screen, "newpass88", "newpass88");
        waitFor("the change", screen::isFinishing);
        assertEquals("修改密码成功", toast());
        // Clearing the stored user makes the sign-in screen start signed out, so the isLogin check
        // below reflects only the refused attempt.
        UserDo.delectAllUser();

        LoginByPsdActivity psd = Robolectric.buildActivity(LoginByPsdActivity.class).setup().get();
        type(psd, R.id.textInput_phone, "13800000001");
        // abc12345 is u1001's password as seeded in the backend (the other test reads it from the
        // store).
        type(psd, R.id.textInput_psd, "abc12345");
        click(psd, R.id.tv_login_do);
        waitFor("the refusal of the old password", () -> toast().equals("登录失败"));
        assertFalse(UserDo.isLogin());
        type(psd, R.id.textInput_psd, "newpass88");
        click(psd, R.id.tv_login_do);
        waitFor("sign-in with the new password", psd::isFinishing);
        assertEquals("u1001", UserDo.getLoginUser().getUserId());
    }

    @Test
    public void mismatchedOrShortPasswordsAreNotSent() {
        ChangePwdActivity screen = openChangePwd();
        // Both values have 7 characters, so only the match check can refuse them; "abc12" then
        // matches but has 5, one under the minimum of 6.
        change(screen, "abcdef1", "abcdef2");
        assertEquals("两次输入的密码不一致", toast());
        change(screen, "abc12", "abc12");
        assertEquals("密码不能少于6位", toast());
        // No resetPassword request plus the unchanged stored password show that neither refused
        // attempt reached the backend.
        assertTrue(backend.store().received("/api/user/resetPassword").isEmpty());
        assertFalse(screen.isFinishing());
        assertEquals("abc12345", backend.store().user("u1001").getString("password"));
    }
}
