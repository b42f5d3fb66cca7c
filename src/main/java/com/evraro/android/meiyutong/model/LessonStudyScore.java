/*
 * One study score entry, made of an average score as a float and its date as a string.
 * LessonStudyResult pairs a list of these scores with a list of LessonType items held under
 * wordsResult.
 */
package com.evraro.android.meiyutong.model;

import com.msg.android.lib.json.templete.annotation.JsonClass;
import com.msg.android.lib.json.templete.annotation.JsonType;
import com.msg.android.lib.net.http.NetResponse;

import java.util.List;

public class LessonStudyScore extends NetResponse {

    /**
     * Primitive float, so a missing value reads as 0.0 and cannot be told apart from a real zero
     * score.
     */
    private float avgScore;

    /**
     * Kept as the raw string, with no date parsing or format check.
     */
    private String learnDate;

    public float getAvgScore() {
        return avgScore;
    }

    public void setAvgScore(float avgScore) {
        this.avgScore = avgScore;
    }

    public String getLearnDate() {
        return learnDate;
    }

    public void setLearnDate(String learnDate) {
        this.learnDate = learnDate;
    }


    @JsonClass(type = JsonType.JSONOBJECT)
    public static class LessonStudyResult extends NetResponse{

        private List<LessonStudyScore> scoresResult;

        private List<LessonType> wordsResult;



        public List<LessonStudyScore> getScoresResult() {
            return scoresResult;
        }

        public void setScoresResult(List<LessonStudyScore> scoresResult) {
            this.scoresResult = scoresResult;
        }

        public List<LessonType> getWordsResult() {
            return wordsResult;
        }

        public void setWordsResult(List<LessonType> wordsResult) {
            this.wordsResult = wordsResult;
        }
    }



}
