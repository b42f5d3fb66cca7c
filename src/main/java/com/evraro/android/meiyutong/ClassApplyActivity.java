/*
 * Builds a request for a make-up class from a chosen date, a chosen type and a free-text reason.
 * initData fetches the list of types from the user service. Their names replace the placeholder
 * entries in items, and the list itself is kept in reasonTypes. The picker on timeSelectView
 * records the chosen row in selectTypeIndex. Submit maps that index back into reasonTypes to get a
 * value code, which it passes to the view controller with the date and the reason field. If the
 * type list comes back empty, the page shows a dialog that cannot be cancelled and whose only
 * button closes the page.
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
import com.evraro.android.meiyutong.viewholder.ClassApplyViewController;
import com.msg.android.lib.app.activity.BaseActivity;
import com.msg.android.lib.core.annotation.template.model.Model;
import com.msg.android.lib.core.annotation.ui.ContextUI;
import com.msg.android.lib.core.annotation.ui.UISet;
import com.msg.android.lib.core.ioc.template.annotation.Autowired;

import java.util.Date;
import java.util.List;

@ContextUI(contextLayout = R.layout.activity_class_apply)
public class ClassApplyActivity extends BaseActivity {

    @Autowired
    private UserOperationService userOperationService;
    @Autowired
    private ClassApplyViewController classApplyViewController;

    @UISet
    private TextView courseSelect;
    @UISet
    private TextView dateSelect;
    @UISet
    private TextView timeSelect;
    @UISet
    private TextView submit;

    @UISet
    private View courseSelectView;
    @UISet
    private View dateSelectView;
    @UISet
    private View timeSelectView;

    @UISet
    private EditText reason;

    /**
     * Created on the first tap of the date row and reused afterwards, so its day listener is
     * attached only once.
     */
    private CalendarSelectDialog calendarSelectDialog;

    /**
     * Stays null until a day is picked in the calendar dialog.
     */
    private Date date;

    /**
     * Placeholder rows shown by the picker until the type list loads. After a successful load they
     * are replaced by the types' value names, in list order.
     */
    private String[] items = new String[]{"8:00-10:00", "10:00-12:00", "13:00-15:00", "15:00-17:00"};

    /**
     * Holds the loaded types. Row i in items names element i here, which is how submit turns a
     * picked row into a value code.
     */
    private List<UserLeaveReasonType> reasonTypes;

    /**
     * Index into both items and reasonTypes. It starts at 0, so submitting without opening the
     * picker uses the first loaded type.
     */
    private int selectTypeIndex = 0;

    @Override
    public void initView() {
        super.initView();
        TextView tv = (TextView) getLeftButton();
        tv.setBackgroundResource(R.mipmap.icon_back);
        tv.setText("");
        ViewGroup.LayoutParams lp = tv.getLayoutParams();
        lp.height = Utils.dipToPx(this, 20);
        lp.width = lp.height;
        tv.setLayoutParams(lp);

        TextView titleText = (TextView) getTitleView();
        titleText.setText("申请补课");
        titleText.getPaint().setFakeBoldText(true);

        ((TextView) getRightButton()).setVisibility(View.GONE);

        TextView leftText = (TextView) getLeftText();
        leftText.setVisibility(View.VISIBLE);
        leftText.setText("关闭");
    }

    @Override
    public void initData() {
        super.initData();

        // The reply's list drives both the picker rows and the value codes sent on submit.
        userOperationService.getUserLeaveReasonType(this, 4, new ServiceCallBack<List<UserLeaveReasonType>>() {
            @Override
            public void success(Model<List<UserLeaveReasonType>> result) {
                // A null or empty list leaves nothing to choose, so the page closes when the
                // dialog's button is pressed. setCancelable(false) stops the dialog from being
                // dismissed with back or an outside tap.
                if (result.getData() == null || result.getData().isEmpty()) {
                    new AlertDialog.Builder(ClassApplyActivity.this).setTitle("提示").setMessage("未获取到补课类型，将关闭当前页面").setNegativeButton("关闭", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            finish();
                        }
                    }).setCancelable(false).show();
                } else {
                    // items is rebuilt to the list's size, so a list of 3 types gives 3 picker
                    // rows.
                    items = new String[result.getData().size()];
                    for (int i = 0; i < items.length; i++) {
                        items[i] = result.getData().get(i).getValueName();
                    }
                    reasonTypes = result.getData();
                }
            }

            @Override
            public void error(Model result) {
                // On a request error the message is shown in a cancellable dialog. The page stays
                // open, and items still holds the placeholder rows.
                new AlertDialog.Builder(ClassApplyActivity.this).setTitle("提示").setMessage(result.getErrorMessage()).setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        dialog.dismiss();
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
                if (calendarSelectDialog == null) {
                    calendarSelectDialog = new CalendarSelectDialog(ClassApplyActivity.this);
                    calendarSelectDialog.setOnDaySelectedListener(new CalendarSelectDialog.OnDaySelectedListener() {
                        @Override
                        public void onDaySelected(Date d) {
                            date = d;
                            dateSelect.setText(DateFormat.format("yyyy/MM/dd", d));
                        }
                    });
                }
                // The guard avoids calling show again on a dialog that is already visible, for
                // example after a quick second tap.
                if (!calendarSelectDialog.isShowing()) {
                    calendarSelectDialog.show();
                }
            }
        });
        timeSelectView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(ClassApplyActivity.this).setTitle("请选择时间段").setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The picked row's text is displayed and its index is kept for submit.
                        timeSelect.setText(items[which]);

                        selectTypeIndex = which;
                    }
                }).setNegativeButton("关闭", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).show();
            }
        });

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String valueCode = null;
                // The bounds check leaves valueCode null when the types have not loaded or the
                // index lies outside the list. For example, picking the fourth placeholder (index
                // 3) before a 3-item list arrives gives index 3, which fails 3 < 3, so valueCode
                // stays null.
                if (reasonTypes != null && selectTypeIndex >= 0 && selectTypeIndex < reasonTypes.size()) {
                    valueCode = reasonTypes.get(selectTypeIndex).getValueCode();
                }


                // The EditText itself is passed, so the controller reads the reason text. date is
                // still null if no day was picked.
                classApplyViewController.classApply(ClassApplyActivity.this, date, valueCode, reason, new ServiceCallBack() {
                    @Override
                    public void success(Model result) {

                        // Only success closes the page; the empty error callback leaves it open.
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
