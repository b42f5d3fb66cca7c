/*
 * Describes one row of a ranking board, with fastjson JSONField names mapping the server's mixed
 * upper- and lower-case keys onto the Java fields. The nested ZongResultInfo groups three lists of
 * these rows, for day, month and overall ranking. RankListInfo holds that group next to a single
 * student's RankHeadInfo row.
 */
package com.evraro.android.meiyutong.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.msg.android.lib.net.http.NetResponse;

import java.math.BigDecimal;
import java.util.List;

/**
 * 排行榜
 */

public class RankInfo extends NetResponse {

    //个人头像
    @JSONField(name = "HEAD_ICON")
    private String headIcon;
    //点赞数量
    @JSONField(name = "like_num")
    private int likeNum;
    //学生id
    @JSONField(name = "STUDENT_ID")
    private String studengId;
    //排名
    @JSONField(name = "ordernum")
    private BigDecimal orderNumber = BigDecimal.ZERO;
    //是否点过赞
    private String ifLike;
    //学生姓名
    @JSONField(name = "STUDENT_NAME")
    private String studentName;
    //总时长
    @JSONField(name = "total_minute")
    private int totalMinite;

    public String getStudentName() {
        return studentName;
    }

    public void setStudentName(String studentName) {
        this.studentName = studentName;
    }

    /**
     * Starts as BigDecimal.ZERO, so a reply without ordernum yields zero rather than null; a
     * setter call with null still replaces it.
     */
    public BigDecimal getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(BigDecimal orderNumber) {
        this.orderNumber = orderNumber;
    }

    public int getTotalMinite() {
        return totalMinite;
    }

    public void setTotalMinite(int totalMinite) {
        this.totalMinite = totalMinite;
    }

    public String getHeadIcon() {
        return headIcon;
    }

    public void setHeadIcon(String headIcon) {
        this.headIcon = headIcon;
    }

    public int getLikeNum() {
        return likeNum;
    }

    public void setLikeNum(int likeNum) {
        this.likeNum = likeNum;
    }

    /**
     * The getter and setter keep the field's spelling studengId, while JSONField binds the value
     * to the key STUDENT_ID.
     */
    public String getStudengId() {
        return studengId;
    }

    public void setStudengId(String studengId) {
        this.studengId = studengId;
    }

    /**
     * ifLike carries no JSONField, so fastjson matches it by its own name instead of an upper-case
     * server key.
     */
    public String getIfLike() {
        return ifLike;
    }

    public void setIfLike(String ifLike) {
        this.ifLike = ifLike;
    }

    /**
     * Not a NetResponse itself; its three lists are filled independently, and any of them stays
     * null when the reply leaves its key out.
     */
    public static class ZongResultInfo {
        //日排行
        private List<RankInfo> dayRankList;
        //月排行
        private List<RankInfo> monthRankList;
        //总排行
        private List<RankInfo> rankList;

        public List<RankInfo> getDayRankList() {
            return dayRankList;
        }

        public void setDayRankList(List<RankInfo> dayRankList) {
            this.dayRankList = dayRankList;
        }

        public List<RankInfo> getMonthRankList() {
            return monthRankList;
        }

        public void setMonthRankList(List<RankInfo> monthRankList) {
            this.monthRankList = monthRankList;
        }


        public List<RankInfo> getRankList() {
            return rankList;
        }

        public void setRankList(List<RankInfo> rankList) {
            this.rankList = rankList;
        }
    }
}
