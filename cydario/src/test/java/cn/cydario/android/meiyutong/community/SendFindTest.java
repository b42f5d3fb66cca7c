/*
 * Drives one post from the feed to the server and back. The test signs in, opens the feed
 * fragment, starts the send screen from the photo card, picks a topic, adds a photo through the
 * local picker, types text and sends. Each new screen comes from the activity that the previous
 * click started. It then checks the parameters the test backend received on the post endpoint, and
 * waits until the feed shows the new post first.
 */
package cn.cydario.android.meiyutong.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import cn.cydario.android.meiyutong.R;
import cn.cydario.android.meiyutong.assistant.custom.loaclres.GetLocalResourceActivity;
import cn.cydario.android.meiyutong.operation.activity.SendFindActivity;
import cn.cydario.android.meiyutong.operation.fragment.TabTwoFragment;

import com.alibaba.fastjson.JSONObject;

import org.junit.Test;

/**
 * Posting from the feed: topic, a photo from the picker, text; the feed then shows the post.
 */
public class SendFindTest extends CommunityTestCase {

    @Test
    public void postFromTheFeedShowsInIt() throws Exception {
        signIn();
        TabTwoFragment feed = openFeed();
        click(feed.getView().findViewById(R.id.card_take_photo));
        SendFindActivity send = open(nextStarted());

        click(send.findViewById(R.id.linear_add_them));
        // The topic list is the activity started by the send screen's topic row; tapping its
        // tv_two entry must fill the send screen's topic text with the value checked on the next
        // line.
        click(open(nextStarted()).findViewById(R.id.tv_two));
        assertEquals("学习心得", ((TextView) send.findViewById(R.id.tv_them)).getText().toString());

        RecyclerView tiles = send.findViewById(R.id.recy_image);
        runFor(100);
        // Position 0 of the image grid is tapped to open the picker; its view holder exists only
        // once the grid has been laid out, which the runFor before it allows.
        click(tiles.findViewHolderForAdapterPosition(0).itemView);
        GetLocalResourceActivity picker = open(nextStarted());
        click(picker.findViewById(R.id.tv_photo));
        pickPhotos(picker, 0, 1);
        runFor(100);
        // The grid holds two items after one photo is picked, while the request reports
        // imageCounts 1, so one of the two items is not a photo.
        assertEquals(2, tiles.getAdapter().getItemCount());

        ((EditText) send.findViewById(R.id.et_content)).setText("Tommy drew a cat.");
        click(send.findViewById(R.id.tv_send));
        // Polls until exactly one request has reached the post endpoint; the assertions below read
        // that single request's params.
        waitFor("the post", () -> backend.store().received("/api/find/postMessage").size() == 1);
        JSONObject sent = backend.store().received("/api/find/postMessage").get(0).getJSONObject("params");
        assertEquals("u1001", sent.getString("userId"));
        assertEquals("3", sent.getString("type"));
        assertEquals("1", sent.getString("imageCounts"));
        // postImage0 carries a URL under the server's upload path, not a local file path, so the
        // photo is uploaded before the post that names it is sent.
        assertTrue(sent.getString("postImage0").startsWith("http://203.0.113.10:8089/media/upload/"));

        // The feed must hold five posts with the typed text at index 0, so the new post is loaded
        // and placed on top.
        waitFor("the new post on top of the feed", () -> posts(feed).getData().size() == 5
                && "Tommy drew a cat.".equals(posts(feed).getData().get(0).getContent()));
        assertTrue(send.isFinishing());
    }
}
