/*
 * Draws a dashed red path of nine joined cubic Bezier curves that climbs the layout, and places
 * eighteen tappable level labels along it as child TextViews. Each draw recomputes the curve
 * points from the measured size in initPoint and strokes them. The first draw also runs addLevel,
 * which reads those points to add two labels per curve: one at the curve's end, and one that
 * BezierEvaluator animates a short way up the same curve from its start. viewList keeps the labels
 * top first, so a click reports level 17 minus the label's slot, and setDataList fills the slots
 * in reverse so that data index i becomes level i. setDataList and the overlay image views it adds
 * depend on addLevel having run, so they must come after the first draw.
 */
package com.evraro.android.meiyutong.view;

import android.animation.AnimatorSet;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evraro.android.meiyutong.R;
import com.evraro.android.meiyutong.utils.FontsUtils;
import com.evraro.android.meiyutong.utils.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Extends RelativeLayout so labels can be placed with plain left and top margins and no layout
 * rules. The curves are drawn on the layout's own canvas, so the children appear on top of them.
 */
public class BezierLineView extends RelativeLayout{
    //每条曲线依次为起点、终点、第一控制点、第二控制点
    protected PointF[] points = new PointF[18*4];
    protected Random random;
    private Paint mPaint;
    private Path mPath;
    /**
     * One ninth of the measured height, set by initPoint on every draw. Every y coordinate is a
     * whole or fractional multiple of it.
     */
    private int bandHeight;
    /**
     * Guards addLevel so labels are added only once, even though onDraw runs many times.
     */
    private boolean hasDraw = false;
    private  OnLevelClick onLevelClick = null;
    /**
     * Defaults to eighteen named entries in top-first order. addLevel reads indices 0 to 17 by
     * position, so it needs at least eighteen entries.
     */
    private List<? extends ViewDataProxy> dataList = new ArrayList<ViewDataProxy>(18);
    /**
     * Holds eighteen detached placeholder TextViews until addLevel replaces every slot with the
     * added labels. Slot 0 is the top end label and slot 17 the bottom one; click handling and
     * setDataList both rely on that order.
     */
    private List<TextView> viewList = new ArrayList<TextView>();
    private  boolean noDraw = false;

    public BezierLineView(Context context) {
        super(context);
        initView();
    }

    public BezierLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public BezierLineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Shared setup for all three constructors. A non-null background, even a transparent one,
     * makes this ViewGroup draw itself, so onDraw gets called.
     */
    private void initView(){
        setBackgroundColor(getResources().getColor(android.R.color.transparent));
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        // onDraw sets its own stroke width after each reset, so the curves are not drawn with this
        // value.
        mPaint.setStrokeWidth(10);
        mPath = new Path();

        // These placeholders are never added as children; they only keep viewList at eighteen
        // slots before the first draw.
        for (int i = 0; i < 18; i++) {
            viewList.add(new TextView(getContext()));
        }

        // Default labels in top-first order, matching the viewList slots 0 to 17 that addLevel
        // fills from dataList indices 0 to 17.
        List<NameProxy>  nameList = new ArrayList<NameProxy>();
        nameList.add(new NameProxy("H3 B"));
        nameList.add(new NameProxy("H3 A"));
        nameList.add(new NameProxy("H2 B"));
        nameList.add(new NameProxy("H2 A"));
        nameList.add(new NameProxy("H1 B"));
        nameList.add(new NameProxy("H1 A"));
        nameList.add(new NameProxy("L3 B"));
        nameList.add(new NameProxy("L3 A"));
        nameList.add(new NameProxy("L2 B"));
        nameList.add(new NameProxy("L2 A"));
        nameList.add(new NameProxy("L1 B"));
        nameList.add(new NameProxy("L1 A"));
        nameList.add(new NameProxy("S3 B"));
        nameList.add(new NameProxy("S3 A"));
        nameList.add(new NameProxy("S2 B"));
        nameList.add(new NameProxy("S2 A"));
        nameList.add(new NameProxy("S1 B"));
        nameList.add(new NameProxy("S1 A"));

        dataList = nameList;
    }

    /**
     * Recomputes the 36 points from the current measured size, so it has to run after measurement.
     * Values are computed in int arithmetic and then stored as floats; for example, w 1000 gives
     * w/3 = 333.
     */
    protected void initPoint(){
        int w = getMeasuredWidth();
        int h = getMeasuredHeight();

        // The height is split into nine bands of bandHeight. Curve k starts at about
        // y = bandHeight*(k+1) and ends at the start of curve k-1, so the nine curves join into one
        // line that climbs from bottom to top. For example, h 900 (or 905, by integer division)
        // gives bandHeight 100, and curve 1 runs from (3w/4, 200) to (w/3, 100), which is where
        // curve 0 starts.
        bandHeight = h / 9;

        // Each group maps to one curve: p_12 is curve 0 (slots 0 to 3), then p_9, p_6, p_3, p_18,
        // p_15, p_21, p_24 and p_27 are curves 1 to 8.
        PointF p_12_s = new PointF();//起点
        PointF p_12_first = new PointF();
        PointF p_12_second = new PointF();
        PointF p_12_e = new PointF();

        PointF p_9_s = new PointF();
        PointF p_9_first = new PointF();
        PointF p_9_second = new PointF();
        PointF p_9_e = new PointF();

        PointF p_6_s = new PointF();
        PointF p_6_first = new PointF();
        PointF p_6_second = new PointF();
        PointF p_6_e = new PointF();

        PointF p_3_s = new PointF();
        PointF p_3_first = new PointF();
        PointF p_3_second = new PointF();
        PointF p_3_e = new PointF();

        PointF p_18_s = new PointF();
        PointF p_18_first = new PointF();
        PointF p_18_second = new PointF();
        PointF p_18_e = new PointF();

        PointF p_15_s = new PointF();
        PointF p_15_first = new PointF();
        PointF p_15_second = new PointF();
        PointF p_15_e = new PointF();

        PointF p_21_s = new PointF();
        PointF p_21_first = new PointF();
        PointF p_21_second = new PointF();
        PointF p_21_e = new PointF();

        PointF p_24_s = new PointF();
        PointF p_24_first = new PointF();
        PointF p_24_second = new PointF();
        PointF p_24_e = new PointF();

        PointF p_27_s = new PointF();
        PointF p_27_first = new PointF();
        PointF p_27_second = new PointF();
        PointF p_27_e = new PointF();

        points[0] = p_12_s;
        points[1] = p_12_e;
        points[2] = p_12_first;
        points[3] = p_12_second;

        p_12_s.x = w/3;
        p_12_s.y = bandHeight;

        // The top end sits half a band down when bandHeight is 120 or less, otherwise at a flat
        // 120. So bandHeight 100 gives 50, and bandHeight 200 gives 120.
        p_12_e.y = (bandHeight > 120 ? 120 : bandHeight/2);
        p_12_e.x = w*2/3;

        // Control points beyond the view's edges (x above w or below 0) make the curve bulge
        // toward that side.
        p_12_first.x = w ;
        p_12_second.x = w + 140;

        p_12_second.y = bandHeight*2/3;
        p_12_first.y = p_12_s.y-40;

        // Curve 1 starts at band 2 and ends at curve 0's start (w/3, bandHeight). Each later curve
        // likewise ends where the one before it starts, which keeps the dashed line unbroken.
        p_9_s.x = w*3/4;
        p_9_s.y = bandHeight*2;

        p_9_e.x = w/3;
        p_9_e.y = bandHeight;

        p_9_first.x = w*3/4;
        // A negative x pulls the second control point off the left edge, so this curve bends left
        // before reaching its end.
        p_9_second.x = -240;

        p_9_second.y = bandHeight/3 + bandHeight;
        p_9_first.y =  (bandHeight*4/5) + bandHeight;

        points[4] = p_9_s;
        points[5] = p_9_e;
        points[6] = p_9_first;
        points[7] = p_9_second;

        p_6_s.x = w/3;
        p_6_s.y = bandHeight*3;

        p_6_e.x = w*3/4;
        p_6_e.y = bandHeight*2;

        p_6_first.x = w + 50;
        p_6_second.x = w + 50;

        p_6_second.y = bandHeight/3 + bandHeight*2;
        p_6_first.y =  (bandHeight*4/5) + bandHeight*2;

        points[8] = p_6_s;
        points[9] = p_6_e;
        points[10] = p_6_first;
        points[11] = p_6_second;

        p_3_s.x = w/2;
        p_3_s.y = bandHeight*4;

        p_3_e.x = w/3;
        p_3_e.y = bandHeight*3;

        p_3_first.x = -50;
        p_3_second.x = -50;

        p_3_second.y = bandHeight/4 + bandHeight*3;
        p_3_first.y = bandHeight/2 + bandHeight*3;

        points[12] = p_3_s;
        points[13] = p_3_e;
        points[14] = p_3_first;
        points[15] = p_3_second;

        p_18_s.x = w/3;
        p_18_s.y = bandHeight*5;

        p_18_e.x = w/2;
        p_18_e.y = bandHeight*4;

        p_18_first.x = w + 20;
        p_18_second.x = w + 20;

        p_18_second.y = bandHeight/4 + bandHeight*4;
        p_18_first.y =  (bandHeight*4/5) + bandHeight*4;

        points[16] = p_18_s;
        points[17] = p_18_e;
        points[18] = p_18_first;
        points[19] = p_18_second;

        p_15_s.x = w*3/4;
        // Starts below band 6 by the same offset used for curve 0's end, and curve 6 ends at
        // exactly this point.
        p_15_s.y = bandHeight*6 + (bandHeight > 120 ? 120 : bandHeight/2);

        p_15_e.x = w/3;
        p_15_e.y = bandHeight*5;

        p_15_first.x = -60;
        p_15_second.x = -60;

        p_15_second.y = bandHeight/4 + bandHeight*5;
        p_15_first.y =  (bandHeight*4/5) + bandHeight*5;

        points[20] = p_15_s;
        points[21] = p_15_e;
        points[22] = p_15_first;
        points[23] = p_15_second;

        p_21_s.x = w*1/4;
        p_21_s.y = bandHeight*7;

        p_21_e.x = w*3/4;
        p_21_e.y = bandHeight*6 + (bandHeight > 120 ? 120 : bandHeight/2);

        p_21_first.x = w + 60;
        p_21_second.x = w + 60;

        p_21_second.y = bandHeight/4 + bandHeight*6;
        p_21_first.y =  (bandHeight*4/5) + bandHeight*6;

        points[24] = p_21_s;
        points[25] = p_21_e;
        points[26] = p_21_first;
        points[27] = p_21_second;

        p_24_s.x = w*7/8;
        p_24_s.y = bandHeight*8;

        p_24_e.x = w*1/4;
        p_24_e.y = bandHeight*7;

        p_24_first.x = w*4/5;
        p_24_second.x = -120;

        p_24_second.y = bandHeight*2/3 + bandHeight*7;
        p_24_first.y =  bandHeight*2/3 + bandHeight*7;

        points[28] = p_24_s;
        points[29] = p_24_e;
        points[30] = p_24_first;
        points[31] = p_24_second;

        p_27_s.x = w/2;
        // Curve 8 is the lowest and starts half a band below band 8, for example y 850 when
        // bandHeight is 100. Its end is curve 7's start.
        p_27_s.y = bandHeight*8 + bandHeight/2;

        p_27_e.x = w*7/8;
        p_27_e.y = bandHeight*8;

        p_27_first.x = w/2;
        p_27_second.x = w - 20;

        p_27_second.y = bandHeight*1/2 + bandHeight*8;
        p_27_first.y = bandHeight*2/3 + bandHeight*8;

        points[32] = p_27_s;
        points[33] = p_27_e;
        points[34] = p_27_first;
        points[35] = p_27_second;

    }

    /**
     * Strokes each of the nine curves as its own path, then adds the labels on the first pass
     * only.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Recomputing on every draw keeps the line matched to the current size. The labels read
        // points only on the first draw.
        initPoint();
        for (int i = 0; i < 9; i++) {
            PointF p_s = points[i*4];
            PointF p_first = points[i*4+2];
            PointF p_second = points[i*4+3];
            PointF p_e = points[i*4+1];

            // Paint settings are applied inside the loop because mPaint.reset() at the end of each
            // pass clears them. The dash pattern draws 40 px and then skips 30 px.
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setColor(Color.rgb(218,73,54));

            mPaint.setStrokeWidth(Utils.dipToPx(getContext(), 4));
            mPaint.setAntiAlias(true);
            mPaint.setPathEffect(new DashPathEffect(new float[] { 40, 30 }, 0));

            // The path and BezierEvaluator take the points in the same order (start, first
            // control, second control, end), so labels moved by moveText follow the drawn curve.
            mPath.moveTo(p_s.x, p_s.y);
            mPath.cubicTo(p_first.x, p_first.y, p_second.x, p_second.y, p_e.x, p_e.y);
            canvas.drawPath(mPath, mPaint);
            mPaint.reset();
            // Resetting the path stops one curve's segment from being stroked again along with the
            // next one.
            mPath.reset();
        }


       // Has to come after initPoint, because addLevel positions every label from points.
       if(!hasDraw){
           hasDraw = true;
           addLevel();
       }
    }

    /**
     * For curve i it adds two labels. tv shows dataList index 2i at the curve's end; tv1 shows
     * index 2i+1 and is carried by moveText from the curve's start a fifth of the way up (a
     * quarter for curve 7). They go into viewList slots 2i and 2i+1. Curves 0 to 2, 3 to 5 and 6
     * to 8 each get their own colours and background; for example, i = 4 gives i/3 = 1 and i%3 =
     * 1, so slots 8 and 9 with the _l background.
     */
    private void addLevel(){
        Log.d(BezierLineView.class.getName(),"添加执行控件");
        for (int i = 0; i < 9; i++) {
            final TextView tv = getTextView(i);
            if(i/3==0){
                if(i%3==0){
                    tv.setText(dataList.get(0).getName());
                    // The top label is enlarged to 60 dp and centred on curve 0's end by
                    // subtracting half its size on both axes. This overrides the 45 dp placement
                    // that getTextView gave it.
                    setLayoutXY(tv,(int)points[i*4+1].x- Utils.dipToPx(getContext(),60)/2,(int)points[i*4+1].y- Utils.dipToPx(getContext(),60)/2);
                    setLayoutSize(tv,Utils.dipToPx(getContext(),60),Utils.dipToPx(getContext(),60));
                    // tv1 also starts at the curve's end; moveText moves it with setX/setY from
                    // the first animation frame onward.
                    TextView tv1 = getTextView(i);
                    tv1.setText(dataList.get(1).getName());
                    moveText(tv1,i);
                    tv.setBackgroundResource(R.drawable.shape_back_course_level_large);
                    tv.setTextColor(Color.rgb(236,73,4));
                    tv1.setTextColor(Color.rgb(249,124,0));
                    tv1.setBackgroundResource(R.drawable.shape_back_course_level_h);
                    viewList.set(0,tv);
                    viewList.set(1,tv1);

                }else if(i%3==1){
                    tv.setText(dataList.get(2).getName());
                    TextView tv1 = getTextView(i);
                    tv1.setText(dataList.get(3).getName());
                    moveText(tv1,i);
                    tv.setBackgroundResource(R.drawable.shape_back_course_level_h);
                    tv.setTextColor(Color.rgb(249,124,0));
                    tv1.setTextColor(Color.rgb(249,124,0));
                    tv1.setBackgroundResource(R.drawable.shape_back_course_level_h);
                    viewList.set(2,tv);
                    viewList.set(3,tv1);
                }else if(i%3==2){
                    tv.setText(dataList.get(4).getName());
                    TextView tv1 = getTextView(i);
                    tv1.setText(dataList.get(5).getName());
                    moveText(tv1,i);
                    tv.setBackgroundResource(R.drawable.shape_back_course_level_h);
                    tv.setTextColor(Color.rgb(249,124,0));
                    tv1.setTextColor(Color.rgb(249,124,0));
                    tv1.setBackgroundResource(R.drawable.shape_back_course_level_h);
                    viewList.set(4,tv);
                    viewList.set(5,tv1);
                }

            }else  if(i/3==1){
                if(i%3==0) {
                    tv.setText(dataList.get(6).getName());
                    TextView tv1 = getTextView(i);
                    tv1.setText(dataList.get(7).getName());
                    moveText(tv1,i);
                    tv.setBackgroundResource(R.drawable.shape_back_course_level_l);
                    tv.setTextColor(Color.rgb(239,200,37));
                    tv1.setTextColor(Color.rgb(239,200,37));
                    tv1.setBackgroundResource(R.drawable.shape_back_course_level_l);
                    viewList.set(6,tv);
                    viewList.set(7,tv1);
                }else if(i%3==1){
                    tv.setText(dataList.get(8).getName());
                    TextView tv1 = getTextView(i);
                    tv1.setText(dataList.get(9).getName());
                    moveText(tv1,i);
                    tv.setTextColor(Color.rgb(239,200,37));
                    tv1.setTextColor(Color.rgb(239,200,37));
                    tv.setBackgroundResource(R.drawable.shape_back_course_level_l);
                    tv1.setBackgroundResource(R.drawable.shape_back_course_level_l);
                    viewList.set(8,tv);
                    viewList.set(9,tv1);
                }else if(i%3==2){
                    tv.setText(dataList.get(10).getName());
                    TextView tv1 = getTextView(i);
                    tv1.setText(dataList.get(11).getName());
                    moveText(tv1,i);
                    tv.setTextColor(Color.rgb(239,200,37));
                    tv1.setTextColor(Color.rgb(239,200,37));
                    tv.setBackgroundResource(R.drawable.shape_back_course_level_l);
                    tv1.setBackgroundResource(R.drawable.shape_back_course_level_l);
                    viewList.set(10,tv);
                    viewList.set(11,tv1);
                }
            }else if(i/3==2){
                if(i%3==0){
                    tv.setText(dataList.get(12).getName());
                    TextView tv1 = getTextView(i);
                    tv1.setText(dataList.get(13).getName());
                    moveText(tv1,i);
                    tv.setTextColor(Color.rgb(244,121,0));
                    tv1.setTextColor(Color.rgb(244,121,0));
                    tv.setBackgroundResource(R.drawable.shape_back_course_level_s);
                    tv1.setBackgroundResource(R.drawable.shape_back_course_level_s);
                    viewList.set(12,tv);
                    viewList.set(13,tv1);
                }else  if(i%3==1){
                    tv.setText(dataList.get(14).getName());
                    TextView tv1 = getTextView(i);
                    tv1.setText(dataList.get(15).getName());
                    moveText(tv1,i);
                    tv.setTextColor(Color.rgb(244,121,0));
                    tv1.setTextColor(Color.rgb(244,121,0));
                    tv.setBackgroundResource(R.drawable.shape_back_course_level_s);
                    tv1.setBackgroundResource(R.drawable.shape_back_course_level_s);
                    viewList.set(14,tv);
                    viewList.set(15,tv1);
                }else if(i%3==2){
                    tv.setText(dataList.get(16).getName());
                    TextView tv1 = getTextView(i);
                    tv1.setText(dataList.get(17).getName());
                    // On the last curve, tv1 is not animated. It is placed at curve 8's start with
                    // the same offsets getTextView uses, which makes it the bottom label.
                    setLayoutXY(tv1,(int)points[i*4].x- Utils.dipToPx(getContext(),45)/2,(int)points[i*4].y- Utils.dipToPx(getContext(),50)/2);
                    tv.setTextColor(Color.rgb(244,121,0));
                    tv1.setTextColor(Color.rgb(244,121,0));
                    tv.setBackgroundResource(R.drawable.shape_back_course_level_s);
                    tv1.setBackgroundResource(R.drawable.shape_back_course_level_s);
                    viewList.set(16,tv);
                    viewList.set(17,tv1);
                }
            }
        }
    }

    /**
     * Creates a 45 dp label, adds it as a child, and positions its corner so that curve i's end
     * lies 22.5 dp from its left and 25 dp from its top. The argument only picks the curve;
     * addLevel decides which viewList slot the label goes into.
     */
    private TextView getTextView(final int i){
        final  TextView textView = new TextView(getContext());
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        textView.setLayoutParams(layoutParams);
        addView(textView);
        setLayoutXY(textView,(int)points[i*4+1].x- Utils.dipToPx(getContext(),45)/2,(int)points[i*4+1].y- Utils.dipToPx(getContext(),50)/2);
        // setLayoutSize casts to RelativeLayout.LayoutParams, which setLayoutXY has just
        // installed.
        setLayoutSize(textView,Utils.dipToPx(getContext(),45),Utils.dipToPx(getContext(),45));
        FontsUtils.setComicSans(textView);
        textView.setTextSize(15);
        textView.setGravity(Gravity.CENTER);
        textView.setBackgroundResource(R.drawable.shape_back_button_red);
        textView.getPaint().setFakeBoldText(true);
        // The zoom touch listener returns false, so the click listener below still fires.
        setClickZoomEffect(textView);
        textView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The level is worked out at click time from this label's viewList slot, counted
                // from the end: slot 0 reports 17 and slot 17 reports 0. If the label is not in
                // viewList, the loop runs out, index equals the list size, and the level is -1.
                if(onLevelClick!=null) {
                    int index=0;
                    for(TextView mTextView : viewList){
                        if(mTextView==textView){
                            break;
                        }
                        index++;
                    }
                    onLevelClick.onLevelClick((TextView)v,viewList.size()-index-1);
                }
            }
        });
        return textView;
    }


    /**
     * Runs a one-second animation of v along curve i from its start toward its end. It cancels on
     * the first frame where v has climbed a fifth of the curve's vertical span (a quarter for
     * curve 7). With bandHeight 100, curve 1 runs from y 200 to y 100, so the cutoff is 180 and
     * the label stops a little above the start.
     */
    private void moveText(final View v, final int i){
        final PointF p_s = points[i*4];
        PointF p_first = points[i*4+2];
        PointF p_second = points[i*4+3];
        final PointF p_e = points[i*4+1];

        // Start and end are the animated values; the two control points are fixed inside the
        // evaluator.
        ValueAnimator animator = ValueAnimator.ofObject(new BezierEvaluator(p_first, p_second), p_s, p_e);
        final AnimatorSet set = new AnimatorSet();
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                PointF pointF = (PointF) animation.getAnimatedValue();
                // Subtracting half of 45 dp centres the label on the animated point, whatever
                // layout position getTextView gave it.
                v.setX(pointF.x -  Utils.dipToPx(getContext(),45)/2);
                v.setY(pointF.y - Utils.dipToPx(getContext(),45)/2);
                // Prints each frame's y against the quarter-span mark to standard output.
                System.out.println("移动位置："+(pointF.y == p_s.y-(p_s.y-p_e.y)/4)+",移动y:"+pointF.y+",预期位置："+(p_s.y-(p_s.y-p_e.y)/4));
                int n = 5;
                if(i==7){
                    n = 4;
                }
                // y falls as the label climbs because each curve's start lies lower than its end.
                // Cancelling the set here stops it where it is, leaving v at this frame's
                // position. If the cutoff is never reached, v runs the full second to the end
                // point.
                if(pointF.y<=(p_s.y-(p_s.y-p_e.y)/n)){
                    //达到分界点 终止动画
                    set.cancel();
                }
            }
        });
        // The duration set on the AnimatorSet is applied to the animator it plays.
        set.setDuration(1000);//毫秒
        set.play(animator);
        set.start();
    }

    /**
     * Evaluates the cubic Bezier from the start, the two fixed control points and the end,
     * returning a new PointF for each fraction. At fraction 0.5 the weights are 1/8, 3/8, 3/8 and
     * 1/8. For curve 1 with bandHeight 100, the y values 200, 180, 133 and 100 give (200 + 540 +
     * 399 + 100) / 8 ≈ 154.9.
     */
    class BezierEvaluator implements TypeEvaluator<PointF> {
        private PointF pointFFirst;
        private PointF pointFSecond;

        public BezierEvaluator(PointF pointFFirst, PointF pointFSecond) {
            this.pointFFirst = pointFFirst;
            this.pointFSecond = pointFSecond;
        }

        @Override
        public PointF evaluate(float fraction, PointF startValue, PointF endValue) {
            PointF pointF = new PointF();
            pointF.x = (float) (
                    startValue.x * Math.pow((1 - fraction), 3) +
                            3 * pointFFirst.x * fraction * Math.pow((1 - fraction), 2) +
                            3 * pointFSecond.x * Math.pow(fraction, 2) * (1 - fraction) +
                            endValue.x * Math.pow(fraction, 3));
            pointF.y = (float) (
                    startValue.y * Math.pow((1 - fraction), 3) +
                            3 * pointFFirst.y * fraction * Math.pow((1 - fraction), 2) +
                            3 * pointFSecond.y * Math.pow(fraction, 2) * (1 - fraction) +
                            endValue.y * Math.pow(fraction, 3));
            return pointF;
        }
    }

    /**
     * Replaces the view's params with a new RelativeLayout.LayoutParams of the same size and a
     * left margin of x. Layout rules on the old params are not carried over.
     */
    public static void setLayoutX(View view, int x) {
        ViewGroup.MarginLayoutParams margin = new ViewGroup.MarginLayoutParams(view.getLayoutParams());
        margin.setMargins(x, margin.topMargin, x + margin.width, margin.bottomMargin);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(margin);
        view.setLayoutParams(layoutParams);
    }

    /**
     * Replaces the view's params with a new RelativeLayout.LayoutParams of the same size and a top
     * margin of y; old layout rules are dropped.
     */
    public static void setLayoutY(View view, int y) {
        ViewGroup.MarginLayoutParams margin = new ViewGroup.MarginLayoutParams(view.getLayoutParams());
        margin.setMargins(margin.leftMargin, y, margin.rightMargin, y + margin.height);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(margin);
        view.setLayoutParams(layoutParams);
    }

    /**
     * Places the view by left and top margins x and y inside this layout. The right and bottom
     * margins become x plus width and y plus height. Size and margins go into the new params, but
     * layout rules on the old params do not.
     */
    public static void setLayoutXY(View view, int x, int y) {
        ViewGroup.MarginLayoutParams margin = new ViewGroup.MarginLayoutParams(view.getLayoutParams());
        margin.setMargins(x, y, x + margin.width, y + margin.height);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(margin);
        view.setLayoutParams(layoutParams);
    }

    /**
     * Changes width and height in place, then reapplies the params so a layout pass is requested.
     * The cast requires the params to already be RelativeLayout.LayoutParams.
     */
    public static void setLayoutSize(View view,int w,int h){
        LayoutParams layoutParams =  (LayoutParams)view.getLayoutParams();
        layoutParams.width = w;
        layoutParams.height = h;
        view.setLayoutParams(layoutParams);
    }

    public OnLevelClick getOnLevelClick() {
        return onLevelClick;
    }

    public void setOnLevelClick(OnLevelClick onLevelClick) {
        this.onLevelClick = onLevelClick;
    }

    public List<? extends ViewDataProxy> getDataList() {
        return dataList;
    }

    /**
     * Relabels the placed labels from a bottom-first list: entry i goes to viewList slot 17 - i,
     * the slot whose click reports level i. The list may hold at most eighteen entries. The labels
     * must already have been added by the first draw, because their layout params and positions
     * are read here. Each entry whose deblock() is "0" gets an ImageView with the
     * shape_back_button_cycle_trans background laid over its label.
     */
    public void setDataList(List<? extends ViewDataProxy> dataList) {
        this.dataList = dataList;
        for (int i = 0; i < dataList.size(); i++) {
                viewList.get(viewList.size() - (i + 1)).setVisibility(View.VISIBLE);
                viewList.get(viewList.size() - (i + 1)).setText(dataList.get(i).getName());
                if("0".equals(dataList.get(i).deblock())){
                    final ImageView imageView = new ImageView(getContext());

                    // getX/getY include the translation from moveText, so the overlay lands where
                    // the label now shows rather than at its layout margins.
                    int[] location = getViewLocation(viewList.get(viewList.size() - (i + 1)));
                    ViewGroup.LayoutParams lp = viewList.get(viewList.size() - (i + 1)).getLayoutParams();
                    RelativeLayout.LayoutParams lpl = new RelativeLayout.LayoutParams(lp.width,lp.height);
                    lpl.setMargins(location[0],location[1],0,0);
                    imageView.setLayoutParams(lpl);
                    imageView.setBackgroundResource(R.drawable.shape_back_button_cycle_trans);
                    addView(imageView);
                    // Tagging the overlay with its label lets the click listener forward taps
                    // through performClick, and lets setClickZoomEffect scale both views together.
                    imageView.setTag(viewList.get(viewList.size() - (i + 1)));
                    setClickZoomEffect(imageView);
                    imageView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(imageView.getTag()!=null&&imageView.getTag() instanceof View){
                                ((View)imageView.getTag()).performClick();
                            }
                        }
                    });


                }
        }

        // Slots 0 to 17 - n, which sit above the data, have their text cleared. With twelve
        // entries, slots 0 to 5 go blank; with an empty list, all eighteen do.
        for (int i = 0; i < (viewList.size() - dataList.size()); i++) {
            viewList.get(i).setText("");
                if(viewList.size() - 1 - i < dataList.size() && "0".equals(dataList.get(viewList.size() - 1 - i).deblock())){
                    final ImageView imageView = new ImageView(getContext());

                    int[] location = getViewLocation(viewList.get(i));
                    ViewGroup.LayoutParams lp = viewList.get(i).getLayoutParams();
                    RelativeLayout.LayoutParams lpl = new RelativeLayout.LayoutParams(lp.width,lp.height);
                    lpl.setMargins(location[0],location[1],0,0);
                    imageView.setLayoutParams(lpl);
                    imageView.setBackgroundResource(R.drawable.shape_back_button_cycle_trans);
                    addView(imageView);
                    imageView.setTag(viewList.get(i));
                    setClickZoomEffect(imageView);
                    imageView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(imageView.getTag()!=null&&imageView.getTag() instanceof View){
                                ((View)imageView.getTag()).performClick();
                            }
                        }
                    });


                }
        }
    }

    public void setResumeNoDraw(){
        noDraw = true;
    }

    /**
     * Returns the view's position in its parent: layout left and top plus any translation.
     */
    public int[] getViewLocation(View v){
        int[] loc = new int[2];
        loc[0] = (int)(v.getX());
        loc[1] = (int)(v.getY());
        return loc;
    }

    /**
     * Loads click_anim from resources and starts it on v. A view animation changes how v is drawn,
     * not where it sits in the layout.
     */
    public void playClickAnim(View v){
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.click_anim);
        v.startAnimation(animation);
    }

    /**
     * Shrinks a pressed view to 80% and restores it on release. It also scales the view held in
     * the tag when that tag is a View, as with the overlays from setDataList. Each call creates
     * its own listener, so rect and cancelled are kept per view.
     */
    public static void setClickZoomEffect(View v){
        if(v!=null){
            v.setOnTouchListener(new OnTouchListener() {
                // Filled on the first move, in the view's local coordinates, which are the same
                // coordinates event.getX/getY use.
                Rect rect = new Rect();
                boolean cancelled;
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch(event.getAction()){
                        case MotionEvent.ACTION_DOWN:
                            scaleTo(v, 0.8f);
                            if(v.getTag()!=null&&v.getTag() instanceof View){
                                View iv = (View)v.getTag();
                                scaleTo(iv, 0.8f);
                            }
                            break;
                        case MotionEvent.ACTION_CANCEL:
                        case MotionEvent.ACTION_UP:
                            // Once the finger has left the view, the scale is already back at 1.0,
                            // so release only clears the flag for the next gesture.
                            if(!cancelled){
                                scaleTo(v, 1.0f);
                                if(v.getTag()!=null&&v.getTag() instanceof View) {
                                    View iv = (View)v.getTag();
                                    scaleTo(iv, 1.0f);
                                }
                            }else {
                                cancelled=false;
                            }
                            break;
                        case MotionEvent.ACTION_MOVE:
                            if (rect.isEmpty()){ v.getDrawingRect(rect); }
                            // Moving outside the view undoes the shrink early and marks the
                            // gesture, so release does not scale again.
                            if (!rect.contains((int)event.getX(), (int)event.getY())){
                                scaleTo(v, 1.0f);
                                if(v.getTag()!=null&&v.getTag() instanceof View) {
                                    View iv = (View)v.getTag();
                                    scaleTo(iv, 1.0f);
                                }
                                cancelled=true;
                            }
                            break;

                    }
                    return false;
                }
            });
        }
    }

    /**
     * From API 11 it uses the scale properties. Older versions resize the layout params instead,
     * keeping the last scale under tag key Integer.MIN_VALUE so the size can be restored: width
     * 100 at scale 1.0 becomes 80 at 0.8, and 80 / 0.8 * 1.0 gives 100 back.
     */
    public static void scaleTo(View v, float scale){
        if (Build.VERSION.SDK_INT >= 11) {
            v.setScaleX(scale);
            v.setScaleY(scale);
        } else{
            float oScaleC = 1.0f;
            if(v.getTag(Integer.MIN_VALUE)!=null) {
                Object o = v.getTag(Integer.MIN_VALUE);
                oScaleC = (Float) o;
            }
            android.view.ViewGroup.LayoutParams params = v.getLayoutParams();
            params.width = (int)(params.width/oScaleC*scale);
            params.height = (int)(params.height/oScaleC*scale);
            v.setTag(Integer.MIN_VALUE,scale);
        }
    }


    /**
     * Supplies each label's text. A deblock() value of "0" makes setDataList lay an overlay over
     * that label.
     */
    public  interface ViewDataProxy{
        public abstract String getName();
        public abstract String deblock();
    }

    /**
     * level equals the entry's index in a list passed to setDataList.
     */
    public  interface OnLevelClick{
        public void onLevelClick(TextView v,int level);
    }


    /**
     * Default entry created by initView; its deblock() always returns "0".
     */
    protected  static class NameProxy implements ViewDataProxy{
        private String name ;
        public  NameProxy(String name){
            this.name = name;
        }

        @Override
        public String getName() {
            return name;
        }

        @Override
        public String deblock() {
           return "0";
        }
    }

}
