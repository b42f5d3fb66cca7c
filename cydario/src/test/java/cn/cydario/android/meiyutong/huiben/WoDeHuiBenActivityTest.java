package cn.cydario.android.meiyutong.huiben;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import cn.cydario.android.meiyutong.AppApplication;
import cn.cydario.android.meiyutong.R;
import cn.cydario.android.meiyutong.assistant.entity.HuiBenNeiRongInInfo;
import cn.cydario.android.meiyutong.assistant.storage.file.FileUrl;
import cn.cydario.android.meiyutong.operation.activity.WoDeHuiBenActivity;

import com.ms.banner.Banner;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.zeroturnaround.zip.ZipUtil;

/**
 * Playing back a recorded book: the packed pages with one recording each, as the recording screen
 * uploads them, unpacked under FileUrl.ZUOPIN.
 */
public class WoDeHuiBenActivityTest extends HuiBenTestCase {

    @Test
    public void playsEachPagesRecording() throws Exception {
        ArrayList<HuiBenNeiRongInInfo.ResultBean.ListBean> pages = downloadBook("861023020e9e447f94090d16dc141f97", "book_home");
        File recorded = new File(FileUrl.HUIBEN + "book_home/book_home");
        ZipUtil.unpack(new File(FileUrl.HUIBEN + "book_home/" + FileUrl.HUIBEN_ZIP), new File(FileUrl.HUIBEN + "book_home"));
        for (int i = 0; i < pages.size(); i++) {
            Files.write(new File(recorded, "milestone_record" + i + ".mp3").toPath(), new byte[]{1});
        }
        File zip = new File(FileUrl.ZUOPIN + "book_home/" + FileUrl.HUIBEN_ZIP);
        zip.getParentFile().mkdirs();
        ZipUtil.pack(recorded, zip);

        Intent intent = new Intent(AppApplication.mAppContext, WoDeHuiBenActivity.class)
                .putExtra("data", pages).putExtra("path", "book_home");
        WoDeHuiBenActivity activity = Robolectric.buildActivity(WoDeHuiBenActivity.class, intent).setup().get();
        Banner banner = activity.findViewById(R.id.convenientBanner);
        assertEquals("1/10", ((TextView) banner.findViewWithTag(0).findViewById(R.id.yeshu)).getText().toString());
        assertTrue(played().get(0), played().get(0).endsWith("ZuoPin/book_home/milestone_record0.mp3"));
        runFor(7100);
        String last = played().get(played().size() - 1);
        assertTrue(last, last.endsWith("ZuoPin/book_home/milestone_record1.mp3"));
    }
}
