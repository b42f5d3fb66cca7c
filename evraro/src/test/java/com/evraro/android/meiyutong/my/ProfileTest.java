/*
 * Changes the signed-in parent's profile from the settings screen reached through the My tab: the
 * nickname, a head image taken with the camera, and the sex and birthday. Each test acts on the UI
 * and then reads the parent record from the backend's store, so a change counts only once it is
 * stored. The new nickname is also checked on the reloaded My tab. The datePicker helper finds the
 * birthday dialog's DatePicker by walking the dialog window's view tree rather than by id.
 */
package com.evraro.android.meiyutong.my;

import static com.evraro.android.meiyutong.Harness.next;
import static com.evraro.android.meiyutong.Harness.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.evraro.android.meiyutong.ChangeNicknameActivity;
import com.evraro.android.meiyutong.Harness;
import com.evraro.android.meiyutong.MainActivity;
import com.evraro.android.meiyutong.R;
import com.evraro.android.meiyutong.SettingActivity;

import evraro.backend.EvraroBackend;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** The parent's profile, changed from the My tab's settings. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    /**
     * Each test gets its own backend, stopped in tearDown.
     */
    private final EvraroBackend backend = Harness.start();

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * Looks the parent record up afresh on each call, so every assertion reads the latest stored
     * values.
     */
    private JSONObject parent() {
        return backend.store().parentByPhone("13800138000");
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void newNicknameShowsOnTheMyTab() throws Exception {
        MainActivity main = MyTab.open();
        SettingActivity setting = MyTab.settings(main);
        setting.findViewById(R.id.activity_setting_nickname).performClick();
        ChangeNicknameActivity nickname = next(setting);
        // The nickname screen opens holding the current name.
        assertEquals("王妈妈", text(nickname, R.id.nickName));
        ((TextView) nickname.findViewById(R.id.nickName)).setText("小明妈妈");
        nickname.findViewById(R.id.activity_phone_validate_code_next).performClick();
        waitFor(nickname::isFinishing);

        assertEquals("小明妈妈", parent().getString("parentName"));
        // The stored sex is still "0", so saving the nickname altered only the name.
        assertEquals("0", parent().getString("sex"));
        MyTab.reshow(main, "小明妈妈");
    }

    @Test
    public void photoFromTheCameraIsUploadedAndBecomesTheHeadImage() throws Exception {
        // The camera and storage permissions are granted to the application before the photo path
        // is tried.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        SettingActivity setting = MyTab.settings(MyTab.open());
        setting.findViewById(R.id.icon_view).performClick();
        // The photo entry of the chooser dialog starts the camera for a result.
        ShadowDialog.getLatestDialog().findViewById(R.id.photo).performClick();

        // The camera intent is taken from the shadow, and a 40 by 30 bitmap is fed back under
        // "data", the extra in which ACTION_IMAGE_CAPTURE returns its thumbnail.
        ShadowActivity.IntentForResult camera = shadowOf(setting).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        Bitmap photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        shadowOf(setting).receiveResult(camera.intent, Activity.RESULT_OK, new Intent().putExtra("data", photo));

        // The upload is done once the stored headIcon becomes an "upload/" key; that key ends in
        // ".jpg" and the store holds non-empty bytes under it.
        waitFor(() -> parent().getString("headIcon").startsWith("upload/"));
        String key = parent().getString("headIcon");
        assertTrue(key.endsWith(".jpg"));
        assertTrue(backend.store().object(key).length > 0);
    }

    @Test
    public void sexAndBirthdayAreSavedAndShown() throws Exception {
        SettingActivity setting = MyTab.settings(MyTab.open());
        // The seeded sex shows as "女".
        assertEquals("女", text(setting, R.id.sex));

        setting.findViewById(R.id.activity_setting_sex).performClick();
        // Item 0 of the sex dialog makes the field read "男" and stores sex "1".
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
        waitFor(() -> "男".equals(text(setting, R.id.sex)));
        assertEquals("1", parent().getString("sex"));

        setting.findViewById(R.id.activity_setting_birthday).performClick();
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, so month 6 is July and the field reads 1990-07-09.
        datePicker(picker.getWindow().getDecorView()).updateDate(1990, 6, 9);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> "1990-07-09".equals(text(setting, R.id.birthDay)));
        // The three fields are checked together to show that saving the birthday kept both the sex
        // just set and the existing name.
        assertArrayEquals(new String[] {"1990-07-09", "1", "王妈妈"},
                new String[] {parent().getString("birthDate"), parent().getString("sex"), parent().getString("parentName")});
    }

    /**
     * Depth-first search of the view tree that returns the first DatePicker found, or null if
     * there is none.
     */
    private static DatePicker datePicker(View view) {
        if (view instanceof DatePicker) return (DatePicker) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                DatePicker found = datePicker(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
