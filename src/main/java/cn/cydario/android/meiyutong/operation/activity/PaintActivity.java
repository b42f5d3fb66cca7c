/*
 * Shows a picture book in a page-turning view with a menu that slides in and out, and keeps the
 * screen on while it is open. onCreate fixes the screen to portrait and hides the system bars. It
 * then binds the views and attaches a PaintPersenter built on a PaintModel. It asks that presenter
 * for the book's details, using the picture id from the intent's "paint" extra and the logged-in
 * user. The presenter then drives this activity through the PaintContact callbacks: the loading
 * dialog, exits on failure, showing and hiding the menu, and the like and hand icons. Pause and
 * resume are passed on to the presenter, and share and like first send a logged-out user to
 * LoginActivity.
 */
package cn.cydario.android.meiyutong.operation.activity;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import cn.cydario.android.meiyutong.R;
import cn.cydario.android.meiyutong.assistant.action.ActivityStart;
import cn.cydario.android.meiyutong.assistant.base.BaseActivity;
import cn.cydario.android.meiyutong.assistant.custom.book.PageWidget;
import cn.cydario.android.meiyutong.assistant.custom.loadingview.LoadingDialog;
import cn.cydario.android.meiyutong.assistant.custom.toast.ShowToast;
import cn.cydario.android.meiyutong.assistant.entity.LoginUser;
import cn.cydario.android.meiyutong.assistant.entity.TabOnePaint;
import cn.cydario.android.meiyutong.assistant.storage.db.UserDo;
import cn.cydario.android.meiyutong.assistant.system.AndroidNavigationBar;
import cn.cydario.android.meiyutong.assistant.system.AndroidOrientation;
import cn.cydario.android.meiyutong.assistant.system.AndroidStatusBar;
import cn.cydario.android.meiyutong.assistant.util.Density;
import cn.cydario.android.meiyutong.operation.contact.PaintContact;
import cn.cydario.android.meiyutong.operation.model.PaintModel;
import cn.cydario.android.meiyutong.operation.presenter.PaintPersenter;

import com.umeng.analytics.MobclickAgent;

public class PaintActivity extends BaseActivity implements PaintContact.PaintV {

    /**
     * Filled in by PaintActivity_ViewBinding during ButterKnife.bind in onCreate; they are null
     * before that.
     */
    PageWidget bookPage;
    ImageView imgBack;
    ImageView imgShare;
    ImageView imgHand;
    ImageView imgLove;
    RelativeLayout relatMenu;


    public PaintPersenter paintPersenter;

    private LoadingDialog loadingDialog;//加载框

    private Animation animationIn;
    private Animation animationOut;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //友盟统计--进入绘本
        MobclickAgent.onEvent(PaintActivity.this, "accessNum_picBookPage");

        AndroidOrientation.windowPortrait(this);
        AndroidNavigationBar.cancel(this);
        AndroidStatusBar.cancel(this);
        setContentView(R.layout.activity_paint);
        // Binding must follow setContentView, because the binding searches the window's decor view
        // for the layout's ids.
        unbinder = ButterKnife.bind(this);
        // The presenter is attached before the detail request, so its callbacks have a view to
        // reach.
        paintPersenter = new PaintPersenter(new PaintModel());
        paintPersenter.attachView(this);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // The dialog exists before getPaintDetail runs; the null checks in showLoading and
        // disLoading cover any call made before this line.
        loadingDialog = new LoadingDialog(this);
        initPaintView();
        // The user may be null here when nobody is logged in; it is passed on as read.
        paintPersenter.getPaintDetail(getPaintData().getPicId(), UserDo.getLoginUser());
    }


    @Override
    protected void onDestroy() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);//取消置常亮
        paintPersenter.destoryPlay();
        paintPersenter.detachView();
        super.onDestroy();
    }


    @Override
    public void initPaintView() {
        // The menu slides from 60 dp above its place down to its place, and out by 100 raw pixels
        // upward, not converted through Density; both slides take 300 ms.
        animationIn = new TranslateAnimation(0, 0, Density.dip2px(-60), 0);
        animationIn.setDuration(300);
        animationOut = new TranslateAnimation(0, 0, 0, -100);
        animationOut.setDuration(300);
        animationOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The menu is set to GONE only after the slide-out ends, so it stays visible while
                // it moves; hintMenu itself never changes visibility.
                relatMenu.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }


    @Override
    public void onPause() {
        super.onPause();
        paintPersenter.onPause();
    }


    @Override
    public void onResume() {
        super.onResume();
        paintPersenter.onResum();
    }

    @Override
    public TabOnePaint getPaintData() {
        return (TabOnePaint) ActivityStart.getIntentExtras(this, "paint");
    }

    @Override
    public void showLoading() {
        if (loadingDialog != null) {
            loadingDialog.show();
        }
    }

    @Override
    public void disLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void getDatFail() {
        ShowToast.showCenter(getString(R.string.get_data_error));
        disLoading();
        finish();
    }

    @Override
    public void netError() {
        ShowToast.showCenter(getString(R.string.net_error));
        disLoading();
        finish();
    }

    @Override
    public PageWidget getBookView() {
        return bookPage;
    }

    @Override
    public void showMenu() {
        // The getAnimation check skips the call while an animation is still attached, so repeated
        // calls don't restart the slide; for example, a GONE menu with no animation becomes
        // VISIBLE and then slides in.
        if (relatMenu.getVisibility() == View.GONE && relatMenu.getAnimation() == null) {
            relatMenu.setVisibility(View.VISIBLE);
            relatMenu.startAnimation(animationIn);
        }
    }


    @Override
    public void hintMenu() {
        // This only starts the slide-out; the GONE state comes from the listener set in
        // initPaintView once the slide ends.
        if (relatMenu.getVisibility() == View.VISIBLE && relatMenu.getAnimation() == null) {
            relatMenu.startAnimation(animationOut);
        }
    }

    @Override
    public void setLoveImg() {
        imgLove.setBackground(getDrawable(R.drawable.pic_book_detail_like_selected));
    }

    @Override
    public void setUnLoveImg() {
        imgLove.setBackground(getDrawable(R.drawable.pic_book_detail_like));
    }

    @Override
    public void setAutomatImg() {
        imgHand.setBackground(getDrawable(R.drawable.pic_bookdetail_book));
    }

    @Override
    public void setUnAntomatImg() {
        imgHand.setBackground(getDrawable(R.drawable.pic_book_hand));
    }

    /**
     * Handles the four views wired in PaintActivity_ViewBinding. The user is read again on each
     * click, so a login finished in LoginActivity counts on the next tap. Share and like return
     * early for a logged-out user, while back and hand work without a login.
     */
    public void onClick(View view) {
        LoginUser loginUser = UserDo.getLoginUser();
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.img_share:
                if (loginUser == null) {
                    ActivityStart.startTo(this, LoginActivity.class);
                    return;
                }
                paintPersenter.toShare(loginUser);
                break;
            case R.id.img_hand:
                paintPersenter.setAutomation();
                break;
            case R.id.img_love:
                if (loginUser == null) {
                    ActivityStart.startTo(this, LoginActivity.class);
                    return;
                }
                paintPersenter.lovePaint(loginUser);
                break;
        }
    }
}
