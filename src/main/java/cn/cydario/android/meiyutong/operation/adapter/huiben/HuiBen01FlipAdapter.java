/*
 * Feeds a fixed run of eleven pages to an AdapterView: a cover at position 0, nine story pages at
 * positions 1 to 9, and one picture game at position 10. Each position has its own view type and
 * layout, taken from the res list built in the constructor. getView inflates that layout once,
 * keeps its child views in a matching holder stored as the view's tag, then binds text and images
 * from the HuiBenDetailInfo result. Cover and story images load from huibenpath and game images
 * from gamepath. Taps come back to onClick, which passes speaker taps to the Callback and moves
 * the shared index field through the game's three questions.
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
 * Implements OnClickListener itself, so one handler serves every clickable view the pages create,
 * and onClick tells them apart by view id.
 */
public class HuiBen01FlipAdapter extends BaseAdapter implements View.OnClickListener {



    /**
     * Receiver for speaker taps; onClick calls it without a null check, so setCallback must run
     * before any laba view can be tapped.
     */
    private Callback callback;

    /**
     * Page table: index i holds the name and layout id for position i and view type i, so its size
     * of 11 sets both getCount and getViewTypeCount.
     */
    private final ArrayList<Res> res;
    /**
     * Created once from the constructor's context and reused for every inflate in getView.
     */
    private LayoutInflater inflater;
    private Context context;

    /**
     * Book data; getPicbooks() is read by position for positions 0 to 9, so it needs at least ten
     * entries, and getGames().getP01_game01() is read by index 0 to 2, so it needs at least three.
     */
    private HuiBenDetailInfo.ResultBean result;

    /**
     * Each holder field keeps the holder last created or fetched for its type; getView assigns it
     * just before binding, so binding always reads the holder of the view being returned.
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

    /**
     * Set whenever position 10 is inflated or rebound; the left and right handlers draw into its
     * iv, so they act on the most recently bound game page.
     */
    private p01_game01ViewHolder p01_game01holder;



    /**
     * Stores the two path prefixes as given and builds the page table in display order. The
     * prefixes are joined to file names by plain string concatenation, so each must already end
     * with any separator it needs. result must be non-null, because its toString is called for the
     * log line.
     */
    public HuiBen01FlipAdapter(Context context, HuiBenDetailInfo.ResultBean result,String huibenpath,String gamepath) {
        this.context =context;
        this.result = result;
        this.huibenpath =huibenpath;
        this.gamepath =gamepath;
        this.inflater = LayoutInflater.from(context);

        res = new ArrayList<Res>();

        // This order binds getItemViewType to getView: entries 0 to 9 are the cover and story
        // layouts, and the entry at index 10 is the game layout.
        res.add(new Res("p01_page00", R.layout.p01_page00));
        res.add(new Res("p01_page01", R.layout.p01_page01));
        res.add(new Res("p01_page02", R.layout.p01_page02));
        res.add(new Res("p01_page03", R.layout.p01_page03));
        res.add(new Res("p01_page04", R.layout.p01_page04));
        res.add(new Res("p01_page05", R.layout.p01_page05));
        res.add(new Res("p01_page06", R.layout.p01_page06));
        res.add(new Res("p01_page07", R.layout.p01_page07));
        res.add(new Res("p01_page08", R.layout.p01_page08));
        res.add(new Res("p01_page09", R.layout.p01_page09));
        res.add(new Res("p01_game01", R.layout.p01_game01));

        Log.e("dsdasdads",huibenpath+"/////////////"+result.toString());
    }

    /**
     * Replaces any earlier callback.
     */
    public void setCallback(Callback callback) {
        this.callback = callback;
    }



    @Override
    public int getCount() {
        // Always 11, the size of the page table, whatever result holds.
        return res.size();
    }



    /**
     * Returns null for every position: pages are built straight from result inside getView, so
     * callers get no item object from the adapter.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    /**
     * Every position reports id 0, so ids cannot tell pages apart.
     */
    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        // One view type per page, so the recycler never hands a view inflated from one page's
        // layout to a different page.
        return res.size();
    }

    @Override
    public int getItemViewType(int position) {
        //res的index一一对应
        if (position==0){
            // Returns the position unchanged for 0 to 10; for example position 4 gives type 4,
            // which selects res.get(4) and P01_page04ViewHolder in getView.
            return 0;
        } else if (position==1){
            return 1;
        }else if (position==2){
            return 2;
        }else if (position==3){
           return 3;
        }else if (position==4){
           return 4;
        }else if (position==5){
            return 5;
        }else if (position==6){
            return 6;
        }else if (position==7){
            return 7;
        }else if (position==8){
            return 8;
        }else if (position==9){
            return 9;
        }else if (position==10){
            return 10;
        }
        // Reached only for positions outside 0 to 10, which getCount of 11 never yields.
        return -1;
    }

    /**
     * Single player slot for playAudio, which releases whatever it holds before creating the next
     * one.
     */
    private MediaPlayer mediaPlayer;
    /**
     * Prefix for cover and story images; a prefix of dir/ and a scene name of s1 load dir/s1.png.
     */
    private String huibenpath;
    /**
     * Prefix for the game's question images, joined the same way with the question name and .png.
     */
    private String gamepath;

    /**
     * Works in two passes: first it gets a view and its holder, inflating the type's layout on a
     * fresh call or reading the holder back from a recycled view's tag, then it binds that type's
     * data into the holder. The cast on a recycled tag relies on the recycler only passing views
     * of the same type, which getViewTypeCount and getItemViewType arrange.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        int type = getItemViewType(position);
        final View view;
        if (convertView == null) {

            if (type == 0) {

                // Inflating with the parent and false takes layout params from the parent but
                // leaves attaching the view to the AdapterView.
                view = inflater.inflate(res.get(0).getRes(), parent, false);
                p01_page00holder = new P01_page00ViewHolder();
                p01_page00holder.lottie = (LottieAnimationView) view.findViewById(R.id.lottie_view);
                p01_page00holder.bg =(ImageView) view.findViewById(R.id.bg);
                p01_page00holder.bf =(ImageView) view.findViewById(R.id.bf);
                p01_page00holder.text = (TextView)view.findViewById(R.id.text);

                // The tag keeps the holder with the view, so a recycled view skips the
                // findViewById lookups.
                view.setTag(p01_page00holder);
            }  else if (type == 1) {

                view = inflater.inflate(res.get(1).getRes(), parent, false);
                p01_page01holder = new P01_page01ViewHolder();
                p01_page01holder.lottie = (LottieAnimationView) view.findViewById(R.id.lottie_view);
                p01_page01holder.tv =(TextView) view.findViewById(R.id.tv);
                p01_page01holder.bg =(ImageView) view.findViewById(R.id.bg);
                p01_page01holder.bf0 =(LottieAnimationView) view.findViewById(R.id.bf0);
                p01_page01holder.bf1 =(LottieAnimationView) view.findViewById(R.id.bf1);
                p01_page01holder.yeshu =(TextView) view.findViewById(R.id.yeshu);
                p01_page01holder.laba = (ImageView) view.findViewById(R.id.laba);
                // laba clicks go to onClick, which reports them through callback.onlaba(); pages 2
                // to 9 wire their laba the same way below.
                p01_page01holder.laba.setOnClickListener(this);
                view.setTag(p01_page01holder);
            }  else if (type == 2) {

                view = inflater.inflate(res.get(2).getRes(), parent, false);
                p01_page02holder = new P01_page02ViewHolder();
                p01_page02holder.lottie = (LottieAnimationView) view.findViewById(R.id.lottie_view);
                p01_page02holder.tv =(TextView) view.findViewById(R.id.tv);
                p01_page02holder.bg =(ImageView) view.findViewById(R.id.bg);
                p01_page02holder.bf0 =(LottieAnimationView) view.findViewById(R.id.bf0);
                p01_page02holder.bf1 =(LottieAnimationView) view.findViewById(R.id.bf1);
                p01_page02holder.yeshu =(TextView) view.findViewById(R.id.yeshu);
                p01_page02holder.laba = (ImageView) view.findViewById(R.id.laba);
                p01_page02holder.laba.setOnClickListener(this);
                view.setTag(p01_page02holder);
            }  else if (type == 3) {

                view = inflater.inflate(res.get(3).getRes(), parent, false);
                p01_page03holder = new P01_page03ViewHolder();
                p01_page03holder.lottie = (LottieAnimationView) view.findViewById(R.id.lottie_view);
                p01_page03holder.tv =(TextView) view.findViewById(R.id.tv);
                p01_page03holder.bg =(ImageView) view.findViewById(R.id.bg);
                p01_page03holder.bf0 =(LottieAnimationView) view.findViewById(R.id.bf0);
                p01_page03holder.bf1 =(LottieAnimationView) view.findViewById(R.id.bf1);
                p01_page03holder.yeshu =(TextView) view.findViewById(R.id.yeshu);
                p01_page03holder.laba = (ImageView) view.findViewById(R.id.laba);
                p01_page03holder.laba.setOnClickListener(this);
                view.setTag(p01_page03holder);
            }  else if (type == 4) {

                view = inflater.inflate(res.get(4).getRes(), parent, false);
                p01_page04holder = new P01_page04ViewHolder();
                p01_page04holder.lottie = (LottieAnimationView) view.findViewById(R.id.lottie_view);
                p01_page04holder.tv =(TextView) view.findViewById(R.id.tv);
                p01_page04holder.bg =(ImageView) view.findViewById(R.id.bg);
                p01_page04holder.bf0 =(LottieAnimationView) view.findViewById(R.id.bf0);
                p01_page04holder.bf1 =(LottieAnimationView) view.findViewById(R.id.bf1);
                p01_page04holder.yeshu =(TextView) view.findViewById(R.id.yeshu);
                p01_page04holder.laba = (ImageView) view.findViewById(R.id.laba);
                p01_page04holder.laba.setOnClickListener(this);
                view.setTag(p01_page04holder);
            }  else if (type == 5) {

                view = inflater.inflate(res.get(5).getRes(), parent, false);
                p01_page05holder = new P01_page05ViewHolder();
                p01_page05holder.lottie = (LottieAnimationView) view.findViewById(R.id.lottie_view);
                p01_page05holder.tv =(TextView) view.findViewById(R.id.tv);
                p01_page05holder.bg =(ImageView) view.findViewById(R.id.bg);
                p01_page05holder.bf0 =(LottieAnimationView) view.findViewById(R.id.bf0);
                p01_page05holder.bf1 =(LottieAnimationView) view.findViewById(R.id.bf1);
                p01_page05holder.yeshu =(TextView) view.findViewById(R.id.yeshu);
                p01_page05holder.laba = (ImageView) view.findViewById(R.id.laba);
                p01_page05holder.laba.setOnClickListener(this);
                view.setTag(p01_page05holder);
            }  else if (type == 6) {

                view = inflater.inflate(res.get(6).getRes(), parent, false);
                p01_page06holder = new P01_page06ViewHolder();
                p01_page06holder.lottie = (LottieAnimationView) view.findViewById(R.id.lottie_view);
                p01_page06holder.tv =(TextView) view.findViewById(R.id.tv);
                p01_page06holder.bg =(ImageView) view.findViewById(R.id.bg);
                p01_page06holder.bf0 =(LottieAnimationView) view.findViewById(R.id.bf0);
                p01_page06holder.bf1 =(LottieAnimationView) view.findViewById(R.id.bf1);
                p01_page06holder.yeshu =(TextView) view.findViewById(R.id.yeshu);
                p01_page06holder.laba = (ImageView) view.findViewById(R.id.laba);
                p01_page06holder.laba.setOnClickListener(this);
                view.setTag(p01_page06holder);
            }  else if (type == 7) {

                view = inflater.inflate(res.get(7).getRes(), parent, false);
                p01_page07holder = new P01_page07ViewHolder();
                p01_page07holder.lottie = (LottieAnimationView) view.findViewById(R.id.lottie_view);
                p01_page07holder.tv =(TextView) view.findViewById(R.id.tv);
                p01_page07holder.bg =(ImageView) view.findViewById(R.id.bg);
                p01_page07holder.bf0 =(LottieAnimationView) view.findViewById(R.id.bf0);
                p01_page07holder.bf1 =(LottieAnimationView) view.findViewById(R.id.bf1);
                p01_page07holder.yeshu =(TextView) view.findViewById(R.id.yeshu);
                p01_page07holder.laba = (ImageView) view.findViewById(R.id.laba);
                p01_page07holder.laba.setOnClickListener(this);
                view.setTag(p01_page07holder);
            }  else if (type == 8) {

                view = inflater.inflate(res.get(8).getRes(), parent, false);
                p01_page08holder = new P01_page08ViewHolder();
                p01_page08holder.lottie = (LottieAnimationView) view.findViewById(R.id.lottie_view);
                p01_page08holder.tv =(TextView) view.findViewById(R.id.tv);
                p01_page08holder.bg =(ImageView) view.findViewById(R.id.bg);
                p01_page08holder.bf0 =(LottieAnimationView) view.findViewById(R.id.bf0);
                p01_page08holder.bf1 =(LottieAnimationView) view.findViewById(R.id.bf1);
                p01_page08holder.yeshu =(TextView) view.findViewById(R.id.yeshu);
                p01_page08holder.laba = (ImageView) view.findViewById(R.id.laba);
                p01_page08holder.laba.setOnClickListener(this);
                view.setTag(p01_page08holder);
            }  else if (type == 9) {

                view = inflater.inflate(res.get(9).getRes(), parent, false);
                p01_page09holder = new P01_page09ViewHolder();
                p01_page09holder.lottie = (LottieAnimationView) view.findViewById(R.id.lottie_view);
                p01_page09holder.tv =(TextView) view.findViewById(R.id.tv);
                p01_page09holder.bg =(ImageView) view.findViewById(R.id.bg);
                p01_page09holder.bf0 =(LottieAnimationView) view.findViewById(R.id.bf0);
                p01_page09holder.bf1 =(LottieAnimationView) view.findViewById(R.id.bf1);
                p01_page09holder.yeshu =(TextView) view.findViewById(R.id.yeshu);
                p01_page09holder.laba = (ImageView) view.findViewById(R.id.laba);
                p01_page09holder.laba.setOnClickListener(this);
                view.setTag(p01_page09holder);
            }  else if (type == 10) {

                view = inflater.inflate(res.get(10).getRes(), parent, false);
                p01_game01holder = new p01_game01ViewHolder();
                p01_game01holder.lottie = (LottieAnimationView) view.findViewById(R.id.lottie_view);
                p01_game01holder.bg =(ImageView) view.findViewById(R.id.bg);
                p01_game01holder.iv =(ImageView) view.findViewById(R.id.iv);
                p01_game01holder.left =(ImageView) view.findViewById(R.id.left);
                p01_game01holder.right =(ImageView) view.findViewById(R.id.right);
                // Left and right arrows move index back or forward; both handlers redraw through
                // p01_game01holder, which this branch has just set.
                p01_game01holder.left.setOnClickListener(this);
                p01_game01holder.right.setOnClickListener(this);
                p01_game01holder.bf0 =(LottieAnimationView) view.findViewById(R.id.bf0);
                p01_game01holder.bf1 =(LottieAnimationView) view.findViewById(R.id.bf1);
                view.setTag(p01_game01holder);
            }else { view = convertView; }
        } else {
            // Recycled path: only the holder field for this type is refreshed, from the tag set
            // when the view was first inflated.
            view = convertView;
            if (type == 0) {
                p01_page00holder = (P01_page00ViewHolder) view.getTag();
            } else  if (type == 1) {
                p01_page01holder = (P01_page01ViewHolder) view.getTag();
            } else  if (type == 2) {
                p01_page02holder = (P01_page02ViewHolder) view.getTag();
            } else  if (type == 3) {
                p01_page03holder = (P01_page03ViewHolder) view.getTag();
            } else  if (type == 4) {
                p01_page04holder = (P01_page04ViewHolder) view.getTag();
            } else  if (type == 5) {
                p01_page05holder = (P01_page05ViewHolder) view.getTag();
            } else  if (type == 6) {
                p01_page06holder = (P01_page06ViewHolder) view.getTag();
            } else  if (type == 7) {
                p01_page07holder = (P01_page07ViewHolder) view.getTag();
            } else  if (type == 8) {
                p01_page08holder = (P01_page08ViewHolder) view.getTag();
            } else  if (type == 9) {
                p01_page09holder = (P01_page09ViewHolder) view.getTag();
            } else  if (type == 10) {
                p01_game01holder = (p01_game01ViewHolder) view.getTag();
            }

        }

        // Binding runs on both fresh and recycled views, so every value shown is set again on each
        // call.
        if (type == 0) {

            p01_page00holder.text.setTypeface(Typeface.DEFAULT_BOLD);

            // The cover title comes from picbooks entry 0, the same index as the position.
            p01_page00holder.text.setText(result.getPicbooks().get(position).getTitle());

            // The background is huibenpath plus the scene background name plus .png.
            ShowImage.showImage(huibenpath+ result.getPicbooks().get(position).getSceneBgName() + ".png",
                p01_page00holder.bg, 1);
            // The foreground adds _00 before the extension, so a foreground name of s1 loads
            // huibenpath + s1_00.png.
            ShowImage.showImage(huibenpath + result.getPicbooks().get(position).getSceneBfName() + "_00.png",
                p01_page00holder.bf, 1);
        } else if (type == 1) {

            // Each full-width question mark gets a line break after it, so a title of A？B shows A？
            // with B on the next line; a title without one is unchanged.
            String getDataStr = result.getPicbooks().get(position).getTitle().replace("？", "？" + "\n");
            // Scrolling movement lets a title taller than the view scroll inside it; a new
            // instance is set on every bind.
            p01_page01holder.tv.setMovementMethod(new ScrollingMovementMethod());
            p01_page01holder.tv.setTypeface(Typeface.DEFAULT_BOLD);
            p01_page01holder.tv.setText(getDataStr);
            p01_page01holder.yeshu.setTypeface(Typeface.DEFAULT_BOLD);
            // The number shown is the position itself, so story pages read 1 to 9 while the cover,
            // at 0, shows none.
            p01_page01holder.yeshu.setText(position+"");
            // Story pages load only a background image, from the picbooks entry at their own
            // position.
            ShowImage.showImage(huibenpath + result.getPicbooks().get(position).getSceneBgName() + ".png",
                p01_page01holder.bg, 1);

        } else if (type == 2){

            // Same binding as position 1, reading picbooks entry 2 and showing 2 as the page
            // number.
            String getDataStr = result.getPicbooks().get(position).getTitle().replace("？", "？" + "\n");
            p01_page02holder.tv.setMovementMethod(new ScrollingMovementMethod());
            p01_page02holder.tv.setTypeface(Typeface.DEFAULT_BOLD);
            p01_page02holder.tv.setText(getDataStr);
            p01_page02holder.yeshu.setTypeface(Typeface.DEFAULT_BOLD);
            p01_page02holder.yeshu.setText(position+"");
            ShowImage.showImage(huibenpath + result.getPicbooks().get(position).getSceneBgName() + ".png",
                p01_page02holder.bg, 1);

        }else if (type == 3){

            // Same binding again for position 3; every story branch differs only in which holder
            // field it writes to.
            String getDataStr = result.getPicbooks().get(position).getTitle().replace("？", "？" + "\n");
            p01_page03holder.tv.setMovementMethod(new ScrollingMovementMethod());
            p01_page03holder.tv.setTypeface(Typeface.DEFAULT_BOLD);
            p01_page03holder.tv.setText(getDataStr);
            p01_page03holder.yeshu.setTypeface(Typeface.DEFAULT_BOLD);
            p01_page03holder.yeshu.setText(position+"");
            ShowImage.showImage(huibenpath + result.getPicbooks().get(position).getSceneBgName() + ".png",
                p01_page03holder.bg, 1);
        }else if (type == 4){

            // Position 4 reads picbooks entry 4; a title such as X？Y？ gains a break after each
            // mark.
            String getDataStr = result.getPicbooks().get(position).getTitle().replace("？", "？" + "\n");
            p01_page04holder.tv.setMovementMethod(new ScrollingMovementMethod());
            p01_page04holder.tv.setTypeface(Typeface.DEFAULT_BOLD);
            p01_page04holder.tv.setText(getDataStr);
            p01_page04holder.yeshu.setTypeface(Typeface.DEFAULT_BOLD);
            p01_page04holder.yeshu.setText(position+"");
            ShowImage.showImage(huibenpath + result.getPicbooks().get(position).getSceneBgName() + ".png",
                p01_page04holder.bg, 1);
        }else if (type == 5){

            // Position 5 follows the same steps, with the page number taken from the position.
            String getDataStr = result.getPicbooks().get(position).getTitle().replace("？", "？" + "\n");
            p01_page05holder.tv.setMovementMethod(new ScrollingMovementMethod());
            p01_page05holder.tv.setTypeface(Typeface.DEFAULT_BOLD);
            p01_page05holder.tv.setText(getDataStr);
            p01_page05holder.yeshu.setTypeface(Typeface.DEFAULT_BOLD);
            p01_page05holder.yeshu.setText(position+"");
            ShowImage.showImage(huibenpath + result.getPicbooks().get(position).getSceneBgName() + ".png",
                p01_page05holder.bg, 1);

        }else if (type == 6){

            // Position 6 follows the same steps.
            String getDataStr = result.getPicbooks().get(position).getTitle().replace("？", "？" + "\n");
            p01_page06holder.tv.setMovementMethod(new ScrollingMovementMethod());
            p01_page06holder.tv.setTypeface(Typeface.DEFAULT_BOLD);
            p01_page06holder.tv.setText(getDataStr);
            p01_page06holder.yeshu.setTypeface(Typeface.DEFAULT_BOLD);
            p01_page06holder.yeshu.setText(position+"");
            ShowImage.showImage(huibenpath + result.getPicbooks().get(position).getSceneBgName() + ".png",
                p01_page06holder.bg, 1);

        }else if (type == 7){

            // Position 7 follows the same steps.
            String getDataStr = result.getPicbooks().get(position).getTitle().replace("？", "？" + "\n");
            p01_page07holder.tv.setMovementMethod(new ScrollingMovementMethod());
            p01_page07holder.tv.setTypeface(Typeface.DEFAULT_BOLD);
            p01_page07holder.tv.setText(getDataStr);
            p01_page07holder.yeshu.setTypeface(Typeface.DEFAULT_BOLD);
            p01_page07holder.yeshu.setText(position+"");
            ShowImage.showImage(huibenpath + result.getPicbooks().get(position).getSceneBgName() + ".png",
                p01_page07holder.bg, 1);

        }else if (type == 8){

            // Position 8 follows the same steps.
            String getDataStr = result.getPicbooks().get(position).getTitle().replace("？", "？" + "\n");
            p01_page08holder.tv.setMovementMethod(new ScrollingMovementMethod());
            p01_page08holder.tv.setTypeface(Typeface.DEFAULT_BOLD);
            p01_page08holder.tv.setText(getDataStr);
            p01_page08holder.yeshu.setTypeface(Typeface.DEFAULT_BOLD);
            p01_page08holder.yeshu.setText(position+"");
            ShowImage.showImage(huibenpath + result.getPicbooks().get(position).getSceneBgName() + ".png",
                p01_page08holder.bg, 1);
        }else if (type == 9){

            // Position 9 is the last story page and reads picbooks entry 9, the highest entry this
            // adapter touches.
            String getDataStr = result.getPicbooks().get(position).getTitle().replace("？", "？" + "\n");
            p01_page09holder.tv.setMovementMethod(new ScrollingMovementMethod());
            p01_page09holder.tv.setTypeface(Typeface.DEFAULT_BOLD);
            p01_page09holder.tv.setText(getDataStr);
            p01_page09holder.yeshu.setTypeface(Typeface.DEFAULT_BOLD);
            p01_page09holder.yeshu.setText(position+"");
            ShowImage.showImage(huibenpath + result.getPicbooks().get(position).getSceneBgName() + ".png",
                p01_page09holder.bg, 1);

        }else if (type == 10){

            // Each bind shows the question that index holds. Image paths are gamepath
            // plus the question name plus ".png".
            ShowImage.showImage(gamepath + result.getGames().getP01_game01().get(index).getQuestion() + ".png",
                p01_game01holder.iv, 1);
        }

        // The returned view may be the recycled convertView, rebound in place.
        return view;
    }

    @Override
    public void onClick(View v) {
        // Dispatch by view id; every story page's speaker shares the id laba, so a tap on any of
        // them makes the same onlaba call with no page passed.
        switch (v.getId()){
            case R.id.laba:
                callback.onlaba();
                break;

            case R.id.left:
                // index stays within 0 to 2: left only steps down from 1 or 2, and right only
                // steps up from 0 or 1. From index 2, a right tap does nothing and a left tap sets
                // 1 and shows question 1's image.
                if (index>0){
                    index--;
                    // Redraws straight into the cached image view instead of asking the adapter to
                    // rebind, so the change shows without notifyDataSetChanged.
                    ShowImage.showImage(gamepath + result.getGames().getP01_game01().get(index).getQuestion() + ".png",
                        p01_game01holder.iv, 1);
                }

                break;

            case R.id.right:
                // The upper bound of 2 matches the three questions the game list must hold.
                if (index<2){
                    index++;
                    ShowImage.showImage(gamepath + result.getGames().getP01_game01().get(index).getQuestion() + ".png",
                        p01_game01holder.iv, 1);
                }

                break;
            default:
                break;
        }

    }

    /**
     * Keeps at most one player: an existing one is stopped if playing, reset, released and cleared
     * before a new one is made from the url. MediaPlayer.create returns a player that is already
     * prepared, so start can follow at once.
     */
    private void playAudio(String url, MediaPlayer.OnCompletionListener completionListener) {
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }

        // Builds the player with the application context from AppApplication, not the adapter's
        // context field.
        mediaPlayer = MediaPlayer.create(AppApplication.mAppContext, Uri.parse(url));


        // The completion listener is optional; with null the clip simply plays to its end.
        if (completionListener != null) {
            mediaPlayer.setOnCompletionListener(completionListener);

        }
        mediaPlayer.start();
    }


    /**
     * Implemented by the host to react to page events; onlaba is the method onClick calls when a
     * speaker is tapped.
     */
    public interface Callback {
        void onPageRequested(int page);

        void onlaba();
    }



    /**
     * Game page holder: iv shows the current question, and left and right are the arrows that step
     * through the questions.
     */
    static class p01_game01ViewHolder {
        LottieAnimationView lottie;
        ImageView bg;
        ImageView iv;
        ImageView left;
        ImageView right;
        LottieAnimationView bf0;
        LottieAnimationView bf1;
    }


    /**
     * Story page holders for positions 1 to 9 all have this field set: title text tv, page number
     * yeshu, background bg, speaker laba and three animation views.
     */
    static class P01_page09ViewHolder {
        LottieAnimationView lottie;
        TextView tv;
        ImageView bg;
        LottieAnimationView bf0;
        LottieAnimationView bf1;
        TextView yeshu;
        ImageView laba;
    }

    /**
     * Holder for position 8, filled and bound like the other story pages.
     */
    static class P01_page08ViewHolder {
        LottieAnimationView lottie;
        TextView tv;
        ImageView bg;
        LottieAnimationView bf0;
        LottieAnimationView bf1;
        TextView yeshu;
        ImageView laba;
    }

    /**
     * Holder for position 7.
     */
    static class P01_page07ViewHolder {
        LottieAnimationView lottie;
        TextView tv;
        ImageView bg;
        LottieAnimationView bf0;
        LottieAnimationView bf1;
        TextView yeshu;
        ImageView laba;
    }

    /**
     * Holder for position 6.
     */
    static class P01_page06ViewHolder {
        LottieAnimationView lottie;
        TextView tv;
        ImageView bg;
        LottieAnimationView bf0;
        LottieAnimationView bf1;
        TextView yeshu;
        ImageView laba;
    }

    /**
     * Holder for position 5.
     */
    static class P01_page05ViewHolder {
        LottieAnimationView lottie;
        TextView tv;
        ImageView bg;
        LottieAnimationView bf0;
        LottieAnimationView bf1;
        TextView yeshu;
        ImageView laba;
    }

    /**
     * Holder for position 4.
     */
    static class P01_page04ViewHolder {
        LottieAnimationView lottie;
        TextView tv;
        ImageView bg;
        LottieAnimationView bf0;
        LottieAnimationView bf1;
        TextView yeshu;
        ImageView laba;
    }
    /**
     * Holder for position 3.
     */
    static class P01_page03ViewHolder {
        LottieAnimationView lottie;
        TextView tv;
        ImageView bg;
        LottieAnimationView bf0;
        LottieAnimationView bf1;
        TextView yeshu;
        ImageView laba;
    }
    /**
     * Holder for position 2.
     */
    static class P01_page02ViewHolder {
        LottieAnimationView lottie;
        TextView tv;
        ImageView bg;
        LottieAnimationView bf0;
        LottieAnimationView bf1;
        TextView yeshu;
        ImageView laba;
    }


    /**
     * Holder for position 1, the first story page and the first with a speaker.
     */
    static class P01_page01ViewHolder {
        LottieAnimationView lottie;
        TextView tv;
        ImageView bg;
        LottieAnimationView bf0;
        LottieAnimationView bf1;
        TextView yeshu;
        ImageView laba;
    }

    /**
     * Cover holder: title text, background bg and foreground bf, plus an animation view.
     */
    static class P01_page00ViewHolder {
        LottieAnimationView lottie;
        ImageView bg;
        ImageView bf;
        TextView text;
    }

/**
 * Current game question, starting at 0; getView never resets it, so a rebound game page shows
 * whichever question was last chosen.
 */
private int index = 0;
}
