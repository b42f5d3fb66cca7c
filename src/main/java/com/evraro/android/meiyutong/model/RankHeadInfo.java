/*
 * Carries one student's own ranking row: total time, like count, student id, avatar, rank position
 * and display name, each kept as a String with a plain getter and setter. RankListInfo holds it as
 * geResultInfo next to the lists of RankInfo rows. Unlike RankInfo it declares no JSONField names,
 * so its keys follow the field names.
 */
package com.evraro.android.meiyutong.model;

import com.msg.android.lib.net.http.NetResponse;

/**
 * 个人排行信息
 */

public class RankHeadInfo extends NetResponse {
    //总时长
    private String singleTotalMinute;
    //点赞数量
    private String likeNum;
    //学生id
    private String studentId;
    //头像
    private String singleHeadIcon;
    //排名信息
    private String singleOrdernum;
    //用户名称
    private String singleStudentName;

    public String getSingleTotalMinute() {
        return singleTotalMinute;
    }

    public void setSingleTotalMinute(String singleTotalMinute) {
        this.singleTotalMinute = singleTotalMinute;
    }

    public String getLikeNum() {
        return likeNum;
    }

    public void setLikeNum(String likeNum) {
        this.likeNum = likeNum;
    }

    public String getStudentId() {
        return studentId;
    }

    public void setStudentId(String studentId) {
        this.studentId = studentId;
    }

    public String getSingleHeadIcon() {
        return singleHeadIcon;
    }

    public void setSingleHeadIcon(String singleHeadIcon) {
        this.singleHeadIcon = singleHeadIcon;
    }

    /**
     * Rank position is a String here, while RankInfo keeps it as a BigDecimal, so convert one side
     * before comparing the two.
     */
    public String getSingleOrdernum() {
        return singleOrdernum;
    }

    public void setSingleOrdernum(String singleOrdernum) {
        this.singleOrdernum = singleOrdernum;
    }

    public String getSingleStudentName() {
        return singleStudentName;
    }

    public void setSingleStudentName(String singleStudentName) {
        this.singleStudentName = singleStudentName;
    }
}
