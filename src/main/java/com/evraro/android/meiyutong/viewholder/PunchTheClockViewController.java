/*
 * Loads a student's check-in record and shows it. The day count goes into a text view, each
 * check-in date is marked on a calendar view, and a "checked in today" label is set when one of
 * the dates is today. It also sends a check-in update, shows the service's message as a toast
 * either way, and passes both outcomes on to the caller.
 */
package com.evraro.android.meiyutong.viewholder;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.TextView;
import android.widget.Toast;

import com.evraro.android.meiyutong.model.StudentClockInfo;
import com.evraro.android.meiyutong.service.ServiceCallBack;
import com.evraro.android.meiyutong.service.StudyCourseService;
import com.evraro.android.meiyutong.view.calendarselector.CalendarSelectorView;
import com.msg.android.lib.core.annotation.template.model.Model;
import com.msg.android.lib.core.ioc.template.annotation.Autowired;
import com.msg.android.lib.core.ioc.template.annotation.ViewControl;
import com.prolificinteractive.materialcalendarview.CalendarDay;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 类描述：课程表相关界面
 *          1、打卡界面
 *
 */
@ViewControl
public class PunchTheClockViewController {
    /**
     * Course service behind both calls; nothing in this class assigns it.
     */
    @Autowired
    private StudyCourseService studyCourseService;


    /**
     * 获取学生打卡信息
     */
    public void getStudentClockInfo(final Activity activity,final TextView clockDays,final TextView flag,final CalendarSelectorView calendarSelectorView,final ServiceCallBack serviceCallBack) {
        // On success the count is set and the caller's callback runs before any date is marked, so
        // the caller sees the calendar not yet filled.
        studyCourseService.getStudentClockInfo(activity, new ServiceCallBack<StudentClockInfo>() {
            @Override
            public void success(Model<StudentClockInfo> result) {
                //赋值并回调
                clockDays.setText(String.valueOf(result.getData().getClockDays()));
                serviceCallBack.success(result);
                // A null or empty date list skips the marking step and leaves the calendar as it
                // was.
                if(result.getData().getClockDatesList()!=null&&!result.getData().getClockDatesList().isEmpty()){
                    // Each date string must match this pattern exactly. One that does not match
                    // throws ParseException, which shows a dialog naming that string, and the loop
                    // goes on with the next date.
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
                    for(String dateStr : result.getData().getClockDatesList()){
                        try {
                            Date date = simpleDateFormat.parse(dateStr);
                            // Both sides are reduced to CalendarDay, so only the day counts and
                            // the time of day is ignored in the check below.
                            CalendarDay calendarDay = CalendarDay.from(date);
                            if(calendarDay.equals(CalendarDay.from(Calendar.getInstance()))){
                                flag.setText("今日已打卡");
                            }
                            // Every date that parses is marked, today's included.
                            calendarSelectorView.addSelectedDate(calendarDay.getDate());
                        } catch (ParseException e) {
                            new AlertDialog.Builder(activity).setTitle("提示").setMessage("日期格式化失败:"+dateStr).setNegativeButton("关闭", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).show();
                        }
                    }
                }

            }

            @Override
            public void error(Model result) {
                new AlertDialog.Builder(activity).setTitle("提示").setMessage(result.getErrorMessage()).setNegativeButton("关闭", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
            }
        });
    }

    /**
     * 修改打卡信息
     * @param activity
     * @param callBack
     */
    public void updateStudentClock(final Activity activity ,final ServiceCallBack callBack){

        studyCourseService.updateStudentClock(activity, new ServiceCallBack() {
            @Override
            public void success(Model result) {
                // The toast on success also uses getErrorMessage, the result's message field, so
                // the service's text is shown in either case.
                Toast.makeText(activity, result.getErrorMessage(), Toast.LENGTH_SHORT).show();
                callBack.success(result);    //回调刷新打卡
            }

            @Override
            public void error(Model result) {
                Toast.makeText(activity, result.getErrorMessage(), Toast.LENGTH_SHORT).show();
                // Unlike the loader above, a failure here also reaches the caller's callback.
                callBack.error(result);
            }
        });

    }
}
