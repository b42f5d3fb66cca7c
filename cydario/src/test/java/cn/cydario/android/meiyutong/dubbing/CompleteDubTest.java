/*
 * Checks the screen that shows a finished dub. The test writes a one-byte output movie into the v1
 * voice folder, gives Robolectric's metadata retriever a frame for it, and opens the clip screen
 * first so the later back step has a screen to close. The intent's videoPath joins the file path
 * and two counts with commas. The test checks that each count reaches its text view and that the
 * path reaches the video view. It then follows the full-screen button into TabTwoVideoActivity,
 * which must play the same path and close on back. Finally, tv_back_main must close both the dub
 * screen and the clip screen.
 */
package cn.cydario.android.meiyutong.dubbing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.TextView;

import cn.cydario.android.meiyutong.AppTestCase;
import cn.cydario.android.meiyutong.R;
import cn.cydario.android.meiyutong.assistant.entity.EVideoData;
import cn.cydario.android.meiyutong.assistant.player.video.NormalVideo;
import cn.cydario.android.meiyutong.assistant.storage.file.FileUrl;
import cn.cydario.android.meiyutong.operation.activity.CompleteDubActivity;
import cn.cydario.android.meiyutong.operation.activity.TabTwoVideoActivity;
import cn.cydario.android.meiyutong.operation.activity.VoiceActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

/**
 * The finished dub as the dubbing screen opens it: "videoPath" = file + "," + sentences + "," + words.
 */
public class CompleteDubTest extends AppTestCase {

    @Test
    public void playsTheDubFullScreenAndLeadsBackToTheList() throws IOException {
        // This is the same file that DubbingTest expects the composed dub to be written to, under
        // FileUrl.VOICE plus the voice id.
        String path = FileUrl.VOICE + "v1/" + FileUrl.VOICE_OUT_MOVIE;
        new File(path).getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(path)) {
            // One byte is enough for the file to exist; its content is never read by the test.
            out.write(1);
        }
        // Registers an 8x8 bitmap as the frame at time 1 for this path, so that a frame lookup on
        // the file returns an image.
        ShadowMediaMetadataRetriever.addFrame(path, 1, Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        // The clip screen is kept only so that the last assertion can check that the dub screen's
        // back action also finishes it.
        Activity clip = Robolectric.buildActivity(VoiceActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                VoiceActivity.class).putExtra("voiceId", "v1")).setup().get();

        // Packs the file, then 1 sentence, then 2 words; the two asserts below read "1" and "2"
        // back from their text views.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CompleteDubActivity.class).putExtra("videoPath", path + ",1,2");
        Activity a = Robolectric.buildActivity(CompleteDubActivity.class, intent).setup().get();
        assertEquals("1", ((TextView) a.findViewById(R.id.tv_sentence_num)).getText().toString());
        assertEquals("2", ((TextView) a.findViewById(R.id.tv_words_num)).getText().toString());
        NormalVideo video = a.findViewById(R.id.normal_video);
        assertEquals(path, shadowOf(video.video).getVideoURIString());

        video.imgFullScreen.performClick();
        Intent full = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(TabTwoVideoActivity.class.getName(), full.getComponent().getClassName());
        assertEquals(path, ((EVideoData) full.getSerializableExtra("videoData")).getUrl());
        // The intent the full-screen button started is built into a real activity, so that its own
        // video view and back button can be checked.
        Activity big = Robolectric.buildActivity(TabTwoVideoActivity.class, full).setup().get();
        NormalVideo bigVideo = big.findViewById(R.id.tab_two_big_video);
        assertEquals(path, shadowOf(bigVideo.video).getVideoURIString());
        bigVideo.imgBack.performClick();
        assertTrue(big.isFinishing());

        runFor(100);
        a.findViewById(R.id.tv_back_main).performClick();
        assertTrue(a.isFinishing());
        // Leaving the dub screen must also finish the VoiceActivity built at the start, not only
        // the dub screen itself.
        assertTrue(clip.isFinishing());
    }
}
