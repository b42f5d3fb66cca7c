/*
 * Shows the logged-in user's class page: on creation it binds views, hooks up a scroll callback
 * and posts the user id as JSON to fetch the class data, then fills the page once the reply
 * arrives. The reply is split into three models held in fields (the class summary, the personal
 * schedule and the theme class), and showData reads all three, so it must run only after they are
 * set. Taps on the back, help and timetable icons go through onClick, and the scroll callback
 * shrinks or stretches a background view as the content moves.
 */
package cn.cydario.android.meiyutong.operation.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.cydario.android.meiyutong.R;
import cn.cydario.android.meiyutong.assistant.action.ActivityStart;
import cn.cydario.android.meiyutong.assistant.base.BaseActivity;
import cn.cydario.android.meiyutong.assistant.custom.dialog.DialogCallBack;
import cn.cydario.android.meiyutong.assistant.custom.dialog.ShowDialog;
import cn.cydario.android.meiyutong.assistant.custom.image.ShowImage;
import cn.cydario.android.meiyutong.assistant.custom.recycler.ShowRecyclerView;
import cn.cydario.android.meiyutong.assistant.custom.toast.ShowToast;
import cn.cydario.android.meiyutong.assistant.entity.ClassInfo;
import cn.cydario.android.meiyutong.assistant.entity.LoginUser;
import cn.cydario.android.meiyutong.assistant.entity.Schedule;
import cn.cydario.android.meiyutong.assistant.entity.ThemeClass;
import cn.cydario.android.meiyutong.assistant.http.HttpOk;
import cn.cydario.android.meiyutong.assistant.json.Json2Obj;
import cn.cydario.android.meiyutong.assistant.storage.db.UserDo;
import cn.cydario.android.meiyutong.assistant.system.AndroidOrientation;
import cn.cydario.android.meiyutong.assistant.system.AndroidStatusBar;
import cn.cydario.android.meiyutong.assistant.util.Density;
import cn.cydario.android.meiyutong.assistant.util.TextChoose;
import cn.cydario.android.meiyutong.operation.adapter.TeachRoomAdapter;
import cn.cydario.android.meiyutong.operation.adapter.TeacherAdapter;

import com.alibaba.fastjson.JSONObject;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollView;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;
import com.github.ksoichiro.android.observablescrollview.ScrollState;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

public class TeachActivity extends BaseActivity {
    TextView tvClassName;
    TextView classLevel;
    TextView classDate;
    RecyclerView recycler;
    TextView classMyLevel;
    TextView classMyData;
    RecyclerView recycler2;
    TextView totalLessonsNum;
    TextView remainCommonLessonsNum;
    TextView remainThemeLessonsNum;
    ImageView imgNoClass;
    TextView tvClassNameThem;
    TextView tvClassDateThem;
    TextView tvClassContext;
    ImageView imgThemClass;
    TextView tvOrderNumThem;
    RelativeLayout relatThemContant;
    ImageView imgBack;
    ImageView imgCatch;
    ImageView imgMyClassTable;
    View vBg;
    ObservableScrollView scrollView;
    private LoginUser loginUser;
    //我的班级数据
    private ClassInfo classInfo;
    //我的班级表数据
    private Schedule schedule;
    //主题班级数据
    private ThemeClass themeClass;

    /**
     * Order matters here: the layout must be set before ButterKnife.bind fills the view fields,
     * and scrollView and loginUser are used only after that, by the callback hookup and by the
     * request.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置状态栏
        AndroidStatusBar.setStatusBar(true, this);
        //屏幕方向竖屏
        AndroidOrientation.windowPortrait(this);
        setContentView(R.layout.activity_teach);
        unbinder = ButterKnife.bind(this);
        //获取登录用户
        loginUser = UserDo.getLoginUser();
        scrollView.setScrollViewCallbacks(callbacks);
        //请求数据
        getClassData();
    }

    /**
     * Builds the body from HttpOk's base JSON plus userId and sends it as a JSON POST. On a reply
     * that Json2Obj.isSuccessful accepts, it parses the three models and calls showData; a network
     * failure or a rejected reply only shows a toast and leaves the page unfilled.
     */
    private void getClassData() {
        JSONObject baseJsonObj = HttpOk.getBaseJsonObj();
        baseJsonObj.put("userId", loginUser.getUserId());
        OkHttpUtils.postString().url("http://203.0.113.10:8089/api/user/getUserClasses")//
                .content(baseJsonObj.toJSONString()).mediaType(MediaType.parse("application/json; charset=utf-8"))//
                .build()//
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ShowToast.showCenter(getString(R.string.net_error));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        JSONObject object = Json2Obj.isSuccessful(response);
                        if (object == null) {
                            ShowToast.showCenter(getString(R.string.get_data_error));
                            return;
                        }
                        classInfo = Json2Obj.getClassInfo(object);
                        schedule = Json2Obj.getSchedule(object);
                        themeClass = Json2Obj.getThemeClass(object);
                        showData();
                    }
                });
    }

    /**
     * Copies the class summary into text views, then fills two horizontal lists: the class's
     * teachers, and a combined list of the schedule's teachers followed by its rooms.
     */
    private void showData() {
        tvClassName.setText(classInfo.getClassName());
        classLevel.setText(classInfo.getClassLevel());
        classDate.setText(classInfo.getClassDate());
        totalLessonsNum.setText(classInfo.getTotalLessons());
        remainCommonLessonsNum.setText(classInfo.getRemainCommonLessons());
        remainThemeLessonsNum.setText(classInfo.getRemainThemeLessons());
        //老师
        TeacherAdapter adapter = new TeacherAdapter(R.layout.item_teacher_list, classInfo.getTeachers());
        ShowRecyclerView.setRecyclerView(
                recycler,
                ShowRecyclerView.HORIZONTAL,
                ShowRecyclerView.ANIM_SCALER,
                true,
                adapter
        );
        //个人班级表
        classMyLevel.setText(schedule.getClassLevel());
        classMyData.setText(schedule.getClassDate());
        // The schedule keeps teachers and rooms as comma-separated strings, and an empty string
        // leaves its list empty instead of being split. If the split yields two teachers and one
        // room, recyList holds those three with the teachers first, and teacherNum is 2. That
        // count of leading teacher entries goes to TeachRoomAdapter along with the list.
        List<String> recyList =new ArrayList<>();
        List<String> teacher =new ArrayList<>();
        List<String> room =new ArrayList<>();
        if (!schedule.getClassTeacher().equals("")) {
            teacher = TextChoose.arry2listString(TextChoose.splitByComma(schedule.getClassTeacher()));
        }
        if (!schedule.getClassRoom().equals("")) {
            room = TextChoose.arry2listString(TextChoose.splitByComma(schedule.getClassRoom()));
        }
        int teacherNum = teacher.size();
        recyList.addAll(teacher);
        recyList.addAll(room);
        TeachRoomAdapter teachRoomAdapter =new TeachRoomAdapter(R.layout.item_class_teacher,recyList,teacherNum);
        ShowRecyclerView.setRecyclerView(
                recycler2,
                ShowRecyclerView.HORIZONTAL,
                ShowRecyclerView.ANIM_SCALER,
                true,
                teachRoomAdapter
        );
        //主题课
        if (themeClass.getClassName().equals("")){
            relatThemContant.setVisibility(View.GONE);
            imgNoClass.setVisibility(View.VISIBLE);
        }else {
            imgNoClass.setVisibility(View.GONE);
            relatThemContant.setVisibility(View.VISIBLE);
            tvClassNameThem.setText(themeClass.getClassName());
            tvClassDateThem.setText(themeClass.getClassDate());
            tvClassContext.setText(themeClass.getClassDes());
            ShowImage.fadeShowFCImage(themeClass.getClassImage(), imgThemClass, 10);
            tvOrderNumThem.setText(themeClass.getOrderNum()+getString(R.string.order_over));
        }

    }

    /**
     * Called from the view binding for the three icon clicks; any other id does nothing.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.img_catch:
                callHelp();
                break;
            case R.id.img_my_class_table:
                ActivityStart.startTo(this, ClassTableActivity.class);
                break;
        }
    }

    /**
     * Shows a confirm dialog for the service line. Confirming opens the dialer with the number
     * filled in rather than placing the call, so no call permission is needed; cancelling does
     * nothing.
     */
    public void callHelp() {
        new ShowDialog(
                this,
                getString(R.string.service),
                "400 000 0000",
                getString(R.string.go_call),
                getString(R.string.cancle),
                R.drawable.call
        ).normalDialog(new DialogCallBack() {
            @Override
            public void backTrue() {
                Intent phoneIntent = new Intent("android.intent.action.DIAL");
                Uri data = Uri.parse("tel:" + "4000000000");
                phoneIntent.setData(data);
                startActivity(phoneIntent);
            }

            @Override
            public void backFlase() {

            }
        });
    }

    /**
     * Resizes vBg as the scroll view moves. The offset is scaled by 1.5 so the background reacts
     * faster than the content, and vBgHeight is its full height, 320 dp converted to pixels once
     * when this callback is built.
     */
    private ObservableScrollViewCallbacks callbacks = new ObservableScrollViewCallbacks() {
        int vBgHeight = Density.dp2int(320);

        @Override
        public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {
            // This is integer math. If vBgHeight were 960, scrollY 100 gives y 150 and a height of
            // 810. At scrollY 640, y is 960 and fails y < vBgHeight, so no update runs and the
            // last height set stays in place. A y of exactly 0 matches neither branch.
            int y = scrollY * 3 / 2;
            if (y > 0 && y < vBgHeight) {
                RelativeLayout.LayoutParams relParams = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        vBgHeight - y);
                vBg.setLayoutParams(relParams);
            }
            // A negative offset makes vBgHeight - y larger than the base, so the background
            // stretches; with the 960 example, y -90 gives 1050. Updates stop once -y reaches
            // vBgHeight.
            if (y < 0 && -y < vBgHeight) {
                RelativeLayout.LayoutParams relParams = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        vBgHeight - y);
                vBg.setLayoutParams(relParams);
            }
        }

        // Touch start and end need no handling, because only the scroll offset drives the
        // background.
        @Override
        public void onDownMotionEvent() {

        }

        @Override
        public void onUpOrCancelMotionEvent(ScrollState scrollState) {

        }
    };
}
