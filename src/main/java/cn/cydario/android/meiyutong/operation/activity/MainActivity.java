/*
 * Hosts three tab fragments in one container and switches between them from a group of
 * RadioButtons. onCreate creates all three fragments once, shows the first, and starts a version
 * check. onClick restyles and animates the tapped tab; doFragment then hides the fragment recorded
 * in whereFargment and adds or shows the chosen one in a single transaction. Closing takes two
 * back presses within two seconds; the second stops media playback, posts an exit event and
 * finishes. finish applies a closing transition and empties the container.
 */
package cn.cydario.android.meiyutong.operation.activity;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.RadioButton;

import butterknife.ButterKnife;

import cn.cydario.android.meiyutong.R;
import cn.cydario.android.meiyutong.assistant.anim.Rotate3dAnimation;
import cn.cydario.android.meiyutong.assistant.base.BaseActivity;
import cn.cydario.android.meiyutong.assistant.custom.toast.ShowToast;
import cn.cydario.android.meiyutong.assistant.system.AndroidOrientation;
import cn.cydario.android.meiyutong.assistant.system.AndroidStatusBar;
import cn.cydario.android.meiyutong.assistant.util.VersionAbout;
import cn.cydario.android.meiyutong.operation.fragment.TabOneFragment;
import cn.cydario.android.meiyutong.operation.fragment.TabThreeFragment;
import cn.cydario.android.meiyutong.operation.fragment.TabTwoFragment;
import cn.cydario.android.meiyutong.operation.service.MediaService;

import com.umeng.commonsdk.statistics.common.DeviceConfig;

import org.greenrobot.eventbus.EventBus;

public class MainActivity extends BaseActivity {

    FrameLayout fragment;
    RadioButton tabOne;
    RadioButton tabTwo;
    RadioButton tabThree;
    private TabOneFragment mTabOneFragment;
    private TabTwoFragment mTabTwoFragment;
    private TabThreeFragment mTabThreeFragment;
    /**
     * Number of the tab whose fragment is visible, from 1 to 3. doFragment reads it to choose what
     * to hide and then overwrites it. It starts at 1 to match the first tab shown in onCreate.
     */
    private int whereFargment = 1;
    /**
     * Time in milliseconds of the last back press that showed the exit toast. Starting at 0 makes
     * the first press always show the toast.
     */
    private long exitTime = 0;
    Bundle savedInstanceState;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        overridePendingTransition(R.anim.main_activity_in, 0);
        super.onCreate(savedInstanceState);
        this.savedInstanceState = savedInstanceState;
        AndroidStatusBar.setStatusBar(true, this);
        AndroidOrientation.windowPortrait(this);
        setContentView(R.layout.activity_main);
        unbinder = ButterKnife.bind(this);

        // The fragments are created once per activity instance; later tab changes only add, hide
        // and show these same objects.
        mTabOneFragment = new TabOneFragment();
        mTabTwoFragment = new TabTwoFragment();
        mTabThreeFragment = new TabThreeFragment();
        // With whereFargment at 1 and tab one not yet added, this call takes the plain add branch.
        doFragment(R.id.tab_one);
        // The button is checked and colored by hand because doFragment does not touch the buttons.
        tabOne.setChecked(true);
        tabOne.setTextColor(getResources().getColor(R.color.appTheme));

        new VersionAbout(this).updataeApp(false);
    }

    //获取设置的手机deviceId
    public static String[] getTestDeviceInfo(Context context) {
        // Returns a two-element array with the device id at index 0 and the MAC at index 1. Both
        // entries are assigned only after both DeviceConfig calls return, so a null context or an
        // exception from either call leaves both null.
        String[] deviceInfo = new String[2];
        if (context != null) {
            try {
                String android_id = DeviceConfig.getDeviceIdForGeneral(context);
                String mac = DeviceConfig.getMac(context);
                deviceInfo[0] = android_id;
                deviceInfo[1] = mac;
            } catch (Exception e) {
            }
        }
        return deviceInfo;
    }

    @Override
    public void onResume() {
        // Forces portrait unless landscape was requested. For example, a requested
        // SCREEN_ORIENTATION_SENSOR is replaced by portrait.
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onResume();
    }

    public void onClick(View view) {
        // All three tabs are reset to blackLow first, so only the tapped one ends in appTheme.
        tabOne.setTextColor(getResources().getColor(R.color.blackLow));
        tabTwo.setTextColor(getResources().getColor(R.color.blackLow));
        tabThree.setTextColor(getResources().getColor(R.color.blackLow));
        switch (view.getId()) {
            case R.id.tab_one:
                tabOne.startAnimation(AnimationUtils.loadAnimation(this, R.anim.tab_scale));
                tabOne.setTextColor(getResources().getColor(R.color.appTheme));
                break;

            case R.id.tab_two:
                // Tab two gets a Rotate3dAnimation from 0 to 360 with half its width and height,
                // for example 60 and 24 for a 120 by 48 view, on ROTATE_Y_AXIS for 500 ms. The
                // other tabs use the shared tab_scale animation.
                final Rotate3dAnimation rotateAnimation = new Rotate3dAnimation(
                        0,
                        360,
                        view.getWidth() / 2.0f,
                        view.getHeight() / 2.0f,
                        0,
                        Rotate3dAnimation.ROTATE_Y_AXIS,
                        true);
                rotateAnimation.setDuration(500);
                view.startAnimation(rotateAnimation);
                tabTwo.setTextColor(getResources().getColor(R.color.appTheme));
                break;

            case R.id.tab_three:
                tabThree.startAnimation(AnimationUtils.loadAnimation(this, R.anim.tab_scale));
                tabThree.setTextColor(getResources().getColor(R.color.appTheme));
                break;
        }
        // Runs for every tapped id, including a tap on the tab already shown.
        doFragment(view.getId());
    }

    /**
     * Each case hides the fragment named by whereFargment, then adds the chosen fragment on first
     * use or shows it afterward, all in one transaction. For example, tapping tab two and then tab
     * one gives hide(two).show(one) once one has been added. A tap on the current tab whose
     * fragment is already added matches no inner case, so the committed transaction is empty.
     */
    private void doFragment(int tabId) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        Log.e("fragmentId:", "fragmentId:" + tabId);
        switch (tabId) {
            case R.id.tab_one:
                if (!mTabOneFragment.isAdded()) {
                    switch (whereFargment) {
                        case 1:
                            ft.add(R.id.fragment, mTabOneFragment);
                            break;
                        case 2:
                            ft.hide(mTabTwoFragment).add(R.id.fragment, mTabOneFragment);
                            break;
                        case 3:
                            ft.hide(mTabThreeFragment).add(R.id.fragment, mTabOneFragment);
                            break;
                    }
                } else {
                    switch (whereFargment) {
                        case 2:
                            ft.hide(mTabTwoFragment).show(mTabOneFragment);
                            break;
                        case 3:
                            ft.hide(mTabThreeFragment).show(mTabOneFragment);
                            break;
                    }
                }
                whereFargment = 1;
                break;
            case R.id.tab_two:
                if (!mTabTwoFragment.isAdded()) {
                    switch (whereFargment) {
                        case 1:
                            ft.hide(mTabOneFragment).add(R.id.fragment, mTabTwoFragment);
                            break;
                        case 2:
                            ft.add(R.id.fragment, mTabTwoFragment);
                            break;
                        case 3:
                            ft.hide(mTabThreeFragment).add(R.id.fragment, mTabTwoFragment);
                            break;
                    }
                } else {
                    switch (whereFargment) {
                        case 1:
                            ft.hide(mTabOneFragment).show(mTabTwoFragment);
                            break;
                        case 3:
                            ft.hide(mTabThreeFragment).show(mTabTwoFragment);
                            break;
                    }
                }
                whereFargment = 2;
                break;

            case R.id.tab_three:
                if (!mTabThreeFragment.isAdded()) {
                    switch (whereFargment) {
                        case 1:
                            ft.hide(mTabOneFragment).add(R.id.fragment, mTabThreeFragment);
                            break;
                        case 2:
                            ft.hide(mTabTwoFragment).add(R.id.fragment, mTabThreeFragment);
                            break;
                        case 3:
                            ft.add(R.id.fragment, mTabThreeFragment);
                            break;
                    }
                } else {
                    switch (whereFargment) {
                        case 1:
                            ft.hide(mTabOneFragment).show(mTabThreeFragment);
                            break;
                        case 2:
                            ft.hide(mTabTwoFragment).show(mTabThreeFragment);
                            break;
                    }
                }
                whereFargment = 3;
                break;
        }
        // commit schedules the transaction to run later on the main thread instead of applying it
        // at once.
        ft.commit();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // For the back key, super.onKeyDown is not called and false is returned. The second press
        // must come within 2000 ms: presses at 0 and 1500 ms exit, while presses at 0 and 2500 ms
        // show the toast twice.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (System.currentTimeMillis() - exitTime > 2000) {
                ShowToast.showBottom("再按一次退出");
                exitTime = System.currentTimeMillis();
            } else {
                // Playback is stopped through MediaService and the String "exit_myt" is posted on
                // the default EventBus before this activity finishes.
                MediaService.sendStopAll();
                EventBus.getDefault().post("exit_myt");
                finish();
            }
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void finish() {
        // overridePendingTransition follows super.finish so the main_activity_out animation
        // applies to this closing; removeAllViews then empties the fragment container.
        super.finish();
        overridePendingTransition(0, R.anim.main_activity_out);
        fragment.removeAllViews();
    }

}
