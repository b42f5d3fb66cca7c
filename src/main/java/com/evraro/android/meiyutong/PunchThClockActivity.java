/*
 * Shows a student's check-in calendar, records a check-in when a day is tapped, and shares a
 * streak message once today has a check-in. initView sets up the header and limits the calendar to
 * a range that ends now. initData clears the selection, shows the current month and asks
 * PunchTheClockViewController for clock info, passing it the total-days label, the flag text and
 * the calendar widget. The success callback keeps that info and turns sharing on when a clock date
 * falls on today. Selecting a day posts an update and then reruns initData, and month changes
 * toggle the paging arrows at the ends of the range.
 */
package com.evraro.android.meiyutong;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evraro.android.meiyutong.base.BaseApplication;
import com.evraro.android.meiyutong.model.StudentClockInfo;
import com.evraro.android.meiyutong.service.ServiceCallBack;
import com.evraro.android.meiyutong.utils.Utils;
import com.evraro.android.meiyutong.view.ShareDialog;
import com.evraro.android.meiyutong.view.calendarselector.CalendarSelectorView;
import com.evraro.android.meiyutong.viewholder.PunchTheClockViewController;
import com.msg.android.lib.app.activity.BaseActivity;
import com.msg.android.lib.core.annotation.template.model.Model;
import com.msg.android.lib.core.annotation.ui.ContextUI;
import com.msg.android.lib.core.annotation.ui.UISet;
import com.msg.android.lib.core.ioc.template.annotation.Autowired;
import com.prolificinteractive.materialcalendarview.CalendarDay;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

@ContextUI(contextLayout = R.layout.activity_punch_the_clock)
public class PunchThClockActivity extends BaseActivity implements CalendarSelectorView.OnDaySelectedListener,
        CalendarSelectorView.OnMonthChangeListener {
    @UISet
    private RelativeLayout activity_punch_the_clock_calendar_view;
    //自定义的 日历选择view
    @UISet
    private CalendarSelectorView activity_punch_the_clock_calendar_widget;
    @Autowired
    private PunchTheClockViewController punchTheClockViewController;
    @UISet
    private TextView activity_punch_the_clock_mounth;
    @UISet
    private ImageView pre_page;
    @UISet
    private ImageView next_page;
    @UISet
    private TextView clockFlag;
    @UISet
    private TextView totalClockDay;
    @UISet
    private TextView share;
    //分享 弹出层
    private ShareDialog shareDialog;
    /**
     * Last clock info from a successful load. The share handler reads the student name from it,
     * and it can only get there after canShare is set, which happens after this field is assigned.
     */
    private StudentClockInfo studentClockInfo;
    //今日是否有打卡记录
    private boolean canShare;

    @Override
    public void initView() {
        super.initView();
        // The header back button is a TextView turned into a 20dp square icon with no text.
        // RankActivity uses the same setup.
        TextView leftText = (TextView) getLeftButton();
        leftText.setBackgroundResource(R.mipmap.icon_back);
        leftText.setText("");
        ViewGroup.LayoutParams params = leftText.getLayoutParams();
        params.height = Utils.dipToPx(this,20);
        params.width = params.height;
        leftText.setLayoutParams(params);
        //设置头部显示的文本 即 标题
        TextView titleTextView = (TextView) getTitleView();
        titleTextView.setText("打卡");
        titleTextView.getPaint().setFakeBoldText(true);
        //右侧显示 “说明”
        TextView rightText = (TextView) getRightButton();
        rightText.setTextColor(getResources().getColor(android.R.color.black));
        rightText.getPaint().setFakeBoldText(true);
        rightText.setText("说明");
        Calendar calendar = Calendar.getInstance();
        //当前日期减一个月
        calendar.add(Calendar.MONTH,-1);
        //设置可选的时间范围
        activity_punch_the_clock_calendar_widget.setTimeRange(CalendarDay.from(2018,0,1).getDate(),
                Calendar.getInstance().getTime(),
                null);
        goneRightButton();
        //非学校学生隐藏分享按钮
        if (TextUtils.isEmpty(BaseApplication.loginResponse.getStudentId())){
            // TextUtils.isEmpty treats both null and "" as empty, so a login response without a
            // studentId hides sharing altogether.
            share.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void initData() {
        // Also rerun after every day selection. Each pass clears the selection, resets the month
        // label to today's month and refetches the clock info. Date.getMonth is zero-based, so 0
        // shows as 1.
        super.initData();
        //清除之前 选择的时间点
        activity_punch_the_clock_calendar_widget.cleanSelectedDate();
        //设置选择模式
        activity_punch_the_clock_calendar_widget.setSelectMode(CalendarSelectorView.SELECT_MODE_NOW);
        //设置当前月份
        activity_punch_the_clock_mounth.setText(String.valueOf(Calendar.getInstance().getTime().getMonth()+1));
        //获取打卡信息
        punchTheClockViewController.getStudentClockInfo(this, totalClockDay,
                clockFlag,
                activity_punch_the_clock_calendar_widget, new ServiceCallBack<StudentClockInfo>() {
            @Override
            public void success(Model<StudentClockInfo> model) {
                // Gray is applied first on every successful load, so the button turns red again
                // only if this response holds a date on today.
                share.setBackgroundResource(R.drawable.shape_back_button_gray);
                // Stored before the empty-list check, so sharing still has a student name even
                // when no clock dates come back.
                studentClockInfo = model.getData();
                if (model.getData().getClockDatesList() == null||model.getData().getClockDatesList().isEmpty()){
                        return;
                }
                // The date strings must match this pattern. A string that fails to parse is
                // reported in a dialog, and the loop moves on to the next entry.
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
                for (String datesStr: model.getData().getClockDatesList()){
                    try {
                        Date date = format.parse(datesStr);
                        // CalendarDay keeps only year, month and day, so a clock time at any hour
                        // of today's date equals today.
                        CalendarDay calendarDay = CalendarDay.from(date);
                        CalendarDay today = CalendarDay.from(Calendar.getInstance());
                        if (calendarDay.equals(today)){
                            canShare = true;
                            //今日有打卡记录，分享按钮置为红色
                            share.setBackgroundResource(R.drawable.shape_back_button_red);
                            // Stops at the first entry on today; later entries are not parsed.
                            return;
                        }
                    } catch (ParseException e) {
                        // The dialog shows the raw string that failed, and its only button just
                        // dismisses it.
                        new AlertDialog.Builder(PunchThClockActivity.this).setTitle("提示").setMessage("日期格式化失败:"+datesStr).setNegativeButton("关闭", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).show();
                    }
                }

            }
            @Override
            public void error(Model errorModel) {
            }
        });


    }

    @Override
    public void initListener() {
        super.initListener();
        //前一个月
        pre_page.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity_punch_the_clock_calendar_widget.goToPrevious();
            }
        });
        //后一个月
        next_page.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity_punch_the_clock_calendar_widget.goToNext();
            }
        });
        //打卡事件监听
        activity_punch_the_clock_calendar_widget.setOnDaySelectedListener(this);
        //月份切换监听
        activity_punch_the_clock_calendar_widget.setOnMonthChangeListener(this);
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // canShare is set true only in initData's success callback, when a clock date
                // falls on today.
                if (!canShare){
                    Toast.makeText(PunchThClockActivity.this,"今天还没有打卡，打卡后再分享",Toast.LENGTH_SHORT).show();
                    return;
                }
                // The dialog is created once and reused; its url, title, content and image are set
                // again on every tap.
                if (shareDialog==null){
                    shareDialog = new ShareDialog(PunchThClockActivity.this);
                }
                shareDialog.setUrl("http://www.english-school.example/download/download.html");
                // Both texts parse the total-days label with Integer.valueOf, so the label must
                // hold digits only when sharing runs. For example, "7" gives 连续7天.
                shareDialog.setTitle(BaseApplication.schoolName
                        + "机构的" +studentClockInfo.getStudentName()+"连续"+Integer.valueOf(String.valueOf(totalClockDay.getText()))+"天打卡分享");
                shareDialog.setContent("我在晨星语言学校连续学习"+Integer.valueOf(String.valueOf(totalClockDay.getText()))+"天，简单的学习方法让我爱上美语，加入晨星语言学校，我们一起欢快的学习美语吧。");
                shareDialog.setImageBitmap(Utils.zoomResourceImg(PunchThClockActivity.this, R.mipmap.ic_launcher,480,800));
                if (!shareDialog.isShowing()){
                    shareDialog.show();
                }
            }
        });
    }

    /**
     * Called by the calendar widget after paging. The label shows the month as 1 to 12 from
     * CalendarDay's zero-based month, so 11 shows as 12.
     */
    @Override
    public void onMonthChange(Date date) {
        CalendarDay calendarDay = CalendarDay.from(date);
        activity_punch_the_clock_mounth.setText(String.valueOf(calendarDay.getMonth()+1));
        // Month and year are both compared, so the same month in an earlier year still shows the
        // next arrow. The current month hides next and always shows previous.
        if (CalendarDay.from(Calendar.getInstance()).getMonth()==calendarDay.getMonth() && CalendarDay.from(Calendar.getInstance()).getYear() ==calendarDay.getYear()){
            next_page.setVisibility(View.GONE);
            pre_page.setVisibility(View.VISIBLE);
        }else {
            next_page.setVisibility(View.VISIBLE);
            // The start month comes from the time range set in initView. Reaching it hides the
            // previous arrow, so paging stops at both ends of the range.
            if (calendarDay.getMonth()==CalendarDay.from(activity_punch_the_clock_calendar_widget.getStartTime()).getMonth() &&
                    calendarDay.getYear()==CalendarDay.from(activity_punch_the_clock_calendar_widget.getStartTime()).getYear()){
                pre_page.setVisibility(View.GONE);
            }else {
                pre_page.setVisibility(View.VISIBLE);
            }
        }
    }


    @Override
    public void onSelected(Date date) {
        // The selected date is not sent, since the controller gets only this activity. The
        // calendar reloads through initData whether the update succeeds or fails.
        punchTheClockViewController.updateStudentClock(this, new ServiceCallBack() {
            @Override
            public void success(Model resultModel) {
                initData();
            }
            @Override
            public void error(Model errorModel) {
                initData();
            }
        });
    }

}
