/*
 * Signs in u1001 and opens MyDataActivity, waiting until the phone field shows the backend's
 * answer. One test reads the loaded fields, renames through a dialog, and uploads a head picture
 * through GetLocalResourceActivity and the library's picture selector, comparing the backend's
 * stored values with the local login user. The others check the address built from the region
 * picker and the prompts shown when address or birthday is missing.
 */
package cn.cydario.android.meiyutong.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.view.ViewGroup;
import android.widget.ListView;

import cn.cydario.android.meiyutong.R;
import cn.cydario.android.meiyutong.assistant.custom.input.TextInput;
import cn.cydario.android.meiyutong.assistant.custom.loaclres.GetLocalResourceActivity;
import cn.cydario.android.meiyutong.assistant.storage.db.UserDo;
import cn.cydario.android.meiyutong.operation.activity.MyDataActivity;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.luck.picture.lib.PictureSelectorActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** My data, opened as the me tab opens it (no extras) for the signed-in u1001. */
public class MyDataTest extends AccountTestCase {

    private MyDataActivity openMyData() {
        signIn();
        MyDataActivity my = Robolectric.buildActivity(MyDataActivity.class).setup().get();
        // The phone field only changes once the backend's user data has arrived, so the other
        // fields can be read right after this wait.
        waitFor("the user's data", () -> text(my, R.id.tv_phone).equals("13800000001"));
        return my;
    }

    @Test
    public void showsEditsAndUploadsTheUsersData() throws IOException {
        MyDataActivity my = openMyData();
        assertEquals("Tommy", text(my, R.id.tv_name));
        assertEquals("2015-06-01", text(my, R.id.tv_brith));
        assertEquals("上海市浦东新区", text(my, R.id.tv_local));

        click(my, R.id.rela_name);
        // The name row opens a MaterialDialog; its TextInput is filled and the positive button
        // clicked as a user would.
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        ((TextInput) dialog.findViewById(R.id.input_my_text)).setTextContext("Tom");
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        waitFor("the new name", () -> text(my, R.id.tv_name).equals("Tom"));
        assertEquals("Tom", backend.store().user("u1001").getString("nickName"));

        // Four bytes in the app's external pictures directory give the picker a file to choose;
        // the same length is checked again on the uploaded copy.
        File picture = new File(my.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "me.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        }
        click(my, R.id.img_card_hread);
        GetLocalResourceActivity get = opened(my, GetLocalResourceActivity.class);
        // GetLocalResourceActivity starts the picker for a result; that intent builds a real
        // PictureSelectorActivity so the choice runs through the library's own code.
        Intent pick = shadowOf(get).getNextStartedActivityForResult().intent;
        PictureSelectorActivity picker = Robolectric.buildActivity(PictureSelectorActivity.class, pick).setup().get();
        // The list is reached by position (content, its first child, that child's first child), so
        // a change in the picker's layout breaks this cast.
        ListView list = (ListView) ((ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        list.performItemClick(null, 0, 0);
        // receiveResult gives the waiting screen the picker's result code and intent, as the
        // system would when the picker finishes.
        shadowOf(get).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        waitFor("the uploaded head", () -> UserDo.getLoginUser().getImage().contains("/media/upload/"));
        String image = backend.store().user("u1001").getString("image");
        assertEquals(image, UserDo.getLoginUser().getImage());
        // The stored file's name is the last segment of the image URL; a length of 4 shows the
        // written bytes arrived whole.
        assertEquals(4, backend.store().file(image.substring(image.lastIndexOf('/') + 1)).length);

        click(my, R.id.img_back);
        // The event is posted on leaving the screen, after both changes were made.
        assertTrue("the me tab is told to show the change", events.contains("updataUserSuccess"));
        assertEquals("Tom", UserDo.getLoginUser().getNickName());
    }

    @Test
    public void addressJoinsProvinceCityAndDistrict() {
        MyDataActivity my = openMyData();
        click(my, R.id.rela_local);
        // Confirming without choosing keeps the picker's starting province, city and district,
        // which are joined with no separator.
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        waitFor("the new address", () -> text(my, R.id.tv_local).equals("北京市北京市东城区"));
        assertEquals("北京市北京市东城区", backend.store().received("/api/user/updateUser").get(0)
                .getJSONObject("params").getString("address"));
    }

    @Test
    public void missingAddressAndBirthdayShowTheChoosePrompts() {
        // The lock is taken on the store, matching the lock other calls on it take, while the
        // user's record is changed before the screen asks for it.
        synchronized (backend.store()) {
            backend.store().user("u1001").fluentPut("address", "").fluentRemove("birthday");
        }
        MyDataActivity my = openMyData();
        assertEquals("选择地区", text(my, R.id.tv_local));
        assertEquals("选择时间", text(my, R.id.tv_brith));
    }
}
