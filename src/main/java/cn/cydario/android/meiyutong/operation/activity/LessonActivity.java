/*
 * Shows the lessons of one course in landscape and leaves the work to LessonPresenter, acting as
 * its view. onCreate finds the views, registers for events, attaches the presenter and asks it for
 * the lesson data; the getters and getIntentData hand it the views and the lessonId extra. Back
 * plays the cloud animation before finishing, the up image starts the presenter's float animation,
 * and both arrows scroll to the current lesson. A login or module-done string event reloads the
 * data, and onDestroy detaches the presenter.
 */
package cn.cydario.android.meiyutong.operation.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.cydario.android.meiyutong.R;
import cn.cydario.android.meiyutong.assistant.action.ActivityStart;
import cn.cydario.android.meiyutong.assistant.anim.CloudsJumpAnim;
import cn.cydario.android.meiyutong.assistant.base.BaseActivity;
import cn.cydario.android.meiyutong.assistant.custom.toast.ShowToast;
import cn.cydario.android.meiyutong.assistant.system.AndroidNavigationBar;
import cn.cydario.android.meiyutong.assistant.system.AndroidOrientation;
import cn.cydario.android.meiyutong.assistant.system.AndroidStatusBar;
import cn.cydario.android.meiyutong.operation.contact.LessonContact;
import cn.cydario.android.meiyutong.operation.model.LessonModel;
import cn.cydario.android.meiyutong.operation.presenter.LessonPresenter;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 课程的课列表：按课程（extra "lessonId"）横向列出各课和学习进度，点开一课进入它的模块，
 * 浮动按钮切换课程。登录或学完模块后重新加载。
 */
public class LessonActivity extends BaseActivity implements LessonContact.LessonV, View.OnClickListener {

    private RelativeLayout relatTitle;
    private TextView tvName;
    private TextView tvLevel;
    private RecyclerView recyclerBg;
    private RecyclerView recyclerClass;
    private HorizontalScrollView scrollCloud;
    private View imgUp;
    private ImageView imgToLeft;
    private ImageView imgToRight;

    /**
     * Created in onCreate with a new LessonModel and kept until onDestroy detaches it.
     */
    private LessonPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AndroidOrientation.windowLandscape(this);
        AndroidNavigationBar.cancel(this);
        AndroidStatusBar.cancel(this);
        setContentView(R.layout.activity_lesson);
        relatTitle = findViewById(R.id.relat_title);
        tvName = findViewById(R.id.tv_lesson_name);
        tvLevel = findViewById(R.id.tv_level);
        recyclerBg = findViewById(R.id.recycler_bg);
        recyclerClass = findViewById(R.id.recycler_class);
        scrollCloud = findViewById(R.id.scroll_cloud);
        imgUp = findViewById(R.id.img_up);
        imgToLeft = findViewById(R.id.img_to_left);
        imgToRight = findViewById(R.id.img_to_right);
        findViewById(R.id.img_back).setOnClickListener(this);
        imgUp.setOnClickListener(this);
        imgToLeft.setOnClickListener(this);
        imgToRight.setOnClickListener(this);
        registerEventBus();
        presenter = new LessonPresenter(new LessonModel());
        presenter.attachView(this);
        presenter.getClassesData();
    }

    @Override
    protected void onDestroy() {
        // The presenter is detached before super.onDestroy, so it holds no view once the screen
        // goes away.
        presenter.detachView();
        super.onDestroy();
    }

    /**
     * 登录成功或学完一个模块后刷新课的进度
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(String event) {
        // Any other string posted on the bus is ignored; a match also shows imgUp again before the
        // reload.
        if (event.equals("LoginSuccess") || event.equals("updataMoudle")) {
            imgUp.setVisibility(View.VISIBLE);
            presenter.getClassesData();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                // The screen finishes only when the animation reaches jumpPause, not at the click
                // itself.
                new CloudsJumpAnim(this, new CloudsJumpAnim.ImplJumpDo() {
                    @Override
                    public void jumpPause() {
                        finish();
                    }
                }).startCloudsJump();
                break;
            case R.id.img_up:
                presenter.floatAnim();
                break;
            case R.id.img_to_left:
            case R.id.img_to_right:
                // The arrows lead back to the current lesson.
                if (presenter.getLessonList() != null) {
                    // Until data has loaded, getLessonList is null and the arrows do nothing.
                    // getCurrentNum is treated as a 1-based string, so it is parsed and reduced by
                    // one, e.g. "4" scrolls to position 3.
                    recyclerClass.smoothScrollToPosition(Integer.parseInt(presenter.getLessonList().getCurrentNum()) - 1);
                }
                break;
        }
    }

    /**
     * netError and getDataError only show a toast; whatever is already on screen stays.
     */
    @Override
    public void netError() {
        ShowToast.showCenter(getString(R.string.net_error));
    }

    @Override
    public void getDataError() {
        ShowToast.showCenter(getString(R.string.get_data_error));
    }

    @Override
    public String getIntentData() {
        // The lessonId extra has to be put as a String for this cast to hold.
        return (String) ActivityStart.getIntentExtras(this, "lessonId");
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    /**
     * Each getter returns a view found once in onCreate, so before onCreate has run they return
     * null.
     */
    @Override
    public RelativeLayout getTitleType() {
        return relatTitle;
    }

    @Override
    public TextView getNameView() {
        return tvName;
    }

    @Override
    public TextView getLevelView() {
        return tvLevel;
    }

    @Override
    public RecyclerView getBgRecycler() {
        return recyclerBg;
    }

    @Override
    public RecyclerView getClassRecycler() {
        return recyclerClass;
    }

    @Override
    public HorizontalScrollView getCouldScroll() {
        return scrollCloud;
    }

    @Override
    public View getUpView() {
        return imgUp;
    }

    @Override
    public ImageView getToLeft() {
        return imgToLeft;
    }

    @Override
    public ImageView getToRight() {
        return imgToRight;
    }
}
