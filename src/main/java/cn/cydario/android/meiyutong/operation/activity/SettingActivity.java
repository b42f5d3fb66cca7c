/*
 * Builds the settings screen: on creation it shows the cache size and app version, reads the
 * stored login user once, and hides the logout and change-password rows when there is none. Every
 * bound row click arrives at onClick, which switches on the view id to go back, open feedback,
 * clear the cache, change the password, check for updates or log out. Feedback and password change
 * send a user with no stored login to LoginActivity instead. Cache clearing and logout both ask
 * for confirmation through a dialog, and they act only in its backTrue callback.
 */
package cn.cydario.android.meiyutong.operation.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.cydario.android.meiyutong.R;
import cn.cydario.android.meiyutong.assistant.action.ActivityStart;
import cn.cydario.android.meiyutong.assistant.base.BaseActivity;
import cn.cydario.android.meiyutong.assistant.custom.dialog.DialogCallBack;
import cn.cydario.android.meiyutong.assistant.custom.dialog.ShowDialog;
import cn.cydario.android.meiyutong.assistant.custom.toast.ShowToast;
import cn.cydario.android.meiyutong.assistant.entity.LoginUser;
import cn.cydario.android.meiyutong.assistant.storage.db.UserDo;
import cn.cydario.android.meiyutong.assistant.system.AndroidOrientation;
import cn.cydario.android.meiyutong.assistant.system.AndroidStatusBar;
import cn.cydario.android.meiyutong.assistant.util.ClearCache;
import cn.cydario.android.meiyutong.assistant.util.VersionAbout;

import org.greenrobot.eventbus.EventBus;

/**
 * 设置界面
 */
public class SettingActivity extends BaseActivity {

    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.linear_give_good)
    LinearLayout linearGiveGood;
    @BindView(R.id.linear_give_idea)
    LinearLayout linearGiveIdea;
    @BindView(R.id.linear_clear_cacher)
    LinearLayout linearClearCacher;
    @BindView(R.id.linear_set_pwd)
    LinearLayout linearSetPwd;
    @BindView(R.id.linear_update)
    LinearLayout linearUpdate;
    @BindView(R.id.linear_login_out)
    LinearLayout linearLoginOut;
    @BindView(R.id.tv_cacher)
    TextView tvCacher;
    @BindView(R.id.tv_version)
    TextView tvVersion;

    /**
     * Assigned only in onCreate, so a login or logout made on another screen is not seen until
     * this activity is created again; null means no user is logged in.
     */
    private LoginUser loginUser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 状态栏沉浸
        AndroidStatusBar.setStatusBar(true, this);
        // 固定竖屏
        AndroidOrientation.windowPortrait(this);
        setContentView(R.layout.activity_setting);
        // Binding must come after setContentView because it looks the views up in the inflated
        // layout; the returned unbinder is stored in the inherited unbinder field.
        unbinder = ButterKnife.bind(this);

        // This displayed size string is read again by clearCacher, which skips the dialog when the
        // label shows "0.0K".
        tvCacher.setText(ClearCache.getTotalCacheSize(this));
        // 当前用户
        loginUser = UserDo.getLoginUser();

        tvVersion.setText(VersionAbout.getAppVersionName(this));

        // 没有登录时隐藏功能选项
        if (loginUser == null) {
            linearLoginOut.setVisibility(View.GONE);
            linearSetPwd.setVisibility(View.GONE);
        }
    }

    /**
     * Each listed id is routed to this one method, and the switch below picks the action by the
     * clicked view's id.
     */
    @OnClick({R.id.img_back, R.id.linear_give_good, R.id.linear_give_idea, R.id.linear_clear_cacher,
            R.id.linear_set_pwd, R.id.linear_update, R.id.linear_login_out})
    public void onClick(View v) {
        switch (v.getId()) {
            // 返回
            case R.id.img_back:
                finish();
                break;
            // 意见反馈
            case R.id.linear_give_idea:
                // The check uses the user captured in onCreate, not a fresh database read.
                if (loginUser == null) {
                    ActivityStart.startTo(this, LoginActivity.class);
                } else {
                    ActivityStart.startTo(this, IdeaActivity.class);
                }
                break;
            // 清除缓存
            case R.id.linear_clear_cacher:
                clearCacher();
                break;
            // 修改密码
            case R.id.linear_set_pwd:
                if (loginUser == null) {
                    ActivityStart.startTo(this, LoginActivity.class);
                } else {
                    ActivityStart.startTo(this, ChangePwdActivity.class);
                }
                break;
            // 版本更新
            case R.id.linear_update:
                // A new VersionAbout tied to this activity is built on each tap.
                VersionAbout versionAbout = new VersionAbout(this);
                versionAbout.updataeApp(true);
                break;
            // 退出登录
            case R.id.linear_login_out:
                exitLogin();
                break;
        }
    }

    // 清除cacher
    private void clearCacher() {
        // When the label already reads "0.0K" there is nothing to clear, so no dialog is shown at
        // all.
        if (tvCacher.getText().equals("0.0K")) {
            return;
        }
        ShowDialog dialog = new ShowDialog(this, getString(R.string.dialog),
                getString(R.string.clear_now), getString(R.string.yes), getString(R.string.cancle),
                R.drawable.ic_dialog);
        // Nothing is deleted unless the user confirms; backFlase leaves everything as it was.
        dialog.normalDialog(new DialogCallBack() {
            @Override
            public void backTrue() {
                ClearCache.clearAllCache(SettingActivity.this);
                ShowToast.showBottom(getString(R.string.clear_success));
                // The size is computed again rather than set to a fixed value, so the label shows
                // whatever the clear left behind.
                tvCacher.setText(ClearCache.getTotalCacheSize(SettingActivity.this));
            }

            @Override
            public void backFlase() {

            }
        });
    }

    // 退出登录
    private void exitLogin() {
        ShowDialog dialog = new ShowDialog(this, getString(R.string.dialog),
                getString(R.string.is_login_out), getString(R.string.yes), getString(R.string.cancle),
                R.drawable.ic_dialog);
        dialog.normalDialog(new DialogCallBack() {
            @Override
            public void backTrue() {
                // Logout goes ahead only when delectAllUser reports more than zero rows removed;
                // if it returns 0, no toast, event or finish happens and the screen stays open.
                if (UserDo.delectAllUser() > 0) {
                    ShowToast.showBottom(getString(R.string.exited));
                    // The event posted on the default EventBus is the bare String "exitLogin".
                    EventBus.getDefault().post("exitLogin");
                    finish();
                }
            }

            @Override
            public void backFlase() {

            }
        });
    }
}
