/*
 * Hosts a bottom tab bar of four clickable tabs and swaps which of four fragments is shown in the
 * content container. Each show method restyles all four tab icons and labels, creates its fragment
 * on first use, and in one transaction hides currentFragment and adds or shows its own fragment
 * under the tag "home", "study", "school" or "my". initView first looks those tags up in the
 * fragment manager, so fragments that survived a recreation are reused rather than added twice,
 * and then shows the tab held in currentTab. The click listeners call the same show methods, and
 * the back key asks for confirmation before quitting the app.
 */
package com.evraro.android.meiyutong;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evraro.android.meiyutong.base.BaseApplication;
import com.evraro.android.meiyutong.base.MBaseActivity;
import com.evraro.android.meiyutong.fragment.HomeFragment;
import com.evraro.android.meiyutong.fragment.MyFragment;
import com.evraro.android.meiyutong.fragment.SchoolFragment;
import com.evraro.android.meiyutong.fragment.StudyFragment;
import com.msg.android.lib.core.annotation.ui.ContextUI;
import com.msg.android.lib.core.annotation.ui.UISet;
import com.umeng.analytics.MobclickAgent;

/**
 * 首页
 */
@ContextUI(contextLayout = R.layout.activity_main)
public class MainActivity extends MBaseActivity {

    /**
     * 页面.layout ---begin
     */
    // 底部按钮
    @UISet
    private LinearLayout activity_main_bottom_home;
    // 底部按钮图标
    @UISet
    private ImageView activity_main_bottom_home_icon;
    // 底部按钮文字
    @UISet
    private TextView activity_main_bottom_home_text;

    // 底部按钮
    @UISet
    private LinearLayout activity_main_bottom_study;
    // 底部按钮图标
    @UISet
    private ImageView activity_main_bottom_study_icon;
    // 底部按钮文字
    @UISet
    private TextView activity_main_bottom_study_text;
    // 底部按钮
    @UISet
    private LinearLayout activity_main_bottom_active;
    // 底部按钮
    @UISet
    private LinearLayout activity_main_bottom_school;
    // 底部按钮图标
    @UISet
    private ImageView activity_main_bottom_school_icon;
    // 底部按钮文字
    @UISet
    private TextView activity_main_bottom_school_text;
    // 底部按钮
    @UISet
    private LinearLayout activity_main_bottom_my;
    // 底部按钮图标
    @UISet
    private ImageView activity_main_bottom_my_icon;
    // 底部按钮文字
    @UISet
    private TextView activity_main_bottom_my_text;


    /**
     * 页面.layout ---end
     */

    private HomeFragment homeFragment;
    /**
     * Like homeFragment, each fragment field starts as whatever restoreFragment finds under its
     * tag and is otherwise created by its show method on first use; this class never removes an
     * added fragment, it only hides and shows it.
     */
    private StudyFragment studyFragment;
    private SchoolFragment schoolFragment;
    private MyFragment myFragment;

    /**
     * Reassigned from getSupportFragmentManager() at the start of each switch; the show methods
     * open their transactions on it.
     */
    private FragmentManager fragmentManager;

    /**
     * Selected tab as a number: 1 home, 2 study, 3 school, 4 my, written by the matching show
     * method; initView reads it to decide which tab to show.
     */
    private int currentTab = 1;

    /**
     * The fragment the next switch hides: null until the first switch unless restoreFragment found
     * a visible fragment, and after that the fragment most recently shown.
     */
    private Fragment currentFragment = null;

    @Override
    public void initView() {
        super.initView();

        // Recovering fragments by tag keeps a recreated activity from adding a second copy of a
        // tab; on a fresh start each lookup returns null and creation is left to the show methods.
        homeFragment = (HomeFragment) restoreFragment("home");
        studyFragment = (StudyFragment) restoreFragment("study");
        schoolFragment = (SchoolFragment) restoreFragment("school");
        myFragment = (MyFragment) restoreFragment("my");

        // Exactly one branch runs, because this class only ever assigns currentTab the values 1
        // to 4.
        if (currentTab == 1) {
            showHome();
        }
        if (currentTab == 2) {
            showStudy();
        }
        if (currentTab == 3) {
            showSchool();
        }
        if (currentTab == 4) {
            showMy();
        }
    }

    /**
     * Returns the fragment registered under tag, or null. A found fragment that is not hidden was
     * the one on screen, so it becomes currentFragment and the next switch hides it instead of
     * leaving it beneath the new tab.
     */
    private Fragment restoreFragment(String tag) {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(tag);
        if (fragment != null && !fragment.isHidden()) {
            currentFragment = fragment;
        }
        return fragment;
    }

    @Override
    public void initData() {
        super.initData();
    }

    @Override
    public void initListener() {
        super.initListener();


        // Every tab click goes through a show method that resets the look of all four tabs, so
        // clicking the already selected tab reapplies the same state.
        activity_main_bottom_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //初始化底部按钮
                showHome();

            }
        });
        activity_main_bottom_my.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMy();
            }
        });
        activity_main_bottom_school.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSchool();
            }
        });
        activity_main_bottom_study.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showStudy();
            }
        });

    }

    /**
     * 显示主页
     */
    private void showHome() {
        // 首页
        activity_main_bottom_home_icon.setImageResource(R.mipmap.icon_home_active);
        // The selected tab gets its active icon and colorOrange text, and the other three get
        // inactive icons and colorGray99 text; showStudy, showSchool and showMy repeat this
        // pattern with the roles swapped.
        activity_main_bottom_home_text.setTextColor(getResources().getColor(R.color.colorOrange));
        // 我的
        activity_main_bottom_my_icon.setImageResource(R.mipmap.icon_my_inactive);
        activity_main_bottom_my_text.setTextColor(getResources().getColor(R.color.colorGray99));
        // 学区
        activity_main_bottom_school_icon.setImageResource(R.mipmap.icon_school_inactive);
        activity_main_bottom_school_text.setTextColor(getResources().getColor(R.color.colorGray99));
        //学习
        activity_main_bottom_study_icon.setImageResource(R.mipmap.icon_study_inactive);
        activity_main_bottom_study_text.setTextColor(getResources().getColor(R.color.colorGray99));
        //显示首页内容
        fragmentManager = getSupportFragmentManager();
        // Created here only when neither restoreFragment nor an earlier switch has supplied one.
        if (homeFragment == null) {
            homeFragment = new HomeFragment();
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // A fragment not yet in the manager must be added under its tag, which is the tag
        // restoreFragment looks up later. Hiding the current fragment first keeps only one
        // fragment visible in the shared container. On the very first switch there is no current
        // fragment, so nothing is hidden.
        if (!homeFragment.isAdded()) {
            if (currentFragment != null) {

                transaction.hide(currentFragment);
            }
            transaction.add(R.id.activity_main_fragment_content, homeFragment, "home");
        } else {
            // The fragment is already added, so the previous fragment is hidden and this one is
            // shown. If this tab was already current, the hide and the show target the same
            // fragment, and the show, queued second, leaves it visible.
            transaction.hide(currentFragment);
            transaction.show(homeFragment);
        }
        // Recorded before commit so the next switch knows which fragment to hide; commit only
        // schedules the transaction and does not run it at once.
        currentFragment = homeFragment;
        currentTab = 1;
        transaction.commit();
    }

    /**
     * 显示学习
     */
    private void showStudy() {
        // 首页
        activity_main_bottom_home_icon.setImageResource(R.mipmap.icon_home_inactive);
        activity_main_bottom_home_text.setTextColor(getResources().getColor(R.color.colorGray99));
        // 我的
        activity_main_bottom_my_icon.setImageResource(R.mipmap.icon_my_inactive);
        activity_main_bottom_my_text.setTextColor(getResources().getColor(R.color.colorGray99));
        // 学区
        activity_main_bottom_school_icon.setImageResource(R.mipmap.icon_school_inactive);
        activity_main_bottom_school_text.setTextColor(getResources().getColor(R.color.colorGray99));
        //学习
        activity_main_bottom_study_icon.setImageResource(R.mipmap.icon_study_active);
        activity_main_bottom_study_text.setTextColor(getResources().getColor(R.color.colorOrange));

        //显示学习内容
        fragmentManager = getSupportFragmentManager();
        // Same switch sequence as showHome, using tag "study" and currentTab 2.
        if (studyFragment == null) {
            studyFragment = new StudyFragment();
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (!studyFragment.isAdded()) {
            if (currentFragment != null) {

                transaction.hide(currentFragment);
            }
            transaction.add(R.id.activity_main_fragment_content, studyFragment, "study");
        } else {
            transaction.hide(currentFragment);
            transaction.show(studyFragment);
        }
        currentFragment = studyFragment;
        currentTab = 2;
        transaction.commit();
    }

    /**
     * 显示学区
     */
    private void showSchool() {
        // 首页
        activity_main_bottom_home_icon.setImageResource(R.mipmap.icon_home_inactive);
        activity_main_bottom_home_text.setTextColor(getResources().getColor(R.color.colorGray99));
        // 我的
        activity_main_bottom_my_icon.setImageResource(R.mipmap.icon_my_inactive);
        activity_main_bottom_my_text.setTextColor(getResources().getColor(R.color.colorGray99));
        // 学区
        activity_main_bottom_school_icon.setImageResource(R.mipmap.icon_school_active);
        activity_main_bottom_school_text.setTextColor(getResources().getColor(R.color.colorOrange));
        //学习
        activity_main_bottom_study_icon.setImageResource(R.mipmap.icon_study_inactive);
        activity_main_bottom_study_text.setTextColor(getResources().getColor(R.color.colorGray99));
        //显示学区内容
        fragmentManager = getSupportFragmentManager();
        // Same switch sequence as showHome, using tag "school" and currentTab 3.
        if (schoolFragment == null) {
            schoolFragment = new SchoolFragment();
        }

        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (!schoolFragment.isAdded()) {
            if (currentFragment != null) {
                transaction.hide(currentFragment);
            }
            transaction.add(R.id.activity_main_fragment_content, schoolFragment, "school");
        } else {
            transaction.hide(currentFragment);
            transaction.show(schoolFragment);
        }
        currentFragment = schoolFragment;
        currentTab = 3;
        transaction.commit();
    }

    /**
     * 显示我的
     */
    private void showMy() {

        // 首页
        activity_main_bottom_home_icon.setImageResource(R.mipmap.icon_home_inactive);
        activity_main_bottom_home_text.setTextColor(getResources().getColor(R.color.colorGray99));
        // 我的
        activity_main_bottom_my_icon.setImageResource(R.mipmap.icon_personal_active);
        activity_main_bottom_my_text.setTextColor(getResources().getColor(R.color.colorOrange));
        // 学区
        activity_main_bottom_school_icon.setImageResource(R.mipmap.icon_school_inactive);
        activity_main_bottom_school_text.setTextColor(getResources().getColor(R.color.colorGray99));
        //学习
        activity_main_bottom_study_icon.setImageResource(R.mipmap.icon_study_inactive);
        activity_main_bottom_study_text.setTextColor(getResources().getColor(R.color.colorGray99));
        //显示我的内容
        fragmentManager = getSupportFragmentManager();
        // Same switch sequence as showHome, using tag "my" and currentTab 4; the active icon here
        // is icon_personal_active.
        if (myFragment == null) {
            myFragment = new MyFragment();
        }

        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (!myFragment.isAdded()) {
            if (currentFragment != null) {
                transaction.hide(currentFragment);
            }
            transaction.add(R.id.activity_main_fragment_content, myFragment, "my");
        } else {
            transaction.hide(currentFragment);
            transaction.show(myFragment);
        }
        currentFragment = myFragment;
        currentTab = 4;
        transaction.commit();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key never reaches super.onKeyDown, so the activity's default back handling does
        // not start; the dialog decides whether the app quits.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            new AlertDialog.Builder(this).setTitle("提示")
                    .setMessage("您要退出" + getResources().getString(R.string.app_name) + "吗?")
                    .setNegativeButton("关闭", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The analytics SDK is told the process is ending before
                            // BaseApplication.exitApp() runs.
                            MobclickAgent.onKillProcess(getApplicationContext());
                            BaseApplication.exitApp();
                        }
                    })
                    .setNeutralButton("继续学习", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .show();
            // False is returned after the dialog is shown; the activity stays open unless the user
            // picks 关闭.
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void umengPause() {
        // Override of an MBaseActivity hook that forwards the pause to the analytics SDK, passing
        // this activity.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void umengResume() {
        // Resume counterpart of umengPause, passing this activity to the analytics SDK.
        MobclickAgent.onResume(this);
    }
}
