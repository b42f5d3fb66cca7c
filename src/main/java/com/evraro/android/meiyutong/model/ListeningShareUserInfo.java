/*
 * Holds a user's profile for sharing: student name, birth date as a string, school name, and an id
 * plus a URL for both the school logo and the student icon. The id and the URL of each image are
 * set independently, so one can be present while the other is null. The JsonKey annotation names
 * peopleResult, a key that no field here uses.
 */
package com.evraro.android.meiyutong.model;

import com.msg.android.lib.json.templete.annotation.JsonClass;
import com.msg.android.lib.json.templete.annotation.JsonKey;
import com.msg.android.lib.json.templete.annotation.JsonType;
import com.msg.android.lib.net.http.NetResponse;

@JsonKey(key="peopleResult")
@JsonClass(type = JsonType.JSONOBJECT)
public class ListeningShareUserInfo extends NetResponse {


    /**
     * 用户名称
     */
    private String studentName;

    /**
     * 用户生日
     */
    private String birthDate;

    /**
     * 学校LOGO URL
     */
    private String schoolLogoUrl;

    /**
     * 学校LOGO ID
     */
    private String schoolLogo;

    /**
     * 用户头像URL
     */
    private String studentIconUrl;

    /**
     * 用户头像ID
     */
    private String studentIcon;

    /**
     * Declared last, though its accessors come first; every accessor stores or returns its value
     * without checks.
     */
    private String schoolName;

    public String getSchoolName() {
        return schoolName;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    public String getStudentIconUrl() {
        return studentIconUrl;
    }

    public void setStudentIconUrl(String studentIconUrl) {
        this.studentIconUrl = studentIconUrl;
    }

    public String getStudentName() {
        return studentName;
    }

    public void setStudentName(String studentName) {
        this.studentName = studentName;
    }

    /**
     * The birth date stays a string, with no format checked or parsed.
     */
    public String getBirthDate() {
        return birthDate;
    }

    public void setBirthDate(String birthDate) {
        this.birthDate = birthDate;
    }

    public String getSchoolLogoUrl() {
        return schoolLogoUrl;
    }

    public void setSchoolLogoUrl(String schoolLogoUrl) {
        this.schoolLogoUrl = schoolLogoUrl;
    }

    public String getSchoolLogo() {
        return schoolLogo;
    }

    public void setSchoolLogo(String schoolLogo) {
        this.schoolLogo = schoolLogo;
    }

    public String getStudentIcon() {
        return studentIcon;
    }

    public void setStudentIcon(String studentIcon) {
        this.studentIcon = studentIcon;
    }
}
