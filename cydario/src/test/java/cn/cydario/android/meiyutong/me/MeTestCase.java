package cn.cydario.android.meiyutong.me;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.cydario.android.meiyutong.AppTestCase;
import cn.cydario.android.meiyutong.R;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;

/** What the me tab's tests read: the texts shown, the last toast, what the stand-in received. */
abstract class MeTestCase extends AppTestCase {

    /** Runs what a click left posted, such as ButterKnife's re-enabling of clicks (a static flag). */
    @After
    public void runPosted() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The texts of the shown TextViews under root, in layout order. */
    static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        if (root.isShown() && root instanceof TextView) {
            out.add(((TextView) root).getText().toString());
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) root).getChildAt(i)));
            }
        }
        return out;
    }

    /** The params of the last request to path. */
    JSONObject lastSent(String path) {
        List<JSONObject> got = backend.store().received(path);
        return got.isEmpty() ? null : got.get(got.size() - 1).getJSONObject("params");
    }
}
