/*
 * Drives the share screen under Robolectric. Each test opens ShareActivity with an EShare built
 * either from a drawable id or from a picture URL, page URL, title and text. It then clicks one of
 * the screen's buttons and checks what reached the share service, read from the log tag
 * "ShareAction", along with the custom toast text. open() must run ActivityStart.startTo first,
 * because the activity is built from the intent that call leaves queued on the application.
 */
package cn.cydario.android.meiyutong.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cydario.android.meiyutong.AppTestCase;
import cn.cydario.android.meiyutong.R;
import cn.cydario.android.meiyutong.assistant.action.ActivityStart;
import cn.cydario.android.meiyutong.assistant.entity.EShare;
import cn.cydario.android.meiyutong.assistant.youmen.ShareActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * The share screen as the feed, voice, music and paint screens open it: it shows what is shared and
 * hands it to the share service (the stand-in logs it and answers success).
 */
public class ShareTest extends AppTestCase {

    /**
     * The intent is made by ActivityStart.startTo, as the app's own screens make it, then taken
     * off the application's queue with getNextStartedActivity and used to build the activity, so
     * the extras under test are exactly the ones startTo writes.
     */
    private static ShareActivity open(EShare share) {
        Application app = RuntimeEnvironment.getApplication();
        ActivityStart.startTo(app, ShareActivity.class, "ShareActivity", share);
        return Robolectric.buildActivity(ShareActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
    }

    /**
     * Returns the first message logged under "ShareAction", or null when nothing was logged;
     * cancelLeavesWithoutSharing relies on that null to show no share took place.
     */
    private static String shared() {
        return ShadowLog.getLogsForTag("ShareAction").isEmpty() ? null : ShadowLog.getLogsForTag("ShareAction").get(0).msg;
    }

    @Test
    public void aLocalPictureGoesToTheChosenPlatform() {
        ShareActivity a = open(new EShare(R.drawable.mine_share_courseimage, 1));
        assertNotNull(((ImageView) a.findViewById(R.id.img_share_content)).getDrawable());
        a.findViewById(R.id.tv_share_qq).performClick();
        // The screen finishing is taken as the sign that the share has completed; reading the log
        // before that could find it still empty.
        waitFor("shared", a::isFinishing);
        assertEquals("QQ: image res:mine_share_courseimage (from ShareActivity)", shared());
        assertEquals("分享成功", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_custom_text))
                .getText().toString());
    }

    @Test
    public void aWebPageGoesWithItsTitleTextAndThumbnail() {
        ShareActivity a = open(new EShare("http://203.0.113.10:8089/media/p.png", "http://www.app.example/x.html?dayId=7",
                "分享每日一句Hello", "一起读", 2));
        assertEquals("分享每日一句Hello", ((TextView) a.findViewById(R.id.tv_share_title)).getText().toString());
        assertEquals("一起读", ((TextView) a.findViewById(R.id.tv_share_desc)).getText().toString());
        a.findViewById(R.id.tv_share_circle).performClick();
        waitFor("shared", a::isFinishing);
        assertEquals("WEIXIN_CIRCLE: web http://www.app.example/x.html?dayId=7 | 分享每日一句Hello | 一起读"
                + " | image http://203.0.113.10:8089/media/p.png (from ShareActivity)", shared());
    }

    @Test
    public void cancelLeavesWithoutSharing() {
        ShareActivity a = open(new EShare(R.drawable.mine_share_courseimage, 1));
        a.findViewById(R.id.tv_share_cancel).performClick();
        assertTrue(a.isFinishing());
        // Runs the looper for 500 ms so that any delayed share work would have had time to log
        // before the test asserts that nothing was shared.
        runFor(500);
        assertEquals(null, shared());
    }
}
