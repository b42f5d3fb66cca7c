/*
 * Shows a portrait list screen for one search type, whose data logic sits in a FindTypePersenter
 * started with initView. The presenter drives the UI through getters for the title, recycler,
 * swipe layout and scroll-to-top card. It reports back through netError, dataError and
 * dataSuccess, and each of these stops the refresh spinner. A chosen position is shared with the
 * presenter: the presenter stores it through setChoosePosition, and on the next onResume that
 * position is refreshed and the marker reset to -1. Leaving the foreground stops video media
 * through MediaService.
 */
package cn.cydario.android.meiyutong.operation.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.cydario.android.meiyutong.R;
import cn.cydario.android.meiyutong.assistant.action.ActivityStart;
import cn.cydario.android.meiyutong.assistant.base.BaseActivity;
import cn.cydario.android.meiyutong.assistant.custom.toast.ShowToast;
import cn.cydario.android.meiyutong.assistant.system.AndroidOrientation;
import cn.cydario.android.meiyutong.assistant.system.AndroidStatusBar;
import cn.cydario.android.meiyutong.assistant.util.Density;
import cn.cydario.android.meiyutong.operation.contact.FindTypeContact;
import cn.cydario.android.meiyutong.operation.model.FindTypeModel;
import cn.cydario.android.meiyutong.operation.presenter.FindTypePersenter;
import cn.cydario.android.meiyutong.operation.service.MediaService;

/**
 * FindTypeActivity 搜索类型的Activity
 */

public class FindTypeActivity extends BaseActivity implements FindTypeContact.FindTypeV {

    TextView tvTitleActivity;
    ImageView imgReturnBack;
    RecyclerView recyDataView;
    CardView imgScrollTop;
    SwipeRefreshLayout swipeDateView;

    private FindTypePersenter findTypePersenter;

    /**
     * The value -1 means no position is waiting to be refreshed.
     */
    private int position = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AndroidStatusBar.setStatusBar(true, this);
        AndroidOrientation.windowPortrait(this);

        setContentView(R.layout.activity_find_type);
        unbinder = ButterKnife.bind(this);

        findTypePersenter = new FindTypePersenter(new FindTypeModel());
        findTypePersenter.attachView(this);
        findTypePersenter.initView();
    }

    @Override
    public void onDestroy() {
        findTypePersenter.detachView();
        super.onDestroy();
    }

    @Override
    public void onResume() {
        // The reset happens even when no refresh ran. For example, after setChoosePosition(4) the
        // next resume refreshes 4, and a later resume sees -1 and does nothing.
        if (position != -1) {
            findTypePersenter.refreshSomeView(position);
        }
        position = -1;
        // The refresh is requested before super.onResume.
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Sends a stop for media tagged TAG_VIDEO whenever this screen leaves the foreground.
        MediaService.sendStopByTag(MediaService.TAG_VIDEO);
    }

    @Override
    public int getType() {
        // The extra is unboxed, so a null result throws NullPointerException and a non-Integer
        // value throws ClassCastException.
        return (Integer) ActivityStart.getIntentExtras(this, "type");
    }

    @Override
    public int getChoosePosition() {
        return position;
    }

    @Override
    public void setChoosePosition(int position) {
        this.position = position;
    }


    @Override
    public CardView getToTop() {
        return imgScrollTop;
    }

    @Override
    public SwipeRefreshLayout getSwipe() {
        return swipeDateView;
    }

    @Override
    public RecyclerView getRecycler() {
        return recyDataView;
    }

    @Override
    public TextView getTitleView() {
        return tvTitleActivity;
    }

    @Override
    public void netError() {
        ShowToast.showBottom(getString(R.string.net_error));
        // Besides the bottom toast, the spinner is stopped so a failed load does not leave it
        // running.
        swipeDateView.setRefreshing(false);
    }

    @Override
    public void dataError() {
        ShowToast.showBottom(getString(R.string.get_data_error));
        swipeDateView.setRefreshing(false);
    }

    @Override
    public void dataSuccess() {
        swipeDateView.setRefreshing(false);
    }

    @Override
    public void startSwipe() {
        // Starts the indicator only when it is not already refreshing.
        if (!swipeDateView.isRefreshing()) {
            swipeDateView.setRefreshing(true);
        }
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_return_back:
                finish();
                break;
            case R.id.img_scroll_top:
                // Smoothly scrolls the list back to its first item.
                recyDataView.smoothScrollToPosition(0);
                break;
            default:break;
        }
    }

    @Override
    public void showToTopImg() {
        // The card starts 60 dp to the right, converted to pixels, and slides into place over 300
        // ms. It is made visible before the animation so the slide can be seen.
        Animation animation = new TranslateAnimation(Density.dip2px(60.0F), 0, 0, 0);
        animation.setDuration(300);
        getToTop().setVisibility(View.VISIBLE);
        getToTop().startAnimation(animation);
    }

    @Override
    public void hintToTopImg() {
        // This is the reverse slide: the card moves 60 dp to the right over 300 ms.
        Animation animation = new TranslateAnimation(0, Density.dip2px(60.0F), 0, 0);
        animation.setDuration(300);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {}

            @Override
            public void onAnimationEnd(Animation animation) {
                // GONE is set only when the animation ends, so the card stays visible while it
                // slides out.
                getToTop().setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {}
        });
        getToTop().startAnimation(animation);
    }
}
