/*
 * Checks the community feed tab: the four seeded posts, liking the daily sentence, opening the
 * photo viewer from a post's grid, and the type shortcut in the list header that opens a list
 * filtered to one type. row() scrolls a post into view so that its view holder exists, then the
 * tests act on that row's child views and check both the screen and the requests the backend
 * recorded.
 */
package cn.cydario.android.meiyutong.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.cydario.android.meiyutong.R;
import cn.cydario.android.meiyutong.assistant.custom.photoview.EPhotoDate;
import cn.cydario.android.meiyutong.assistant.custom.photoview.ViewPhotoActivity;
import cn.cydario.android.meiyutong.operation.activity.FindTypeActivity;
import cn.cydario.android.meiyutong.operation.fragment.TabTwoFragment;

import java.util.Arrays;

import org.junit.Test;

/**
 * The community feed: posts with their likes and photos, and the list of one type.
 */
public class FeedTest extends CommunityTestCase {

    /** The row of the post at this data index, scrolled into view (the type header is row 0). */
    static View row(TabTwoFragment feed, int index) {
        // Adapter position is the data index plus one because the type header holds position 0; a
        // holder exists only after its row is laid out, hence the scroll and the short run.
        RecyclerView list = feed.getFindRecycler();
        list.scrollToPosition(index + 1);
        runFor(100);
        return list.findViewHolderForAdapterPosition(index + 1).itemView;
    }

    @Test
    public void feedShowsPostsWithLikesAndPhotos() throws Exception {
        signIn();
        TabTwoFragment feed = openFeed();
        assertEquals(4, posts(feed).getData().size());

        // Data index 3 is the daily sentence: liking it sends one beGood request, the shown count
        // becomes 2, and the store's first feed entry then lists u1001 in its likes.
        View day = row(feed, 3);
        assertNotNull(withText(day, "Every day is a new day."));
        assertNotNull(withText(day, "#每日一句"));
        click(day.findViewById(R.id.img_comdition_like));
        waitFor("the like", () -> backend.store().received("/api/find/beGood").size() == 1);
        waitFor("the new count", () -> withText(day, "2") != null);
        assertTrue(backend.store().data().getJSONArray("feed").getJSONObject(0).getJSONArray("likes").contains("u1001"));

        View photos = row(feed, 2);
        assertNotNull(withText(photos, "Lily read her first book!"));
        RecyclerView grid = photos.findViewById(R.id.recycler_condition);
        runFor(100);
        // Tapping the second photo opens the viewer with all of the post's images and the tapped
        // one as the start image.
        click(grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.img_item));
        Intent viewer = nextStarted();
        assertEquals(ViewPhotoActivity.class.getName(), viewer.getComponent().getClassName());
        EPhotoDate shown = (EPhotoDate) viewer.getSerializableExtra("images");
        assertEquals(Arrays.asList("http://203.0.113.10:8089/media/post_d2_1.png", "http://203.0.113.10:8089/media/post_d2_2.png"),
                Arrays.asList(shown.getAllImages()));
        assertEquals("http://203.0.113.10:8089/media/post_d2_2.png", shown.getStartImage());
    }

    @Test
    public void typeShortcutListsOnlyThatType() throws Exception {
        TabTwoFragment feed = openFeed();
        RecyclerView types = feed.getFindRecycler().findViewById(R.id.recy_type_hread);
        runFor(100);
        // the third shortcut is type 3, 学习心得
        click(types.findViewHolderForAdapterPosition(2).itemView);
        FindTypeActivity list = open(nextStarted());
        waitFor("the type's posts", () -> !list.getSwipe().isRefreshing());
        assertEquals("学习心得", list.getTitleView().getText().toString());
        RecyclerView rows = list.getRecycler();
        // The adapter holds one row besides the posts, so exactly one post of type 3 is listed.
        assertEquals(1, rows.getAdapter().getItemCount() - 1);
        assertNotNull(withText(rows, "Lily read her first book!"));
        // Request 0 is the feed's first page; request 1 comes from the type list and carries type
        // 3.
        assertEquals("3", backend.store().received("/api/find/allFindPage").get(1).getJSONObject("params").getString("type"));
    }
}
