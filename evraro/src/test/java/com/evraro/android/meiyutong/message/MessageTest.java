/*
 * Checks the unread badge on home, the message list, reading a message and seeing its sender's
 * other messages, the list of likes received, and liking a child in the ranking. Each test runs
 * against its own backend. setUp waits until the badge reads 2 and the banner is shown, so every
 * test starts with home loaded. messages opens the list, read opens one row, and backHome switches
 * tabs away and back so that home fetches the unread count again. The failure path stops the
 * backend before the tap and then checks that the screen was left as it was.
 */
package com.evraro.android.meiyutong.message;

import static com.evraro.android.meiyutong.Harness.next;
import static com.evraro.android.meiyutong.Harness.waitFor;
import static com.evraro.android.meiyutong.Screens.texts;
import static com.evraro.android.meiyutong.Screens.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.evraro.android.meiyutong.Harness;
import com.evraro.android.meiyutong.MainActivity;
import com.evraro.android.meiyutong.MessageActivity;
import com.evraro.android.meiyutong.MessageDetailActivity;
import com.evraro.android.meiyutong.PraiseActivity;
import com.evraro.android.meiyutong.R;
import com.evraro.android.meiyutong.RankActivity;
import com.evraro.android.meiyutong.Screens;
import com.handmark.pulltorefresh.library.extras.recyclerview.PullToRefreshRecyclerView;

import evraro.backend.EvraroBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Messages: the unread count, the list, reading one, its sender's messages; likes had and given. */
@RunWith(RobolectricTestRunner.class)
public class MessageTest {
    /**
     * Each test gets its own backend, stopped in tearDown; one test stops it early to make a
     * request fail.
     */
    private final EvraroBackend backend = Harness.start();
    private MainActivity main;
    /**
     * The unread count on home, kept in a field so tests can watch it change after messages are
     * read.
     */
    private TextView badge;

    @Before
    public void setUp() throws Exception {
        main = Screens.signedInMain();
        badge = main.findViewById(R.id.fragment_home_message_num);
        // Requires both the badge reading 2 and the banner root being shown before any test goes
        // on.
        waitFor(() -> "2".equals(badge.getText().toString()) && main.findViewById(R.id.bannerRootView).isShown());
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private MessageActivity messages() throws Exception {
        main.findViewById(R.id.fragment_home_message_image_button).performClick();
        MessageActivity messages = next(main);
        // Waits for a known message title, so the list has loaded before rows are tapped.
        waitForText(messages, "家长会");
        return messages;
    }

    @Test
    public void aMessageOpenedWithoutItsDataSaysSoAndCloses() throws Exception {
        // Built directly through Robolectric with no intent extras, so the detail screen has no
        // message to show and puts up the "未获取到消息信息" alert.
        MessageDetailActivity detail = Robolectric.buildActivity(MessageDetailActivity.class).setup().get();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("未获取到消息信息", shadowOf(dialog).getMessage().toString());
        // The negative button must finish the activity; waitFor polls isFinishing until it does.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitFor(detail::isFinishing);
    }

    /** Taps a message of the list; the detail opens once the server has marked it read. */
    private static MessageDetailActivity read(MessageActivity messages, int position) throws Exception {
        RecyclerView list = messages.findViewById(R.id.activity_message_list);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        // The tap alone does not start the detail screen at once, so the helper waits for a
        // started intent before next takes the activity.
        waitFor(() -> shadowOf(messages).peekNextStartedActivity() != null);
        return next(messages);
    }

    /** Goes to another tab and back home, which asks for the unread count again. */
    private void backHome() {
        main.findViewById(R.id.activity_main_bottom_study).performClick();
        main.findViewById(R.id.activity_main_bottom_home).performClick();
    }

    private static RecyclerView rankRows(Activity rank) {
        return rank.findViewById(R.id.activity_rank_list);
    }

    @Test
    public void readingAMessageMarksItReadAndShowsWhatItsSenderSent() throws Exception {
        MessageActivity messages = messages();
        RecyclerView list = messages.findViewById(R.id.activity_message_list);
        // Four messages are listed while the badge reads 2.
        assertEquals(4, list.getAdapter().getItemCount());

        MessageDetailActivity detail = read(messages, 0);
        waitForText(detail, "本周六上午十点召开家长会。");
        assertEquals("晨星语言学校", detail.getTitleTextView().getText().toString());
        PullToRefreshRecyclerView sent = detail.findViewById(R.id.messageListView2);
        // The sender's list holds three messages, and a title that this sender did not send is
        // absent.
        assertEquals(3, sent.getRefreshableView().getAdapter().getItemCount());
        assertFalse(texts(detail).contains("本周菜谱"));

        backHome();
        // Reading one unread message lowers the badge from 2 to 1 once home asks for the count
        // again.
        waitFor(() -> "1".equals(badge.getText().toString()));
    }

    @Test
    public void withNothingUnreadTheBadgeGoes() throws Exception {
        MessageActivity messages = messages();
        // Positions 0 and 2 are read here. With nothing left unread, the badge is hidden with GONE
        // rather than showing 0.
        read(messages, 0);
        read(messages, 2);
        backHome();
        waitFor(() -> badge.getVisibility() == View.GONE);
    }

    @Test
    public void likesHadAreListedNewestFirst() throws Exception {
        MessageActivity messages = messages();
        // zanCount reads 2, the number of likes received, before the praise list is opened.
        assertEquals("2", ((TextView) messages.findViewById(R.id.zanCount)).getText().toString());
        messages.findViewById(R.id.activity_message_praise_view).performClick();
        PraiseActivity praise = next(messages);
        waitForText(praise, "李爸爸");
        assertTrue(texts(praise).indexOf("张妈妈") >= 0);
        // Screens.texts returns shown strings in screen order, so a smaller index means listed
        // earlier; the newer like must come first.
        assertTrue(texts(praise).indexOf("张妈妈") < texts(praise).indexOf("李爸爸"));
    }

    @Test
    public void likingAChildInTheRankingIsKept() throws Exception {
        // The ranking screen is built directly rather than reached from home.
        RankActivity rank = Robolectric.buildActivity(RankActivity.class).setup().get();
        waitForText(rank, "王小红");
        // Row 1 is checked by name first, so the like goes to the intended child.
        View row = rankRows(rank).findViewHolderForAdapterPosition(1).itemView;
        assertEquals("王小红", ((TextView) row.findViewById(R.id.name)).getText().toString());
        row.findViewById(R.id.likeFlag).performClick();
        waitFor(() -> ShadowToast.showedToast("点赞成功"));
        // After the success toast the row's count reads 1. The request under action code "1057"
        // carries the liked student's id and actionType "1".
        assertEquals("1", ((TextView) row.findViewById(R.id.likeNum)).getText().toString());
        JSONObject sent = Screens.sent(backend, "1057").get(0);
        assertEquals("ST02", sent.getString("likeStudentId"));
        assertEquals("1", sent.getString("actionType"));

        // A freshly built ranking screen still shows count 1 and the active icon, so the like was
        // kept beyond the first screen.
        RankActivity again = Robolectric.buildActivity(RankActivity.class).setup().get();
        waitForText(again, "王小红");
        View liked = rankRows(again).findViewHolderForAdapterPosition(1).itemView;
        assertEquals("1", ((TextView) liked.findViewById(R.id.likeNum)).getText().toString());
        assertEquals(R.mipmap.icon_like_active,
                shadowOf(((ImageView) liked.findViewById(R.id.likeFlag)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void aLikeThatCannotBeSentLeavesTheRowAsItWas() throws Exception {
        RankActivity rank = Robolectric.buildActivity(RankActivity.class).setup().get();
        waitForText(rank, "王小红");
        View row = rankRows(rank).findViewHolderForAdapterPosition(1).itemView;
        // Stopped after the rows have loaded but before the tap, so only the like request fails.
        // The row keeps count 0 and the inactive icon.
        backend.stop();
        row.findViewById(R.id.likeFlag).performClick();
        waitFor(() -> ShadowToast.showedToast("网络请求失败，请稍后重试"));
        assertEquals("0", ((TextView) row.findViewById(R.id.likeNum)).getText().toString());
        assertEquals(R.mipmap.icon_like_inactive,
                shadowOf(((ImageView) row.findViewById(R.id.likeFlag)).getDrawable()).getCreatedFromResId());
    }
}
