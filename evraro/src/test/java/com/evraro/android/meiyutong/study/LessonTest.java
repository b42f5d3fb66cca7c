package com.evraro.android.meiyutong.study;

import static com.evraro.android.meiyutong.Harness.next;
import static com.evraro.android.meiyutong.Harness.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;
import android.widget.VideoView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evraro.android.meiyutong.CourseGameLetActivity;
import com.evraro.android.meiyutong.CourseLevelActivity;
import com.evraro.android.meiyutong.CourseUnitActivity2;
import com.evraro.android.meiyutong.R;
import com.evraro.android.meiyutong.adapter.CourseGameFragmentItemAdapter;
import com.evraro.android.meiyutong.adapter.CourseGameStudyFragmentItem4Adapter;
import com.evraro.android.meiyutong.fragment.CourseGameFragment;
import com.evraro.android.meiyutong.fragment.CourseGameStudy2Fragment;
import com.evraro.android.meiyutong.fragment.CourseGameStudy3Fragment;
import com.evraro.android.meiyutong.fragment.CourseGameStudy4Fragment;
import com.evraro.android.meiyutong.fragment.CourseGameStudyFragment;
import com.evraro.android.meiyutong.fragment.CourseGameVideo2Fragment;
import com.evraro.android.meiyutong.model.CourseGameFragmentAdapterModel;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** A lesson from the course map to its saved result: pages, answers, score. */
public class LessonTest extends LessonTestCase {

    @Test
    public void lessonIsPlayedThroughAndItsResultOpensTheNextUnit() throws Exception {
        CourseLevelActivity map = courseMap();
        CourseUnitActivity2 units = units(map, "S2");
        assertTrue(open(unit(units, "Colours")));
        assertFalse(open(unit(units, "Toys")));

        CourseGameLetActivity lesson = lesson(units, "Colours");
        // the two videos, played from the cache
        VideoView video = lesson.findViewById(R.id.fragment_course_game_video_view);
        assertTrue(shadowOf(video).getVideoURIString().startsWith("file:"));
        shadowOf(video).getOnCompletionListener().onCompletion(null);
        play(() -> page(lesson) instanceof CourseGameVideo2Fragment);
        shadowOf((VideoView) lesson.findViewById(R.id.fragment_course_game_video_view2)).getOnCompletionListener().onCompletion(null);

        // the words: eight, then the other four; a tap turns a picture into its word
        play(() -> page(lesson) instanceof CourseGameStudyFragment);
        RecyclerView words = list(lesson, R.id.fragment_course_study_list);
        assertEquals(8, words.getAdapter().getItemCount());
        words.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals("black", ((TextView) words.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.text)).getText().toString());
        turn(lesson, CourseGameStudy2Fragment.class);
        assertEquals(4, list(lesson, R.id.fragment_course_study_list2).getAdapter().getItemCount());
        turn(lesson, CourseGameStudy3Fragment.class);
        turn(lesson, CourseGameStudy4Fragment.class);

        // choose the picture of the word heard: ten points
        RecyclerView choice = list(lesson, R.id.fragment_course_study_list2);
        List<CourseGameFragmentAdapterModel> pair = ((CourseGameStudyFragmentItem4Adapter) choice.getAdapter()).getDatas();
        play(() -> (heard(pair.get(0).getWordsMp3()) || heard(pair.get(1).getWordsMp3())) && !lastPlayer().isPlaying());
        click(choice, heard(pair.get(0).getWordsMp3()) ? 0 : 1);
        TextView score = page(lesson).getView().findViewById(R.id.study_score);
        play(() -> "10".equals(score.getText().toString()));
        assertEquals(10, (int) lesson.getScore());

        // the matching game: three rounds of four words, each word matched with its picture
        turn(lesson, CourseGameFragment.class);
        for (int round = 0; round < 3; round++) {
            RecyclerView cards = list(lesson, R.id.fragment_course_study_list2);
            CourseGameFragmentItemAdapter adapter = (CourseGameFragmentItemAdapter) cards.getAdapter();
            List<CourseGameFragmentAdapterModel> slots = adapter.getDatas();
            for (int i = 0; i < 8; i++) {
                for (int j = 0; j < 8; j++) {
                    if (slots.get(i).isShowText() && !slots.get(j).isShowText() && slots.get(i).getText().equals(slots.get(j).getText())) {
                        click(cards, i);
                        click(cards, j);
                    }
                }
            }
            play(() -> lesson.isFinishing() || adapter.getDatas() != slots);
        }
        play(lesson::isFinishing);
        waitFor(() -> ShadowToast.showedToast("学习记录已保存"));

        JSONArray results = backend.store().study().getJSONArray("results");
        JSONObject saved = results.getJSONObject(results.size() - 1);
        assertEquals("S2-04", saved.getString("lessonId"));
        assertEquals(10, saved.getIntValue("score"));
        CourseUnitActivity2 again = units(map, "S2");
        assertTrue(open(unit(again, "Toys")));
    }
}
