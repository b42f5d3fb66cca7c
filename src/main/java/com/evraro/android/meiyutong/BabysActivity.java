/*
 * Shows the parent's children in a horizontal list above a form that adds a child or edits one.
 * Layout, views and services come from annotations. initView prepares the back button, the
 * birthday picker and the list; initData fills the list from the user's info. A tap loads that
 * child into the shared field selected. From then on, submit updates that child instead of adding
 * one, and the set-default button appears. Setting a default rewrites the stored login data and
 * closes the page.
 */
package com.evraro.android.meiyutong;

import android.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.evraro.android.meiyutong.adapter.MyFragmentStudentListItemAdapter;
import com.evraro.android.meiyutong.adapter.base.BaseViewHolder;
import com.evraro.android.meiyutong.base.BaseApplication;
import com.evraro.android.meiyutong.base.MBaseActivity;
import com.evraro.android.meiyutong.model.GetMyInfoResponse;
import com.evraro.android.meiyutong.model.StudentInfo2;
import com.evraro.android.meiyutong.service.BabysService;
import com.evraro.android.meiyutong.service.MyService;
import com.evraro.android.meiyutong.service.ServiceCallBack;
import com.evraro.android.meiyutong.utils.Utils;
import com.evraro.android.meiyutong.viewholder.BabysController;
import com.msg.android.lib.core.annotation.template.model.Model;
import com.msg.android.lib.core.annotation.ui.ContextUI;
import com.msg.android.lib.core.annotation.ui.UISet;
import com.msg.android.lib.core.ioc.template.annotation.Autowired;

import org.feezu.liuli.timeselector.TimeSelector;

import java.util.Calendar;

/**
 * 我的宝贝: the parent's children; a tapped child is loaded for editing or made the default one,
 * otherwise the form adds a new child.
 */
@ContextUI(contextLayout = R.layout.activity_babys)
public class BabysActivity extends MBaseActivity {
    /**
     * Protected so that StartAddBabyBirthdayActivity can read the name and birthday in its own
     * submit.
     */
    @UISet
    protected TextView babyName;
    @UISet
    protected TextView babyBirthday;
    @UISet
    private RadioButton babyBoy;
    @UISet
    private RadioButton babyGirl;
    @UISet
    private View submit;
    /**
     * Only made visible in select's success handler, after selected has been set.
     */
    @UISet
    private View setDefault;
    @UISet
    private RecyclerView babyList;

    @Autowired
    private BabysController babysController;
    /**
     * Protected so that the subclass can call addBaby on the service directly.
     */
    @Autowired
    protected BabysService babysService;
    @Autowired
    private MyService myService;

    /**
     * Built in initView and opened from the birthday field, so initView must run before
     * initListener.
     */
    private TimeSelector timeSelector;
    private MyFragmentStudentListItemAdapter adapter;

    /**
     * The child being edited; null while a new one is added.
     */
    private StudentInfo2 selected;

    @Override
    public void initView() {
        super.initView();
        // The left button's text is replaced by a back icon and it is resized to a 20dp square;
        // the height is computed once and copied to the width.
        TextView leftText = (TextView) getLeftButton();
        leftText.setBackgroundResource(R.mipmap.icon_back);
        leftText.setText("");
        ViewGroup.LayoutParams layoutParams = leftText.getLayoutParams();
        layoutParams.height = Utils.dipToPx(this, 20);
        layoutParams.width = layoutParams.height;
        leftText.setLayoutParams(layoutParams);
        ((TextView) getTitleView()).setText("我的宝贝");
        goneRightButton();
        // Dates outside 2000-01-01 to 2068-12-31 can't be picked; the chosen time string is
        // written straight into the birthday field.
        timeSelector = new TimeSelector(this, new TimeSelector.ResultHandler() {
            @Override
            public void handle(String time) {
                babyBirthday.setText(time);
            }
        }, "2000-01-01 00:00", "2068-12-31 00:00");
        // YMD mode means only year, month and day can be picked.
        timeSelector.setMode(TimeSelector.MODE.YMD);
        timeSelector.setTitle("宝贝生日");
        // The picker opens on the current date.
        timeSelector.setSelectedTime(Calendar.getInstance().getTime());

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        babyList.setLayoutManager(layoutManager);
        // The anonymous subclass keeps the adapter's own binding and adds a click on each row,
        // using the position that row was bound with.
        adapter = new MyFragmentStudentListItemAdapter(this) {
            @Override
            public void onBindViewHolder(BaseViewHolder holder, final int position) {
                super.onBindViewHolder(holder, position);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        select(getItem(position).getStudentId());
                    }
                });
            }
        };
        babyList.setAdapter(adapter);
    }

    @Override
    public void initData() {
        super.initData();
        myService.getMyInfo(this, new ServiceCallBack<GetMyInfoResponse>() {
            @Override
            public void success(Model<GetMyInfoResponse> result) {
                // Replaces the whole list with the students from the info response; a failure
                // leaves the list as it was and only shows a toast.
                adapter.setDatas(result.getData().getStudent());
            }

            @Override
            public void error(Model result) {
                Toast.makeText(BabysActivity.this, result.getErrorMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void initListener() {
        super.initListener();
        babyBirthday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                timeSelector.show();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Boy is checked first; if neither button is checked, 0 is sent.
                submit(babyBoy.isChecked() ? 1 : babyGirl.isChecked() ? 2 : 0);
            }
        });
        setDefault.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Relies on selected being non-null, which holds because this button is shown only
                // after a child has loaded.
                setDefault(selected.getStudentId());
            }
        });
    }

    /**
     * Loads a child (1050) into the form for editing.
     */
    private void select(String studentId) {
        babysService.getStudentInfo(this, studentId, new ServiceCallBack() {
            @Override
            public void success(Model result) {
                // From here on submit edits this child instead of adding a new one.
                selected = (StudentInfo2) result.getData();
                babyName.setText(selected.getStudentName());
                babyBirthday.setText(selected.getBirthDate());
                // The sex is stored as a string; any value other than "1" or "2" leaves both
                // buttons unchecked.
                babyBoy.setChecked("1".equals(selected.getSex()));
                babyGirl.setChecked("2".equals(selected.getSex()));
                setDefault.setVisibility(View.VISIBLE);
                ((TextView) getTitleView()).setText("修改宝贝");
            }

            @Override
            public void error(Model result) {
                Toast.makeText(BabysActivity.this, result.getErrorMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Makes the child the one the app follows (1047), here and at the next start.
     */
    private void setDefault(final String studentId) {
        babysService.setDefault(this, studentId, new ServiceCallBack() {
            @Override
            public void success(Model result) {
                BaseApplication app = (BaseApplication) getApplication();
                // The old tag has to be removed before loginResponse is overwritten, because its
                // old student id is read here. For example, when switching from "a" to "b", tag
                // "a" is deleted and then tag "b" is added.
                app.deleteTag("studentId", BaseApplication.loginResponse.getStudentId());
                BaseApplication.loginResponse.setStudentId(studentId);
                app.addMessageTag("studentId", studentId);
                // Saves the updated login response as JSON under "userInfo", so the new default is
                // still there after a restart.
                app.putString("userInfo", JSON.toJSONString(BaseApplication.loginResponse));
                // The toast shows the server's message text even on success, then the page closes.
                Toast.makeText(BabysActivity.this, result.getErrorMessage(), Toast.LENGTH_SHORT).show();
                finish();
            }

            @Override
            public void error(Model result) {
                // A failure keeps the page open and shows the server message in a dialog that has
                // only a close button.
                new AlertDialog.Builder(BabysActivity.this).setTitle("提示").setMessage(result.getErrorMessage())
                        .setNegativeButton("关闭", null).show();
            }
        });
    }

    /**
     * Saves the form (sex 1 boy, 2 girl, 0 not chosen): a new child, or the child being edited; the
     * page closes once the server has it.
     */
    protected void submit(int sex) {
        if (selected == null) {
            // A new child is sent with a null head icon; in edit mode, the existing head icon is
            // passed through unchanged.
            babysController.addBaby(this, babyName, null, babyBirthday, sex);
        } else {
            babysController.updateBaby(this, selected.getStudentId(), babyName, selected.getHeadIcon(), babyBirthday, sex);
        }
    }

    @Override
    public void resumeInit() {
        // keeps what was typed
    }
}
