/*
 * Checks the post detail screen opened from the feed, and the sentence's web page. commentRow
 * finds a comment by its text in the adapter data and returns its laid-out row, and stored finds
 * the matching record in the backend store, so each step is checked both on screen and in the
 * stored data. The main test runs one sequence on the daily sentence d1: attach a photo to a
 * comment and send it, take back a praise, like the post, then share it.
 */
package cn.cydario.android.meiyutong.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import cn.cydario.android.meiyutong.R;
import cn.cydario.android.meiyutong.assistant.entity.EShare;
import cn.cydario.android.meiyutong.assistant.youmen.ShareActivity;
import cn.cydario.android.meiyutong.operation.activity.OneDayActivity;
import cn.cydario.android.meiyutong.operation.activity.WebViewActivity;
import cn.cydario.android.meiyutong.operation.adapter.CommentAdapter;

import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The detail of a feed post: the daily sentence with its comments, praise, like and share; the
 * sentence's web page.
 */
public class OneDayTest extends CommunityTestCase {

    /** The row of the comment with this text, scrolled into view, or null. */
    static View commentRow(OneDayActivity detail, String text) {
        // Adapter positions are the data index plus the header count; scrolling and then running
        // lets the row be laid out so its holder is non-null.
        RecyclerView list = detail.getRecyclerView();
        CommentAdapter comments = (CommentAdapter) list.getAdapter();
        for (int i = 0; i < comments.getData().size(); i++) {
            if (text.equals(comments.getData().get(i).getContent())) {
                list.scrollToPosition(i + comments.getHeaderLayoutCount());
                runFor(100);
                return list.findViewHolderForAdapterPosition(i + comments.getHeaderLayoutCount()).itemView;
            }
        }
        // Returns null when no comment has that text, which lets waitFor poll until the comment
        // appears.
        return null;
    }

    /** The stored item of this list whose idField is id. */
    JSONObject stored(String key, String idField, String id) {
        // Linear scan of the store list under key, returning the first record whose idField equals
        // id, or null.
        for (Object o : backend.store().data().getJSONArray(key)) {
            if (id.equals(((JSONObject) o).getString(idField))) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    @Test
    public void dailySentenceFromTheFeed() throws Exception {
        signIn();
        click(FeedTest.row(openFeed(), 3));
        OneDayActivity detail = open(nextStarted());
        // Waits for the seeded comment before checking the title, the sentence and the like count
        // of 1.
        waitFor("the comments", () -> commentRow(detail, "Good morning, teacher!") != null);
        assertEquals("每日一句", detail.getTitleTV().getText().toString());
        assertNotNull(withText(detail.getRecyclerView(), "Every day is a new day."));
        assertEquals("1", detail.getZanTv().getText().toString());

        click(detail.findViewById(R.id.choose_photo));
        // Picks the first of the eleven pictures, p10.png, as the comment's image.
        pickPhotos(open(nextStarted()), 0, 1);
        assertTrue(detail.getSendImgPath().endsWith("p10.png"));
        detail.getEditText().setText("Nice sentence!");
        click(detail.findViewById(R.id.bt_reply));
        waitFor("the new comment", () -> commentRow(detail, "Nice sentence!") != null);
        // A sent comment clears the box, and the stored comment's image points under the backend's
        // upload path.
        assertEquals("", detail.getEditText().getText().toString());
        assertTrue(stored("comments", "content", "Nice sentence!").getString("image").startsWith("http://203.0.113.10:8089/media/upload/"));

        View praised = commentRow(detail, "Good morning, teacher!");
        // Seeded comment cm1 is already praised by this user, so the tap takes the praise back:
        // the count drops to 0 and the stored praise list empties.
        click(praised.findViewById(R.id.img_comment_iszan));
        waitFor("the praise taken back", () -> "0".equals(((TextView) praised.findViewById(R.id.tv_comment_zannum)).getText().toString()));
        assertTrue(stored("comments", "commentId", "cm1").getJSONArray("praise").isEmpty());

        // Liking raises the count from 1 to 2 and adds u1001 to d1's likes.
        click(detail.findViewById(R.id.img_good));
        waitFor("the like", () -> "2".equals(detail.getZanTv().getText().toString()));
        assertTrue(stored("feed", "dayId", "d1").getJSONArray("likes").contains("u1001"));

        click(detail.findViewById(R.id.img_title_share));
        Intent share = nextStarted();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        EShare what = (EShare) share.getSerializableExtra("ShareActivity");
        // The shared URL ends with the post id and the user id as query parameters.
        assertTrue(what.getUrl().endsWith("dayId=d1&userId=u1001"));
    }

    @Test
    public void sentencePageLoadsInTheWebView() {
        signIn();
        // The activity takes the post id under oneDayId and loads the sentence page with the day
        // id and the signed-in user id appended.
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class,
                new Intent().putExtra("oneDayId", "d1")).setup().get();
        WebView web = page.findViewById(R.id.activity_web);
        assertEquals("http://www.app-host.example/everySentenceDemo.html?dayId=d1&userId=u1001", shadowOf(web).getLastLoadedUrl());
        // Robolectric's WebView loads nothing, so the title and full progress are passed to the
        // activity's chrome client by hand; the title view then shows the page title and the
        // progress bar hides at 100.
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, "每日一句");
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
        assertEquals("每日一句", ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
        assertFalse(page.findViewById(R.id.progress_bar).isShown());
    }
}
