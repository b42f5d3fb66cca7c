/*
 * Draws the same study result as StudyResultLineChartFragment, but as columns titled by word count
 * and read from the result's words part instead of its scores part.
 */
package com.evraro.android.meiyutong.fragment;

import com.evraro.android.meiyutong.model.LessonStudyScore;
import com.evraro.android.meiyutong.model.LessonType;

import java.util.List;

/**
 * 学习成果柱状图: the words learnt in each course level (action 1033).
 */
public class StudyResultColumnChartFragment extends StudyResultLineChartFragment {

    @Override
    protected boolean columns() {
        return true;
    }

    @Override
    protected String title() {
        return "单词数";
    }

    @Override
    protected void read(LessonStudyScore.LessonStudyResult result, List<String> labels, List<Float> values) {
        // A result without a words part adds no entries, so the chart draws only its title and
        // axis.
        if (result.getWordsResult() == null) return;
        for (LessonType type : result.getWordsResult()) {
            labels.add(type.getLessonTypeName());
            // The int count becomes a float because the chart holds float values, so 12 words
            // plots as 12.0.
            values.add((float) type.getWordsCount());
        }
    }
}
