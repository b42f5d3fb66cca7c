/*
 * Builds the study tab: a header of four learning counters and a horizontal list of lesson
 * schedules, filled by a single request in initData. initView must come first, because the request
 * callback writes into listAdapter, which initView creates. The title bar's right button becomes a
 * 20dp achievement icon that opens the achievement screen, and a separate button opens the
 * punch-the-clock screen. Page analytics start in onResume and end in onPause.
 */
package com.evraro.android.meiyutong.fragment;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.evraro.android.meiyutong.AchievementActivity;
import com.evraro.android.meiyutong.PunchThClockActivity;
import com.evraro.android.meiyutong.R;
import com.evraro.android.meiyutong.adapter.StudyFragmentListAdapter;
import com.evraro.android.meiyutong.model.StudyHomeResponse;
import com.evraro.android.meiyutong.service.ServiceCallBack;
import com.evraro.android.meiyutong.utils.Utils;
import com.evraro.android.meiyutong.viewholder.StudyHomeFragmentViewController;
import com.msg.android.lib.app.fragment.BaseFragment;
import com.msg.android.lib.core.annotation.template.model.Model;
import com.msg.android.lib.core.annotation.ui.ContextUI;
import com.msg.android.lib.core.annotation.ui.UISet;
import com.msg.android.lib.core.ioc.template.annotation.Autowired;
import com.umeng.analytics.MobclickAgent;

@ContextUI(contextLayout = R.layout.fragment_study)
public class StudyFragment extends BaseFragment {
    @UISet
    private RecyclerView fragment_study_list;
    @UISet
    private TextView totalHour;
    @UISet
    private TextView lessHour;
    @UISet
    private TextView totalDay;
    @UISet
    private TextView concatDay;
    @UISet
    private Button fragment_study_punch_the_clock;
    private LinearLayoutManager layoutManager;
    private StudyFragmentListAdapter listAdapter;
    @Autowired
    private StudyHomeFragmentViewController studyHomeFragmentViewController;

    @Override
    public void initData() {
        super.initData();
        // A single request supplies both the counters and the schedule list.
        studyHomeFragmentViewController.getStudyHomeInfo(getActivity(),
                new ServiceCallBack<StudyHomeResponse>() {

                    @Override
                    public void success(
                            Model<StudyHomeResponse> result) {
                        // Every counter is read through getData().getCountInfo() and shown as
                        // plain text. The four text views show total lessons, remaining lessons,
                        // total learning days and the longest run of consecutive learning days.
                        totalHour.setText(String.valueOf(result.getData().getCountInfo().getTotalLesson()));
                        lessHour.setText(String.valueOf(result.getData().getCountInfo().getSurplusLesson()));
                        totalDay.setText(String.valueOf(result.getData().getCountInfo().getTotalLearnDays()));
                        concatDay.setText(String.valueOf(result.getData().getCountInfo().getMaxConstantLearnDays()));
                        // The schedule list goes to the horizontal adapter set up in initView.
                        listAdapter.setDatas(result.getData().getLessionScheduleList());
                    }

                    // On error, nothing is changed, so the counters and list keep their previous
                    // contents.
                    @Override
                    public void error(
                            Model result) {

                    }
                });
    }

    @Override
    public void initView() {
        super.initView();
        ((TextView) getLeftButton()).setVisibility(View.GONE);
        TextView title = (TextView) getTitleView();
        title.setText("学习");
        title.getPaint().setFakeBoldText(true);
        TextView titleButton = (TextView) getRightButton();
        // The right button is reused as an icon: its background becomes the achievement image and
        // its text is cleared below.
        titleButton.setBackgroundResource(R.mipmap.icon_achievement);
        ViewGroup.LayoutParams layoutParams = titleButton.getLayoutParams();
        // The button is resized to a 20dp square by copying the height into the width. This edits
        // its existing layout params, so the button must already have params.
        layoutParams.height = Utils.dipToPx(getActivity(), 20);
        layoutParams.width = layoutParams.height;
        titleButton.setLayoutParams(layoutParams);
        titleButton.setText("");
        layoutManager = new LinearLayoutManager(getActivity());
        // Horizontal orientation makes the schedule list scroll sideways.
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        fragment_study_list.setLayoutManager(layoutManager);
        listAdapter = new StudyFragmentListAdapter(getActivity());
        fragment_study_list.setAdapter(listAdapter);
    }

    @Override
    public void initListener() {
        super.initListener();
        // The achievement screen is opened through the base class helper rather than a listener on
        // titleButton.
        setRightButtonUseSpaceViewOnclick(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), AchievementActivity.class);
                startActivity(intent);
            }
        });
        fragment_study_punch_the_clock.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), PunchThClockActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts the page-view session for this fragment; it is paired with onPageEnd in onPause
        // under the same class name.
        MobclickAgent.onPageStart(getClass().getName());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getName());
    }
}
