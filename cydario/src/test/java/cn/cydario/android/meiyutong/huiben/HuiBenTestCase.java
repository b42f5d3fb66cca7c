package cn.cydario.android.meiyutong.huiben;

import android.app.Activity;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;

import cn.cydario.android.meiyutong.AppTestCase;
import cn.cydario.android.meiyutong.R;
import cn.cydario.android.meiyutong.assistant.entity.HuiBenNeiRongInInfo;
import cn.cydario.android.meiyutong.assistant.storage.file.FileUrl;
import cn.cydario.android.meiyutong.assistant.util.FileUtils;

import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Picture-book tests: storage mounted (the screens read unpacked files only then) and emptied, every
 * sound playable, and the sources of the players the screens create kept in {@link #played}.
 */
public abstract class HuiBenTestCase extends AppTestCase {

    protected final List<ShadowMediaPlayer> players = new ArrayList<>();

    @Before
    public void mediaAndStorage() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        // the storage folder outlives a test: no book downloaded or recorded before
        FileUtils.deleteDirectory(FileUrl.HUIBEN);
        FileUtils.deleteDirectory(FileUrl.ZUOPIN);
    }

    /** The picture book's pages and its package unpacked where the reader leaves it (FileUrl.HUIBEN/fileName/huiben.zip). */
    protected ArrayList<HuiBenNeiRongInInfo.ResultBean.ListBean> downloadBook(String pid, String fileName) throws IOException {
        String detail = new String(get(new URL("http://203.0.113.10:8089/api/huiben/detail?id=" + pid)), StandardCharsets.UTF_8);
        File zip = new File(FileUrl.HUIBEN + fileName + "/" + FileUrl.HUIBEN_ZIP);
        zip.getParentFile().mkdirs();
        Files.write(zip.toPath(), get(new URL("http://203.0.113.10:8089/zip/picbook/" + pid + ".zip")));
        return new ArrayList<>(new Gson().fromJson(detail, HuiBenNeiRongInInfo.class).getResult().getList());
    }

    /** A GET through the JVM proxy, as the app's requests go. */
    protected static byte[] get(URL url) throws IOException {
        try (InputStream in = url.openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        }
    }

    /** The data sources of the players created so far, as text. */
    protected List<String> played() {
        List<String> out = new ArrayList<>();
        for (ShadowMediaPlayer p : players) {
            if (p.getSourceUri() != null) {
                out.add(Uri.decode(p.getSourceUri().toString()));
            }
        }
        return out;
    }

    /** A quick horizontal swipe across the screen, from x1 to x2, as the window hands it to the activity. */
    protected static void swipe(Activity activity, float x1, float x2) {
        long t = SystemClock.uptimeMillis();
        float y = 200;
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x1, y, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, (x1 * 2 + x2) / 3, y, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_MOVE, (x1 + x2 * 2) / 3, y, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, x2, y, 0));
    }
}
