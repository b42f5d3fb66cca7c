/*
 * Lets the user pick a topic. onCreate labels two text views with "# " followed by a string
 * resource. A tap on either one posts a SendFindType event with the tag "getFindThemSuccess" and a
 * type code on the default EventBus, then closes the screen. The back image closes the screen
 * without posting anything.
 */
package cn.cydario.android.meiyutong.operation.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.cydario.android.meiyutong.R;
import cn.cydario.android.meiyutong.assistant.base.BaseActivity;
import cn.cydario.android.meiyutong.assistant.entity.SendFindType;
import cn.cydario.android.meiyutong.assistant.system.AndroidOrientation;
import cn.cydario.android.meiyutong.assistant.system.AndroidStatusBar;

import org.greenrobot.eventbus.EventBus;

/**
 * 添加话题
 */
public class AddFindThemActivity extends BaseActivity {

    /**
     * Type codes carried by the event: tvTwo sends growUpType and tvOne sends babyType.
     */
    public static final String growUpType = "3";
    public static final String babyType   = "5";

    TextView tvOne;

    TextView tvTwo;

    @Override
    protected void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AndroidStatusBar.setStatusBar(true, this);  /*状态栏*/
        AndroidOrientation.windowPortrait(this);   /*控制横竖屏*/

        setContentView(R.layout.activity_add_find_them);
        unbinder = ButterKnife.bind(this);

        // A resource text such as "Age" is shown as "# Age".
        String one = "# " + getString(R.string.tab_two_desc6);
        tvOne.setText(one);


        String two = "# " + getString(R.string.tab_two_desc4);
        tvTwo.setText(two);
    }

    /**
     * Each topic branch posts its event and then calls finish; ids not listed here are ignored.
     */
    public void onClick (View view) {
        switch (view.getId()) {
            case R.id.tv_one:
                /*宝宝年龄*/
                EventBus.getDefault().post(new SendFindType("getFindThemSuccess", babyType));
                finish();
                break;

            case R.id.tv_two:
                /*我成长了*/
                EventBus.getDefault().post(new SendFindType("getFindThemSuccess", growUpType));
                finish();
                break;

            case R.id.img_return_back:
                finish();
                break;
        }
    }
}
