/*
 * Supplies the pages of one picture book plus a closing jigsaw game to a paging view: positions 0
 * to 10 are story pages and position 11 is the game, each with its own layout and view type.
 * getView inflates a page's layout once, keeps its views in a holder stored as the view's tag and
 * in a shared field, then on every call fills in the title, page number, PNG backgrounds and
 * Lottie animations read from files under huibenpath, using the picbook entry at the same position
 * in result. Taps on the speaker and animation views are forwarded to the Callback given to
 * setCallback. On the game page, a delayed task cuts the image shown in tu into a 2 x 2 set of
 * button backgrounds and flies the buttons to randomly chosen model slots. A caller reports
 * placement through good, which celebrates, moves postion along the game image list and either
 * rebuilds the puzzle or ends the game.
 */
package cn.cydario.android.meiyutong.operation.adapter.huiben;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.support.constraint.ConstraintLayout;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cydario.android.meiyutong.AppApplication;
import cn.cydario.android.meiyutong.R;
import cn.cydario.android.meiyutong.assistant.custom.image.ShowImage;
import cn.cydario.android.meiyutong.assistant.custom.toast.ShowToast;
import cn.cydario.android.meiyutong.assistant.entity.HuiBenDetailInfo;
import cn.cydario.android.meiyutong.assistant.entity.Res;
import cn.cydario.android.meiyutong.assistant.util.TextChoose;
import cn.cydario.android.meiyutong.assistant.util.piece.Piece;
import cn.cydario.android.meiyutong.assistant.util.piece.PieceFactory;
import cn.cydario.android.meiyutong.assistant.util.piece.PieceImageButton;
import cn.cydario.android.meiyutong.operation.activity.huiben.HuiBenActivity;

import com.airbnb.lottie.LottieAnimationView;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Vector;

/**
 * 绘本翻页适配器
 */
public class HuiBen03FlipAdapter extends BaseAdapter implements View.OnClickListener {
    private LayoutInflater inflater;
    private String huibenpath;
    private String gamepath;

    private HuiBenDetailInfo.ResultBean result;
    /**
     * One entry per page, in page order; its size sets both getCount and getViewTypeCount, and
     * each index doubles as that page's view type, so a page added here also needs a branch in
     * getItemViewType, getView and a holder.
     */
    private final ArrayList<Res> res;

    /**
     * Receives every tap handled by onClick and by the page-4 lv3 listener; it must be set before
     * the user can tap, because those handlers call it without a null check.
     */
    private Callback callback;
    /**
     * Used as the inflater's context, as the PieceFactory context, for resources when wrapping
     * piece bitmaps, and to reset placement through setPiecesPlaced when the next game image
     * starts.
     */
    private HuiBenActivity context;
    /**
     * Each holder field points at the holder bound most recently for its page type; the game
     * methods further down read p01_game01holder, so they act on the game page view that getView
     * touched last.
     */
    private  P01_page00ViewHolder p01_page00holder;
    private  P01_page01ViewHolder p01_page01holder;
    private  P01_page02ViewHolder p01_page02holder;
    private  P01_page03ViewHolder p01_page03holder;
    private  P01_page04ViewHolder p01_page04holder;
    private  P01_page05ViewHolder p01_page05holder;
    private  P01_page06ViewHolder p01_page06holder;
    private  P01_page07ViewHolder p01_page07holder;
    private  P01_page08ViewHolder p01_page08holder;
    private  P01_page09ViewHolder p01_page09holder;
    private  P01_page10ViewHolder p01_page10holder;
    private  p01_game01ViewHolder p01_game01holder;
    /**
     * Written by getView on every call and read straight afterwards to choose the binding branch,
     * so it only reflects the position being bound right now.
     */
    private int type;
    /**
     * The single sound player; playAudio releases the previous instance before creating a new one,
     * so at most one sound plays at a time.
     */
    private MediaPlayer mediaPlayer;
    /**
     * Stays null until the game page has been inflated; getNewPuzzle, startpintu, nextBall and
     * getPieceImageButtons all depend on it having been set by that inflation.
     */
    private PieceImageButton[] pieceImageButtons;
    /**
     * Window coordinates of each piece button taken at the start of startpintu; the list is
     * cleared and refilled on every call and returned to the caller as the same object.
     */
    private ArrayList<int[]> location=new ArrayList<>();
    /**
     * Index into game of the image the puzzle is currently built from; good increments it after
     * each solved puzzle, and once it reaches game.size() the game is over.
     */
    private int postion=0;
    /**
     * The four model slots that pieces fly to, in the same order as the model1 to model4 holder
     * fields; set together with pieceImageButtons when the game page is inflated.
     */
    private ImageView[] imageViews;

    /**
     * Scratch array reused for each target slot's window position; startpintu turns its values
     * into animator end values at once, so overwriting it on the next pass does not disturb
     * earlier animators.
     */
    private int[] endPoint = new int[2];
    private int index=0;
    /**
     * Stores the book data and file roots, then lists the twelve page layouts and the ten game
     * image names; huibenpath and gamepath are used as plain string prefixes, so each must already
     * end with a path separator.
     */
    public HuiBen03FlipAdapter(HuiBenActivity context, HuiBenDetailInfo.ResultBean result, String huibenpath, String gamepath) {
        this.context = context;
        this.result = result;
        this.huibenpath = huibenpath;
        this.gamepath=gamepath;
        inflater = LayoutInflater.from(context);
        res = new ArrayList<>();
        res.add(new Res("p03_page00", R.layout.p03_page00));
        res.add(new Res("p03_page01", R.layout.p03_page01));
        res.add(new Res("p03_page02", R.layout.p03_page02));
        res.add(new Res("p03_page03", R.layout.p03_page03));
        res.add(new Res("p03_page04", R.layout.p03_page04));
        res.add(new Res("p03_page05", R.layout.p03_page05));
        res.add(new Res("p03_page06", R.layout.p03_page06));
        res.add(new Res("p03_page07", R.layout.p03_page07));
        res.add(new Res("p03_page08", R.layout.p03_page08));
        res.add(new Res("p03_page09", R.layout.p03_page09));
        res.add(new Res("p03_page10", R.layout.p03_page10));
        // The twelfth entry, at index 11, is the puzzle page, which getView binds from gamepath
        // instead of from result.
        res.add(new Res("p03_game01", R.layout.p03_game01));
        //以下list是游戏的素材图片名，位于gamepath目录下
        game = new ArrayList<>();
        // Order here is play order: the game starts at p03_game00 and nextBall moves one entry
        // forward per solved puzzle, ten puzzles in total.
        game.add("p03_game00");
        game.add("p03_game01");
        game.add("p03_game02");
        game.add("p03_game03");
        game.add("p03_game04");
        game.add("p03_game05");
        game.add("p03_game06");
        game.add("p03_game07");
        game.add("p03_game08");
        game.add("p03_game09");

    }

    /**
     * Must be called before the pages become tappable; onClick and the page-4 lv3 listener call
     * the callback without checking it.
     */
    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * Always 12, the number of entries in res, so the game page sits at the last position.
     */
    @Override
    public int getCount() {
        return res.size();
    }

    /**
     * Items are located by position only; getView reads result directly, so there is no item
     * object to return and every id is 0.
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
     * One view type per page, so a recycled convertView is only offered back for the same page and
     * the holder cast in getView matches the tag.
     */
    @Override
    public int getViewTypeCount() {
        return res.size();
    }

    /**
     * Identity mapping: positions 0 to 11 return their own number, which is also the index into
     * res for the layout. Any other position returns -1, which matches none of getView's branches
     * and is outside the range the base adapter allows for view types.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0) return 0;
        if (position == 1) return 1;
        if (position == 2) return 2;
        if (position == 3) return 3;
        if (position == 4) return 4;
        if (position == 5) return 5;
        if (position == 6) return 6;
        if (position == 7) return 7;
        if (position == 8) return 8;
        if (position == 9) return 9;
        if (position == 10) return 10;
        if (position == 11) return 11;
        // Reached only for positions outside res; getCount keeps the host from asking for them.
        return -1;
    }

    /**
     * Runs in two steps: first it either inflates a new page and wires its holder or fetches the
     * holder from the recycled view's tag, then it binds the content for that page type. Binding
     * happens on every call, including reuse, so titles, images and animations are reloaded and
     * restarted whenever a page is shown again.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        // 判断是否缓存
        if (view == null) {
            // The type is taken from the position, not from convertView, and both steps below
            // branch on it.
            type = getItemViewType(position);
            if (type == 0) {
                view = inflater.inflate(res.get(0).getRes(), parent, false);
                p01_page00holder = new P01_page00ViewHolder();
                p01_page00holder.lv1 = view.findViewById(R.id.lv1);
                p01_page00holder.lv2 = view.findViewById(R.id.lv2);
                p01_page00holder.bg = view.findViewById(R.id.bg);
                p01_page00holder.bf = view.findViewById(R.id.bf);
                p01_page00holder.text = view.findViewById(R.id.text);
                // Clicks on both animation views go through onClick, which tells them apart by
                // view id; the cover has no speaker button.
                p01_page00holder.lv1.setOnClickListener(this);
                p01_page00holder.lv2.setOnClickListener(this);
                // The tag carries the holder so a later reuse of this view can skip the
                // findViewById lookups.
                view.setTag(p01_page00holder);
            } else if (type == 1) {
                view = inflater.inflate(res.get(1).getRes(), parent, false);
                p01_page01holder = new P01_page01ViewHolder();
                p01_page01holder.lv1 = view.findViewById(R.id.lv1);
                p01_page01holder.lv2 = view.findViewById(R.id.lv2);
                p01_page01holder.tv = view.findViewById(R.id.tv);
                p01_page01holder.bg = view.findViewById(R.id.bg);
                p01_page01holder.bf0 = view.findViewById(R.id.bf0);
                p01_page01holder.bf1 = view.findViewById(R.id.bf1);
                p01_page01holder.yeshu = view.findViewById(R.id.yeshu);
                p01_page01holder.laba = view.findViewById(R.id.laba);
                // Speaker button: onClick turns it into callback.onlaba.
                p01_page01holder.laba.setOnClickListener(this);
                p01_page01holder.lv1.setOnClickListener(this);
                p01_page01holder.lv2.setOnClickListener(this);
                view.setTag(p01_page01holder);
            } else if (type == 2) {
                view = inflater.inflate(res.get(2).getRes(), parent, false);
                p01_page02holder = new P01_page02ViewHolder();
                p01_page02holder.lv1 = view.findViewById(R.id.lv1);
                p01_page02holder.lv2 = view.findViewById(R.id.lv2);
                p01_page02holder.tv = view.findViewById(R.id.tv);
                p01_page02holder.bg = view.findViewById(R.id.bg);
                p01_page02holder.bf = view.findViewById(R.id.bf);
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
                p01_page03holder.tv = view.findViewById(R.id.tv);
                p01_page03holder.bg = view.findViewById(R.id.bg);
                p01_page03holder.yeshu = view.findViewById(R.id.yeshu);
                p01_page03holder.laba = view.findViewById(R.id.laba);
                p01_page03holder.lv1.setOnClickListener(this);
                p01_page03holder.lv2.setOnClickListener(this);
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
                // lv3 is registered with the adapter here, but binding gives it its own listener
                // each time, which replaces this one.
                p01_page04holder.laba.setOnClickListener(this);
                view.setTag(p01_page04holder);
            } else if (type == 5) {
                view = inflater.inflate(res.get(5).getRes(), parent, false);
                p01_page05holder = new P01_page05ViewHolder();
                p01_page05holder.lv1 = view.findViewById(R.id.lv1);
                p01_page05holder.lv2 = view.findViewById(R.id.lv2);
                p01_page05holder.tv = view.findViewById(R.id.tv);
                p01_page05holder.bg = view.findViewById(R.id.bg);
                p01_page05holder.cl= view.findViewById(R.id.cl);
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
                p01_page10holder.lv2 = view.findViewById(R.id.lv2);
                p01_page10holder.tv = view.findViewById(R.id.tv);
                p01_page10holder.yeshu = view.findViewById(R.id.yeshu);
                p01_page10holder.laba = view.findViewById(R.id.laba);
                p01_page10holder.laba.setOnClickListener(this);
                p01_page10holder.lv1.setOnClickListener(this);
                p01_page10holder.lv2.setOnClickListener(this);
                view.setTag(p01_page10holder);
            } else if (type == 11) {
                view = inflater.inflate(res.get(11).getRes(), parent, false);
                p01_game01holder = new p01_game01ViewHolder();
                p01_game01holder.bg = view.findViewById(R.id.bg);
                p01_game01holder.tu1 = view.findViewById(R.id.tu1);
                p01_game01holder.tu = view.findViewById(R.id.tu);
                p01_game01holder.model1 = view.findViewById(R.id.model1);
                p01_game01holder.model2 = view.findViewById(R.id.model2);
                p01_game01holder.model3 = view.findViewById(R.id.model3);
                p01_game01holder.model4 = view.findViewById(R.id.model4);
                p01_game01holder.imgPop1 = view.findViewById(R.id.p1);
                p01_game01holder.imgPop2 = view.findViewById(R.id.p2);
                p01_game01holder.imgPop3 = view.findViewById(R.id.p3);
                p01_game01holder.imgPop4 = view.findViewById(R.id.p4);
                // Indexes 0 to 3 line up with imgPop1 to imgPop4; createAllPieceImageButton and
                // startpintu both address buttons by these indexes.
                pieceImageButtons = new PieceImageButton[]{p01_game01holder.imgPop1, p01_game01holder.imgPop2,
                        p01_game01holder.imgPop3,p01_game01holder.imgPop4};
                // Same index order as the buttons; startpintu chooses targets from this array by
                // random index.
                imageViews=new ImageView[]{p01_game01holder.model1,p01_game01holder.model2,p01_game01holder.model3,p01_game01holder.model4};
                view.setTag(p01_game01holder);
            }
        } else {
            // A recycled view of this type already carries its holder, so only the shared holder
            // field is refreshed before binding.
            type = getItemViewType(position);
            if (type == 0) {
                p01_page00holder = (P01_page00ViewHolder) view.getTag();
            }  else if (type == 1) {
                p01_page01holder = (P01_page01ViewHolder) view.getTag();
            }else if (type == 2) {
                p01_page02holder = (P01_page02ViewHolder) view.getTag();
            }else if (type == 3) {
                p01_page03holder = (P01_page03ViewHolder) view.getTag();
            }else if (type == 4) {
                p01_page04holder = (P01_page04ViewHolder) view.getTag();
            }else if (type == 5) {
                p01_page05holder = (P01_page05ViewHolder) view.getTag();
            }else if (type == 6) {
                p01_page06holder = (P01_page06ViewHolder) view.getTag();
            }else if (type == 7) {
                p01_page07holder = (P01_page07ViewHolder) view.getTag();
            }else if (type == 8) {
                p01_page08holder = (P01_page08ViewHolder) view.getTag();
            }else if (type == 9) {
                p01_page09holder = (P01_page09ViewHolder) view.getTag();
            }else if (type == 10) {
                p01_page10holder = (P01_page10ViewHolder) view.getTag();
            }else if (type == 11) {
                p01_game01holder = (p01_game01ViewHolder) view.getTag();
            }
        }
        // Cover page: shows the book title and loads four Lottie files whose names come from the
        // position-0 picbook entry.
        if(type == 0) {
            p01_page00holder.text.setTypeface(Typeface.DEFAULT_BOLD);
            // Title of the picbook entry at the same index as this page, so picbooks must hold at
            // least as many entries as there are story pages.
            p01_page00holder.text.setText(result.getPicbooks().get(position).getTitle());
            try {
                // Each file is read in full into a string and handed to Lottie with a cache key
                // that is different for every page and view slot, so two slots never share a
                // cached composition by mistake.
                p01_page00holder.bg.setAnimationFromJson(readExternal(huibenpath+result.getPicbooks().get(position).getSceneBgName()+".json"), "p03_00_1");
                p01_page00holder.bf.setAnimationFromJson(readExternal(huibenpath+result.getPicbooks().get(position).getSceneBfName()+"_00.json"), "p03_00_2");
                // The first two lottie entries drive lv1 and lv2; this page needs at least two
                // entries.
                p01_page00holder.lv1.setAnimationFromJson(readExternal(huibenpath+result.getPicbooks().get(position).getLotties().get(0).getName()+".json"), "p03_00_3");
                p01_page00holder.lv2.setAnimationFromJson(readExternal(huibenpath+result.getPicbooks().get(position).getLotties().get(1).getName()+".json"), "p03_00_4");
                p01_page00holder.bg.playAnimation();
                p01_page00holder.bf.playAnimation();
                p01_page00holder.lv1.playAnimation();
                p01_page00holder.lv2.playAnimation();
            } catch (Exception e) {
                // A missing or unreadable file ends this branch at the failing step, so the views
                // after it stay without an animation while the page itself still shows.
                e.printStackTrace();
            }
        }else if(type == 1) {
            // The title's full-width question marks get a line break after them, so each question
            // begins on a new line; the scrolling movement method keeps long text readable inside
            // the fixed-height box.
            String s =result.getPicbooks().get(position).getTitle().replace("？","？\n");
            p01_page01holder.tv.setMovementMethod(new ScrollingMovementMethod());
            p01_page01holder.tv.setTypeface(Typeface.DEFAULT_BOLD);
            p01_page01holder.tv.setText(s);
            p01_page01holder.yeshu.setTypeface(Typeface.DEFAULT_BOLD);
            // The page number shown is the position itself, so the cover at 0 has none and the
            // first story page reads 1.
            p01_page01holder.yeshu.setText(position + "");
            try {
                p01_page01holder.bg.setAnimationFromJson(readExternal(huibenpath+result.getPicbooks().get(position).getSceneBgName()+".json"), "p03_01_1");
                p01_page01holder.bg.playAnimation();
                p01_page01holder.lv1.setAnimationFromJson(readExternal(huibenpath+result.getPicbooks().get(position).getLotties().get(0).getName()+".json"), "p03_01_2");
                p01_page01holder.lv2.setAnimationFromJson(readExternal(huibenpath+result.getPicbooks().get(position).getLotties().get(1).getName()+".json"), "p03_01_3");
                p01_page01holder.lv1.playAnimation();
                p01_page01holder.lv2.playAnimation();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }else if(type == 2) {
            String s =result.getPicbooks().get(position).getTitle().replace("？","？\n");
            p01_page02holder.tv.setMovementMethod(new ScrollingMovementMethod());
            p01_page02holder.tv.setTypeface(Typeface.DEFAULT_BOLD);
            p01_page02holder.tv.setText(s);

            p01_page02holder.yeshu.setTypeface(Typeface.DEFAULT_BOLD);
            p01_page02holder.yeshu.setText(position + "");
            // On this page the background is a static PNG with the same base name as the JSON
            // scene files, while the foreground is an animation.
            ShowImage.showImage(huibenpath+result.getPicbooks().get(position).getSceneBgName()+".png",p01_page02holder.bg,1);
            try {
                // Foreground files carry an "_00" suffix after the picbook's foreground name; page
                // 0 uses the same naming.
                p01_page02holder.bf.setAnimationFromJson(readExternal(huibenpath+result.getPicbooks().get(position).getSceneBfName()+"_00.json"), "p03_02_1");
                p01_page02holder.bf.playAnimation();
                p01_page02holder.lv1.setAnimationFromJson(readExternal(huibenpath+result.getPicbooks().get(position).getLotties().get(0).getName()+".json"), "p03_02_2");
                p01_page02holder.lv2.setAnimationFromJson(readExternal(huibenpath+result.getPicbooks().get(position).getLotties().get(1).getName()+".json"), "p03_02_3");
                p01_page02holder.lv1.playAnimation();
                p01_page02holder.lv2.playAnimation();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }else if(type == 3) {
            String s =result.getPicbooks().get(position).getTitle().replace("？","？\n");
            p01_page03holder.tv.setMovementMethod(new ScrollingMovementMethod());
            p01_page03holder.tv.setTypeface(Typeface.DEFAULT_BOLD);
            p01_page03holder.tv.setText(s);

            p01_page03holder.yeshu.setTypeface(Typeface.DEFAULT_BOLD);
            p01_page03holder.yeshu.setText(position + "");
            try {
                p01_page03holder.bg.setAnimationFromJson(readExternal(huibenpath+result.getPicbooks().get(position).getSceneBgName()+".json"), "p03_03_1");
                p01_page03holder.lv1.setAnimationFromJson(readExternal(huibenpath+result.getPicbooks().get(position).getLotties().get(0).getName()+".json"), "p03_03_2");
                p01_page03holder.lv2.setAnimationFromJson(readExternal(huibenpath+result.getPicbooks().get(position).getLotties().get(1).getName()+".json"), "p03_03_3");
                p01_page03holder.bg.playAnimation();
                p01_page03holder.lv1.playAnimation();
                p01_page03holder.lv2.playAnimation();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else if(type == 4) {
            String s =result.getPicbooks().get(position).getTitle().replace("？","？\n");
            p01_page04holder.tv.setMovementMethod(new ScrollingMovementMethod());
            p01_page04holder.tv.setTypeface(Typeface.DEFAULT_BOLD);
            p01_page04holder.tv.setText(s);

            p01_page04holder.yeshu.setTypeface(Typeface.DEFAULT_BOLD);
            p01_page04holder.yeshu.setText(position + "");
            ShowImage.showImage(huibenpath+result.getPicbooks().get(position).getSceneBgName()+".png",p01_page04holder.bg,1);
            try {
                p01_page04holder.lv1.setAnimationFromJson(readExternal(huibenpath+result.getPicbooks().get(position).getLotties().get(0).getName()+".json"), "p03_04_1");
                p01_page04holder.lv2.setAnimationFromJson(readExternal(huibenpath+result.getPicbooks().get(position).getLotties().get(1).getName()+".json"), "p03_04_2");
                // Only this page reads a third lottie entry, so its picbook needs at least three.
                p01_page04holder.lv3.setAnimationFromJson(readExternal(huibenpath+result.getPicbooks().get(position).getLotties().get(2).getName()+".json"), "p03_04_3");
                p01_page04holder.lv1.playAnimation();
                p01_page04holder.lv2.playAnimation();
                p01_page04holder.lv3.playAnimation();
                // Set on every bind, replacing the adapter listener attached at inflation: the tap
                // still reports index 2 to the callback and also slides lv3 500 px to the right
                // over 5 seconds.
                p01_page04holder.lv3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        callback.onplay(2,(LottieAnimationView) view);
                        // Offsets are in pixels relative to the view's own position, x from 0 to
                        // 500 and y fixed at 0.
                        TranslateAnimation translateAnimation=new TranslateAnimation(0,500,0,0);
                        translateAnimation.setDuration(5000);
                        p01_page04holder.lv3.setAnimation(translateAnimation);
                        translateAnimation.startNow();
                    }
                });
            } catch (IOException e) {
                e.printStackTrace();
            }


        }else if(type == 5) {
            String s =result.getPicbooks().get(position).getTitle().replace("？","？\n");
            p01_page05holder.tv.setMovementMethod(new ScrollingMovementMethod());
            p01_page05holder.tv.setTypeface(Typeface.DEFAULT_BOLD);
            p01_page05holder.tv.setText(s);

            p01_page05holder.yeshu.setTypeface(Typeface.DEFAULT_BOLD);
            p01_page05holder.yeshu.setText(position + "");
            ShowImage.showImage(huibenpath+result.getPicbooks().get(position).getSceneBgName()+".png",p01_page05holder.bg,1);
            try {

                p01_page05holder.lv1.setAnimationFromJson(readExternal(huibenpath+result.getPicbooks().get(position).getLotties().get(0).getName()+".json"), "p03_05_1");
                p01_page05holder.lv2.setAnimationFromJson(readExternal(huibenpath+result.getPicbooks().get(position).getLotties().get(1).getName()+".json"), "p03_05_2");
                p01_page05holder.lv2.playAnimation();
                // Listens to lv1's progress to shake the container cl at one point in its
                // playback; the listener is added before playAnimation so the first run is already
                // observed.
                p01_page05holder.lv1.addAnimatorUpdateListener(new ValueAnimator.AnimatorUpdateListener() {//抖动效果
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        int currentValue=(int)(animation.getAnimatedFraction()*100);//获得当前动画的进度值，整型，0-100之间
                        // The fraction is scaled to 0 to 100 and truncated, so every frame with a
                        // fraction from 0.85 up to just under 0.86 matches; each matching frame
                        // starts its own shake.
                        if(currentValue==85){
                            // Vertical offsets in pixels go 0, 16, -16, 8, -8, 0, a shrinking
                            // bounce that ends back in place.
                            ObjectAnimator objectAnimator=ObjectAnimator.ofFloat(p01_page05holder.cl,"translationY",0.0f, 16f, -16f,8f,-8, 0.0f);

                            objectAnimator.setDuration(500);//这里你如果想延迟停顿也可以使用setStartDelay
                            objectAnimator.start();//启动动画
                        }
                    }
                });
                p01_page05holder.lv1.playAnimation();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }else if(type == 6) {
            String s =result.getPicbooks().get(position).getTitle().replace("？","？\n");
            p01_page06holder.tv.setMovementMethod(new ScrollingMovementMethod());
            p01_page06holder.tv.setTypeface(Typeface.DEFAULT_BOLD);
            p01_page06holder.tv.setText(s);
            p01_page06holder.yeshu.setTypeface(Typeface.DEFAULT_BOLD);
            p01_page06holder.yeshu.setText(position + "");
            try {
                p01_page06holder.bg.setAnimationFromJson(readExternal(huibenpath+result.getPicbooks().get(position).getSceneBgName()+".json"), "p03_06_1");
                p01_page06holder.lv1.setAnimationFromJson(readExternal(huibenpath+result.getPicbooks().get(position).getLotties().get(0).getName()+".json"), "p03_06_2");
                p01_page06holder.lv2.setAnimationFromJson(readExternal(huibenpath+result.getPicbooks().get(position).getLotties().get(1).getName()+".json"), "p03_06_3");
                p01_page06holder.bg.playAnimation();
                p01_page06holder.lv1.playAnimation();
                p01_page06holder.lv2.playAnimation();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else if(type == 7) {
            String s =result.getPicbooks().get(position).getTitle().replace("？","？\n");
            p01_page07holder.tv.setMovementMethod(new ScrollingMovementMethod());
            p01_page07holder.tv.setTypeface(Typeface.DEFAULT_BOLD);
            p01_page07holder.tv.setText(s);

            p01_page07holder.yeshu.setTypeface(Typeface.DEFAULT_BOLD);
            p01_page07holder.yeshu.setText(position + "");
            ShowImage.showImage(huibenpath+result.getPicbooks().get(position).getSceneBgName()+".png",p01_page07holder.bg,1);
            try {
                p01_page07holder.lv1.setAnimationFromJson(readExternal(huibenpath+result.getPicbooks().get(position).getLotties().get(0).getName()+".json"), "p03_07_1");
                p01_page07holder.lv2.setAnimationFromJson(readExternal(huibenpath+result.getPicbooks().get(position).getLotties().get(1).getName()+".json"), "p03_07_2");
                p01_page07holder.lv1.playAnimation();
                p01_page07holder.lv2.playAnimation();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else if(type == 8) {
            String s =result.getPicbooks().get(position).getTitle().replace("？","？\n");
            p01_page08holder.tv.setMovementMethod(new ScrollingMovementMethod());
            p01_page08holder.tv.setTypeface(Typeface.DEFAULT_BOLD);
            p01_page08holder.tv.setText(s);

            p01_page08holder.yeshu.setTypeface(Typeface.DEFAULT_BOLD);
            p01_page08holder.yeshu.setText(position + "");
            try {
                p01_page08holder.bg.setAnimationFromJson(readExternal(huibenpath+result.getPicbooks().get(position).getSceneBgName()+".json"), "p03_08_1");
                p01_page08holder.lv1.setAnimationFromJson(readExternal(huibenpath+result.getPicbooks().get(position).getLotties().get(0).getName()+".json"), "p03_08_2");
                p01_page08holder.lv2.setAnimationFromJson(readExternal(huibenpath+result.getPicbooks().get(position).getLotties().get(1).getName()+".json"), "p03_08_3");
                p01_page08holder.bg.playAnimation();
                p01_page08holder.lv1.playAnimation();
                p01_page08holder.lv2.playAnimation();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else if(type == 9) {
            String s =result.getPicbooks().get(position).getTitle().replace("？","？\n");
            p01_page09holder.tv.setMovementMethod(new ScrollingMovementMethod());
            p01_page09holder.tv.setTypeface(Typeface.DEFAULT_BOLD);
            p01_page09holder.tv.setText(s);

            p01_page09holder.yeshu.setTypeface(Typeface.DEFAULT_BOLD);
            p01_page09holder.yeshu.setText(position + "");
            try {
                p01_page09holder.bg.setAnimationFromJson(readExternal(huibenpath+result.getPicbooks().get(position).getSceneBgName()+".json"), "p03_09_1");
                p01_page09holder.lv1.setAnimationFromJson(readExternal(huibenpath+result.getPicbooks().get(position).getLotties().get(0).getName()+".json"), "p03_09_2");
                p01_page09holder.lv2.setAnimationFromJson(readExternal(huibenpath+result.getPicbooks().get(position).getLotties().get(1).getName()+".json"), "p03_09_3");
                p01_page09holder.bg.playAnimation();
                p01_page09holder.lv1.playAnimation();
                p01_page09holder.lv2.playAnimation();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else if(type == 10) {
            String s =result.getPicbooks().get(position).getTitle().replace("？","？\n");
            p01_page10holder.tv.setMovementMethod(new ScrollingMovementMethod());
            p01_page10holder.tv.setTypeface(Typeface.DEFAULT_BOLD);
            p01_page10holder.tv.setText(s);

            p01_page10holder.yeshu.setTypeface(Typeface.DEFAULT_BOLD);
            p01_page10holder.yeshu.setText(position + "");
            try {
                p01_page10holder.bg.setAnimationFromJson(readExternal(huibenpath+result.getPicbooks().get(position).getSceneBgName()+".json"), "p03_10_1");
                p01_page10holder.lv1.setAnimationFromJson(readExternal(huibenpath+result.getPicbooks().get(position).getLotties().get(0).getName()+".json"), "p03_10_2");
                p01_page10holder.lv2.setAnimationFromJson(readExternal(huibenpath+result.getPicbooks().get(position).getLotties().get(1).getName()+".json"), "p03_10_3");
                p01_page10holder.bg.playAnimation();
                p01_page10holder.lv1.playAnimation();
                p01_page10holder.lv2.playAnimation();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else if(type == 11) {

            // The puzzle background is a fixed file name under gamepath, the same for every round.
            ShowImage.showImage(gamepath+"p03_game_bg.png",p01_game01holder.bg,1);
            //载入素材
            ShowImage.showImage(gamepath+game.get(Math.min(postion, game.size() - 1))+".png",p01_game01holder.tu,1);
            // tu1 shows the same image as tu; the index is clamped to the last entry, so once
            // postion has gone past the list a re-bind shows the final image instead of failing.
            ShowImage.showImage(gamepath+game.get(Math.min(postion, game.size() - 1))+".png",p01_game01holder.tu1,1);
            //拼图数字2，显示的是 2*2
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Waits 100 ms instead of running at once because getView returns the view
                    // before it is attached and laid out, and both the drawing-cache bitmap of tu
                    // and the window positions used by startpintu need a laid-out view.
                    getNewPuzzle(2,2);
                    startpintu();
                }
            },100);

        }
        // Every branch returns the same view it inflated or reused; no branch replaces it.
        return view;
    }



    /**
     * Cover page views: two tappable animations, an animated background and foreground, and the
     * title text.
     */
    static class P01_page00ViewHolder {
        LottieAnimationView lv1;
        LottieAnimationView lv2;
        LottieAnimationView bg;
        LottieAnimationView bf;
        TextView text;
    }

    /**
     * bf0 and bf1 are looked up at inflation, but binding for this page does not fill them.
     */
    static class P01_page01ViewHolder {
        LottieAnimationView lv1;
        LottieAnimationView lv2;
        LottieAnimationView bg;
        LottieAnimationView bf0;
        LottieAnimationView bf1;
        TextView tv;
        TextView yeshu;
        ImageView laba;
    }

    /**
     * Here bg is a plain ImageView because this page's background is loaded from a PNG.
     */
    static class P01_page02ViewHolder {
        LottieAnimationView lv1;
        LottieAnimationView lv2;
        ImageView bg;
        LottieAnimationView bf;
        ImageView laba;
        TextView tv;
        TextView yeshu;
    }
    static class P01_page03ViewHolder {
        LottieAnimationView lv1;
        LottieAnimationView lv2;
        LottieAnimationView bg;
        ImageView laba;
        TextView tv;
        TextView yeshu;
    }
    /**
     * The only holder with a third animation view, lv3.
     */
    static class P01_page04ViewHolder {
        LottieAnimationView lv1;
        LottieAnimationView lv2;
        LottieAnimationView lv3;
        ImageView laba;
        ImageView bg;
        TextView tv;
        TextView yeshu;
    }
    /**
     * cl is the container that the lv1 progress listener shakes vertically.
     */
    static class P01_page05ViewHolder {
        LottieAnimationView lv1;
        LottieAnimationView lv2;
        ImageView bg;
        ImageView laba;
        TextView tv;
        ConstraintLayout cl;
        TextView yeshu;
    }
    static class P01_page06ViewHolder {
        LottieAnimationView lv1;
        LottieAnimationView lv2;
        LottieAnimationView bg;
        ImageView laba;
        TextView tv;
        TextView yeshu;
    }
    static class P01_page07ViewHolder {
        LottieAnimationView lv1;
        LottieAnimationView lv2;
        ImageView bg;
        ImageView laba;
        TextView tv;
        TextView yeshu;
    }
    static class P01_page08ViewHolder {
        LottieAnimationView lv1;
        LottieAnimationView lv2;
        LottieAnimationView bg;
        ImageView laba;
        TextView tv;
        TextView yeshu;
    }
    static class P01_page09ViewHolder {
        LottieAnimationView lv1;
        LottieAnimationView lv2;
        LottieAnimationView bg;
        ImageView laba;
        TextView tv;
        TextView yeshu;
    }
    static class P01_page10ViewHolder {
        LottieAnimationView lv1;
        LottieAnimationView lv2;
        LottieAnimationView bg;
        ImageView laba;
        TextView tv;
        TextView yeshu;
    }
    /**
     * Holder of the puzzle page; the game methods read its views through p01_game01holder.
     */
    static class p01_game01ViewHolder {
        //放拼图的按钮
        PieceImageButton imgPop1;
        PieceImageButton imgPop2;
        PieceImageButton imgPop3;
        PieceImageButton imgPop4;
        //放四个候选模型的按钮
        ImageView model1;
        ImageView model2;
        ImageView model3;
        ImageView model4;
        /**
         * The source image that getNewPuzzle cuts into pieces; nextBall dims it to 0.15 alpha so
         * it works as a faint guide under the pieces.
         */
        ImageView tu;
        /**
         * Shows the current round's image at full strength; nextBall loads the next image here 1.5
         * seconds before the puzzle itself changes.
         */
        ImageView tu1;
        ImageView bg;
    }

    /**
     * Shared handler for every view the adapter registers; it works by view id alone, so the same
     * ids on different pages lead to the same callback.
     */
    @Override
    public void onClick(View v) {
        // The index passed to onplay matches the order of the lottie entries: lv1 is 0, lv2 is 1,
        // lv3 is 2. Ids not listed are ignored.
        switch (v.getId()) {
            case R.id.laba:
                callback.onlaba();
                break;
            case R.id.lv1:
                callback.onplay(0,(LottieAnimationView) v);
                break;
            case R.id.lv2:
                callback.onplay(1,(LottieAnimationView) v);
                break;
            // Page 4 replaces this listener on lv3 while binding, so this case only runs if lv3 is
            // clicked before binding has happened.
            case R.id.lv3:
                callback.onplay(2,(LottieAnimationView) v);
                break;
        }
    }

    /**
     * Implemented by the host; the adapter itself calls onplay and onlaba.
     */
    public interface Callback {
        /**
         * index is the slot of the tapped animation on its page and lav the tapped view, so the
         * host can act on that view directly.
         */
        void onplay(int index, LottieAnimationView lav);

        void onlaba();

        void onPageRequested(int page);
    }

    /**
     * Returns null until the game page has been inflated; after that it is the same array that the
     * adapter fills with pieces and animates.
     */
    public PieceImageButton[] getPieceImageButtons() {
        return pieceImageButtons;
    }

    //读取外部存储中的文件内容
    public String readExternal(String s)throws IOException {
        // Reads the whole file at path s as text with the platform default charset and returns it.
        StringBuilder str=new StringBuilder();
        // When external storage is not mounted, nothing is read and the empty builder's text is
        // returned without an exception.
        if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))  //检查sd卡是否准备好
        {
            FileInputStream fin = new FileInputStream(s);
            InputStreamReader reader = new InputStreamReader(fin);
            int length = 0;
            char[] buff=new char[1024];
            // read returns -1 at end of file, which ends the loop; the chunks are appended only up
            // to the count actually read.
            while ((length = reader.read(buff)) > 0) {
                str.append(buff,0,length);
            }
            fin.close();
        }
        // The returned string is passed straight to Lottie as JSON.
        return  str.toString();
    }

    /**
     * Game image base names in play order, filled by the constructor; good compares postion with
     * its size to decide whether another round follows.
     */
    private ArrayList<String> game;
    //生成拼图的方法
    private void getNewPuzzle(int r, int l) {
        // The drawing cache gives a bitmap of tu exactly as it is drawn on screen, so pieces match
        // the scaled image the user sees, not the file's pixel size.
        p01_game01holder.tu.setDrawingCacheEnabled(true);
        // Copied before the cache is disabled, because turning the cache off may free the bitmap
        // it returned.
        Bitmap bitmap = Bitmap.createBitmap(p01_game01holder.tu.getDrawingCache());
        p01_game01holder.tu.setDrawingCacheEnabled(false);
        // r and l are passed to the factory as rows and lines; both callers pass 2 and 2.
        createAllPieceImageButton(createAllPieces(bitmap, r, l));
    }
    /**
     * PieceFactory does the cutting; this method only feeds it the image and grid size and returns
     * its pieces as an untyped Vector of Piece.
     */
    private Vector createAllPieces(Bitmap bitmap, int r, int l) {
        PieceFactory pieceFactory = new PieceFactory(context);
        pieceFactory.setImage(bitmap);
        pieceFactory.setRowAndLine(r, l);
        return pieceFactory.getAllPiece();
    }
    /**
     * Pieces are given to buttons by list order, piece i to button i; the button array has four
     * slots, so more than four pieces would run past its end.
     */
    private void createAllPieceImageButton(Vector v) {

        for (int i = 0; i < v.size(); i++) {
            Piece p = (Piece) v.get(i);
            BitmapDrawable btMapDraw = new BitmapDrawable(context.getResources(), p.getBmPiece());
            // The piece bitmap becomes the button background, keeping the button's own size and
            // position; startpintu moves them later.
            pieceImageButtons[i].setBackground(btMapDraw);
        }
    }
    /**
     * Called from outside with one flag per piece; only when all four are exactly 1 does the round
     * count as solved, and any other values leave the state unchanged.
     */
    public void good(int g1, int g2, int g3, int g4) {
        if (g1 == 1 && g2 == 1 && g3 == 1 && g4 == 1) {
            right();
            // Advanced after right() has started, so the celebration plays on the image that was
            // just solved.
            postion++;
            // Example: solving the image at index 9 makes postion 10, which equals game.size(), so
            // the game-over branch runs instead of nextBall.
            if (postion < game.size()) {
                nextBall();
            } else {
                // Used only as a one-second delay; its single tick is ignored and onFinish shows
                // the end toast.
                new CountDownTimer(1000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                    }

                    @Override
                    public void onFinish() {
                        ShowToast.showBottom("游戏结束！");
                    }
                }.start();
            }
        }
    }


    /**
     * Hides the four piece buttons and pulses tu so that the full image is seen at once.
     */
    private void right() {
        p01_game01holder.imgPop1.setVisibility(View.GONE);
        p01_game01holder.imgPop2.setVisibility(View.GONE);
        p01_game01holder.imgPop3.setVisibility(View.GONE);
        p01_game01holder.imgPop4.setVisibility(View.GONE);
        // Over 600 ms the image grows to double size and shrinks back, while alpha goes from 1 to
        // 0 and back to 1.
        ObjectAnimator   scaleX = ObjectAnimator.ofFloat(p01_game01holder.tu, "scaleX", 1.0f,2.0f, 1.0f);
        ObjectAnimator   scaleY = ObjectAnimator.ofFloat(p01_game01holder.tu, "scaleY", 1.0f,2.0f, 1.0f);
        ObjectAnimator alpha =  ObjectAnimator.ofFloat(p01_game01holder.tu, "alpha", 1.0f,0.0f, 1.0f);
        AnimatorSet animatorSet=new AnimatorSet();
        animatorSet.setDuration(600);
        animatorSet.setInterpolator(new LinearInterpolator());
        animatorSet.playTogether(alpha,scaleX ,scaleY);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // The sound starts when the animation starts, so sound and pulse begin together.
                playAudio(R.raw.card_true,null);
            }
        });
        animatorSet.start();

    }
    /**
     * Starts the round for the image at postion, which good has already advanced.
     */
    private void nextBall() {//下一张
        // Four zeros are passed to the activity's setPiecesPlaced, so the flags later handed back
        // to good start again from a cleared state.
        context.setPiecesPlaced(0, 0, 0, 0);

        // The upcoming image appears in tu1 at once, while tu keeps the solved image during the
        // wait below.
        ShowImage.showImage(gamepath+game.get(postion)+".png",p01_game01holder.tu1,1);
        // Used as a 1.5-second delay; the tick is ignored, and postion is read again in onFinish
        // when it runs.
        new CountDownTimer(1500, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                // tu is dimmed before the new image is loaded into it, so the picture that will be
                // cut also serves as the faint guide.
                p01_game01holder.tu.setAlpha(0.15f);
                // The new image is loaded and then cut at once by getNewPuzzle; this reads tu's
                // drawing cache right away, so it depends on ShowImage having put the image into
                // the view by then.
                ShowImage.showImage(gamepath+game.get(postion)+".png",p01_game01holder.tu,1);
                //载入素材
                //拼图数字2，显示的是 2*2
                getNewPuzzle(2,2);
                // The buttons were hidden by right(); they are shown again only after their new
                // backgrounds are set.
                pieceImageButtons[0].setVisibility(View.VISIBLE);
                pieceImageButtons[1].setVisibility(View.VISIBLE);
                pieceImageButtons[2].setVisibility(View.VISIBLE);
                pieceImageButtons[3].setVisibility(View.VISIBLE);

                startpintu();
            }
        }.start();

    }

    /**
     * 播放音效
     * 参数：资源文件；当音頻播放完后我们要做的事儿
     * */
    public void playAudio(int id, MediaPlayer.OnCompletionListener onCompletionListener) {
        // Stops and releases any earlier player before the new one is made, so a sound still
        // playing is cut off.
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        // Created from the application context so the player does not refer to the activity.
        mediaPlayer = MediaPlayer.create(AppApplication.mAppContext, id);
        // The completion listener is optional; with null the sound just plays to its end.
        if (onCompletionListener != null) {
            mediaPlayer.setOnCompletionListener(onCompletionListener);
        }
        mediaPlayer.start();
    }
    //开始拼图的方法：把拼图块移动到随机的模型位置
    public ArrayList<int[]> startpintu() {

       // on supplies one target slot per button, and the code uses on[i] - 1 as an index into
       // imageViews, so every value must lie in 1 to 4.
       int[] on=TextChoose.randomArr(4,4);
        // Clearing first makes the returned list hold exactly this call's four start positions, in
        // button order.
        location.clear();
        for(int i=0;i<imageViews.length;i++) {
            int[] fromPoint = new int[2];
            // The button's current window position is its start point; a new array is made for
            // each button because the list keeps a reference to it.
            pieceImageButtons[i].getLocationInWindow(fromPoint);
            location.add(fromPoint);
            // Overwrites the shared endPoint with the chosen slot's window position for this
            // button.
            imageViews[on[i]-1].getLocationInWindow(endPoint);
            // Example: a button at (100, 200) and a slot at (400, 250) give translationX from 0 to
            // 300 and translationY from 0 to 50, so the button's corner lands on the slot's corner
            // within one second.
            ObjectAnimator objectAnimatorA = ObjectAnimator.ofFloat(pieceImageButtons[i], "translationX", 0.0F,endPoint[0]-fromPoint[0]);
            ObjectAnimator objectAnimatorB = ObjectAnimator.ofFloat(pieceImageButtons[i], "translationY", 0.0F,endPoint[1]-fromPoint[1]);
            AnimatorSet animatorSet=new AnimatorSet();
            animatorSet.setDuration(1000);
            animatorSet.setInterpolator(new LinearInterpolator());
            animatorSet.playTogether(objectAnimatorA, objectAnimatorB);
            animatorSet.start();
        }
        // All four animations start together and run on their own; the list comes back at once,
        // before the pieces arrive.
        return location;
    }


}
