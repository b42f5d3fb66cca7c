/*
 * Drives the home tab. onCreateView binds the layout, registers for EventBus and attaches the
 * fragment to a new TabOnePersenter, which fills the list and header through getRecyView,
 * getSwipe, changeLogin and changeTourist. Clicks on the login header and the music button arrive
 * in onClick, and the check button opens CheckInActivity. String events on the bus reload home
 * data after login or logout, redraw the user header, and show or hide the music button. Load
 * callbacks stop the pull-to-refresh spinner, with a toast on failure.
 */
package cn.cydario.android.meiyutong.operation.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.cydario.android.meiyutong.AppApplication;
import cn.cydario.android.meiyutong.R;
import cn.cydario.android.meiyutong.assistant.action.ActivityStart;
import cn.cydario.android.meiyutong.assistant.base.BaseFargment;
import cn.cydario.android.meiyutong.assistant.custom.image.ShowImage;
import cn.cydario.android.meiyutong.assistant.custom.toast.ShowToast;
import cn.cydario.android.meiyutong.assistant.entity.LoginUser;
import cn.cydario.android.meiyutong.assistant.storage.db.UserDo;
import cn.cydario.android.meiyutong.assistant.util.TextChoose;
import cn.cydario.android.meiyutong.operation.activity.CheckInActivity;
import cn.cydario.android.meiyutong.operation.activity.LoginActivity;
import cn.cydario.android.meiyutong.operation.activity.MusicActivity;
import cn.cydario.android.meiyutong.operation.contact.TabOneContact;
import cn.cydario.android.meiyutong.operation.model.TabOneModel;
import cn.cydario.android.meiyutong.operation.presenter.TabOnePersenter;

import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 首页
 */
public class TabOneFragment extends BaseFargment implements TabOneContact.TabOneV {

    RecyclerView recyclerMain;
    SwipeRefreshLayout swipeRefresh;
    RelativeLayout relativeLayout;
    TextView tvUserName;
    RoundedImageView imgUserHread;
    TextView tvUserPoints;
    ImageView check;
    ImageView musicTap;

    private TabOnePersenter tabOnePersenter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_one, container, false);
        unbinder = ButterKnife.bind(this, root);
        registerEventBus();
        tabOnePersenter = new TabOnePersenter(new TabOneModel());
        tabOnePersenter.attachView(this);
        tabOnePersenter.initView();

        // The check button gets its own listener here because the binding routes only
        // relat_toLogin and music_tap to onClick.
        check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityStart.startTo(getActivity(), CheckInActivity.class);
            }
        });

        return root;
    }

    @Override
    public void onDestroy() {
        tabOnePersenter.detachView();
        super.onDestroy();
    }

    /**
     * Dispatches by view id. relat_toLogin opens LoginActivity only when no user is stored
     * locally, so a logged-in user tapping the header stays here. music_tap opens MusicActivity,
     * passing "music" and null.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.relat_toLogin:
                if (UserDo.getLoginUser()==null){//本地用户数据为Null 认为用户处于未登录状态
                    ActivityStart.startTo(getActivity(), LoginActivity.class);
                }
                break;
            case R.id.music_tap:
                ActivityStart.startTo(getActivity(), MusicActivity.class,"music",null);
                break;
        }
    }

    @Override
    public void changeLogin(LoginUser user) {
        // Both header states write the same welcome text in the vista_black font; only the points,
        // backgrounds and avatar differ.
        TextChoose.setTextFont(tvUserName,TextChoose.vista_black,"Welcome to Milestone");
        tvUserPoints.setText(user.getPoint());
        tvUserPoints.setBackground(getResources().getDrawable(R.drawable.radius_bg_theme));
        tvUserName.setBackground(getResources().getDrawable(R.drawable.radius_bg_theme));
        imgUserHread.setBackground(getResources().getDrawable(R.drawable.radius_bg_theme));
        // Glide gets the application context, so the load is not tied to this fragment's
        // lifecycle. ShowImage.options supplies the shared request options.
        Glide.with(AppApplication.mAppContext).load(user.getImage()).apply(ShowImage.options).into(imgUserHread);
    }

    @Override
    public void changeTourist() {
        TextChoose.setTextFont(tvUserName,TextChoose.vista_black,"Welcome to Milestone");
        // Unlike changeLogin, this method does not set the points view's background, so that view
        // keeps whatever background it had before.
        tvUserPoints.setText(getResources().getString(R.string.init_user_point));
        tvUserName.setBackground(getResources().getDrawable(R.drawable.radius_bg_theme));
        imgUserHread.setBackground(getResources().getDrawable(R.drawable.radius_bg_theme));
        ShowImage.fadeShowLocatImage(R.drawable.user_hread_black,imgUserHread,15);
    }

    @Override
    public void getDateFail() {
        ShowToast.showBottom(getResources().getString(R.string.get_data_error));
        // Unlike MyLoveFragment, there is no null check here, so these callbacks need swipeRefresh
        // to be bound.
        if (swipeRefresh.isRefreshing()){
            swipeRefresh.setRefreshing(false);
        }
    }

    @Override
    public void getDataSuccess() {
        if (swipeRefresh.isRefreshing()){
            swipeRefresh.setRefreshing(false);
        }
    }

    @Override
    public void netError() {
        ShowToast.showBottom(getResources().getString(R.string.net_error));
        if (swipeRefresh.isRefreshing()){
            swipeRefresh.setRefreshing(false);
        }
    }

    @Override
    public SwipeRefreshLayout getSwipe() {
        return swipeRefresh;
    }

    @Override
    public RecyclerView getRecyView() {
        return recyclerMain;
    }

    /**
     * Runs on the main thread for each String posted on the bus. Unrecognised strings match no
     * branch and do nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(String Event) {

        if (Event.equals("LoginSuccess")){
            // After login, both the header data and the home list are requested again.
            tabOnePersenter.getAboveDate();
            tabOnePersenter.gethomeDate();
        }else if (Event.equals("exitLogin")){//推出登录
            tabOnePersenter.getAboveDate();
            tabOnePersenter.gethomeDate();
            // Logout reloads the same two data sets, then clears the header user by passing null.
            tabOnePersenter.setUserDate(null);
        }else if (Event.equals("updataUserSuccess")){//修改个人信息后 刷新本地数据
            tabOnePersenter.setUserDate(UserDo.getLoginUser());
        }else if (Event.equals("stopSongPlay")){//停止音乐播放
            // Both music branches check visibility first, so a repeated stop or start leaves the
            // view untouched. An INVISIBLE button matches neither guard and is changed either way.
            if (musicTap.getVisibility()==View.GONE){
                return;
            }
            musicTap.setImageDrawable(null);
            musicTap.setVisibility(View.GONE);
        }else if (Event.equals("startSongPlay")){
            if (musicTap.getVisibility()==View.VISIBLE){
                return;
            }
            ShowImage.showlocatImage(R.drawable.is_player,musicTap,1);
            musicTap.setVisibility(View.VISIBLE);
        }
    }
}
