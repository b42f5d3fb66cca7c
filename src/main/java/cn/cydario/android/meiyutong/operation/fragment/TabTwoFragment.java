/*
 * Shows a pull-to-refresh list with two floating card buttons and hands the list logic to
 * TabTwoPersenter. onCreateView looks up the views, subscribes to the event bus, then builds the
 * presenter over a TabTwoModel, attaches this fragment and calls init. The presenter works back
 * through this view: the getters give it the recycler, the swipe layout and both cards; the show
 * and hide methods slide the cards; the refresh methods drive the spinner. The presenter records
 * an opened item with setChoosePosition, and onResume refreshes that item once. A posted
 * "sendFindSuccess" string reloads the list from page 1.
 */
package cn.cydario.android.meiyutong.operation.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import cn.cydario.android.meiyutong.R;
import cn.cydario.android.meiyutong.assistant.action.ActivityStart;
import cn.cydario.android.meiyutong.assistant.base.BaseFargment;
import cn.cydario.android.meiyutong.assistant.custom.toast.ShowToast;
import cn.cydario.android.meiyutong.assistant.util.Density;
import cn.cydario.android.meiyutong.operation.activity.SendFindActivity;
import cn.cydario.android.meiyutong.operation.contact.TabTwoContact;
import cn.cydario.android.meiyutong.operation.model.TabTwoModel;
import cn.cydario.android.meiyutong.operation.presenter.TabTwoPersenter;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 发现：动态列表，顶部为分类入口，右下角发布和回到顶部
 */
public class TabTwoFragment extends BaseFargment implements TabTwoContact.TabTwoV, View.OnClickListener {

    /**
     * These four view fields are null until onCreateView has run, so any presenter callback that
     * uses them depends on the presenter being attached only after the lookups.
     */
    RecyclerView recyFind;
    SwipeRefreshLayout swipeFind;
    CardView cardTakePhoto;
    CardView cardScrollTop;

    /**
     * Created in onCreateView and detached in onDestroy; onResume and Event dereference it, so
     * they assume onCreateView has already run.
     */
    private TabTwoPersenter tabTwoPersenter;

    /**
     * Index of the last opened item, refreshed when the tab shows again. -1 means none.
     */
    private int position = -1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_two, container, false);
        recyFind = (RecyclerView) root.findViewById(R.id.recy_find);
        swipeFind = (SwipeRefreshLayout) root.findViewById(R.id.swipe_find);
        cardTakePhoto = (CardView) root.findViewById(R.id.card_take_photo);
        cardScrollTop = (CardView) root.findViewById(R.id.card_scroll_top);
        cardTakePhoto.setOnClickListener(this);
        cardScrollTop.setOnClickListener(this);
        // Subscribes this fragment so that Event(String) receives strings posted on the bus,
        // delivered on the main thread.
        registerEventBus();
        tabTwoPersenter = new TabTwoPersenter(new TabTwoModel());
        // attachView comes before init, so any view callback the presenter makes during init
        // reaches this fragment.
        tabTwoPersenter.attachView(this);
        tabTwoPersenter.init();
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        // position holds a value only after the presenter has called setChoosePosition; for
        // example, after it records 3 and the user comes back, refreshSomeView(3) runs once.
        if (position != -1) {
            tabTwoPersenter.refreshSomeView(position);
        }
        // The reset is unconditional, so a later resume with no newly opened item refreshes
        // nothing.
        position = -1;
    }

    @Override
    public void onDestroy() {
        tabTwoPersenter.detachView();
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        // Only the two cards have this fragment as their listener, so no other ids reach this
        // switch.
        switch (view.getId()) {
            case R.id.card_take_photo:
                ActivityStart.startTo(getActivity(), SendFindActivity.class);
                break;
            case R.id.card_scroll_top:
                // Scrolls smoothly back to the first row; the button's slide-out is left to the
                // presenter's hintToTopImg call.
                recyFind.smoothScrollToPosition(0);
                break;
        }
    }

    /**
     * 发布成功后从第一页重新加载
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(String event) {
        // Other strings are ignored. While the presenter's isLoad flag is true, the reload is
        // skipped so that a second page-1 request is not stacked on the one already running.
        if (event.equals("sendFindSuccess") && !tabTwoPersenter.isLoad) {
            startRefresh();
            // nextPage is reset before the request goes out, so the presenter's paging starts
            // again from 1 once the first page arrives.
            tabTwoPersenter.nextPage = 1;
            // The page number comes first and the type second; the empty type asks for every kind.
            tabTwoPersenter.getFindDate("", "1");
        }
    }

    @Override
    public void finishRefresh() {
        // netError, getDateSuccess and getDateError all end here, so the spinner stops whether the
        // load succeeds or fails.
        swipeFind.setRefreshing(false);
    }

    @Override
    public void netError() {
        // Shows the network error message, then stops the spinner.
        ShowToast.showBottom(getString(R.string.net_error));
        finishRefresh();
    }

    @Override
    public RecyclerView getFindRecycler() {
        return recyFind;
    }

    @Override
    public SwipeRefreshLayout getSwipe() {
        return swipeFind;
    }

    @Override
    public void getDateSuccess() {
        finishRefresh();
    }

    @Override
    public void getDateError() {
        ShowToast.showBottom(getString(R.string.get_data_error));
        finishRefresh();
    }

    @Override
    public CardView getTakePhotoImg() {
        return cardTakePhoto;
    }

    @Override
    public void hintToTopImg() {
        // Slides the scroll-to-top card out and leaves it GONE.
        slide(cardScrollTop, false);
    }

    @Override
    public void showToTopImg() {
        // Slides the scroll-to-top card in and leaves it VISIBLE.
        slide(cardScrollTop, true);
    }

    @Override
    public void hintTakePhoto() {
        slide(cardTakePhoto, false);
    }

    @Override
    public void showTakePhoto() {
        slide(cardTakePhoto, true);
    }

    @Override
    public CardView getScrollTop() {
        return cardScrollTop;
    }

    @Override
    public void startRefresh() {
        // The guard keeps an indicator that is already spinning from being set again when Event
        // calls this during a refresh.
        if (!swipeFind.isRefreshing()) {
            swipeFind.setRefreshing(true);
        }
    }

    @Override
    public int getChoosePosition() {
        return position;
    }

    @Override
    public void setChoosePosition(int position) {
        this.position = position;
    }

    /**
     * Slides the button in from, or out to, 60dp to the right in 300 ms. The animation is cleared
     * at its end, so the presenter's "no animation running" checks see it finished.
     */
    private void slide(final View view, final boolean show) {
        // Both cards move by the same 60dp amount, converted to pixels for this screen.
        float distance = Density.dip2px(60.0F);
        // Showing starts the view shifted right by distance and ends at its laid-out place; hiding
        // goes the other way, so the card slides off toward the right edge.
        Animation animation = show ? new TranslateAnimation(distance, 0, 0, 0)
                : new TranslateAnimation(0, distance, 0, 0);
        animation.setDuration(300);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The final visibility is set only when the slide ends. A hidden card therefore
                // stays visible for the full 300 ms while it slides out.
                view.setVisibility(show ? View.VISIBLE : View.GONE);
                view.clearAnimation();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        // Made visible first so that either slide can be seen; for a hide, GONE is applied in
        // onAnimationEnd.
        view.setVisibility(View.VISIBLE);
        view.startAnimation(animation);
    }
}
