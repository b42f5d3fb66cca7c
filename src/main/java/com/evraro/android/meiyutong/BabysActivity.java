package com.evraro.android.meiyutong;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.evraro.android.meiyutong.base.MBaseActivity;
import com.evraro.android.meiyutong.utils.Utils;
import com.evraro.android.meiyutong.viewholder.BabysController;
import com.msg.android.lib.core.annotation.ui.ContextUI;
import com.msg.android.lib.core.annotation.ui.UISet;
import com.msg.android.lib.core.ioc.template.annotation.Autowired;

import org.feezu.liuli.timeselector.TimeSelector;

import java.util.Calendar;

/**
 * 添加宝贝: name, birthday and sex of a new child.
 */
@ContextUI(contextLayout = R.layout.activity_babys)
public class BabysActivity extends MBaseActivity {
    @UISet
    protected TextView babyName;
    @UISet
    protected TextView babyBirthday;
    @UISet
    private RadioButton babyBoy;
    @UISet
    private View submit;

    @Autowired
    private BabysController babysController;

    private TimeSelector timeSelector;

    @Override
    public void initView() {
        super.initView();
        TextView leftText = (TextView) getLeftButton();
        leftText.setBackgroundResource(R.mipmap.icon_back);
        leftText.setText("");
        ViewGroup.LayoutParams layoutParams = leftText.getLayoutParams();
        layoutParams.height = Utils.dipToPx(this, 20);
        layoutParams.width = layoutParams.height;
        leftText.setLayoutParams(layoutParams);
        ((TextView) getTitleView()).setText("添加宝贝");
        goneRightButton();
        timeSelector = new TimeSelector(this, new TimeSelector.ResultHandler() {
            @Override
            public void handle(String time) {
                babyBirthday.setText(time);
            }
        }, "2000-01-01 00:00", "2068-12-31 00:00");
        timeSelector.setMode(TimeSelector.MODE.YMD);
        timeSelector.setTitle("宝贝生日");
        timeSelector.setSelectedTime(Calendar.getInstance().getTime());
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
                submit(babyBoy.isChecked() ? 1 : 2);
            }
        });
    }

    /**
     * Saves the child (sex 1 boy, 2 girl); the page closes once the server has it.
     */
    protected void submit(int sex) {
        babysController.addBaby(this, babyName, null, babyBirthday, sex);
    }

    @Override
    public void resumeInit() {
        // keeps what was typed
    }
}
