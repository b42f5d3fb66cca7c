package com.evraro.android.meiyutong.study;

import static com.evraro.android.meiyutong.Harness.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.VideoView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evraro.android.meiyutong.CourseGameLetActivity;
import com.evraro.android.meiyutong.CourseLevelActivity;
import com.evraro.android.meiyutong.CourseUnitActivity2;
import com.evraro.android.meiyutong.R;
import com.evraro.android.meiyutong.Screens;
import com.evraro.android.meiyutong.fragment.CourseGameVideoFragment;
import com.evraro.android.meiyutong.utils.AliOSSImageUtils;

import java.io.File;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** A lesson from the course map: locked and open units, the lesson's zip and videos, its saved result. */
public class LessonTest extends LessonTestCase {

    @Test
    public void anOpenUnitStartsItsLessonFromTheUnpackedZipAndItsResultOpensTheNextUnit() throws Exception {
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

        // the last page ends the lesson so, with the score of the answers
        lesson.setScore(30);
        lesson.setCompleteFlag("1");
        lesson.finish();
        waitFor(() -> ShadowToast.showedToast("学习记录已保存") && lesson.isFinishing());
        JSONArray results = backend.store().study().getJSONArray("results");
        JSONObject saved = results.getJSONObject(results.size() - 1);
        assertEquals("S2-04", saved.getString("lessonId"));
        assertEquals(30, saved.getIntValue("score"));
        assertTrue(open(unit(units(map, "S2"), "Toys")));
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
}
