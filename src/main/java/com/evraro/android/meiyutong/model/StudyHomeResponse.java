/*
 * Study home reply marked JSONOBJECT that joins the per-course-type list with the summary counts.
 * The list is read from the key totalInfo through JSONField, although the field and its accessors
 * are named lessionScheduleList. countInfo uses its own name as key.
 */
package com.evraro.android.meiyutong.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.msg.android.lib.json.templete.annotation.JsonClass;
import com.msg.android.lib.json.templete.annotation.JsonType;
import com.msg.android.lib.net.http.NetResponse;

import java.util.List;

/**
 * 学习首页数据
 */
@JsonClass(type = JsonType.JSONOBJECT)
public class StudyHomeResponse extends NetResponse {
    // 总课程信息
    @JSONField(name = "totalInfo")
    private List<StudyCourseInfo> lessionScheduleList;

    // 课程统计信息
    private StudyHomeCountInfo countInfo;

    public List<StudyCourseInfo> getLessionScheduleList() {
        return lessionScheduleList;
    }

    public void setLessionScheduleList(List<StudyCourseInfo> lessionScheduleList) {
        this.lessionScheduleList = lessionScheduleList;
    }


    public StudyHomeCountInfo getCountInfo() {
        return countInfo;
    }

    public void setCountInfo(StudyHomeCountInfo countInfo) {
        this.countInfo = countInfo;
    }
}
