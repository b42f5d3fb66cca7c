/*
 * Shows the About Us screen. After the inherited view setup, it turns the left title-bar button
 * into a square back icon and gives the screen a bold 关于我们 (About Us) title. It hides the right
 * button and fills the version label with 版本 V followed by the installed app's version name.
 */
package com.evraro.android.meiyutong;

import android.view.ViewGroup;
import android.widget.TextView;

import com.evraro.android.meiyutong.base.MBaseActivity;
import com.evraro.android.meiyutong.utils.AppPackageInfo;
import com.evraro.android.meiyutong.utils.AppUtils;
import com.evraro.android.meiyutong.utils.Utils;
import com.msg.android.lib.core.annotation.ui.ContextUI;
import com.msg.android.lib.core.annotation.ui.UISet;

@ContextUI(contextLayout = R.layout.activity_about_us)
public class AboutUsActivity extends MBaseActivity {

    @UISet
    private TextView version;

    @Override
    public void initView() {
        super.initView();

        TextView leftText = (TextView) getLeftButton();
        leftText.setBackgroundResource(R.mipmap.icon_back);
        leftText.setText("");
        ViewGroup.LayoutParams layoutParams = leftText.getLayoutParams();
        // dipToPx converts 20 dp to pixels for the screen density, and the width copies the height
        // so the back icon stays square.
        layoutParams.height = Utils.dipToPx(this, 20);
        layoutParams.width = layoutParams.height;
        leftText.setLayoutParams(layoutParams);

        TextView titleText = (TextView) getTitleView();
        titleText.setText("关于我们");
        titleText.getPaint().setFakeBoldText(true);

        goneRightButton();

        AppPackageInfo appPackageInfo = AppUtils.getCurAppPackageInfo(this);
        version.setText("版本 V" + appPackageInfo.getVersionName());
    }

}
