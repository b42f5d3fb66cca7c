/*
 * Opens the "my works" dub mv1 as a signed-in user and waits until its title arrives from the
 * backend. It then checks the play count, the sentence and word counts, the description, the
 * browse count the backend stored, and the video file played.
 */
package cn.cydario.android.meiyutong.dubbing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import cn.cydario.android.meiyutong.AppTestCase;
import cn.cydario.android.meiyutong.R;
import cn.cydario.android.meiyutong.assistant.player.video.NormalVideo;
import cn.cydario.android.meiyutong.operation.activity.MyVoiceActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * A finished dub as "my works" opens it ("voiceId" = the dub's id).
 */
public class MyVoiceTest extends AppTestCase {

    /**
     * Reads a TextView's text; a ClassCastException follows if the id belongs to another view
     * type.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheDubAndCountsTheLook() {
        signIn();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyVoiceActivity.class).putExtra("voiceId", "mv1");
        Activity a = Robolectric.buildActivity(MyVoiceActivity.class, intent).setup().get();
        waitFor("the dub", () -> text(a, R.id.tv_title).equals("Good Morning"));
        // The shown count "4" matches the dubbingBrowse value of 4 that the backend holds after
        // the visit, which is checked four lines below.
        assertEquals("4 播放", text(a, R.id.tv_play_num));
        assertEquals("2", text(a, R.id.tv_sentence_num));
        assertEquals("5", text(a, R.id.tv_words_num));
        assertEquals("Good morning! How are you?", text(a, R.id.tv_desc));
        assertEquals(4, backend.store().data().getJSONArray("myVoices").getJSONObject(0).getIntValue("dubbingBrowse"));
        String played = shadowOf(((NormalVideo) a.findViewById(R.id.normal_video)).video).getVideoURIString();
        // The path is passed as the failure message, and only the file-name end is compared.
        assertTrue(played, played.endsWith("/my_voice_mv1.mp4"));
    }
}
