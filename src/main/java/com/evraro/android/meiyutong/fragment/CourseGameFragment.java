/*
 * Runs a word-matching game in a four-column grid, showing four words per page as one text card
 * and one picture card each. initView builds a pool of distinct models and splits it into pages.
 * onVisible resets the screen and plays an optional guided demo. prepareDatas then lays out each
 * page through getPageModels, compileAccessDatas and setIndex. Taps pair cards in showItem, and
 * the adapter's gif-end callback moves to the next page once every cell is matched. After the last
 * page it plays the closing cues, sets the completion flag and finishes the activity.
 */
package com.evraro.android.meiyutong.fragment;

import android.media.MediaPlayer;
import android.os.Handler;
import android.support.animation.DynamicAnimation;
import android.support.animation.SpringAnimation;
import android.support.animation.SpringForce;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.evraro.android.meiyutong.CourseGameLetActivity;
import com.evraro.android.meiyutong.R;
import com.evraro.android.meiyutong.adapter.CourseGameFragmentItemAdapter;
import com.evraro.android.meiyutong.adapter.CourseGameStudyFragmentItemAdapter;
import com.evraro.android.meiyutong.model.CourseGameFragmentAdapterModel;
import com.msg.android.lib.app.fragment.BaseFragment;
import com.msg.android.lib.core.annotation.ui.ContextUI;
import com.msg.android.lib.core.annotation.ui.UISet;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import pl.droidsonroids.gif.GifImageView;

@ContextUI(contextLayout = R.layout.fragment_course_game)
public class CourseGameFragment extends CourseGameStudyBaseFragment implements CourseGameLetActivity.BackgroundChangeListener {
    /**
     * True while the user has muted the background music; onVisible, onHidden and the mute toggle
     * read it, and onBackPlay/onBackPause keep it in step with the activity.
     */
    private boolean voiceClose = false;

    /**
     * Returns this so it can be chained; it must be called before left or pre_page is tapped,
     * because their callbacks dereference position.
     */
    public BaseFragment setChangePosition(CourseGameLetActivity.ChangeShowFragmentPosition position) {
        this.position = position;
        return this;
    }

    /**
     * Builds the shuffled pool once, before the first showing, so every later showing reuses the
     * same page order.
     */
    @Override
    public void initView() {
        super.initView();
        // Four columns make the eight-cell page two rows of four: two text columns, then two
        // picture columns.
        gridLayoutManager = new GridLayoutManager(getActivity(), 4);
        fragment_course_study_list.setLayoutManager(gridLayoutManager);
        adapter = new CourseGameFragmentItemAdapter(getActivity(), datas);
        mediaPlayer = new MediaPlayer();
        showCachedGifWithGlide(R.string.dog);

        // Rounds the page count up, e.g. 10 words gives 2 full pages plus 1 partial, so maxPage is
        // 3.
        int fullPages = getContextDatas().size() / 4;
        maxPage = fullPages + (getContextDatas().size() % 4 == 0 ? 0 : 1);

        for (int i = 0; i < maxPage; i++) {
            int radomCount = 4;
            if (i == maxPage - 1) {
                // The last page holds only the remainder, e.g. 2 of 10 words; a zero remainder
                // means that page is full, so it becomes 4.
                radomCount = getContextDatas().size() % 4;
            }
            if (radomCount == 0) radomCount = 4;
            for (int j = 0; j < radomCount; j++) {
                // Decrementing j repeats the draw, so the inner loop ends only once this page has
                // radomCount models not already in the pool.
                CourseGameFragmentAdapterModel model = getAccessData(1).get(0);
                if (radomDatas.contains(model)) {
                    j--;
                    continue;
                }
                radomDatas.add(model);
            }
        }
        // As the other pages do: the first showing starts the game, which later showings restart.
        onVisible();
    }

    /**
     * Used only by the guided demo: it loads the first four words by position rather than from the
     * shuffled pool, then lays them out as grid cells.
     */
    private void initListData() {
        datas.clear();
        datas = getUseData(page * 4, page * 4 + 4);
        compileAccessDatas();
    }

    @Override
    public void initData() {
        super.initData();
    }

    @Override
    public void initListener() {
        super.initListener();
        // Waits for the click sound to finish before paging back, and skips paging if the activity
        // is gone by then.
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playVoice(R.raw.click, new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        if (getActivity()==null || getActivity().isDestroyed()){
                            return;
                        }
                        position.setCurrentItem(position.getCurrentItem() - 1);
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
                    }
                });
            }
        });
        // After the click sound, jumps the pager straight to item 2.
        pre_page.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playVoice(R.raw.click, new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        position.setCurrentItem(2);
                    }
                });
            }
        });
        // Leaves the game by finishing the host activity once the click sound ends.
        home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playVoice(R.raw.click, new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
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
        // Grid taps are ignored while canUserClick is false, which covers the demo and the gap
        // while a page is loading.
        adapter.setOnItemClick(new CourseGameStudyFragmentItemAdapter.OnItemClick<CourseGameFragmentItemAdapter.ViewHolder>() {
            @Override
            public void onItemClick(CourseGameFragmentItemAdapter.ViewHolder holder, int position, Object o) {
                if (!canUserClick) {
                    return;
                }
                final CourseGameFragmentAdapterModel model = (CourseGameFragmentAdapterModel) o;
                playVoiceOnOwnPlayer(R.raw.picture_click_voice, new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {

                    }
                });
                // Text cards also speak their word, on a separate thread so the tap handler
                // returns at once; both kinds of card then go through the same matching logic.
                if (model.isShowText()) {
                    showCachedGifWithGlide(R.string.saying);
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            playVoiceOnOwnPlayer(model.getWordsMp3(), new MediaPlayer.OnCompletionListener() {
                                @Override
                                public void onCompletion(MediaPlayer mp) {
                                }
                            });
                        }
                    }).start();
                    showItem(model);
                } else {
                    showItem(model);
                }
            }

            // Two cards match when they carry the same text, which holds only for the text and
            // picture copies of one word made in compileAccessDatas.
            private void showItem(final CourseGameFragmentAdapterModel model) {
                // Already selected or matched cards do nothing, so repeated taps on one card
                // cannot match it with itself or score twice.
                if (model.isChoose() || model.isDisplay()) {
                    return;
                }
                model.setChoose(true);
                // Looks for another selected card with this text; the identity check keeps the
                // card from pairing with itself.
                for (CourseGameFragmentAdapterModel data : datas) {
                    if (model.getText().equals(data.getText()) && data.isChoose() && model != data) {
                        model.setDisplay(true);
                        data.setDisplay(true);
                        break;
                    }
                }
                if (model.isDisplay()) {
                    showCachedGifWithGlide(R.string.k_good, R.string.f_feichanghao, R.string.saying);
                    playCachedVoice(new int[]{R.string.good_work, R.string.good, R.string.very_good, R.string.you_are_right});
                    // Adds 10 to the number shown, e.g. "30" becomes "40"; the label must always
                    // hold an integer or parseInt throws.
                    study_score.setText(Integer.parseInt(study_score.getText() + "") + 10 + "");
                    adapter.notifyDataSetChanged();
                } else {
                    // With no other open selection this is the first pick of a pair and simply
                    // stays selected; with one, the two differ, so it is a miss.
                    boolean next = false;
                    for (CourseGameFragmentAdapterModel data : datas) {
                        if (data != model && data.isChoose() && !data.isDisplay()) {
                            next = true;
                            break;
                        }
                    }
                    if (next) {
                        // A miss clears every selection, so the next tap starts a fresh pair;
                        // matched cards stay shown through their display flag.
                        for (CourseGameFragmentAdapterModel data : datas) {
                            data.setChoose(false);
                        }
                        showCachedGifWithGlide(R.string.e_songjian, R.string.e2_songjian, R.string.d_songjian_jiaoyou);
                        playCachedVoice(new int[]{R.string.sorry_try_again, R.string.no_thats_not_rihgt});
                    }
                }
            }
        });

        // Advances only when every cell, padding included, is displayed; any unmatched cell
        // returns early and leaves the page as it is.
        adapter.setOnGifPlayEnd(new CourseGameFragmentItemAdapter.OnGifPlayEnd() {
            @Override
            public void onGifPlayEnd() {
                if (datas == null || datas.isEmpty()) {
                    return;
                }
                for (CourseGameFragmentAdapterModel data : datas) {
                    if (data.isDisplay()) {
                        continue;
                    }
                    return;
                }
                prepareDatas();
            }
        });
        // Shows or hides the mute icon after the click sound, so the icon is only reachable
        // through this button.
        setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playVoiceOnOwnPlayer(R.raw.click, new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        if (voiceFlag.getVisibility()==View.VISIBLE){
                            voiceFlag.setVisibility(View.GONE);
                        }else{
                            voiceFlag.setVisibility(View.VISIBLE);
                        }
                    }
                });
            }
        });
        // Flips the music and voiceClose together, and only when hosted by CourseGameLetActivity,
        // so the flag never claims a state the activity was not told about.
        voiceFlag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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

    /**
     * Detaches the grid and stops this fragment's player on every hide; the rest runs only when
     * every context model is flagged checked, or the list is empty.
     */
    @Override
    public void onHidden() {
        if (fragment_course_study_gif_back != null) {
            fragment_course_study_gif_back.setVisibility(View.GONE);

        }
        if (fragment_course_study_list != null) {
            fragment_course_study_list.setAdapter(new CourseGameStudyFragmentItemAdapter(getActivity(), new ArrayList()));
        }
        if (mediaPlayer != null) {
            mediaPlayer.pause();
            mediaPlayer.reset();
        }
        // One unchecked model ends the method here, leaving the music, the checked flags and the
        // hands as they are.
        for (CourseGameFragmentAdapterModel model : getContextDatas()) {
            if (model.isHasChecked()) {
                continue;
            }
            return;
        }
        if (getActivity() instanceof CourseGameLetActivity && !voiceClose) {
            ((CourseGameLetActivity) getActivity()).hiddenPauseBackGround();
        }
        // Clears the flags so the next round starts unchecked again.
        for (CourseGameFragmentAdapterModel model : getContextDatas()) {
            model.setHasChecked(false);
        }
        if (left_little_hand != null && right_little_hand != null) {
            left_little_hand.setVisibility(View.GONE);
            right_little_hand.setVisibility(View.GONE);
        }
    }

    /**
     * Each showing restarts from page 0 with clicks disabled until the demo or the first page load
     * finishes.
     */
    @Override
    public void onVisible() {
        super.onVisible();
        if (isShow) {
            canUserClick = false;
            showEnter = true;
            fragment_course_study_gif_back.setVisibility(View.VISIBLE);
            fragment_course_study_list.setAdapter(adapter);
            page = 0;
            left_little_hand.setVisibility(View.GONE);
            right_little_hand.setVisibility(View.GONE);
            playEnterAnimation();
            validateAction();
            if (getActivity() instanceof CourseGameLetActivity) {
                ((CourseGameLetActivity) getActivity()).startPlayBackground();
            }
            // Background playback is started and then paused again when muted, so the player
            // exists but stays silent.
            if (voiceClose) {
                if (getActivity() instanceof CourseGameLetActivity) {
                    ((CourseGameLetActivity) getActivity()).pauseBackGround();
                }
                return;
            }
            if (getActivity() instanceof CourseGameLetActivity) {
                ((CourseGameLetActivity) getActivity()).playBackGround();
            }
        }
    }

    /**
     * An intent extra index of "1" skips the demo and goes straight to the first shuffled page.
     * Otherwise a fixed-layout demo page is shown and the first word's pair is revealed as an
     * example. After a 1500 ms delay the real first page replaces it.
     */
    private void playEnterAnimation() {
        if ("1".equals(getActivity().getIntent().getStringExtra("index"))) {
            showCachedGifWithGlide(R.string.zhangzui_3);
            showEnter=false;
            playCachedVoice(R.string.lets_practice, new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                }
            });
            prepareDatas();
        } else {
            initListData();
            adapter.setDatas(datas);
            showCachedGifWithGlide(R.string.zhangzui_3);
            // Final position 0 sends the hand back to its laid-out spot; low stiffness makes the
            // fall from -1000 slow and slightly bouncy.
            SpringForce springForce = new SpringForce().setDampingRatio(SpringForce.DAMPING_RATIO_LOW_BOUNCY)
                    .setFinalPosition(0);
            springForce.setStiffness(50f);
            left_little_hand.setVisibility(View.VISIBLE);
            SpringAnimation springAnimation = new SpringAnimation(left_little_hand, DynamicAnimation.TRANSLATION_Y)
                    .setSpring(springForce).setStartValue(-1000);
            springAnimation.start();
            playCachedVoice(R.string.match_the_words_with_the_right_pictures, new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    showCachedGifWithGlide(R.string.zhangzui_3);
                    SpringForce springForce = new SpringForce().setDampingRatio(SpringForce.DAMPING_RATIO_LOW_BOUNCY)
                            .setFinalPosition(0);
                    springForce.setStiffness(50f);
                    left_little_hand.setVisibility(View.GONE);
                    right_little_hand.setVisibility(View.VISIBLE);
                    SpringAnimation springAnimation = new SpringAnimation(right_little_hand, DynamicAnimation.TRANSLATION_X)
                            .setSpring(springForce).setStartValue(-800);
                    springAnimation.start();
                    // With the demo layout, cell 0 is the first word's text card and cell 2 its
                    // picture card, so these lines show a solved pair.
                    datas.get(0).setDisplay(true);
                    datas.get(0).setChoose(true);
                    datas.get(2).setDisplay(true);
                    datas.get(2).setChoose(true);
                    playCachedVoice(R.string.lets_practice, new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            showEnter = false;
                            left_little_hand.setVisibility(View.GONE);
                            right_little_hand.setVisibility(View.GONE);
                            adapter.setDatas(datas);
                            // showEnter is cleared first, so the page built next uses random slots
                            // instead of the demo layout.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    prepareDatas();
                                }
                            }, 1500);
                        }
                    });
                }
            });
        }
    }

    /**
     * Supplies the base class with this layout's girl animation view.
     */
    @Override
    protected GifImageView getLittleGirl() {
        return little_girl;
    }

    /**
     * page counts pages already loaded, so reaching maxPage means all are done. For example, with
     * 3 pages this runs the ending on the fourth call.
     */
    private void prepareDatas() {
        canUserClick = false;
        if (page == maxPage) {
            showCachedGifWithGlide(R.string.good_work);
            playCachedVoice(R.string.good_work, new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    showCachedGifWithGlide(R.string.m_zaijian);
                    playCachedVoice(R.string.goodbye, new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            if (getActivity() instanceof CourseGameLetActivity) {
                                ((CourseGameLetActivity) getActivity()).setCompleteFlag("1");
                            }
                            getActivity().finish();
                        }
                    });
                }
            });
            return;
        }
        // Clicks are enabled only after the new grid is in the adapter, and page advances last so
        // the next call loads the next slice.
        datas.clear();
        datas = getPageModels();
        compileAccessDatas();
        adapter.setDatas(datas);
        canUserClick = true;
        page++;
    }

    /**
     * Slices the shuffled pool four at a time and always returns four models.
     */
    private List<CourseGameFragmentAdapterModel> getPageModels() {
        List<CourseGameFragmentAdapterModel> datas;
        if (page < maxPage - 1) {
            datas = radomDatas.subList(page * 4, page * 4 + 4);
        } else if (getContextDatas().size() % 4 != 0) {
            datas = radomDatas.subList(page * 4, radomDatas.size());
            for (int i = 0; i < 4 - getContextDatas().size() % 4; i++) {
                CourseGameFragmentAdapterModel model = new CourseGameFragmentAdapterModel();
                model.setDisplay(true);
                datas.add(model);
            }
        } else {
            datas = radomDatas.subList(page * 4, page * 4 + 4);
        }
        return datas;
    }

    /**
     * Expands up to four words into eight cells, one picture card and one text card per word; more
     * than four would overflow the fixed demo positions.
     */
    private void compileAccessDatas() {
        if (datas == null || datas.isEmpty()) return;
        // Empty placeholders have no text, which is what setIndex treats as a free slot.
        List<CourseGameFragmentAdapterModel> slots = new ArrayList<>();
        for (int i = 0; i < 8; i++) {
            slots.add(new CourseGameFragmentAdapterModel());
        }
        int i = 0;
        for (CourseGameFragmentAdapterModel model : datas) {
            // The picture item takes back, image, text and word fields. Like the text item below,
            // it also copies the display flag, so padding models stay matched.
            CourseGameFragmentAdapterModel data = new CourseGameFragmentAdapterModel(model.getBack(), model.getImage(), model.getText());
            data.setDisplay(model.isDisplay());
            data.setWordsImage(model.getWordsImage());
            data.setWordsMp3(model.getWordsMp3());
            if (!showEnter) {
                setIndex(slots, data);
            } else {
                // Demo layout: i = 0 to 3 gives picture cells 2, 3, 6, 7, beside text cells 0, 1,
                // 4, 5 in the same row.
                slots.set(i / 2 + i + i / 2 + 2, data);
            }
            CourseGameFragmentAdapterModel showTextModel = new CourseGameFragmentAdapterModel();
            showTextModel.setBack(model.getBack());
            showTextModel.setImage(model.getImage());
            showTextModel.setShowText(true);
            showTextModel.setText(model.getText());
            showTextModel.setWordsImage(model.getWordsImage());
            showTextModel.setDisplay(model.isDisplay());
            showTextModel.setWordsMp3(model.getWordsMp3());
            if (!showEnter) {
                setIndex(slots, showTextModel);
            } else {
                // Same formula without the +2, e.g. i = 2 gives 1 + 2 + 1 = 4, the first cell of
                // the second row.
                slots.set(i / 2 + i + i / 2, showTextModel);
            }
            i++;
        }
        // From here datas holds grid cells, not words, which is what showItem and the gif-end
        // check walk.
        datas = slots;
    }

    // Text items go to columns 0/1, picture items to columns 2/3, in either row, at a random free slot
    private void setIndex(List<CourseGameFragmentAdapterModel> datas, CourseGameFragmentAdapterModel model) {
        // nextInt(10) % 2 yields 0 or 1, five of the ten values each, choosing the first or second
        // column of this card's side.
        int index = new Random().nextInt(10) % 2;
        if (!model.isShowText()) {
            // A slot counts as taken only when it has text; the card goes in row 0 first, then the
            // same column in row 1.
            if (datas.get(index + 2) != null && !TextUtils.isEmpty(datas.get(index + 2).getText())) {
                if (datas.get(index + 2 + 4) != null && !TextUtils.isEmpty(datas.get(index + 2 + 4).getText())) {
                    // Both rows of this column are full, so it retries with a fresh random column;
                    // each side has four slots for at most four cards, so a free one remains.
                    setIndex(datas, model);
                } else {
                    datas.set(index + 2 + 4, model);
                }
            } else {
                datas.set(index + 2, model);
            }

        } else {
            if (datas.get(index) != null && !TextUtils.isEmpty(datas.get(index).getText())) {
                if (datas.get(index + 4) != null && !TextUtils.isEmpty(datas.get(index + 4).getText())) {
                    setIndex(datas, model);
                } else {
                    datas.set(index + 4, model);
                }
            } else {
                datas.set(index, model);
            }
        }
    }

    @UISet("fragment_course_study_gif_back2")
    private ImageView fragment_course_study_gif_back;
    @UISet("fragment_course_game_study_pre_page2")
    private Button pre_page;
    @UISet("fragment_course_game_study_next_page2")
    private Button next_page;
    @UISet("fragment_course_game_study_home2")
    private Button home;
    @UISet("fragment_course_game_study_setting2")
    private Button setting;
    @UISet
    private View left, right;
    @UISet
    private TextView study_score;
    @UISet
    private View left_little_hand, right_little_hand;
    @UISet("fragment_course_game_study_little_girl2")
    private GifImageView little_girl;
    @UISet("fragment_course_study_list2")
    private RecyclerView fragment_course_study_list;
    /**
     * Pager control supplied through setChangePosition.
     */
    private CourseGameLetActivity.ChangeShowFragmentPosition position;
    /**
     * Number of pages already loaded, reset to 0 on each showing.
     */
    private int page = 0;
    /**
     * Overwritten in initView with the real page count.
     */
    private int maxPage = 4;
    private boolean canUserClick = false;
    private CourseGameFragmentItemAdapter adapter = null;
    /**
     * Current eight grid cells once a page is compiled.
     */
    private List<CourseGameFragmentAdapterModel> datas = new ArrayList<>();
    /**
     * Shuffled pool of distinct words built once in initView, read four at a time.
     */
    private List<CourseGameFragmentAdapterModel> radomDatas = new ArrayList<>();
    /**
     * True while the demo runs, selecting the fixed layout in compileAccessDatas;
     * playEnterAnimation clears it.
     */
    private boolean showEnter = true;
    private GridLayoutManager gridLayoutManager;
    @UISet
    private ImageView voiceFlag;

    /**
     * Called by the activity when background music resumes; matches the icon and flag, and changes
     * nothing before the view is bound.
     */
    @Override
    public void onBackPlay() {
        if (voiceFlag != null) {
            voiceFlag.setImageResource(R.mipmap.huang_open_bgsond);
            voiceClose = false;
        }
    }

    /**
     * Mirror of onBackPlay for a pause: shows the muted icon and sets voiceClose.
     */
    @Override
    public void onBackPause() {
        if (voiceFlag != null) {
            voiceFlag.setImageResource(R.mipmap.huang_close_bgsond);
            voiceClose = true;
        }
    }
}
