/*
 * Shows one study page of a paged course game: a four-column grid of word cards, navigation
 * buttons and a background-music toggle. Each card click flips the card between its picture and
 * its text, plays a click sound and the card's word audio, and shows a "saying" animation.
 * Navigation clicks play a click sound first and change the page through the injected position
 * callback only when that sound completes. The voiceClose flag holds the user's mute choice and is
 * read when the page is hidden or shown again. The activity's play and pause callbacks also update
 * that flag and the speaker icon.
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

@ContextUI(contextLayout = R.layout.fragment_course_game_study2)
public class CourseGameStudy2Fragment extends CourseGameStudyBaseFragment implements CourseGameLetActivity.BackgroundChangeListener {
    @UISet("fragment_course_study_gif_back2")
    private ImageView fragment_course_study_gif_back;
    @UISet("fragment_course_game_study_little_girl2")
    private GifImageView little_girl;
    @UISet("fragment_course_study_list2")
    private RecyclerView fragment_course_study_list;
    @UISet("fragment_course_game_study_setting2")
    private Button setting;
    @UISet("fragment_course_game_study_pre_page2")
    private Button pre_page;
    @UISet("fragment_course_game_study_next_page2")
    private Button next_page;
    @UISet("fragment_course_game_study_home2")
    private Button home;
    /**
     * Tapping left or right moves one page back or forward relative to the current page.
     */
    @UISet
    private View left;
    @UISet
    private View right;

    /**
     * The setting button shows or hides this icon, and the activity callbacks at the end swap its
     * open or closed image.
     */
    @UISet
    private ImageView voiceFlag;

    private GridLayoutManager gridLayoutManager;
    private CourseGameStudyFragmentItemAdapter adapter;
    /**
     * The click listeners use this without a null check, so setChangePosition must be called
     * before any navigation sound completes.
     */
    private CourseGameLetActivity.ChangeShowFragmentPosition position;

    /**
     * This is true while the user has muted the background music, and onHidden and onVisible use
     * it to decide whether to resume.
     */
    private boolean voiceClose = false;
    private List<CourseGameFragmentAdapterModel> datas = new ArrayList<>();

    /**
     * Returns this so the call can be chained where the fragment is built.
     */
    public BaseFragment setChangePosition(CourseGameLetActivity.ChangeShowFragmentPosition position) {
        this.position = position;
        return this;
    }

    @Override
    public void initView() {
        super.initView();
        gridLayoutManager = new GridLayoutManager(getActivity(), 4);
        fragment_course_study_list.setLayoutManager(gridLayoutManager);
        // The inherited player must exist before any playVoice call made from the listeners.
        mediaPlayer = new MediaPlayer();
        datas = getUseData(8, 16);
        // The adapter is built once; onVisible attaches it and onHidden replaces it with an empty
        // one.
        adapter = new CourseGameStudyFragmentItemAdapter(getActivity(), datas);
        // This is called here so the first display attaches the adapter and applies the music
        // state without waiting for a visibility change.
        onVisible();


        //加载背景图片
        Glide.with(getActivity()).load(getResourceUri(R.mipmap.back_gif)).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(fragment_course_study_gif_back);

    }

    @Override
    public void initData() {
        super.initData();
    }

    @Override
    public void initListener() {
        super.initListener();
        // The page changes inside the completion listener, so the switch waits until the click
        // sound has finished.
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playVoice(R.raw.click, new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        // There is no bound check, so the callback receives whatever index
                        // results: on page 3 this asks for page 2.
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
                        // Next and previous jump to fixed pages 6 and 1 rather than stepping
                        // relative to the current page.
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

        adapter.setOnItemClick(new CourseGameStudyFragmentItemAdapter.OnItemClick<CourseGameStudyFragmentItemAdapter.ViewHolder>() {
            @Override
            public void onItemClick(CourseGameStudyFragmentItemAdapter.ViewHolder holder, int position, Object data) {
                CourseGameFragmentAdapterModel model = (CourseGameFragmentAdapterModel) data;
                // The chosen flag lives on the model, so a card keeps its picture or text state
                // across rebinds. The first tap shows the text and a second tap restores the
                // picture.
                if (!model.isChoose()) {
                    model.setChoose(true);
                    holder.getImage().setVisibility(View.GONE);
                    holder.getText().setVisibility(View.VISIBLE);
                } else {
                    model.setChoose(false);
                    holder.getImage().setVisibility(View.VISIBLE);
                    holder.getText().setVisibility(View.GONE);
                }

                playVoice(R.raw.picture_click_voice);
                playVoice(model.getWordsMp3());
                // The text is set on every tap, including the tap that hides it again.
                holder.getText().setText(model.getText());

                CourseGameStudy2Fragment.this.showCachedGifWithGlide(R.string.saying);
            }
        });

        home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playVoice(R.raw.click, new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        // The completion can arrive after the fragment has left its activity, so a
                        // null activity ends the handler.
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
                        // Setting only reveals or hides the mute icon; muting itself happens when
                        // the icon is tapped.
                        if (voiceFlag.getVisibility() == View.VISIBLE) {
                            voiceFlag.setVisibility(View.GONE);
                        } else {
                            voiceFlag.setVisibility(View.VISIBLE);
                        }
                    }
                });
            }
        });


        voiceFlag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag flips only when the host is a CourseGameLetActivity, so it always
                // matches a real play or pause call.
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
        // Each step is null-guarded, so a call made before views or the player exist skips that
        // step.
        if (fragment_course_study_gif_back != null) {
            fragment_course_study_gif_back.setVisibility(View.GONE);
        }
        if (fragment_course_study_list != null) {
            // An empty adapter clears the grid without leaving the RecyclerView with no adapter.
            fragment_course_study_list.setAdapter(new CourseGameStudyFragmentItemAdapter(getActivity(), new ArrayList<CourseGameFragmentAdapterModel>()));
        }

        if (mediaPlayer != null) {
            // Pause followed by reset returns the player to its idle state, ready for the next
            // playVoice.
            mediaPlayer.pause();
            mediaPlayer.reset();
        }

        // When the user has muted the music it is already paused, so the hide-time pause is
        // skipped.
        if (getActivity() instanceof CourseGameLetActivity && !voiceClose) {
            ((CourseGameLetActivity) getActivity()).hiddenPauseBackGround();
        }
    }

    @Override
    public void onVisible() {
        super.onVisible();
        // Unlike onHidden, this has no null checks, so the views must already be bound when it
        // runs.
        fragment_course_study_gif_back.setVisibility(View.VISIBLE);
        fragment_course_study_list.setAdapter(adapter);
        validateAction();

        // The music state is reapplied only when the inherited isShow is true: it resumes unless
        // muted, and it is paused again if muted.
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

    @Override
    public void onBackPlay() {
        // These are the activity's BackgroundChangeListener callbacks. If voiceFlag is not yet
        // bound, both the icon and voiceClose stay unchanged.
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
