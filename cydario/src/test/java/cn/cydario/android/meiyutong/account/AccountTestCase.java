package cn.cydario.android.meiyutong.account;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.cydario.android.meiyutong.AppTestCase;
import cn.cydario.android.meiyutong.assistant.custom.input.TextInput;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/**
 * Sign-in, profile and settings tests: opens screens as the app does, reads toasts (ShowToast's own
 * views) and the String events the screens post to the tabs.
 */
public abstract class AccountTestCase extends AppTestCase {

    /** Starts the screen that the given one has just asked for, with the intent it sent. */
    protected static <T extends Activity> T opened(Activity from, Class<T> screen) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    protected static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
        runFor(10);
    }

    protected static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Types into a TextInput of the screen. */
    protected static void type(Activity screen, int id, String text) {
        View v = screen.findViewById(id);
        if (v instanceof TextInput) {
            ((TextInput) v).setTextContext(text);
        } else {
            ((EditText) v).setText(text);
        }
    }

    /** Clicks the first view under root that shows this text. */
    protected static void clickText(View root, String text) {
        View v = find(root, text);
        if (v == null) {
            throw new AssertionError("no view shows " + text);
        }
        v.performClick();
        runFor(10);
    }

    /** The first view under root showing this text, or null. */
    protected static View find(View root, String text) {
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View v = find(((ViewGroup) root).getChildAt(i), text);
            if (v != null) {
                return v;
            }
        }
        return null;
    }

    /** The texts of the latest toast, or "" if none was shown. */
    protected static String toast() {
        Toast t = ShadowToast.getLatestToast();
        return t == null ? "" : texts(t.getView());
    }

    private static String texts(View v) {
        if (v instanceof TextView) {
            return ((TextView) v).getText().toString();
        }
        StringBuilder b = new StringBuilder();
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            b.append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return b.toString();
    }
}
