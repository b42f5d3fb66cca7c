/*
 * Lets the user submit a leave request. initData loads the leave reason types from the injected
 * service and replaces the built-in labels with the server's names. It keeps the list so that an
 * index picked in the type dialog maps back to a value code; an empty result shows a dialog that
 * closes the screen. The date row opens a calendar dialog whose pick sets startDate. Submit hands
 * the dates, the chosen code and the reason field to the controller and finishes the activity on
 * success.
 */
package com.evraro.android.meiyutong;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.format.DateFormat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.evraro.android.meiyutong.model.UserLeaveReasonType;
import com.evraro.android.meiyutong.service.ServiceCallBack;
import com.evraro.android.meiyutong.service.UserOperationService;
import com.evraro.android.meiyutong.utils.Utils;
import com.evraro.android.meiyutong.view.calendarselector.CalendarSelectDialog;
import com.evraro.android.meiyutong.view.calendarselector.CalendarSelectorView;
import com.evraro.android.meiyutong.viewholder.AskForLeaveViewController;
import com.msg.android.lib.app.activity.BaseActivity;
import com.msg.android.lib.core.annotation.template.model.Model;
import com.msg.android.lib.core.annotation.ui.ContextUI;
import com.msg.android.lib.core.annotation.ui.UISet;
import com.msg.android.lib.core.ioc.template.annotation.Autowired;

import java.util.Date;
import java.util.List;

@ContextUI(contextLayout = R.layout.activity_ask_for_leave)
public class AskForLeaveActivity extends BaseActivity {

    @UISet
    private View selectTypeLayout;
    @UISet
    private View startTimeLayout;
    @UISet
    private TextView selectType;
    @UISet
    private TextView selectDate;
    @UISet
    private EditText reason;
    @UISet
    private TextView submit;
    @Autowired
    private AskForLeaveViewController askForLeaveViewController;
    /**
     * Calendar dialog, built on the first tap of the date row and reused afterwards.
     */
    private CalendarSelectDialog dialog;
    /**
     * Set only by DateSelected, so it stays null until the user picks a day, and it is passed to
     * askForLeave as it is.
     */
    private Date startDate;
    private Date endDate;
    /**
     * Fallback labels for the type picker, used until a successful load replaces them with the
     * server's names in the same order as reasonTypes.
     */
    private String[] types = {"事假", "病假", "休息", "上课"};
    /**
     * Shared index into types and reasonTypes; it defaults to the first entry even if the user
     * never opens the picker, though the selectType label is filled only by a pick.
     */
    private int selectTypeIndex = 0;
    /**
     * Stays null until the service returns a non-empty list; until then submit sends a null type.
     */
    private List<UserLeaveReasonType> reasonTypes;
    @Autowired
    private UserOperationService userOperationService;

    @Override
    public void initView() {
        super.initView();
        TextView backButton = (TextView) getLeftButton();
        backButton.setBackgroundResource(R.mipmap.icon_back);
        backButton.setText("");
        ViewGroup.LayoutParams layoutParams = backButton.getLayoutParams();
        layoutParams.height = Utils.dipToPx(this, 20);
        layoutParams.width = layoutParams.height;
        backButton.setLayoutParams(layoutParams);

        TextView titleText = (TextView) getTitleView();
        titleText.setText("请假申请");
        titleText.getPaint().setFakeBoldText(true);

        TextView rightText = (TextView) getRightButton();
        rightText.setVisibility(View.GONE);

        // The left text view is separate from the back button; here it is made visible with the
        // label 关闭 (close).
        TextView closeText = (TextView) getLeftText();
        closeText.setVisibility(View.VISIBLE);
        closeText.setText("关闭");
    }

    @Override
    public void initData() {
        super.initData();

        userOperationService.getUserLeaveReasonType(this, 1, new ServiceCallBack<List<UserLeaveReasonType>>() {
            @Override
            public void success(Model<List<UserLeaveReasonType>> result) {
                // Null or empty data leaves no usable types, so a dialog that back and outside
                // taps cannot dismiss makes the user close the activity.
                if (result.getData() == null || result.getData().isEmpty()) {
                    new AlertDialog.Builder(AskForLeaveActivity.this).setTitle("提示")
                            .setMessage("未获取到请假类别，将关闭当前页面")
                            .setNegativeButton("关闭", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    AskForLeaveActivity.this.finish();
                                }
                            }).setCancelable(false).show();
                } else {
                    // The array is rebuilt to the server list's size, so three returned types give
                    // a three-entry picker whose positions line up with reasonTypes.
                    types = new String[result.getData().size()];
                    for (int i = 0; i < types.length; i++) {
                        types[i] = result.getData().get(i).getValueName();
                    }
                    reasonTypes = result.getData();
                }
            }

            @Override
            public void error(Model result) {
                // Only the server's error message is shown; types and reasonTypes keep their
                // earlier values, and the screen stays open.
                new AlertDialog.Builder(AskForLeaveActivity.this).setTitle("提示")
                        .setMessage(result.getErrorMessage()).setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        dialog.dismiss();
                    }
                }).show();
            }
        });
    }


    /**
     * Receives the day picked in the calendar dialog, stores it as the start date and shows it as
     * a four-digit year, month and day separated by slashes.
     */
    private class DateSelected implements CalendarSelectDialog.OnDaySelectedListener {

        @Override
        public void onDaySelected(Date date) {
            startDate = date;
            selectDate.setText(DateFormat.format("yyyy/MM/dd", startDate.getTime()));
        }
    }

    @Override
    public void initListener() {
        super.initListener();
        startTimeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog == null) {
                    dialog = new CalendarSelectDialog(AskForLeaveActivity.this);
                    dialog.setOnDaySelectedListener(new DateSelected());
                }
                if (!dialog.isShowing()) {
                    // The select mode is applied after show on every opening, not only when the
                    // dialog is first built.
                    dialog.show();
                    dialog.setSelectModel(CalendarSelectorView.SELECT_MODE_AFTER_ONE);
                }
            }
        });

        selectTypeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker reads types when it is tapped, so it lists the built-in four before
                // the load finishes and the server names after.
                new AlertDialog.Builder(AskForLeaveActivity.this).setTitle("请选择请假类型").setItems(types, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        selectType.setText(types[which]);
                        selectTypeIndex = which;
                        dialog.dismiss();
                    }
                }).setNegativeButton("关闭", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
            }
        });

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String type = null;
                // The bounds check covers an index chosen from the built-in four while the server
                // list is shorter; for example, index 3 with two server types sends a null type
                // instead of throwing IndexOutOfBoundsException.
                if (reasonTypes != null && selectTypeIndex >= 0 && selectTypeIndex < reasonTypes.size()) {
                    type = reasonTypes.get(selectTypeIndex).getValueCode();
                }
                // The EditText itself is passed, not its text, so the controller reads the reason
                // at submit time; on error nothing happens here and the activity stays open.
                askForLeaveViewController.askForLeave(AskForLeaveActivity.this, startDate, endDate, type, reason, new ServiceCallBack() {
                    @Override
                    public void success(Model result) {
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
