/*
 * Supplies twelve screens of a picture book to an adapter-backed view: positions 0 to 10 are story
 * pages, and position 11 is a frog-jumping game. Each position has its own layout and view type.
 * getView inflates a page or reuses one, then binds it. Story pages read their title and animation
 * names from result at the same position, while the game reads fixed file names under gamepath;
 * every animation's JSON is loaded through readExternal. Taps are sent to the host's Callback, and
 * the game's progress (index, weizhi, juli) and the single MediaPlayer live in adapter fields
 * shared by all pages.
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
import android.view.animation.TranslateAnimation;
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
 * Acts as its own click listener, so the one onClick below receives the clicks for every view
 * registered with "this" when a page is inflated.
 */
public class HuiBen06FlipAdapter extends BaseAdapter implements View.OnClickListener {

    /**
     * Holds the layout for each position: getView inflates res.get(i).getRes() for view type i, so
     * list order fixes which layout a position shows.
     */
    private final ArrayList<Res> res;
    private HuiBenActivity context;
    /**
     * Page data indexed by adapter position. getPicbooks().get(position) supplies the title,
     * background animation name and ordered animation names for positions 0 to 10; the game page
     * does not read it.
     */
    private HuiBenDetailInfo.ResultBean result;
    /**
     * Joined directly with file names such as "name.json" with no separator added, so the value
     * must already end with one.
     */
    private String huibenpath;
    /**
     * Prefix for the game's fixed assets (bg01.png, heye.json, jump.mp3 and others), joined the
     * same way as huibenpath.
     */
    private String gamepath;
    private LayoutInflater inflater;
    /**
     * Reused output buffer for getLocationOnScreen, which writes the frog's on-screen x at index 0
     * and y at index 1.
     */
    private int[] firstPoint = new int[2];
    /**
     * Same kind of buffer for the second frog view; only its x is used, to work out the jump
     * distance.
     */
    private int[] endPoint = new int[2];
    /**
     * View type of the position currently being bound. getView sets it in both the inflate and the
     * reuse paths, and the binding step reads this field rather than a local.
     */
    private int type;
    /**
     * Each holder field keeps the holder most recently created or reused for its type. Listeners
     * created during binding read these fields at click time, not a captured copy.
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
     * The only player this adapter owns. Each playAudio or playAudio1 call releases it before
     * creating a new one, so a new sound always cuts off the one playing.
     */
    private MediaPlayer mediaPlayer;
    /**
     * The frog's translationX after its last completed jump, in pixels. It starts at 0, grows by
     * juli or 2 * juli per jump, and a jump that falls into the water never updates it.
     */
    private int weizhi;
    private int postion = 0;
    /**
     * Horizontal distance in pixels between the two frog views, used as the length of one hop. It
     * is measured on the first tap while it is still 0 and then kept for the adapter's lifetime.
     */
    private int juli;
    /**
     * The landing number the frog has reached in the game, starting at 1. A single tap adds 1 and
     * a double tap adds 2. Landings 3 and 5 are undone after the splash.
     */
    private int index = 1;
    /**
     * Receiver for every tap the adapter forwards. It is set through setCallback and called
     * without a null check.
     */
    private Callback callback;

    /**
     * Stores the book data and the two directory prefixes, and builds the twelve-entry layout list
     * that also fixes getCount and getViewTypeCount.
     */
    public HuiBen06FlipAdapter(HuiBenActivity context, HuiBenDetailInfo.ResultBean result, String huibenpath, String gamepath) {
        this.context = context;
        this.result = result;
        this.huibenpath = huibenpath;
        this.gamepath = gamepath;
        this.inflater = LayoutInflater.from(context);
        res = new ArrayList<>();
        // Insertion order is the page order: entries 0 to 10 line up with result.getPicbooks()
        // indices 0 to 10, and entry 11 is the game layout.
        res.add(new Res("p06_page00", R.layout.p06_page00));
        res.add(new Res("p06_page01", R.layout.p06_page01));
        res.add(new Res("p06_page02", R.layout.p06_page02));
        res.add(new Res("p06_page03", R.layout.p05_page03));
        res.add(new Res("p06_page04", R.layout.p05_page04));
        res.add(new Res("p06_page05", R.layout.p05_page05));
        res.add(new Res("p05_page06", R.layout.p05_page06));
        res.add(new Res("p05_page07", R.layout.p05_page07));
        res.add(new Res("p05_page08", R.layout.p05_page08));
        res.add(new Res("p05_page09", R.layout.p05_page09));
        res.add(new Res("p05_page10", R.layout.p05_page10));
        res.add(new Res("p04_game01", R.layout.p04_game01));
    }

    /**
     * Must be called before the user can tap a page, because onClick and the per-page listeners
     * call callback directly.
     */
    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * 获取总页数
     * 返回所有的布局的数量
     */
    @Override
    public int getCount() {
        // Always 12 here, one for each entry added in the constructor.
        return res.size();
    }

    /**
     * No item object is exposed; getView reads page content from result by position instead.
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
     * Gives every position its own view type, so a recycled view is only handed back to the same
     * page and its tag always matches that page's holder class.
     */
    @Override
    public int getItemViewType(int position) {
        // 加载不同的布局
        // 通过position来加载不同的布局
        int pos = -1;
        // Positions 0 to 11 map to the same number, which is also the index into res. Any other
        // position yields -1.
        if (position == 0) {
            pos = 0;
        } else if (position == 1) {
            pos = 1;
        } else if (position == 2) {
            pos = 2;
        } else if (position == 3) {
            pos = 3;
        } else if (position == 4) {
            pos = 4;
        } else if (position == 5) {
            pos = 5;
        } else if (position == 6) {
            pos = 6;
        } else if (position == 7) {
            pos = 7;
        } else if (position == 8) {
            pos = 8;
        } else if (position == 9) {
            pos = 9;
        } else if (position == 10) {
            pos = 10;
        } else if (position == 11) {
            pos = 11;
        }
        // Example: position 7 returns 7, so getView inflates res.get(7) and casts the tag to
        // P01_page07ViewHolder.
        return pos;
    }

    /**
     * 项目总类型数
     */
    @Override
    public int getViewTypeCount() {
        // Equals 12, which keeps every type returned by getItemViewType below the count, as
        // BaseAdapter requires.
        return res.size();
    }

    /**
     * Builds or reuses the view for position, then fills it. The first step finds the views and
     * attaches lasting click listeners once per inflation. The second step rebinds text,
     * animations and position-specific listeners on every call.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView;
        // Runs only when there is no recycled view. Views are looked up and adapter-wide listeners
        // attached here, and they survive later reuse through the tag.
        if (convertView == null) {
            // 根据指定的类型 确认当前的布局文件
            // 根据当前的position拿到type
            int type = getItemViewType(position);
            // Copied into the field because the binding step after this block reads the field; the
            // local exists only inside this branch.
            this.type = type;
            // Cover page: the title text plus a background and three animations. Only lv2 and lv3
            // report taps here.
            if (type == 0) {
                view = inflater.inflate(res.get(0).getRes(), parent, false);
                p01_page00holder = new P01_page00ViewHolder();
                p01_page00holder.lv1 = view.findViewById(R.id.lv1);
                p01_page00holder.lv2 = view.findViewById(R.id.lv2);
                p01_page00holder.lv3 = view.findViewById(R.id.lv3);
                p01_page00holder.bg = view.findViewById(R.id.bg);
                p01_page00holder.text = view.findViewById(R.id.text);
                p01_page00holder.lv2.setOnClickListener(this);
                p01_page00holder.lv3.setOnClickListener(this);
                // Stores the holder on the view so that a later reuse can skip findViewById and
                // just cast the tag.
                view.setTag(p01_page00holder);
            } else if (type == 1) {
                view = inflater.inflate(res.get(1).getRes(), parent, false);
                p01_page01holder = new P01_page01ViewHolder();
                p01_page01holder.lv1 = view.findViewById(R.id.lv1);
                p01_page01holder.lv2 = view.findViewById(R.id.lv2);
                p01_page01holder.lv3 = view.findViewById(R.id.lv3);
                p01_page01holder.lv4 = view.findViewById(R.id.lv4);
                p01_page01holder.tv = view.findViewById(R.id.tv);
                p01_page01holder.bg = view.findViewById(R.id.bg);
                p01_page01holder.yeshu = view.findViewById(R.id.yeshu);
                p01_page01holder.laba = view.findViewById(R.id.laba);
                // The speaker icon goes to Callback.onlaba; lv2 and lv4 go through onClick as
                // slots 1 and 3. lv1 and lv3 on this page get no click listener.
                p01_page01holder.laba.setOnClickListener(this);
                p01_page01holder.lv2.setOnClickListener(this);
                p01_page01holder.lv4.setOnClickListener(this);
                view.setTag(p01_page01holder);
            } else if (type == 2) {
                view = inflater.inflate(res.get(2).getRes(), parent, false);
                p01_page02holder = new P01_page02ViewHolder();
                p01_page02holder.lv1 = view.findViewById(R.id.lv1);
                p01_page02holder.lv2 = view.findViewById(R.id.lv2);
                p01_page02holder.lv3 = view.findViewById(R.id.lv3);
                p01_page02holder.lv4 = view.findViewById(R.id.lv4);
                p01_page02holder.tv = view.findViewById(R.id.tv);
                p01_page02holder.bg = view.findViewById(R.id.bg);
                p01_page02holder.yeshu = view.findViewById(R.id.yeshu);
                p01_page02holder.laba = view.findViewById(R.id.laba);
                // All four animation slots and the speaker icon are clickable on this page,
                // reporting slots 0 to 3 and onlaba.
                p01_page02holder.lv1.setOnClickListener(this);
                p01_page02holder.lv2.setOnClickListener(this);
                p01_page02holder.lv3.setOnClickListener(this);
                p01_page02holder.lv4.setOnClickListener(this);
                p01_page02holder.laba.setOnClickListener(this);
                view.setTag(p01_page02holder);
            } else if (type == 3) {
                view = inflater.inflate(res.get(3).getRes(), parent, false);
                p01_page03holder = new P01_page03ViewHolder();
                p01_page03holder.lv1 = view.findViewById(R.id.lv1);
                // This layout's slots lv3 to lv6 are the views with IDs pingguo01 to pingguo04.
                // Because onClick switches on the ID, taps on lv3, lv4 and lv5 report -1 rather
                // than a slot number.
                p01_page03holder.lv3 = view.findViewById(R.id.pingguo01);
                p01_page03holder.lv4 = view.findViewById(R.id.pingguo02);
                p01_page03holder.lv5 = view.findViewById(R.id.pingguo03);
                p01_page03holder.lv6 = view.findViewById(R.id.pingguo04);
                p01_page03holder.tv = view.findViewById(R.id.tv);
                p01_page03holder.bg = view.findViewById(R.id.bg);
                p01_page03holder.yeshu = view.findViewById(R.id.yeshu);
                p01_page03holder.laba = view.findViewById(R.id.laba);
                p01_page03holder.lv1.setOnClickListener(this);
                p01_page03holder.lv3.setOnClickListener(this);
                p01_page03holder.lv4.setOnClickListener(this);
                p01_page03holder.lv5.setOnClickListener(this);
                // This adapter listener on lv6 is replaced during binding by a page-specific one,
                // since a view keeps only its last click listener.
                p01_page03holder.lv6.setOnClickListener(this);
                p01_page03holder.laba.setOnClickListener(this);
                view.setTag(p01_page03holder);
            } else if (type == 4) {
                view = inflater.inflate(res.get(4).getRes(), parent, false);
                p01_page04holder = new P01_page04ViewHolder();
                p01_page04holder.lv1 = view.findViewById(R.id.lv1);
                p01_page04holder.lv2 = view.findViewById(R.id.lv2);
                p01_page04holder.lv3 = view.findViewById(R.id.lv3);
                p01_page04holder.tv = view.findViewById(R.id.tv);
                p01_page04holder.bg = view.findViewById(R.id.bg);
                p01_page04holder.yeshu = view.findViewById(R.id.yeshu);
                p01_page04holder.laba = view.findViewById(R.id.laba);
                p01_page04holder.lv1.setOnClickListener(this);
                p01_page04holder.lv2.setOnClickListener(this);
                p01_page04holder.lv3.setOnClickListener(this);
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
                // lv1 and lv2 report slots 0 and 1, and the speaker icon reports onlaba.
                p01_page05holder.lv1.setOnClickListener(this);
                p01_page05holder.lv2.setOnClickListener(this);
                p01_page05holder.laba.setOnClickListener(this);
                view.setTag(p01_page05holder);
            } else if (type == 6) {
                view = inflater.inflate(res.get(6).getRes(), parent, false);
                p01_page06holder = new P01_page06ViewHolder();
                p01_page06holder.lv1 = view.findViewById(R.id.lv1);
                p01_page06holder.lv2 = view.findViewById(R.id.lv2);
                p01_page06holder.pingguo01 = view.findViewById(R.id.pingguo01);
                p01_page06holder.pingguo02 = view.findViewById(R.id.pingguo02);
                p01_page06holder.pingguo03 = view.findViewById(R.id.pingguo03);
                p01_page06holder.dangao04 = view.findViewById(R.id.dangao04);
                p01_page06holder.tv = view.findViewById(R.id.tv);
                p01_page06holder.bg = view.findViewById(R.id.bg);
                p01_page06holder.yeshu = view.findViewById(R.id.yeshu);
                p01_page06holder.laba = view.findViewById(R.id.laba);
                // dangao04 is left without the adapter listener here; binding gives it its own
                // listener that reports slot 5.
                p01_page06holder.lv1.setOnClickListener(this);
                p01_page06holder.lv2.setOnClickListener(this);
                p01_page06holder.pingguo01.setOnClickListener(this);
                p01_page06holder.pingguo02.setOnClickListener(this);
                p01_page06holder.pingguo03.setOnClickListener(this);
                p01_page06holder.laba.setOnClickListener(this);
                view.setTag(p01_page06holder);
            } else if (type == 7) {
                view = inflater.inflate(res.get(7).getRes(), parent, false);
                p01_page07holder = new P01_page07ViewHolder();
                p01_page07holder.lv1 = view.findViewById(R.id.lv1);
                p01_page07holder.pingguo01 = view.findViewById(R.id.pingguo01);
                p01_page07holder.pingguo02 = view.findViewById(R.id.pingguo02);
                p01_page07holder.pingguo03 = view.findViewById(R.id.pingguo03);
                p01_page07holder.dangao03 = view.findViewById(R.id.dangao03);
                p01_page07holder.tv = view.findViewById(R.id.tv);
                p01_page07holder.bg = view.findViewById(R.id.bg);
                p01_page07holder.yeshu = view.findViewById(R.id.yeshu);
                p01_page07holder.laba = view.findViewById(R.id.laba);
                // dangao03 is handled like dangao04 on page 6 but reports slot 4 during binding;
                // the three apples report -1 through onClick.
                p01_page07holder.lv1.setOnClickListener(this);
                p01_page07holder.pingguo01.setOnClickListener(this);
                p01_page07holder.pingguo02.setOnClickListener(this);
                p01_page07holder.pingguo03.setOnClickListener(this);
                p01_page07holder.laba.setOnClickListener(this);
                view.setTag(p01_page07holder);
            } else if (type == 8) {
                view = inflater.inflate(res.get(8).getRes(), parent, false);
                p01_page08holder = new P01_page08ViewHolder();
                p01_page08holder.tv = view.findViewById(R.id.tv);
                p01_page08holder.bg = view.findViewById(R.id.bg);
                p01_page08holder.lv1 = view.findViewById(R.id.lv1);
                p01_page08holder.lv2 = view.findViewById(R.id.lv2);
                p01_page08holder.pingguo01 = view.findViewById(R.id.pingguo01);
                p01_page08holder.pingguo02 = view.findViewById(R.id.pingguo02);
                p01_page08holder.pingguo03 = view.findViewById(R.id.pingguo03);
                p01_page08holder.pingguo04 = view.findViewById(R.id.pingguo04);
                p01_page08holder.yeshu = view.findViewById(R.id.yeshu);
                p01_page08holder.laba = view.findViewById(R.id.laba);
                // pingguo04 is not registered here; binding attaches its drop-and-report listener.
                // lv2 is found but stays unclickable on this page.
                p01_page08holder.lv1.setOnClickListener(this);
                p01_page08holder.pingguo01.setOnClickListener(this);
                p01_page08holder.pingguo02.setOnClickListener(this);
                p01_page08holder.pingguo03.setOnClickListener(this);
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
                // The last two story pages have only one animation slot, and it reports slot 0.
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
                view = inflater.inflate(res.get(11).getRes(), parent, false);
                // Game page: eight heye views, two frog views (qingwa, which moves, and qingwa1,
                // used only to measure the hop), a flag, the fun-time banner and two background
                // images inside a horizontal scroll view.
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
                p01_game01holder.scrollview = view.findViewById(R.id.scrollview);
                // Consuming every touch that reaches the scroll view's own handler keeps drags
                // from scrolling it. The game moves it only through smoothScrollTo.
                p01_game01holder.scrollview.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent motionEvent) {
                        return true;
                    }
                });
                p01_game01holder.cl = view.findViewById(R.id.cl);
                p01_game01holder.bg1 = view.findViewById(R.id.bg1);
                p01_game01holder.bg2 = view.findViewById(R.id.bg2);
                view.setTag(p01_game01holder);
            }
        } else {
            // 复用的view按当前position的类型取holder
            this.type = getItemViewType(position);
            // A reused view already carries the holder created for this same type, so only the
            // cast is needed to point the matching holder field at it.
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
        // Binding runs for both new and reused views, so every call reloads all of the page's
        // animations from storage and reattaches its bind-time listeners.
        if (type == 0) {
            // The cover shows the title as is; only the inner pages split it at question marks.
            p01_page00holder.text.setTypeface(Typeface.DEFAULT_BOLD);
            p01_page00holder.text.setText(result.getPicbooks().get(position).getTitle());
            try {
                // The second argument to setAnimationFromJson is Lottie's cache key. Each slot on
                // each page has its own key, so a rebind with the same key can reuse the parsed
                // animation.
                p01_page00holder.bg.setAnimationFromJson(readExternal(huibenpath + result.getPicbooks().get(position).getSceneBgName() + ".json"), "p06_00_1");
                // getLotties() order maps to the slots: index 0 feeds lv1, 1 feeds lv2, 2 feeds
                // lv3. A list with fewer entries throws and is caught below, leaving the later
                // slots unloaded.
                p01_page00holder.lv1.setAnimationFromJson(readExternal(huibenpath + result.getPicbooks().get(position).getLotties().get(0).getName() + ".json"), "p06_00_2");
                p01_page00holder.lv2.setAnimationFromJson(readExternal(huibenpath + result.getPicbooks().get(position).getLotties().get(1).getName() + ".json"), "p06_00_3");
                p01_page00holder.lv3.setAnimationFromJson(readExternal(huibenpath + result.getPicbooks().get(position).getLotties().get(2).getName() + ".json"), "p06_00_4");
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (type == 1) {
            // Puts a line break after each full-width question mark. For example, "A？B？" becomes
            // "A？\nB？\n", so each question starts on its own line.
            String title = result.getPicbooks().get(position).getTitle().replace("？", "？\n");
            // Lets the title text view scroll inside its bounds when the text is taller than the
            // view.
            p01_page01holder.tv.setMovementMethod(new ScrollingMovementMethod());
            p01_page01holder.tv.setTypeface(Typeface.DEFAULT_BOLD);
            p01_page01holder.tv.setText(title);
            p01_page01holder.yeshu.setTypeface(Typeface.DEFAULT_BOLD);
            // Page number text is the adapter position itself, so page 1 shows "1". The cover at
            // position 0 has no page number view.
            p01_page01holder.yeshu.setText(position + "");
            try {
                p01_page01holder.bg.setAnimationFromJson(readExternal(huibenpath + result.getPicbooks().get(position).getSceneBgName() + ".json"), "p06_01_1");
                p01_page01holder.lv1.setAnimationFromJson(readExternal(huibenpath + result.getPicbooks().get(position).getLotties().get(0).getName() + ".json"), "p06_01_2");
                p01_page01holder.lv2.setAnimationFromJson(readExternal(huibenpath + result.getPicbooks().get(position).getLotties().get(1).getName() + ".json"), "p06_01_3");
                p01_page01holder.lv3.setAnimationFromJson(readExternal(huibenpath + result.getPicbooks().get(position).getLotties().get(2).getName() + ".json"), "p06_01_4");
                // Four names are read here, so this page's getLotties() entry needs at least four
                // items.
                p01_page01holder.lv4.setAnimationFromJson(readExternal(huibenpath + result.getPicbooks().get(position).getLotties().get(3).getName() + ".json"), "p06_01_5");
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
                p01_page02holder.bg.setAnimationFromJson(readExternal(huibenpath + result.getPicbooks().get(position).getSceneBgName() + ".json"), "p06_02_1");
                p01_page02holder.lv1.setAnimationFromJson(readExternal(huibenpath + result.getPicbooks().get(position).getLotties().get(0).getName() + ".json"), "p06_02_2");
                p01_page02holder.lv2.setAnimationFromJson(readExternal(huibenpath + result.getPicbooks().get(position).getLotties().get(1).getName() + ".json"), "p06_02_3");
                p01_page02holder.lv3.setAnimationFromJson(readExternal(huibenpath + result.getPicbooks().get(position).getLotties().get(2).getName() + ".json"), "p06_02_4");
                p01_page02holder.lv4.setAnimationFromJson(readExternal(huibenpath + result.getPicbooks().get(position).getLotties().get(3).getName() + ".json"), "p06_02_5");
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
                // This page loads five slot animations from getLotties() indices 0 to 4, in
                // addition to the background.
                p01_page03holder.bg.setAnimationFromJson(readExternal(huibenpath + result.getPicbooks().get(position).getSceneBgName() + ".json"), "p05_03_1");
                p01_page03holder.lv1.setAnimationFromJson(readExternal(huibenpath + result.getPicbooks().get(position).getLotties().get(0).getName() + ".json"), "p05_03_2");
                p01_page03holder.lv3.setAnimationFromJson(readExternal(huibenpath + result.getPicbooks().get(position).getLotties().get(1).getName() + ".json"), "p05_03_3");
                p01_page03holder.lv4.setAnimationFromJson(readExternal(huibenpath + result.getPicbooks().get(position).getLotties().get(2).getName() + ".json"), "p06_03_5");
                p01_page03holder.lv5.setAnimationFromJson(readExternal(huibenpath + result.getPicbooks().get(position).getLotties().get(3).getName() + ".json"), "p06_03_6");
                p01_page03holder.lv6.setAnimationFromJson(readExternal(huibenpath + result.getPicbooks().get(position).getLotties().get(4).getName() + ".json"), "p05_03_4");
                // Replaces the adapter listener attached at inflation, so a tap on lv6 runs this
                // drop animation instead of going through onClick.
                p01_page03holder.lv6.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Moves the view 400 px down over 1000 ms. Since fillAfter is not set, the
                        // view is drawn back at its laid-out place when the animation ends.
                        TranslateAnimation translateAnimation = new TranslateAnimation(0.0f, 0.0f, 0.0f, 400.0f);
                        translateAnimation.setDuration(1000);
                        // Reads the holder field at tap time. It refers to the most recently bound
                        // page-3 holder, which is this page's because only position 3 uses this
                        // type.
                        p01_page03holder.lv6.startAnimation(translateAnimation);
                        // Reported as slot -1, the same value onClick uses for the apple views.
                        callback.onplay(-1, (LottieAnimationView) view);
                    }
                });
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
                p01_page04holder.bg.setAnimationFromJson(readExternal(huibenpath + result.getPicbooks().get(position).getSceneBgName() + ".json"), "p05_04_1");
                p01_page04holder.lv1.setAnimationFromJson(readExternal(huibenpath + result.getPicbooks().get(position).getLotties().get(0).getName() + ".json"), "p05_04_2");
                p01_page04holder.lv2.setAnimationFromJson(readExternal(huibenpath + result.getPicbooks().get(position).getLotties().get(1).getName() + ".json"), "p05_04_3");
                p01_page04holder.lv3.setAnimationFromJson(readExternal(huibenpath + result.getPicbooks().get(position).getLotties().get(2).getName() + ".json"), "p05_04_4");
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
                p01_page05holder.bg.setAnimationFromJson(readExternal(huibenpath + result.getPicbooks().get(position).getSceneBgName() + ".json"), "p05_05_1");
                p01_page05holder.lv1.setAnimationFromJson(readExternal(huibenpath + result.getPicbooks().get(position).getLotties().get(0).getName() + ".json"), "p05_05_2");
                p01_page05holder.lv2.setAnimationFromJson(readExternal(huibenpath + result.getPicbooks().get(position).getLotties().get(1).getName() + ".json"), "p05_05_3");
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
                // Six slot animations follow the background, taken from getLotties() indices 0 to
                // 5; dangao04 gets the last one.
                p01_page06holder.bg.setAnimationFromJson(readExternal(huibenpath + result.getPicbooks().get(position).getSceneBgName() + ".json"), "p05_06_1");
                p01_page06holder.lv1.setAnimationFromJson(readExternal(huibenpath + result.getPicbooks().get(position).getLotties().get(0).getName() + ".json"), "p05_06_2");
                p01_page06holder.lv2.setAnimationFromJson(readExternal(huibenpath + result.getPicbooks().get(position).getLotties().get(1).getName() + ".json"), "p05_06_3");
                p01_page06holder.pingguo01.setAnimationFromJson(readExternal(huibenpath + result.getPicbooks().get(position).getLotties().get(2).getName() + ".json"), "p05_06_4");
                p01_page06holder.pingguo02.setAnimationFromJson(readExternal(huibenpath + result.getPicbooks().get(position).getLotties().get(3).getName() + ".json"), "p05_06_5");
                p01_page06holder.pingguo03.setAnimationFromJson(readExternal(huibenpath + result.getPicbooks().get(position).getLotties().get(4).getName() + ".json"), "p05_06_6");
                p01_page06holder.dangao04.setAnimationFromJson(readExternal(huibenpath + result.getPicbooks().get(position).getLotties().get(5).getName() + ".json"), "p05_06_7");
                p01_page06holder.dangao04.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Reported as slot 5, matching the getLotties() index this view was loaded
                        // from.
                        callback.onplay(5, (LottieAnimationView) view);
                    }
                });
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
                p01_page07holder.bg.setAnimationFromJson(readExternal(huibenpath + result.getPicbooks().get(position).getSceneBgName() + ".json"), "p05_07_1");
                p01_page07holder.lv1.setAnimationFromJson(readExternal(huibenpath + result.getPicbooks().get(position).getLotties().get(0).getName() + ".json"), "p05_07_2");
                p01_page07holder.pingguo01.setAnimationFromJson(readExternal(huibenpath + result.getPicbooks().get(position).getLotties().get(1).getName() + ".json"), "p05_07_3");
                p01_page07holder.pingguo02.setAnimationFromJson(readExternal(huibenpath + result.getPicbooks().get(position).getLotties().get(2).getName() + ".json"), "p05_07_4");
                p01_page07holder.pingguo03.setAnimationFromJson(readExternal(huibenpath + result.getPicbooks().get(position).getLotties().get(3).getName() + ".json"), "p05_07_5");
                p01_page07holder.dangao03.setAnimationFromJson(readExternal(huibenpath + result.getPicbooks().get(position).getLotties().get(4).getName() + ".json"), "p05_07_6");
                p01_page07holder.dangao03.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Reported as slot 4, matching dangao03's getLotties() index on this page.
                        callback.onplay(4, (LottieAnimationView) view);
                    }
                });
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
                p01_page08holder.bg.setAnimationFromJson(readExternal(huibenpath + result.getPicbooks().get(position).getSceneBgName() + ".json"), "p05_08_1");
                p01_page08holder.lv1.setAnimationFromJson(readExternal(huibenpath + result.getPicbooks().get(position).getLotties().get(0).getName() + ".json"), "p05_08_2");
                p01_page08holder.lv2.setAnimationFromJson(readExternal(huibenpath + result.getPicbooks().get(position).getLotties().get(1).getName() + ".json"), "p05_08_3");
                p01_page08holder.pingguo01.setAnimationFromJson(readExternal(huibenpath + result.getPicbooks().get(position).getLotties().get(2).getName() + ".json"), "p05_08_4");
                p01_page08holder.pingguo02.setAnimationFromJson(readExternal(huibenpath + result.getPicbooks().get(position).getLotties().get(3).getName() + ".json"), "p05_08_5");
                p01_page08holder.pingguo03.setAnimationFromJson(readExternal(huibenpath + result.getPicbooks().get(position).getLotties().get(4).getName() + ".json"), "p05_08_6");
                // pingguo04 takes getLotties() index 5, so this page needs six names.
                p01_page08holder.pingguo04.setAnimationFromJson(readExternal(huibenpath + result.getPicbooks().get(position).getLotties().get(5).getName() + ".json"), "p05_08_7");
                p01_page08holder.pingguo04.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Same 400 px, 1000 ms drop as on page 3, but started on the tapped view
                        // passed in rather than through the holder field.
                        TranslateAnimation translateAnimation = new TranslateAnimation(0.0f, 0.0f, 0.0f, 400.0f);
                        translateAnimation.setDuration(1000);
                        view.startAnimation(translateAnimation);
                        // Reported as slot 5 to the host, which receives the view itself as well.
                        callback.onplay(5, (LottieAnimationView) view);
                    }
                });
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
                p01_page09holder.bg.setAnimationFromJson(readExternal(huibenpath + result.getPicbooks().get(position).getSceneBgName() + ".json"), "p05_09_1");
                // Only the background and one animation are loaded; a failure in either is caught
                // and printed.
                p01_page09holder.lv1.setAnimationFromJson(readExternal(huibenpath + result.getPicbooks().get(position).getLotties().get(0).getName() + ".json"), "p05_09_2");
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
                // Unlike pages 0 to 9, this branch starts both of its animations itself right
                // after loading.
                p01_page10holder.bg.playAnimation();
                p01_page10holder.lv1.setAnimationFromJson(readExternal(huibenpath + result.getPicbooks().get(position).getLotties().get(0).getName() + ".json"), "p04_10_2");
                p01_page10holder.lv1.playAnimation();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (type == 11) {
            // Background images come from fixed file names under gamepath, not from result.
            ShowImage.showImage(gamepath + "bg01.png", p01_game01holder.bg1, 1);
            ShowImage.showImage(gamepath + "bg02.png", p01_game01holder.bg2, 1);
            try {
                // The banner animation and its sound start as soon as the game page is bound. The
                // next sound played, such as the jump, cuts the banner sound off because the
                // player is shared.
                p01_game01holder.funtime.setAnimationFromJson(readExternal(gamepath + "funTime.json"), "p04_11_6");
                p01_game01holder.funtime.playAnimation();
                playAudio1(gamepath + "funTime.mp3", null);
                p01_game01holder.lv1.setAnimationFromJson(readExternal(gamepath + "qianjing.json"), "p04_11_1");
                p01_game01holder.lv1.playAnimation();
                // heye3 and heye5 are left out here; they are loaded with the splash animation
                // only when the frog lands on them. All six loaded pads use the same cache key, so
                // they can share one parsed animation.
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
            // Replaces the frog's touch listener on every bind. oneClick moves the frog by one hop
            // and doubleClick by two; the two paths differ only in step size and in how much they
            // undo.
            p01_game01holder.qingwa.setOnTouchListener(new MyClickListener(new MyClickListener.MyClickCallBack() {
                @Override
                public void oneClick() {
                    // Advances before the jump is animated, so the field reflects the destination
                    // at once. A tap while a jump is still sliding starts another jump from the
                    // old weizhi.
                    index++;
                    // Copied into a final local so the end listener can test the landing this tap
                    // aimed at, even though the index field may change before the animation ends.
                    final int landing = index;
                    // Measured lazily because screen positions exist only after layout. For
                    // example, qingwa at x 100 and qingwa1 at x 280 give a hop of 180 px.
                    if (juli == 0) {
                        //firstPoint数组记录了第一个图片的位置
                        p01_game01holder.qingwa.getLocationOnScreen(firstPoint);
                        //endPoint数组记录了第二个图片的位置
                        p01_game01holder.qingwa1.getLocationOnScreen(endPoint);
                        juli = endPoint[0] - firstPoint[0];
                    }
                    // Only landings up to 8 animate. Past that, a tap just plays the jump sound
                    // and the frog's own animation, while index keeps growing.
                    if (index <= 8) {
                        //横向移动的动画
                        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(p01_game01holder.qingwa, "translationX", weizhi, weizhi + juli);
                        AnimatorSet animatorSet = new AnimatorSet();
                        animatorSet.play(objectAnimator);
                        // The duration on the set applies to the single horizontal animator it
                        // plays.
                        animatorSet.setDuration(1000);
                        animatorSet.addListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                                // The landing is taken at the tap, so taps made during the 1000
                                // ms slide do not change which branch runs.
                                if (landing == 3) {
                                    try {
                                        // Undoes this tap's step, so the next tap aims at the same
                                        // landing again. Example: index 2, tap, landing 3, splash,
                                        // index back to 2.
                                        index = index - 1;
                                        p01_game01holder.qingwa.setVisibility(View.GONE);
                                        // weizhi was not advanced for this jump, so this snaps the
                                        // hidden frog back to where it jumped from.
                                        p01_game01holder.qingwa.setTranslationX(weizhi);
                                        // Turns the missing pad's view into a water splash, loaded
                                        // the same way as the other game files.
                                        p01_game01holder.heye3.setAnimationFromJson(readExternal(gamepath + "shuihua.json"), "p06_11_5");
                                        // Clearing the listeners first keeps repeated falls from
                                        // stacking handlers, so the frog reappears once for each
                                        // splash.
                                        p01_game01holder.heye3.removeAllAnimatorListeners();
                                        p01_game01holder.heye3.addAnimatorListener(new AnimatorListenerAdapter() {
                                            @Override
                                            public void onAnimationEnd(Animator animation) {
                                                super.onAnimationEnd(animation);
                                                p01_game01holder.qingwa.setVisibility(View.VISIBLE);
                                                // After the splash, the frog is shown again and
                                                // blinks, fading to invisible and back over 500 ms.
                                                ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(p01_game01holder.qingwa, "alpha", 1f, 0f, 1f);
                                                objectAnimator.setDuration(500);
                                                objectAnimator.start();
                                            }
                                        });
                                        p01_game01holder.heye3.playAnimation();
                                        // Played after the splash starts, so it replaces the jump
                                        // sound the start of this jump began.
                                        playAudio1(gamepath + "shuihua.mp3", null);
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                } else if (landing == 5) {
                                    // Same fall handling as landing 3, with heye5 as the pad that
                                    // splashes.
                                    try {
                                        index = index - 1;
                                        p01_game01holder.qingwa.setVisibility(View.GONE);
                                        p01_game01holder.qingwa.setTranslationX(weizhi);
                                        p01_game01holder.heye5.setAnimationFromJson(readExternal(gamepath + "shuihua.json"), "p06_11_5");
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
                                    // Only a successful landing advances the settled position.
                                    // Example: weizhi 180, juli 180, landing 4 leaves weizhi 360.
                                    weizhi = weizhi + juli;
                                }
                            }

                            @Override
                            public void onAnimationStart(Animator animation) {
                                super.onAnimationStart(animation);
                                // Tests the index field at start time, not landing. From landing 4
                                // on, the view scrolls to horizontal offset 940, and repeated
                                // calls keep it there.
                                if (index >= 4) {
                                    p01_game01holder.scrollview.smoothScrollTo(940, 0);
                                }
                                // Each jump's sound and frog animation start together with the
                                // slide.
                                playAudio1(gamepath + "jump.mp3", null);
                                p01_game01holder.qingwa.playAnimation();
                            }
                        });
                        animatorSet.start();
                    } else {
                        // Past landing 8 there is no slide or scroll; the frog only animates in
                        // place with the sound.
                        playAudio1(gamepath + "jump.mp3", null);
                        p01_game01holder.qingwa.playAnimation();
                    }
                    // Logs the index after each single tap, with "ddds" as the tag.
                    Log.e("ddds", index + "");
                }

                @Override
                public void doubleClick() {
                    // Skips one landing. From index 1, a double tap aims at landing 3 and falls
                    // in; from index 2, it aims at landing 4 and passes over pad 3.
                    index = index + 2;
                    final int landing = index;
                    if (juli == 0) {
                        //firstPoint数组记录了第一个图片的位置
                        p01_game01holder.qingwa.getLocationOnScreen(firstPoint);
                        //endPoint数组记录了第二个图片的位置
                        p01_game01holder.qingwa1.getLocationOnScreen(endPoint);
                        juli = endPoint[0] - firstPoint[0];
                    }
                    // The same limit as the single tap: a double tap that would pass landing 8
                    // does not move the frog.
                    if (index <= 8) {
                        //横向移动的动画
                        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(p01_game01holder.qingwa, "translationX", weizhi, weizhi + 2 * juli);
                        AnimatorSet animatorSet = new AnimatorSet();
                        animatorSet.play(objectAnimator);
                        animatorSet.setDuration(1000);
                        animatorSet.addListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                                if (landing == 3) {
                                    try {
                                        // Subtracts both steps, putting index back to where it was
                                        // before the double tap. Example: index 1, double tap,
                                        // landing 3, splash, index 1.
                                        index = index - 2;
                                        p01_game01holder.qingwa.setVisibility(View.GONE);
                                        // Resets to weizhi, the position before the double jump,
                                        // since weizhi was not advanced.
                                        p01_game01holder.qingwa.setTranslationX(weizhi);
                                        p01_game01holder.heye3.setAnimationFromJson(readExternal(gamepath + "shuihua.json"), "p06_11_5");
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
                                        // Undoes the double step after a fall at landing 5, for
                                        // example returning index from 5 to 3.
                                        index = index - 2;
                                        p01_game01holder.qingwa.setVisibility(View.GONE);
                                        p01_game01holder.qingwa.setTranslationX(weizhi);
                                        p01_game01holder.heye5.setAnimationFromJson(readExternal(gamepath + "shuihua.json"), "p06_11_5");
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
                                    // A double hop that lands safely advances the settled position
                                    // by two hop lengths.
                                    weizhi = weizhi + 2 * juli;
                                }
                            }

                            @Override
                            public void onAnimationRepeat(Animator animation) {
                                super.onAnimationRepeat(animation);
                            }

                            @Override
                            public void onAnimationStart(Animator animation) {
                                super.onAnimationStart(animation);
                                // Uses the index field as it stands when the slide begins, just
                                // like the single-tap path.
                                if (index >= 4) {
                                    p01_game01holder.scrollview.smoothScrollTo(940, 0);
                                }
                                playAudio1(gamepath + "jump.mp3", null);
                                p01_game01holder.qingwa.playAnimation();
                            }
                        });
                        animatorSet.start();
                    } else {
                        // Same in-place jump as the single tap once the index has passed 8.
                        playAudio1(gamepath + "jump.mp3", null);
                        p01_game01holder.qingwa.playAnimation();
                    }
                }
            }));
        }
        return view;
    }

    @Override
    public void onClick(View v) {
        // Dispatches on view ID, which several layouts reuse. lv1 on any page reports slot 0, and
        // the host receives the tapped view to know which page it came from.
        switch (v.getId()) {
            case R.id.lv1:
                // Slot numbers 0 to 3 match the getLotties() index each lvN was loaded from on
                // pages whose slots follow that order.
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
            // All three apple IDs report -1, so the host tells them apart only by the view passed
            // in.
            case R.id.pingguo01:
                callback.onplay(-1, (LottieAnimationView) v);
                break;
            case R.id.pingguo02:
                callback.onplay(-1, (LottieAnimationView) v);
                break;
            case R.id.pingguo03:
                callback.onplay(-1, (LottieAnimationView) v);
                break;
            // The speaker icon is an ImageView, so it goes to onlaba without the
            // LottieAnimationView cast the other cases use.
            case R.id.laba:
                callback.onlaba();
                break;
        }
    }

    /**
     * Reads the whole file at local as text. If external storage is not mounted, no file is opened
     * and the result is empty. A missing file throws FileNotFoundException, an IOException the
     * bind code catches. The bytes are read in chunks of up to 1024 and decoded together with the
     * platform default charset.
     */
    public String readExternal(String local) throws IOException {
        StringBuilder content = new StringBuilder();
        // Comparing against the MEDIA_MOUNTED constant decides whether the file is opened at all.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            FileInputStream input = new FileInputStream(local);
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] temp = new byte[1024];
            int len = 0;
            len = input.read(temp);
            // read returns -1 at end of file, which ends the loop. With a 1024-byte buffer it does
            // not return 0, so no data is skipped by the > 0 test.
            while (len > 0) {
                bytes.write(temp, 0, len);
                len = input.read(temp);
            }
            input.close();
            // Decoding once after all chunks are collected keeps a multi-byte character that
            // straddles two chunks intact.
            content.append(bytes.toString());
        }
        return content.toString();
    }

    /**
     * Plays a raw resource by ID through the shared player, first stopping, resetting and
     * releasing any earlier one.
     */
    public void playAudio(int res, MediaPlayer.OnCompletionListener listener) {
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        // create returns a player that is already prepared, so start can follow at once. The
        // application context is used instead of the activity's.
        mediaPlayer = MediaPlayer.create(AppApplication.mAppContext, res);
        // A completion listener is attached only when one is given.
        if (listener != null) {
            mediaPlayer.setOnCompletionListener(listener);
        }
        mediaPlayer.start();
    }

    /**
     * Same cycle as playAudio but for a file path. Every call in this file passes a null listener.
     */
    public void playAudio1(String local, MediaPlayer.OnCompletionListener listener) {
        // Releasing before replacing means only one sound plays at a time. For example, a jump
        // started during the fun-time sound ends that sound.
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        // The path is parsed as a URI without a scheme, so a plain file path from gamepath is
        // passed as is.
        mediaPlayer = MediaPlayer.create(AppApplication.mAppContext, Uri.parse(local));
        if (listener != null) {
            mediaPlayer.setOnCompletionListener(listener);
        }
        mediaPlayer.start();
    }

    /**
     * Views for the cover page. Only text is a TextView, and there is no page number or speaker
     * icon.
     */
    static class P01_page00ViewHolder {
        LottieAnimationView bg;
        LottieAnimationView lv1;
        LottieAnimationView lv2;
        LottieAnimationView lv3;
        TextView text;
    }

    static class P01_page01ViewHolder {
        LottieAnimationView bg;
        LottieAnimationView lv1;
        LottieAnimationView lv2;
        LottieAnimationView lv3;
        LottieAnimationView lv4;
        TextView tv;
        TextView yeshu;
        ImageView laba;
    }

    static class P01_page02ViewHolder {
        LottieAnimationView bg;
        LottieAnimationView lv1;
        LottieAnimationView lv2;
        LottieAnimationView lv3;
        LottieAnimationView lv4;
        TextView tv;
        TextView yeshu;
        ImageView laba;
    }

    /**
     * lv3 to lv6 hold the views with IDs pingguo01 to pingguo04, which is why there is no lv2.
     */
    static class P01_page03ViewHolder {
        LottieAnimationView bg;
        LottieAnimationView lv1;
        LottieAnimationView lv3;
        LottieAnimationView lv4;
        LottieAnimationView lv5;
        LottieAnimationView lv6;
        TextView tv;
        TextView yeshu;
        ImageView laba;
    }

    static class P01_page04ViewHolder {
        LottieAnimationView bg;
        LottieAnimationView lv1;
        LottieAnimationView lv2;
        LottieAnimationView lv3;
        TextView tv;
        TextView yeshu;
        ImageView laba;
    }

    static class P01_page05ViewHolder {
        LottieAnimationView bg;
        LottieAnimationView lv1;
        LottieAnimationView lv2;
        TextView tv;
        TextView yeshu;
        ImageView laba;
    }

    /**
     * Page 6 adds three apples and dangao04 to the usual background, two slots, title, page number
     * and speaker icon.
     */
    static class P01_page06ViewHolder {
        LottieAnimationView bg;
        LottieAnimationView lv1;
        LottieAnimationView lv2;
        LottieAnimationView pingguo01;
        LottieAnimationView pingguo02;
        LottieAnimationView pingguo03;
        LottieAnimationView dangao04;
        TextView tv;
        TextView yeshu;
        ImageView laba;
    }

    static class P01_page07ViewHolder {
        LottieAnimationView bg;
        LottieAnimationView lv1;
        LottieAnimationView pingguo01;
        LottieAnimationView pingguo02;
        LottieAnimationView pingguo03;
        LottieAnimationView dangao03;
        TextView tv;
        TextView yeshu;
        ImageView laba;
    }

    /**
     * Page 8 holds four apples; only pingguo04 gets a drop animation.
     */
    static class P01_page08ViewHolder {
        LottieAnimationView bg;
        LottieAnimationView lv1;
        LottieAnimationView lv2;
        LottieAnimationView pingguo01;
        LottieAnimationView pingguo02;
        LottieAnimationView pingguo03;
        LottieAnimationView pingguo04;
        TextView tv;
        TextView yeshu;
        ImageView laba;
    }

    static class P01_page09ViewHolder {
        LottieAnimationView bg;
        LottieAnimationView lv1;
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
     * Views for the game page. heye3 and heye5 show splashes, qingwa is the moving frog, and
     * qingwa1 serves only as the hop-distance reference.
     */
    static class p01_game01ViewHolder {
        LottieAnimationView lv1;
        ImageView bg1;
        ImageView bg2;
        LottieAnimationView heye1;
        LottieAnimationView heye2;
        LottieAnimationView heye3;
        LottieAnimationView heye4;
        LottieAnimationView heye5;
        LottieAnimationView heye6;
        LottieAnimationView heye7;
        LottieAnimationView heye8;
        LottieAnimationView qingwa;
        LottieAnimationView qingwa1;
        LottieAnimationView qizi;
        LottieAnimationView qingzhu;
        LottieAnimationView funtime;
        ConstraintLayout cl;
        HorizontalScrollView scrollview;
    }

    /**
     * Implemented by the host activity to react to taps. onplay gets a slot number (0 to 5, or -1
     * for the apples and page 3's lv6) together with the tapped view, and onlaba is called for the
     * speaker icon.
     */
    public interface Callback {
        void onplay(int lottieIndex, LottieAnimationView v);

        void onlaba();

        void onPageRequested(int page);
    }
}
