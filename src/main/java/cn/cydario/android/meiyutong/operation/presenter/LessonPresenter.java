/*
 * Loads the lesson list for the value the view supplies, shows it as a horizontal lesson strip
 * scrolled to the current lesson, and fills a parallax background chosen by the first lesson's
 * level. getClassesData fetches through the model and, on success, stores lessonList. It then
 * calls bindClassesData, which builds the adapter and layout manager, and setBgRes, which fills
 * the background strip. The scroll listener reads lessonList, layoutManager and lessonApapter, so
 * it depends on bindClassesData having run first. Item clicks and floatAnim each start a
 * clouds-jump animation whose pause callback opens the next screen.
 */
package cn.cydario.android.meiyutong.operation.presenter;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.AnimationUtils;

import cn.cydario.android.meiyutong.AppApplication;
import cn.cydario.android.meiyutong.R;
import cn.cydario.android.meiyutong.assistant.action.ActivityStart;
import cn.cydario.android.meiyutong.assistant.anim.CloudsJumpAnim;
import cn.cydario.android.meiyutong.assistant.base.BasePresenter;
import cn.cydario.android.meiyutong.assistant.custom.recycler.ShowRecyclerView;
import cn.cydario.android.meiyutong.assistant.custom.toast.ShowToast;
import cn.cydario.android.meiyutong.assistant.entity.Lesson;
import cn.cydario.android.meiyutong.assistant.entity.LessonList;
import cn.cydario.android.meiyutong.assistant.json.Json2Obj;
import cn.cydario.android.meiyutong.assistant.storage.db.UserDo;
import cn.cydario.android.meiyutong.assistant.util.TextChoose;
import cn.cydario.android.meiyutong.operation.activity.CoursesYearActivity;
import cn.cydario.android.meiyutong.operation.activity.LessonModuleActivity;
import cn.cydario.android.meiyutong.operation.activity.LoginActivity;
import cn.cydario.android.meiyutong.operation.adapter.LessonApapter;
import cn.cydario.android.meiyutong.operation.adapter.StudyBgAdapter;
import cn.cydario.android.meiyutong.operation.contact.LessonContact;
import cn.cydario.android.meiyutong.operation.model.LessonModel;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class LessonPresenter extends BasePresenter<LessonContact.LessonV>
        implements LessonContact.LessonP, BaseQuickAdapter.OnItemClickListener{
    private LessonModel model;
    /**
     * Taken from the lesson strip in bindClassesData and null until then; the scroll listener
     * stops before its arrow logic while it is null.
     */
    private LinearLayoutManager layoutManager;
    /**
     * Holds the parsed result of the last successful response; the scroll listener, setBgRes and
     * getLessonList all read it.
     */
    private LessonList lessonList;
    //获取课 数据
    public LessonList getLessonList() {
        return lessonList;
    }

    /**
     * Rebuilt on each bindClassesData call; onItemClick reads its data by position and the scroll
     * listener takes its animated view.
     */
    private LessonApapter lessonApapter;




    @Override//获取课 数据
    public void getClassesData() {
        if(!isViewAttached()) {//判断Ui 是否被释放
            return;
        }
        // The view's intent data is sent as the request key. Both callbacks check attachment again
        // because the reply can arrive after the view is released.
        model.getLesson(getMvpView().getIntentData(),new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                if(!isViewAttached()) {//判断Ui 是否被释放
                    return;
                }
                getMvpView().netError();
            }

            @Override
            public void onResponse(String response, int id) {
                if(!isViewAttached()) {//判断Ui 是否被释放
                    return;
                }
                // Json2Obj.isSuccessful gives null for a reply that is not a success, and that
                // case is reported as a data error, not a network error.
                JSONObject jsonObj = Json2Obj.isSuccessful(response);
                if(jsonObj == null) {
                    getMvpView().getDataError();
                    return;
                }
                // Binding runs before the background is set. The level is parsed from the first
                // lesson, so this step expects a non-empty list with a numeric level.
                lessonList = Json2Obj.getLessonList(jsonObj);
                bindClassesData();//绑定课 数据
                setBgRes(Integer.parseInt(lessonList.getLessonList().get(0).getLessonLevel()));//设置背景资源
            }
        });
    }

    @Override // 绑定课 数据
    public void bindClassesData() {
        if(!isViewAttached()) {//判断Ui 是否被释放
            return ;
        }
        // If the strip is not ready, binding is skipped and lessonList stays stored for
        // getLessonList.
        if(getMvpView().getClassRecycler() == null) {//判断Recycler 是否初始化
            return ;
        }
        lessonApapter = new LessonApapter(R.layout.item_lesson,lessonList.getLessonList());
        ShowRecyclerView.setRecyclerView(getMvpView().getClassRecycler()
                ,ShowRecyclerView.HORIZONTAL,-1,true,lessonApapter);
        // The cast expects the manager installed by ShowRecyclerView to be a LinearLayoutManager,
        // because the scroll listener calls its visible-position methods.
        layoutManager = (LinearLayoutManager) getMvpView().getClassRecycler().getLayoutManager();
        // Both arrows start hidden; the scroll listener shows one again when the current lesson
        // leaves view.
        if(getMvpView().getToLeft().getVisibility() == View.VISIBLE) {
            getMvpView().getToLeft().setVisibility(View.GONE);
        }
        if(getMvpView().getToRight().getVisibility() == View.VISIBLE) {
            getMvpView().getToRight().setVisibility(View.GONE);
        }
        // getCurrentNum is 1-based, so "3" gives adapter index 2.
        int currentIndex = Integer.parseInt(lessonList.getCurrentNum()) - 1;
        // Clearing first stops repeated binds from stacking listeners, each of which would move
        // the background again on every scroll.
        getMvpView().getClassRecycler().clearOnScrollListeners();
        getMvpView().getClassRecycler().addOnScrollListener(onScrollListener);
        // The smooth scroll fires onScrolled, so the listener updates the arrows and the
        // background as the strip moves.
        getMvpView().getClassRecycler().smoothScrollToPosition(currentIndex);
        // Guests get no up view.
        if(UserDo.getLoginUser() == null) {
            getMvpView().getUpView().setVisibility(View.GONE);
        }
        getMvpView().getLevelView().setText(lessonList.getLessonName() + " 第" + lessonList.getCurrentNum() + "课");
        // The name shown is the title of the current lesson, found with the same 1-based to
        // 0-based step as currentIndex.
        TextChoose.setTextFont(getMvpView().getNameView(), TextChoose.a_otf_heavy, lessonList.getLessonList().get(Integer.parseInt(lessonList.getCurrentNum()) - 1).getcTitle());
        lessonApapter.setOnItemClickListener(this);
    }

    private RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            if(!isViewAttached()) {//判断Ui 是否被释放
                return ;
            }
            // Parallax runs only while the strip is moving, with integer division. For dx = 10,
            // the background moves 10*300/1000 = 3 px and the cloud layer moves 10*100/200 = 5 px.
            // dy is passed unchanged.
            if(recyclerView.getScrollState() != RecyclerView.SCROLL_STATE_IDLE) {
                getMvpView().getBgRecycler().scrollBy(dx * 300 / 1000, dy);
                getMvpView().getCouldScroll().scrollBy(dx * 100 / 200, dy);
            }
            if(layoutManager == null) {
                return;
            }
            // The current index is compared with the visible range. With visible items 4..6 and
            // current index 2, firstVisible > now, so the left arrow shows. With visible items
            // 0..1 and current index 3, lastVisible < now, so the right arrow shows.
            int firstVisible = layoutManager.findFirstVisibleItemPosition();
            int lastVisible = layoutManager.findLastVisibleItemPosition();
            int now = Integer.parseInt(lessonList.getCurrentNum()) - 1;
            if(firstVisible > now) {
                if(getMvpView().getToLeft().getVisibility() == View.GONE) {
                    getMvpView().getToLeft().setVisibility(View.VISIBLE);
                }
            }
            if(lastVisible < now) {
                if(getMvpView().getToRight().getVisibility() == View.GONE) {
                    getMvpView().getToRight().setVisibility(View.VISIBLE);
                }
            }
            // While the current lesson is visible, both arrows hide. The adapter's anim view is
            // cleared and restarted with zoom_loop on every scroll callback, so the animation
            // begins again each time.
            if(firstVisible <= now && lastVisible >= now) {
                if(getMvpView().getToLeft().getVisibility() == View.VISIBLE) {
                    getMvpView().getToLeft().setVisibility(View.GONE);
                }
                if(getMvpView().getToRight().getVisibility() == View.VISIBLE) {
                    getMvpView().getToRight().setVisibility(View.GONE);
                }
                View view = lessonApapter.getAnimView();
                if(view == null) {
                    return;
                }
                if(view.getAnimation() != null) {
                    view.clearAnimation();
                }
                view.startAnimation(AnimationUtils.loadAnimation(AppApplication.mAppContext,R.anim.zoom_loop));
            }
        }
    };

    public LessonPresenter(LessonModel model) {
        this.model = model;
    }

    /**
     * Only lessons whose isModule is "1" can open; other lessons show the "hopeful" toast. An
     * isLock other than "1" means no access: guests are sent to login and logged-in users get the
     * "no study" toast.
     */
    @Override // 按钮 进入课程
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        final Lesson lesson = lessonApapter.getData().get(position);
        if(!lesson.getIsModule().equals("1")) {
            ShowToast.showImgCenter(AppApplication.mAppContext.getString(R.string.hopeful),R.drawable.gift);
            return ;
        }
        if(!lesson.getIsLock().equals("1")) {//判断是否有权限进入课程
            if(UserDo.getLoginUser() == null) {//判断用户登陆状态
                ActivityStart.startTo(getMvpView().getActivity(), LoginActivity.class);
            } else {
                ShowToast.showImgCenter(AppApplication.mAppContext.getString(R.string.no_study),R.drawable.gift);
            }
            return;
        }
        // The module screen opens from the animation's pause callback and receives "unitId" as id,
        // title and level joined by commas.
        CloudsJumpAnim anim = new CloudsJumpAnim(getMvpView().getActivity(), new CloudsJumpAnim.ImplJumpDo() {
            @Override
            public void jumpPause() {
                ActivityStart.startTo(getMvpView().getActivity(), LessonModuleActivity.class,"unitId"
                        ,lesson.getcId() + ","+lesson.getcTitle()+","+lesson.getLessonLevel());
            }
        });
        anim.startCloudsJump();
    }

    /**
     * Handles levels 1 to 4, and each level logs an analytics event; levels 3 and 4 share one
     * event id. Any other level leaves the list empty but still installs the adapter, and the
     * background color and cloud visibility keep their earlier values.
     */
    @Override // 设置背景资源
    public void setBgRes(int lessonLevel) {
        if(!isViewAttached()) {//判断Ui 是否被释放
            return ;
        }
        if(lessonList == null) {
            return;
        }
        // Each drawable id becomes one item of the horizontal background strip.
        List<Integer> bg = new ArrayList<>();
        switch (lessonLevel) {
            case 1:
                MobclickAgent.onEvent(getMvpView().getActivity(),"accessNum_courseListPage_melstone");
                bg.add(R.drawable.courses_mountains0);
                bg.add(R.drawable.courses_mountains1);
                bg.add(R.drawable.courses_mountains2);
                bg.add(R.drawable.courses_mountains3);
                bg.add(R.drawable.courses_mountains4);
                bg.add(R.drawable.courses_mountains5);
                getMvpView().getBgRecycler().setBackgroundColor(AppApplication.mAppContext.getResources().getColor(R.color.bgBlue));
                // Only level 1 shows the cloud layer, which the scroll listener moves at half of
                // dx.
                getMvpView().getCouldScroll().setVisibility(View.VISIBLE);
                break;
            case 2:
                MobclickAgent.onEvent(getMvpView().getActivity(),"accessNum_courseListPage_natural");
                bg.add(R.drawable.courses_mountains0_melstone);
                bg.add(R.drawable.courses_mountains1_melstone);
                bg.add(R.drawable.courses_mountains2_melstone);
                bg.add(R.drawable.courses_mountains3_melstone);
                // Level 2 repeats its first two images to reach six items, the same count as level
                // 1.
                bg.add(R.drawable.courses_mountains0_melstone);
                bg.add(R.drawable.courses_mountains1_melstone);
                getMvpView().getBgRecycler().setBackgroundColor(AppApplication.mAppContext.getResources().getColor(R.color.bgGreenLow));
                getMvpView().getCouldScroll().setVisibility(View.GONE);
                break;
            case 3:
                MobclickAgent.onEvent(getMvpView().getActivity(),"accessNum_courseListPage_mainCourse");
                bg.add(R.drawable.courses_s1_1);
                bg.add(R.drawable.courses_s1_2);
                bg.add(R.drawable.courses_s1_3);
                getMvpView().getBgRecycler().setBackgroundColor(AppApplication.mAppContext.getResources().getColor(R.color.tranHigh));
                getMvpView().getCouldScroll().setVisibility(View.GONE);
                break;
            case 4:
                MobclickAgent.onEvent(getMvpView().getActivity(),"accessNum_courseListPage_mainCourse");
                bg.add(R.drawable.courses_s2_1);
                bg.add(R.drawable.courses_s2_2);
                bg.add(R.drawable.courses_s2_3);
                bg.add(R.drawable.courses_s2_4);
                getMvpView().getBgRecycler().setBackgroundColor(AppApplication.mAppContext.getResources().getColor(R.color.tranHigh));
                getMvpView().getCouldScroll().setVisibility(View.GONE);
                break;
        }
        ShowRecyclerView.setRecyclerView(getMvpView().getBgRecycler(), ShowRecyclerView.HORIZONTAL, -1,
                true, new StudyBgAdapter(R.layout.item_study_bg,bg));
    }

    /**
     * Opens the year screen, passing the same intent data as "nowId", and then finishes this
     * activity so that it leaves the back stack.
     */
    @Override // 浮动按钮动画
    public void floatAnim() {
        if(!isViewAttached()) {//判断Ui 是否被释放
            return ;
        }
        CloudsJumpAnim anim = new CloudsJumpAnim(getMvpView().getActivity(), new CloudsJumpAnim.ImplJumpDo() {
            @Override
            public void jumpPause() {
                ActivityStart.startTo(getMvpView().getActivity(), CoursesYearActivity.class,
                        "nowId",getMvpView().getIntentData());
                getMvpView().getActivity().finish();
            }
        });
        anim.startCloudsJump();
    }


}
