/*
 * Hosts a lesson's sequence of seven fragments in one container while background music loops.
 * initView builds the fragment list and hands each fragment the fragmentPosition callback so it
 * can move to another step. It also passes the parsed intent data and video URLs to the fragments
 * that take them, then shows the first step. showPosition swaps steps by hiding the current
 * fragment and adding or showing the target. Back moves one position toward 0 and leaves the
 * activity at 0. Fragments report score and completion through the setters, and when completion is
 * "1", finish saves the study result before the activity closes.
 */
package com.evraro.android.meiyutong;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.evraro.android.meiyutong.base.MBaseActivity;
import com.evraro.android.meiyutong.fragment.CourseGameFragment;
import com.evraro.android.meiyutong.fragment.CourseGameStudy2Fragment;
import com.evraro.android.meiyutong.fragment.CourseGameStudy3Fragment;
import com.evraro.android.meiyutong.fragment.CourseGameStudy4Fragment;
import com.evraro.android.meiyutong.fragment.CourseGameStudyBaseFragment;
import com.evraro.android.meiyutong.fragment.CourseGameStudyFragment;
import com.evraro.android.meiyutong.fragment.CourseGameVideo2Fragment;
import com.evraro.android.meiyutong.fragment.CourseGameVideoFragment;
import com.evraro.android.meiyutong.model.CourseGameFragmentAdapterModel;
import com.evraro.android.meiyutong.model.Lesson;
import com.evraro.android.meiyutong.service.ServiceCallBack;
import com.evraro.android.meiyutong.service.StudyCourseService;
import com.evraro.android.meiyutong.utils.AliOSSImageUtils;
import com.msg.android.lib.app.fragment.BaseFragment;
import com.msg.android.lib.core.annotation.template.model.Model;
import com.msg.android.lib.core.annotation.ui.ContextUI;
import com.msg.android.lib.core.annotation.ui.UISet;
import com.msg.android.lib.core.ioc.template.annotation.Autowired;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

@ContextUI(contextLayout = R.layout.activity_course_game)
public class CourseGameLetActivity extends MBaseActivity {

    /**
     * Created in startPlayBackground and released in onDestroy. Play and pause calls also notify
     * the current fragment when it implements BackgroundChangeListener.
     */
    private MediaPlayer backgroundPlayer;//背景音

    /**
     * Index of the fragment on screen; showPosition keeps it in step with currentFragment.
     */
    private int position = 0;

    private Fragment currentFragment;


    /**
     * Fixed order: two video steps at 0 and 1, four study steps at 2 to 5, and the game at 6.
     */
    private List<BaseFragment> fragmentList = new ArrayList<>();
    @Autowired
    private StudyCourseService studyCourseService;
    private String prodId;
    /**
     * prodType, score and completeFlag are sent to saveStudyResult by finish; fragments change
     * them through the public setters.
     */
    private String prodType = "1";
    private Integer score = 0;//得分
    private String completeFlag = "0";//是否已完成课程学习 传－0 or 1
    /**
     * Set when the activity object is constructed, so the saved start time covers the whole
     * session.
     */
    private Date startTime = Calendar.getInstance().getTime();

    private int currentIndex = 0;

    protected Lesson lesson;
    protected File cachedir = null;

    /**
     * Name of the resource folder under the lesson cache directory. initView switches it depending
     * on the lesson's zip URL.
     */
    private String vicky = "vicky";
    protected String imageCache = "Image";
    protected String soundCache = "sound";

    @UISet
    private ImageView sample;


    /**
     * Passed to every fragment so steps can navigate. setCurrentItem goes through the range check
     * in showPosition, and getCurrentItem reports the activity's position field.
     */
    private ChangeShowFragmentPosition fragmentPosition = new ChangeShowFragmentPosition() {
        @Override
        public void setCurrentItem(int position) {
            showPosition(position);
        }

        @Override
        public int getCurrentItem() {
            return CourseGameLetActivity.this.position;
        }
    };

    @Override
    public void initView() {
        super.initView();

        prodId = getIntent().getStringExtra("lessonId");
        startPlayBackground();

        fragmentList.add(new CourseGameVideoFragment().setChangePosition(fragmentPosition));
        fragmentList.add(new CourseGameVideo2Fragment().setChangePosition(fragmentPosition));
        fragmentList.add(new CourseGameStudyFragment().setChangePosition(fragmentPosition));
        fragmentList.add(new CourseGameStudy2Fragment().setChangePosition(fragmentPosition));
        fragmentList.add(new CourseGameStudy3Fragment().setChangePosition(fragmentPosition));
        fragmentList.add(new CourseGameStudy4Fragment().setChangePosition(fragmentPosition));
        fragmentList.add(new CourseGameFragment().setChangePosition(fragmentPosition));

        // This one parsed list is handed to each fragment that extends the study base class.
        List<CourseGameFragmentAdapterModel> datas = JSON.parseArray(getIntent().getStringExtra("datas"), CourseGameFragmentAdapterModel.class);

        for (Fragment fragment : fragmentList) {
            if (fragment instanceof CourseGameStudyBaseFragment) {
                ((CourseGameStudyBaseFragment) fragment).setDatas(datas);
            }
        }

        // The first two steps get a video URL only when the "s1" or "s2" extra is non-empty;
        // otherwise setResourceUrl is not called on them.
        if (fragmentList.get(0) instanceof CourseGameVideoFragment && !TextUtils.isEmpty(getIntent().getStringExtra("s1"))) {
            ((CourseGameVideoFragment) fragmentList.get(0)).setResourceUrl(getIntent().getStringExtra("s1"));
        }

        if (fragmentList.get(1) instanceof CourseGameVideo2Fragment && !TextUtils.isEmpty(getIntent().getStringExtra("s2"))) {
            ((CourseGameVideo2Fragment) fragmentList.get(1)).setResourceUrl(getIntent().getStringExtra("s2"));
        }


        //数据
        lesson = JSON.parseObject(getIntent().getStringExtra("lesson"), Lesson.class);

        //文件存储路径
        cachedir = new File(AliOSSImageUtils.getCacheDir(), lesson.getLessonId());

        //获得folder
        if (lesson.getZipUrl().indexOf("vivi") >= 0) {
            // When the zip URL contains "vivi", the folder name changes, so cached files are
            // looked up under that folder instead.
            vicky = "vivi";
        }

        // The resulting path is cache dir / lesson id / folder / "Image", the directory holding
        // the lesson's cached images.
        File file = new File(cachedir, vicky + "/" + imageCache + "/");

        // The filter keeps any file whose name contains ".gif" anywhere, not only as the
        // extension. listFiles returns null when the folder does not exist, which the check below
        // handles.
        File[] files = file.listFiles(new FileFilter() {
            @Override
            public boolean accept(File pathname) {

                return pathname.getName().indexOf(".gif") >= 0;
            }
        });

        if (files != null && files.length > 0) {

            for (File f : files) {

                // Each GIF is loaded into the same sample view with a maximum loop count of 1 and
                // source-only disk caching. Each new request on that view replaces the earlier
                // one, so the last file listed ends up bound to it.
                Glide.with(this).load(f).dontAnimate().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(new GlideDrawableImageViewTarget(sample, 1));
            }
        }
        sample.setVisibility(View.GONE);

        // Starts the lesson at the first video step. currentFragment is still null here, so
        // nothing is hidden before this step is placed.
        showPosition(0);
    }

    /**
     * 开始播放背景音乐
     */
    public void startPlayBackground() {

        // A previous player is stopped and released before a new one replaces it.
        if (null != backgroundPlayer) {
            if (backgroundPlayer.isPlaying()) {
                backgroundPlayer.pause();//暂停
                backgroundPlayer.stop();//停止
            }
            backgroundPlayer.release();
        }
        // The raw track is created afresh and set to loop at 60% volume on the music stream.
        // initView calls this method, so music starts as the screen is built.
        backgroundPlayer = MediaPlayer.create(this, R.raw.back_ground_music);
        backgroundPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        backgroundPlayer.setLooping(true);
        backgroundPlayer.setVolume(0.6f, 0.6f);
        backgroundPlayer.start();
    }

    @Override
    protected void onResume() {

        super.onResume();
    }

    @Override
    public void initData() {
        super.initData();
    }

    @Override
    public void initListener() {
        super.initListener();

        setLeftButtonUseSpaceViewOnclick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CourseGameLetActivity.this.finish();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {


            // Back moves one step toward the first fragment, for example from the game at 6 to 5,
            // and closes the activity only when already at 0. Returning true stops the system from
            // also handling the key.
            if (fragmentPosition.getCurrentItem() != 0) {
                fragmentPosition.setCurrentItem(position - 1);
            } else {
                CourseGameLetActivity.this.finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void showPosition(int position) {

        // Out-of-range positions are ignored, so setCurrentItem(7) or setCurrentItem(-1) leaves
        // the current step on screen.
        if (position >= 0 && position < fragmentList.size()) {

            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();

            Fragment fragment = fragmentList.get(position);

            // A fragment is added only on its first visit; later visits show the existing
            // instance, so each step keeps its state when the user moves back and forth.
            if (!fragment.isAdded() && fm.findFragmentByTag(fragment.getClass().getSimpleName()) == null) {
                if (currentFragment != null) {
                    ft.hide(currentFragment);
                }
                ft.add(R.id.activity_course_game_fragment, fragment);
            } else {
                ft.hide(currentFragment);
                ft.show(fragment);
            }

            // currentFragment and position are updated before commit, so they already name the
            // target step when the transaction runs.
            currentFragment = fragment;
            this.position = position;
            ft.commit();
        }
    }

    /**
     * 开始播放
     */
    public void playBackGround() {
        // Starts playback only when it is not already playing, then calls onBackPlay on the
        // current fragment if it implements BackgroundChangeListener.
        if (!backgroundPlayer.isPlaying()) {
            backgroundPlayer.start();
            if (currentFragment instanceof BackgroundChangeListener) {
                ((BackgroundChangeListener) currentFragment).onBackPlay();
            }
        }

    }

    /**
     * 暂停播放
     */
    public void pauseBackGround() {
        if (backgroundPlayer != null && backgroundPlayer.isPlaying()) {
            backgroundPlayer.pause();//暂停
            if (currentFragment instanceof BackgroundChangeListener) {
                ((BackgroundChangeListener) currentFragment).onBackPause();
            }
        }
    }

    /**
     * 隐藏播放
     */
    public void hiddenPauseBackGround() {
        // Pauses the same way as pauseBackGround but does not tell the current fragment.
        if (backgroundPlayer != null && backgroundPlayer.isPlaying()) {
            backgroundPlayer.pause();//暂停
        }
    }

    public String getProdId() {
        return prodId;
    }

    public void setProdId(String prodId) {
        this.prodId = prodId;
    }

    public String getProdType() {
        return prodType;
    }

    public void setProdType(String prodType) {
        this.prodType = prodType;
    }

    public Integer getScore() {
        return score;
    }

    public void setScore(Integer score) {
        this.score = score;
    }

    public String getCompleteFlag() {
        return completeFlag;
    }

    public void setCompleteFlag(String completeFlag) {
        this.completeFlag = completeFlag;
    }

    @Override
    public void finish() {
        // With completeFlag "1" the real finish waits until the save replies. Both callbacks toast
        // the message and then call super.finish, so the activity closes whether or not the save
        // succeeds. Any other value closes at once without saving.
        if ("1".equals(completeFlag)) {
            studyCourseService.saveStudyResult(this, prodId, score, prodType, completeFlag, startTime, new ServiceCallBack() {
                @Override
                public void success(Model result) {
                    Toast.makeText(CourseGameLetActivity.this, result.getErrorMessage(), Toast.LENGTH_SHORT).show();
                    CourseGameLetActivity.super.finish();
                }

                @Override
                public void error(Model result) {
                    Toast.makeText(CourseGameLetActivity.this, result.getErrorMessage(), Toast.LENGTH_SHORT).show();
                    CourseGameLetActivity.super.finish();
                }
            });
        } else {
            super.finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The player is paused, reset and released, and then the field is cleared so that
        // pauseBackGround and hiddenPauseBackGround find null.
        if (backgroundPlayer != null) {
            if (backgroundPlayer.isPlaying()) {

                backgroundPlayer.pause();
            }
            backgroundPlayer.reset();
            backgroundPlayer.release();
            backgroundPlayer = null;

        }
    }

    @Override
    protected void umengPause() {

        // Analytics session tracking follows this activity's pause and resume.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void umengResume() {

        MobclickAgent.onResume(this);
    }

    /**
     * Optional interface for step fragments that react when the music is started or paused through
     * this activity.
     */
    public interface BackgroundChangeListener {

        void onBackPlay();

        void onBackPause();
    }

    /**
     * Navigation contract given to each step fragment, backed by showPosition and the position
     * field.
     */
    public interface ChangeShowFragmentPosition {
        void setCurrentItem(int position);

        int getCurrentItem();
    }
}
