/*
 * Resolves the launcher activity through the package manager, builds it, then takes started
 * intents off the application's queue to follow the splash to its next screen. It then waits until
 * the backend has recorded at least four requests and lets real time pass in small looper slices
 * so images loaded on other threads can land. Finally it walks the decor view for shown texts,
 * prints them in screen order, and draws the decor into a PNG. start and dump are called only from
 * launch.
 */
package cn.cydario.android.meiyutong;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start of the app (not a test: surefire's default includes skip it). Starts the backend
 * stand-in, starts the manifest's launcher activity through the manifest's Application, lets the
 * splash run its course, then prints the activity reached with its visible texts and saves
 * target/screenshots/&lt;Activity&gt;.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp extends AppTestCase {

    @Test
    public void launch() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        // setPackage limits the query to this app's activities; found.get(0) throws
        // IndexOutOfBoundsException if the manifest declares no launcher activity.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(ctx.getPackageName());
        List<ResolveInfo> found = ctx.getPackageManager().queryIntentActivities(main, 0);
        String name = found.get(0).activityInfo.name;
        System.out.println("launcher activity: " + name);
        // A copy of the MAIN/LAUNCHER intent with its class set explicitly is passed, so the
        // activity's getIntent() carries the same action and category a launcher sends.
        Activity activity = start(Class.forName(name), new Intent(main).setClassName(ctx, name));
        // the splash hands on to the next screen when its timer ends
        for (int i = 0; i < 100; i++) {
            // 100 rounds of 100 ms give the splash up to 10 s of looper time; if nothing is
            // started by then, the splash stays the activity that is reported.
            runFor(100);
            // getNextStartedActivity removes the intent from the queue, so each start is seen
            // once, and only the first one is followed.
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null) {
                activity = start(Class.forName(next.getComponent().getClassName()), next);
                break;
            }
        }
        // received() counts every request the backend recorded since this test's backend was
        // started, whichever screen sent it.
        waitFor("the screen's data", () -> backend.store().received().size() >= 4);
        // images arrive from other threads: let real time pass with the looper
        for (int i = 0; i < 100; i++) {
            // 100 rounds of 50 ms of looper clock and 20 ms of sleep add up to 5 s of looper time
            // and at least 2 s of wall time.
            runFor(50);
            Thread.sleep(20);
        }
        View decor = activity.getWindow().getDecorView();
        System.out.println("=== activity reached: " + activity.getClass().getName() + " ===");
        List<String[]> rows = new ArrayList<>();
        dump(decor, rows);
        // Rows sort by top, then by left, so they read in screen order: (10,200) comes before
        // (0,300), and at equal top, left 0 comes before left 10.
        rows.sort(Comparator.comparingInt((String[] x) -> Integer.parseInt(x[1])).thenComparingInt(x -> Integer.parseInt(x[0])));
        for (String[] x : rows) {
            System.out.println("  " + x[2]);
        }
        System.out.println("=== end ===");
        // The decor must already be laid out: Bitmap.createBitmap throws IllegalArgumentException
        // for a width or height of 0.
        Bitmap bmp = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bmp));
        File png = new File("target/screenshots/" + activity.getClass().getSimpleName() + ".png");
        // The path is relative to the working directory; the result of mkdirs is ignored, so a
        // directory that already exists is fine.
        png.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(png)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + png.getAbsolutePath());
    }

    @SuppressWarnings("unchecked")
    private static Activity start(Class<?> cls, Intent intent) {
        // setup() runs create, start, postCreate, resume and visible, so the returned activity is
        // attached and laid out.
        return Robolectric.buildActivity((Class<? extends Activity>) cls, intent).setup().get();
    }

    private static void dump(View v, List<String[]> rows) {
        // isShown is false when this view or any ancestor is not visible, so a whole hidden
        // subtree is skipped.
        if (!v.isShown()) {
            return;
        }
        if (v instanceof TextView) {
            Rect r = new Rect();
            CharSequence t = ((TextView) v).getText();
            // getGlobalVisibleRect returns false for a view that is clipped out entirely, so
            // off-screen texts are dropped; r then holds window coordinates.
            if (t != null && t.length() > 0 && v.getGlobalVisibleRect(r)) {
                // Columns are left, top and the printed line; the first two are kept as strings
                // and parsed again for sorting.
                rows.add(new String[]{"" + r.left, "" + r.top, t + "    (" + v.getClass().getSimpleName() + " @" + r.left + "," + r.top + ")"});
            }
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                dump(((ViewGroup) v).getChildAt(i), rows);
            }
        }
    }
}
