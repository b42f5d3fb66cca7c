/*
 * Exercises the picture-book screens against the backend, with media players by default given a
 * two-second sound and the microphone producing a steady tone in real time, both set through
 * Screens in setUp before the main screen is built. Most tests open a book from the home grid,
 * read it with next and pre, record pages by tapping record twice, and follow the end and review
 * screens. They check screen texts, which sounds were handed to players, and the requests and
 * uploaded objects held in the backend's store. Per-page recording state is read from the static
 * PhotoBookPlayActivity.photoBookPlayInfoList.
 */
package com.evraro.android.meiyutong.book;

import static com.evraro.android.meiyutong.Harness.next;
import static com.evraro.android.meiyutong.Harness.waitFor;
import static com.evraro.android.meiyutong.Screens.sent;
import static com.evraro.android.meiyutong.Screens.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.evraro.android.meiyutong.Harness;
import com.evraro.android.meiyutong.MainActivity;
import com.evraro.android.meiyutong.PhotoBookPlayActivity;
import com.evraro.android.meiyutong.PhotoBookPlayEndActivity;
import com.evraro.android.meiyutong.PhotoBookPlayReviewActivity;
import com.evraro.android.meiyutong.PhotosBookDetailActivity;
import com.evraro.android.meiyutong.R;
import com.evraro.android.meiyutong.Screens;
import com.evraro.android.meiyutong.model.PhotoBookPlayInfo;
import com.evraro.android.meiyutong.utils.AliOSSImageUtils;
import com.evraro.android.meiyutong.view.ShareDialog;

import evraro.backend.EvraroBackend;

import java.io.File;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** A picture book: its detail, reading it page by page, the child's recordings, the end and the review. */
@RunWith(RobolectricTestRunner.class)
public class PhotoBookTest {
    private final EvraroBackend backend = Harness.start();
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        // The sound and microphone hooks must be in place before any screen creates a player or
        // recorder, so they come before signedInMain.
        Screens.playAnySound();
        Screens.microphone();
        main = Screens.signedInMain();
        // Waits for a book title from the home grid so the grid is loaded before detail() picks an
        // item by position.
        Screens.waitForText(main, "Goodnight Moon");
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Opens the home grid's book at this place and its detail. */
    private PhotosBookDetailActivity detail(int position) throws Exception {
        RecyclerView grid = main.findViewById(R.id.fragment_home_picture_books_list);
        // findViewHolderForAdapterPosition only returns laid-out items, so the position must be
        // one the grid shows; 0, 1 and 2 are used below.
        grid.findViewHolderForAdapterPosition(position).itemView.performClick();
        PhotosBookDetailActivity detail = next(main);
        // The detail fills in after its request is answered, so wait until the name is non-empty.
        waitFor(() -> !text(detail, R.id.name).isEmpty());
        return detail;
    }

    private static PhotoBookPlayActivity read(PhotosBookDetailActivity detail) throws Exception {
        detail.findViewById(R.id.activity_photos_book_detail_read).performClick();
        return next(detail);
    }

    /** The child reads the page aloud for a little over a second. */
    private static void record(PhotoBookPlayActivity play, int page) throws Exception {
        play.findViewById(R.id.record).performClick();
        // With the microphone delivering 88,200 bytes a second, 1.3 s of recording gives about
        // 114,660 bytes, a little over one second of sound.
        Thread.sleep(1300);
        play.findViewById(R.id.record).performClick();
        // The second tap stops recording; the page's length is set afterwards, so wait for it and
        // for the shown seconds, which must read 1s to 9s.
        waitFor(() -> PhotoBookPlayActivity.photoBookPlayInfoList.get(page).getSeconds() > 0);
        waitFor(() -> text(play, R.id.playSeconds).matches("[1-9]s"));
    }

    /** Reads the second home book (two pages) to its end screen, recording the pages given. */
    private PhotoBookPlayEndActivity readRecording(boolean first, boolean second) throws Exception {
        // Position 1 of the grid is the two-page book; each page's text is awaited before
        // recording so the right page is recorded.
        PhotoBookPlayActivity play = read(detail(1));
        waitForText(play, "On Monday he ate one apple.");
        if (first) record(play, 0);
        play.findViewById(R.id.next).performClick();
        waitForText(play, "On Tuesday he ate two pears.");
        if (second) record(play, 1);
        play.findViewById(R.id.next).performClick();
        return next(play);
    }

    @Test
    public void aBookFromHomeIsReadPageByPageWithItsSound() throws Exception {
        PhotosBookDetailActivity detail = detail(2);
        assertEquals("Goodnight Moon", text(detail, R.id.name));
        assertEquals("6-9岁", text(detail, R.id.type));
        assertEquals("3", text(detail, R.id.sentenceNumber));
        assertEquals("4", text(detail, R.id.words));

        PhotoBookPlayActivity play = read(detail);
        waitForText(play, "Goodnight room.");
        assertEquals("1 / 3", text(play, R.id.index));
        // Each page hands its own sound address to a player, checked through the list Screens
        // keeps.
        assertTrue(Screens.played("https://oss.service.example/audio/pb03_1.mp3"));

        play.findViewById(R.id.next).performClick();
        assertEquals("Goodnight moon.", text(play, R.id.name));
        assertEquals("2 / 3", text(play, R.id.index));
        assertTrue(Screens.played("https://oss.service.example/audio/pb03_2.mp3"));
        play.findViewById(R.id.pre).performClick();
        assertEquals("1 / 3", text(play, R.id.index));
        // The request with action code 1051 carries the book id in paintingId.
        assertEquals("PB03", sent(backend, "1051").get(0).getString("paintingId"));
    }

    @Test
    public void aBookWithOneSoundPlaysTheBooksSoundFile() throws Exception {
        PhotoBookPlayActivity play = read(detail(0));
        waitForText(play, "Brown bear, what do you see?");
        // A one-sound book is played from a file named after the book in
        // AliOSSImageUtils.getCacheDir(), and it is fetched with action code 1018 with no 1051
        // request.
        String file = new File(AliOSSImageUtils.getCacheDir(), "audio.pb01.mp3").getPath();
        waitFor(() -> Screens.played(file));
        assertEquals("PB01", sent(backend, "1018").get(0).getString("paintingId"));
        assertTrue(sent(backend, "1051").isEmpty());
    }

    @Test
    public void aBookWithOneSoundTurnsToThePagesPartOfTheSound() throws Exception {
        // Replaces setUp's two-second sound with a twenty-second one so the player is still
        // playing at the page turn; sounds are no longer added to Screens' list in this test.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(20000, 0));
        PhotoBookPlayActivity play = read(detail(0));
        // mediaPlayer is a private field of the play screen, read by reflection, and stays null
        // until the screen creates its player.
        waitFor(() -> ReflectionHelpers.getField(play, "mediaPlayer") != null
                && ((MediaPlayer) ReflectionHelpers.getField(play, "mediaPlayer")).isPlaying());
        ShadowMediaPlayer player = shadowOf((MediaPlayer) ReflectionHelpers.getField(play, "mediaPlayer"));
        player.setSeekDelay(1000); // the seek is read where it goes, before the sound plays on from there
        play.findViewById(R.id.next).performClick(); // the second page starts 4.5 s into the book's sound
        // With the seek delayed, the target set by the page turn can be read while still pending.
        assertEquals(4500, player.getPendingSeek());
    }

    @Test
    public void theEndScreenCountsTheRecordedPages() throws Exception {
        PhotoBookPlayEndActivity end = readRecording(true, false);
        assertEquals("The Very Hungry Caterpillar", text(end, R.id.title));
        assertEquals("词汇学习：9个", text(end, R.id.wordCount));
        assertEquals("句型学习：2句", text(end, R.id.sentenceNumber));
        // One of the two pages was recorded, so completion is 1 / 2 = 50.0%.
        assertEquals("跟读完成度：50.0%", text(end, R.id.readProcess));
    }

    @Test
    public void theReviewReplaysTheRecordingsAndSharingSavesThemAll() throws Exception {
        AtomicInteger heard = new AtomicInteger();
        // Counts every byte the review writes to an AudioTrack.
        ShadowAudioTrack.addAudioDataListener((track, data, format) -> heard.addAndGet(data.length));
        PhotoBookPlayEndActivity end = readRecording(true, true);
        assertEquals("跟读完成度：100.0%", text(end, R.id.readProcess));
        end.findViewById(R.id.review).performClick();
        PhotoBookPlayReviewActivity review = next(end);
        int recorded = 0;
        // Sums the recorded bytes of all pages; copied into both because the lambda needs an
        // effectively final value.
        for (PhotoBookPlayInfo page : PhotoBookPlayActivity.photoBookPlayInfoList) recorded += page.getRecordData().length;
        int both = recorded;
        // The review must play every recording in full: bytes written equal bytes recorded.
        waitFor(() -> heard.get() == both);
        waitFor(() -> ShadowToast.showedToast("已播放完毕"));

        review.findViewById(R.id.share).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof ShareDialog);
        // The request with action code 1043 maps each uploaded object key to a page name, one per
        // recorded page (PB02-1, PB02-2).
        JSONObject files = sent(backend, "1043").get(0).getJSONObject("mp3Dictionary");
        assertEquals(2, files.size());
        assertTrue(files.values().containsAll(Arrays.asList("PB02-1", "PB02-2")));
        for (String key : files.keySet()) {
            // Each key must name a non-empty object in the store that starts with the two bytes
            // asserted below.
            byte[] mp3 = backend.store().object(key);
            assertTrue(mp3.length > 0);
            assertEquals((byte) 0xFF, mp3[0]);
            assertEquals((byte) 0xFB, mp3[1]);
        }
    }

    @Test
    public void sharingWhileTheReviewPlaysLetsItPlayToTheEnd() throws Exception {
        PhotoBookPlayEndActivity end = readRecording(true, true);
        end.findViewById(R.id.review).performClick();
        PhotoBookPlayReviewActivity review = next(end);
        // Share is tapped at once, while the review is still playing; the review must still reach
        // its end toast.
        review.findViewById(R.id.share).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof ShareDialog);
        waitFor(() -> ShadowToast.showedToast("已播放完毕"));
    }

    @Test
    public void aBookWithoutPagesSaysSoAndCloses() throws Exception {
        // Opened directly by id, since this book has no place in the home grid used by detail().
        Intent intent = new Intent(main, PhotosBookDetailActivity.class).putExtra("id", "PB04");
        PhotosBookDetailActivity detail = Robolectric.buildActivity(PhotosBookDetailActivity.class, intent).setup().get();
        waitForText(detail, "Where Is Spot");
        PhotoBookPlayActivity play = read(detail);
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("未获取到绘本的内容或语音，将关闭页面", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // The dialog's negative button must close the play screen.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitFor(play::isFinishing);
    }

    @Test
    public void anUnknownBookShowsTheServersAnswer() throws Exception {
        // The application context is enough here; no activity of this test is running.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotosBookDetailActivity.class).putExtra("id", "PB99");
        Robolectric.buildActivity(PhotosBookDetailActivity.class, intent).setup();
        waitFor(() -> ShadowToast.showedToast("绘本不存在"));
    }
}
