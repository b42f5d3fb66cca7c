package com.evraro.android.meiyutong.study;

import static com.evraro.android.meiyutong.Harness.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evraro.android.meiyutong.CourseGameLetActivity;
import com.evraro.android.meiyutong.CourseLevelActivity;
import com.evraro.android.meiyutong.CourseUnitActivity2;
import com.evraro.android.meiyutong.R;
import com.evraro.android.meiyutong.Screens;
import com.evraro.android.meiyutong.adapter.CourseGameFragmentItemAdapter;
import com.evraro.android.meiyutong.adapter.CourseGameStudyFragmentItem4Adapter;
import com.evraro.android.meiyutong.fragment.CourseGameFragment;
import com.evraro.android.meiyutong.fragment.CourseGameStudy2Fragment;
import com.evraro.android.meiyutong.fragment.CourseGameStudy3Fragment;
import com.evraro.android.meiyutong.fragment.CourseGameStudy4Fragment;
import com.evraro.android.meiyutong.fragment.CourseGameStudyFragment;
import com.evraro.android.meiyutong.fragment.CourseGameVideo2Fragment;
import com.evraro.android.meiyutong.fragment.CourseGameVideoFragment;
import com.evraro.android.meiyutong.model.CourseGameFragmentAdapterModel;
import com.evraro.android.meiyutong.utils.AliOSSImageUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** A lesson from the course map: locked and open units, the lesson's zip and videos, its seven pages played through, its saved result. */
public class LessonTest extends LessonTestCase {

    @Test
    public void anOpenUnitStartsItsLessonFromTheUnpackedZip() throws Exception {
        CourseLevelActivity map = courseMap();
        CourseUnitActivity2 units = units(map, "S2");
        assertTrue(open(unit(units, "Colours")));
        assertFalse(open(unit(units, "Toys")));

        CourseGameLetActivity lesson = lesson(units, "Colours");
        assertEquals("S2-04", Screens.sent(backend, "1036").get(0).getString("lessonId"));
        assertTrue(new File(AliOSSImageUtils.getCacheDir(), "S2-04/vicky/Image/dog.gif").isFile());
        assertTrue(new File(AliOSSImageUtils.getCacheDir(), "S2-04/vicky/sound/lets_practice.mp3").isFile());
        // the first of the seven pages plays the first video from the cache
        assertTrue(lesson.getSupportFragmentManager().findFragmentById(R.id.activity_course_game_fragment) instanceof CourseGameVideoFragment);
        VideoView video = lesson.findViewById(R.id.fragment_course_game_video_view);
        assertTrue(shadowOf(video).getVideoURIString().startsWith("file:"));
    }

    @Test
    public void aLessonPlayedThroughItsSevenPagesSavesTheScoreOfItsAnswers() throws Exception {
        CourseLevelActivity map = courseMap();
        CourseGameLetActivity lesson = lesson(units(map, "S2"), "Colours");
        // the two videos, then the words: a picture tapped shows its word
        go(lesson, R.id.next_page, CourseGameVideo2Fragment.class);
        go(lesson, R.id.fragment_course_game_video_next_page2, CourseGameStudyFragment.class);
        RecyclerView words = view(lesson, R.id.fragment_course_study_list);
        play(() -> words.getChildCount() == 8 && quiet());
        words.getChildAt(0).performClick();
        assertEquals(View.VISIBLE, words.getChildAt(0).findViewById(R.id.text).getVisibility());
        go(lesson, R.id.right, CourseGameStudy2Fragment.class);
        go(lesson, R.id.right, CourseGameStudy3Fragment.class);
        assertEquals(12, ((ViewPager) view(lesson, R.id.fragment_course_study_list2)).getAdapter().getCount());

        // the choice: of two pictures, the one of the word read out; one wrong answer, two right ones
        int heard = choose(lesson, false, true, true);
        play(() -> words() > heard && quiet());
        assertEquals("20", ((TextView) view(lesson, R.id.study_score)).getText().toString());

        // the matching game: three grids of four words, each word's card to its picture; one wrong pair
        go(lesson, R.id.right, CourseGameFragment.class);
        RecyclerView grid = view(lesson, R.id.fragment_course_study_list2);
        Set<String> done = new HashSet<>();
        for (int round = 0; round < 3; round++) {
            play(() -> grid.findViewHolderForAdapterPosition(7) != null && cards(grid).stream().noneMatch(m -> m.isDisplay() || done.contains(m.getText())));
            List<CourseGameFragmentAdapterModel> cards = cards(grid);
            List<String> texts = new ArrayList<>();
            for (CourseGameFragmentAdapterModel m : cards) if (m.isShowText()) texts.add(m.getText());
            if (round == 0) {
                card(grid, texts.get(0), true).performClick();
                card(grid, texts.get(1), false).performClick();
            }
            for (String word : texts) {
                card(grid, word, true).performClick();
                card(grid, word, false).performClick();
                done.add(word);
            }
        }
        assertEquals("120", ((TextView) view(lesson, R.id.study_score)).getText().toString());

        // the goodbye ends the lesson, saved with the score the pages set
        play(() -> ShadowToast.showedToast("学习记录已保存") && lesson.isFinishing());
        JSONArray results = backend.store().study().getJSONArray("results");
        JSONObject saved = results.getJSONObject(results.size() - 1);
        assertEquals("S2-04", saved.getString("lessonId"));
        assertEquals(20, saved.getIntValue("score"));
        assertEquals(1, Screens.sent(backend, "1024").size());
        assertTrue(open(unit(units(map, "S2"), "Toys")));
    }

    @Test
    public void theChoiceMovesOnOnceAllTwelveWordsAreAnsweredRight() throws Exception {
        CourseGameLetActivity lesson = upToTheChoice();
        boolean[] right = new boolean[12];
        Arrays.fill(right, true);
        choose(lesson, right);
        play(() -> page(lesson) instanceof CourseGameFragment);
    }

    @Test
    public void aLockedUnitStartsNothing() throws Exception {
        CourseUnitActivity2 units = units(courseMap(), "S2");
        unit(units, "Toys").performClick();
        waitFor(() -> ShadowToast.showedToast("您还未解锁该单元"));
        assertTrue(Screens.sent(backend, "1036").isEmpty());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
    }

    @Test
    public void aLockedLevelOpensNoUnits() throws Exception {
        CourseLevelActivity map = courseMap();
        play(() -> shown(map.findViewById(R.id.lineView), "S3") != null);
        shown(map.findViewById(R.id.lineView), "S3").performClick();
        waitFor(() -> ShadowToast.showedToast("请先完成上一阶段"));
        assertNull(shadowOf(map).peekNextStartedActivity());
    }

    @Test
    public void aRightAnswerTappedAgainDuringItsPraiseCountsOnceAndTheChoiceGoesOn() throws Exception {
        CourseGameLetActivity lesson = upToTheChoice();
        int heard = choose(lesson, true);
        CourseGameStudy4Fragment choice = (CourseGameStudy4Fragment) page(lesson);
        RecyclerView pair = choice.getView().findViewById(R.id.fragment_course_study_list2);
        CourseGameFragmentAdapterModel asked = ReflectionHelpers.getField(choice, "currentModel");
        List<CourseGameFragmentAdapterModel> shown = ((CourseGameStudyFragmentItem4Adapter) pair.getAdapter()).getDatas();
        View right = pair.findViewHolderForAdapterPosition(asked.getText().equals(shown.get(0).getText()) ? 0 : 1).itemView;
        TextView score = view(lesson, R.id.study_score);
        play(() -> "10".equals(score.getText().toString()));
        right.performClick();
        play(() -> words() > heard && quiet());
        assertEquals("10", score.getText().toString());
    }

    @Test
    public void aMapWithFewerLevelsThanMarksStillOpens() throws Exception {
        JSONArray levels = backend.store().study().getJSONArray("levels");
        while (levels.size() > 5) levels.remove(levels.size() - 1);
        CourseLevelActivity map = courseMap();
        play(() -> shown(map.findViewById(R.id.lineView), "S1") != null);
    }

    /** The lesson's page on show. */
    private static Fragment page(CourseGameLetActivity lesson) {
        for (Fragment f : lesson.getSupportFragmentManager().getFragments()) if (f.getId() == R.id.activity_course_game_fragment && !f.isHidden()) return f;
        return null;
    }

    /** The view of the page on show with the id (the pages share ids). */
    private static <T extends View> T view(CourseGameLetActivity lesson, int id) {
        return page(lesson).getView().findViewById(id);
    }

    /** Opens lesson Colours of S2 and goes through its videos and first study pages to the one before the choice. */
    private CourseGameLetActivity upToTheChoice() throws Exception {
        CourseGameLetActivity lesson = lesson(units(courseMap(), "S2"), "Colours");
        go(lesson, R.id.next_page, CourseGameVideo2Fragment.class);
        go(lesson, R.id.fragment_course_game_video_next_page2, CourseGameStudyFragment.class);
        go(lesson, R.id.right, CourseGameStudy2Fragment.class);
        go(lesson, R.id.right, CourseGameStudy3Fragment.class);
        return lesson;
    }

    /** Taps the page's button once its sounds are over, and plays until the next page shows. */
    private void go(CourseGameLetActivity lesson, int button, Class<? extends Fragment> next) throws Exception {
        play(this::quiet);
        view(lesson, button).performClick();
        play(() -> next.isInstance(page(lesson)));
    }

    /**
     * Opens the choice page and answers its questions, rightly or wrongly in turn, each once its word has been read out:
     * of two pictures, the one of the word read out. Gives how many words had been read out at the last answer.
     */
    private int choose(CourseGameLetActivity lesson, boolean... answers) throws Exception {
        int[] heard = {words()};
        go(lesson, R.id.right, CourseGameStudy4Fragment.class);
        CourseGameStudy4Fragment choice = (CourseGameStudy4Fragment) page(lesson);
        RecyclerView pair = choice.getView().findViewById(R.id.fragment_course_study_list2);
        for (boolean right : answers) {
            play(() -> words() > heard[0] && quiet() && pair.findViewHolderForAdapterPosition(1) != null);
            heard[0] = words();
            CourseGameFragmentAdapterModel asked = ReflectionHelpers.getField(choice, "currentModel");
            List<CourseGameFragmentAdapterModel> shown = ((CourseGameStudyFragmentItem4Adapter) pair.getAdapter()).getDatas();
            pair.findViewHolderForAdapterPosition(asked.getText().equals(shown.get(0).getText()) == right ? 0 : 1).itemView.performClick();
        }
        return heard[0];
    }

    /** Whether no sound plays but the looping background music. */
    private boolean quiet() {
        for (MediaPlayer p : new ArrayList<>(players)) if (shadowOf(p).getState() == ShadowMediaPlayer.State.STARTED && !p.isLooping()) return false;
        return true;
    }

    /** How many times a word was read out (from the server, or from the cache once it is in). */
    private int words() {
        int n = 0;
        for (MediaPlayer p : new ArrayList<>(players)) {
            String source = String.valueOf(shadowOf(p).getSourceUri());
            if (source.contains("/audio/words/") || source.contains("video-cache")) n++;
        }
        return n;
    }

    /** The game's cards, in the grid's order. */
    private static List<CourseGameFragmentAdapterModel> cards(RecyclerView grid) {
        return ((CourseGameFragmentItemAdapter) grid.getAdapter()).getDatas();
    }

    /** The card of the word showing its text, or its picture. */
    private static View card(RecyclerView grid, String word, boolean text) throws Exception {
        play(() -> grid.findViewHolderForAdapterPosition(0) != null); // laid out again after a match
        List<CourseGameFragmentAdapterModel> cards = cards(grid);
        for (int i = 0; i < cards.size(); i++) {
            if (word.equals(cards.get(i).getText()) && cards.get(i).isShowText() == text) return grid.findViewHolderForAdapterPosition(i).itemView;
        }
        throw new AssertionError("no card " + word);
    }
}
