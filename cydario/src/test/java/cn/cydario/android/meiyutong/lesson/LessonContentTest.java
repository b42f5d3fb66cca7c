/*
 * Opens each lesson content screen directly with an "idData" extra made of unit id, module id and,
 * for some screens, a video URL. Each test waits for the screen to give its video a source, then
 * fires the shadow video's prepared and completion listeners by hand. It then reads the
 * /api/main/studyFinish requests the backend recorded. Before each test, media() fixes recorded
 * clips at 500 ms, switches on real view animations and signs in; after each test,
 * viewAnimations() switches them back. playTo moves the playback position, and download puts a
 * song package on disk before its screen opens.
 */
package cn.cydario.android.meiyutong.lesson;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.cydario.android.meiyutong.AppApplication;
import cn.cydario.android.meiyutong.R;
import cn.cydario.android.meiyutong.AppTestCase;
import cn.cydario.android.meiyutong.assistant.player.anim.TimeUpVideoView;
import cn.cydario.android.meiyutong.assistant.storage.file.FileUrl;
import cn.cydario.android.meiyutong.operation.activity.CurrSentencesActivity;
import cn.cydario.android.meiyutong.operation.activity.CurrSongActivity;
import cn.cydario.android.meiyutong.operation.activity.CurrStoryActivity;
import cn.cydario.android.meiyutong.operation.activity.CurrWordsActivity;

import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.ShadowView;

/**
 * The lesson content screens as LessonModulePresenter opens them (extra "idData"): each plays its
 * video with the time points of the stand-in's data and reports /api/main/studyFinish at the end.
 */
public class LessonContentTest extends AppTestCase {

    @Before
    public void media() {
        // Recordings played back by the screens count as half-second clips.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
        // The recording button's rings repeat for ever; Robolectric's stepped view animations would never end.
        ShadowView.setUseRealViewAnimations(true);
        // Signing in makes u1001 the user whose id the finish request carries, which
        // wordsRecordAtEachPointAndFinish checks.
        signIn();
    }

    @After
    public void viewAnimations() {
        // The setting is static in Robolectric, so it must be reset or later test classes would
        // keep real animations.
        ShadowView.setUseRealViewAnimations(false);
    }

    @Test
    public void wordsRecordAtEachPointAndFinish() {
        // "c301,m3012,<video>" carries unit, module and video path; the first two come back as
        // unitId and moduleId in the finish request.
        Activity words = open(CurrWordsActivity.class, "c301,m3012,http://203.0.113.10:8089/media/words_hello.mp4");
        TimeUpVideoView video = words.findViewById(R.id.time_up_video);
        View ripple = words.findViewById(R.id.scale_ripple);
        ShadowVideoView player = prepared(video);
        assertEquals("http://203.0.113.10:8089/media/words_hello.mp4", player.getVideoPath());

        // Seeking to 2100 ms passes the words module's first time point in the backend data, so
        // the ripple shows and the video is paused for recording.
        playTo(video, 2100);
        assertEquals(View.VISIBLE, ripple.getVisibility());
        assertEquals(ShadowVideoView.PAUSE, player.getCurrentVideoState());
        runFor(3000);   // two seconds of recording, then its playback
        assertEquals(View.GONE, ripple.getVisibility());
        assertEquals(ShadowVideoView.START, player.getCurrentVideoState());

        // A null player is enough here, because the test only needs the screen's completion
        // callback to run.
        player.getOnCompletionListener().onCompletion(null);
        // Index 0 is read because the test expects only one finish report.
        List<JSONObject> sent = waitForFinish();
        assertEquals("m3012", sent.get(0).getJSONObject("params").getString("moduleId"));
        assertEquals("c301", sent.get(0).getJSONObject("params").getString("unitId"));
        assertEquals("u1001", sent.get(0).getJSONObject("params").getString("userId"));
        // The screen closes after its cloud animation, so isFinishing is polled rather than
        // asserted at once.
        waitFor("the screen to close behind the clouds", words::isFinishing);
    }

    @Test
    public void sentencePlaysTheVideoOfItsModuleAndFinishes() {
        Activity sentence = open(CurrSentencesActivity.class, "c401,m4013,http://203.0.113.10:8089/media/sentence_family.mp4");
        ShadowVideoView player = prepared(sentence.findViewById(R.id.time_up_video));
        assertEquals("http://203.0.113.10:8089/media/sentence_family.mp4", player.getVideoPath());

        player.getOnCompletionListener().onCompletion(null);
        assertEquals("m4013", waitForFinish().get(0).getJSONObject("params").getString("moduleId"));
        waitFor("the screen to close behind the clouds", sentence::isFinishing);
    }

    @Test
    public void songPlaysItsIntroThenTheUnpackedSongAndOffersTheWork() throws Exception {
        // Puts m3011's package at LESSON/m3011/LESSON_ZIP, where the song screen expects it.
        download("/zip/song/m3011.zip", "m3011/");
        // The song's idData has no video part, so the intro path checked below comes from the
        // backend's data.
        Activity song = open(CurrSongActivity.class, "c301,m3011");
        TimeUpVideoView video = song.findViewById(R.id.time_video);
        ShadowVideoView player = prepared(video);
        assertEquals("http://203.0.113.10:8089/media/song_hello.mp4", player.getVideoPath());
        // When the intro ends, the screen switches to the song video unpacked from the package
        // into m3011/song_hello.
        player.getOnCompletionListener().onCompletion(null);

        String sing = FileUrl.LESSON + "m3011/song_hello/" + FileUrl.LESSON_S1_SONG_ALL_VIDEO;
        assertEquals(sing, player.getVideoPath());
        assertTrue(new File(sing).exists());
        player.getOnPreparedListener().onPrepared(null);
        // At 7100 ms of the song plus 2.5 s of idle, the controller is expected to be hidden
        // during playback; it reappears once the song completes.
        playTo(video, 7100);
        runFor(2500);
        assertEquals(View.GONE, song.findViewById(R.id.linear_controller).getVisibility());
        player.getOnCompletionListener().onCompletion(null);
        assertEquals(View.VISIBLE, song.findViewById(R.id.linear_controller).getVisibility());
        assertEquals("m3011", waitForFinish().get(0).getJSONObject("params").getString("moduleId"));
    }

    @Test
    public void storyLetsTheChildPickARoleAndPlaysThatRolesVideo() {
        Activity story = open(CurrStoryActivity.class, "c301,m3013,http://203.0.113.10:8089/media/story_hello.mp4");
        ShadowVideoView player = prepared(story.findViewById(R.id.time_up_video));
        // When the intro ends, the role chooser is shown; the test waits until it lists two roles.
        player.getOnCompletionListener().onCompletion(null);
        RecyclerView roles = story.findViewById(R.id.recycler_choose);
        waitFor("the roles", () -> roles.getVisibility() == View.VISIBLE && roles.getChildCount() == 2);
        assertEquals("Who are you ?", ((TextView) story.findViewById(R.id.tv_subtitle)).getText().toString());

        // The second row (index 1) is fetched as /zip/role/m3013/1.zip but unpacked under r2, as
        // the path and request count below check.
        roles.getChildAt(1).findViewById(R.id.relat_item).performClick();
        story.findViewById(R.id.img_start).performClick();
        String role = FileUrl.LESSON + "m3013/r2/story_vicky/" + FileUrl.LESSON_S1_SONG_ALL_VIDEO;
        waitFor("the role's video", () -> role.equals(player.getVideoPath()));
        assertTrue(new File(role).exists());
        assertEquals(1, backend.store().received("/zip/role/m3013/1.zip").size());

        player.getOnPreparedListener().onPrepared(null);
        player.getOnCompletionListener().onCompletion(null);
        assertEquals(View.VISIBLE, story.findViewById(R.id.linear_controller).getVisibility());
        assertEquals("m3013", waitForFinish().get(0).getJSONObject("params").getString("moduleId"));
    }

    @Test
    public void wordsWhoseFirstPointIsTheStartRecordNothing() {
        // Courses[2].units[0].modules[1] is the m3012 words module opened below; it is edited
        // under the store's lock.
        synchronized (backend.store()) {
            JSONObject words = backend.store().data().getJSONArray("courses").getJSONObject(2)
                    .getJSONArray("units").getJSONObject(0).getJSONArray("modules").getJSONObject(1);
            words.getJSONArray("pointTimes").getJSONObject(0).put("point", 0);
        }
        Activity words = open(CurrWordsActivity.class, "c301,m3012,http://203.0.113.10:8089/media/words_hello.mp4");
        TimeUpVideoView video = words.findViewById(R.id.time_up_video);
        ShadowVideoView player = prepared(video);
        // At 6000 ms the ripple is still gone and playback is running, so a time point of 0
        // started no recording.
        playTo(video, 6000);
        assertEquals(View.GONE, words.findViewById(R.id.scale_ripple).getVisibility());
        assertEquals(ShadowVideoView.START, player.getCurrentVideoState());
    }

    @Test
    public void anUnknownModuleSaysTheDataCouldNotBeHad() {
        // m9999 matches no module in the backend, so the screen shows get_data_error and never
        // sets a video path.
        Activity sentence = open(CurrSentencesActivity.class, "c401,m9999,http://203.0.113.10:8089/media/sentence_family.mp4");
        waitFor("the error", () -> ShadowToast.getLatestToast() != null);
        assertEquals(sentence.getString(R.string.get_data_error), ShadowView.innerText(ShadowToast.getLatestToast().getView()));
        assertEquals(null, shadowOf(((TimeUpVideoView) sentence.findViewById(R.id.time_up_video)).videoView).getVideoPath());
    }

    private List<JSONObject> waitForFinish() {
        // Waits for at least one request and then returns all of them, so any extra report would
        // show in the list.
        waitFor("studyFinish", () -> !backend.store().received("/api/main/studyFinish").isEmpty());
        return backend.store().received("/api/main/studyFinish");
    }

    /** Puts the package where LessonModulePresenter leaves it after a download. */
    private void download(String zip, String folder) throws Exception {
        // The target is FileUrl.LESSON + folder + LESSON_ZIP; mkdirs creates missing folders, and
        // REPLACE_EXISTING overwrites a package left from before.
        File file = new File(FileUrl.LESSON + folder + FileUrl.LESSON_ZIP);
        file.getParentFile().mkdirs();
        // The package is read from the local backend over HTTP, so the bytes match what the app
        // itself would download.
        try (InputStream in = new URL("http://127.0.0.1:" + backend.port() + zip).openStream()) {
            Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
    }

    private static Activity open(Class<? extends Activity> screen, String idData) {
        Intent intent = new Intent(AppApplication.mAppContext, screen).putExtra("idData", idData);
        // setup() runs the activity through create, start and resume before it is returned.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Waits until the screen has given the video a source, then lets it be prepared as a device would. */
    private static ShadowVideoView prepared(TimeUpVideoView video) {
        ShadowVideoView player = shadowOf(video.videoView);
        // The screen sets its source asynchronously, so both the listener and the path must be
        // present before preparing.
        waitFor("a video to play", () -> player.getOnPreparedListener() != null && player.getVideoPath() != null);
        // The shadow never prepares a video by itself, so prepared is called here as a device
        // would.
        player.getOnPreparedListener().onPrepared(null);
        return player;
    }

    /** Moves the playback position on and lets the view look at it. */
    private static void playTo(TimeUpVideoView video, int ms) {
        video.videoView.seekTo(ms);
        // The 100 ms of idle gives the screen's position checks a chance to see the new position.
        runFor(100);
    }
}
