package com.evraro.android.meiyutong;

import android.app.Activity;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evraro.android.meiyutong.base.BaseApplication;
import com.evraro.android.meiyutong.model.LoginResponse;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import evraro.backend.EvraroBackend;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** What a user does on the screens (taps, pulls, reads texts) and the device's sound in and out. */
public final class Screens {
    private static final List<DataSource> played = new CopyOnWriteArrayList<>();

    /** The seeded parent (P001) as the signed-in user, with this child chosen (what sign-in or the start leaves behind). */
    public static void signIn(String studentId) {
        BaseApplication.loginResponse = JSON.parseObject("{\"parentId\":\"P001\",\"studentId\":\"" + studentId
                + "\",\"schoolId\":\"SC01\",\"hasStudent\":\"1\"}", LoginResponse.class);
    }

    /** The main screen of the seeded parent with the first child chosen. */
    public static MainActivity signedInMain() {
        signIn("ST01");
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    public static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    /** The texts of the shown views under root. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        if (root == null || !root.isShown()) return out;
        if (root instanceof TextView) out.add(((TextView) root).getText().toString());
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) out.addAll(texts(((ViewGroup) root).getChildAt(i)));
        }
        return out;
    }

    public static void waitForText(Activity activity, String text) throws Exception {
        Harness.waitFor(() -> texts(activity).contains(text));
    }

    /** A finger down and up on the middle of the view. */
    public static void tap(View view) {
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Scrolls the list to its end and drags it up a long way, as to load more. */
    public static void pullUp(PullToRefreshBase<?> view) {
        view.getRefreshableView().scrollTo(0, 100000);
        float x = view.getWidth() / 2f, y = view.getHeight() - 10;
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 30; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y - i * 20, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_UP, x, y - 600, 0));
    }

    /**
     * Every sound the app hands a player from now on plays for two seconds; a call that a player's
     * state does not allow puts it in its error state, as on a device.
     */
    public static void playAnySound() {
        played.clear();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE));
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            played.add(source);
            return new ShadowMediaPlayer.MediaInfo(2000, 0);
        });
    }

    /** Whether a player was given this address. */
    public static boolean played(String url) {
        return played.contains(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.parse(url)));
    }

    /**
     * A microphone that hears a steady tone and, like a real one, delivers its samples (44.1 kHz,
     * 16 bit) no faster than they are spoken.
     */
    public static void microphone() {
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                for (int i = offset; i < offset + size; i++) data[i] = (byte) (i % 64 < 32 ? 40 : -40);
                try {
                    Thread.sleep(size * 1000L / 88200);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                return size;
            }
        });
    }

    /** The requests with this action code that the app sent to the stand-in. */
    public static List<JSONObject> sent(EvraroBackend backend, String actionCode) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject r : backend.store().requests()) if (actionCode.equals(r.getString("actionCode"))) list.add(r);
        return list;
    }

    private Screens() {
    }
}
