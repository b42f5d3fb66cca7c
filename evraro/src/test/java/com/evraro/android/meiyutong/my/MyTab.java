package com.evraro.android.meiyutong.my;

import static com.evraro.android.meiyutong.Harness.next;
import static com.evraro.android.meiyutong.Harness.waitFor;

import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.evraro.android.meiyutong.MainActivity;
import com.evraro.android.meiyutong.R;
import com.evraro.android.meiyutong.SettingActivity;
import com.evraro.android.meiyutong.base.BaseApplication;
import com.evraro.android.meiyutong.fragment.MyFragment;
import com.evraro.android.meiyutong.model.LoginResponse;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;

/** The seeded parent (13800138000) signed in, on the My tab, and the screens it opens. */
public final class MyTab {
    static final String USER = "{\"parentId\":\"P001\",\"studentId\":\"ST01\",\"schoolId\":\"SC01\",\"hasStudent\":\"1\"}";

    /** The seeded parent as the signed-in user (what sign-in or the start leaves behind). */
    public static void signIn() {
        BaseApplication.loginResponse = JSON.parseObject(USER, LoginResponse.class);
    }

    /** MainActivity showing the My tab with the parent's profile loaded. */
    public static MainActivity open() throws Exception {
        signIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.activity_main_bottom_my).performClick();
        waitFor(() -> texts(main.getWindow().getDecorView()).contains("王妈妈"));
        return main;
    }

    static MyFragment fragment(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MyFragment) return (MyFragment) f;
        }
        throw new AssertionError("no My tab");
    }

    /** SettingActivity, opened by the My tab's title button. */
    public static SettingActivity settings(MainActivity main) throws Exception {
        ((View) fragment(main).getRightButton().getParent()).performClick();
        SettingActivity setting = next(main);
        waitFor(() -> ((TextView) setting.findViewById(R.id.phone)).length() > 0);
        return setting;
    }

    /** Goes to the home tab and back, which reloads the My tab; waits until it shows text. */
    static void reshow(MainActivity main, String text) throws Exception {
        main.findViewById(R.id.activity_main_bottom_home).performClick();
        main.findViewById(R.id.activity_main_bottom_my).performClick();
        waitFor(() -> texts(fragment(main).getView()).contains(text));
    }

    /** The texts of the shown views under root. */
    static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        if (root == null || !root.isShown()) return out;
        if (root instanceof TextView) out.add(((TextView) root).getText().toString());
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) out.addAll(texts(((ViewGroup) root).getChildAt(i)));
        }
        return out;
    }
}
