/*
 * Shows one of several list screens, chosen by the integer "type" extra from the starting intent.
 * That value sets the title and whether the "my works" link shows. For type 2 it also adds a
 * background fade as the list scrolls. A presenter built on a fresh model is attached to this view
 * and then asked to load data for the type. While loading, it calls back here to show or hide the
 * swipe indicator, report errors, and get the download dialog. The presenter is detached in
 * onDestroy.
 */
package cn.cydario.android.meiyutong.operation.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.cydario.android.meiyutong.R;
import cn.cydario.android.meiyutong.assistant.action.ActivityStart;
import cn.cydario.android.meiyutong.assistant.base.BaseActivity;
import cn.cydario.android.meiyutong.assistant.custom.loadingview.DownLoadDialog;
import cn.cydario.android.meiyutong.assistant.custom.toast.ShowToast;
import cn.cydario.android.meiyutong.assistant.storage.db.UserDo;
import cn.cydario.android.meiyutong.assistant.system.AndroidOrientation;
import cn.cydario.android.meiyutong.assistant.system.AndroidStatusBar;
import cn.cydario.android.meiyutong.assistant.util.Density;
import cn.cydario.android.meiyutong.operation.contact.ModuleListContact;
import cn.cydario.android.meiyutong.operation.model.ModuleListModel;
import cn.cydario.android.meiyutong.operation.presenter.ModuleListPresenter;

import com.github.ksoichiro.android.observablescrollview.ObservableRecyclerView;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;
import com.github.ksoichiro.android.observablescrollview.ScrollState;

import java.io.File;

public class ModuleListActivity extends BaseActivity implements ModuleListContact.ModuleListV{

    ImageView imgBack;
    TextView tvTitle;
    ObservableRecyclerView recycler;
    SwipeRefreshLayout swipe;
    TextView tvMyWorks;
    View vBg;

    private int type;

    private ModuleListPresenter moduleListPresenter;
    private DownLoadDialog dialog;

    private ObservableScrollViewCallbacks onScrollListener = new ObservableScrollViewCallbacks() {

        // The fade distance is 250dp converted to pixels once, when the listener is built. It is a
        // float, so the division below is not integer division.
        float height = Density.dip2px(250);

        @Override
        public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {

            // At the top of the list, or overscrolled above it, the background stays fully opaque.
            if (scrollY <= 0) {
                vBg.setAlpha(1);
            } else {
                // The background fades linearly with scroll. For example, if height is 750px, then
                // scrollY 375 gives 1 - 0.5 = 0.5 alpha.
                float percent = 1 - scrollY / height;
                vBg.setAlpha(percent);
            }
        }

        @Override
        public void onDownMotionEvent() {

        }

        @Override
        public void onUpOrCancelMotionEvent(ScrollState scrollState) {

        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AndroidStatusBar.setStatusBar(true,this);
        AndroidOrientation.windowPortrait(this);
        setContentView(R.layout.activity_module_list);
        // Binding fills the view fields, so it must run after setContentView and before initView,
        // or those fields are still null.
        unbinder = ButterKnife.bind(this);
        moduleListPresenter = new ModuleListPresenter(new ModuleListModel());
        moduleListPresenter.attachView(this);
        // The extra is cast from Object to int, so a missing "type" extra unboxes null and throws.
        type = (int) ActivityStart.getIntentExtras(this,"type");
        // initView reads type, so it runs only after the extra has been read.
        initView();
        moduleListPresenter.initView(type);
    }

    @Override
    public void onDestroy() {
        moduleListPresenter.detachView();
        super.onDestroy();
    }

    @Override
    public void initView() {
        // Only type 2 registers the scroll callback, so only that list fades its background. An
        // unknown type keeps the layout's default title and link visibility.
        switch (type){
            case 1://图画绘
                tvTitle.setText(getString(R.string.tab_one_paint));
                tvMyWorks.setVisibility(View.GONE);
                break;
            case 2://动漫
                tvTitle.setText(getString(R.string.animation));
                tvMyWorks.setVisibility(View.GONE);
                recycler.setBackgroundColor(getResources().getColor(R.color.tranHigh));
                recycler.setScrollViewCallbacks(onScrollListener);
                break;
            case 3://声情并茂
                tvTitle.setText(getString(R.string.baby_voice));
                tvMyWorks.setVisibility(View.VISIBLE);
                break;
            case 4://我的作品
                tvTitle.setText(getString(R.string.my_works));
                tvMyWorks.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * Reached through the click listeners set by the binding class, for the back image and the "my
     * works" text.
     */
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.img_back:
                finish();
                break;
            case R.id.tv_my_works:
                // A guest is sent to login first. A logged-in user gets a new instance of this
                // screen with type 4, which hides the link again.
                if (UserDo.getLoginUser() == null){
                    ActivityStart.startTo(this,LoginActivity.class);
                }else {
                    ActivityStart.startTo(this,ModuleListActivity.class,"type",4);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void startRefish() {
        // The null check covers calls after unbind has cleared the fields. The isRefreshing check
        // avoids restarting an indicator that is already showing.
        if (swipe != null && !swipe.isRefreshing()) {
            swipe.setRefreshing(true);
        }
    }

    @Override
    public void stopRefish() {
        if (swipe != null && swipe.isRefreshing()) {
            swipe.setRefreshing(false);
        }
    }

    @Override
    public SwipeRefreshLayout getSwipe() {
        return swipe;
    }

    @Override
    public ObservableRecyclerView getRecycler() {
        return recycler;
    }

    @Override
    public View getBgView() {
        return vBg;
    }

    @Override
    public void netError() {
        // The indicator is stopped before the toast, so a failed load does not leave the spinner
        // running.
        stopRefish();
        ShowToast.showBottom(getString(R.string.net_error));
    }

    @Override
    public void getDataSuccess() {
        stopRefish();
    }

    @Override
    public DownLoadDialog getDownDialog() {
        // The dialog is created lazily on first request and then reused, keeping its image and
        // title.
        if (dialog == null){
            dialog = new DownLoadDialog(this);
            dialog.setImageRes(R.drawable.voice_loading);
            dialog.setTvTitle(getString(R.string.down_load_lesson));
        }
        return dialog;
    }

    @Override
    public void downLoadError(String partialPath,String finishedPath) {
        File file = new File(partialPath);
        if (file.exists()){
            file.delete();
        }
        File file2 = new File(finishedPath);
        if (file2.exists()){
            file2.delete();
        }
        if (dialog != null){
            dialog.dismiss();
        }
        ShowToast.showImgCenter(getString(R.string.down_load_voice_error),R.drawable.down_load_error);
    }

    @Override
    public ModuleListActivity getVContext() {
        return this;
    }

}
