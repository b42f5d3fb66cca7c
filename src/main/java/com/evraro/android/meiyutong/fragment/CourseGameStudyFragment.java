/*
 * Word-study page: it shows the first eight words of the base list in a four-column grid over an
 * animated background. Tapping a card flips it between picture and word, plays the word sound and
 * triggers a "saying" animation. The navigation buttons play a click and then, when that sound
 * completes, move the host pager through the position callback. voiceClose records whether the
 * user muted background music, and it is kept in step with the host activity through its
 * BackgroundChangeListener callbacks.
 */
package com.evraro.android.meiyutong.fragment;

import android.media.MediaPlayer;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.evraro.android.meiyutong.CourseGameLetActivity;
import com.evraro.android.meiyutong.R;
import com.evraro.android.meiyutong.adapter.CourseGameStudyFragmentItemAdapter;
import com.evraro.android.meiyutong.model.CourseGameFragmentAdapterModel;
import com.msg.android.lib.app.fragment.BaseFragment;
import com.msg.android.lib.core.annotation.ui.ContextUI;
import com.msg.android.lib.core.annotation.ui.UISet;

import java.util.ArrayList;
import java.util.List;

import pl.droidsonroids.gif.GifImageView;

/**
 * 单词学习
 */

@ContextUI(contextLayout = R.layout.fragment_course_game_study)
public class CourseGameStudyFragment extends CourseGameStudyBaseFragment implements CourseGameLetActivity.BackgroundChangeListener {

    @UISet
    private RecyclerView fragment_course_study_list;
    //学习单词的数据集
    private List<CourseGameFragmentAdapterModel> datas = new ArrayList<>();
    private CourseGameStudyFragmentItemAdapter adapter;
    private GridLayoutManager gridLayoutManager;

    @UISet
    private View left;
    @UISet
    private View right;

    //调用该页面的主页面
    private CourseGameLetActivity.ChangeShowFragmentPosition position;

    @UISet("fragment_course_game_study_little_girl")
    private GifImageView little_girl;

    //背景gif
    @UISet
    private ImageView fragment_course_study_gif_back;

    //下一个页面
    @UISet("fragment_course_game_study_next_page")
    private Button next_page;
    //上一个页面
    @UISet("fragment_course_game_study_pre_page")
    private Button pre_page;
    //主页
    @UISet("fragment_course_game_study_home")
    private Button home;
    //设置
    @UISet("fragment_course_game_study_setting")
    private Button setting;
    @UISet
    private ImageView voiceFlag;

    private boolean voiceClose = false;

    /**
     * Returns this so the host can set the callback while building the fragment.
     */
    public BaseFragment setChangePosition(CourseGameLetActivity.ChangeShowFragmentPosition position) {
        this.position = position;
        return this;
    }

    @Override
    public void initView() {
        // The base initView runs first, so the lesson, cache folder and girl view exist before
        // onVisible below uses the cached-animation helpers.
        super.initView();
        gridLayoutManager = new GridLayoutManager(getActivity(), 4);
        fragment_course_study_list.setLayoutManager(gridLayoutManager);
        // getUseData(0, 8) yields the first eight words, enough for two rows of four.
        datas = getUseData(0, 8);

        adapter = new CourseGameStudyFragmentItemAdapter(getActivity(), datas);

        // Called directly because it attaches the adapter, so the adapter must already exist at
        // this point.
        onVisible();

        Glide.with(getActivity()).load(getResourceUri(R.mipmap.back_gif)).diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(fragment_course_study_gif_back);
    }

    @Override
    public void initData() {
        super.initData();
    }

    @Override
    public void initListener() {
        super.initListener();
        // Page changes run in the click sound's completion listener, so navigation waits until the
        // sound finishes.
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
                        // With eight or fewer words, the step is two pages, skipping one; with the
                        // default twelve words, the step is one.
                        if (getContextDatas().size() <= 8) {
                            position.setCurrentItem(position.getCurrentItem() + 2);
                        } else {
                            position.setCurrentItem(position.getCurrentItem() + 1);
                        }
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
                        position.setCurrentItem(1);
                    }
                });
            }
        });
        // Each tap flips the model's choose flag and swaps which view is visible, so a second tap
        // on the same card shows the picture again.
        adapter.setOnItemClick(new CourseGameStudyFragmentItemAdapter.OnItemClick<CourseGameStudyFragmentItemAdapter.ViewHolder>() {
            @Override
            public void onItemClick(CourseGameStudyFragmentItemAdapter.ViewHolder holder, int position, Object data) {
                CourseGameFragmentAdapterModel model = (CourseGameFragmentAdapterModel) data;
                if (!model.isChoose()) {
                    model.setChoose(true);
                    holder.getImage().setVisibility(View.GONE);
                    holder.getText().setVisibility(View.VISIBLE);
                } else {
                    model.setChoose(false);
                    holder.getImage().setVisibility(View.VISIBLE);
                    holder.getText().setVisibility(View.GONE);
                }

                // Both calls use the shared player, so the second one releases the first and the
                // word audio replaces the click sound.
                playVoice(R.raw.picture_click_voice);
                playVoice(model.getWordsMp3());

                holder.getText().setText(model.getText());

                // The saying animation also restarts the 15-second idle-animation timer.
                showCachedGifWithGlide(R.string.saying);

            }
        });

        //回到主页面
        home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playVoice(R.raw.click, new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        // The activity may have detached by the time the click sound finishes.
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
                        // The settings button only shows or hides the music toggle icon.
                        if (voiceFlag.getVisibility() == View.VISIBLE) {
                            voiceFlag.setVisibility(View.GONE);
                        } else {
                            voiceFlag.setVisibility(View.VISIBLE);
                        }
                    }
                });
            }
        });

        //控制背景音乐
        voiceFlag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag changes only when the host is CourseGameLetActivity; any other host
                // leaves both the music and the flag untouched.
                if (voiceClose) {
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

    @Override
    public void onHidden() {
        // Stops this page's shared-player sound when it is hidden. Players started by
        // playVoiceOnOwnPlayer are separate and keep playing.
        if (mediaPlayer != null) {
            mediaPlayer.pause();
            mediaPlayer.reset();
        }
        // Host music is paused on hide only if the user has not muted it, so a muted state is not
        // overwritten.
        if (getActivity() instanceof CourseGameLetActivity) {
            if (!voiceClose) {
                ((CourseGameLetActivity) getActivity()).hiddenPauseBackGround();
            }
        }
    }

    /**
     * Each time the page appears, it shows the dog animation, reattaches the adapter, plays the
     * prompt and restarts the idle timer.
     */
    @Override
    public void onVisible() {
        super.onVisible();
        showCachedGifWithGlide(R.string.dog);
        fragment_course_study_list.setAdapter(adapter);
        playVoice(R.raw.click_on_a_picture);
        validateAction();

        // Music is resumed or paused to match voiceClose only while isShow is true, which initView
        // sets before this first runs.
        if (isShow) {
            if (!voiceClose) {
                if (getActivity() instanceof CourseGameLetActivity) {
                    ((CourseGameLetActivity) getActivity()).playBackGround();
                }
            } else {
                if (getActivity() instanceof CourseGameLetActivity) {
                    ((CourseGameLetActivity) getActivity()).pauseBackGround();
                }
            }
        }
    }

    @Override
    protected GifImageView getLittleGirl() {
        return little_girl;
    }

    /**
     * The host calls this when background music starts; the icon and flag are updated only after
     * the views have been injected.
     */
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
}
