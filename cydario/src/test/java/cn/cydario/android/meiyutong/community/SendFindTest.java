package cn.cydario.android.meiyutong.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.cydario.android.meiyutong.R;
import cn.cydario.android.meiyutong.assistant.custom.loaclres.GetLocalResourceActivity;
import cn.cydario.android.meiyutong.operation.activity.SendFindActivity;
import cn.cydario.android.meiyutong.operation.fragment.TabTwoFragment;

import com.alibaba.fastjson.JSONObject;
import com.luck.picture.lib.PictureSelectorActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

/**
 * Posting from the feed: topic, a photo from the picker, text; the feed then shows the post.
 */
public class SendFindTest extends CommunityTestCase {

    /** Puts a photo in the app's Pictures folder and picks it in the picker that GetLocalResourceActivity opened. */
    static void pickFirstPhoto(GetLocalResourceActivity picker) throws Exception {
        File photo = new File(picker.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "cat.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        }
        ShadowActivity.IntentForResult asked = shadowOf(picker).getNextStartedActivityForResult();
        PictureSelectorActivity gallery = open(asked.intent);
        ViewGroup root = (ViewGroup) ((ViewGroup) gallery.findViewById(android.R.id.content)).getChildAt(0);
        ListView files = (ListView) root.getChildAt(0);
        files.performItemClick(null, 0, 0);
        root.getChildAt(1).performClick();
        shadowOf(picker).receiveResult(asked.intent, shadowOf(gallery).getResultCode(), shadowOf(gallery).getResultIntent());
    }

    @Test
    public void postFromTheFeedShowsInIt() throws Exception {
        signIn();
        TabTwoFragment feed = openFeed();
        feed.getView().findViewById(R.id.card_take_photo).performClick();
        SendFindActivity send = open(nextStarted());

        send.findViewById(R.id.linear_add_them).performClick();
        open(nextStarted()).findViewById(R.id.tv_two).performClick();
        assertEquals("学习心得", ((TextView) send.findViewById(R.id.tv_them)).getText().toString());

        RecyclerView tiles = send.findViewById(R.id.recy_image);
        runFor(100);
        tiles.findViewHolderForAdapterPosition(0).itemView.performClick();
        GetLocalResourceActivity picker = open(nextStarted());
        picker.findViewById(R.id.tv_photo).performClick();
        pickFirstPhoto(picker);
        runFor(100);
        assertEquals(2, tiles.getAdapter().getItemCount());

        ((EditText) send.findViewById(R.id.et_content)).setText("Tommy drew a cat.");
        send.findViewById(R.id.tv_send).performClick();
        waitFor("the post", () -> backend.store().received("/api/find/postMessage").size() == 1);
        JSONObject sent = backend.store().received("/api/find/postMessage").get(0).getJSONObject("params");
        assertEquals("u1001", sent.getString("userId"));
        assertEquals("3", sent.getString("type"));
        assertEquals("1", sent.getString("imageCounts"));
        assertTrue(sent.getString("postImage0").startsWith("http://203.0.113.10:8089/media/upload/"));

        waitFor("the new post on top of the feed", () -> posts(feed).getData().size() == 5
                && "Tommy drew a cat.".equals(posts(feed).getData().get(0).getContent()));
        assertTrue(send.isFinishing());
    }
}
