package com.evraro.android.meiyutong.my;

import static com.evraro.android.meiyutong.Harness.next;
import static com.evraro.android.meiyutong.Harness.waitFor;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.evraro.android.meiyutong.MainActivity;
import com.evraro.android.meiyutong.R;
import com.evraro.android.meiyutong.Screens;
import com.evraro.android.meiyutong.SettingActivity;
import com.evraro.android.meiyutong.fragment.MyFragment;

/** The seeded parent (13800138000) signed in, on the My tab, and the screens it opens. */
public final class MyTab {
    static final String USER = "{\"parentId\":\"P001\",\"studentId\":\"ST01\",\"schoolId\":\"SC01\",\"hasStudent\":\"1\"}";

    /** MainActivity showing the My tab with the parent's profile loaded. */
    public static MainActivity open() throws Exception {
        MainActivity main = Screens.signedInMain();
        main.findViewById(R.id.activity_main_bottom_my).performClick();
        Screens.waitForText(main, "王妈妈");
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
        waitFor(() -> Screens.texts(fragment(main).getView()).contains(text));
    }
}
