/*
 * Lets the user record a missed class after the fact by picking a day from the last four months, a
 * course fetched from the service and a reason from a fixed list, then submitting. When the page
 * opens, initData fetches a category list and closes the page if the list comes back empty. The
 * course list is fetched again each time the course row is tapped. The chosen date and course
 * index are kept in fields that the submit handler reads. The reason and remark views go straight
 * to the view controller, and the page finishes when the callback reports success.
 */
package com.evraro.android.meiyutong;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.format.DateFormat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evraro.android.meiyutong.model.CourseTypeInfo;
import com.evraro.android.meiyutong.model.UserLeaveReasonType;
import com.evraro.android.meiyutong.service.ServiceCallBack;
import com.evraro.android.meiyutong.service.UserOperationService;
import com.evraro.android.meiyutong.utils.Utils;
import com.evraro.android.meiyutong.view.calendarselector.CalendarSelectDialog;
import com.evraro.android.meiyutong.view.calendarselector.CalendarSelectorView;
import com.evraro.android.meiyutong.viewholder.RepairClassRecordViewController;
import com.msg.android.lib.app.activity.BaseActivity;
import com.msg.android.lib.core.annotation.template.model.Model;
import com.msg.android.lib.core.annotation.ui.ContextUI;
import com.msg.android.lib.core.annotation.ui.UISet;
import com.msg.android.lib.core.ioc.template.annotation.Autowired;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

@ContextUI(contextLayout = R.layout.activity_repair_record_cancle_class)
public class RepairRecordCancelClassActivity extends BaseActivity {
    @UISet
    private View dateSelectView;

    @UISet
    private TextView dateSelect;

    @UISet
    private View typeSelectView;

    @UISet
    private TextView typeSelect;

    @UISet
    private View reasonSelectView;

    @UISet
    private TextView reason;

    @UISet
    private TextView remark;

    @UISet
    private TextView submit;

    /**
     * Default labels that both service callbacks overwrite with fetched names; once the course row
     * is tapped, entry i is the name of courseTypeInfos.get(i).
     */
    private String[] courseTypes = new String[]{"绘本", "课程", "听力"};

    /**
     * Fixed labels for the reason picker; the chosen text is written into the reason view, and
     * submit passes that view on, not an index into this array.
     */
    private String[] reasons = new String[]{"忘记打卡", "迟到", "旷课", "请假"};

    private int selectTypeIndex = 0;

    private CalendarSelectDialog calendarSelectDialog;

    @Autowired
    private UserOperationService userOperationService;

    private List<UserLeaveReasonType> reasonTypes;

    private List<CourseTypeInfo> courseTypeInfos;

    /**
     * Position of the chosen course in courseTypeInfos; -1 means nothing is chosen yet, and submit
     * then sends a null course id.
     */
    private int courseTypeIndex = -1;

    /**
     * Day picked in the calendar dialog; it stays null until a day is chosen and is passed on as
     * is at submit.
     */
    private Date date;


    @Autowired
    private RepairClassRecordViewController repairClassRecordViewController;


    @Override
    public void initView() {
        super.initView();

        // Turns the inherited left button into a 20dp square back icon with no text; the width is
        // copied from the height so it stays square on any screen density.
        TextView leftTextBtn = (TextView) getLeftButton();
        leftTextBtn.setBackgroundResource(R.mipmap.icon_back);
        leftTextBtn.setText("");
        android.view.ViewGroup.LayoutParams params = leftTextBtn.getLayoutParams();
        params.height = Utils.dipToPx(this, 20);
        params.width = params.height;
        leftTextBtn.setLayoutParams(params);

        TextView titleText = (TextView) getTitleView();
        titleText.setText("补录消课");
        titleText.getPaint().setFakeBoldText(true);

        TextView rightText = (TextView) getRightButton();
        rightText.setVisibility(View.GONE);

        TextView backText = (TextView) getLeftText();
        backText.setVisibility(View.VISIBLE);
        backText.setText("关闭");

    }

    @Override
    public void initData() {
        super.initData();

        // Loads categories with the argument 3; the page cannot be used if the list is missing or
        // empty, so a dialog that can't be cancelled only offers to close it.
        userOperationService.getUserLeaveReasonType(this, 3, new ServiceCallBack<List<UserLeaveReasonType>>() {
            @Override
            public void success(Model<List<UserLeaveReasonType>> result) {
                if (null == result.getData() || result.getData().isEmpty()) {
                    new AlertDialog.Builder(RepairRecordCancelClassActivity.this).setTitle("提示")
                            .setMessage("未获取到补录类别，将关闭当前页面")
                            .setNegativeButton("关闭", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();
                                    finish();

                                }
                            }).setCancelable(false).show();
                } else {
                    // Fills courseTypes with each item's value name in list order, so entry i
                    // matches reasonTypes.get(i).
                    courseTypes = new String[result.getData().size()];
                    for (int i = 0; i < courseTypes.length; i++) {
                        courseTypes[i] = result.getData().get(i).getValueName();
                    }

                    reasonTypes = result.getData();

                }
            }

            @Override
            public void error(Model result) {
                // A failed request leaves the page open; the dialog shows the service's error
                // message and can be dismissed with back.
                new AlertDialog.Builder(RepairRecordCancelClassActivity.this).setTitle("提示")
                        .setMessage(result.getErrorMessage())
                        .setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialogInterface) {
                                dialogInterface.dismiss();
                            }
                        }).show();
            }
        });
    }

    @Override
    public void initListener() {
        super.initListener();


        dateSelectView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The dialog and its listener are built on the first tap and reused afterwards, so
                // every later pick still lands in this activity's date field.
                if (null == calendarSelectDialog) {
                    calendarSelectDialog = new CalendarSelectDialog(RepairRecordCancelClassActivity.this);
                    calendarSelectDialog.setOnDaySelectedListener(new CalendarSelectDialog.OnDaySelectedListener() {
                        @Override
                        public void onDaySelected(Date date) {
                            RepairRecordCancelClassActivity.this.date = date;
                            // Shows the day as four-digit year, two-digit month and two-digit day
                            // separated by slashes.
                            dateSelect.setText(DateFormat.format("yyyy/MM/dd", date));
                        }
                    });
                }

                if (!calendarSelectDialog.isShowing()) {
                    calendarSelectDialog.show();
                    // Mode and range are set again on every opening, after show(), so the upper
                    // bound is always the moment of that tap.
                    calendarSelectDialog.setSelectModel(CalendarSelectorView.SELECT_MODE_ONE);
                    Calendar calendar = Calendar.getInstance();
                    // The lower bound is four months back: tapped on 15 June, the range starts on
                    // 15 February; from 30 June the day is clamped, giving 28 or 29 February.
                    calendar.add(Calendar.MONTH, -4);
                    calendarSelectDialog.setTimeRange(calendar.getTime(), Calendar.getInstance().getTime());
                }
            }
        });

        typeSelectView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Loads courses with the argument 2 on every tap instead of caching them; an empty
                // result closes the page, as it does in initData.
                userOperationService.getUserLeaveReasonType(RepairRecordCancelClassActivity.this, 2, new ServiceCallBack<List<CourseTypeInfo>>() {
                    @Override
                    public void success(Model<List<CourseTypeInfo>> result) {
                        if (null == result.getData() || result.getData().isEmpty()) {
                            new AlertDialog.Builder(RepairRecordCancelClassActivity.this).setTitle("提示")
                                    .setMessage("未获取到补课科目，将关闭当前页面")
                                    .setNegativeButton("关闭", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            dialogInterface.dismiss();
                                            finish();

                                        }
                                    }).setCancelable(false).show();
                        } else {
                            // Rebuilds courseTypes from course names in list order, so row i of
                            // the picker maps back to courseTypeInfos.get(i) at submit.
                            courseTypes = new String[result.getData().size()];
                            for (int i = 0; i < courseTypes.length; i++) {
                                courseTypes[i] = result.getData().get(i).getCourseName();
                            }

                            courseTypeInfos = result.getData();

                            new AlertDialog.Builder(RepairRecordCancelClassActivity.this)
                                    .setTitle("请选择课程名称")
                                    .setItems(courseTypes, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            typeSelect.setText(courseTypes[i]);
                                            // Only the index is kept; the course id is looked up
                                            // at submit in the list stored by the latest fetch.
                                            courseTypeIndex = i;
                                        }
                                    }).setNegativeButton("关闭", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();
                                }
                            }).show();
                        }
                    }

                    @Override
                    public void error(Model result) {
                        new AlertDialog.Builder(RepairRecordCancelClassActivity.this).setTitle("提示")
                                .setMessage(result.getErrorMessage())
                                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                                    @Override
                                    public void onCancel(DialogInterface dialogInterface) {
                                        dialogInterface.dismiss();
                                    }
                                }).show();
                    }
                }, CourseTypeInfo.class);
            }
        });

        reasonSelectView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike courses, reasons come from the local fixed array rather than from the
                // service.
                new AlertDialog.Builder(RepairRecordCancelClassActivity.this).setTitle("请选择补录原因")
                        .setItems(reasons, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                reason.setText(reasons[i]);
                            }
                        }).setNegativeButton("关闭", new DialogInterface.OnClickListener() {
                    // An empty handler is enough, because an AlertDialog button dismisses the
                    // dialog by itself after the click.
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                    }
                }).show();
            }
        });

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String courseId = null;
                // Short-circuiting means size() is not reached while the index is -1, which is the
                // state before any course fetch has stored a list; a shorter list from a later
                // fetch also leaves courseId null.
                if (courseTypeIndex >= 0 && courseTypeIndex < courseTypeInfos.size()) {
                    courseId = courseTypeInfos.get(courseTypeIndex).getCourseId();
                }
                // Reason and remark are handed over as views rather than strings, together with
                // the possibly null date and course id.
                repairClassRecordViewController.repairClassRecord(
                        RepairRecordCancelClassActivity.this,
                        date,
                        courseId,
                        reason,
                        remark,
                        new ServiceCallBack() {
                            @Override
                            public void success(Model result) {
                                // Success closes the page; the error callback does nothing here,
                                // so the filled-in form stays on screen for another try.
                                finish();
                            }

                            @Override
                            public void error(Model result) {

                            }
                        });
            }
        });
    }
}
