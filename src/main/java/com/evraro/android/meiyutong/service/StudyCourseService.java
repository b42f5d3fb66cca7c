/*
 * Runs the study-area requests: the home summary, rankings, scores, reading and saving the daily
 * check-in, course categories, paged lesson lists, a lesson's games, and saving one study result.
 * Each method builds an MHttpRequest with a fixed action code and a callback. It adds parentId and
 * studentId from the static BaseApplication.loginResponse plus its own fields, then posts to the
 * inherited HOST through NetAsynTask.doNetPost with the class for the reply. The callback passes
 * the reply to ServiceCallBack: success when the error code is 1 and error for any other code. The
 * class holds no fields, so login must have filled loginResponse before any call, and nothing else
 * ties the calls to an order.
 */
package com.evraro.android.meiyutong.service;

import android.app.Activity;
import android.text.format.DateFormat;

import com.evraro.android.meiyutong.base.BaseApplication;
import com.evraro.android.meiyutong.model.CourseGameFragmentAdapterModel;
import com.evraro.android.meiyutong.model.Lesson;
import com.evraro.android.meiyutong.model.LessonType;
import com.evraro.android.meiyutong.model.RankListInfo;
import com.evraro.android.meiyutong.model.StudentAchievementInfo;
import com.evraro.android.meiyutong.model.StudentClockInfo;
import com.evraro.android.meiyutong.model.StudyHomeResponse;
import com.evraro.android.meiyutong.model.VoidResponse;
import com.evraro.android.meiyutong.net.MHttpRequest;
import com.evraro.android.meiyutong.utils.AppUtils;
import com.msg.android.lib.core.annotation.template.model.Model;
import com.msg.android.lib.core.ioc.template.annotation.Service;
import com.msg.android.lib.net.http.NetAsynTask;
import com.msg.android.lib.net.http.NetRequest;
import com.msg.android.lib.net.http.NetResponse;

import java.util.Calendar;
import java.util.Date;

/**
 * 我的学习 相关
 *
 */
@Service
public class StudyCourseService extends BaseService {

    /**
     * 获取学习首页信息 1019
     *
     */
    public void getStudyHomeInfo(Activity context,final ServiceCallBack callBack){
        MHttpRequest httpRequest = new MHttpRequest("1019",context,
                new NetRequest.CallBackAsync<StudyHomeResponse>(){
                    @Override
                    public void callBackAsync(Model<StudyHomeResponse> response) {
                        // The check is exact: a code of 0, 2 or any negative value goes to error,
                        // and every method here applies the same rule.
                        if(response.getErrorCode() == 1){
                            callBack.success(response);
                        }else {
                            callBack.error(response);
                        }
                    }
                });
        // Both ids are read from the shared login state at call time, so a later re-login changes
        // what later calls send but not requests already built.
        httpRequest.addFiled("parentId",BaseApplication.loginResponse.getParentId());
        httpRequest.addFiled("studentId",BaseApplication.loginResponse.getStudentId());
        NetAsynTask.doNetPost(HOST,httpRequest,StudyHomeResponse.class);
    }

    /** 获取学生排行列表信息 1021
     */
    public void getStudentRankList(Activity context, String type, final ServiceCallBack callBack){
        MHttpRequest httpRequest = new MHttpRequest("1021",context,
                new NetRequest.CallBackAsync<StudyHomeResponse>(){
                    @Override
                    public void callBackAsync(Model<StudyHomeResponse> response) {
                        if(response.getErrorCode() == 1){
                            callBack.success(response);
                        }else {
                            callBack.error(response);
                        }
                    }
                });
        httpRequest.addFiled("parentId",BaseApplication.loginResponse.getParentId());
        httpRequest.addFiled("studentId",BaseApplication.loginResponse.getStudentId());
        // type is sent unchanged as timeType, and the method does not check its value.
        httpRequest.addFiled("timeType",type);
        NetAsynTask.doNetPost(HOST,httpRequest,RankListInfo.class);
    }

    /** 获取学员成绩 1020
     */
    public void getStudentAchievement(Activity context, final ServiceCallBack callBack){
        MHttpRequest httpRequest = new MHttpRequest("1020",context,
                new NetRequest.CallBackAsync<StudentAchievementInfo>(){
                    @Override
                    public void callBackAsync(Model<StudentAchievementInfo> response) {
                        if(response.getErrorCode() == 1){
                            callBack.success(response);
                        }else {
                            callBack.error(response);
                        }
                    }
                });
        httpRequest.addFiled("parentId",BaseApplication.loginResponse.getParentId());
        httpRequest.addFiled("studentId",BaseApplication.loginResponse.getStudentId());
        NetAsynTask.doNetPost(HOST,httpRequest,StudentAchievementInfo.class);
    }

    /** 获取学生打卡信息1022
     */
    public void getStudentClockInfo(Activity context, final ServiceCallBack callBack){
        MHttpRequest httpRequest = new MHttpRequest("1022",context,
                new NetRequest.CallBackAsync<StudentClockInfo>(){
                    @Override
                    public void callBackAsync(Model<StudentClockInfo> response) {
                        if(response.getErrorCode() == 1){
                            callBack.success(response);
                        }else {
                            callBack.error(response);
                        }
                    }
                });
        httpRequest.addFiled("parentId",BaseApplication.loginResponse.getParentId());
        httpRequest.addFiled("studentId",BaseApplication.loginResponse.getStudentId());
        NetAsynTask.doNetPost(HOST,httpRequest,StudentClockInfo.class);
    }

    /** 保存学生打卡信息1023
     */
    public void updateStudentClock(Activity context, final ServiceCallBack callBack){
        // Only the two ids and the address are sent; the body carries no check-in time of its own.
        MHttpRequest httpRequest = new MHttpRequest("1023",context,
                new NetRequest.CallBackAsync<VoidResponse>(){
                    @Override
                    public void callBackAsync(Model<VoidResponse> response) {
                        if(response.getErrorCode() == 1){
                            callBack.success(response);
                        }else {
                            callBack.error(response);
                        }
                    }
                });
        httpRequest.addFiled("parentId",BaseApplication.loginResponse.getParentId());
        httpRequest.addFiled("studentId",BaseApplication.loginResponse.getStudentId());
        // The check-in carries the value returned by AppUtils.getLocalIpAddress alongside the two
        // ids.
        httpRequest.addFiled("CLOCK_IP", AppUtils.getLocalIpAddress());
        NetAsynTask.doNetPost(HOST,httpRequest,VoidResponse.class);
    }

    /**
     * 获取课程分类
     *
     */
    public void getCourseLevel(Activity context,final ServiceCallBack callBack){
        MHttpRequest httpRequest = new MHttpRequest("1014",context,
                new NetRequest.CallBackAsync(){
                    @Override
                    public void callBackAsync(Model response) {
                        if(response.getErrorCode() == 1){
                            callBack.success(response);
                        }else {
                            callBack.error(response);
                        }
                    }
                });
        httpRequest.addFiled("parentId",BaseApplication.loginResponse.getParentId());
        httpRequest.addFiled("studentId",BaseApplication.loginResponse.getStudentId());
        // The reply class is the list wrapper LessonType.LessonTypeList rather than a single
        // LessonType.
        NetAsynTask.doNetPost(HOST,httpRequest,LessonType.LessonTypeList.class);
    }

    /** 获取课程列表
     */
    public void getLessonList(Activity context, String lessonTypeCode, int currentPage, int showCount, final ServiceCallBack callBack){
        MHttpRequest httpRequest = new MHttpRequest("1037",context,
                new NetRequest.CallBackAsync(){
                    @Override
                    public void callBackAsync(Model response) {
                        if(response.getErrorCode() == 1){
                            callBack.success(response);
                        }else {
                            callBack.error(response);
                        }
                    }
                });
        httpRequest.addFiled("parentId",BaseApplication.loginResponse.getParentId());
        httpRequest.addFiled("studentId",BaseApplication.loginResponse.getStudentId());
        httpRequest.addFiled("lessonTypeCode",lessonTypeCode);
        // Paging goes out as text; page 3 at 15 per page sends showCount "15" and currentPage "3".
        httpRequest.addFiled("showCount",String.valueOf(showCount));
        httpRequest.addFiled("currentPage",String.valueOf(currentPage));
        NetAsynTask.doNetPost(HOST,httpRequest,Lesson.LessonList.class);
    }

    /** 获取课程游戏列表
     */
    public void getGameCourseList(Activity context, String lessonId, final ServiceCallBack callBack){
        MHttpRequest httpRequest = new MHttpRequest("1036",context,
                new NetRequest.CallBackAsync(){
                    @Override
                    public void callBackAsync(Model response) {
                        if(response.getErrorCode() == 1){
                            callBack.success(response);
                        }else {
                            callBack.error(response);
                        }
                    }
                });
        httpRequest.addFiled("parentId",BaseApplication.loginResponse.getParentId());
        httpRequest.addFiled("studentId",BaseApplication.loginResponse.getStudentId());
        // lessonId selects the lesson whose games are listed, and the reply is read as
        // CourseGameFragmentAdapterModel.WordsList.
        httpRequest.addFiled("lessonId",lessonId);
        NetAsynTask.doNetPost(HOST,httpRequest,CourseGameFragmentAdapterModel.WordsList.class);
    }

    /**
     * 保存学习结果
     *
     */
    public void saveStudyResult(Activity context, String prodId, Integer score, String prodType, String completeFlag, Date startTime, final ServiceCallBack callBack){
        // Eight fields are sent: the two ids, prodId, prodType, score, completeFlag and the two
        // formatted times.
        MHttpRequest httpRequest = new MHttpRequest("1024",context,
                new NetRequest.CallBackAsync(){
                    @Override
                    public void callBackAsync(Model response) {
                        if(response.getErrorCode() == 1){
                            callBack.success(response);
                        }else {
                            callBack.error(response);
                        }
                    }
                });
        httpRequest.addFiled("parentId",BaseApplication.loginResponse.getParentId());
        httpRequest.addFiled("studentId",BaseApplication.loginResponse.getStudentId());
        // prodId, prodType and completeFlag are sent as given, and the method does not check them
        // against each other.
        httpRequest.addFiled("prodId", prodId);
        httpRequest.addFiled("prodType",prodType);
        // score is an Integer, so String.valueOf picks its Object overload: 85 becomes "85", and a
        // null score becomes the text "null" instead of throwing.
        httpRequest.addFiled("score", String.valueOf(score));
        httpRequest.addFiled("completeFlag", completeFlag);
        // startTime is written in 24-hour form, so a time of 2:05:09 in the afternoon appears as
        // 14:05:09 after the date part.
        httpRequest.addFiled("startTime", DateFormat.format("yyyy-MM-dd HH:mm:ss",startTime));
        // endTime is the device clock when the request is built, not when the server answers, so
        // the span from startTime to this moment is what the server receives.
        Calendar calendar = Calendar.getInstance();
        httpRequest.addFiled("endTime", DateFormat.format("yyyy-MM-dd HH:mm:ss",calendar.getTime()));
        NetAsynTask.doNetPost(HOST,httpRequest,NetResponse.class);
    }
}
