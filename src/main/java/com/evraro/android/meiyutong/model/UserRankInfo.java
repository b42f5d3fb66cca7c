/*
 * Carries one student's ranking entry as parsed by fastjson, where each JSONField renames a server
 * key prefixed with single onto a shorter field; unlike the list and object models beside it, this
 * class has no JsonClass annotation.
 */
package com.evraro.android.meiyutong.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.msg.android.lib.net.http.NetResponse;

public class UserRankInfo extends NetResponse {

    @JSONField(name = "singleHeadIcon")
    private String headIcon;

    /**
     * Kept as int, so a missing key leaves 0 rather than null, as it does for singleTotalMinute
     * below.
     */
    @JSONField(name = "singleOrdernum")
    private int orderNumber;

    @JSONField(name = "singleStudentName")
    private String studentName;

    @JSONField(name = "singleTotalMinute")
    private int totalMinite;

    /**
     * The only key here that maps to a field of the same name.
     */
    @JSONField(name = "studentId")
    private String studentId;

    public String getStudentName() {
        return studentName;
    }

    public void setStudentName(String studentName) {
        this.studentName = studentName;
    }

    public String getHeadIcon() {
        return headIcon;
    }

    public void setHeadIcon(String headIcon) {
        this.headIcon = headIcon;
    }

    public int getTotalMinite() {
        return totalMinite;
    }

    public void setTotalMinite(int totalMinite) {
        this.totalMinite = totalMinite;
    }

    public int getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(int orderNumber) {
        this.orderNumber = orderNumber;
    }

    public String getStudentId() {
        return studentId;
    }

    public void setStudentId(String studentId) {
        this.studentId = studentId;
    }
}
