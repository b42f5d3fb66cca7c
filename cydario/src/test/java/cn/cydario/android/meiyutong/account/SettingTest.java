/*
 * Opens SettingActivity and AboutActivity without extras and drives their rows: clearing the
 * cache, checking the version, signing out, and the rows shown when signed out. confirm clicks the
 * positive button of the latest MaterialDialog and runs the looper briefly. The update tests
 * change the backend's "version" entry under its lock before clicking, so its answer decides
 * whether an update is offered and whether it can be put off.
 */
package cn.cydario.android.meiyutong.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import cn.cydario.android.meiyutong.R;
import cn.cydario.android.meiyutong.assistant.storage.db.UserDo;
import cn.cydario.android.meiyutong.assistant.storage.sp.MySharedPreferences;
import cn.cydario.android.meiyutong.operation.activity.AboutActivity;
import cn.cydario.android.meiyutong.operation.activity.GreementActivity;
import cn.cydario.android.meiyutong.operation.activity.LoginActivity;
import cn.cydario.android.meiyutong.operation.activity.SettingActivity;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Settings and about, opened as the me tab opens them (no extras). */
public class SettingTest extends AccountTestCase {

    private SettingActivity openSetting() {
        return Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    private static void confirm() {
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        // 10 ms of looper time lets posts from the click run before the assertions.
        runFor(10);
    }

    @Test
    public void clearsTheCache() throws IOException {
        // 4096 bytes in the cache directory make the shown size differ from "0.0K" before
        // clearing.
        File cached = new File(org.robolectric.RuntimeEnvironment.getApplication().getCacheDir(), "page.bin");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[4096]);
        }
        SettingActivity setting = openSetting();
        assertNotEquals("0.0K", text(setting, R.id.tv_cacher));
        click(setting, R.id.linear_clear_cacher);
        confirm();
        assertEquals("0.0K", text(setting, R.id.tv_cacher));
        // The file itself is deleted, not just the shown size reset.
        assertFalse(cached.exists());
        assertEquals("清除成功", toast());
    }

    @Test
    public void checksForANewVersion() {
        SettingActivity setting = openSetting();
        assertEquals("1.0", text(setting, R.id.tv_version));
        click(setting, R.id.linear_update);
        waitFor("the answer", () -> toast().equals("已是最新版本"));
        // The version shown on screen is the one sent in the request's params.
        assertEquals("1.0", backend.store().received("/api/user/versionUpdate").get(0).getJSONObject("params").getString("version"));
    }

    @Test
    public void signsOut() {
        signIn();
        SettingActivity setting = openSetting();
        click(setting, R.id.linear_login_out);
        confirm();
        assertFalse(UserDo.isLogin());
        // exitLogin is the String event posted to the tabs on sign-out.
        assertTrue("the tabs are told", events.contains("exitLogin"));
        assertEquals("已退出登录", toast());
        // After confirming, the screen finishes itself.
        assertTrue(setting.isFinishing());
    }

    @Test
    public void aboutShowsTheVersionAndOpensTheAgreement() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals("V 1.0", text(about, R.id.tv_viserion));
        click(about, R.id.tv_greement);
        opened(about, GreementActivity.class);
    }

    @Test
    public void signedOutSettingsHideTheAccountRowsAndSendFeedbackToSignIn() {
        SettingActivity setting = openSetting();
        // Without signIn both account rows are hidden.
        assertEquals(View.GONE, setting.findViewById(R.id.linear_login_out).getVisibility());
        assertEquals(View.GONE, setting.findViewById(R.id.linear_set_pwd).getVisibility());
        click(setting, R.id.linear_give_idea);
        // Feedback while signed out starts the sign-in screen instead of IdeaActivity.
        opened(setting, LoginActivity.class);
    }

    @Test
    public void newerVersionOffersAnUpdateThatCanBePutOffUnlessForced() {
        synchronized (backend.store()) {
            // A latest version above the app's 1.0 makes the backend offer an update; the minimum
            // is still not above 1.0, so the offer can be put off.
            backend.store().data().getJSONObject("version").put("latest", "1.2.0");
        }
        SettingActivity setting = openSetting();
        click(setting, R.id.linear_update);
        waitFor("the offer", () -> ShadowDialog.getLatestDialog() != null);
        View later = ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancle);
        assertEquals(View.VISIBLE, later.getVisibility());
        later.performClick();
        // Putting the update off is recorded in shared preferences.
        assertTrue(MySharedPreferences.getUpdateState());

        synchronized (backend.store()) {
            // Raising the minimum above 1.0 makes the offer forced, so the dialog hides its cancel
            // view.
            backend.store().data().getJSONObject("version").put("minimum", "1.1.0");
        }
        // reset clears the first dialog, so the wait below only ends when the second offer shows.
        ShadowDialog.reset();
        click(setting, R.id.linear_update);
        waitFor("the forced update", () -> ShadowDialog.getLatestDialog() != null);
        assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancle).getVisibility());
    }
}
