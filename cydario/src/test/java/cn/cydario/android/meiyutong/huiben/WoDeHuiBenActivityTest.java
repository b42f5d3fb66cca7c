package cn.cydario.android.meiyutong.huiben;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import cn.cydario.android.meiyutong.AppApplication;
import cn.cydario.android.meiyutong.R;
import cn.cydario.android.meiyutong.assistant.entity.HuiBenNeiRongInInfo;
import cn.cydario.android.meiyutong.assistant.storage.file.FileUrl;
import cn.cydario.android.meiyutong.assistant.util.OssService;
import cn.cydario.android.meiyutong.operation.activity.WoDeHuiBenActivity;
import cn.cydario.android.meiyutong.operation.activity.ZuoPinActivity;

import com.alibaba.fastjson.JSONObject;
import com.ms.banner.Banner;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowChoreographer;
import org.zeroturnaround.zip.ZipUtil;

/**
 * My recorded books: a recorded picture book chosen among my works is downloaded to
 * FileUrl.ZUOPIN/fileName/huiben.zip and played back, one recording a page.
 */
public class WoDeHuiBenActivityTest extends HuiBenTestCase {

    private static final String HOME = "861023020e9e447f94090d16dc141f97";
    private static final String KEY = "picSource/u1001/" + HOME + "/book_home.zip";

    /**
     * Frames follow the looper's clock. Unpaused, each frame moves the clock 15 ms on while Lottie, timed by
     * System.nanoTime, plays for a real second: one idle would pass minutes of the banner's auto-play.
     */
    @Before
    public void pauseFrames() {
        ShadowChoreographer.setPaused(true);
    }

    /** u1001's recorded book as the score screen saves it; uploaded: its pages and recordings packed and stored as LuHuiBenActivity does. */
    private void recordedWork(boolean uploaded) throws Exception {
        List<HuiBenNeiRongInInfo.ResultBean.ListBean> pages = downloadBook(HOME, "book_home");
        ZipUtil.unpack(new File(FileUrl.HUIBEN + "book_home/" + FileUrl.HUIBEN_ZIP), new File(FileUrl.HUIBEN + "book_home"));
        File recorded = new File(FileUrl.HUIBEN + "book_home/book_home");
        for (int i = 0; i < pages.size(); i++) {
            Files.write(new File(recorded, "milestone_record" + i + ".mp3").toPath(), new byte[]{1});
        }
        ZipUtil.pack(recorded, new File(FileUrl.HUIBEN + "book_home/book_home.zip"));
        OssService oss = new OssService(AppApplication.mAppContext, "", "", "oss-cn-shanghai.aliyuncs.com", "app-newpic");
        oss.initOSSClient();
        if (uploaded) {
            oss.beginupload(AppApplication.mAppContext, KEY, FileUrl.HUIBEN + "book_home/book_home.zip");
        }
        synchronized (backend.store()) {
            backend.store().data().getJSONArray("works").add(new JSONObject().fluentPut("userId", "u1001")
                    .fluentPut("pid", HOME).fluentPut("fileName", "book_home").fluentPut("title", "My Home")
                    .fluentPut("score", "88").fluentPut("date", "2024-03-09").fluentPut("zipUrl", oss.getUrl(KEY)));
        }
    }

    /** The works list with its three works shown, and the work at index clicked. */
    private ZuoPinActivity click(int index) {
        signIn();
        ZuoPinActivity works = Robolectric.buildActivity(ZuoPinActivity.class).setup().get();
        RecyclerView list = works.findViewById(R.id.recycler);
        waitFor("3 works", () -> list.getAdapter() != null && list.getChildCount() == 3);
        list.getChildAt(index).performClick();
        return works;
    }

    @Test
    public void aRecordedBookChosenInMyWorksPlaysPageByPage() throws Exception {
        recordedWork(true);
        ZuoPinActivity works = click(2);
        waitFor("the player", () -> shadowOf(works).peekNextStartedActivity() != null);
        Intent intent = shadowOf(works).getNextStartedActivity();
        assertEquals(WoDeHuiBenActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("book_home", intent.getStringExtra("path"));
        assertEquals(10, ((List<?>) intent.getSerializableExtra("data")).size());

        WoDeHuiBenActivity activity = Robolectric.buildActivity(WoDeHuiBenActivity.class, intent).setup().get();
        runFor(100);
        Banner banner = activity.findViewById(R.id.convenientBanner);
        assertEquals("1/10", ((TextView) banner.findViewWithTag(0).findViewById(R.id.yeshu)).getText().toString());
        assertTrue(played().toString(), played().get(0).endsWith("ZuoPin/book_home/milestone_record0.mp3"));
        runFor(7000); // auto-play turns the page at its interval
        String last = played().get(played().size() - 1);
        assertTrue(last, last.endsWith("ZuoPin/book_home/milestone_record1.mp3"));
    }

    /** A work that is no recorded book opens nothing; a recorded one whose zip is gone says so. */
    @Test
    public void onlyADownloadedRecordingOpensThePlayer() throws Exception {
        recordedWork(false);
        int asked = backend.store().received("/api/huiben/detail").size();
        ZuoPinActivity works = click(0);
        runFor(500);
        assertNull(shadowOf(works).getNextStartedActivity());
        assertEquals(asked, backend.store().received("/api/huiben/detail").size());
        ((RecyclerView) works.findViewById(R.id.recycler)).getChildAt(2).performClick();
        waitFor("the toast", () -> toast() != null);
        assertEquals(works.getString(R.string.net_error), toast());
        assertNull(shadowOf(works).getNextStartedActivity());
    }
}
