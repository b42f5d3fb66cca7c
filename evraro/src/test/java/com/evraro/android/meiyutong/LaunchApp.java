/*
 * Boots the app under Robolectric as a launcher would and reports what it reaches. launch() starts
 * the backend through Harness, resolves the launcher activity from the package manager, and builds
 * it. It answers the activity's permission request with every permission granted, waits for the
 * splash to finish, and builds the activity the splash started. show() prints each visible
 * TextView's text in reading order and renders the decor view into a PNG. The backend is stopped
 * in finally, so it is released even when a step fails.
 */
package com.evraro.android.meiyutong;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import evraro.backend.EvraroBackend;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app: the backend stand-in, then the manifest's launcher activity under the manifest's
 * Application; the splash asks for its permissions (granted) and counts down; prints the screen it
 * leads to and saves target/screenshots/<Activity>.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        EvraroBackend backend = Harness.start();
        try {
            Context ctx = RuntimeEnvironment.getApplication();
            // setPackage limits the query to this app's own activities.
            Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(ctx.getPackageName());
            List<ResolveInfo> found = ctx.getPackageManager().queryIntentActivities(main, 0);
            if (found.isEmpty()) throw new AssertionError("no LAUNCHER activity in the manifest");
            // When several activities match, the first one returned is used.
            String name = found.get(0).activityInfo.name;
            System.out.println("application: " + ctx.getClass().getName() + ", launcher activity: " + name);
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(name);
            Activity splash = Robolectric.buildActivity(cls, new Intent(main).setClassName(ctx, name)).setup().get();
            // The splash is expected to request permissions during setup; everything it asked for
            // is granted both on the shadow application and in the result callback.
            String[] asked = shadowOf(splash).getLastRequestedPermission().requestedPermissions;
            System.out.println("permissions asked: " + Arrays.toString(asked) + " (granted)");
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
            int[] granted = new int[asked.length];
            Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
            // The callback is invoked directly, with every result set to PERMISSION_GRANTED, since
            // no dialog answers the request in the test.
            splash.onRequestPermissionsResult(1, asked, granted);
            Harness.waitFor(splash::isFinishing);
            Activity reached = Harness.next(splash);
            // A condition that is already true idles the main looper once and returns, so the
            // reached screen's pending posts run before it is printed.
            Harness.waitFor(() -> true);
            show(reached);
        } finally {
            backend.stop();
        }
    }

    private static void show(Activity activity) throws Exception {
        View decor = activity.getWindow().getDecorView();
        System.out.println("=== activity reached: " + activity.getClass().getName() + " ===");
        List<String[]> rows = new ArrayList<>();
        dump(decor, rows);
        // Each row holds left, top and the printed line, and rows sort by top then left: a view at
        // (200,40) prints before one at (10,90), which prints before one at (200,90).
        rows.sort(Comparator.comparingInt((String[] x) -> Integer.parseInt(x[1])).thenComparingInt(x -> Integer.parseInt(x[0])));
        for (String[] x : rows) System.out.println("  " + x[2]);
        System.out.println("=== end ===");
        // The bitmap has the decor view's laid-out size; native graphics mode, set on the class,
        // is what makes draw produce real pixels.
        Bitmap bmp = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bmp));
        File png = new File("target/screenshots/" + activity.getClass().getSimpleName() + ".png");
        png.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(png)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + png.getAbsolutePath());
    }

    private static void dump(View v, List<String[]> rows) {
        // isShown is false when this view or any of its ancestors is not visible, so a hidden
        // subtree is skipped as a whole.
        if (!v.isShown()) return;
        if (v instanceof TextView) {
            Rect r = new Rect();
            CharSequence t = ((TextView) v).getText();
            // Empty texts are left out, as are views that getGlobalVisibleRect reports as entirely
            // clipped.
            if (t != null && t.length() > 0 && v.getGlobalVisibleRect(r)) {
                rows.add(new String[] {"" + r.left, "" + r.top, t + "    (" + v.getClass().getSimpleName() + " @" + r.left + "," + r.top + ")"});
            }
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), rows);
        }
    }
}
