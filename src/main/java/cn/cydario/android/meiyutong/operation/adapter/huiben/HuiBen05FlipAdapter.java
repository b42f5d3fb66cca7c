/*
 * Supplies eleven page views to an AdapterView, one layout per position, and binds each to the
 * matching entry of result.getPicbooks(): a bold title, a page number and Lottie animations whose
 * JSON is read from files under huibenpath by readExternal. getView works in two phases. It
 * inflates and wires a holder only when no recycled view is passed, then binds data on every call
 * through the shared holder fields and the type field. Taps reach onClick or per-page listeners,
 * which forward to the Callback given to setCallback, so setCallback has to run before the first
 * tap. A type-11 branch builds a tap-driven game from files under gamepath, moving qingwa by a
 * measured step and tracking progress in index, weizhi and juli; playAudio and playAudio1 share
 * one MediaPlayer.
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
 * The adapter is itself the View.OnClickListener, so every view registered with
 * setOnClickListener(this) in getView lands in the one onClick below, which dispatches on view id.
 * The anonymous listeners set later while binding replace this listener on the views they are set
 * on.
 */
public class HuiBen05FlipAdapter extends BaseAdapter implements View.OnClickListener {
    /**
     * Typed as HuiBenActivity, but in the shown code it only serves to obtain the LayoutInflater
     * in the constructor.
     */
    private HuiBenActivity context;
    /**
     * Source of all page data. getView reads getPicbooks().get(position) outside any try block, so
     * the list needs an entry for every position below getCount(), or the title lookup throws out
     * of getView.
     */
    private HuiBenDetailInfo.ResultBean result;
    private LayoutInflater inflater;
    /**
     * The holder fields are overwritten on each getView call of their type and then used to bind
     * that same call's view. Between calls, each field points at the holder of the most recently
     * bound view of that type, which is what the anonymous click listeners read at click time.
     */
    private P01_page00ViewHolder p01_page00holder;
    /**
     * Written at the start of every getView call and read later in that same call to choose the
     * binding branch; no call relies on the value an earlier call left.
     */
    private int type;
    /**
     * Final list of page layouts in page order; its size drives both getCount and
     * getViewTypeCount, so adding or removing an entry changes both.
     */
    private final ArrayList<Res> res;
    /**
     * Joined by plain string concatenation with names taken from result, so it must already end
     * with whatever separator those names need: "dir/" + "bg" + ".json" gives "dir/bg.json".
     */
    private String huibenpath;
    private P01_page01ViewHolder p01_page01holder;
    private P01_page02ViewHolder p01_page02holder;
    private P01_page03ViewHolder p01_page03holder;
    /**
     * Called without a null check from onClick and from the per-page listeners, so it has to be
     * set before any tap.
     */
    private Callback callback;
    private P01_page04ViewHolder p01_page04holder;
    private P01_page05ViewHolder p01_page05holder;
    private P01_page06ViewHolder p01_page06holder;
    private P01_page07ViewHolder p01_page07holder;
    private P01_page08ViewHolder p01_page08holder;
    private P01_page09ViewHolder p01_page09holder;
    private P01_page10ViewHolder p01_page10holder;
    private p01_game01ViewHolder p01_game01holder;
    /**
     * Prefix for every file the type-11 branch reads (the png images, the Lottie JSON and the mp3
     * sounds), concatenated the same way as huibenpath.
     */
    private String gamepath;

    /**
     * Only stores the inputs and builds res; no file is read here, because all JSON and audio
     * loading happens in getView.
     */
    public HuiBen05FlipAdapter(HuiBenActivity context, HuiBenDetailInfo.ResultBean result, String huibenpath, String gamepath) {
        this.context = context;
        this.result = result;
        this.huibenpath = huibenpath;
        this.gamepath = gamepath;

        // Built once from the context so getView can inflate each page layout without looking up
        // the inflater again.
        inflater = LayoutInflater.from(context);
        //新建一个动态数组存id
        res = new ArrayList<>();
        //把id添加到res中
        res.add(new Res("p05_page00", R.layout.p05_page00));
        res.add(new Res("p05_page01", R.layout.p05_page01));
        res.add(new Res("p05_page02", R.layout.p05_page02));
        res.add(new Res("p05_page03", R.layout.p05_page03));
        res.add(new Res("p05_page04", R.layout.p05_page04));
        res.add(new Res("p05_page05", R.layout.p05_page05));
        res.add(new Res("p05_page06", R.layout.p05_page06));
        res.add(new Res("p05_page07", R.layout.p05_page07));
        res.add(new Res("p05_page08", R.layout.p05_page08));
        res.add(new Res("p05_page09", R.layout.p05_page09));
        res.add(new Res("p05_page10", R.layout.p05_page10));
    }

    /**
     * Must run before the first tap, since the click handlers call callback directly.
     */
    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * One page per res entry, so positions run from 0 to 10.
     */
    @Override
    public int getCount() {
        return res.size();
    }

    /**
     * No item objects are exposed; page data is read straight from result inside getView, so
     * neither getItem nor getItemId carries information.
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
     * One type per page stops the AdapterView from handing one page's recycled layout to another
     * page, because getItemViewType returns the position itself.
     */
    @Override
    public int getViewTypeCount() {
        //view 类型的数量就是 res 的大小
        return res.size();
    }

    /**
     * Maps each position from 0 to 11 to the same number and anything else to -1. For the
     * positions getCount allows (0 to 10), each type stays below getViewTypeCount, as the
     * framework requires. -1 equals AdapterView.ITEM_VIEW_TYPE_IGNORE, the framework's marker for
     * a view that is not recycled.
     */
    @Override
    public int getItemViewType(int position) {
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
        return -1;  //上面的范围从0到11，-1表示啥也没有
    }

    /**
     * In the first phase, the holder for this position is either created or read back from the
     * tag. In the second phase, this position's data is bound through that holder. Since the view
     * type equals the position, a recycled convertView always carries the holder class made for
     * its own layout, so the tag casts cannot mismatch. Holder and type live in fields rather than
     * locals, which lets the binding phase and the anonymous listeners reach them.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A null convertView means nothing can be recycled. The page's layout is inflated without
        // attaching it (attachToRoot false, since the AdapterView attaches it), its child views
        // are looked up once, this adapter is registered as click listener, and the holder is
        // stored as the view's tag for later reuse.
        if (convertView == null) {
            type = getItemViewType(position);

            if (type == 0) {
                // Page 0 has no tv, yeshu or laba; its title goes into the view with id text, and
                // only lv1 is clickable.
                convertView = inflater.inflate(res.get(0).getRes(), parent, false);
                p01_page00holder = new P01_page00ViewHolder();
                p01_page00holder.lv1 = (LottieAnimationView) convertView.findViewById(R.id.lv1);
                p01_page00holder.bg = (LottieAnimationView) convertView.findViewById(R.id.bg);
                p01_page00holder.text = (TextView) convertView.findViewById(R.id.text);
                p01_page00holder.lv1.setOnClickListener(this);
                convertView.setTag(p01_page00holder);
            } else if (type == 1) {
                // Pages 1 to 10 follow this pattern: tv holds the title, yeshu the page number,
                // and laba is routed by onClick to onlaba.
                convertView = inflater.inflate(res.get(1).getRes(), parent, false);
                p01_page01holder = new P01_page01ViewHolder();
                p01_page01holder.lv1 = (LottieAnimationView) convertView.findViewById(R.id.lv1);
                p01_page01holder.tv = (TextView) convertView.findViewById(R.id.tv);
                p01_page01holder.bg = (LottieAnimationView) convertView.findViewById(R.id.bg);
                p01_page01holder.yeshu = (TextView) convertView.findViewById(R.id.yeshu);
                p01_page01holder.laba = (ImageView) convertView.findViewById(R.id.laba);
                p01_page01holder.laba.setOnClickListener(this);
                p01_page01holder.lv1.setOnClickListener(this);
                convertView.setTag(p01_page01holder);
            } else if (type == 2) {
                convertView = inflater.inflate(res.get(2).getRes(), parent, false);
                p01_page02holder = new P01_page02ViewHolder();
                p01_page02holder.lv1 = (LottieAnimationView) convertView.findViewById(R.id.lv1);
                p01_page02holder.lv2 = (LottieAnimationView) convertView.findViewById(R.id.lv2);
                // lv3 to lv6 are bound to the pingguo01 to pingguo04 ids, so a click reaches
                // onClick under those ids rather than under lv3 and the like. lv6 (pingguo04) has
                // no case there, and binding replaces its listener with its own.
                p01_page02holder.lv3 = (LottieAnimationView) convertView.findViewById(R.id.pingguo01);
                p01_page02holder.lv4 = (LottieAnimationView) convertView.findViewById(R.id.pingguo02);
                p01_page02holder.lv5 = (LottieAnimationView) convertView.findViewById(R.id.pingguo03);
                p01_page02holder.lv6 = (LottieAnimationView) convertView.findViewById(R.id.pingguo04);
                p01_page02holder.tv = (TextView) convertView.findViewById(R.id.tv);
                p01_page02holder.bg = (LottieAnimationView) convertView.findViewById(R.id.bg);
                p01_page02holder.yeshu = (TextView) convertView.findViewById(R.id.yeshu);
                p01_page02holder.laba = (ImageView) convertView.findViewById(R.id.laba);
                p01_page02holder.lv1.setOnClickListener(this);
                p01_page02holder.lv2.setOnClickListener(this);
                p01_page02holder.lv3.setOnClickListener(this);
                p01_page02holder.lv4.setOnClickListener(this);
                p01_page02holder.lv5.setOnClickListener(this);
                p01_page02holder.lv6.setOnClickListener(this);
                p01_page02holder.laba.setOnClickListener(this);
                convertView.setTag(p01_page02holder);
            } else if (type == 3) {
                // Page 3 has the layout pattern of page 2 without lv2; lv3 to lv6 again use the
                // pingguo ids.
                convertView = inflater.inflate(res.get(3).getRes(), parent, false);
                p01_page03holder = new P01_page03ViewHolder();
                p01_page03holder.lv1 = (LottieAnimationView) convertView.findViewById(R.id.lv1);
                p01_page03holder.lv3 = (LottieAnimationView) convertView.findViewById(R.id.pingguo01);
                p01_page03holder.lv4 = (LottieAnimationView) convertView.findViewById(R.id.pingguo02);
                p01_page03holder.lv5 = (LottieAnimationView) convertView.findViewById(R.id.pingguo03);
                p01_page03holder.lv6 = (LottieAnimationView) convertView.findViewById(R.id.pingguo04);
                p01_page03holder.tv = (TextView) convertView.findViewById(R.id.tv);
                p01_page03holder.bg = (LottieAnimationView) convertView.findViewById(R.id.bg);
                p01_page03holder.yeshu = (TextView) convertView.findViewById(R.id.yeshu);
                p01_page03holder.laba = (ImageView) convertView.findViewById(R.id.laba);
                p01_page03holder.lv1.setOnClickListener(this);
                p01_page03holder.lv3.setOnClickListener(this);
                p01_page03holder.lv4.setOnClickListener(this);
                p01_page03holder.lv5.setOnClickListener(this);
                p01_page03holder.lv6.setOnClickListener(this);
                p01_page03holder.laba.setOnClickListener(this);
                convertView.setTag(p01_page03holder);

            } else if (type == 4) {
                // Here lv1 to lv3 keep their own ids, so onClick reports 0, 1 and 2 for them, the
                // lottie indices they are loaded from during binding.
                convertView = inflater.inflate(res.get(4).getRes(), parent, false);
                p01_page04holder = new P01_page04ViewHolder();
                p01_page04holder.lv1 = (LottieAnimationView) convertView.findViewById(R.id.lv1);
                p01_page04holder.lv2 = (LottieAnimationView) convertView.findViewById(R.id.lv2);
                p01_page04holder.lv3 = (LottieAnimationView) convertView.findViewById(R.id.lv3);
                p01_page04holder.tv = (TextView) convertView.findViewById(R.id.tv);
                p01_page04holder.bg = (LottieAnimationView) convertView.findViewById(R.id.bg);
                p01_page04holder.yeshu = (TextView) convertView.findViewById(R.id.yeshu);
                p01_page04holder.laba = (ImageView) convertView.findViewById(R.id.laba);
                p01_page04holder.lv1.setOnClickListener(this);
                p01_page04holder.lv2.setOnClickListener(this);
                p01_page04holder.lv3.setOnClickListener(this);
                p01_page04holder.laba.setOnClickListener(this);
                convertView.setTag(p01_page04holder);

            } else if (type == 5) {
                convertView = inflater.inflate(res.get(5).getRes(), parent, false);
                p01_page05holder = new P01_page05ViewHolder();
                p01_page05holder.lv1 = (LottieAnimationView) convertView.findViewById(R.id.lv1);
                p01_page05holder.lv2 = (LottieAnimationView) convertView.findViewById(R.id.lv2);
                p01_page05holder.tv = (TextView) convertView.findViewById(R.id.tv);
                p01_page05holder.bg = (LottieAnimationView) convertView.findViewById(R.id.bg);
                p01_page05holder.yeshu = (TextView) convertView.findViewById(R.id.yeshu);
                p01_page05holder.laba = (ImageView) convertView.findViewById(R.id.laba);
                p01_page05holder.lv1.setOnClickListener(this);
                p01_page05holder.lv2.setOnClickListener(this);
                p01_page05holder.laba.setOnClickListener(this);
                convertView.setTag(p01_page05holder);
            } else if (type == 6) {
                // On page 6, lv1 and lv2 report 0 and 1 through onClick, and pingguo01 to
                // pingguo03 report -1.
                convertView = inflater.inflate(res.get(6).getRes(), parent, false);
                p01_page06holder = new P01_page06ViewHolder();
                p01_page06holder.lv1 = (LottieAnimationView) convertView.findViewById(R.id.lv1);
                p01_page06holder.lv2 = (LottieAnimationView) convertView.findViewById(R.id.lv2);
                p01_page06holder.pingguo01 = (LottieAnimationView) convertView.findViewById(R.id.pingguo01);
                p01_page06holder.pingguo02 = (LottieAnimationView) convertView.findViewById(R.id.pingguo02);
                p01_page06holder.pingguo03 = (LottieAnimationView) convertView.findViewById(R.id.pingguo03);
                // dangao04 gets no listener at inflation; binding gives it its own listener.
                p01_page06holder.dangao04 = (LottieAnimationView) convertView.findViewById(R.id.dangao04);
                p01_page06holder.tv = (TextView) convertView.findViewById(R.id.tv);
                p01_page06holder.bg = (LottieAnimationView) convertView.findViewById(R.id.bg);
                p01_page06holder.yeshu = (TextView) convertView.findViewById(R.id.yeshu);
                p01_page06holder.laba = (ImageView) convertView.findViewById(R.id.laba);
                p01_page06holder.lv1.setOnClickListener(this);
                p01_page06holder.lv2.setOnClickListener(this);
                p01_page06holder.pingguo01.setOnClickListener(this);
                p01_page06holder.pingguo02.setOnClickListener(this);
                p01_page06holder.pingguo03.setOnClickListener(this);
                p01_page06holder.laba.setOnClickListener(this);
                convertView.setTag(p01_page06holder);
            } else if (type == 7) {
                convertView = inflater.inflate(res.get(7).getRes(), parent, false);
                p01_page07holder = new P01_page07ViewHolder();
                p01_page07holder.lv1 = (LottieAnimationView) convertView.findViewById(R.id.lv1);
                p01_page07holder.pingguo01 = (LottieAnimationView) convertView.findViewById(R.id.pingguo01);
                p01_page07holder.pingguo02 = (LottieAnimationView) convertView.findViewById(R.id.pingguo02);
                p01_page07holder.pingguo03 = (LottieAnimationView) convertView.findViewById(R.id.pingguo03);
                // dangao03 likewise gets its listener only during binding.
                p01_page07holder.dangao03 = (LottieAnimationView) convertView.findViewById(R.id.dangao03);

                p01_page07holder.tv = (TextView) convertView.findViewById(R.id.tv);
                p01_page07holder.bg = (LottieAnimationView) convertView.findViewById(R.id.bg);
                p01_page07holder.yeshu = (TextView) convertView.findViewById(R.id.yeshu);
                p01_page07holder.laba = (ImageView) convertView.findViewById(R.id.laba);
                p01_page07holder.lv1.setOnClickListener(this);
                p01_page07holder.pingguo01.setOnClickListener(this);
                p01_page07holder.pingguo02.setOnClickListener(this);
                p01_page07holder.pingguo03.setOnClickListener(this);
                p01_page07holder.laba.setOnClickListener(this);
                convertView.setTag(p01_page07holder);

            } else if (type == 8) {
                convertView = inflater.inflate(res.get(8).getRes(), parent, false);
                p01_page08holder = new P01_page08ViewHolder();
                p01_page08holder.tv = (TextView) convertView.findViewById(R.id.tv);
                p01_page08holder.bg = (LottieAnimationView) convertView.findViewById(R.id.bg);
                p01_page08holder.lv1 = (LottieAnimationView) convertView.findViewById(R.id.lv1);
                p01_page08holder.lv2 = (LottieAnimationView) convertView.findViewById(R.id.lv2);
                p01_page08holder.pingguo01 = (LottieAnimationView) convertView.findViewById(R.id.pingguo01);
                p01_page08holder.pingguo02 = (LottieAnimationView) convertView.findViewById(R.id.pingguo02);
                p01_page08holder.pingguo03 = (LottieAnimationView) convertView.findViewById(R.id.pingguo03);
                // lv2 and pingguo04 get no listener here; pingguo04 gets one during binding, while
                // lv2 stays without one.
                p01_page08holder.pingguo04 = (LottieAnimationView) convertView.findViewById(R.id.pingguo04);
                p01_page08holder.yeshu = (TextView) convertView.findViewById(R.id.yeshu);
                p01_page08holder.laba = (ImageView) convertView.findViewById(R.id.laba);
                p01_page08holder.lv1.setOnClickListener(this);
                p01_page08holder.pingguo01.setOnClickListener(this);
                p01_page08holder.pingguo02.setOnClickListener(this);
                p01_page08holder.pingguo03.setOnClickListener(this);
                p01_page08holder.laba.setOnClickListener(this);

                convertView.setTag(p01_page08holder);

            } else if (type == 9) {
                convertView = inflater.inflate(res.get(9).getRes(), parent, false);
                p01_page09holder = new P01_page09ViewHolder();
                p01_page09holder.bg = (LottieAnimationView) convertView.findViewById(R.id.bg);
                p01_page09holder.lv1 = (LottieAnimationView) convertView.findViewById(R.id.lv1);
                p01_page09holder.tv = (TextView) convertView.findViewById(R.id.tv);
                p01_page09holder.yeshu = (TextView) convertView.findViewById(R.id.yeshu);
                p01_page09holder.laba = (ImageView) convertView.findViewById(R.id.laba);
                p01_page09holder.laba.setOnClickListener(this);
                p01_page09holder.lv1.setOnClickListener(this);
                convertView.setTag(p01_page09holder);

            } else if (type == 10) {
                convertView = inflater.inflate(res.get(10).getRes(), parent, false);
                p01_page10holder = new P01_page10ViewHolder();
                p01_page10holder.bg = (LottieAnimationView) convertView.findViewById(R.id.bg);
                p01_page10holder.lv1 = (LottieAnimationView) convertView.findViewById(R.id.lv1);
                p01_page10holder.tv = (TextView) convertView.findViewById(R.id.tv);
                p01_page10holder.yeshu = (TextView) convertView.findViewById(R.id.yeshu);
                p01_page10holder.laba = (ImageView) convertView.findViewById(R.id.laba);
                p01_page10holder.laba.setOnClickListener(this);
                p01_page10holder.lv1.setOnClickListener(this);
                convertView.setTag(p01_page10holder);
            } else if (type == 11) {
                // The game layout: the holder takes every view the type-11 binding animates, with
                // qingwa1 kept only as a position reference.
                convertView = inflater.inflate(res.get(11).getRes(), parent, false);
                p01_game01holder = new p01_game01ViewHolder();
                p01_game01holder.qingwa = (LottieAnimationView) convertView.findViewById(R.id.qingwa);
                p01_game01holder.qingwa1 = (LottieAnimationView) convertView.findViewById(R.id.qingwa1);
                p01_game01holder.lv1 = (LottieAnimationView) convertView.findViewById(R.id.lv1);
                p01_game01holder.heye1 = (LottieAnimationView) convertView.findViewById(R.id.heye1);
                p01_game01holder.heye2 = (LottieAnimationView) convertView.findViewById(R.id.heye2);
                p01_game01holder.heye3 = (LottieAnimationView) convertView.findViewById(R.id.heye3);
                p01_game01holder.heye4 = (LottieAnimationView) convertView.findViewById(R.id.heye4);
                p01_game01holder.heye5 = (LottieAnimationView) convertView.findViewById(R.id.heye5);
                p01_game01holder.heye6 = (LottieAnimationView) convertView.findViewById(R.id.heye6);
                p01_game01holder.heye7 = (LottieAnimationView) convertView.findViewById(R.id.heye7);
                p01_game01holder.heye8 = (LottieAnimationView) convertView.findViewById(R.id.heye8);
                p01_game01holder.qizi = (LottieAnimationView) convertView.findViewById(R.id.qizi);
                p01_game01holder.qingzhu = (LottieAnimationView) convertView.findViewById(R.id.qingzhu);
                p01_game01holder.funtime = (LottieAnimationView) convertView.findViewById(R.id.funTime);
                p01_game01holder.scrollview = (HorizontalScrollView) convertView.findViewById(R.id.scrollview);
                // 拦截触摸事件，禁止手动滑动
                p01_game01holder.scrollview.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // Returning true consumes every touch, so the only scrolling left is the
                        // smoothScrollTo issued when a move starts.
                        return true;
                    }
                });
                p01_game01holder.cl = (android.support.constraint.ConstraintLayout) convertView.findViewById(R.id.cl);
                p01_game01holder.bg1 = (ImageView) convertView.findViewById(R.id.bg1);
                p01_game01holder.bg2 = (ImageView) convertView.findViewById(R.id.bg2);
                convertView.setTag(p01_game01holder);
            }
        } else {
            // A recycled view is handed back only for its own type, so its tag already holds the
            // matching holder. Only the field is refreshed here; no views are looked up again and
            // no listeners are registered again.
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
        // Binding runs on every call, fresh or recycled, so everything a page shows is set again
        // here from result. Each try block stops at its first failure: if the bg JSON is missing,
        // the lottie views after it in the same block are not loaded on this call.
        if (type == 0) {
            p01_page00holder.text.setTypeface(Typeface.DEFAULT_BOLD);
            // Page 0 uses the title as is, with no line breaks added.
            p01_page00holder.text.setText(result.getPicbooks().get(position).getTitle());
            try {
                // Lottie's setAnimationFromJson takes its second argument as a cache key for the
                // parsed composition, so each distinct JSON file needs its own key, while views
                // loading the same file can share one.
                p01_page00holder.bg.setAnimationFromJson(readExternal(huibenpath + result.getPicbooks().get(position).getSceneBgName() + ".json"), "p05_00_1");
                p01_page00holder.lv1.setAnimationFromJson(readExternal(huibenpath + result.getPicbooks().get(position).getLotties().get(0).getName() + ".json"), "p05_00_2");
            } catch (Exception e) {
                // Catching Exception also covers an IndexOutOfBoundsException from
                // getLotties().get(0) when the page lists no lotties, so the view is still
                // returned.
                e.printStackTrace();
            }

        } else if (type == 1) {
            // The titles of pages 1 to 10 get a line break after each full-width question mark:
            // "A？B" becomes "A？\nB", so a question and its follow-up show on separate lines.
            String s = result.getPicbooks().get(position).getTitle();
            s=s.replace("？","？\n");
            // ScrollingMovementMethod lets tv scroll a title that overflows its bounds; a fresh
            // instance is set on each bind.
            p01_page01holder.tv.setMovementMethod(new ScrollingMovementMethod());
            p01_page01holder.tv.setTypeface(Typeface.DEFAULT_BOLD);
            p01_page01holder.tv.setText(s);
            p01_page01holder.yeshu.setTypeface(Typeface.DEFAULT_BOLD);
            // yeshu shows the position itself, so page 1 shows "1" and page 10 shows "10"; page 0
            // has no yeshu.
            p01_page01holder.yeshu.setText(position + "");
            try {
                p01_page01holder.bg.setAnimationFromJson(readExternal(huibenpath + result.getPicbooks().get(position).getSceneBgName() + ".json"), "p05_01_1");
                p01_page01holder.lv1.setAnimationFromJson(readExternal(huibenpath + result.getPicbooks().get(position).getLotties().get(0).getName() + ".json"), "p05_01_2");
            } catch (IOException e) {
                // Only IOException reaches this handler on pages 1, 2, 4 and 5, so an
                // IndexOutOfBoundsException from getLotties() leaves getView. The pages whose
                // handler catches Exception go on and return the view.
                e.printStackTrace();
            }
        } else if (type == 2) {
            String s = result.getPicbooks().get(position).getTitle();
            s=s.replace("？","？\n");
            p01_page02holder.tv.setMovementMethod(new ScrollingMovementMethod());
            p01_page02holder.tv.setTypeface(Typeface.DEFAULT_BOLD);
            p01_page02holder.tv.setText(s);
            p01_page02holder.yeshu.setTypeface(Typeface.DEFAULT_BOLD);
            p01_page02holder.yeshu.setText(position + "");
            try {
                p01_page02holder.bg.setAnimationFromJson(readExternal(huibenpath + result.getPicbooks().get(position).getSceneBgName() + ".json"), "p05_02_1");
                p01_page02holder.lv1.setAnimationFromJson(readExternal(huibenpath + result.getPicbooks().get(position).getLotties().get(0).getName() + ".json"), "p05_02_2");
                p01_page02holder.lv2.setAnimationFromJson(readExternal(huibenpath + result.getPicbooks().get(position).getLotties().get(1).getName() + ".json"), "p05_02_3");
                // lv3, lv4 and lv5 all load getLotties().get(2) under the one key p05_02_4 and
                // therefore share one cached composition.
                p01_page02holder.lv3.setAnimationFromJson(readExternal(huibenpath + result.getPicbooks().get(position).getLotties().get(2).getName() + ".json"), "p05_02_4");
                p01_page02holder.lv4.setAnimationFromJson(readExternal(huibenpath + result.getPicbooks().get(position).getLotties().get(2).getName() + ".json"), "p05_02_4");
                p01_page02holder.lv5.setAnimationFromJson(readExternal(huibenpath + result.getPicbooks().get(position).getLotties().get(2).getName() + ".json"), "p05_02_4");
                // lv6 reads index 5, so page 2 needs at least six lotties even though indices 3
                // and 4 are never read on this page.
                p01_page02holder.lv6.setAnimationFromJson(readExternal(huibenpath + result.getPicbooks().get(position).getLotties().get(5).getName() + ".json"), "p05_02_5");
                // This listener replaces the setOnClickListener(this) made at inflation, so lv6
                // clicks bypass onClick. It reports lottie index 5, the entry lv6 was loaded from.
                // It reaches lv6 through the p01_page02holder field at click time, which holds the
                // holder of the latest page-2 bind.
                p01_page02holder.lv6.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // TranslateAnimation(0, 0, 0, 400) shifts only Y, by 400 pixels. As a view
                        // animation without fillAfter it moves the drawing only, and the view
                        // shows at its own place again once the 1000 ms are over.
                        TranslateAnimation animation = new TranslateAnimation(0, 0, 0, 400);
                        animation.setDuration(1000);
                        p01_page02holder.lv6.startAnimation(animation);
                        callback.onplay(5, (LottieAnimationView) view);

                    }
                });


            } catch (IOException e) {
                e.printStackTrace();
            }
        } else if (type == 3) {
            String s = result.getPicbooks().get(position).getTitle();
            s=s.replace("？","？\n");
            p01_page03holder.tv.setMovementMethod(new ScrollingMovementMethod());
            p01_page03holder.tv.setTypeface(Typeface.DEFAULT_BOLD);
            p01_page03holder.tv.setText(s);
            p01_page03holder.yeshu.setTypeface(Typeface.DEFAULT_BOLD);
            p01_page03holder.yeshu.setText(position + "");
            try {
                p01_page03holder.bg.setAnimationFromJson(readExternal(huibenpath + result.getPicbooks().get(position).getSceneBgName() + ".json"), "p05_03_1");
                p01_page03holder.lv1.setAnimationFromJson(readExternal(huibenpath + result.getPicbooks().get(position).getLotties().get(0).getName() + ".json"), "p05_03_2");
                p01_page03holder.lv3.setAnimationFromJson(readExternal(huibenpath + result.getPicbooks().get(position).getLotties().get(1).getName() + ".json"), "p05_03_3");
                p01_page03holder.lv4.setAnimationFromJson(readExternal(huibenpath + result.getPicbooks().get(position).getLotties().get(2).getName() + ".json"), "p05_03_5");
                p01_page03holder.lv5.setAnimationFromJson(readExternal(huibenpath + result.getPicbooks().get(position).getLotties().get(3).getName() + ".json"), "p05_03_6");
                p01_page03holder.lv6.setAnimationFromJson(readExternal(huibenpath + result.getPicbooks().get(position).getLotties().get(4).getName() + ".json"), "p05_03_4");
                // Same downward move as on page 2; this one passes -1 as the lottie index to
                // onplay.
                p01_page03holder.lv6.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        TranslateAnimation animation = new TranslateAnimation(0, 0, 0, 400);
                        animation.setDuration(1000);
                        p01_page03holder.lv6.startAnimation(animation);
                        callback.onplay(-1, (LottieAnimationView) view);
                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (type == 4) {
            String s = result.getPicbooks().get(position).getTitle();
            s=s.replace("？","？\n");
            p01_page04holder.tv.setMovementMethod(new ScrollingMovementMethod());
            p01_page04holder.tv.setTypeface(Typeface.DEFAULT_BOLD);
            p01_page04holder.tv.setText(s);
            p01_page04holder.yeshu.setTypeface(Typeface.DEFAULT_BOLD);
            p01_page04holder.yeshu.setText(position + "");
            try {
                // Page 4 needs at least three lotties. The indices onClick reports for lv1 to lv3
                // (0, 1, 2) match the entries loaded here.
                p01_page04holder.bg.setAnimationFromJson(readExternal(huibenpath + result.getPicbooks().get(position).getSceneBgName() + ".json"), "p05_04_1");
                p01_page04holder.lv1.setAnimationFromJson(readExternal(huibenpath + result.getPicbooks().get(position).getLotties().get(0).getName() + ".json"), "p05_04_2");
                p01_page04holder.lv2.setAnimationFromJson(readExternal(huibenpath + result.getPicbooks().get(position).getLotties().get(1).getName() + ".json"), "p05_04_3");
                p01_page04holder.lv3.setAnimationFromJson(readExternal(huibenpath + result.getPicbooks().get(position).getLotties().get(2).getName() + ".json"), "p05_04_4");
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else if (type == 5) {
            String s = result.getPicbooks().get(position).getTitle();
            s=s.replace("？","？\n");
            p01_page05holder.tv.setMovementMethod(new ScrollingMovementMethod());
            p01_page05holder.tv.setTypeface(Typeface.DEFAULT_BOLD);
            p01_page05holder.tv.setText(s);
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
            String s = result.getPicbooks().get(position).getTitle();
            s=s.replace("？","？\n");
            p01_page06holder.tv.setMovementMethod(new ScrollingMovementMethod());
            p01_page06holder.tv.setTypeface(Typeface.DEFAULT_BOLD);
            p01_page06holder.tv.setText(s);
            p01_page06holder.yeshu.setTypeface(Typeface.DEFAULT_BOLD);
            p01_page06holder.yeshu.setText(position + "");
            try {
                p01_page06holder.bg.setAnimationFromJson(readExternal(huibenpath + result.getPicbooks().get(position).getSceneBgName() + ".json"), "p05_06_1");
                p01_page06holder.lv1.setAnimationFromJson(readExternal(huibenpath + result.getPicbooks().get(position).getLotties().get(0).getName() + ".json"), "p05_06_2");
                p01_page06holder.lv2.setAnimationFromJson(readExternal(huibenpath + result.getPicbooks().get(position).getLotties().get(1).getName() + ".json"), "p05_06_3");
                // pingguo01 to pingguo03 load indices 2 to 4, and dangao04 loads index 5, so page
                // 6 needs at least six lotties.
                p01_page06holder.pingguo01.setAnimationFromJson(readExternal(huibenpath + result.getPicbooks().get(position).getLotties().get(2).getName() + ".json"), "p05_06_4");
                p01_page06holder.pingguo02.setAnimationFromJson(readExternal(huibenpath + result.getPicbooks().get(position).getLotties().get(3).getName() + ".json"), "p05_06_5");
                p01_page06holder.pingguo03.setAnimationFromJson(readExternal(huibenpath + result.getPicbooks().get(position).getLotties().get(4).getName() + ".json"), "p05_06_6");
                p01_page06holder.dangao04.setAnimationFromJson(readExternal(huibenpath + result.getPicbooks().get(position).getLotties().get(5).getName() + ".json"), "p05_06_7");

                // dangao04 reports 5, the entry it was loaded from. It does so without the
                // downward move used on pages 2, 3 and 8.
                p01_page06holder.dangao04.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        callback.onplay(5, (LottieAnimationView) view);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (type == 7) {
            String s = result.getPicbooks().get(position).getTitle();
            s=s.replace("？","？\n");
            p01_page07holder.tv.setMovementMethod(new ScrollingMovementMethod());
            p01_page07holder.tv.setTypeface(Typeface.DEFAULT_BOLD);
            p01_page07holder.tv.setText(s);
            p01_page07holder.yeshu.setTypeface(Typeface.DEFAULT_BOLD);
            p01_page07holder.yeshu.setText(position + "");
            try {
                p01_page07holder.bg.setAnimationFromJson(readExternal(huibenpath + result.getPicbooks().get(position).getSceneBgName() + ".json"), "p05_07_1");
                p01_page07holder.lv1.setAnimationFromJson(readExternal(huibenpath + result.getPicbooks().get(position).getLotties().get(0).getName() + ".json"), "p05_07_2");
                p01_page07holder.pingguo01.setAnimationFromJson(readExternal(huibenpath + result.getPicbooks().get(position).getLotties().get(1).getName() + ".json"), "p05_07_3");
                p01_page07holder.pingguo02.setAnimationFromJson(readExternal(huibenpath + result.getPicbooks().get(position).getLotties().get(2).getName() + ".json"), "p05_07_4");
                p01_page07holder.pingguo03.setAnimationFromJson(readExternal(huibenpath + result.getPicbooks().get(position).getLotties().get(3).getName() + ".json"), "p05_07_5");
                p01_page07holder.dangao03.setAnimationFromJson(readExternal(huibenpath + result.getPicbooks().get(position).getLotties().get(4).getName() + ".json"), "p05_07_6");

                // dangao03 was loaded from index 4 and reports that same index.
                p01_page07holder.dangao03.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        callback.onplay(4, (LottieAnimationView) view);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }


        } else if (type == 8) {
            String s = result.getPicbooks().get(position).getTitle();
            s=s.replace("？","？\n");
            p01_page08holder.tv.setMovementMethod(new ScrollingMovementMethod());
            p01_page08holder.tv.setTypeface(Typeface.DEFAULT_BOLD);
            p01_page08holder.tv.setText(s);
            p01_page08holder.yeshu.setTypeface(Typeface.DEFAULT_BOLD);
            p01_page08holder.yeshu.setText(position + "");
            try {
                p01_page08holder.bg.setAnimationFromJson(readExternal(huibenpath + result.getPicbooks().get(position).getSceneBgName() + ".json"), "p05_08_1");
                p01_page08holder.lv1.setAnimationFromJson(readExternal(huibenpath + result.getPicbooks().get(position).getLotties().get(0).getName() + ".json"), "p05_08_2");
                p01_page08holder.lv2.setAnimationFromJson(readExternal(huibenpath + result.getPicbooks().get(position).getLotties().get(1).getName() + ".json"), "p05_08_3");
                p01_page08holder.pingguo01.setAnimationFromJson(readExternal(huibenpath + result.getPicbooks().get(position).getLotties().get(2).getName() + ".json"), "p05_08_4");
                p01_page08holder.pingguo02.setAnimationFromJson(readExternal(huibenpath + result.getPicbooks().get(position).getLotties().get(3).getName() + ".json"), "p05_08_5");
                p01_page08holder.pingguo03.setAnimationFromJson(readExternal(huibenpath + result.getPicbooks().get(position).getLotties().get(4).getName() + ".json"), "p05_08_6");
                p01_page08holder.pingguo04.setAnimationFromJson(readExternal(huibenpath + result.getPicbooks().get(position).getLotties().get(5).getName() + ".json"), "p05_08_7");
                // pingguo04 is loaded from index 5 and reports 5.
                p01_page08holder.pingguo04.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        TranslateAnimation animation = new TranslateAnimation(0, 0, 0, 400);
                        animation.setDuration(1000);
                        // Unlike pages 2 and 3, this listener animates the view argument rather
                        // than a holder field, so the view that moves is always the one that was
                        // tapped.
                        view.startAnimation(animation);
                        callback.onplay(5, (LottieAnimationView) view);
                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (type == 9) {
            String s = result.getPicbooks().get(position).getTitle();
            s=s.replace("？","？\n");
            p01_page09holder.tv.setMovementMethod(new ScrollingMovementMethod());
            p01_page09holder.tv.setTypeface(Typeface.DEFAULT_BOLD);
            p01_page09holder.tv.setText(s);
            p01_page09holder.yeshu.setTypeface(Typeface.DEFAULT_BOLD);
            p01_page09holder.yeshu.setText(position + "");
            try {
                p01_page09holder.bg.setAnimationFromJson(readExternal(huibenpath + result.getPicbooks().get(position).getSceneBgName() + ".json"), "p05_09_1");
                p01_page09holder.lv1.setAnimationFromJson(readExternal(huibenpath + result.getPicbooks().get(position).getLotties().get(0).getName() + ".json"), "p05_09_2");
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (type == 10) {
            String s = result.getPicbooks().get(position).getTitle();
            s=s.replace("？","？\n");
            p01_page10holder.tv.setMovementMethod(new ScrollingMovementMethod());
            p01_page10holder.tv.setTypeface(Typeface.DEFAULT_BOLD);
            p01_page10holder.tv.setText(s);
            p01_page10holder.yeshu.setTypeface(Typeface.DEFAULT_BOLD);
            p01_page10holder.yeshu.setText(position + "");
            try {
                // Page 10 uses p04_ cache keys, and among pages 0 to 10 it is the only one whose
                // bg and lv1 are started during binding.
                p01_page10holder.bg.setAnimationFromJson(readExternal(huibenpath + result.getPicbooks().get(position).getSceneBgName() + ".json"), "p04_10_1");
                p01_page10holder.bg.playAnimation();
                p01_page10holder.lv1.setAnimationFromJson(readExternal(huibenpath + result.getPicbooks().get(position).getLotties().get(0).getName() + ".json"), "p04_10_2");
                p01_page10holder.lv1.playAnimation();
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (type == 11) {
            // bg1 and bg2 come through ShowImage from gamepath; the rest of this branch reads
            // Lottie JSON and mp3 files from the same prefix.
            ShowImage.showImage(gamepath + "bg01.png", p01_game01holder.bg1, 1);
            ShowImage.showImage(gamepath + "bg02.png", p01_game01holder.bg2, 1);
            try {
                // funTime starts together with funTime.mp3. Every later playAudio1 call releases
                // the current player, so the jump.mp3 of a first move cuts this sound off if it is
                // still playing.
                p01_game01holder.funtime.setAnimationFromJson(readExternal(gamepath + "funTime.json"), "p04_11_6");
                p01_game01holder.funtime.playAnimation();
                playAudio1(gamepath + "funTime.mp3", null);
                p01_game01holder.lv1.setAnimationFromJson(readExternal(gamepath + "qianjing.json"), "p04_11_1");
                p01_game01holder.lv1.playAnimation();
                // heye1, 2, 4, 6, 7 and 8 load the same heye.json under one key and so share one
                // cached composition. heye3 and heye5 are not loaded here; they only receive
                // shuihua.json when a move lands on step 3 or 5.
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
            // MyClickListener is installed as the touch listener and reports taps through oneClick
            // and doubleClick. Both move qingwa along translationX by juli per step, one step per
            // single tap and two per double tap. Both share index, weizhi and juli with every game
            // view this adapter binds. Binding again sets a new listener, replacing the earlier
            // one on that view.
            p01_game01holder.qingwa.setOnTouchListener(new MyClickListener(new MyClickListener.MyClickCallBack() {

                @Override
                public void oneClick() {
                    // index is the step being moved to. It starts at 1, so the first single tap
                    // targets step 2.
                    index++;
                    final int landing = index;
                    // A juli of 0 means not measured yet. The first tap takes the horizontal
                    // screen distance from qingwa to qingwa1 and keeps it for every later move:
                    // with qingwa at x 100 and qingwa1 at x 250, juli becomes 150. Measuring at
                    // tap time comes after layout, so getLocationOnScreen returns laid-out
                    // positions.
                    if (juli == 0) {
                        p01_game01holder.qingwa.getLocationOnScreen(firstPoint);
                        p01_game01holder.qingwa1.getLocationOnScreen(endPoint);
                        juli = (endPoint[0] - firstPoint[0]);
                    }
                    // Steps above 8 do not move qingwa. index has already grown, and the else
                    // branch only replays the sound and qingwa's animation: at index 8, a single
                    // tap makes index 9 and nothing moves.
                    if (index <= 8) {
                        // The move animates from weizhi, the last settled position, not from the
                        // view's current translation. With weizhi 150 and juli 150, it runs from
                        // 150 to 300 over 1000 ms.
                        ObjectAnimator donghua = ObjectAnimator.ofFloat(p01_game01holder.qingwa, "translationX", weizhi, weizhi + juli);

                        AnimatorSet set = new AnimatorSet();

                        set.play(donghua);
                        set.setDuration(1000);
                        set.addListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                                // The index taken at the tap is judged when the jump ends, so a
                                // second tap during the 1000 ms jump does not change the value
                                // this branch sees.
                                if (landing == 3) {
                                    // A landing on step 3 undoes the move. index drops back by
                                    // one, qingwa hides and returns to weizhi, which was not
                                    // advanced, and heye3 plays shuihua with its sound. For
                                    // example, from index 2 a single tap makes 3, the move lands
                                    // on 3, and index returns to 2 while translationX returns to
                                    // weizhi.
                                    try {
                                        index--;
                                        p01_game01holder.qingwa.setVisibility(View.GONE);
                                        p01_game01holder.qingwa.setTranslationX(weizhi);
                                        p01_game01holder.heye3.setAnimationFromJson(readExternal(gamepath + "shuihua.json"), "p04_11_5");
                                        // The old listeners are cleared before adding, so repeated
                                        // landings on heye3 do not stack listeners that would each
                                        // fade qingwa again.
                                        p01_game01holder.heye3.removeAllAnimatorListeners();
                                        p01_game01holder.heye3.addAnimatorListener(new AnimatorListenerAdapter() {
                                            @Override
                                            public void onAnimationEnd(Animator animation) {
                                                super.onAnimationEnd(animation);
                                                p01_game01holder.qingwa.setVisibility(View.VISIBLE);
                                                // Once the splash ends, qingwa shows again at weizhi
                                                // and blinks, alpha going 1, then 0, then 1 over 500
                                                // ms.
                                                ObjectAnimator alpha = ObjectAnimator.ofFloat(p01_game01holder.qingwa, "alpha", 1, 0, 1);
                                                alpha.setDuration(500);
                                                alpha.start();
                                            }
                                        });
                                        p01_game01holder.heye3.playAnimation();
                                        playAudio1(gamepath + "shuihua.mp3", null);
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                } else if (landing == 5) {
                                    try {
                                        index--;
                                        p01_game01holder.qingwa.setVisibility(View.GONE);
                                        p01_game01holder.qingwa.setTranslationX(weizhi);
                                        p01_game01holder.heye5.setAnimationFromJson(readExternal(gamepath + "shuihua.json"), "p04_11_5");
                                        p01_game01holder.heye5.removeAllAnimatorListeners();
                                        p01_game01holder.heye5.addAnimatorListener(new AnimatorListenerAdapter() {
                                            @Override
                                            public void onAnimationEnd(Animator animation) {
                                                super.onAnimationEnd(animation);
                                                p01_game01holder.qingwa.setVisibility(View.VISIBLE);
                                                ObjectAnimator alpha = ObjectAnimator.ofFloat(p01_game01holder.qingwa, "alpha", 1, 0, 1);
                                                alpha.setDuration(500);
                                                alpha.start();
                                            }
                                        });
                                        p01_game01holder.heye5.playAnimation();
                                        playAudio1(gamepath + "shuihua.mp3", null);
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    // Only a normal landing advances weizhi, so the next move
                                    // starts where this one ended: 150 plus juli 150 gives 300.
                                    weizhi = weizhi + juli;
                                }
                            }

                            @Override
                            public void onAnimationStart(Animator animation) {
                                super.onAnimationStart(animation);
                                // This reads the shared index at start time rather than landing,
                                // so any move begun with index at 4 or more scrolls the view to x
                                // 940 while the move plays.
                                if (index >= 4) {
                                    p01_game01holder.scrollview.smoothScrollTo(940, 0);
                                }
                                // jump.mp3 replaces any sound still playing, because playAudio1
                                // releases the previous player first.
                                playAudio1(gamepath + "jump.mp3", null);
                                p01_game01holder.qingwa.playAnimation();
                            }
                        });
                        set.start();
                    } else {
                        playAudio1(gamepath + "jump.mp3", null);
                        p01_game01holder.qingwa.playAnimation();
                    }
                    Log.e("ddds", index + "");

                }

                // Same flow as oneClick with a two-step move: index rises by 2, translationX moves
                // by juli * 2, and a landing on 3 or 5 takes 2 back off index. For example, from
                // index 1 a double tap makes 3, lands on heye3 and returns index to 1; from index
                // 2 it makes 4 and weizhi grows by 2 * juli.
                @Override
                public void doubleClick() {

                    index = index + 2;
                    final int landing = index;
                    if (juli == 0) {
                        p01_game01holder.qingwa.getLocationOnScreen(firstPoint);
                        p01_game01holder.qingwa1.getLocationOnScreen(endPoint);
                        juli = (endPoint[0] - firstPoint[0]);
                    }
                    // From index 7, a double tap makes 9, which is above 8, so qingwa stays where
                    // it is and index stays at 9.
                    if (index <= 8) {
                        // Two steps take the same 1000 ms as one, so a double move runs twice as
                        // fast.
                        ObjectAnimator donghua = ObjectAnimator.ofFloat(p01_game01holder.qingwa, "translationX", weizhi, weizhi + juli * 2);

                        AnimatorSet set = new AnimatorSet();

                        set.play(donghua);
                        set.setDuration(1000);
                        set.addListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                                if (landing == 3) {
                                    try {
                                        // Takes back both steps of the double move; the rest
                                        // mirrors the single-tap landing on heye3.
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
                                                ObjectAnimator alpha = ObjectAnimator.ofFloat(p01_game01holder.qingwa, "alpha", 1, 0, 1);
                                                alpha.setDuration(500);
                                                alpha.start();
                                            }
                                        });
                                        p01_game01holder.heye3.playAnimation();
                                        playAudio1(gamepath + "shuihua.mp3", null);
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                } else if (landing == 5) {
                                    try {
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
                                                ObjectAnimator alpha = ObjectAnimator.ofFloat(p01_game01holder.qingwa, "alpha", 1, 0, 1);
                                                alpha.setDuration(500);
                                                alpha.start();
                                            }
                                        });
                                        p01_game01holder.heye5.playAnimation();
                                        playAudio1(gamepath + "shuihua.mp3", null);
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    // A normal double landing advances weizhi by two steps, from
                                    // 150 to 450 with juli 150.
                                    weizhi = weizhi + juli * 2;
                                }
                            }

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
                            public void onAnimationRepeat(Animator animation) {
                                super.onAnimationRepeat(animation);


                            }
                        });
                        set.start();
                    } else {
                        playAudio1(gamepath + "jump.mp3", null);
                        p01_game01holder.qingwa.playAnimation();
                    }
                }
            }));
        }
        return convertView;
    }


    /**
     * Dispatches by id the clicks from views that got setOnClickListener(this) in getView. laba
     * goes to onlaba, and pingguo01 to pingguo03 report -1. lv1, lv2 and lv3 report 0, 1 and 2,
     * the getLotties() index they are loaded from on the pages that bind them. Ids repeat across
     * page layouts, so each case serves every page. On pages 2 and 3, lv3 to lv5 carry pingguo ids
     * and therefore report -1.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.laba:
                callback.onlaba();
                break;
            case R.id.pingguo01:
                callback.onplay(-1, (LottieAnimationView) view);
                break;
            case R.id.pingguo02:
                callback.onplay(-1, (LottieAnimationView) view);
                break;
            case R.id.pingguo03:
                callback.onplay(-1, (LottieAnimationView) view);
                break;
            case R.id.lv1:
                callback.onplay(0, (LottieAnimationView) view);
                break;
            case R.id.lv2:
                callback.onplay(1, (LottieAnimationView) view);
                break;
            case R.id.lv3:
                callback.onplay(2, (LottieAnimationView) view);
                break;
            // Any other id is ignored.
            default:
                break;


        }
    }

    /**
     * Implemented by the host; onplay and onlaba are called from click handlers, which run on the
     * main thread.
     */
    public interface Callback {
        void onPageRequested(int i);

        /**
         * lottieIndex is the getLotties() index of the clicked view, or -1 where none is passed.
         * lv is the view that was clicked.
         */
        void onplay(int lottieIndex, LottieAnimationView lv);

        /**
         * Called when any page's laba is clicked. All pages use the same id, so the call does not
         * say which page it came from.
         */
        void onlaba();
    }

    /**
     * Holder for page 0, which uses text instead of tv and has no yeshu or laba.
     */
    static class P01_page00ViewHolder {
        LottieAnimationView lv1;

        TextView text;
        LottieAnimationView bg;
    }

    static class P01_page01ViewHolder {

        LottieAnimationView lv1;
        TextView tv;
        TextView yeshu;
        LottieAnimationView bg;
        ImageView laba;

    }

    /**
     * Holder for page 2; lv3 to lv6 hold the views with ids pingguo01 to pingguo04.
     */
    static class P01_page02ViewHolder {
        LottieAnimationView lv1;
        LottieAnimationView lv2;
        LottieAnimationView lv3;
        LottieAnimationView lv4;
        LottieAnimationView lv5;
        LottieAnimationView lv6;
        TextView tv;
        TextView yeshu;
        ImageView laba;
        LottieAnimationView bg;
    }

    /**
     * Holder for page 3, which has no lv2; lv3 to lv6 hold pingguo01 to pingguo04.
     */
    static class P01_page03ViewHolder {
        LottieAnimationView lv1;
        LottieAnimationView lv3;
        LottieAnimationView lv4;
        LottieAnimationView lv5;
        LottieAnimationView lv6;
        TextView tv;
        TextView yeshu;
        ImageView laba;
        LottieAnimationView bg;
    }

    static class P01_page04ViewHolder {
        LottieAnimationView lv1;
        LottieAnimationView lv2;
        LottieAnimationView lv3;

        TextView tv;
        TextView yeshu;
        ImageView laba;
        LottieAnimationView bg;
    }

    static class P01_page05ViewHolder {
        LottieAnimationView lv1;
        LottieAnimationView lv2;


        TextView tv;
        TextView yeshu;
        ImageView laba;
        LottieAnimationView bg;
    }

    /**
     * Holder for page 6: pingguo01 to pingguo03 report -1 through onClick, and dangao04 reports 5
     * through its own listener.
     */
    static class P01_page06ViewHolder {
        LottieAnimationView lv1;
        LottieAnimationView lv2;
        LottieAnimationView pingguo01;
        LottieAnimationView pingguo02;
        LottieAnimationView pingguo03;
        LottieAnimationView dangao04;


        TextView tv;
        TextView yeshu;
        ImageView laba;
        LottieAnimationView bg;
    }

    /**
     * Holder for page 7: dangao03 reports 4 through its own listener, and the pingguo views report
     * -1 through onClick.
     */
    static class P01_page07ViewHolder {
        LottieAnimationView lv1;
        LottieAnimationView pingguo01;
        LottieAnimationView pingguo02;
        LottieAnimationView pingguo03;
        LottieAnimationView dangao03;


        TextView tv;
        TextView yeshu;
        ImageView laba;
        LottieAnimationView bg;
    }

    /**
     * Holder for page 8: pingguo04 reports 5 through its own listener, and lv2 gets no click
     * listener.
     */
    static class P01_page08ViewHolder {
        LottieAnimationView lv1;
        LottieAnimationView lv2;
        LottieAnimationView pingguo01;
        LottieAnimationView pingguo02;
        LottieAnimationView pingguo03;
        LottieAnimationView pingguo04;

        TextView tv;
        TextView yeshu;
        ImageView laba;
        LottieAnimationView bg;
    }

    /**
     * Pages 9 and 10 share this shape: one lv1 beside bg, tv, yeshu and laba.
     */
    static class P01_page09ViewHolder {
        LottieAnimationView lv1;

        TextView tv;
        TextView yeshu;
        ImageView laba;
        LottieAnimationView bg;
    }

    /**
     * Same fields as page 9; on page 10, binding also starts bg and lv1 playing.
     */
    static class P01_page10ViewHolder {
        LottieAnimationView lv1;

        TextView tv;
        TextView yeshu;
        ImageView laba;
        LottieAnimationView bg;
    }

    /**
     * Holder for the type-11 game. qingwa is the view that moves, and qingwa1 only gives the
     * reference point for juli. heye3 and heye5 match the landing steps 3 and 5 and receive the
     * shuihua animation when qingwa lands there.
     */
    static class p01_game01ViewHolder {
        LottieAnimationView qingwa;
        LottieAnimationView qingwa1;
        LottieAnimationView lv1;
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
        LottieAnimationView funtime;
        HorizontalScrollView scrollview;
        ConstraintLayout cl;
        ImageView bg1;
        ImageView bg2;
    }


    /**
     * 读取本地json 获取json字符串
     */
    public String readExternal(String url) throws IOException {
        // Returns an empty string without opening the file when external storage is not mounted.
        // Otherwise, a missing file throws FileNotFoundException, an IOException, to the caller,
        // whose catch skips the remaining loads in its try block. A 2500-byte file is read as 1024
        // + 1024 + 452 bytes.
        StringBuilder stringBuffer = new StringBuilder();
        String s = Environment.getExternalStorageState();
        // MEDIA_MOUNTED is the state in which external storage is present with read and write
        // access.
        if (s.equals(Environment.MEDIA_MOUNTED)) {
            FileInputStream fileInputStream = new FileInputStream(url);
            // Reads 1024 bytes at a time and turns the whole content into a String with the
            // platform default charset. A read of 0 or -1 ends the loop.
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] bytes = new byte[1024];
            int i = fileInputStream.read(bytes);
            while (i > 0) {
                out.write(bytes, 0, i);

                i = fileInputStream.read(bytes);
            }
            // Decoding once at the end rather than per chunk keeps a multi-byte character intact
            // when it is split across two 1024-byte reads.
            stringBuffer.append(out.toString());
            fileInputStream.close();
        }
        return stringBuffer.toString();
    }

    /**
     * Shared by playAudio and playAudio1, so at most one sound is held at a time: starting any
     * sound stops and releases the one before.
     */
    private MediaPlayer mediaPlayer;

    //音频播放，播放前先释放上一个播放器
    public void playAudio(int resId, MediaPlayer.OnCompletionListener onCompletionListener) {
        // The old player is reset and released to free its resources, and the field is set to null
        // so the released player is not touched again.
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        // MediaPlayer.create returns an already prepared player, which is why start follows with
        // no prepare call.
        mediaPlayer = MediaPlayer.create(AppApplication.mAppContext, resId);
        if (onCompletionListener != null) {
            mediaPlayer.setOnCompletionListener(onCompletionListener);
        }
        mediaPlayer.start();
    }

    /**
     * Same as playAudio but reads from a file path. Every call in this adapter passes null for the
     * listener, so no completion handler is set.
     */
    public void playAudio1(String path, MediaPlayer.OnCompletionListener onCompletionListener) {
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        // The path is passed through Uri.parse, so gamepath plus a file name is used as the Uri
        // text unchanged.
        mediaPlayer = MediaPlayer.create(AppApplication.mAppContext, Uri.parse(path));
        if (onCompletionListener != null) {
            mediaPlayer.setOnCompletionListener(onCompletionListener);
        }
        mediaPlayer.start();
    }

    /**
     * 0 doubles as "not measured yet"; the first tap sets it, and it is kept from then on.
     */
    private int juli;//青蛙每跳一格移动的距离
    /**
     * Reused two-element arrays that getLocationOnScreen fills with x at 0 and y at 1; only x is
     * used, to compute juli.
     */
    private int[] firstPoint = new int[2];//青蛙的屏幕坐标
    private int[] endPoint = new int[2];//qingwa1 的屏幕坐标
    /**
     * Starts at 0, so the first move animates translationX from 0 to juli. It changes only on a
     * landing outside steps 3 and 5.
     */
    private int weizhi;//这是每次动画执行好之后青蛙的坐标
    private int postion = 0;
    /**
     * Starts at 1 and is shared by oneClick and doubleClick. The values 3 and 5 are the landings
     * that send qingwa back, and values above 8 stop movement.
     */
    private int index = 1;




}
