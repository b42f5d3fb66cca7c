/*
 * Shows the student's learning achievements. initView styles the title bar with a back icon on the
 * left and a ranking-list icon on the right. initData asks the injected controller for the
 * student's figures, and the success callback copies them into the labels and the head image.
 * initListener makes the right icon open RankActivity and the share label open a share dialog that
 * is created once. A failed request leaves every label as the layout defines it.
 */
package com.evraro.android.meiyutong;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evraro.android.meiyutong.base.MBaseActivity;
import com.evraro.android.meiyutong.model.StudentAchievementInfo;
import com.evraro.android.meiyutong.service.ServiceCallBack;
import com.evraro.android.meiyutong.utils.AliOSSImageUtils;
import com.evraro.android.meiyutong.utils.Utils;
import com.evraro.android.meiyutong.view.ShareDialog;
import com.evraro.android.meiyutong.viewholder.StudentAchievementViewController;
import com.msg.android.lib.core.annotation.template.model.Model;
import com.msg.android.lib.core.annotation.ui.ContextUI;
import com.msg.android.lib.core.annotation.ui.UISet;
import com.msg.android.lib.core.ioc.template.annotation.Autowired;
import com.nostra13.universalimageloader.core.ImageLoader;

@ContextUI(contextLayout = R.layout.activity_achievement)
public class AchievementActivity extends MBaseActivity {

    @UISet
    private TextView headLearnDay;

    @UISet
    private ImageView headImage;

    @UISet
    private TextView wordNumber;

    @UISet
    private TextView sentenceNumber;

    @UISet
    private TextView courseNumber;

    @UISet
    private TextView learnDay;

    @UISet
    private TextView onlineHour;

    @UISet
    private TextView concatClockDay;

    @UISet
    private TextView totalClockDay;

    @UISet
    private TextView shareAchievement;
    @UISet
    private TextView studentName;
    @Autowired
    private StudentAchievementViewController studentAchievementViewController;
    /**
     * Null until the first share tap builds it; later taps reuse the same dialog instead of
     * creating a new one.
     */
    private ShareDialog shareDialog = null;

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

        TextView titleText = (TextView) getTitleView();
        titleText.setText("成就");
        titleText.getPaint().setFakeBoldText(true);


        // The right button is made 22 dp square, slightly larger than the 20 dp back icon, and its
        // text is cleared so only the ranking-list background shows.
        TextView rightText = (TextView) getRightButton();
        layoutParams = rightText.getLayoutParams();
        layoutParams.height = Utils.dipToPx(this, 22);
        layoutParams.width = layoutParams.height;
        rightText.setLayoutParams(layoutParams);
        rightText.setBackgroundResource(R.mipmap.icon_rankinglist);
        rightText.setText("");
    }

    @Override
    public void initData() {
        super.initData();

        // The figures arrive only through this callback; the error branch is empty, so a failed
        // request changes nothing on screen.
        studentAchievementViewController.getStudentAchievement(this, new ServiceCallBack<StudentAchievementInfo>() {
            @Override
            public void success(Model<StudentAchievementInfo> result) {
                // A null total-learn-days value is shown as 0, giving 已学习0天, instead of calling
                // intValue on null; learnDay below uses the same guard.
                headLearnDay.setText("已学习" + (result.getData().getTotalLearnDays() == null ? 0 : result.getData().getTotalLearnDays().intValue()) + "天");
                wordNumber.setText(String.valueOf(result.getData().getWordsCount()));
                sentenceNumber.setText(String.valueOf(result.getData().getSentenceCount()));
                courseNumber.setText(String.valueOf(result.getData().getCourseNum()));
                learnDay.setText(String.valueOf(result.getData().getTotalLearnDays() == null ? 0 : result.getData().getTotalLearnDays().intValue()));
                onlineHour.setText(String.valueOf(result.getData().getTotalOnlineHours()));
                concatClockDay.setText(String.valueOf(result.getData().getMaxContinueDays()));
                totalClockDay.setText(String.valueOf(result.getData().getTotalOnlineHours()));
                studentName.setText(result.getData().getStudentName());
                // The head-icon value goes through AliOSSImageUtils.getOSSUrl, and the result is
                // handed to Universal Image Loader, which loads the picture into headImage
                // asynchronously.
                ImageLoader.getInstance().displayImage(AliOSSImageUtils.getOSSUrl(result.getData().getHeadIcon()), headImage);
            }
            @Override
            public void error(Model result) {
            }
        });
    }

    @Override
    public void initListener() {
        super.initListener();
        // Tapping the ranking icon on the right opens RankActivity with no extras.
        setRightButtonUseSpaceViewOnclick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AchievementActivity.this, RankActivity.class);
                startActivity(intent);
            }
        });

        shareAchievement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (shareDialog == null)
                    shareDialog = new ShareDialog(AchievementActivity.this);
                // The isShowing check keeps a repeated tap from calling show on a dialog that is
                // already visible.
                if (!shareDialog.isShowing())
                    shareDialog.show();
            }
        });
    }

}
