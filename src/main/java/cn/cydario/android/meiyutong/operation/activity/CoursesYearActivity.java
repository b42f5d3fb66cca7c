/*
 * Landscape screen that fetches the user's course level list from a remote API, shows it in a
 * ViewPager through CoursesPageAdapter, and swaps a background bitmap as pages are selected.
 * onCreate binds the views and calls initView, which decodes the four backgrounds and reads the
 * "nowId" extra before getCoursesData posts the request. The response callback hands the parsed
 * list to bindViewPage, which builds the adapter and moves to the page whose id matches nowId.
 * Tapping a course page (click) or the back image (onClick) plays the cloud jump animation, then
 * opens LessonActivity and finishes this screen.
 */
package cn.cydario.android.meiyutong.operation.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import cn.cydario.android.meiyutong.R;
import cn.cydario.android.meiyutong.assistant.action.ActivityStart;
import cn.cydario.android.meiyutong.assistant.anim.CloudsJumpAnim;
import cn.cydario.android.meiyutong.assistant.anim.PageViewTransformer;
import cn.cydario.android.meiyutong.assistant.base.BaseActivity;
import cn.cydario.android.meiyutong.assistant.custom.image.ShowImage;
import cn.cydario.android.meiyutong.assistant.custom.toast.ShowToast;
import cn.cydario.android.meiyutong.assistant.entity.Courses;
import cn.cydario.android.meiyutong.assistant.entity.LoginUser;
import cn.cydario.android.meiyutong.assistant.http.HttpOk;
import cn.cydario.android.meiyutong.assistant.json.Json2Obj;
import cn.cydario.android.meiyutong.assistant.storage.db.UserDo;
import cn.cydario.android.meiyutong.assistant.system.AndroidNavigationBar;
import cn.cydario.android.meiyutong.assistant.system.AndroidOrientation;
import cn.cydario.android.meiyutong.assistant.system.AndroidStatusBar;
import cn.cydario.android.meiyutong.assistant.util.Density;
import cn.cydario.android.meiyutong.operation.adapter.CoursesPageAdapter;

import com.alibaba.fastjson.JSONObject;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

/**
 * @Package cn.cydario.android.meiyutong.operation.activity
 * @ClassName CoursesYearActivity
 */

public class CoursesYearActivity extends BaseActivity implements CoursesPageAdapter.ClickListener, ViewPager.OnPageChangeListener {

    /**
     * Assigned by CoursesYearActivity_ViewBinding during ButterKnife.bind in onCreate; null before
     * that and after unbind.
     */
    ViewPager viewPage;
    ImageView imgBack;
    RelativeLayout relatParent;
    ImageView imgBg;

    /**
     * Created only when a successful response reaches bindViewPage; onPageSelected reads pages
     * from it, so it stays null until then.
     */
    private CoursesPageAdapter adapter;
    /**
     * Current course id from the "nowId" intent extra; picks the starting page and is the lesson
     * id used when the back image is tapped.
     */
    private String nowId = "";
    /**
     * Backgrounds indexed by lesson level minus one: level 1 uses index 0 and level 4 uses index
     * 3.
     */
    private Bitmap bgRes [] = new Bitmap[4];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AndroidOrientation.windowLandscape(this);
        AndroidNavigationBar.cancel(this);
        AndroidStatusBar.cancel(this);
        setContentView(R.layout.activity_courses_year);
        unbinder = ButterKnife.bind(this);
        initView();
    }


    private void initView(){
        // All four bitmaps are decoded before the request starts, so onPageSelected can switch
        // backgrounds without decoding anything.
        bgRes [0] = BitmapFactory.decodeResource(getResources(),R.mipmap.courses_year_bg_naturalspell);
        bgRes [1] = BitmapFactory.decodeResource(getResources(),R.mipmap.courses_year_bg_melstone);
        bgRes [2] = BitmapFactory.decodeResource(getResources(),R.mipmap.courses_year_bg_s1);
        bgRes [3] = BitmapFactory.decodeResource(getResources(),R.mipmap.courses_year_bg_s2);

        // Read before getCoursesData so nowId is already set when bindViewPage compares ids.
        nowId = (String)ActivityStart.getIntentExtras(this,"nowId");
        getCoursesData();
    }


    /**
     * 获取课程信息
     */
    private void getCoursesData(){
        LoginUser loginUser = UserDo.getLoginUser();
        JSONObject baseObj = HttpOk.getBaseJsonObj();

        // With no logged-in user the request is sent with the userId "test".
        baseObj.put("userId",loginUser == null ? "test" : loginUser.getUserId());

        // The base JSON object plus userId is posted as a JSON body; the call returns at once and
        // the result arrives in one of the two callbacks below.
        OkHttpUtils
                .postString()
                .url("http://203.0.113.10:8089/api/user/lessonLevelList")
                .content(baseObj.toJSONString())
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ShowToast.showCenter(getString(R.string.net_error));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        JSONObject jsonObject =  Json2Obj.isSuccessful(response);
                        // A null from Json2Obj.isSuccessful means the reply did not count as a
                        // success, so only a data error toast is shown and the pager stays empty.
                        if(jsonObject == null){
                            ShowToast.showCenter(getString(R.string.get_data_error));
                        } else {
                            List<Courses> data = Json2Obj.getCoursesList(jsonObject);
                            bindViewPage(data);
                        }
                    }
                });
    }

    /**
     * 绑定ViewPage数据
     * @param data
     */
    private void bindViewPage(List<Courses> data){
        // Touches anywhere on the parent layout are forwarded to the pager, so a swipe that starts
        // outside the pager's own bounds still turns pages.
        relatParent.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return viewPage.dispatchTouchEvent(event);
            }
        });
        adapter = new CoursesPageAdapter(data,nowId,this,this);
        // Caps the kept offscreen pages at three: 2 courses give a limit of 2, 7 courses give 3.
        viewPage.setOffscreenPageLimit((data.size() <= 3 ) ? data.size() : 3);
        viewPage.setPageTransformer(true,new PageViewTransformer());
        // Half of the converted 350 dp times just under 0.2; if dp2int returns 700 this is just
        // under 70, truncated by the cast to 69.
        viewPage.setPageMargin((int) (Density.dp2int(350) * 0.19999999f / 2));
        // The listener is added before the current item changes, so onPageSelected updates the
        // background when the loop below moves off page 0; staying on page 0 reports no selection
        // and keeps the layout's background.
        viewPage.addOnPageChangeListener(this);
        viewPage.setAdapter(adapter);

        // Every page is checked, so if several ids equal nowId the last match wins; with no match
        // the pager stays on page 0.
        for(int i = 0; i < data.size(); i++){
            if (data.get(i).getyId().equals(nowId)){
                viewPage.setCurrentItem(i);
            }
        }

    }

    @Override
    public void click(final Courses courses, final View view) {
        new CloudsJumpAnim(this, new CloudsJumpAnim.ImplJumpDo() {
            @Override
            public void jumpPause() {
                ActivityStart.startTo(CoursesYearActivity.this,LessonActivity.class,"lessonId",courses.getyId());
                finish();
            }
        }).startCloudsJump();
    }

    /**
     * Wired to the back image by the view binding; opens LessonActivity for nowId instead of a
     * tapped course.
     */
    public void onClick() {
        new CloudsJumpAnim(this, new CloudsJumpAnim.ImplJumpDo() {
            @Override
            public void jumpPause() {
                ActivityStart.startTo(CoursesYearActivity.this,LessonActivity.class,"lessonId",nowId);
                finish();
            }
        }).startCloudsJump();
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int i) {
        // The level is parsed as an int, so a non-numeric value throws NumberFormatException;
        // levels other than 1 to 4 leave the background unchanged.
        int level = Integer.parseInt(adapter.getDataByPosition(i).getLessonLevel());
        switch (level){
            case 1:
                ShowImage.fadeShowCCImage(bgRes [0], imgBg,1);
                break;
            case 2:
                ShowImage.fadeShowCCImage(bgRes [1], imgBg,1);
                break;
            case 3:
                ShowImage.fadeShowCCImage(bgRes [2], imgBg,1);
                break;
            case 4:
                ShowImage.fadeShowCCImage(bgRes [3], imgBg,1);
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }
}
