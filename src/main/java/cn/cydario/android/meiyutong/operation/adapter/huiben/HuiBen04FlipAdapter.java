/*
 * Builds the twelve pages of a picture book for an adapter-backed view. Positions 0 to 10 are
 * story pages filled from result's picbook entries, and position 11 is a game in which taps move
 * qingwa across numbered heye views. getView inflates each page layout once and caches its child
 * views in a per-page holder stored as the view's tag. On every call it rereads the Lottie JSON
 * through readExternal and restarts playback. Clicks on page animations and laba go to the
 * Callback given to setCallback, game progress lives in adapter fields that animator listeners
 * update, and all sounds share one MediaPlayer, so a new sound stops the previous one.
 */
package cn.cydario.android.meiyutong.operation.adapter.huiben;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.support.constraint.ConstraintLayout;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cydario.android.meiyutong.AppApplication;
import cn.cydario.android.meiyutong.R;
import cn.cydario.android.meiyutong.assistant.custom.image.ShowImage;
import cn.cydario.android.meiyutong.assistant.entity.HuiBenDetailInfo;
import cn.cydario.android.meiyutong.assistant.entity.Res;
import cn.cydario.android.meiyutong.assistant.util.MyClickListener;
import cn.cydario.android.meiyutong.operation.activity.huiben.HuiBenActivity;

import com.airbnb.lottie.LottieAnimationView;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Serves as the click listener for every lv1, lv2 and laba view it registers, so one onClick
 * routes by view id no matter which page the view belongs to.
 */
public class HuiBen04FlipAdapter extends BaseAdapter implements View.OnClickListener {
    private HuiBenActivity context;
    private LayoutInflater inflater;
    /**
     * Page table in position order: entry i holds the layout inflated for position i, and its size
     * fixes both getCount and getViewTypeCount at 12.
     */
    private final ArrayList<Res> res;
    /**
     * Set at the start of each getView call and read again further down the same call to choose
     * the bind branch; because it is a field, it keeps the type of the last page bound.
     */
    private int type;
    /**
     * Each holder field keeps the holder of the last view built or reused for that page type;
     * binding code and the game's touch callbacks read the field rather than a local, so they act
     * on whichever holder was stored most recently.
     */
    private P01_page00ViewHolder p01_page00holder;
    private P01_page01ViewHolder p01_page01holder;
    private P01_page02ViewHolder p01_page02holder;
    private P01_page03ViewHolder p01_page03holder;
    private P01_page04ViewHolder p01_page04holder;
    private P01_page05ViewHolder p01_page05holder;
    private P01_page06ViewHolder p01_page06holder;
    private P01_page07ViewHolder p01_page07holder;
    private P01_page08ViewHolder p01_page08holder;
    private P01_page09ViewHolder p01_page09holder;
    private P01_page10ViewHolder p01_page10holder;
    private p01_game01ViewHolder p01_game01holder;
    /**
     * Source of page content: picbook entry i supplies the title, background name and Lottie names
     * for story position i, so it needs entries for positions 0 through 10.
     */
    private HuiBenDetailInfo.ResultBean result;
    /**
     * The one player shared by playAudio and playAudio1; each call releases the previous instance
     * before creating a new one, so sounds started through this adapter never overlap.
     */
    private MediaPlayer mediaPlayer;
    /**
     * Directory prefix for story-page assets; names are appended by plain string concatenation, so
     * it must already end with a path separator.
     */
    private String huibenpath;
    /**
     * Same concatenation rule for the game page's fixed file names such as heye.json and jump.mp3.
     */
    private String gamepath;
    /**
     * Receives forwarded clicks; onClick dereferences it directly, so setCallback must run before
     * any registered lv1, lv2 or laba view can be clicked.
     */
    private Callback callback;

    /**
     * Stores the arguments and builds the fixed page table; no view is inflated until the host
     * asks getView for a position.
     */
    public HuiBen04FlipAdapter(HuiBenActivity context, HuiBenDetailInfo.ResultBean result, String huibenpath, String gamepath) {
        this.context = context;
        this.result = result;
        this.huibenpath = huibenpath;
        this.gamepath = gamepath;
        inflater = LayoutInflater.from(context);
        res = new ArrayList<>();
        // Insertion order is position order, and each getView branch looks up its own fixed index
        // and holder type, so an entry cannot move without its matching branches moving with it.
        res.add(new Res("p04_page00", R.layout.p04_page00));
        res.add(new Res("p04_page01", R.layout.p04_page01));
        res.add(new Res("p04_page02", R.layout.p04_page02));
        res.add(new Res("p04_page03", R.layout.p04_page03));
        res.add(new Res("p04_page04", R.layout.p04_page04));
        res.add(new Res("p04_page05", R.layout.p04_page05));
        res.add(new Res("p04_page06", R.layout.p04_page06));
        res.add(new Res("p04_page07", R.layout.p04_page07));
        res.add(new Res("p04_page08", R.layout.p04_page08));
        res.add(new Res("p04_page09", R.layout.p04_page09));
        res.add(new Res("p04_page10", R.layout.p04_page10));
        res.add(new Res("p04_game01", R.layout.p04_game01));
    }

    /**
     * Can be called at any time; onClick reads the field at click time, so a later call redirects
     * all following clicks.
     */
    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    public int getCount() {
        // Always 12, one per entry in res, with the game page last at position 11.
        return res.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns null for every position; pages are built from result inside getView rather than
        // from an item object.
        return null;
    }

    @Override
    public long getItemId(int i) {
        // Returns 0 for every position, so ids do not tell pages apart.
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        // Each page has its own layout and holder, so the type count equals the page count and the
        // host recycles a convertView only into a position of the same type.
        return res.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Maps position n to type n for 0 through 11, so every page is its own type and a recycled
        // view always comes back to the same page layout.
        if (position == 0) {
            return 0;
        } else if (position == 1) {
            return 1;
        } else if (position == 2) {
            return 2;
        } else if (position == 3) {
            return 3;
        } else if (position == 4) {
            return 4;
        } else if (position == 5) {
            return 5;
        } else if (position == 6) {
            return 6;
        } else if (position == 7) {
            return 7;
        } else if (position == 8) {
            return 8;
        } else if (position == 9) {
            return 9;
        } else if (position == 10) {
            return 10;
        } else if (position == 11) {
            return 11;
        }

        // Reached only for a position outside 0 to 11; getCount keeps the host within that range.
        return -1;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // convertView is null the first time a page type is shown; otherwise it is a view this
        // method built earlier for the same type, whose tag holds the holder to reuse.
        View view = convertView;
        if (convertView == null) {
            type = getItemViewType(position);
            if (type == 0) {
                // attachToRoot is false because the adapter host adds the returned view to parent
                // itself.
                view = inflater.inflate(res.get(0).getRes(), parent, false);
                p01_page00holder = new P01_page00ViewHolder();
                p01_page00holder.lv1 = view.findViewById(R.id.lv1);
                p01_page00holder.lv2 = view.findViewById(R.id.lv2);
                p01_page00holder.bg = view.findViewById(R.id.bg);
                p01_page00holder.text = view.findViewById(R.id.text);
                // Both cover animations report clicks to this adapter; onClick turns lv1 into
                // callback index 0 and lv2 into index 1.
                p01_page00holder.lv1.setOnClickListener(this);
                p01_page00holder.lv2.setOnClickListener(this);
                // The tag keeps the holder with the view so the reuse branch below can recover it
                // without another findViewById pass.
                view.setTag(p01_page00holder);
            } else if (type == 1) {
                view = inflater.inflate(res.get(1).getRes(), parent, false);
                p01_page01holder = new P01_page01ViewHolder();
                p01_page01holder.lv1 = view.findViewById(R.id.lv1);
                p01_page01holder.tv = view.findViewById(R.id.tv);
                p01_page01holder.bg = view.findViewById(R.id.bg);
                p01_page01holder.yeshu = view.findViewById(R.id.yeshu);
                p01_page01holder.laba = view.findViewById(R.id.laba);
                // On story pages laba forwards to callback.onlaba, while lv1 forwards to onplay
                // with index 0.
                p01_page01holder.laba.setOnClickListener(this);
                p01_page01holder.lv1.setOnClickListener(this);
                view.setTag(p01_page01holder);
            } else if (type == 2) {
                view = inflater.inflate(res.get(2).getRes(), parent, false);
                p01_page02holder = new P01_page02ViewHolder();
                p01_page02holder.lv1 = view.findViewById(R.id.lv1);
                p01_page02holder.tv = view.findViewById(R.id.tv);
                p01_page02holder.bg = view.findViewById(R.id.bg);
                p01_page02holder.yeshu = view.findViewById(R.id.yeshu);
                p01_page02holder.laba = view.findViewById(R.id.laba);
                p01_page02holder.lv1.setOnClickListener(this);
                p01_page02holder.laba.setOnClickListener(this);
                view.setTag(p01_page02holder);
            } else if (type == 3) {
                view = inflater.inflate(res.get(3).getRes(), parent, false);
                p01_page03holder = new P01_page03ViewHolder();
                p01_page03holder.lv1 = view.findViewById(R.id.lv1);
                p01_page03holder.tv = view.findViewById(R.id.tv);
                p01_page03holder.bg = view.findViewById(R.id.bg);
                p01_page03holder.yeshu = view.findViewById(R.id.yeshu);
                p01_page03holder.laba = view.findViewById(R.id.laba);
                p01_page03holder.lv1.setOnClickListener(this);
                p01_page03holder.laba.setOnClickListener(this);
                view.setTag(p01_page03holder);
            } else if (type == 4) {
                view = inflater.inflate(res.get(4).getRes(), parent, false);
                p01_page04holder = new P01_page04ViewHolder();
                p01_page04holder.lv1 = view.findViewById(R.id.lv1);
                p01_page04holder.tv = view.findViewById(R.id.tv);
                p01_page04holder.bg = view.findViewById(R.id.bg);
                p01_page04holder.yeshu = view.findViewById(R.id.yeshu);
                p01_page04holder.laba = view.findViewById(R.id.laba);
                p01_page04holder.lv1.setOnClickListener(this);
                p01_page04holder.laba.setOnClickListener(this);
                view.setTag(p01_page04holder);
            } else if (type == 5) {
                view = inflater.inflate(res.get(5).getRes(), parent, false);
                p01_page05holder = new P01_page05ViewHolder();
                p01_page05holder.lv1 = view.findViewById(R.id.lv1);
                p01_page05holder.tv = view.findViewById(R.id.tv);
                p01_page05holder.bg = view.findViewById(R.id.bg);
                p01_page05holder.yeshu = view.findViewById(R.id.yeshu);
                p01_page05holder.laba = view.findViewById(R.id.laba);
                p01_page05holder.lv1.setOnClickListener(this);
                p01_page05holder.laba.setOnClickListener(this);
                view.setTag(p01_page05holder);
            } else if (type == 6) {
                view = inflater.inflate(res.get(6).getRes(), parent, false);
                p01_page06holder = new P01_page06ViewHolder();
                p01_page06holder.lv1 = view.findViewById(R.id.lv1);
                p01_page06holder.tv = view.findViewById(R.id.tv);
                p01_page06holder.bg = view.findViewById(R.id.bg);
                p01_page06holder.yeshu = view.findViewById(R.id.yeshu);
                p01_page06holder.laba = view.findViewById(R.id.laba);
                p01_page06holder.lv1.setOnClickListener(this);
                p01_page06holder.laba.setOnClickListener(this);
                view.setTag(p01_page06holder);
            } else if (type == 7) {
                view = inflater.inflate(res.get(7).getRes(), parent, false);
                p01_page07holder = new P01_page07ViewHolder();
                p01_page07holder.lv1 = view.findViewById(R.id.lv1);
                p01_page07holder.lv2 = view.findViewById(R.id.lv2);
                p01_page07holder.tv = view.findViewById(R.id.tv);
                p01_page07holder.bg = view.findViewById(R.id.bg);
                p01_page07holder.yeshu = view.findViewById(R.id.yeshu);
                p01_page07holder.laba = view.findViewById(R.id.laba);
                p01_page07holder.lv1.setOnClickListener(this);
                // Page 07 is the only story page with a second clickable animation, which reaches
                // onplay with index 1.
                p01_page07holder.lv2.setOnClickListener(this);
                p01_page07holder.laba.setOnClickListener(this);
                view.setTag(p01_page07holder);
            } else if (type == 8) {
                view = inflater.inflate(res.get(8).getRes(), parent, false);
                p01_page08holder = new P01_page08ViewHolder();
                p01_page08holder.tv = view.findViewById(R.id.tv);
                p01_page08holder.bg = view.findViewById(R.id.bg);
                p01_page08holder.lv1 = view.findViewById(R.id.lv1);
                p01_page08holder.yeshu = view.findViewById(R.id.yeshu);
                p01_page08holder.laba = view.findViewById(R.id.laba);
                p01_page08holder.lv1.setOnClickListener(this);
                p01_page08holder.laba.setOnClickListener(this);
                view.setTag(p01_page08holder);
            } else if (type == 9) {
                view = inflater.inflate(res.get(9).getRes(), parent, false);
                p01_page09holder = new P01_page09ViewHolder();
                p01_page09holder.bg = view.findViewById(R.id.bg);
                p01_page09holder.lv1 = view.findViewById(R.id.lv1);
                p01_page09holder.tv = view.findViewById(R.id.tv);
                p01_page09holder.yeshu = view.findViewById(R.id.yeshu);
                p01_page09holder.laba = view.findViewById(R.id.laba);
                p01_page09holder.laba.setOnClickListener(this);
                p01_page09holder.lv1.setOnClickListener(this);
                view.setTag(p01_page09holder);
            } else if (type == 10) {
                view = inflater.inflate(res.get(10).getRes(), parent, false);
                p01_page10holder = new P01_page10ViewHolder();
                p01_page10holder.bg = view.findViewById(R.id.bg);
                p01_page10holder.lv1 = view.findViewById(R.id.lv1);
                p01_page10holder.tv = view.findViewById(R.id.tv);
                p01_page10holder.yeshu = view.findViewById(R.id.yeshu);
                p01_page10holder.laba = view.findViewById(R.id.laba);
                p01_page10holder.laba.setOnClickListener(this);
                p01_page10holder.lv1.setOnClickListener(this);
                view.setTag(p01_page10holder);
            } else if (type == 11) {
                // The game page registers no click listeners here; its interaction is set up
                // during binding as a touch listener on qingwa.
                view = inflater.inflate(res.get(11).getRes(), parent, false);
                p01_game01holder = new p01_game01ViewHolder();
                p01_game01holder.qingwa = view.findViewById(R.id.qingwa);
                p01_game01holder.qingwa1 = view.findViewById(R.id.qingwa1);
                p01_game01holder.lv1 = view.findViewById(R.id.lv1);
                p01_game01holder.heye1 = view.findViewById(R.id.heye1);
                p01_game01holder.heye2 = view.findViewById(R.id.heye2);
                p01_game01holder.heye3 = view.findViewById(R.id.heye3);
                p01_game01holder.heye4 = view.findViewById(R.id.heye4);
                p01_game01holder.heye5 = view.findViewById(R.id.heye5);
                p01_game01holder.heye6 = view.findViewById(R.id.heye6);
                p01_game01holder.heye7 = view.findViewById(R.id.heye7);
                p01_game01holder.heye8 = view.findViewById(R.id.heye8);
                p01_game01holder.qizi = view.findViewById(R.id.qizi);
                p01_game01holder.qingzhu = view.findViewById(R.id.qingzhu);
                p01_game01holder.funtime = view.findViewById(R.id.funTime);
                // Every touch on this scroll view is consumed by the listener below, so it moves
                // only through the smoothScrollTo call made when qingwa jumps with index at 4 or
                // more.
                p01_game01holder.scrollview = view.findViewById(R.id.scrollview);

                // 设置一个 OnTouchListener 来拦截触摸事件
                p01_game01holder.scrollview.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent motionEvent) {
                        // 返回 true 表示消耗这个触摸事件，不传递给下一个 View
                        return true;
                    }
                });
                p01_game01holder.cl = view.findViewById(R.id.cl);
                p01_game01holder.bg1 = view.findViewById(R.id.bg1);
                p01_game01holder.bg2 = view.findViewById(R.id.bg2);
                view.setTag(p01_game01holder);
            }

        } else {
            // Recycled view: only the holder is restored from the tag; the content is bound again
            // below exactly as for a new view.
            type = getItemViewType(position);
            if (type == 0) {
                p01_page00holder = (P01_page00ViewHolder) convertView.getTag();
            } else if (type == 1) {
                p01_page01holder = (P01_page01ViewHolder) convertView.getTag();
            } else if (type == 2) {
                p01_page02holder = (P01_page02ViewHolder) convertView.getTag();
            } else if (type == 3) {
                p01_page03holder = (P01_page03ViewHolder) convertView.getTag();
            } else if (type == 4) {
                p01_page04holder = (P01_page04ViewHolder) convertView.getTag();
            } else if (type == 5) {
                p01_page05holder = (P01_page05ViewHolder) convertView.getTag();
            } else if (type == 6) {
                p01_page06holder = (P01_page06ViewHolder) convertView.getTag();
            } else if (type == 7) {
                p01_page07holder = (P01_page07ViewHolder) convertView.getTag();
            } else if (type == 8) {
                p01_page08holder = (P01_page08ViewHolder) convertView.getTag();
            } else if (type == 9) {
                p01_page09holder = (P01_page09ViewHolder) convertView.getTag();
            } else if (type == 10) {
                p01_page10holder = (P01_page10ViewHolder) convertView.getTag();
            } else if (type == 11) {
                p01_game01holder = (p01_game01ViewHolder) convertView.getTag();
            }
        }

        // Binding runs for new and recycled views alike, so each call rereads every JSON file and
        // restarts the animations from the beginning.
        if (type == 0) {
            p01_page00holder.text.setTypeface(Typeface.DEFAULT_BOLD);
            // The cover title is used as it stands; unlike the story pages, its full-width
            // question marks are not followed by line breaks.
            p01_page00holder.text.setText(result.getPicbooks().get(position).getTitle());
            try {
                // Asset paths are huibenpath plus the picbook's name plus .json, and the second
                // argument is Lottie's cache key for the parsed composition; the cover needs at
                // least two entries in getLotties.
                p01_page00holder.bg.setAnimationFromJson(readExternal(huibenpath + result.getPicbooks().get(position).getSceneBgName() + ".json"), "p04_00_1");
                p01_page00holder.lv1.setAnimationFromJson(readExternal(huibenpath + result.getPicbooks().get(position).getLotties().get(0).getName() + ".json"), "p04_00_3");
                p01_page00holder.lv2.setAnimationFromJson(readExternal(huibenpath + result.getPicbooks().get(position).getLotties().get(1).getName() + ".json"), "p04_00_4");
                // Playback starts only after all three loads succeed; if any read throws, none of
                // the three playAnimation calls is reached.
                p01_page00holder.bg.playAnimation();
                p01_page00holder.lv1.playAnimation();
                p01_page00holder.lv2.playAnimation();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (type == 1) {
            // Each full-width question mark gets a line break after it; for example A？B becomes A？
            // on one line and B on the next.
            String title = result.getPicbooks().get(position).getTitle().replace("？", "？\n");
            // ScrollingMovementMethod lets the text view scroll its own content when the title is
            // taller than the view.
            p01_page01holder.tv.setMovementMethod(new ScrollingMovementMethod());
            p01_page01holder.tv.setTypeface(Typeface.DEFAULT_BOLD);
            p01_page01holder.tv.setText(title);
            p01_page01holder.yeshu.setTypeface(Typeface.DEFAULT_BOLD);
            // The page number shown is the adapter position itself, so the first story page shows
            // 1 because the cover sits at position 0.
            p01_page01holder.yeshu.setText(position + "");
            try {
                // Here bg starts playing before lv1 is loaded, so a failed lv1 read still leaves
                // the background animating.
                p01_page01holder.bg.setAnimationFromJson(readExternal(huibenpath + result.getPicbooks().get(position).getSceneBgName() + ".json"), "p04_01_1");
                p01_page01holder.bg.playAnimation();
                p01_page01holder.lv1.setAnimationFromJson(readExternal(huibenpath + result.getPicbooks().get(position).getLotties().get(0).getName() + ".json"), "p04_01_2");
                p01_page01holder.lv1.playAnimation();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else if (type == 2) {
            String title = result.getPicbooks().get(position).getTitle().replace("？", "？\n");
            p01_page02holder.tv.setMovementMethod(new ScrollingMovementMethod());
            p01_page02holder.tv.setTypeface(Typeface.DEFAULT_BOLD);
            p01_page02holder.tv.setText(title);
            p01_page02holder.yeshu.setTypeface(Typeface.DEFAULT_BOLD);
            p01_page02holder.yeshu.setText(position + "");
            try {
                p01_page02holder.bg.setAnimationFromJson(readExternal(huibenpath + result.getPicbooks().get(position).getSceneBgName() + ".json"), "p04_02_1");
                p01_page02holder.bg.playAnimation();
                p01_page02holder.lv1.setAnimationFromJson(readExternal(huibenpath + result.getPicbooks().get(position).getLotties().get(0).getName() + ".json"), "p04_02_2");
                p01_page02holder.lv1.playAnimation();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else if (type == 3) {
            String title = result.getPicbooks().get(position).getTitle().replace("？", "？\n");
            p01_page03holder.tv.setMovementMethod(new ScrollingMovementMethod());
            p01_page03holder.tv.setTypeface(Typeface.DEFAULT_BOLD);
            p01_page03holder.tv.setText(title);
            p01_page03holder.yeshu.setTypeface(Typeface.DEFAULT_BOLD);
            p01_page03holder.yeshu.setText(position + "");
            try {
                p01_page03holder.bg.setAnimationFromJson(readExternal(huibenpath + result.getPicbooks().get(position).getSceneBgName() + ".json"), "p04_03_1");
                p01_page03holder.lv1.setAnimationFromJson(readExternal(huibenpath + result.getPicbooks().get(position).getLotties().get(0).getName() + ".json"), "p04_03_2");
                p01_page03holder.bg.playAnimation();
                p01_page03holder.lv1.playAnimation();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (type == 4) {
            String title = result.getPicbooks().get(position).getTitle().replace("？", "？\n");
            p01_page04holder.tv.setMovementMethod(new ScrollingMovementMethod());
            p01_page04holder.tv.setTypeface(Typeface.DEFAULT_BOLD);
            p01_page04holder.tv.setText(title);
            p01_page04holder.yeshu.setTypeface(Typeface.DEFAULT_BOLD);
            p01_page04holder.yeshu.setText(position + "");
            try {
                p01_page04holder.bg.setAnimationFromJson(readExternal(huibenpath + result.getPicbooks().get(position).getSceneBgName() + ".json"), "p04_04_1");
                p01_page04holder.bg.playAnimation();
                p01_page04holder.lv1.setAnimationFromJson(readExternal(huibenpath + result.getPicbooks().get(position).getLotties().get(0).getName() + ".json"), "p04_04_2");
                p01_page04holder.lv1.playAnimation();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else if (type == 5) {
            String title = result.getPicbooks().get(position).getTitle().replace("？", "？\n");
            p01_page05holder.tv.setMovementMethod(new ScrollingMovementMethod());
            p01_page05holder.tv.setTypeface(Typeface.DEFAULT_BOLD);
            p01_page05holder.tv.setText(title);
            p01_page05holder.yeshu.setTypeface(Typeface.DEFAULT_BOLD);
            p01_page05holder.yeshu.setText(position + "");
            // Page 05 alone loads its background as a still PNG through ShowImage into an
            // ImageView, so its only Lottie view is lv1.
            ShowImage.showImage(huibenpath + result.getPicbooks().get(position).getSceneBgName() + ".png", p01_page05holder.bg, 1);
            try {
                p01_page05holder.lv1.setAnimationFromJson(readExternal(huibenpath + result.getPicbooks().get(position).getLotties().get(0).getName() + ".json"), "p04_05_1");
                p01_page05holder.lv1.playAnimation();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else if (type == 6) {
            String title = result.getPicbooks().get(position).getTitle().replace("？", "？\n");
            p01_page06holder.tv.setMovementMethod(new ScrollingMovementMethod());
            p01_page06holder.tv.setTypeface(Typeface.DEFAULT_BOLD);
            p01_page06holder.tv.setText(title);
            p01_page06holder.yeshu.setTypeface(Typeface.DEFAULT_BOLD);
            p01_page06holder.yeshu.setText(position + "");
            try {
                p01_page06holder.bg.setAnimationFromJson(readExternal(huibenpath + result.getPicbooks().get(position).getSceneBgName() + ".json"), "p04_06_1");
                p01_page06holder.lv1.setAnimationFromJson(readExternal(huibenpath + result.getPicbooks().get(position).getLotties().get(0).getName() + ".json"), "p04_06_2");
                p01_page06holder.bg.playAnimation();
                p01_page06holder.lv1.playAnimation();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (type == 7) {
            String title = result.getPicbooks().get(position).getTitle().replace("？", "？\n");
            p01_page07holder.tv.setMovementMethod(new ScrollingMovementMethod());
            p01_page07holder.tv.setTypeface(Typeface.DEFAULT_BOLD);
            p01_page07holder.tv.setText(title);
            p01_page07holder.yeshu.setTypeface(Typeface.DEFAULT_BOLD);
            p01_page07holder.yeshu.setText(position + "");
            try {
                p01_page07holder.bg.setAnimationFromJson(readExternal(huibenpath + result.getPicbooks().get(position).getSceneBgName() + ".json"), "p04_07_1");
                p01_page07holder.bg.playAnimation();
                p01_page07holder.lv1.setAnimationFromJson(readExternal(huibenpath + result.getPicbooks().get(position).getLotties().get(0).getName() + ".json"), "p04_07_2");
                // Page 07 needs two entries in getLotties: entry 0 drives lv1 and entry 1 drives
                // lv2.
                p01_page07holder.lv2.setAnimationFromJson(readExternal(huibenpath + result.getPicbooks().get(position).getLotties().get(1).getName() + ".json"), "p04_07_3");
                p01_page07holder.lv1.playAnimation();
                p01_page07holder.lv2.playAnimation();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (type == 8) {
            String title = result.getPicbooks().get(position).getTitle().replace("？", "？\n");
            p01_page08holder.tv.setMovementMethod(new ScrollingMovementMethod());
            p01_page08holder.tv.setTypeface(Typeface.DEFAULT_BOLD);
            p01_page08holder.tv.setText(title);
            p01_page08holder.yeshu.setTypeface(Typeface.DEFAULT_BOLD);
            p01_page08holder.yeshu.setText(position + "");
            try {
                p01_page08holder.bg.setAnimationFromJson(readExternal(huibenpath + result.getPicbooks().get(position).getSceneBgName() + ".json"), "p04_08_1");
                p01_page08holder.lv1.setAnimationFromJson(readExternal(huibenpath + result.getPicbooks().get(position).getLotties().get(0).getName() + ".json"), "p04_08_2");
                p01_page08holder.bg.playAnimation();
                p01_page08holder.lv1.playAnimation();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (type == 9) {
            String title = result.getPicbooks().get(position).getTitle().replace("？", "？\n");
            p01_page09holder.tv.setMovementMethod(new ScrollingMovementMethod());
            p01_page09holder.tv.setTypeface(Typeface.DEFAULT_BOLD);
            p01_page09holder.tv.setText(title);
            p01_page09holder.yeshu.setTypeface(Typeface.DEFAULT_BOLD);
            p01_page09holder.yeshu.setText(position + "");
            try {
                p01_page09holder.bg.setAnimationFromJson(readExternal(huibenpath + result.getPicbooks().get(position).getSceneBgName() + ".json"), "p04_09_1");
                p01_page09holder.lv1.setAnimationFromJson(readExternal(huibenpath + result.getPicbooks().get(position).getLotties().get(0).getName() + ".json"), "p04_09_2");
                p01_page09holder.bg.playAnimation();
                p01_page09holder.lv1.playAnimation();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (type == 10) {
            String title = result.getPicbooks().get(position).getTitle().replace("？", "？\n");
            p01_page10holder.tv.setMovementMethod(new ScrollingMovementMethod());
            p01_page10holder.tv.setTypeface(Typeface.DEFAULT_BOLD);
            p01_page10holder.tv.setText(title);
            p01_page10holder.yeshu.setTypeface(Typeface.DEFAULT_BOLD);
            p01_page10holder.yeshu.setText(position + "");
            try {
                p01_page10holder.bg.setAnimationFromJson(readExternal(huibenpath + result.getPicbooks().get(position).getSceneBgName() + ".json"), "p04_10_1");
                p01_page10holder.bg.playAnimation();
                p01_page10holder.lv1.setAnimationFromJson(readExternal(huibenpath + result.getPicbooks().get(position).getLotties().get(0).getName() + ".json"), "p04_10_2");
                p01_page10holder.lv1.playAnimation();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (type == 11) {
            // The game page ignores result and position and loads fixed file names from gamepath.
            ShowImage.showImage(gamepath + "bg01.png", p01_game01holder.bg1, 1);
            ShowImage.showImage(gamepath + "bg02.png", p01_game01holder.bg2, 1);
            try {
                p01_game01holder.funtime.setAnimationFromJson(readExternal(gamepath + "funTime.json"), "p04_11_6");
                p01_game01holder.funtime.playAnimation();
                // Each playAudio1 call stops whatever is playing, so a jump or splash sound
                // started later cuts this one off if it is still running.
                playAudio1(gamepath + "funTime.mp3", null);

                p01_game01holder.lv1.setAnimationFromJson(readExternal(gamepath + "qianjing.json"), "p04_11_1");
                p01_game01holder.lv1.playAnimation();

                // One shared heye.json feeds six heye views; heye3 and heye5 get nothing here and
                // receive shuihua.json only when qingwa lands on 3 or 5.
                p01_game01holder.heye1.setAnimationFromJson(readExternal(gamepath + "heye.json"), "p04_11_2");
                p01_game01holder.heye1.playAnimation();

                p01_game01holder.heye2.setAnimationFromJson(readExternal(gamepath + "heye.json"), "p04_11_2");
                p01_game01holder.heye2.playAnimation();

                p01_game01holder.heye4.setAnimationFromJson(readExternal(gamepath + "heye.json"), "p04_11_2");
                p01_game01holder.heye4.playAnimation();

                p01_game01holder.heye6.setAnimationFromJson(readExternal(gamepath + "heye.json"), "p04_11_2");
                p01_game01holder.heye6.playAnimation();

                p01_game01holder.heye7.setAnimationFromJson(readExternal(gamepath + "heye.json"), "p04_11_2");
                p01_game01holder.heye7.playAnimation();

                p01_game01holder.heye8.setAnimationFromJson(readExternal(gamepath + "heye.json"), "p04_11_2");
                p01_game01holder.heye8.playAnimation();

                p01_game01holder.qingwa.setAnimationFromJson(readExternal(gamepath + "qingwa.json"), "p04_11_3");
                p01_game01holder.qingwa.playAnimation();
                p01_game01holder.qizi.setAnimationFromJson(readExternal(gamepath + "qizi.json"), "p04_11_4");
                p01_game01holder.qizi.playAnimation();

            } catch (Exception e) {
                e.printStackTrace();
            }
            // MyClickListener turns touches on qingwa into oneClick or doubleClick calls; the
            // listener is replaced on every bind, but the progress it changes lives in adapter
            // fields and survives a rebuild of the page.
            p01_game01holder.qingwa.setOnTouchListener(new MyClickListener(new MyClickListener.MyClickCallBack() {
                @Override
                public void oneClick() {
                    // index is the heye number qingwa stands on, starting at 1; a single tap
                    // advances it by one before the animation starts.
                    index += 1;
                    // The new value is captured now because index can change again before the 1000
                    // ms animation ends and the check there runs.
                    final int landing = index;
                    // juli is measured on the first tap as the horizontal screen distance from
                    // qingwa to qingwa1 and serves as one step; if the two x positions match it
                    // stays 0 and is measured again on the next tap.
                    if (juli == 0) {
                        p01_game01holder.qingwa.getLocationOnScreen(firstPoint);
                        p01_game01holder.qingwa1.getLocationOnScreen(endPoint);
                        juli = endPoint[0] - firstPoint[0];
                    }
                    // Moves happen only up to index 8; past that a tap plays sound and animation
                    // in place while index keeps growing, for example 8 then 9 then 10.
                    if (index <= 8) {
                        // Slides from the committed offset weizhi one juli further; with juli 200
                        // and weizhi 400, translationX runs from 400 to 600.
                        ObjectAnimator anim = ObjectAnimator.ofFloat(p01_game01holder.qingwa, "translationX", weizhi, weizhi + juli);
                        // 3. 创建 AnimatorSet 对象，并设置动画时长
                        AnimatorSet animatorSet = new AnimatorSet();
                        animatorSet.play(anim);
                        animatorSet.setDuration(1000);
                        animatorSet.addListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                                // The index taken at the tap is judged when the 1000 ms animation ends. Landing on 3 or 5
                                // undoes the step: index goes back by one, and qingwa snaps back
                                // to weizhi, which was never advanced. For example, from index 2 a
                                // tap gives 3, and it ends back at 2 with the same translation.
                                if (landing == 3) {
                                    try {
                                        index -= 1;
                                        // Hiding qingwa and resetting translationX to weizhi puts
                                        // it back on the previous heye while the splash plays on
                                        // heye3.
                                        p01_game01holder.qingwa.setVisibility(View.GONE);
                                        p01_game01holder.qingwa.setTranslationX(weizhi);
                                        p01_game01holder.heye3.setAnimationFromJson(readExternal(gamepath + "shuihua.json"), "p04_11_5");
                                        // Listeners are cleared first so repeated landings on
                                        // heye3 do not stack several end callbacks that would each
                                        // show qingwa again.
                                        p01_game01holder.heye3.removeAllAnimatorListeners();
                                        p01_game01holder.heye3.addAnimatorListener(new AnimatorListenerAdapter() {
                                            @Override
                                            public void onAnimationEnd(Animator animation) {
                                                super.onAnimationEnd(animation);
                                                p01_game01holder.qingwa.setVisibility(View.VISIBLE);
                                                // When the splash ends, qingwa reappears and its
                                                // alpha goes 1, 0, 1 over 500 ms, one blink back
                                                // into view.
                                                ObjectAnimator animator3 = ObjectAnimator.ofFloat(p01_game01holder.qingwa, "alpha", 1.0f, 0.0f, 1.0f);
                                                animator3.setDuration(500);
                                                animator3.start();
                                            }
                                        });
                                        p01_game01holder.heye3.playAnimation();
                                        // This replaces the jump sound started in
                                        // onAnimationStart, since playAudio1 releases the previous
                                        // player.
                                        playAudio1(gamepath + "shuihua.mp3", null);
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                } else if (landing == 5) {
                                    try {
                                        index -= 1;
                                        p01_game01holder.qingwa.setVisibility(View.GONE);
                                        p01_game01holder.qingwa.setTranslationX(weizhi);
                                        p01_game01holder.heye5.setAnimationFromJson(readExternal(gamepath + "shuihua.json"), "p04_11_5");
                                        p01_game01holder.heye5.removeAllAnimatorListeners();
                                        p01_game01holder.heye5.addAnimatorListener(new AnimatorListenerAdapter() {
                                            @Override
                                            public void onAnimationEnd(Animator animation) {
                                                super.onAnimationEnd(animation);
                                                p01_game01holder.qingwa.setVisibility(View.VISIBLE);
                                                ObjectAnimator animator3 = ObjectAnimator.ofFloat(p01_game01holder.qingwa, "alpha", 1.0f, 0.0f, 1.0f);
                                                animator3.setDuration(500);
                                                animator3.start();
                                            }
                                        });
                                        p01_game01holder.heye5.playAnimation();
                                        playAudio1(gamepath + "shuihua.mp3", null);
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    // Only a landing other than 3 or 5 commits the move, so the
                                    // next jump starts from the new offset.
                                    weizhi = weizhi + juli;
                                }
                            }

                            @Override
                            public void onAnimationStart(Animator animation) {
                                super.onAnimationStart(animation);
                                // Reads the live index rather than landing; from index 4 on, every
                                // jump start scrolls to x 940, and repeated calls at that x leave
                                // the view in place.
                                if (index >= 4) {
                                    p01_game01holder.scrollview.smoothScrollTo(940, 0);
                                }
                                // The jump sound and qingwa's own Lottie animation start together
                                // with the slide.
                                playAudio1(gamepath + "jump.mp3", null);
                                p01_game01holder.qingwa.playAnimation();
                            }
                        });
                        // 5. 执行动画
                        animatorSet.start();
                    } else {
                        // Past index 8 nothing moves; only the sound and the qingwa animation
                        // play.
                        playAudio1(gamepath + "jump.mp3", null);
                        p01_game01holder.qingwa.playAnimation();
                    }
                    // Logs index after every single tap, including taps past 8.
                    Log.e("ddds", index + "");
                }

                @Override
                public void doubleClick() {
                    // A double tap adds two to index and slides by juli * 2, passing over one
                    // heye.
                    index += 2;
                    final int landing = index;
                    if (juli == 0) {
                        p01_game01holder.qingwa.getLocationOnScreen(firstPoint);
                        p01_game01holder.qingwa1.getLocationOnScreen(endPoint);
                        juli = endPoint[0] - firstPoint[0];
                    }
                    if (index <= 8) {
                        ObjectAnimator anim = ObjectAnimator.ofFloat(p01_game01holder.qingwa, "translationX", weizhi, weizhi + juli * 2);
                        // 3. 创建 AnimatorSet 对象，并设置动画时长
                        AnimatorSet animatorSet = new AnimatorSet();
                        animatorSet.play(anim);
                        animatorSet.setDuration(1000);
                        animatorSet.addListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                                // Same two values as in oneClick; from index 1 a double tap lands
                                // on 3, index drops back to 1 and qingwa returns to weizhi, while
                                // from 2 it lands on 4, which is kept.
                                if (landing == 3) {
                                    try {
                                        index -= 2;
                                        p01_game01holder.qingwa.setVisibility(View.GONE);
                                        p01_game01holder.qingwa.setTranslationX(weizhi);
                                        p01_game01holder.heye3.setAnimationFromJson(readExternal(gamepath + "shuihua.json"), "p04_11_5");
                                        p01_game01holder.heye3.removeAllAnimatorListeners();
                                        p01_game01holder.heye3.addAnimatorListener(new AnimatorListenerAdapter() {
                                            @Override
                                            public void onAnimationEnd(Animator animation) {
                                                super.onAnimationEnd(animation);
                                                p01_game01holder.qingwa.setVisibility(View.VISIBLE);
                                                ObjectAnimator animator3 = ObjectAnimator.ofFloat(p01_game01holder.qingwa, "alpha", 1.0f, 0.0f, 1.0f);
                                                animator3.setDuration(500);
                                                animator3.start();
                                            }
                                        });
                                        p01_game01holder.heye3.playAnimation();
                                        playAudio1(gamepath + "shuihua.mp3", null);
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                } else if (landing == 5) {
                                    try {
                                        index -= 2;
                                        p01_game01holder.qingwa.setVisibility(View.GONE);
                                        p01_game01holder.qingwa.setTranslationX(weizhi);
                                        p01_game01holder.heye5.setAnimationFromJson(readExternal(gamepath + "shuihua.json"), "p04_11_5");
                                        p01_game01holder.heye5.removeAllAnimatorListeners();
                                        p01_game01holder.heye5.addAnimatorListener(new AnimatorListenerAdapter() {
                                            @Override
                                            public void onAnimationEnd(Animator animation) {
                                                super.onAnimationEnd(animation);
                                                p01_game01holder.qingwa.setVisibility(View.VISIBLE);
                                                ObjectAnimator animator3 = ObjectAnimator.ofFloat(p01_game01holder.qingwa, "alpha", 1.0f, 0.0f, 1.0f);
                                                animator3.setDuration(500);
                                                animator3.start();
                                            }
                                        });
                                        p01_game01holder.heye5.playAnimation();
                                        playAudio1(gamepath + "shuihua.mp3", null);
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    // Commits two steps at once, matching the juli * 2 slide.
                                    weizhi = weizhi + juli * 2;
                                }
                            }

                            @Override
                            public void onAnimationRepeat(Animator animator) {
                                super.onAnimationRepeat(animator);

                            }

                            @Override
                            public void onAnimationStart(Animator animation) {
                                super.onAnimationStart(animation);

                                // Same scroll rule as for a single tap; a double tap from 2
                                // reaches 4 and so triggers it.
                                if (index >= 4) {
                                    p01_game01holder.scrollview.smoothScrollTo(940, 0);
                                }
                                playAudio1(gamepath + "jump.mp3", null);
                                p01_game01holder.qingwa.playAnimation();
                            }
                        });
                        // 5. 执行动画
                        animatorSet.start();
                    } else {
                        playAudio1(gamepath + "jump.mp3", null);
                        p01_game01holder.qingwa.playAnimation();
                    }
                }
            }));

        }
        return view;
    }

    @Override
    public void onClick(View view) {
        // Routes by view id; ids repeat across pages, so lv1 on the cover or any story page always
        // gives callback index 0.
        switch (view.getId()) {
            case R.id.lv1:
                // The cast relies on every lv1, lv2 and lv3 that reaches here being a
                // LottieAnimationView, which matches the holder types this adapter registers.
                callback.onplay(0, (LottieAnimationView) view);
                break;

            case R.id.lv2:
                callback.onplay(1, (LottieAnimationView) view);
                break;

            case R.id.lv3:
                callback.onplay(2, (LottieAnimationView) view);
                break;

            case R.id.laba:
                callback.onlaba();
                break;
        }
    }

    public String readExternal(String name) throws IOException {
        //判断sd卡是否存在
        StringBuilder stringBuilder = new StringBuilder();
        // Reads the whole file into memory only when external storage is mounted; otherwise it
        // returns an empty string without opening the file, and callers pass that string on to
        // setAnimationFromJson.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            FileInputStream fileInputStream

                    = new FileInputStream(name);
            byte[] buffer = new byte[1024];
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            //length表示读出的文件的实际长度
            int length = fileInputStream.read(buffer);
            // read returns -1 at end of file, which ends the loop; chunks of up to 1024 bytes are
            // appended in order.
            while (length > 0) {
                bytes.write(buffer, 0, length);
                //继续将数据放到buffer中
                length = fileInputStream.read(buffer);
            }
            //关闭文件输入流
            fileInputStream.close();
            // Bytes are decoded with the platform default charset.
            stringBuilder.append(new String(bytes.toByteArray()));
        }
        return stringBuilder.toString();
    }

    /**
     * Cover holder: two clickable animations, a background animation and the title text, with no
     * page number or laba.
     */
    static class P01_page00ViewHolder {
        LottieAnimationView lv1;
        LottieAnimationView lv2;
        LottieAnimationView bg;
        TextView text;
    }

    static class P01_page01ViewHolder {
        TextView tv;
        LottieAnimationView lv1;
        LottieAnimationView bg;
        ImageView laba;
        TextView yeshu;
    }

    static class P01_page02ViewHolder {
        TextView tv;
        LottieAnimationView lv1;
        LottieAnimationView bg;
        ImageView laba;
        TextView yeshu;
    }

    static class P01_page03ViewHolder {
        TextView tv;
        LottieAnimationView lv1;
        LottieAnimationView bg;
        ImageView laba;
        TextView yeshu;
    }

    static class P01_page04ViewHolder {
        TextView tv;
        LottieAnimationView lv1;
        LottieAnimationView bg;
        ImageView laba;
        TextView yeshu;
    }

    /**
     * Same fields as the other story holders except bg, which is an ImageView because page 05's
     * background is a PNG.
     */
    static class P01_page05ViewHolder {
        TextView tv;
        LottieAnimationView lv1;
        ImageView bg;
        ImageView laba;
        TextView yeshu;
    }

    static class P01_page06ViewHolder {
        TextView tv;
        LottieAnimationView lv1;
        LottieAnimationView bg;
        ImageView laba;
        TextView yeshu;
    }

    static class P01_page07ViewHolder {
        TextView tv;
        LottieAnimationView lv1;
        LottieAnimationView lv2;
        LottieAnimationView bg;
        ImageView laba;
        TextView yeshu;
    }

    static class P01_page08ViewHolder {
        TextView tv;
        LottieAnimationView lv1;
        LottieAnimationView bg;
        ImageView laba;
        TextView yeshu;
    }

    static class P01_page09ViewHolder {
        TextView tv;
        LottieAnimationView lv1;
        LottieAnimationView bg;
        ImageView laba;
        TextView yeshu;
    }

    static class P01_page10ViewHolder {
        TextView tv;
        LottieAnimationView lv1;
        LottieAnimationView bg;
        ImageView laba;
        TextView yeshu;
    }

    /**
     * Views of the game page; qingwa1 is read only for its screen position when juli is measured,
     * and heye3 and heye5 show splashes on bad landings.
     */
    static class p01_game01ViewHolder {
        LottieAnimationView qingwa;
        LottieAnimationView qingwa1;
        LottieAnimationView heye1;
        LottieAnimationView heye2;
        LottieAnimationView heye3;
        LottieAnimationView heye4;
        LottieAnimationView heye5;
        LottieAnimationView heye6;
        LottieAnimationView heye7;
        LottieAnimationView heye8;
        LottieAnimationView qizi;
        LottieAnimationView qingzhu;
        LottieAnimationView lv1;
        LottieAnimationView funtime;
        ConstraintLayout cl;
        HorizontalScrollView scrollview;
        ImageView bg1;
        ImageView bg2;
    }

    /**
     * Implemented by the host; onplay gets 0, 1 or 2 for lv1, lv2 or lv3 with the clicked view,
     * onlaba takes no arguments, and onPageRequested takes a page number.
     */
    public interface Callback {
        void onplay(int num, LottieAnimationView lottieAnimationView);

        void onlaba();

        void onPageRequested(int page);
    }

    /**
     * 播放语音
     *
     * @param resId
     * @param listener
     */
    public void playAudio(int resId, MediaPlayer.OnCompletionListener listener) {
        // Tears down any existing player first, stopping it if playing and then resetting and
        // releasing it, so the old player's resources are freed before a new one is created.
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();      //停止播放
            }
            mediaPlayer.reset();         //重置mp
            mediaPlayer.release();       //释放资源
            mediaPlayer = null;
        }
        //读取音频文件
        mediaPlayer = MediaPlayer.create(AppApplication.mAppContext, resId);
        if (listener != null) {
            mediaPlayer.setOnCompletionListener(listener);
        }
        // MediaPlayer.create returns an already prepared player, so start can follow at once; the
        // application context keeps the player independent of the activity.
        mediaPlayer.start();
    }

    /**
     * Like playAudio, but path is a file path or URI string, here built from gamepath.
     * MediaPlayer.create returns null when it cannot open the source, and start would then throw.
     */
    public void playAudio1(String path, MediaPlayer.OnCompletionListener listener) {
        // Same teardown as playAudio, so a call from the game cuts off any sound started by either
        // method.
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();      //停止播放
            }
            mediaPlayer.reset();         //重置mp
            mediaPlayer.release();       //释放资源
            mediaPlayer = null;
        }
        //读取音频文件
        mediaPlayer = MediaPlayer.create(AppApplication.mAppContext, Uri.parse(path));
        // The optional listener is attached before start so it is in place for the completion.
        if (listener != null) {
            mediaPlayer.setOnCompletionListener(listener);
        }
        mediaPlayer.start();
    }

    /**
     * Scratch arrays filled by getLocationOnScreen with x at index 0 and y at index 1; only the x
     * values are used.
     */
    private int[] firstPoint = new int[2];
    private int[] endPoint = new int[2];
    /**
     * Step length in pixels; 0 means not measured yet.
     */
    private int juli;
    private int postion = 0;
    /**
     * Committed translationX of qingwa in pixels, starting at 0; it changes only when a jump lands
     * on a value other than 3 or 5.
     */
    private int weizhi;
    /**
     * Current heye number for qingwa, starting at 1; it belongs to the adapter, so it is not reset
     * when the game page is shown again.
     */
    private int index = 1;
}
