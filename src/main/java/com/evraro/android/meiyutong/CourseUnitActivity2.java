/*
 * Lists the lessons of the lesson code received in the "lessonCode" extra, in a horizontal
 * RecyclerView. initData requests page currentPage holding showCount lessons, then splits the
 * result into groups of eight for CourseUnitItemAdapter. Pull-down resets currentPage to 1 before
 * reloading; pull-up increments it first, and a failed load steps it back. Each successful load
 * clears lessonDatas first, so the adapter holds only the groups of the latest response.
 * onRefreshComplete is called right after each request is started.
 */
package com.evraro.android.meiyutong;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshHorizontalScrollView;
import com.evraro.android.meiyutong.adapter.CourseUnitItemAdapter;
import com.evraro.android.meiyutong.base.MBaseActivity;
import com.evraro.android.meiyutong.model.Lesson;
import com.evraro.android.meiyutong.service.ServiceCallBack;
import com.evraro.android.meiyutong.service.StudyCourseService;
import com.evraro.android.meiyutong.view.ComplieLinearLayoutManager;
import com.msg.android.lib.core.annotation.template.model.Model;
import com.msg.android.lib.core.annotation.ui.ContextUI;
import com.msg.android.lib.core.annotation.ui.UISet;
import com.msg.android.lib.core.ioc.template.annotation.Autowired;

import java.util.ArrayList;
import java.util.List;

@ContextUI(contextLayout = R.layout.activity_course_unit_2)
public class CourseUnitActivity2 extends MBaseActivity {
    @UISet
    private PullToRefreshHorizontalScrollView rootView;
    @UISet
    private RecyclerView unit_list;
    @UISet
    private View activity_photo_book_pay_back;
    @Autowired
    private StudyCourseService studyCourseService;
    private CourseUnitItemAdapter courseUnitItemAdapter;
    private String lessonCode;
    /**
     * Page size sent to getLessonList; it matches the group size of eight used when splitting
     * results.
     */
    private int showCount = 8;
    /**
     * 1-based page number; the refresh listener changes it before each reload.
     */
    private int currentPage = 1;
    /**
     * Each inner list is one group of at most eight lessons for the adapter.
     */
    private List<List<Lesson>> lessonDatas = new ArrayList<>();
    private Lesson.LessonList lessonList;

    @Override
    public void initView() {
        super.initView();
        LinearLayoutManager linearLayoutManager = new ComplieLinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        unit_list.setLayoutManager(linearLayoutManager);
        courseUnitItemAdapter = new CourseUnitItemAdapter(this);
        unit_list.setAdapter(courseUnitItemAdapter);
        Intent intent = getIntent();
        lessonCode = intent.getStringExtra("lessonCode");
        // Mode.BOTH turns on both the pull-down and pull-up gestures handled in initListener.
        rootView.setMode(PullToRefreshBase.Mode.BOTH);
    }

    @Override
    public void initData() {
        super.initData();
        studyCourseService.getLessonList(this, lessonCode, currentPage, showCount, new ServiceCallBack<Lesson.LessonList>() {
            @Override
            public void success(Model<Lesson.LessonList> result) {
                List<Lesson> lessons = result.getData().getLessonList();
                // The groups are cleared before refilling. When the returned list is null or
                // empty, setDatas is not called in this callback.
                lessonDatas.clear();
                if (lessons != null && !lessons.isEmpty()) {
                    // Groups of eight, for example: 19 lessons gives fullGroups 2 and remainder 3,
                    // so the groups are [0,8), [8,16) and [16,19). Each group is a subList view
                    // backed by lessons.
                    int fullGroups = lessons.size() / 8;
                    int remainder = lessons.size() % 8;
                    // With fewer than eight lessons, the whole list becomes one group; for
                    // example, 5 lessons give a single group of 5.
                    if (fullGroups == 0) {
                        lessonDatas.add(lessons);
                        courseUnitItemAdapter.setDatas(lessonDatas);
                    } else {
                        for (int i = 0; i < fullGroups; i++) {
                            lessonDatas.add(lessons.subList(i * 8, (i + 1) * 8));
                        }
                        if (remainder > 0) {
                            lessonDatas.add(lessons.subList(fullGroups * 8, lessons.size()));
                        }
                        courseUnitItemAdapter.setDatas(lessonDatas);
                    }
                }

            }

            @Override
            public void error(Model result) {
                // A failed pull-up asks for the same page again next time.
                if (currentPage > 1) {
                    currentPage--;
                }
                // The toast text comes from the error message in the result model.
                Toast.makeText(CourseUnitActivity2.this, result.getErrorMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void resumeInit() {

    }

    @Override
    public void initListener() {
        super.initListener();
        rootView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<HorizontalScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<HorizontalScrollView> refreshView) {
                // Pull-down always restarts from the first page.
                currentPage = 1;
                initData();
                rootView.onRefreshComplete();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<HorizontalScrollView> refreshView) {
                // Pull-up asks for the next page; the error callback undoes this increment on
                // failure.
                currentPage = currentPage + 1;
                initData();
                rootView.onRefreshComplete();
            }
        });
        activity_photo_book_pay_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }
}
