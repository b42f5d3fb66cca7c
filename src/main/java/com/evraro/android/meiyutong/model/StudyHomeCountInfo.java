/*
 * Summary counts for the study home page: remaining and total lessons, total learn days and the
 * longest run of consecutive learn days. StudyHomeResponse holds it as countInfo. All four are
 * boxed Integers with no default, so each is null until the reply or a setter fills it.
 */
package com.evraro.android.meiyutong.model;

import com.msg.android.lib.net.http.NetResponse;

/**
 * 学习进度：数据
 */

public class StudyHomeCountInfo extends NetResponse {
    //剩余课程
    private Integer surplusLesson;
    //总课程
    private Integer totalLesson;
    // 累计学习天数
    private Integer totalLearnDays;
    // 最大连续学习天数
    private Integer maxConstantLearnDays;

    public Integer getSurplusLesson() {
        return surplusLesson;
    }

    public void setSurplusLesson(Integer surplusLesson) {
        this.surplusLesson = surplusLesson;
    }

    public Integer getTotalLearnDays() {
        return totalLearnDays;
    }

    public void setTotalLearnDays(Integer totalLearnDays) {
        this.totalLearnDays = totalLearnDays;
    }

    public Integer getTotalLesson() {
        return totalLesson;
    }

    public void setTotalLesson(Integer totalLesson) {
        this.totalLesson = totalLesson;
    }

    public Integer getMaxConstantLearnDays() {
        return maxConstantLearnDays;
    }

    public void setMaxConstantLearnDays(Integer maxConstantLearnDays) {
        this.maxConstantLearnDays = maxConstantLearnDays;
    }
}
