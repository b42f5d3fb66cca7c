/*
 * Carries the parent's profile and the list of the parent's students from one server reply object.
 * The nested Parent holds the profile as plain values. The student list holds StudentInfo2
 * entries, the same type that the student row adapter of the my page binds.
 */
package com.evraro.android.meiyutong.model;

import com.msg.android.lib.json.templete.annotation.JsonClass;
import com.msg.android.lib.json.templete.annotation.JsonType;
import com.msg.android.lib.net.http.NetResponse;

import java.util.List;

/**
 * 我的信息: the parent's profile and the parent's students.
 */
@JsonClass(type = JsonType.JSONOBJECT)
public class GetMyInfoResponse extends NetResponse {

    /**
     * 家长信息
     */
    private Parent parent;

    /**
     * 学生列表
     */
    private List<StudentInfo2> student;

    public Parent getParent() {
        return parent;
    }

    public void setParent(Parent parent) {
        this.parent = parent;
    }

    /**
     * The list is null until it is set, and BaseRecyclerViewAdapter treats a null list as empty,
     * so it can be passed to setDatas as it is.
     */
    public List<StudentInfo2> getStudent() {
        return student;
    }

    public void setStudent(List<StudentInfo2> student) {
        this.student = student;
    }

    /**
     * 家长信息
     */
    public static class Parent {
        /** 头像 */
        private String headIcon;
        /** 昵称 */
        private String parentName;
        /** 手机号 */
        private String parentPhoneNumber;
        /** 打卡天数 */
        private int countClock;
        /** "1" 男, "0" 女, empty when not set */
        private String sex;
        /** 生日 yyyy-MM-dd */
        private String birthDate;

        public String getHeadIcon() {
            return headIcon;
        }

        public void setHeadIcon(String headIcon) {
            this.headIcon = headIcon;
        }

        public String getParentName() {
            return parentName;
        }

        public void setParentName(String parentName) {
            this.parentName = parentName;
        }

        public String getParentPhoneNumber() {
            return parentPhoneNumber;
        }

        public void setParentPhoneNumber(String parentPhoneNumber) {
            this.parentPhoneNumber = parentPhoneNumber;
        }

        /**
         * countClock is an int, so a count that is never set reads as 0 rather than null.
         */
        public int getCountClock() {
            return countClock;
        }

        public void setCountClock(int countClock) {
            this.countClock = countClock;
        }

        /**
         * sex is a string, so it must be compared as text, for example with "1".equals(getSex()),
         * and a null value has to be allowed for.
         */
        public String getSex() {
            return sex;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public String getBirthDate() {
            return birthDate;
        }

        public void setBirthDate(String birthDate) {
            this.birthDate = birthDate;
        }
    }
}
