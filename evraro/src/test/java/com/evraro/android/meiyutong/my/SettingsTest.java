/*
 * Covers the rest of the My tab: sending feedback, the version check with its offer, forced mode
 * and download, signing out, and the About screen, each against its own backend. checkVersion
 * writes the offered version and its forced flag into the backend's store before signing in and
 * opening settings. This fixes the server's reply before the row is tapped. Results are read from
 * toasts, dialogs, files on disk and the store's log of received requests, which tests filter by
 * action code.
 */
package com.evraro.android.meiyutong.my;

import static com.evraro.android.meiyutong.Harness.next;
import static com.evraro.android.meiyutong.Harness.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.evraro.android.meiyutong.AboutUsActivity;
import com.evraro.android.meiyutong.Harness;
import com.evraro.android.meiyutong.LoginActivity;
import com.evraro.android.meiyutong.MainActivity;
import com.evraro.android.meiyutong.R;
import com.evraro.android.meiyutong.Screens;
import com.evraro.android.meiyutong.SettingActivity;
import com.evraro.android.meiyutong.base.BaseApplication;
import com.evraro.android.meiyutong.view.VersionCheckDialog;

import evraro.backend.EvraroBackend;

import java.io.File;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Feedback, the version check and its download, signing out and About, from the My tab. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * Each test gets its own backend, stopped in tearDown.
     */
    private final EvraroBackend backend = Harness.start();

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * Opens the feedback dialog from the My tab, types the text and submits it. The dialog is
     * returned so tests can check whether it closed.
     */
    private Dialog feedback(String text) throws Exception {
        MainActivity main = MyTab.open();
        main.findViewById(R.id.fragment_my_advice).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.advice)).setText(text);
        dialog.findViewById(R.id.submit).performClick();
        return dialog;
    }

    @Test
    public void feedbackIsSentAndKept() throws Exception {
        Dialog dialog = feedback("希望多一些绘本");
        waitFor(() -> !dialog.isShowing());
        // After a successful send the dialog closes and a thank-you toast shows. The text is
        // stored as the first entry of the parent's advices.
        assertEquals("感谢您的反馈", ShadowToast.getTextOfLatestToast());
        assertEquals("希望多一些绘本",
                backend.store().parentByPhone("13800138000").getJSONArray("advices").getJSONObject(0).getString("content"));
    }

    @Test
    public void emptyFeedbackIsNotSent() throws Exception {
        Dialog dialog = feedback("");
        // Empty text is refused before sending: a "请填写意见" toast shows, the dialog stays open, and
        // no request with action code "1009" reaches the store.
        assertEquals("请填写意见", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        assertTrue(backend.store().requests().stream().noneMatch(r -> "1009".equals(r.getString("actionCode"))));
    }

    /** Settings with the server offering versionCode; the version row tapped. */
    private SettingActivity checkVersion(String versionCode, String forced) {
        // fluentPut returns the version record itself, so versionCode and isForced are set in one
        // chain before signing in as ST01 and tapping the version row.
        backend.store().version().fluentPut("versionCode", versionCode).put("isForced", forced);
        Screens.signIn("ST01");
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        setting.findViewById(R.id.versionView).performClick();
        return setting;
    }

    private static VersionCheckDialog shownVersionDialog() throws Exception {
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof VersionCheckDialog);
        return (VersionCheckDialog) ShadowDialog.getLatestDialog();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void newerVersionIsOfferedAndDownloaded() throws Exception {
        checkVersion("1.1.0", "0");
        VersionCheckDialog dialog = shownVersionDialog();
        // The dialog shows the installed 1.0.0, the offered 1.1.0 and the release note, joined
        // with spaces so one comparison covers all three.
        assertEquals("1.0.0 1.1.0 首个版本", text(dialog, R.id.currentVersion) + " " + text(dialog, R.id.version) + " "
                + text(dialog, R.id.versionContent));
        dialog.findViewById(R.id.confirm).performClick();
        waitFor(() -> ShadowToast.showedToast("安装包下载已完成"));
        // Confirming downloads the package into the application's external files directory as
        // update-1.1.0.apk.
        assertTrue(new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "update-1.1.0.apk").exists());
    }

    @Test
    public void sameVersionWithFewerPartsIsNotOffered() throws Exception {
        // 1.0 against the installed 1.0.0 has fewer parts but the same value, so no dialog may
        // appear.
        checkVersion("1.0", "0");
        // A missing dialog means something only after the check has run. The test waits for the
        // "1011" request, then a further second for the reply to be handled, before asserting that
        // no dialog exists.
        waitFor(() -> backend.store().requests().stream().anyMatch(r -> "1011".equals(r.getString("actionCode"))));
        long until = System.currentTimeMillis() + 1000;
        waitFor(() -> System.currentTimeMillis() > until);
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void forcedVersionCanOnlyBeUpdated() throws Exception {
        // With isForced "1", the dialog shows the forced confirm, hides the navigate view, and
        // stays open when back is pressed.
        checkVersion("2.0", "1");
        VersionCheckDialog dialog = shownVersionDialog();
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.forceConfirm).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.navigate_view).getVisibility());
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
    }

    @Test
    public void failedDownloadIsReported() throws Exception {
        // Pointing apkUrl at an object the store does not hold makes the download fail, which
        // shows "下载更新安装包失败".
        backend.store().version().put("apkUrl", "https://oss.service.example/apk/missing.bin");
        checkVersion("1.1.0", "0");
        shownVersionDialog().findViewById(R.id.confirm).performClick();
        waitFor(() -> ShadowToast.showedToast("下载更新安装包失败"));
    }

    @Test
    public void signingOutReturnsToSignInAndForgetsTheUser() throws Exception {
        BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
        // A saved "userInfo" is put in place first, so the test can show that signing out removes
        // it.
        app.putString("userInfo", MyTab.USER);
        SettingActivity setting = MyTab.settings(MyTab.open());
        setting.findViewById(R.id.logout).performClick();
        waitFor(setting::isFinishing);
        // Signing out finishes settings, starts the login screen, clears "userInfo" and sends a
        // request with action code "1002".
        assertTrue(next(setting) instanceof LoginActivity);
        assertNull(app.getString("userInfo"));
        assertTrue(backend.store().requests().stream().anyMatch(r -> "1002".equals(r.getString("actionCode"))));
    }

    @Test
    public void aboutShowsTheInstalledVersion() throws Exception {
        MainActivity main = MyTab.open();
        main.findViewById(R.id.fragment_my_about).performClick();
        AboutUsActivity about = next(main);
        // About shows the installed version as "版本 V1.0.0" and stays open.
        assertEquals("版本 V1.0.0", ((TextView) about.findViewById(R.id.version)).getText().toString());
        assertFalse(about.isFinishing());
    }
}
