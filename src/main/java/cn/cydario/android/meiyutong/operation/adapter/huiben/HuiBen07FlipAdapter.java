/*
 * Supplies twelve page views to an AdapterView. Positions 0 to 10 are content pages whose title
 * text and Lottie animations come from the picbooks entry at the same position in result. Position
 * 11 is a tap game whose files come from gamepath. getView inflates one layout per view type and
 * keeps its child views in a holder, then binds by reading JSON files through readExternal and
 * passing them to LottieAnimationView.setAnimationFromJson. Taps on page views go through onClick
 * to the host's Callback, which must be set first. On the game page, single and double taps move
 * the qingwa view one or two steps, driven by the adapter fields index, weizhi and juli, and every
 * sound goes through one shared MediaPlayer.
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
 * Acts as the adapter and also as the single OnClickListener for every tappable page view, so
 * onClick can tell those views apart only by id; the holder fields and the game fields near the
 * end of the class are shared by all bindings.
 */
public class HuiBen07FlipAdapter extends BaseAdapter implements View.OnClickListener {

    /**
     * The only player for all sounds: each playAudio or playAudio1 call tears down the current
     * player before creating the next, so a new sound cuts off the one before it.
     */
    private MediaPlayer mediaPlayer;
    /**
     * One entry per page, in position order; getCount and getViewTypeCount both return its size,
     * 12, and getView inflates res.get(type).getRes() for a page of that type.
     */
    private final ArrayList<Res> res;
    private LayoutInflater inflater;
    /**
     * Set from getItemViewType when getView inflates a new view; both the holder lookup for a
     * recycled view and the bind half of getView branch on the value stored here.
     */
    private int type;
    private Callback callback;
    /**
     * Content source for positions 0 to 10: getPicbooks().get(position) supplies each page's
     * title, scene background name and lottie names, so the list needs at least 11 entries for all
     * content pages to bind.
     */
    private HuiBenDetailInfo.ResultBean result;
    /**
     * Holder of the game page bound most recently; the game's tap callbacks read this field when
     * they run instead of capturing a holder, so they act on whichever game view was bound last.
     */
    private p01_game01ViewHolder p01_game01holder;
    /**
     * Each page holder field carries the holder for its page type from the lookup half to the bind
     * half of a getView call.
     */
    private P01_page10ViewHolder p01_page10holder;
    private P01_page09ViewHolder p01_page09holder;
    private P01_page08ViewHolder p01_page08holder;
    private P01_page07ViewHolder p01_page07holder;
    private P01_page06ViewHolder p01_page06holder;
    private P01_page05ViewHolder p01_page05holder;
    private P01_page04ViewHolder p01_page04holder;
    private P01_page03ViewHolder p01_page03holder;
    private P01_page02ViewHolder p01_page02holder;
    private P01_page01ViewHolder p01_page01holder;
    private P01_page00ViewHolder p01_page00holder;
    private HuiBenActivity context;
    /**
     * Prefix for content-page assets; names and ".json" are appended with no separator, so the
     * prefix must already end in a path separator for the paths to resolve.
     */
    private String huibenpath;
    /**
     * Prefix for the game page's fixed files such as funTime.json, heye.json, jump.mp3 and
     * shuihua.mp3, joined the same way with no separator added.
     */
    private String gamepath;

    /**
     * Only the LayoutInflater is derived from context here; the res list fixes the page order,
     * with the game page last at position 11.
     */
    public HuiBen07FlipAdapter(HuiBenActivity context, HuiBenDetailInfo.ResultBean result, String huibenpath, String gamepath) {
        this.context = context;
        this.result = result;
        this.huibenpath = huibenpath;
        this.gamepath = gamepath;
        inflater = LayoutInflater.from(context);
        res = new ArrayList<>();
        res.add(new Res("p07_page00", R.layout.p07_page00));
        res.add(new Res("p07_page01", R.layout.p07_page01));
        res.add(new Res("p07_page02", R.layout.p07_page02));
        res.add(new Res("p07_page03", R.layout.p07_page03));
        res.add(new Res("p07_page04", R.layout.p07_page04));
        res.add(new Res("p07_page05", R.layout.p07_page05));
        res.add(new Res("p07_page06", R.layout.p07_page06));
        res.add(new Res("p07_page07", R.layout.p07_page07));
        res.add(new Res("p07_page08", R.layout.p07_page08));
        res.add(new Res("p07_page09", R.layout.p07_page09));
        res.add(new Res("p07_page10", R.layout.p07_page10));
        // The game page keeps its own name but inflates the p04_game01 layout, and its bind code
        // uses cache keys beginning p04_11_.
        res.add(new Res("p07_game01", R.layout.p04_game01));
    }

    /**
     * Has to run before any tappable view is clicked, because onClick calls the callback without a
     * null check.
     */
    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * Fixed at 12 by the res list, whatever the size of result's picbooks list.
     */
    @Override
    public int getCount() {
        return res.size();
    }

    /**
     * Pages are not backed by item objects; getView reads result directly by position, so getItem
     * and getItemId return null and 0.
     */
    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    /**
     * One view type per page, so the AdapterView only hands getView a recycled convertView that
     * was built for the layout of that same position.
     */
    @Override
    public int getViewTypeCount() {
        return res.size();
    }

    /**
     * Maps each position from 0 to 11 to itself, e.g. position 7 gives type 7; anything else gives
     * -1, which AdapterView treats as a type whose views are not recycled. With getCount at 12,
     * normal calls never reach the -1 branch.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0)
            return 0;
        if (position == 1)
            return 1;
        if (position == 2)
            return 2;
        if (position == 3)
            return 3;
        if (position == 4)
            return 4;
        if (position == 5)
            return 5;
        if (position == 6)
            return 6;
        if (position == 7)
            return 7;
        if (position == 8)
            return 8;
        if (position == 9)
            return 9;
        if (position == 10)
            return 10;
        if (position == 11)
            return 11;
        else
            return -1;
    }

    /**
     * Works in two halves: first it builds or recovers the holder for the page's layout, then it
     * fills that holder's views from result or from gamepath. Lottie JSON is read from its file on
     * every bind; the second argument to setAnimationFromJson is Lottie's cache key, and each slot
     * has its own key, e.g. p07_03_4 for lv3 on page 3.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = null;
        // A fresh view is inflated with attachToRoot false so the AdapterView can add it itself;
        // its child views are looked up once, tappable ones get this adapter as listener, and the
        // holder is stored as the view's tag.
        if (convertView == null) {
            type = getItemViewType(position);
            if (type == 0) {
                // Every branch inflates the res entry whose index equals its type, so res.get(0)
                // is the first page's layout.
                view = inflater.inflate(res.get(0).getRes(), parent, false);
                p01_page00holder = new P01_page00ViewHolder();
                p01_page00holder.lv1 = view.findViewById(R.id.lv1);
                p01_page00holder.lv2 = view.findViewById(R.id.lv2);
                p01_page00holder.bg = view.findViewById(R.id.bg);
                p01_page00holder.text = view.findViewById(R.id.text);
                // Clicks on lv1 and lv2 reach onClick, which reports lottie index 0 or 1 to the
                // callback.
                p01_page00holder.lv1.setOnClickListener(this);
                p01_page00holder.lv2.setOnClickListener(this);
                view.setTag(p01_page00holder);
            } else if (type == 1) {
                view = inflater.inflate(res.get(1).getRes(), parent, false);
                p01_page01holder = new P01_page01ViewHolder();
                p01_page01holder.lv1 = view.findViewById(R.id.lv1);
                p01_page01holder.tv = view.findViewById(R.id.tv);
                p01_page01holder.bg = view.findViewById(R.id.bg);
                p01_page01holder.yeshu = view.findViewById(R.id.yeshu);
                p01_page01holder.laba = view.findViewById(R.id.laba);
                p01_page01holder.laba.setOnClickListener(this);
                p01_page01holder.lv1.setOnClickListener(this);
                view.setTag(p01_page01holder);
            } else if (type == 2) {
                view = inflater.inflate(res.get(2).getRes(), parent, false);
                p01_page02holder = new P01_page02ViewHolder();
                p01_page02holder.lv1 = view.findViewById(R.id.lv1);
                p01_page02holder.lv2 = view.findViewById(R.id.lv2);
                p01_page02holder.tv = view.findViewById(R.id.tv);
                p01_page02holder.bg = view.findViewById(R.id.bg);
                p01_page02holder.yeshu = view.findViewById(R.id.yeshu);
                p01_page02holder.laba = view.findViewById(R.id.laba);
                p01_page02holder.lv1.setOnClickListener(this);
                p01_page02holder.lv2.setOnClickListener(this);
                p01_page02holder.laba.setOnClickListener(this);
                view.setTag(p01_page02holder);
            } else if (type == 3) {
                view = inflater.inflate(res.get(3).getRes(), parent, false);
                p01_page03holder = new P01_page03ViewHolder();
                p01_page03holder.lv1 = view.findViewById(R.id.lv1);
                p01_page03holder.lv2 = view.findViewById(R.id.lv2);
                p01_page03holder.lv3 = view.findViewById(R.id.lv3);
                p01_page03holder.lv4 = view.findViewById(R.id.lv4);
                p01_page03holder.lv5 = view.findViewById(R.id.lv5);
                p01_page03holder.tv = view.findViewById(R.id.tv);
                p01_page03holder.bg = view.findViewById(R.id.bg);
                p01_page03holder.yeshu = view.findViewById(R.id.yeshu);
                p01_page03holder.laba = view.findViewById(R.id.laba);
                p01_page03holder.lv1.setOnClickListener(this);
                p01_page03holder.lv2.setOnClickListener(this);
                p01_page03holder.lv3.setOnClickListener(this);
                p01_page03holder.lv4.setOnClickListener(this);
                p01_page03holder.lv5.setOnClickListener(this);
                p01_page03holder.laba.setOnClickListener(this);
                view.setTag(p01_page03holder);
            } else if (type == 4) {
                view = inflater.inflate(res.get(4).getRes(), parent, false);
                p01_page04holder = new P01_page04ViewHolder();
                p01_page04holder.lv1 = view.findViewById(R.id.lv1);
                p01_page04holder.lv2 = view.findViewById(R.id.lv2);
                p01_page04holder.tv = view.findViewById(R.id.tv);
                p01_page04holder.bg = view.findViewById(R.id.bg);
                p01_page04holder.yeshu = view.findViewById(R.id.yeshu);
                p01_page04holder.laba = view.findViewById(R.id.laba);
                p01_page04holder.lv1.setOnClickListener(this);
                p01_page04holder.lv2.setOnClickListener(this);
                p01_page04holder.laba.setOnClickListener(this);
                view.setTag(p01_page04holder);
            } else if (type == 5) {
                view = inflater.inflate(res.get(5).getRes(), parent, false);
                p01_page05holder = new P01_page05ViewHolder();
                p01_page05holder.lv1 = view.findViewById(R.id.lv1);
                p01_page05holder.lv2 = view.findViewById(R.id.lv2);
                p01_page05holder.tv = view.findViewById(R.id.tv);
                p01_page05holder.bg = view.findViewById(R.id.bg);
                p01_page05holder.yeshu = view.findViewById(R.id.yeshu);
                p01_page05holder.laba = view.findViewById(R.id.laba);
                p01_page05holder.lv1.setOnClickListener(this);
                p01_page05holder.lv2.setOnClickListener(this);
                p01_page05holder.laba.setOnClickListener(this);
                view.setTag(p01_page05holder);
            } else if (type == 6) {
                view = inflater.inflate(res.get(6).getRes(), parent, false);
                p01_page06holder = new P01_page06ViewHolder();
                p01_page06holder.lv1 = view.findViewById(R.id.lv1);
                p01_page06holder.lv2 = view.findViewById(R.id.lv2);
                p01_page06holder.tv = view.findViewById(R.id.tv);
                p01_page06holder.bg = view.findViewById(R.id.bg);
                p01_page06holder.yeshu = view.findViewById(R.id.yeshu);
                p01_page06holder.laba = view.findViewById(R.id.laba);
                p01_page06holder.lv1.setOnClickListener(this);
                p01_page06holder.lv2.setOnClickListener(this);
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
                p01_page07holder.lv2.setOnClickListener(this);
                p01_page07holder.laba.setOnClickListener(this);
                view.setTag(p01_page07holder);
            } else if (type == 8) {
                view = inflater.inflate(res.get(8).getRes(), parent, false);
                p01_page08holder = new P01_page08ViewHolder();
                p01_page08holder.tv = view.findViewById(R.id.tv);
                p01_page08holder.bg = view.findViewById(R.id.bg);
                p01_page08holder.lv1 = view.findViewById(R.id.lv1);
                p01_page08holder.lv2 = view.findViewById(R.id.lv2);
                p01_page08holder.yeshu = view.findViewById(R.id.yeshu);
                p01_page08holder.laba = view.findViewById(R.id.laba);
                p01_page08holder.lv1.setOnClickListener(this);
                p01_page08holder.lv2.setOnClickListener(this);
                p01_page08holder.laba.setOnClickListener(this);
                view.setTag(p01_page08holder);
            } else if (type == 9) {
                view = inflater.inflate(res.get(9).getRes(), parent, false);
                p01_page09holder = new P01_page09ViewHolder();
                p01_page09holder.bg = view.findViewById(R.id.bg);
                p01_page09holder.lv1 = view.findViewById(R.id.lv1);
                p01_page09holder.lv2 = view.findViewById(R.id.lv2);
                p01_page09holder.tv = view.findViewById(R.id.tv);
                p01_page09holder.yeshu = view.findViewById(R.id.yeshu);
                p01_page09holder.laba = view.findViewById(R.id.laba);
                p01_page09holder.laba.setOnClickListener(this);
                p01_page09holder.lv1.setOnClickListener(this);
                p01_page09holder.lv2.setOnClickListener(this);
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
                view = inflater.inflate(res.get(11).getRes(), parent, false);
                p01_game01holder = new p01_game01ViewHolder();
                // qingwa1 is not animated by this code; its screen x is read only to measure the
                // step size juli on the first tap.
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
                p01_game01holder.scrollview = view.findViewById(R.id.scrollview);
                // Returning true consumes every touch, so the user cannot scroll the strip by
                // hand; only the smoothScrollTo calls in the tap callbacks move it.
                p01_game01holder.scrollview.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        return true;
                    }
                });
                p01_game01holder.cl = view.findViewById(R.id.cl);
                p01_game01holder.bg1 = view.findViewById(R.id.bg1);
                p01_game01holder.bg2 = view.findViewById(R.id.bg2);
                view.setTag(p01_game01holder);
            }
        } else {
            // A recycled view already carries the holder stored at inflation, so the tag is cast
            // back instead of searching the view tree again.
            view = convertView;
            if (type == 0) {
                p01_page00holder = (P01_page00ViewHolder) view.getTag();
            } else if (type == 1) {
                p01_page01holder = (P01_page01ViewHolder) view.getTag();
            } else if (type == 2) {
                p01_page02holder = (P01_page02ViewHolder) view.getTag();
            } else if (type == 3) {
                p01_page03holder = (P01_page03ViewHolder) view.getTag();
            } else if (type == 4) {
                p01_page04holder = (P01_page04ViewHolder) view.getTag();
            } else if (type == 5) {
                p01_page05holder = (P01_page05ViewHolder) view.getTag();
            } else if (type == 6) {
                p01_page06holder = (P01_page06ViewHolder) view.getTag();
            } else if (type == 7) {
                p01_page07holder = (P01_page07ViewHolder) view.getTag();
            } else if (type == 8) {
                p01_page08holder = (P01_page08ViewHolder) view.getTag();
            } else if (type == 9) {
                p01_page09holder = (P01_page09ViewHolder) view.getTag();
            } else if (type == 10) {
                p01_page10holder = (P01_page10ViewHolder) view.getTag();
            } else if (type == 11) {
                p01_game01holder = (p01_game01ViewHolder) view.getTag();
            }
        }
        // Bind half. Content pages take their data from result.getPicbooks().get(position);
        // position 0 loads only its three animations and sets no text.
        if (type == 0) {
            // Catching Exception means that a missing file, or a lotties list with fewer than two
            // entries, is printed; the loads after the failing line are skipped and those views
            // stay without a new animation.
            try {
                // Each path is huibenpath, then the entry's scene background or lottie name, then
                // .json; readExternal returns the whole file as a String for Lottie to parse.
                p01_page00holder.bg.setAnimationFromJson(readExternal(huibenpath + result.getPicbooks().get(position).getSceneBgName() + ".json"), "p07_00_1");
                p01_page00holder.lv1.setAnimationFromJson(readExternal(huibenpath + result.getPicbooks().get(position).getLotties().get(0).getName() + ".json"), "p07_00_2");
                p01_page00holder.lv2.setAnimationFromJson(readExternal(huibenpath + result.getPicbooks().get(position).getLotties().get(1).getName() + ".json"), "p07_00_3");
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (type == 1) {
            // Adds a line break after each full-width question mark in the title, so A？B shows A？
            // on one line and B on the next; an ASCII question mark is left as it is.
            String title = result.getPicbooks().get(position).getTitle().replace("？", "？\n");
            // ScrollingMovementMethod lets a title taller than the TextView scroll inside it.
            p01_page01holder.tv.setMovementMethod(new ScrollingMovementMethod());
            p01_page01holder.tv.setTypeface(Typeface.DEFAULT_BOLD);
            p01_page01holder.tv.setText(title);

            p01_page01holder.yeshu.setTypeface(Typeface.DEFAULT_BOLD);
            // Shows the page's position as its number, so position 1 shows 1 and position 6 shows
            // 6; position 0 has no yeshu view.
            p01_page01holder.yeshu.setText(position + "");
            // Only IOException is caught on pages 1, 2, 4 and 5, unlike the other pages, which
            // catch any Exception; a failed read skips the remaining loads in the block.
            try {
                p01_page01holder.bg.setAnimationFromJson(readExternal(huibenpath + result.getPicbooks().get(position).getSceneBgName() + ".json"), "p07_01_1");
                p01_page01holder.lv1.setAnimationFromJson(readExternal(huibenpath + result.getPicbooks().get(position).getLotties().get(0).getName() + ".json"), "p07_01_2");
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
                p01_page02holder.bg.setAnimationFromJson(readExternal(huibenpath + result.getPicbooks().get(position).getSceneBgName() + ".json"), "p07_02_1");
                p01_page02holder.lv1.setAnimationFromJson(readExternal(huibenpath + result.getPicbooks().get(position).getLotties().get(0).getName() + ".json"), "p07_02_2");
                p01_page02holder.lv2.setAnimationFromJson(readExternal(huibenpath + result.getPicbooks().get(position).getLotties().get(1).getName() + ".json"), "p07_02_3");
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
                // Page 3 is the only content page with five foreground views: lv1 to lv5 take
                // lotties 0 to 4 in order, with cache keys p07_03_2 to p07_03_6, so its entry
                // needs at least five lotties.
                p01_page03holder.bg.setAnimationFromJson(readExternal(huibenpath + result.getPicbooks().get(position).getSceneBgName() + ".json"), "p07_03_1");
                p01_page03holder.lv1.setAnimationFromJson(readExternal(huibenpath + result.getPicbooks().get(position).getLotties().get(0).getName() + ".json"), "p07_03_2");
                p01_page03holder.lv2.setAnimationFromJson(readExternal(huibenpath + result.getPicbooks().get(position).getLotties().get(1).getName() + ".json"), "p07_03_3");
                p01_page03holder.lv3.setAnimationFromJson(readExternal(huibenpath + result.getPicbooks().get(position).getLotties().get(2).getName() + ".json"), "p07_03_4");
                p01_page03holder.lv4.setAnimationFromJson(readExternal(huibenpath + result.getPicbooks().get(position).getLotties().get(3).getName() + ".json"), "p07_03_5");
                p01_page03holder.lv5.setAnimationFromJson(readExternal(huibenpath + result.getPicbooks().get(position).getLotties().get(4).getName() + ".json"), "p07_03_6");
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
                p01_page04holder.bg.setAnimationFromJson(readExternal(huibenpath + result.getPicbooks().get(position).getSceneBgName() + ".json"), "p07_04_1");
                p01_page04holder.lv1.setAnimationFromJson(readExternal(huibenpath + result.getPicbooks().get(position).getLotties().get(0).getName() + ".json"), "p07_04_2");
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
            try {
                p01_page05holder.bg.setAnimationFromJson(readExternal(huibenpath + result.getPicbooks().get(position).getSceneBgName() + ".json"), "p07_05_1");
                p01_page05holder.lv1.setAnimationFromJson(readExternal(huibenpath + result.getPicbooks().get(position).getLotties().get(0).getName() + ".json"), "p07_05_2");
                p01_page05holder.lv2.setAnimationFromJson(readExternal(huibenpath + result.getPicbooks().get(position).getLotties().get(1).getName() + ".json"), "p07_05_3");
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
                p01_page06holder.bg.setAnimationFromJson(readExternal(huibenpath + result.getPicbooks().get(position).getSceneBgName() + ".json"), "p07_06_1");
                p01_page06holder.lv1.setAnimationFromJson(readExternal(huibenpath + result.getPicbooks().get(position).getLotties().get(0).getName() + ".json"), "p07_06_2");
                p01_page06holder.lv2.setAnimationFromJson(readExternal(huibenpath + result.getPicbooks().get(position).getLotties().get(1).getName() + ".json"), "p07_06_3");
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
                p01_page07holder.bg.setAnimationFromJson(readExternal(huibenpath + result.getPicbooks().get(position).getSceneBgName() + ".json"), "p07_07_1");
                p01_page07holder.lv1.setAnimationFromJson(readExternal(huibenpath + result.getPicbooks().get(position).getLotties().get(0).getName() + ".json"), "p07_07_2");
                p01_page07holder.lv2.setAnimationFromJson(readExternal(huibenpath + result.getPicbooks().get(position).getLotties().get(1).getName() + ".json"), "p07_07_3");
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
                p01_page08holder.bg.setAnimationFromJson(readExternal(huibenpath + result.getPicbooks().get(position).getSceneBgName() + ".json"), "p07_08_1");
                p01_page08holder.lv1.setAnimationFromJson(readExternal(huibenpath + result.getPicbooks().get(position).getLotties().get(0).getName() + ".json"), "p07_08_2");
                p01_page08holder.lv2.setAnimationFromJson(readExternal(huibenpath + result.getPicbooks().get(position).getLotties().get(1).getName() + ".json"), "p07_08_3");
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
                p01_page09holder.bg.setAnimationFromJson(readExternal(huibenpath + result.getPicbooks().get(position).getSceneBgName() + ".json"), "p07_09_1");
                p01_page09holder.lv1.setAnimationFromJson(readExternal(huibenpath + result.getPicbooks().get(position).getLotties().get(0).getName() + ".json"), "p07_09_2");
                p01_page09holder.lv2.setAnimationFromJson(readExternal(huibenpath + result.getPicbooks().get(position).getLotties().get(1).getName() + ".json"), "p07_09_3");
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
                p01_page10holder.bg.setAnimationFromJson(readExternal(huibenpath + result.getPicbooks().get(position).getSceneBgName() + ".json"), "p07_10_1");
                // Page 10 is the only content page whose animation is started during binding; the
                // other pages only have their animations loaded here.
                p01_page10holder.bg.playAnimation();
                p01_page10holder.lv1.setAnimationFromJson(readExternal(huibenpath + result.getPicbooks().get(position).getLotties().get(0).getName() + ".json"), "p07_10_2");
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (type == 11) {
            // The two background image paths are passed to ShowImage for bg1 and bg2; all the
            // animations below come from fixed file names under gamepath.
            ShowImage.showImage(gamepath + "bg01.png", p01_game01holder.bg1, 1);
            ShowImage.showImage(gamepath + "bg02.png", p01_game01holder.bg2, 1);
            try {
                // funTime starts with its sound on each bind of the game page; because playAudio1
                // releases the previous player, the first jump sound cuts this sound off.
                p01_game01holder.funtime.setAnimationFromJson(readExternal(gamepath + "funTime.json"), "p04_11_6");
                p01_game01holder.funtime.playAnimation();
                playAudio1(gamepath + "funTime.mp3", null);
                p01_game01holder.lv1.setAnimationFromJson(readExternal(gamepath + "qianjing.json"), "p04_11_1");
                p01_game01holder.lv1.playAnimation();
                // All six heye views that load heye.json share the cache key p04_11_2; heye3 and
                // heye5 get no animation here and are given shuihua.json only when a step lands on
                // them.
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
            // MyClickListener turns touches on qingwa into oneClick and doubleClick calls. The
            // step state lives in the adapter fields index, weizhi and juli, which this bind does
            // not reset.
            p01_game01holder.qingwa.setOnTouchListener(new MyClickListener(new MyClickListener.MyClickCallBack() {
                @Override
                public void oneClick() {
                    // One step: index counts which step qingwa is on, starting at 1, and landing
                    // keeps this step's target for the end callback.
                    index = index + 1;
                    final int landing = index;
                    // juli is measured once, on the first tap, as qingwa1's screen x minus
                    // qingwa's; both views are laid out by the time they can be tapped. Example:
                    // qingwa at x=120 and qingwa1 at x=330 give juli=210, and each later step
                    // moves 210 px.
                    if (juli == 0) {
                        p01_game01holder.qingwa.getLocationOnScreen(firstPoint);
                        p01_game01holder.qingwa1.getLocationOnScreen(endPoint);
                        juli = endPoint[0] - firstPoint[0];
                    }
                    // Steps are animated only while the counter is at most 8. Past that, a tap
                    // plays the jump sound and animation, qingwa stays where it is, and index
                    // keeps counting up.
                    if (index <= 8) {
                        // Animates translationX from the committed offset weizhi to one step
                        // further, e.g. from 420 to 630 with juli=210; weizhi itself changes only
                        // in the end callback.
                        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(p01_game01holder.qingwa, "translationX", weizhi, weizhi + juli);
                        AnimatorSet animatorSet = new AnimatorSet();
                        animatorSet.play(objectAnimator);
                        animatorSet.setDuration(1000);
                        // The start callback plays the sound and the animation and may scroll; the
                        // end callback decides whether the step is kept or undone.
                        animatorSet.addListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationStart(Animator animation) {
                                super.onAnimationStart(animation);
                                // Reads the live index, not landing: from 4 on, the strip is
                                // scrolled to x=940, the only scroll target used in this file.
                                if (index >= 4) {
                                    p01_game01holder.scrollview.smoothScrollTo(940, 0);
                                }
                                // Starting the jump sound releases any sound still playing, such
                                // as funTime.mp3 or a shuihua sound.
                                playAudio1(gamepath + "jump.mp3", null);
                                p01_game01holder.qingwa.playAnimation();
                            }

                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                                // The landing is taken when the jump began, not when it ends.
                                if (landing == 3) {
                                    try {
                                        // Landing on 3 undoes the step: index drops back, and
                                        // translationX snaps back to weizhi, which was not
                                        // advanced for this step. Example with juli=210: from
                                        // index 2 at weizhi 210, a tap animates to 420, then
                                        // resets to 210 with index 2 again.
                                        index = index - 1;
                                        // qingwa is hidden while heye3 plays shuihua.json, and the
                                        // listener below shows it again when that animation ends.
                                        p01_game01holder.qingwa.setVisibility(View.GONE);
                                        p01_game01holder.qingwa.setTranslationX(weizhi);
                                        p01_game01holder.heye3.setAnimationFromJson(readExternal(gamepath + "shuihua.json"), "p04_11_5");
                                        // Clearing old listeners first keeps a single end listener
                                        // on heye3, so a second landing there does not run the
                                        // alpha blink twice.
                                        p01_game01holder.heye3.removeAllAnimatorListeners();
                                        p01_game01holder.heye3.addAnimatorListener(new AnimatorListenerAdapter() {
                                            @Override
                                            public void onAnimationEnd(Animator animation) {
                                                super.onAnimationEnd(animation);
                                                p01_game01holder.qingwa.setVisibility(View.VISIBLE);
                                                // Fades qingwa out and back in over 500 ms after it
                                                // reappears at its old offset.
                                                ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(p01_game01holder.qingwa, "alpha", 1f, 0f, 1f);
                                                objectAnimator.setDuration(500);
                                                objectAnimator.start();
                                            }
                                        });
                                        p01_game01holder.heye3.playAnimation();
                                        playAudio1(gamepath + "shuihua.mp3", null);
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                } else if (landing == 5) {
                                    try {
                                        // Landing on 5 is undone in the same way, with heye5
                                        // playing the animation; with juli=210, from index 4 at
                                        // weizhi 630 a tap animates to 840 and then returns to
                                        // 630.
                                        index = index - 1;
                                        p01_game01holder.qingwa.setVisibility(View.GONE);
                                        p01_game01holder.qingwa.setTranslationX(weizhi);
                                        p01_game01holder.heye5.setAnimationFromJson(readExternal(gamepath + "shuihua.json"), "p04_11_5");
                                        p01_game01holder.heye5.removeAllAnimatorListeners();
                                        p01_game01holder.heye5.addAnimatorListener(new AnimatorListenerAdapter() {
                                            @Override
                                            public void onAnimationEnd(Animator animation) {
                                                super.onAnimationEnd(animation);
                                                p01_game01holder.qingwa.setVisibility(View.VISIBLE);
                                                ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(p01_game01holder.qingwa, "alpha", 1f, 0f, 1f);
                                                objectAnimator.setDuration(500);
                                                objectAnimator.start();
                                            }
                                        });
                                        p01_game01holder.heye5.playAnimation();
                                        playAudio1(gamepath + "shuihua.mp3", null);
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    // Any other landing keeps the step, so the next jump starts
                                    // from the new offset.
                                    weizhi = weizhi + juli;
                                }
                            }
                        });
                        // Starting the set fires onAnimationStart at once and onAnimationEnd after
                        // the 1000 ms move.
                        animatorSet.start();
                    } else {
                        // Beyond 8 no animator runs, so index stays raised and weizhi is
                        // unchanged.
                        playAudio1(gamepath + "jump.mp3", null);
                        p01_game01holder.qingwa.playAnimation();
                    }
                    // Logs the counter at error level after every single tap, including taps past
                    // 8.
                    Log.e("ddds", index + "");
                }

                @Override
                public void doubleClick() {
                    // Two steps at once: the counter rises by 2 and qingwa travels 2 × juli, so it
                    // can pass over 3 or 5 without landing there, e.g. from 2 to 4 or from 4 to 6.
                    index = index + 2;
                    final int landing = index;
                    if (juli == 0) {
                        p01_game01holder.qingwa.getLocationOnScreen(firstPoint);
                        p01_game01holder.qingwa1.getLocationOnScreen(endPoint);
                        juli = endPoint[0] - firstPoint[0];
                    }
                    // The limit of 8 applies to the target: from 6 a double tap reaches 8, while
                    // from 7 the target would be 9 and qingwa stays where it is.
                    if (index <= 8) {
                        // Example with juli=210: from weizhi 210 at index 2, qingwa animates from
                        // 210 to 630, and weizhi becomes 630 when the step is kept.
                        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(p01_game01holder.qingwa, "translationX", weizhi, weizhi + 2 * juli);
                        AnimatorSet animatorSet = new AnimatorSet();
                        animatorSet.play(objectAnimator);
                        animatorSet.setDuration(1000);
                        animatorSet.addListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationStart(Animator animation) {
                                super.onAnimationStart(animation);
                                if (index >= 4) {
                                    p01_game01holder.scrollview.smoothScrollTo(940, 0);
                                }
                                playAudio1(gamepath + "jump.mp3", null);
                                p01_game01holder.qingwa.playAnimation();
                            }

                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                                // A double tap from 1 lands on 3; both steps are undone, so index
                                // returns to 1 and qingwa returns to weizhi.
                                if (landing == 3) {
                                    try {
                                        index = index - 2;
                                        p01_game01holder.qingwa.setVisibility(View.GONE);
                                        p01_game01holder.qingwa.setTranslationX(weizhi);
                                        p01_game01holder.heye3.setAnimationFromJson(readExternal(gamepath + "shuihua.json"), "p04_11_5");
                                        p01_game01holder.heye3.removeAllAnimatorListeners();
                                        p01_game01holder.heye3.addAnimatorListener(new AnimatorListenerAdapter() {
                                            @Override
                                            public void onAnimationEnd(Animator animation) {
                                                super.onAnimationEnd(animation);
                                                p01_game01holder.qingwa.setVisibility(View.VISIBLE);
                                                ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(p01_game01holder.qingwa, "alpha", 1f, 0f, 1f);
                                                objectAnimator.setDuration(500);
                                                objectAnimator.start();
                                            }
                                        });
                                        p01_game01holder.heye3.playAnimation();
                                        playAudio1(gamepath + "shuihua.mp3", null);
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                } else if (landing == 5) {
                                    try {
                                        // The same two-step undo applies to a double step that
                                        // ends on 5.
                                        index = index - 2;
                                        p01_game01holder.qingwa.setVisibility(View.GONE);
                                        p01_game01holder.qingwa.setTranslationX(weizhi);
                                        p01_game01holder.heye5.setAnimationFromJson(readExternal(gamepath + "shuihua.json"), "p04_11_5");
                                        p01_game01holder.heye5.removeAllAnimatorListeners();
                                        p01_game01holder.heye5.addAnimatorListener(new AnimatorListenerAdapter() {
                                            @Override
                                            public void onAnimationEnd(Animator animation) {
                                                super.onAnimationEnd(animation);
                                                p01_game01holder.qingwa.setVisibility(View.VISIBLE);
                                                ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(p01_game01holder.qingwa, "alpha", 1f, 0f, 1f);
                                                objectAnimator.setDuration(500);
                                                objectAnimator.start();
                                            }
                                        });
                                        p01_game01holder.heye5.playAnimation();
                                        playAudio1(gamepath + "shuihua.mp3", null);
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    // Keeps the double step by advancing weizhi by two step
                                    // widths.
                                    weizhi = weizhi + 2 * juli;
                                }
                            }

                            // Only defers to the base method.
                            @Override
                            public void onAnimationRepeat(Animator animation) {
                                super.onAnimationRepeat(animation);
                            }
                        });
                        animatorSet.start();
                    } else {
                        // As in oneClick, a target past 8 only plays the sound and animation.
                        playAudio1(gamepath + "jump.mp3", null);
                        p01_game01holder.qingwa.playAnimation();
                    }

                }
            }));
        }
        return view;
    }

    /**
     * Routes taps by view id to the host's Callback: R.id.laba calls onlaba, and the other handled
     * ids call onplay with a lottie index and the tapped view.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.laba:
                callback.onlaba();
                break;
            // The index is the slot number minus one, e.g. a tap on lv2 sends 1; the view is cast
            // to LottieAnimationView, the type the holders declare for these slots.
            case R.id.lv1:
                callback.onplay(0, (LottieAnimationView) v);
                break;
            case R.id.lv2:
                callback.onplay(1, (LottieAnimationView) v);
                break;
            case R.id.lv3:
                callback.onplay(2, (LottieAnimationView) v);
                break;
            case R.id.lv4:
                callback.onplay(3, (LottieAnimationView) v);
                break;
            // The three pingguo ids all report -1 in place of a slot index.
            case R.id.pingguo01:
                callback.onplay(-1, (LottieAnimationView) v);
                break;
            case R.id.pingguo02:
                callback.onplay(-1, (LottieAnimationView) v);
                break;
            case R.id.pingguo03:
                callback.onplay(-1, (LottieAnimationView) v);
                break;
        }
    }

    /**
     * Reads a whole file into a String for Lottie. When external storage is not mounted it returns
     * an empty string without opening the file; when it is mounted, a missing file throws
     * FileNotFoundException, an IOException, to the caller.
     */
    public String readExternal(String path) throws IOException {
        StringBuilder contents = new StringBuilder();
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            FileInputStream fis = new FileInputStream(path);
            byte[] buf = new byte[1024];
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            int len = fis.read(buf);
            // `read` returns -1 at end of file, which stops the loop. The bytes are gathered in
            // chunks of up to 1024 and decoded once with the platform default charset.
            while (len > 0) {
                bytes.write(buf, 0, len);
                len = fis.read(buf);
            }
            // An empty file makes the first read return -1, so the loop never runs and the result
            // is an empty string.
            fis.close();
            contents.append(bytes.toString());
        }
        return contents.toString();
    }

    /**
     * Plays a raw resource by id through the shared player. The old player is stopped if it is
     * playing, then reset and released before a new one is made with the application context, so
     * only one sound plays at a time; a null listener means no completion callback.
     */
    public void playAudio(int audioId, MediaPlayer.OnCompletionListener onCompletionListener) {
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }

        // MediaPlayer.create returns a player that is already prepared, so start can follow
        // directly.
        mediaPlayer = MediaPlayer.create(AppApplication.mAppContext, audioId);
        if (onCompletionListener != null) {
            mediaPlayer.setOnCompletionListener(onCompletionListener);
        }
        mediaPlayer.start();
    }

    /**
     * Same as `playAudio`, but `path` is a file path string turned into a `Uri` rather than a
     * resource id.
     */
    public void playAudio1(String path, MediaPlayer.OnCompletionListener onCompletionListener) {
        // Same teardown as playAudio; the two methods share mediaPlayer, so either one stops the
        // other's sound.
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }

        // The path is parsed as a Uri just as given, e.g. gamepath followed by jump.mp3; no scheme
        // is added to it.
        mediaPlayer = MediaPlayer.create(AppApplication.mAppContext, Uri.parse(path));
        if (onCompletionListener != null) {
            mediaPlayer.setOnCompletionListener(onCompletionListener);
        }
        mediaPlayer.start();
    }

    /**
     * Holder for page 0: a background and two tappable animations; text is looked up, but getView
     * does not fill it.
     */
    static class P01_page00ViewHolder {
        LottieAnimationView bg;
        LottieAnimationView lv1;
        LottieAnimationView lv2;
        TextView text;
    }

    /**
     * Holder for a page with one tappable animation plus tv, yeshu and laba; page 10 uses the same
     * set of views in its own class.
     */
    static class P01_page01ViewHolder {
        LottieAnimationView bg;
        LottieAnimationView lv1;
        ImageView laba;
        TextView tv;
        TextView yeshu;
    }

    static class P01_page02ViewHolder {
        LottieAnimationView bg;
        LottieAnimationView lv1;
        LottieAnimationView lv2;
        ImageView laba;
        TextView tv;
        TextView yeshu;
    }

    /**
     * Holder for page 3, the only page with five foreground animations, lv1 to lv5.
     */
    static class P01_page03ViewHolder {
        LottieAnimationView bg;
        LottieAnimationView lv1;
        LottieAnimationView lv2;
        LottieAnimationView lv3;
        LottieAnimationView lv4;
        LottieAnimationView lv5;
        ImageView laba;
        TextView tv;
        TextView yeshu;
    }

    static class P01_page04ViewHolder {
        LottieAnimationView bg;
        LottieAnimationView lv1;
        LottieAnimationView lv2;
        ImageView laba;
        TextView tv;
        TextView yeshu;
    }

    static class P01_page05ViewHolder {
        LottieAnimationView bg;
        LottieAnimationView lv1;
        LottieAnimationView lv2;
        ImageView laba;
        TextView tv;
        TextView yeshu;
    }

    static class P01_page06ViewHolder {
        LottieAnimationView bg;
        LottieAnimationView lv1;
        LottieAnimationView lv2;
        ImageView laba;
        TextView tv;
        TextView yeshu;
    }

    static class P01_page07ViewHolder {
        LottieAnimationView bg;
        LottieAnimationView lv1;
        LottieAnimationView lv2;
        ImageView laba;
        TextView tv;
        TextView yeshu;
    }

    static class P01_page08ViewHolder {
        LottieAnimationView bg;
        LottieAnimationView lv1;
        LottieAnimationView lv2;
        TextView tv;
        TextView yeshu;
        ImageView laba;
    }

    static class P01_page09ViewHolder {
        LottieAnimationView bg;
        LottieAnimationView lv1;
        LottieAnimationView lv2;
        TextView tv;
        TextView yeshu;
        ImageView laba;
    }

    static class P01_page10ViewHolder {
        LottieAnimationView bg;
        LottieAnimationView lv1;
        TextView tv;
        TextView yeshu;
        ImageView laba;
    }

    /**
     * Holder for the game page: qingwa is the view moved by taps, and heye1 to heye8 are eight
     * animated views, of which heye3 and heye5 play shuihua.json when a step lands on them.
     */
    static class p01_game01ViewHolder {
        LottieAnimationView lv1;
        HorizontalScrollView scrollview;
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
        ConstraintLayout cl;
        ImageView bg1;
        ImageView bg2;
        LottieAnimationView funtime;
    }

    /**
     * weizhi holds the committed translationX of qingwa in pixels; it is 0 at the start and
     * advances only when a step is kept.
     */
    private int weizhi;
    /**
     * juli holds the step size in pixels; 0 means it has not been measured yet, and the next tap
     * measures it.
     */
    private int juli;
    /**
     * Reused buffers for getLocationOnScreen, which writes x into index 0 and y into index 1.
     */
    private int[] firstPoint = new int[2];
    private int[] endPoint = new int[2];
    private int postion = 0;
    /**
     * index counts the step qingwa is on, starting at 1; a landing on 3 or 5 is rolled back when
     * its animation ends, and single taps can push the count past 8.
     */
    private int index = 1;

    /**
     * Implemented by the host to react to taps: onplay receives the lottie slot index, or -1,
     * together with the tapped view, and onlaba receives taps on laba.
     */
    public interface Callback {
        void onplay(int lottieIndex, LottieAnimationView v);

        void onlaba();

        void onPageRequested(int pageIndex);
    }
}
