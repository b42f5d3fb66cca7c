/*
 * Feeds eleven picture-book pages to a flip-style AdapterView and chooses a layout for each page
 * position. Page content comes from the HuiBenDetailInfo result and from two image folder paths.
 * getView inflates a layout when no recycled view of that position's type exists, keeps the child
 * views in a per-type holder stored as the view's tag, and then binds title text, page number and
 * images through ShowImage. Positions 0 to 9 read the picbook at the same index, and position 10
 * shows game question pictures from gamepath. The adapter is also the click listener: laba clicks
 * go to the Callback, and left/right clicks step the shared index field and redraw the game
 * picture.
 */
package cn.cydario.android.meiyutong.operation.adapter.huiben;

import android.content.Context;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cydario.android.meiyutong.AppApplication;
import cn.cydario.android.meiyutong.R;
import cn.cydario.android.meiyutong.assistant.custom.image.ShowImage;
import cn.cydario.android.meiyutong.assistant.entity.HuiBenDetailInfo;
import cn.cydario.android.meiyutong.assistant.entity.Res;

import com.airbnb.lottie.LottieAnimationView;

import java.util.ArrayList;

/**
 * Implements View.OnClickListener itself so every inflated laba, left and right view shares the
 * single onClick handler, which tells them apart by view id.
 */
public class HuiBen02FlipAdapter extends BaseAdapter implements View.OnClickListener {

    /**
     * Layout table indexed by view type: getView inflates res.get(type) for types 0 to 10, while
     * getViewTypeCount reports the full list size.
     */
    private final ArrayList<Res> res;
    /**
     * Created once in the constructor from the given Context and reused for every inflation in
     * getView.
     */
    private LayoutInflater inflater;
    private Context context;
    /**
     * Book data read on every bind: getView indexes result.getPicbooks() by position, and the game
     * binding indexes result.getGames().getP01_game01() by index. So picbooks needs entries 0 to 9
     * and the game list needs entries 0 to 2.
     */
    private HuiBenDetailInfo.ResultBean result;
    /**
     * Receiver for laba clicks; it stays null until setCallback runs, and onClick calls it without
     * a check, so it must be set before any laba button can be tapped.
     */
    private Callback callback;
    /**
     * Each holder field keeps the holder of the view most recently inflated or recycled for its
     * type, overwritten on every getView call for that type. Binding reads the field right after
     * it is assigned, and onClick reads p01_game01holder.
     */
    private P01_page00ViewHolder p01_page00holder;
    private P01_page01ViewHolder p01_page01holder;
    /**
     * onClick draws into this holder's iv, so the left and right buttons update whichever game
     * view getView handled last.
     */
    private p01_game01ViewHolder p01_game01holder;
    private P01_page02ViewHolder p01_page02holder;
    private P01_page03ViewHolder p01_page03holder;
    private P01_page04ViewHolder p01_page04holder;
    private P01_page05ViewHolder p01_page05holder;
    private P01_page06ViewHolder p01_page06holder;
    private P01_page07ViewHolder p01_page07holder;
    private P01_page08ViewHolder p01_page08holder;
    private P01_page09ViewHolder p01_page09holder;

    /**
     * Prefix joined directly to picbook scene names with no separator added, so any trailing
     * separator must already be part of it. For example, a prefix "books/" and scene name "forest"
     * load "books/forest.png".
     */
    private String huibenpath;
    /**
     * Prefix for game question pictures, concatenated the same way with a question name and
     * ".png".
     */
    private String gamepath;
    /**
     * Current game question, kept between 0 and 2 by onClick. It lives in the adapter, not in a
     * holder, so it survives rebinding and a recycled game view shows the same question.
     */
    private int index = 0;

    /**
     * Stores the inputs and builds the layout table; result must be non-null because its
     * toString() is called for the log line at the end.
     */
    public HuiBen02FlipAdapter(Context context, HuiBenDetailInfo.ResultBean result, String huibenpath, String gamepath) {
        this.context = context;
        this.result = result;
        this.huibenpath = huibenpath;
        this.gamepath = gamepath;
        inflater = LayoutInflater.from(context);

        // res sets getViewTypeCount(), and its order is the layout order used
        // by getView. Adding, removing or reordering entries changes which layout each position
        // gets.
        res = new ArrayList<>();
        res.add(new Res("p02_page00", R.layout.p02_page00));
        res.add(new Res("p02_page01", R.layout.p02_page01));
        res.add(new Res("p02_page02", R.layout.p02_page02));
        res.add(new Res("p02_page03", R.layout.p02_page03));
        res.add(new Res("p02_page04", R.layout.p02_page04));
        res.add(new Res("p02_page05", R.layout.p02_page05));
        res.add(new Res("p02_page06", R.layout.p02_page06));
        res.add(new Res("p02_page07", R.layout.p02_page07));
        res.add(new Res("p02_page08", R.layout.p02_page08));
        res.add(new Res("p02_page09", R.layout.p02_page09));
        res.add(new Res("p02_page10", R.layout.p02_page10));
        res.add(new Res("p02_page011", R.layout.p02_page11));
        res.add(new Res("p02_game01", R.layout.p02_game01));
        // Logs the image path and the whole result at error level every time an adapter is built.
        Log.e("dsdasdads", huibenpath + "/////////////" + result.toString());
    }

    /**
     * Replaces any earlier receiver; only onClick reads this field, so the callback can be set or
     * swapped at any time before a laba click.
     */
    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * Pages carry no item objects, because getView reads its data straight from result by
     * position; so getItem returns null and getItemId returns 0 for every position.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Returns the res size, which is larger than the eleven types getItemViewType produces. The
     * framework accepts this because a view type only has to be below this count.
     */
    @Override
    public int getViewTypeCount() {
        return res.size();
    }

    /**
     * Maps each position 0 to 10 to the view type with the same number, so every page has its own
     * recycling pool and a recycled convertView always carries that page's holder class. Any other
     * position gets -1, the framework's value for views that are not recycled; with getCount at
     * 11, that branch is not reached.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0)
            return 0;
        else if (position == 1)
            return 1;
        else if (position == 2)
            return 2;
        else if (position == 3)
            return 3;
        else if (position == 4)
            return 4;
        else if (position == 5)
            return 5;
        else if (position == 6)
            return 6;
        else if (position == 7)
            return 7;
        else if (position == 8)
            return 8;
        else if (position == 9)
            return 9;
        else if (position == 10)
            return 10;

        else
            return -1;
    }

    @Override
    public int getCount() {
        // Positions 0 to 10 each have a view type in getItemViewType; position 10 is the game page.
        return 11;
    }

    /**
     * Works in two stages: first create or fetch the holder for the position's type, then bind
     * that holder from result. For example, position 3 gives type 3; with no convertView it
     * inflates res.get(3), stores a new P01_page03ViewHolder as the tag, then writes picbook 3's
     * title and the page number "3".
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        View view = convertView;
        // A null convertView means no recycled view of this type is available, so the layout is
        // inflated with attachToRoot false and the AdapterView attaches the view itself.
        if (view == null) {
            if (type == 0) {

                view = inflater.inflate(res.get(0).getRes(), parent, false);
                // A new holder is made only when a view is inflated; the shared field then points
                // to it until the next getView call for type 0.
                p01_page00holder = new P01_page00ViewHolder();
                p01_page00holder.lottie = view.findViewById(R.id.lottie_view);
                p01_page00holder.bg = view.findViewById(R.id.bg);
                p01_page00holder.bf = view.findViewById(R.id.bf);
                p01_page00holder.text = view.findViewById(R.id.text);
                // The tag carries the holder so a recycled view can skip these findViewById
                // lookups.
                view.setTag(p01_page00holder);

            } else if (type == 1) {
                view = inflater.inflate(res.get(1).getRes(), parent, false);
                p01_page01holder = new P01_page01ViewHolder();
                p01_page01holder.lottie = view.findViewById(R.id.lottie_view);
                p01_page01holder.tv = view.findViewById(R.id.tv);
                p01_page01holder.bg = view.findViewById(R.id.bg);
                p01_page01holder.bf0 = view.findViewById(R.id.bf0);
                p01_page01holder.bf1 = view.findViewById(R.id.bf1);
                p01_page01holder.yeshu = view.findViewById(R.id.yeshu);
                p01_page01holder.laba = view.findViewById(R.id.laba);
                // Each laba button routes to onClick, which calls callback.onlaba() without
                // passing which page was tapped.
                p01_page01holder.laba.setOnClickListener(this);
                view.setTag(p01_page01holder);
            } else if (type == 2) {
                // Types 2 to 9 repeat type 1's lookups, each with its own holder class and the res
                // entry at the index equal to its type.
                view = inflater.inflate(res.get(2).getRes(), parent, false);
                p01_page02holder = new P01_page02ViewHolder();
                p01_page02holder.lottie = view.findViewById(R.id.lottie_view);
                p01_page02holder.tv = view.findViewById(R.id.tv);
                p01_page02holder.bg = view.findViewById(R.id.bg);
                p01_page02holder.bf0 = view.findViewById(R.id.bf0);
                p01_page02holder.bf1 = view.findViewById(R.id.bf1);
                p01_page02holder.yeshu = view.findViewById(R.id.yeshu);
                p01_page02holder.laba = view.findViewById(R.id.laba);
                p01_page02holder.laba.setOnClickListener(this);
                view.setTag(p01_page02holder);
            } else if (type == 3) {
                view = inflater.inflate(res.get(3).getRes(), parent, false);
                p01_page03holder = new P01_page03ViewHolder();
                p01_page03holder.lottie = view.findViewById(R.id.lottie_view);
                p01_page03holder.tv = view.findViewById(R.id.tv);
                p01_page03holder.bg = view.findViewById(R.id.bg);
                p01_page03holder.bf0 = view.findViewById(R.id.bf0);
                p01_page03holder.bf1 = view.findViewById(R.id.bf1);
                p01_page03holder.yeshu = view.findViewById(R.id.yeshu);
                p01_page03holder.laba = view.findViewById(R.id.laba);
                p01_page03holder.laba.setOnClickListener(this);
                view.setTag(p01_page03holder);
            } else if (type == 4) {
                view = inflater.inflate(res.get(4).getRes(), parent, false);
                p01_page04holder = new P01_page04ViewHolder();
                p01_page04holder.lottie = view.findViewById(R.id.lottie_view);
                p01_page04holder.tv = view.findViewById(R.id.tv);
                p01_page04holder.bg = view.findViewById(R.id.bg);
                p01_page04holder.bf0 = view.findViewById(R.id.bf0);
                p01_page04holder.bf1 = view.findViewById(R.id.bf1);
                p01_page04holder.yeshu = view.findViewById(R.id.yeshu);
                p01_page04holder.laba = view.findViewById(R.id.laba);
                p01_page04holder.laba.setOnClickListener(this);
                view.setTag(p01_page04holder);
            } else if (type == 5) {
                view = inflater.inflate(res.get(5).getRes(), parent, false);
                p01_page05holder = new P01_page05ViewHolder();
                p01_page05holder.lottie = view.findViewById(R.id.lottie_view);
                p01_page05holder.tv = view.findViewById(R.id.tv);
                p01_page05holder.bg = view.findViewById(R.id.bg);
                p01_page05holder.bf0 = view.findViewById(R.id.bf0);
                p01_page05holder.bf1 = view.findViewById(R.id.bf1);
                p01_page05holder.yeshu = view.findViewById(R.id.yeshu);
                p01_page05holder.laba = view.findViewById(R.id.laba);
                p01_page05holder.laba.setOnClickListener(this);
                view.setTag(p01_page05holder);
            } else if (type == 6) {
                view = inflater.inflate(res.get(6).getRes(), parent, false);
                p01_page06holder = new P01_page06ViewHolder();
                p01_page06holder.lottie = view.findViewById(R.id.lottie_view);
                p01_page06holder.tv = view.findViewById(R.id.tv);
                p01_page06holder.bg = view.findViewById(R.id.bg);
                p01_page06holder.bf0 = view.findViewById(R.id.bf0);
                p01_page06holder.bf1 = view.findViewById(R.id.bf1);
                p01_page06holder.yeshu = view.findViewById(R.id.yeshu);
                p01_page06holder.laba = view.findViewById(R.id.laba);
                p01_page06holder.laba.setOnClickListener(this);
                view.setTag(p01_page06holder);
            } else if (type == 7) {
                view = inflater.inflate(res.get(7).getRes(), parent, false);
                p01_page07holder = new P01_page07ViewHolder();
                p01_page07holder.lottie = view.findViewById(R.id.lottie_view);
                p01_page07holder.tv = view.findViewById(R.id.tv);
                p01_page07holder.bg = view.findViewById(R.id.bg);
                p01_page07holder.bf0 = view.findViewById(R.id.bf0);
                p01_page07holder.bf1 = view.findViewById(R.id.bf1);
                p01_page07holder.yeshu = view.findViewById(R.id.yeshu);
                p01_page07holder.laba = view.findViewById(R.id.laba);
                p01_page07holder.laba.setOnClickListener(this);
                view.setTag(p01_page07holder);

            } else if (type == 8) {
                view = inflater.inflate(res.get(8).getRes(), parent, false);
                p01_page08holder = new P01_page08ViewHolder();
                p01_page08holder.lottie = view.findViewById(R.id.lottie_view);
                p01_page08holder.tv = view.findViewById(R.id.tv);
                p01_page08holder.bg = view.findViewById(R.id.bg);
                p01_page08holder.bf0 = view.findViewById(R.id.bf0);
                p01_page08holder.bf1 = view.findViewById(R.id.bf1);
                p01_page08holder.yeshu = view.findViewById(R.id.yeshu);
                p01_page08holder.laba = view.findViewById(R.id.laba);
                p01_page08holder.laba.setOnClickListener(this);
                view.setTag(p01_page08holder);
            } else if (type == 9) {
                view = inflater.inflate(res.get(9).getRes(), parent, false);
                p01_page09holder = new P01_page09ViewHolder();
                p01_page09holder.lottie = view.findViewById(R.id.lottie_view);
                p01_page09holder.tv = view.findViewById(R.id.tv);
                p01_page09holder.bg = view.findViewById(R.id.bg);
                p01_page09holder.bf0 = view.findViewById(R.id.bf0);
                p01_page09holder.bf1 = view.findViewById(R.id.bf1);
                p01_page09holder.yeshu = view.findViewById(R.id.yeshu);
                p01_page09holder.laba = view.findViewById(R.id.laba);
                p01_page09holder.laba.setOnClickListener(this);
                view.setTag(p01_page09holder);
            } else if (type == 10) {
                // Type 10 inflates res.get(10) and looks up bg, iv, left and right in it. The left
                // and right buttons share onClick with the laba buttons.
                view = inflater.inflate(res.get(10).getRes(), parent, false);
                p01_game01holder = new p01_game01ViewHolder();
                p01_game01holder.lottie = view.findViewById(R.id.lottie_view);
                p01_game01holder.bg = view.findViewById(R.id.bg);
                p01_game01holder.iv = view.findViewById(R.id.iv);
                p01_game01holder.left = view.findViewById(R.id.left);
                p01_game01holder.right = view.findViewById(R.id.right);
                p01_game01holder.left.setOnClickListener(this);
                p01_game01holder.right.setOnClickListener(this);
                p01_game01holder.bf0 = view.findViewById(R.id.bf0);
                p01_game01holder.bf1 = view.findViewById(R.id.bf1);
                view.setTag(p01_game01holder);
            }

        } else {
            // Recycled views come only from the same type's pool, so the tag cast matches its
            // branch; this step refreshes the shared holder field for the binding below.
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
                p01_game01holder = (p01_game01ViewHolder) view.getTag();
            }

        }

        // The cover binds picbook 0: a bold title in text, the background from the scene bg name
        // plus ".png", and the foreground from the scene bf name plus "_00.png".
        if (type == 0) {
            p01_page00holder.text.setTypeface(Typeface.DEFAULT_BOLD);
            p01_page00holder.text.setText(result.getPicbooks().get(position).getTitle());
            ShowImage.showImage(huibenpath + result.getPicbooks().get(position).getSceneBgName() + ".png", p01_page00holder.bg, 1);
            ShowImage.showImage(huibenpath + result.getPicbooks().get(position).getSceneBfName() + "_00.png", p01_page00holder.bf, 1);
        } else if (type == 1) {
            // Inserts a line break after every full-width question mark, so "A？B" shows as "A？"
            // above "B"; an ASCII "?" is left unchanged.
            String title = result.getPicbooks().get(position).getTitle();
            title = title.replace("？", "？\n");
            // A new ScrollingMovementMethod is set on every bind so that a long title can scroll
            // inside tv.
            p01_page01holder.tv.setMovementMethod(new ScrollingMovementMethod());
            p01_page01holder.tv.setTypeface(Typeface.DEFAULT_BOLD);
            p01_page01holder.tv.setText(title);
            p01_page01holder.yeshu.setTypeface(Typeface.DEFAULT_BOLD);
            // The page number shown is the raw position, so pages read 1 to 9 and the cover shows
            // no number.
            p01_page01holder.yeshu.setText(position + "");
            ShowImage.showImage(huibenpath + result.getPicbooks().get(position).getSceneBgName() + ".png", p01_page01holder.bg, 1);
        } else if (type == 2) {
            // Types 2 to 9 repeat type 1's binding through their own holders and read the picbook
            // at the same position.
            String title = result.getPicbooks().get(position).getTitle();
            title = title.replace("？", "？\n");
            p01_page02holder.tv.setMovementMethod(new ScrollingMovementMethod());
            p01_page02holder.tv.setTypeface(Typeface.DEFAULT_BOLD);
            p01_page02holder.tv.setText(title);
            p01_page02holder.yeshu.setTypeface(Typeface.DEFAULT_BOLD);
            p01_page02holder.yeshu.setText(position + "");
            ShowImage.showImage(huibenpath + result.getPicbooks().get(position).getSceneBgName() + ".png", p01_page02holder.bg, 1);
        } else if (type == 3) {
            String title = result.getPicbooks().get(position).getTitle();
            title = title.replace("？", "？\n");
            p01_page03holder.tv.setMovementMethod(new ScrollingMovementMethod());
            p01_page03holder.tv.setTypeface(Typeface.DEFAULT_BOLD);
            p01_page03holder.tv.setText(title);
            p01_page03holder.yeshu.setTypeface(Typeface.DEFAULT_BOLD);
            p01_page03holder.yeshu.setText(position + "");
            ShowImage.showImage(huibenpath + result.getPicbooks().get(position).getSceneBgName() + ".png", p01_page03holder.bg, 1);
        } else if (type == 4) {
            String title = result.getPicbooks().get(position).getTitle();
            title = title.replace("？", "？\n");
            p01_page04holder.tv.setMovementMethod(new ScrollingMovementMethod());
            p01_page04holder.tv.setTypeface(Typeface.DEFAULT_BOLD);
            p01_page04holder.tv.setText(title);
            p01_page04holder.yeshu.setTypeface(Typeface.DEFAULT_BOLD);
            p01_page04holder.yeshu.setText(position + "");
            ShowImage.showImage(huibenpath + result.getPicbooks().get(position).getSceneBgName() + ".png", p01_page04holder.bg, 1);
        } else if (type == 5) {
            String title = result.getPicbooks().get(position).getTitle();
            title = title.replace("？", "？\n");
            p01_page05holder.tv.setMovementMethod(new ScrollingMovementMethod());
            p01_page05holder.tv.setTypeface(Typeface.DEFAULT_BOLD);
            p01_page05holder.tv.setText(title);
            p01_page05holder.yeshu.setTypeface(Typeface.DEFAULT_BOLD);
            p01_page05holder.yeshu.setText(position + "");
            ShowImage.showImage(huibenpath + result.getPicbooks().get(position).getSceneBgName() + ".png", p01_page05holder.bg, 1);
        } else if (type == 6) {
            String title = result.getPicbooks().get(position).getTitle();
            title = title.replace("？", "？\n");
            p01_page06holder.tv.setMovementMethod(new ScrollingMovementMethod());
            p01_page06holder.tv.setTypeface(Typeface.DEFAULT_BOLD);
            p01_page06holder.tv.setText(title);
            p01_page06holder.yeshu.setTypeface(Typeface.DEFAULT_BOLD);
            p01_page06holder.yeshu.setText(position + "");
            ShowImage.showImage(huibenpath + result.getPicbooks().get(position).getSceneBgName() + ".png", p01_page06holder.bg, 1);
        } else if (type == 7) {
            String title = result.getPicbooks().get(position).getTitle();
            title = title.replace("？", "？\n");
            p01_page07holder.tv.setMovementMethod(new ScrollingMovementMethod());
            p01_page07holder.tv.setTypeface(Typeface.DEFAULT_BOLD);
            p01_page07holder.tv.setText(title);
            p01_page07holder.yeshu.setTypeface(Typeface.DEFAULT_BOLD);
            p01_page07holder.yeshu.setText(position + "");
            ShowImage.showImage(huibenpath + result.getPicbooks().get(position).getSceneBgName() + ".png", p01_page07holder.bg, 1);
        } else if (type == 8) {
            String title = result.getPicbooks().get(position).getTitle();
            title = title.replace("？", "？\n");
            p01_page08holder.tv.setMovementMethod(new ScrollingMovementMethod());
            p01_page08holder.tv.setTypeface(Typeface.DEFAULT_BOLD);
            p01_page08holder.tv.setText(title);
            p01_page08holder.yeshu.setTypeface(Typeface.DEFAULT_BOLD);
            p01_page08holder.yeshu.setText(position + "");
            ShowImage.showImage(huibenpath + result.getPicbooks().get(position).getSceneBgName() + ".png", p01_page08holder.bg, 1);
        } else if (type == 9) {
            String title = result.getPicbooks().get(position).getTitle();
            title = title.replace("？", "？\n");
            p01_page09holder.tv.setMovementMethod(new ScrollingMovementMethod());
            p01_page09holder.tv.setTypeface(Typeface.DEFAULT_BOLD);
            p01_page09holder.tv.setText(title);
            p01_page09holder.yeshu.setTypeface(Typeface.DEFAULT_BOLD);
            p01_page09holder.yeshu.setText(position + "");
            ShowImage.showImage(huibenpath + result.getPicbooks().get(position).getSceneBgName() + ".png", p01_page09holder.bg, 1);
        } else if (type == 10) {

            // Binding shows the current question at index from gamepath; the left and right clicks
            // in onClick change the picture after that.
            ShowImage.showImage(gamepath + result.getGames().getP01_game01().get(index).getQuestion() + ".png", p01_game01holder.iv, 1);
        }
        return view;
    }

    /**
     * Cover views looked up once per inflated view: text for the title, bg and bf for the two
     * scene images, and the lottie view.
     */
    static class P01_page00ViewHolder {
        LottieAnimationView lottie;
        ImageView bg, bf;
        TextView text;
    }

    /**
     * Dispatches clicks by view id. The left and right branches redraw the game image right away,
     * since no data-set change is signalled to the AdapterView. For example, from index 0 two
     * right clicks reach 2, a third right click changes nothing, and a left click at 0 also
     * changes nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.laba:
                // Goes to the host through the Callback; the adapter does no laba work of its own
                // here.
                callback.onlaba();
                break;
            case R.id.left:
                if (index > 0) {
                    index -= 1;
                    ShowImage.showImage(gamepath + result.getGames().getP01_game01().get(index).getQuestion() + ".png", p01_game01holder.iv, 1);

                }

                break;
            case R.id.right:
                // The upper bound of 2 is fixed here rather than taken from the game list's size,
                // so only the first three questions can be shown.
                if (index < 2) {
                    index += 1;
                    ShowImage.showImage(gamepath + result.getGames().getP01_game01().get(index).getQuestion() + ".png", p01_game01holder.iv, 1);

                }

                break;

        }
    }

    /**
     * Holder for a text page: getView binds tv, yeshu and bg, and laba has this adapter as its
     * click listener.
     */
    static class P01_page01ViewHolder {
        LottieAnimationView lottie, bf0, bf1;
        TextView tv;
        ImageView bg;
        ImageView laba;
        TextView yeshu;

    }

    /**
     * Same fields as P01_page01ViewHolder; each page type has its own class, so the cast in
     * getView's recycle branch matches the type being bound.
     */
    static class P01_page02ViewHolder {
        LottieAnimationView lottie, bf0, bf1;
        TextView tv, yeshu;
        ImageView bg;
        ImageView laba;
    }

    static class P01_page03ViewHolder {
        LottieAnimationView lottie, bf0, bf1;
        TextView tv, yeshu;
        ImageView bg;
        ImageView laba;
    }

    static class P01_page04ViewHolder {
        LottieAnimationView lottie, bf0, bf1;
        TextView tv, yeshu;
        ImageView bg;
        ImageView laba;
    }

    static class P01_page05ViewHolder {
        LottieAnimationView lottie, bf0, bf1;
        TextView tv, yeshu;
        ImageView bg;
        ImageView laba;
    }

    static class P01_page06ViewHolder {
        LottieAnimationView lottie, bf0, bf1;
        TextView tv, yeshu;
        ImageView bg;
        ImageView laba;
    }

    static class P01_page07ViewHolder {
        LottieAnimationView lottie, bf0, bf1;
        TextView tv, yeshu;
        ImageView bg;
        ImageView laba;
    }

    static class P01_page08ViewHolder {
        LottieAnimationView lottie, bf0, bf1;
        TextView tv, yeshu;
        ImageView bg;
        ImageView laba;
    }

    static class P01_page09ViewHolder {
        LottieAnimationView lottie, bf0, bf1;
        TextView tv, yeshu;
        ImageView bg;
        ImageView laba;
    }

    /**
     * Game page views: iv shows the current question, and left and right step index through
     * onClick.
     */
    static class p01_game01ViewHolder {
        LottieAnimationView lottie, bf0, bf1;
        ImageView bg;
        ImageView iv, left, right;
    }

    /**
     * Holds at most one player at a time, because playAudio releases the previous player before
     * creating the next one.
     */
    private MediaPlayer mediaPlayer;

    /**
     * Stops, resets and releases any current player, then creates a new one from the bookAudio URI
     * with AppApplication.mAppContext rather than the adapter's context. It attaches listener only
     * when it is non-null, then starts playback; MediaPlayer.create returns an already prepared
     * player, so start can follow at once.
     */
    private void playAudio(String bookAudio, MediaPlayer.OnCompletionListener listener) {
        // 释放 MediaPlayer
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            // Reset moves the player back to its idle state before release frees it, and nulling
            // the field keeps the released player from being used again.
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        mediaPlayer = MediaPlayer.create(AppApplication.mAppContext, Uri.parse(bookAudio));
        if (listener != null)
            mediaPlayer.setOnCompletionListener(listener);
        mediaPlayer.start();
    }

    /**
     * Implemented by the host: the adapter calls onlaba for laba clicks, and onPageRequested takes
     * a page number.
     */
    public interface Callback {
        void onlaba();

        void onPageRequested(int page);
    }
}
