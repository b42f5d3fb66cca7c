/*
 * Shows a level map and lets the user open the lessons of any unlocked level. initView asks
 * StudyCourseService for the level list, and the success callback stores it in lessonTypeList.
 * Half a second later the callback passes it to BezierLineView, scrolls to the bottom and hides
 * the overlay. The level click handler reads that same lessonTypeList to decide whether to open
 * CourseUnitActivity2. A single MediaPlayer is kept for click sounds: it is replaced on each play
 * and released in onDestroy.
 */
package com.evraro.android.meiyutong;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.evraro.android.meiyutong.base.MBaseActivity;
import com.evraro.android.meiyutong.model.LessonType;
import com.evraro.android.meiyutong.service.ServiceCallBack;
import com.evraro.android.meiyutong.service.StudyCourseService;
import com.evraro.android.meiyutong.view.BezierLineView;
import com.msg.android.lib.core.annotation.template.model.Model;
import com.msg.android.lib.core.annotation.ui.ContextUI;
import com.msg.android.lib.core.annotation.ui.UISet;
import com.msg.android.lib.core.ioc.template.annotation.Autowired;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@ContextUI(contextLayout = R.layout.activity_course_level)
public class CourseLevelActivity extends MBaseActivity {
    @Autowired
    private StudyCourseService studyCourseService;
    @UISet
    private ScrollView scrollRoot;
    @UISet
    private View lineRootView;
    @UISet
    private BezierLineView lineView;
    @UISet
    private ImageView back;
    /**
     * Assigned only in the getCourseLevel success callback; the level click handler reads it
     * afterwards.
     */
    private LessonType.LessonTypeList lessonTypeList;
    /**
     * Holds at most one player; playVoice releases the old one before creating the next, and
     * onDestroy releases the last.
     */
    private MediaPlayer mediaPlayer;
    @UISet
    private View activity_photo_book_pay_back;
    /**
     * Filled in initView from H6 down to S1 and then reversed, so it ends as S1..S6, L1..L6,
     * H1..H6.
     */
    private List<NameProxy> courseLevelNames = new ArrayList<>();
    @UISet
    private View overFround;

    @Override
    public void initView() {
        super.initView();
        WindowManager wm = (WindowManager) this
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        ViewGroup.LayoutParams layoutParams = lineView.getLayoutParams();
        // The height is about 5.33 times the screen width, e.g. about 3840 px on a 720 px wide
        // screen; the int cast drops the fraction.
        layoutParams.height = (int) (dm.widthPixels * 5.333333333333333);
        // The params object taken from lineView is given to back as well, so the background image
        // gets the same computed height.
        back.setLayoutParams(layoutParams);
        courseLevelNames.add(new NameProxy("H6"));
        courseLevelNames.add(new NameProxy("H5"));
        courseLevelNames.add(new NameProxy("H4"));
        courseLevelNames.add(new NameProxy("H3"));
        courseLevelNames.add(new NameProxy("H2"));
        courseLevelNames.add(new NameProxy("H1"));
        courseLevelNames.add(new NameProxy("L6"));
        courseLevelNames.add(new NameProxy("L5"));
        courseLevelNames.add(new NameProxy("L4"));
        courseLevelNames.add(new NameProxy("L3"));
        courseLevelNames.add(new NameProxy("L2"));
        courseLevelNames.add(new NameProxy("L1"));
        courseLevelNames.add(new NameProxy("S6"));
        courseLevelNames.add(new NameProxy("S5"));
        courseLevelNames.add(new NameProxy("S4"));
        courseLevelNames.add(new NameProxy("S3"));
        courseLevelNames.add(new NameProxy("S2"));
        courseLevelNames.add(new NameProxy("S1"));
        // Reversing the H6..S1 insertion order leaves S1 first and H6 last.
        Collections.reverse(courseLevelNames);
        back.setImageResource(R.mipmap.course_level_back);
        studyCourseService.getCourseLevel(this, new ServiceCallBack<LessonType.LessonTypeList>() {
            @Override
            public void success(final Model<LessonType.LessonTypeList> result) {
                lessonTypeList = result.getData();
                // The Handler is created on the thread running initView, so the delayed update
                // runs on that thread's looper 500 ms after the data arrives.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        lineView.setDataList(result.getData().getLessonTypeList());
                        // Scrolling happens after setDataList, and scrollToBottom posts again, so
                        // the offset uses the height measured after the new data.
                        scrollToBottom(scrollRoot, lineRootView);
                        Animation animation = AnimationUtils.loadAnimation(CourseLevelActivity.this, R.anim.pickerview_dialog_scale_out);
                        // The animation starts before the overlay is set to GONE.
                        overFround.startAnimation(animation);
                        overFround.setVisibility(View.GONE);
                    }
                }, 500);

            }

            // On failure the overlay is hidden and a toast tells the user that loading failed.
            @Override
            public void error(Model result) {
                overFround.setVisibility(View.GONE);
                Toast.makeText(CourseLevelActivity.this, "加载失败，请稍后重试", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
    }

    @Override
    public void initListener() {
        super.initListener();
        lineView.setOnLevelClick(new BezierLineView.OnLevelClick() {
            @Override
            public void onLevelClick(TextView textView, int index) {
                // The click sound plays before any check, so taps on locked or out-of-range levels
                // also sound.
                playVoice(R.raw.click);
                if (lessonTypeList.getLessonTypeList() != null) {
                    // Indexes past the end of the loaded list are ignored without feedback.
                    if (index < lessonTypeList.getLessonTypeList().size()) {
                        // Only a deblock() value of exactly "1" opens the level; any other value,
                        // including null, shows the toast asking to finish the previous stage.
                        if (!"1".equals(lessonTypeList.getLessonTypeList().get(index).deblock())) {
                            Toast.makeText(CourseLevelActivity.this, "请先完成上一阶段", Toast.LENGTH_SHORT).show();
                        } else {
                            Intent intent = new Intent(CourseLevelActivity.this, CourseUnitActivity2.class);
                            intent.putExtra("lessonCode", lessonTypeList.getLessonTypeList().get(index).getLessonTypeCode());
                            // The "index" extra is "0" when the lesson type code is s1 in any
                            // letter case, otherwise "1".
                            intent.putExtra("index", "s1".equalsIgnoreCase(lessonTypeList.getLessonTypeList().get(index).getLessonTypeCode()) ? "0" : "1");
                            intent.putExtra("startFlag", "2");
                            startActivity(intent);
                        }
                    }
                }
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
    protected void onResume() {
        super.onResume();
        Handler handler = new Handler();
        // Each resume schedules setResumeNoDraw on lineView two seconds later.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                lineView.setResumeNoDraw();
            }
        }, 2000);

    }

    @Override
    protected void onDestroy() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDestroy();
    }

    /**
     * Posts the scroll so it runs after pending layout. The offset is the inner view's measured
     * height minus the scroll view's height, clamped at 0. For example, inner 3840 and scroll 1200
     * give 2640, while inner 800 and scroll 1200 give 0.
     */
    private void scrollToBottom(final View scroll, final View inner) {
        Handler mHandler = new Handler();
        mHandler.post(new Runnable() {
            public void run() {
                if (scroll == null || inner == null) {
                    return;
                }
                int offset = inner.getMeasuredHeight() - scroll.getHeight();
                if (offset < 0) {
                    offset = 0;
                }
                scroll.scrollTo(0, offset);
            }
        });
    }

    /**
     * Any previous player is released before it is replaced, so only one sound plays at a time. Only
     * the first completion listener is used, and it is attached after start().
     */
    protected void playVoice(int voiceId, MediaPlayer.OnCompletionListener... onCompletionListeners) {
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        mediaPlayer = MediaPlayer.create(this, voiceId);
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.start();
        if (onCompletionListeners != null && onCompletionListeners.length > 0) {
            mediaPlayer.setOnCompletionListener(onCompletionListeners[0]);
        }
    }

    /**
     * Wraps one fixed level name for BezierLineView; deblock() always returns "0", so a NameProxy
     * never counts as unlocked by the "1" rule.
     */
    protected static class NameProxy implements BezierLineView.ViewDataProxy {
        private String name;

        public NameProxy(String name) {
            this.name = name;
        }

        @Override
        public String deblock() {
            return "0";
        }

        @Override
        public String getName() {
            return name;
        }
    }
}
