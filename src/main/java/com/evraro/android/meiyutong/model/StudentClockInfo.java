/*
 * Clock-in record for one student, marked JSONOBJECT: the list of clock-in dates as strings, the
 * total number of clock-in days and the student's name. clockDays is a separate value from the
 * reply and is not computed from the list, so nothing here checks the two against each other.
 */
package com.evraro.android.meiyutong.model;

import com.msg.android.lib.json.templete.annotation.JsonClass;
import com.msg.android.lib.json.templete.annotation.JsonType;
import com.msg.android.lib.net.http.NetResponse;

import java.util.List;

@JsonClass(type = JsonType.JSONOBJECT)
public class StudentClockInfo extends NetResponse {

	/** 日期 */
	private List<String> clockDatesList;
	
	/** 打卡总天数 */
	private Integer clockDays;
	
	/** 学生姓名 */
	private String studentName;

	public List<String> getClockDatesList() {
		return clockDatesList;
	}

	public void setClockDatesList(List<String> clockDatesList) {
		this.clockDatesList = clockDatesList;
	}

	public Integer getClockDays() {
		return clockDays;
	}

	public void setClockDays(Integer clockDays) {
		this.clockDays = clockDays;
	}

	public String getStudentName() {
		return studentName;
	}

	public void setStudentName(String studentName) {
		this.studentName = studentName;
	}
}
