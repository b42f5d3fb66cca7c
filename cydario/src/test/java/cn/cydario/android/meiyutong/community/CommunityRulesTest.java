/*
 * Checks the rules that cut across the community screens. Every write action taken while signed
 * out leads to sign-in and sends no request. The feed asks for pages 1 and 2 and refreshes a row
 * after a comment, and the photo picker caps a post at nine. The detail screen shows a post's
 * photos, single image or video, and error answers appear as toasts. Screens are built from the
 * intents the app starts, and results are read both from the UI and from the requests the backend
 * store recorded; store data is changed inside blocks synchronized on the store.
 */
package cn.cydario.android.meiyutong.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import cn.cydario.android.meiyutong.R;
import cn.cydario.android.meiyutong.assistant.custom.loaclres.GetLocalResourceActivity;
import cn.cydario.android.meiyutong.assistant.entity.EToDetail;
import cn.cydario.android.meiyutong.operation.activity.LoginActivity;
import cn.cydario.android.meiyutong.operation.activity.OneDayActivity;
import cn.cydario.android.meiyutong.operation.activity.SendFindActivity;
import cn.cydario.android.meiyutong.operation.fragment.TabTwoFragment;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The rules under the community screens: sign-in first, paging by ten, refresh of the row that was
 * opened, the nine-photo limit, the media of a post, and the error answers.
 */
public class CommunityRulesTest extends CommunityTestCase {

    /**
     * Builds OneDayActivity directly, without the feed, with the post id and type wrapped in an
     * EToDetail under the dayId extra.
     */
    static OneDayActivity detail(String dayId, int type) {
        return Robolectric.buildActivity(OneDayActivity.class,
                new Intent().putExtra("dayId", new EToDetail(dayId, type))).setup().get();
    }

    /**
     * Consumes one started intent and requires it to be LoginActivity, so each call must match
     * exactly one blocked action.
     */
    static void assertSignInOpens() {
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void signedOutActionsOpenSignIn() throws Exception {
        TabTwoFragment feed = openFeed();
        View day = FeedTest.row(feed, 3);
        click(day.findViewById(R.id.img_comdition_like));
        assertSignInOpens();
        click(day.findViewById(R.id.img_condition_share));
        assertSignInOpens();

        // Opening the detail is allowed while signed out; only replying and liking inside it must
        // redirect.
        click(day);
        OneDayActivity detail = open(nextStarted());
        // A non-empty like count marks that the detail has loaded.
        waitFor("the detail", () -> detail.getZanTv().length() > 0);
        detail.getEditText().setText("Hello");
        click(detail.findViewById(R.id.bt_reply));
        assertSignInOpens();
        click(detail.findViewById(R.id.img_good));
        assertSignInOpens();

        click(feed.getView().findViewById(R.id.card_take_photo));
        SendFindActivity send = open(nextStarted());
        ((EditText) send.findViewById(R.id.et_content)).setText("Hi");
        click(send.findViewById(R.id.tv_send));
        assertSignInOpens();
        // Gives any request that a blocked action might have sent 500 ms to be recorded before
        // checking that none arrived.
        runFor(500);
        for (String path : new String[]{"beGood", "sendComment", "postMessage"}) {
            assertTrue(path, backend.store().received("/api/find/" + path).isEmpty());
        }
    }

    @Test
    public void feedPagesByTenAndRefreshesTheOpenedRow() throws Exception {
        signIn();
        // Appends nine older type-4 posts under the store's lock; with the four seeded posts that
        // makes 13, one page of ten plus three.
        synchronized (backend.store()) {
            for (int i = 0; i < 9; i++) {
                backend.store().data().getJSONArray("feed").add(new JSONObject().fluentPut("dayId", "old" + i)
                        .fluentPut("type", "4").fluentPut("date", "2024-02-0" + (i + 1) + " 10:00").fluentPut("userId", "u1002")
                        .fluentPut("content", "Old post " + i).fluentPut("images", new JSONArray())
                        .fluentPut("videoUrl", "").fluentPut("likes", new JSONArray()));
            }
        }
        TabTwoFragment feed = openFeed();
        assertEquals(10, posts(feed).getData().size());
        RecyclerView list = feed.getFindRecycler();
        // Scrolling to the last row loads the next page; the second scroll, after all 13 rows are
        // loaded, must not ask again, so only pages 1 and 2 are recorded.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        waitFor("the second page", () -> posts(feed).getData().size() == 13);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        runFor(500);
        List<String> pages = new ArrayList<>();
        for (JSONObject r : backend.store().received("/api/find/allFindPage")) {
            pages.add(r.getJSONObject("params").getString("pageNum"));
        }
        assertEquals("[1, 2]", pages.toString());

        // the daily sentence (row 4) is opened from its comment icon, commented on, and the tab
        // shows the row's new count when it comes back
        click(FeedTest.row(feed, 3).findViewById(R.id.img_condition_comment));
        OneDayActivity detail = open(nextStarted());
        waitFor("the detail", () -> detail.getZanTv().length() > 0);
        detail.getEditText().setText("Again!");
        click(detail.findViewById(R.id.bt_reply));
        waitFor("the comment", () -> backend.store().received("/api/find/sendComment").size() == 1);
        // Pausing and resuming the host is what makes the tab refresh the opened row, whose
        // comment count then reads 3.
        feedHost.pause().resume();
        waitFor("the row's new count", () -> "3".equals(posts(feed).getData().get(3).getCommentNum()));
        assertTrue(withText(FeedTest.row(feed, 3), "3") != null);
    }

    @Test
    public void postKeepsAtMostNinePhotos() throws Exception {
        signIn();
        SendFindActivity send = Robolectric.buildActivity(SendFindActivity.class).setup().get();
        RecyclerView tiles = send.findViewById(R.id.recy_image);
        // Two rounds of picking: six photos from index 0, then five from index 6, eleven in all;
        // each round taps the last tile of the grid to open the picker.
        for (int[] pick : new int[][]{{0, 6}, {6, 5}}) {
            runFor(100);
            click(tiles.findViewHolderForAdapterPosition(tiles.getAdapter().getItemCount() - 1).itemView);
            GetLocalResourceActivity picker = open(nextStarted());
            click(picker.findViewById(R.id.tv_photo));
            pickPhotos(picker, pick[0], pick[1]);
        }
        // Eleven picks exceed the limit, so only nine are kept, the limit toast shows, and the
        // grid holds exactly nine tiles.
        assertEquals("最多选择9张图片", lastToast());
        assertEquals(9, tiles.getAdapter().getItemCount());
        ((EditText) send.findViewById(R.id.et_content)).setText("Nine");
        click(send.findViewById(R.id.tv_send));
        waitFor("the post", () -> backend.store().received("/api/find/postMessage").size() == 1);
        JSONObject sent = backend.store().received("/api/find/postMessage").get(0).getJSONObject("params");
        // The post request carries the image count and type 5.
        assertEquals("9", sent.getString("imageCounts"));
        assertEquals("5", sent.getString("type"));
    }

    @Test
    public void postDetailShowsItsMedia() {
        // Post d2 is type 3 with two photos; the wait ends once comments are listed and the
        // no-comment label is hidden.
        OneDayActivity photos = detail("d2", 3);
        waitFor("the comments", () -> photos.getRecyclerView().getAdapter().getItemCount() > 1
                && photos.findViewById(R.id.tv_no_comment).getVisibility() == View.GONE);
        assertEquals("学习心得", photos.getTitleTV().getText().toString());
        RecyclerView grid = photos.findViewById(R.id.recycler_condition);
        assertEquals(2, grid.getAdapter().getItemCount());

        // Post d4 has one image and no comments: the single image view shows and the no-comment
        // label stays visible.
        OneDayActivity single = detail("d4", 2);
        waitFor("the detail", () -> single.getZanTv().length() > 0);
        runFor(500);
        assertTrue(single.findViewById(R.id.img_condition_image).isShown());
        assertEquals(View.VISIBLE, single.findViewById(R.id.tv_no_comment).getVisibility());

        // Post d3 is a video: the video view shows and the image view does not.
        OneDayActivity video = detail("d3", 5);
        waitFor("the detail", () -> video.getZanTv().length() > 0);
        assertTrue(video.findViewById(R.id.my_video).isShown());
        assertFalse(video.findViewById(R.id.img_condition_image).isShown());
    }

    @Test
    public void errorAnswersAreShown() {
        signIn();
        // An unknown post id gets the failure toast.
        detail("d99", 1);
        waitFor("the refusal", () -> "获取数据失败".equals(lastToast()));

        OneDayActivity gone = detail("d4", 2);
        waitFor("the detail", () -> gone.getZanTv().length() > 0);
        // Deleting d4 from the store after its detail has loaded makes the next comment fail; the
        // typed text is then expected to stay in the box.
        synchronized (backend.store()) {
            backend.store().data().getJSONArray("feed").removeIf(o -> "d4".equals(((JSONObject) o).getString("dayId")));
        }
        gone.getEditText().setText("Still there?");
        click(gone.findViewById(R.id.bt_reply));
        waitFor("the refused comment", () -> "提交失败".equals(lastToast()));
        assertEquals("Still there?", gone.getEditText().getText().toString());

        // With the backend stopped, the like request cannot connect and the network-error toast is
        // shown.
        backend.stop();
        click(gone.findViewById(R.id.img_good));
        waitFor("the network error", () -> "网络错误，请检查网络".equals(lastToast()));
    }
}
