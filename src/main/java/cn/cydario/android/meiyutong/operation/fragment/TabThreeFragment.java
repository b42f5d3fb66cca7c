/*
 * Drives the "mine" tab. onCreateView binds the layout, registers for EventBus and attaches the
 * fragment to a new TabThreePersenter, which reports through bindUserData or getDataError. onClick
 * routes each menu row by view id to an activity, and for most rows sends a user who is not logged
 * in to LoginActivity. bindUserData fills the profile card from the local login user and, when
 * present, the fetched user info, and keeps the class flag that gates the teaching entry. Login,
 * logout and profile-edit events on the bus reload or redraw the card.
 */
package cn.cydario.android.meiyutong.operation.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.cydario.android.meiyutong.AppApplication;
import cn.cydario.android.meiyutong.R;
import cn.cydario.android.meiyutong.assistant.action.ActivityStart;
import cn.cydario.android.meiyutong.assistant.base.BaseFargment;
import cn.cydario.android.meiyutong.assistant.custom.image.ShowImage;
import cn.cydario.android.meiyutong.assistant.custom.toast.ShowToast;
import cn.cydario.android.meiyutong.assistant.entity.LoginUser;
import cn.cydario.android.meiyutong.assistant.entity.UserInfo;
import cn.cydario.android.meiyutong.assistant.storage.db.UserDo;
import cn.cydario.android.meiyutong.assistant.util.TextChoose;
import cn.cydario.android.meiyutong.operation.activity.AboutActivity;
import cn.cydario.android.meiyutong.operation.activity.AchieveActivity;
import cn.cydario.android.meiyutong.operation.activity.BaoGaoActivity;
import cn.cydario.android.meiyutong.operation.activity.IdeaActivity;
import cn.cydario.android.meiyutong.operation.activity.LoginActivity;
import cn.cydario.android.meiyutong.operation.activity.MyDataActivity;
import cn.cydario.android.meiyutong.operation.activity.MyLoveActivity;
import cn.cydario.android.meiyutong.operation.activity.SettingActivity;
import cn.cydario.android.meiyutong.operation.activity.TeachActivity;
import cn.cydario.android.meiyutong.operation.activity.XunZhangActivity;
import cn.cydario.android.meiyutong.operation.activity.ZuiJinReadActivity;
import cn.cydario.android.meiyutong.operation.activity.ZuoPinActivity;
import cn.cydario.android.meiyutong.operation.contact.TabThreeContact;
import cn.cydario.android.meiyutong.operation.model.TabThreeModel;
import cn.cydario.android.meiyutong.operation.presenter.TabThreePersenter;

import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的
 */
public class TabThreeFragment extends BaseFargment implements TabThreeContact.TabThreeV {

    LinearLayout user;
    LinearLayout xunzhang;
    LinearLayout baogao;
    LinearLayout zuopin;
    LinearLayout linear_set;
    LinearLayout linear_about;
    LinearLayout linear_yijian;
    LinearLayout linear_zan;
    LinearLayout linear_love;
    LinearLayout linear_friend;
    LinearLayout linear_reade;
    RoundedImageView imgCardHread;
    TextView tvUserName;
    ImageView userSex;
    TextView age;
    TextView time;

    private TabThreePersenter tabThreePersenter;
    /**
     * Class flag from the last fetched user info; only "1" opens TeachActivity. It stays null
     * until bindUserData gets a non-null userInfo, and neither logout nor a local-only refresh
     * resets it.
     */
    private String isClass;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_three, container, false);
        unbinder = ButterKnife.bind(this, root);
        registerEventBus();
        tabThreePersenter = new TabThreePersenter(new TabThreeModel());
        tabThreePersenter.attachView(this);
        tabThreePersenter.initView();
        return root;
    }

    @Override
    public void onDestroy() {
        tabThreePersenter.detachView();
        super.onDestroy();
    }

    /**
     * Rows fall into three groups. Login-gated rows (user, xunzhang, linear_achieve, baogao,
     * zuopin, linear_yijian, linear_love, linear_reade) open their activity when UserDo.isLogin()
     * is true and LoginActivity otherwise. linear_set and linear_about open with no login check.
     * linear_friend only shows a toast.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.user:
                // The login check runs at click time, so a logout elsewhere takes effect on the
                // next tap without redrawing this screen.
                if (UserDo.isLogin()) {
                    ActivityStart.startTo(view.getContext(), MyDataActivity.class);
                } else {
                    ActivityStart.startTo(view.getContext(), LoginActivity.class);
                }
                break;
            case R.id.xunzhang:
                if (UserDo.isLogin()) {
                    ActivityStart.startTo(view.getContext(), XunZhangActivity.class);
                } else {
                    ActivityStart.startTo(view.getContext(), LoginActivity.class);
                }
                break;
            case R.id.linear_achieve:
                if (UserDo.isLogin()) {
                    ActivityStart.startTo(view.getContext(), AchieveActivity.class);
                } else {
                    ActivityStart.startTo(view.getContext(), LoginActivity.class);
                }
                break;
            case R.id.baogao:
                if (UserDo.isLogin()) {
                    ActivityStart.startTo(view.getContext(), BaoGaoActivity.class);
                } else {
                    ActivityStart.startTo(view.getContext(), LoginActivity.class);
                }
                break;
            case R.id.zuopin:
                if (UserDo.isLogin()) {
                    ActivityStart.startTo(view.getContext(), ZuoPinActivity.class);
                } else {
                    ActivityStart.startTo(view.getContext(), LoginActivity.class);
                }
                break;
            case R.id.linear_set:
                ActivityStart.startTo(view.getContext(), SettingActivity.class);
                break;
            case R.id.linear_about:
                ActivityStart.startTo(view.getContext(), AboutActivity.class);
                break;
            case R.id.linear_friend:
                ShowToast.showBottom("敬请期待！");
                break;
            case R.id.linear_yijian:
                if (UserDo.isLogin()) {
                    ActivityStart.startTo(view.getContext(), IdeaActivity.class);
                } else {
                    ActivityStart.startTo(view.getContext(), LoginActivity.class);
                }
                break;
            case R.id.linear_love:
                if (UserDo.isLogin()) {
                    ActivityStart.startTo(view.getContext(), MyLoveActivity.class);
                } else {
                    ActivityStart.startTo(view.getContext(), LoginActivity.class);
                }
                break;
            case R.id.linear_reade:
                if (UserDo.isLogin()) {
                    ActivityStart.startTo(view.getContext(), ZuiJinReadActivity.class);
                } else {
                    ActivityStart.startTo(view.getContext(), LoginActivity.class);
                }
                break;
            case R.id.linear_zan:
                if (UserDo.isLogin()) {
                    // This row needs both a login and isClass equal to "1". Calling "1".equals
                    // means a null isClass, as before user info arrives, shows the no-class toast
                    // rather than throwing.
                    if ("1".equals(isClass)) {
                        ActivityStart.startTo(view.getContext(), TeachActivity.class);
                    } else {
                        ShowToast.showBottom("没有找到所在班级~");
                    }
                } else {
                    ActivityStart.startTo(view.getContext(), LoginActivity.class);
                }
                break;
        }
    }

    @Override
    public void getDataError() {
        // Only a toast is shown; the card keeps whatever it drew last.
        ShowToast.showBottom(getString(R.string.user_data_get_error));
    }

    @Override
    public void bindUserData(LoginUser loginUser, UserInfo userInfo) {
        // A null loginUser draws the logged-out card: placeholder name and avatar, with the sex
        // icon hidden.
        if (loginUser != null) {
            // 仅刷新本地用户数据时没有 userInfo
            if (userInfo != null) {
                // The class flag, age and study days all come from getResult(). With userInfo
                // null, these three keep their previous values.
                isClass = userInfo.getResult().getIsClass();
                System.out.println("获取是否有班级:"+isClass);
                age.setText(userInfo.getResult().getUserAge());
                // Days are shown after the fixed "已学习：" prefix; for example, 12 gives "已学习：12".
                time.setText("已学习："+userInfo.getResult().getDays());
            }
            // The sex icon is made visible again here because the logged-out branch hides it.
            userSex.setVisibility(View.VISIBLE);
            TextChoose.setTextFont(tvUserName,TextChoose.vista_black,loginUser.getNickName());
            Glide.with(AppApplication.mAppContext).load(loginUser.getImage()).apply(ShowImage.options).into(imgCardHread);
            // Only the exact value "女" selects the women icon; any other sex string gets the
            // default icon.
            if (loginUser.getSex().equals("女")) {
                userSex.setImageDrawable(getResources().getDrawable(R.drawable.mine_sex_women));
            } else {
                userSex.setImageDrawable(getResources().getDrawable(R.drawable.mine_sex));
            }
        } else {
            tvUserName.setText(getString(R.string.none_login));
            imgCardHread.setImageDrawable(getResources().getDrawable(R.drawable.user_hread_black));
            userSex.setVisibility(View.GONE);
        }
    }

    /**
     * These are three separate ifs rather than else-if, but the event strings differ, so at most
     * one branch runs per event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(String Event) {
        if (Event.equals("exitLogin")) {//推出登录
            // Logout redraws the logged-out card directly, without asking the presenter.
            bindUserData(null, null);
        }
        if (Event.equals("LoginSuccess")) {//登录账号成功
            // Login fetches the user over the network through the presenter instead of using local
            // data.
            tabThreePersenter.getUserByNet();
        }
        if (Event.equals("updataUserSuccess")) {//修改个人信息后 刷新本地数据
            // A profile edit redraws from the locally stored user with no userInfo, so age, study
            // time and the class flag stay as they were.
            bindUserData(UserDo.getLoginUser(), null);
        }
    }

}
