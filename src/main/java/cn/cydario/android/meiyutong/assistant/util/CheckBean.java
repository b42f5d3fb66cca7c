/*
 * Serializable attendance record for one day, with check_status holding one of the three status
 * constants.
 */
package cn.cydario.android.meiyutong.assistant.util;

import java.io.Serializable;

/**
 * Desc：考勤bean类
 */

public class CheckBean implements Serializable {
    //考勤状态：待签到、未签到、已点名
    public static final int CHECK_WAIT = 1,CHECK_NO = 2, CHECKED = 3;

    public int check_status;//1：待签到、2：未签到、3：已点名
    public int day;
}
