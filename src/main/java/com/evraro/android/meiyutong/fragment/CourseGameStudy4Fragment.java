/*
 * A two-choice listening quiz page. Each time the page becomes visible, it builds a pair of cards
 * holding one right model and one wrong model in random order. It plays a "make a choice" prompt
 * and then the right word's audio, and only accepts taps once that audio finishes. A tap plays a
 * click, then compares the tapped model's text with currentModel. A right answer is marked
 * checked, scores 10 points and is reported to the activity. Either answer plays a feedback voice
 * and then showPager draws the next pair. The canUserClick flag, shared by the audio callbacks and
 * the tap handler, gates input, and the page advances the activity's pager whenever no valid pair
 * can be drawn.
 */
package com.evraro.android.meiyutong.fragment;

import android.media.MediaPlayer;
import android.os.Handler;
import android.support.animation.DynamicAnimation;
import android.support.animation.SpringAnimation;
import android.support.animation.SpringForce;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.evraro.android.meiyutong.CourseGameLetActivity;
import com.evraro.android.meiyutong.R;
import com.evraro.android.meiyutong.adapter.CourseGameStudyFragmentItem4Adapter;
import com.evraro.android.meiyutong.adapter.CourseGameStudyFragmentItemAdapter;
import com.evraro.android.meiyutong.model.CourseGameFragmentAdapterModel;
import com.msg.android.lib.app.fragment.BaseFragment;
import com.msg.android.lib.core.annotation.ui.ContextUI;
import com.msg.android.lib.core.annotation.ui.UISet;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import pl.droidsonroids.gif.GifImageView;

@ContextUI(contextLayout = R.layout.fragment_course_game_study4)
public class CourseGameStudy4Fragment extends CourseGameStudyBaseFragment implements CourseGameLetActivity.BackgroundChangeListener {

    @UISet("fragment_course_study_list2")
    private RecyclerView fragment_course_study_list;

    @UISet("fragment_course_study_gif_back2")
    private ImageView fragment_course_study_gif_back;

    @UISet("fragment_course_game_study_setting2")//设置按钮
    private Button setting;

    @UISet
    private View left;

    @UISet
    private View right;

    @UISet("fragment_course_game_study_home2")//主页
    private Button home;

    @UISet("fragment_course_game_study_next_page2")//下一页
    private Button next_page;

    @UISet("fragment_course_game_study_pre_page2")//上一页
    private Button pre_page;

    @UISet("fragment_course_game_study_little_girl2")
    private GifImageView little_girl;

    @UISet
    private TextView study_score;

    @UISet
    private ImageView voiceFlag;//音量开关

    @UISet
    private ImageView follow_flag;

    /**
     * Mirrors the background-sound switch; true means the user turned background sound off, and
     * onHidden and onVisible read it before touching the activity's playback.
     */
    private boolean voiceClose = false;//初始化设置音效为开启

    /**
     * Right answer of the pair on screen; getDatas replaces it only when a full pair is built, so
     * after a failed draw it still holds the previous answer.
     */
    private CourseGameFragmentAdapterModel currentModel = null;

    /**
     * Gate for taps: it is false while the prompt or the word audio plays and becomes true in
     * their completion callbacks.
     */
    private boolean canUserClick = false;

    /**
     * Same list instance handed to the adapter; getDatas clears and refills it in place, so it
     * holds either two models or none.
     */
    private List<CourseGameFragmentAdapterModel> datas = new ArrayList<CourseGameFragmentAdapterModel>();

    private List<CourseGameFragmentAdapterModel> modelDatas = new ArrayList<CourseGameFragmentAdapterModel>();

    private CourseGameStudyFragmentItem4Adapter adapter;

    private CourseGameLetActivity.ChangeShowFragmentPosition position;

    private GridLayoutManager gridLayoutManager;

    /**
     * Carries the one-second delayed read; onHidden and onDestroy remove its callbacks so the read
     * cannot fire after the page is gone.
     */
    private final Handler handler = new Handler();

    /**
     * Stores the pager controller used for every page move; it must be set before any navigation
     * tap or empty draw, because those dereference position. It returns this so the call can be
     * chained.
     */
    public BaseFragment setChangePosition(CourseGameLetActivity.ChangeShowFragmentPosition changePosition) {
        this.position = changePosition;
        return this;
    }

    @Override
    public void initView() {
        super.initView();
        // Two columns so the pair of cards sits side by side.
        gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        fragment_course_study_list.setLayoutManager(gridLayoutManager);
        adapter = new CourseGameStudyFragmentItem4Adapter(getActivity(), datas);
        fragment_course_study_list.setAdapter(adapter);
        mediaPlayer = new MediaPlayer();
        showCachedGifWithGlide(R.string.dog);
        // Called directly so the first pair and its prompt start when the view is first built, not
        // only on later visibility changes.
        onVisible();
        Glide.with(getActivity())
                .load(getResourceUri(R.mipmap.back_gif))
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(fragment_course_study_gif_back);
    }

    private void showPager() {
        showDatas();
        if (!datas.isEmpty()) {
            adapter.setDatas(datas);
            // Hides the feedback flag dropped in by the previous answer before the new pair is
            // read.
            follow_flag.setVisibility(View.GONE);
            // Posted on the field handler rather than a fresh one, so onHidden can cancel it if
            // the page is left within the second.
            handler.postDelayed(new Runnable() {// 延时一秒后再读出当前单词
                @Override
                public void run() {
                    selectCurrentData();
                }
            }, 1000);
        }
    }

    private void selectCurrentData() {
        // Cleared before the null check, so with no current answer taps stay blocked.
        canUserClick = false;//默认条目是不能点击的
        if (null == currentModel) return;
        showCachedGifWithGlide(R.string.saying);

        // 播放语音
        playVoice(currentModel.getWordsMp3(), new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Taps become valid only once the whole word has been heard.
                canUserClick = true;
            }
        });
    }

    private void showDatas() {
        getDatas();
        // Covers a call made before initView created the adapter; the new adapter still wraps the
        // shared datas list.
        if (null == adapter) {
            adapter = new CourseGameStudyFragmentItem4Adapter(getActivity(), datas);
        }
    }

    private void getDatas() {
        Random random = new Random();
        // Cleared first so a failed draw below leaves the grid empty rather than showing the
        // previous pair.
        datas.clear();

        CourseGameFragmentAdapterModel answerModel = getAccessChooseModel();//正确的标准答案

        if (null == answerModel) {
            // No answer left to ask: move the pager one page forward and leave datas empty, so
            // showPager skips the delayed read.
            position.setCurrentItem(position.getCurrentItem() + 1);
            return;
        }

        CourseGameFragmentAdapterModel wrongModel = getAccessModel(answerModel);

        // Without a second model of different text there is no choice to offer, so the page is
        // skipped the same way.
        if (null == wrongModel) {
            position.setCurrentItem(position.getCurrentItem() + 1);
            return;

        }

        // 随机决定正确答案的位置
        int roll = new Random().nextInt(10);
        // Values 0 to 4 put the correct answer in the first cell and 5 to 9 in the second, so each
        // order is equally likely.
        if (roll < 5) {
            datas.add(answerModel);
            datas.add(wrongModel);
        } else {
            datas.add(wrongModel);
            datas.add(answerModel);
        }

        // Set only after both cards are placed; the tap handler compares against this model's
        // text.
        currentModel = answerModel;
    }

    /**
     * Draws the next answer and skips any model already answered correctly (hasChecked is set on a
     * right tap). It ends with null when getAccessData returns null or an empty list, or when every
     * word has been answered right.
     */
    private CourseGameFragmentAdapterModel getAccessChooseModel() {
        List<CourseGameFragmentAdapterModel> models = getAccessData(1);
        if (null == models || models.size() == 0) return null;
        CourseGameFragmentAdapterModel chooseModel = models.get(0);
        if (chooseModel.isHasChecked()) {
            // The loop only checks that some unchecked model exists and then draws again through
            // getAccessData, rather than returning the model it found.
            for (CourseGameFragmentAdapterModel model : getContextDatas()) {
                if (!model.isHasChecked()) return getAccessChooseModel();
            }
            return null;
        }
        return chooseModel;
    }

    /**
     * Draws a distractor and redraws while its text equals the answer's, so the returned model
     * always differs in text; it gives null when getAccessData returns null or an empty list.
     */
    private CourseGameFragmentAdapterModel getAccessModel(CourseGameFragmentAdapterModel chooseModel) {
        List<CourseGameFragmentAdapterModel> models = getAccessData(1);
        if (null == models || models.size() == 0) return null;
        CourseGameFragmentAdapterModel accessModel = models.get(0);
        if (chooseModel.getText().equals(accessModel.getText())) {
            return getAccessModel(chooseModel);
        }
        return accessModel;
    }

    @Override
    public void initData() {
        super.initData();
    }

    @Override
    public void initListener() {
        super.initListener();
        // Every navigation button plays the click sound first and only moves once that sound
        // completes.
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playVoice(R.raw.click, new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        position.setCurrentItem(position.getCurrentItem() - 1);
                    }
                });
            }
        });


        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playVoice(R.raw.click, new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        position.setCurrentItem(position.getCurrentItem() + 1);
                    }
                });
            }
        });

        next_page.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playVoice(R.raw.click, new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        // Jumps to the fixed pager index 6, whatever the current page is.
                        position.setCurrentItem(6);
                    }
                });
            }
        });

        pre_page.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playVoice(R.raw.click, new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        // Jumps to the fixed pager index 1.
                        position.setCurrentItem(1);
                    }
                });
            }
        });

        home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playVoice(R.raw.click, new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        // The click audio finishes asynchronously, so the activity may already be
                        // detached by then.
                        if (getActivity() == null) {
                            return;
                        }
                        getActivity().finish();
                    }
                });
            }
        });

        setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playVoice(R.raw.click, new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {

                    }
                });
            }
        });

        adapter.setOnItemClick(new CourseGameStudyFragmentItemAdapter.OnItemClick<CourseGameStudyFragmentItem4Adapter.ViewHolder>() {

            @Override
            public void onItemClick(CourseGameStudyFragmentItem4Adapter.ViewHolder holder, final int position, Object data) {
                // A pair already answered right takes no more taps: its praise plays on to the next pair.
                if (null != currentModel && currentModel.isHasChecked()) return;
                // The adapter passes the tapped item as Object; it is cast to the model type the
                // adapter was given.
                final CourseGameFragmentAdapterModel model = (CourseGameFragmentAdapterModel) data;
                playVoice(R.raw.click, new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        // The gate is checked after the click sound, so a tap made while the word
                        // audio is still playing is judged by the flag's state when the click
                        // ends.
                        if (null != currentModel && canUserClick) {
                            // Closed at once so a second tap during the feedback audio cannot be
                            // judged or scored twice.
                            canUserClick = false;
                            // Cards match by text, not by identity, so a distractor with equal
                            // text would count as right; getAccessModel prevents that pairing.
                            if (currentModel.getText().equals(model.getText())) {
                                showCachedGifWithGlide(new int[]{R.string.k_good, R.string.f_feichanghao, R.string.saying});
                                // 正确的时候显示跟随
                                follow_flag.setImageResource(R.mipmap.anzhuo_17);
                                // Marks the word as answered so getAccessChooseModel skips it in
                                // later draws and the tap guard above ignores further taps on this
                                // pair.
                                currentModel.setHasChecked(true);
                                // The next pair is built only after the praise audio ends, which
                                // also reopens the gate through selectCurrentData.
                                playCachedVoice(new int[]{R.string.good_work, R.string.good, R.string.very_good, R.string.you_are_right}, new MediaPlayer.OnCompletionListener() {
                                    @Override
                                    public void onCompletion(MediaPlayer mp) {
                                        showPager();
                                    }
                                });
                                // The score is kept as the TextView's text; it assumes the text is
                                // a plain decimal integer String, for example "30" becomes "40".
                                study_score.setText((Integer.parseInt((String) study_score.getText()) + 10) + "");
                                // The activity receives the new total as well, but only when
                                // hosted by CourseGameLetActivity.
                                if (getActivity() instanceof CourseGameLetActivity) {
                                    ((CourseGameLetActivity) getActivity()).setScore(Integer.valueOf(String.valueOf(study_score.getText())));
                                }
                            } else {
                                // A wrong answer leaves hasChecked unset, so the same word can be
                                // drawn again later.
                                showCachedGifWithGlide(new int[]{R.string.e_songjian, R.string.e2_songjian, R.string.d_songjian_jiaoyou});
                                follow_flag.setImageResource(R.mipmap.anzhuo_15);
                                playCachedVoice(new int[]{R.string.sorry_try_again, R.string.no_thats_not_rihgt}, new MediaPlayer.OnCompletionListener() {
                                    @Override
                                    public void onCompletion(MediaPlayer mp) {
                                        showPager();
                                    }
                                });
                            }
                            // Hiding then showing the flag restarts it from a visible state before
                            // the spring moves it.
                            follow_flag.setVisibility(View.GONE);
                            follow_flag.setVisibility(View.VISIBLE);
                            // The spring has a low-bouncy damping ratio and a final position of 0
                            // on translationY.
                            final SpringForce springForce = new SpringForce().setDampingRatio(SpringForce.DAMPING_RATIO_LOW_BOUNCY).setFinalPosition(0);
                            springForce.setStiffness(50f);
                            // The flag starts 1000 pixels above its place and springs down to its
                            // layout position with a stiffness of 50.
                            final SpringAnimation springAnimation = new SpringAnimation(follow_flag, DynamicAnimation.TRANSLATION_Y).setSpring(springForce).setStartValue(-1000f);
                            springAnimation.start();
                        } else {
                            // Shown when the tap came before the word audio finished or with no
                            // current answer; the message means the cards cannot be tapped yet.
                            Toast.makeText(getActivity(), "还不能点击", Toast.LENGTH_SHORT).show();
                            // Reopens the gate, so the next tap is judged even without a new
                            // completion callback.
                            canUserClick = true;
                        }
                    }
                });
            }

        });

        // After the click sound, it shows or hides the sound-switch icon.
        setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playVoice(R.raw.click, new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {

                        if (voiceFlag.getVisibility() == View.VISIBLE) {
                            voiceFlag.setVisibility(View.GONE);

                        } else {
                            voiceFlag.setVisibility(View.VISIBLE);

                        }
                    }
                });
            }
        });
        //音效开关控制
        voiceFlag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // voiceClose flips only when the host is CourseGameLetActivity; otherwise the tap
                // does nothing.
                if (voiceClose) {//当前已关闭，重新播放背景音
                    if (getActivity() instanceof CourseGameLetActivity) {
                        ((CourseGameLetActivity) getActivity()).playBackGround();
                        voiceClose = false;
                    }
                } else {
                    if (getActivity() instanceof CourseGameLetActivity) {
                        ((CourseGameLetActivity) getActivity()).pauseBackGround();
                        voiceClose = true;
                    }
                }
            }
        });
    }


    /**
     * 隐藏页面在做处理
     */
    @Override
    public void onHidden() {
        if (null != fragment_course_study_gif_back) {
            fragment_course_study_gif_back.setVisibility(View.GONE);
        }

        if (null != fragment_course_study_list) {
            // An empty base adapter clears the cards while the page is hidden; onVisible restores
            // the quiz adapter.
            fragment_course_study_list.setAdapter(new CourseGameStudyFragmentItemAdapter(getActivity(), new ArrayList<CourseGameFragmentAdapterModel>()));
        }
        // Passing null removes every pending runnable, including the delayed word read.
        handler.removeCallbacksAndMessages(null);
        if (null != mediaPlayer) {
            // The player is paused and reset so no half-played word or feedback continues off
            // screen.
            mediaPlayer.pause();
            mediaPlayer.reset();
        }
        // The background is paused on hide only if the user had not already turned it off.
        if (getActivity() instanceof CourseGameLetActivity)
            if (!voiceClose)
                ((CourseGameLetActivity) getActivity()).hiddenPauseBackGround();
    }

    /**
     * 显示界面时候的处理
     */
    @Override
    public void onVisible() {
        super.onVisible();
        modelDatas = getUseData(0, 12);
        fragment_course_study_gif_back.setVisibility(View.VISIBLE);
        fragment_course_study_list.setVisibility(View.VISIBLE);
        showDatas();
        adapter.setDatas(datas);
        fragment_course_study_list.setAdapter(adapter);
        // Taps stay blocked through the prompt. Its completion opens the gate, but
        // selectCurrentData closes it again at once until the word audio ends.
        canUserClick = false;
        playCachedVoice(R.string.make_a_choice, new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                canUserClick = true;
                selectCurrentData();
            }
        });
        showCachedGifWithGlide(R.string.dog);
        validateAction();
        // When shown, it resumes or pauses background sound so playback matches the voiceClose
        // switch.
        if (isShow) {
            if (!voiceClose) {
                if (getActivity() instanceof CourseGameLetActivity)
                    ((CourseGameLetActivity) getActivity()).playBackGround();
            } else {
                if (getActivity() instanceof CourseGameLetActivity)
                    ((CourseGameLetActivity) getActivity()).pauseBackGround();
            }
        }
    }

    @Override
    protected GifImageView getLittleGirl() {
        return little_girl;
    }

    @Override
    public void onBackPlay() {
        if (voiceFlag != null) {
            voiceFlag.setImageResource(R.mipmap.huang_open_bgsond);
            voiceClose = false;
        }
    }

    @Override
    public void onBackPause() {
        if (voiceFlag != null) {
            voiceFlag.setImageResource(R.mipmap.huang_close_bgsond);
            voiceClose = true;
        }

    }

    @Override
    public void onDestroy() {
        // Drops any pending delayed read so selectCurrentData cannot run against a destroyed view.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
