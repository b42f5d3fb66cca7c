/*
 * Draws a W-shaped tracing exercise. A wide white guide made of four straight strokes carries dots
 * and corner markers, and a yellow trail is painted over it as the finger follows the stroke in
 * order. The constructor samples the four segments into 120 ordered TouchPoint objects through
 * calculate. onTouchEvent marks those points touched one after another and extends mpath, and
 * onDraw reads both the flags and mpath on every frame. The offset set in onSizeChanged is added
 * by onDraw and subtracted by onTouchEvent, which keeps drawing and hit-testing in the same space.
 * Once the last point is reached, lifting the finger plays a scale animation and then hides the
 * view.
 */
package cn.cydario.android.meiyutong.assistant.trace.w;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import cn.cydario.android.meiyutong.R;
import cn.cydario.android.meiyutong.assistant.trace.TouchPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * 贝塞尔
 */

public class BezierView_2 extends View {
    /**
     * Canvas offset shared by drawing and hit-testing; both values stay 0 until onSizeChanged
     * runs.
     */
    private int mCenterX, mCenterY;

    /**
     * 圆形系数
     */
    private static final float C = 0.55191505F;
    private Path path;

    /**
     * Marker image drawn centred on each corner not yet reached; it is decoded once per instance,
     * after super() returns and before the constructor body runs.
     */
    private Bitmap mBitmap = BitmapFactory.decodeResource(getResources(),
            R.mipmap.w2);
    //中间画笔相关
    private Path mpath = new Path();
    private Paint mBrushPaint;
    private Paint mPaint = new Paint();


    /**
     * Samples in tracing order: 0–29 first stroke, 30–59 second, 60–89 third, 90–119 fourth.
     * onDraw and onTouchEvent index it directly up to 119, so it must hold exactly 120 entries.
     */
    private List<TouchPoint> touchPoints;

    public BezierView_2(Context context) {
        this(context, null);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Fixed 650 x 580 whatever the parent allows; UNSPECIFIED mode bits are zero, so the
        // packed specs equal the plain sizes. This leaves room for the 60-pixel offset plus half
        // the 120-pixel stroke: rightmost x is 520 + 60 + 60 = 640, lowest y is 500 + 60 = 560.
        this.setMeasuredDimension(MeasureSpec.makeMeasureSpec(650, MeasureSpec.UNSPECIFIED),MeasureSpec.makeMeasureSpec(580, MeasureSpec.UNSPECIFIED));
    }

    public BezierView_2(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(Color.BLACK);
        mPaint.setStrokeWidth(8);
        mPaint.setStyle(Paint.Style.STROKE);
        // 设置文字大小
        mPaint.setTextSize(60);
        /**
         * 四段贝塞尔曲线，每段取30个点，共120个点
         * */
        touchPoints = new ArrayList<>();
        // Each three-point segment repeats its end point as the control point, so it is a straight
        // line, but its samples crowd toward the end: at i = 15 (u = 0.5) calculate gives (97.5,
        // 390), 75% of the way from (0,60) to (130,500).
        float[][] control1 = {{0,60},{130,500},{130,500}};
        float[][] control2 = {{130,500},{260,60},{260,60}};
        float[][] control3 = {{260,60},{390,500},{390,500}};
        // Four points make this a cubic with three equal points; it is still straight and runs to
        // (520,60).
        float[][] control4 = {{390,500},{520,60},{520,60},{520,60}};

        // calculate samples u = i/30 for i = 0..29, so a segment's own end point is left out and
        // the next segment's first sample supplies it; the last sample, index 119, lies just short
        // of (520,60).
        float[][] result1 = calculate(control1,30);
        float[][] result2 = calculate(control2,30);
        float[][] result3 = calculate(control3,30);
        float[][] result4 = calculate(control4,30);
        for(int i =0; i < result1.length; i++){
            touchPoints.add(new TouchPoint(result1[i][0],result1[i][1] ));
        }
        for(int i =0; i < result2.length; i++){
            touchPoints.add(new TouchPoint(result2[i][0],result2[i][1] ));
        }
        for(int i =0; i < result3.length; i++){
            touchPoints.add(new TouchPoint(result3[i][0],result3[i][1] ));
        }
        for(int i =0; i < result4.length; i++){
            touchPoints.add(new TouchPoint(result4[i][0],result4[i][1] ));
        }

        //画笔
        mBrushPaint = new Paint();
        // Yellow brush for the user's trail, as wide as the white guide so the trail covers it.
        mBrushPaint.setColor(Color.rgb(241, 209, 71));
        mBrushPaint.setStyle(Paint.Style.STROKE);
        mBrushPaint.setStrokeWidth(120);
        mBrushPaint.setStrokeCap(Paint.Cap.ROUND);
        mBrushPaint.setAntiAlias(true);

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Shifts drawing 60 to the right so the round cap of the 120-wide stroke at (0,60) is not
        // clipped at the left edge.
        mCenterX = 60;
        mCenterY = 0;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);// 画布偏移
        canvas.translate(mCenterX, mCenterY);
        // mPaint is reconfigured on every frame because the lines below switch it to the dot
        // colour and width.
        mPaint.setColor(Color.WHITE);
        mPaint.setStrokeWidth(120);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setAntiAlias(true);

        path = new Path();
        // Each quadTo uses its end point as control, so the strokes are straight; the moveTo calls
        // start separate subpaths, and the round caps fill the corners.
        path.moveTo(0, 60);
        path.quadTo(130,500,130,500);
        path.moveTo(130,500);
        path.quadTo(260,60,260,60);
        path.moveTo(260,60);
        path.quadTo(390,500,390,500);
        path.moveTo(390,500);
        path.quadTo(520,60,520,60);


        //底部轨迹
        canvas.drawPath(path, mPaint);

        int bitmap_w = mBitmap.getWidth();
        int bitmap_h = mBitmap.getHeight();

        //中间动画笔迹
        mPaint.setColor(Color.rgb(207, 249, 140));
        // Width 20 with a round cap makes each drawPoints call below a green dot 20 pixels across.
        mPaint.setStrokeWidth(20);
        // The trail is drawn after the guide so it covers it, and before the markers so they stay
        // on top.
        canvas.drawPath(mpath, mBrushPaint);



        // Dots show every fifth untouched sample (0, 5, …, 115) and vanish as the trace passes
        // them; once index 119 is touched, all dots and the end marker go.
        if(!touchPoints.get(119).isTouched){
            //未点击完成之前，则画原点
            for(int i = 0; i<120;i++){
                if(!touchPoints.get(i).isTouched && i%5== 0){
                    canvas.drawPoints(new float[]{
                            touchPoints.get(i).x, touchPoints.get(i).y,}, mPaint);
                }
            }
            //画笔在最终位置
            canvas.drawBitmap(mBitmap, touchPoints.get(119).x - bitmap_w/2, touchPoints.get(119).y-bitmap_h/2, null);

        }
        // Indices 29, 59 and 89 are the last samples of the first three strokes, i.e. the W's
        // inner corners; each marker disappears once the trace reaches it.
        if(!touchPoints.get(89).isTouched){
            //画笔在中下位置
            canvas.drawBitmap(mBitmap, touchPoints.get(89).x - bitmap_w/2, touchPoints.get(89).y-bitmap_h/2, null);
        }
        if(!touchPoints.get(59).isTouched){
            //画笔在上位置
            canvas.drawBitmap(mBitmap, touchPoints.get(59).x - bitmap_w/2, touchPoints.get(59).y-bitmap_h/2, null);
        }
        if(!touchPoints.get(29).isTouched){
            //画笔在中上位置
            canvas.drawBitmap(mBitmap, touchPoints.get(29).x - bitmap_w/2, touchPoints.get(29).y-bitmap_h/2, null);
        }
        //画笔在起点
        if(!touchPoints.get(0).isTouched){
            canvas.drawBitmap(mBitmap, touchPoints.get(0).x - bitmap_w/2, touchPoints.get(0).y-bitmap_h/2, null);
        }

    }



    /**
     * Samples a Bezier curve of any degree, given as n control points of equal dimension, and
     * returns count rows at u = i/count, so u = 1 is never reached. It returns null for fewer than
     * two points or fewer than two coordinates.
     */
    public float[][] calculate(float[][] control, int count) {
        int dimension = control[0].length;
        int n = control.length;
        if (n < 2 || dimension < 2) return null;
        float[][] bezier = new float[count][dimension];
        // 组合数
        int[] coefficients = new int[n];
        // Builds row n-1 of Pascal's triangle in place: for n = 3 the loop yields {1, 2, 1}, and
        // for n = 4 it runs once more to {1, 3, 3, 1}. temp keeps the previous row because the
        // sums would otherwise read entries already overwritten.
        coefficients[0] = coefficients[1] = 1;
        for(int i = 3; i <= n; i++) {
            int[] temp = new int[i -1];
            for(int j = 0; j < temp.length; j++) temp[j] = coefficients[j];
            coefficients[i -1] = 1;
            coefficients[0] = 1;
            for(int j = 0; j < i - 2; j++) coefficients[j + 1] = temp[j] + temp[j + 1];
        }
        for(int i = 0; i < count; i++) {
            float u = (float)i / count;
            for(int j = 0; j < dimension; j++) {
                float sum = 0;
                for(int k = 0; k < n; k++) {
                    // Bernstein form: coefficient(k) * (1-u)^(n-1-k) * u^k times the k-th control
                    // coordinate, summed in double precision and narrowed to float.
                    sum += Math.pow(1 - u, n - k - 1) * control[k][j]
                            * Math.pow(u, k) * coefficients[k];
                }
                bezier[i][j] = sum;
            }
        }
        return bezier;
    }





    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touch coordinates are truncated to whole pixels before hit-testing.
        float x = (int) event.getX();
        float y = (int) event.getY();
        switch (event.getAction()){
            // ACTION_DOWN marks nothing, so only moves advance the trace; the later events of the
            // gesture still arrive because this method returns true.
            case MotionEvent.ACTION_MOVE:
                /**
                 * 判断手指移动到的位置是否接近某一个点，并且该点前面的点全部被选中
                 */
                float[] tp = new float[]{x - mCenterX, y - mCenterY};
                // 中间部分动画笔迹
                for(int i = 0; i<touchPoints.size();i++){
                    //如果前面点全部连接，则可以连接新点
                    if(i<touchPoints.size() && tp[0] + 80 >= touchPoints.get(i).x && tp[0] - 80 <= touchPoints.get(i).x
                            && tp[1] + 60 >= touchPoints.get(i).y && tp[1] -60 <= touchPoints.get(i).y
                            && (i == 0 || touchPoints.get(i - 1).isTouched) && !touchPoints.get(i).isTouched){
                        // The loop runs upward and this flag is set before i+1 is tested, so one
                        // move event can mark a whole run of consecutive points inside the 160 x
                        // 120 box around the finger. A point whose predecessor is untouched is
                        // never taken, which forces the tracing order.
                        touchPoints.get(i).isTouched = true;
                        Log.i("ssdfdsd",i+"");
                        // Each hit adds a curve that starts and ends at point i with its control
                        // at point i-1; it reaches only the midpoint toward i-1, and the 120-wide
                        // round stroke fills the rest. Point 0 adds only a moveTo, which draws
                        // nothing by itself.
                        mpath.moveTo(touchPoints.get(i).x, touchPoints.get(i).y);
                        if(i>0){
                            mpath.quadTo(
                                    touchPoints.get(i-1).x, touchPoints.get(i-1).y,
                                    touchPoints.get(i).x, touchPoints.get(i).y);
                        }
                        invalidate();
                    }
                }

                break;
            case MotionEvent.ACTION_UP:
                // A release after the final point plays a one-second vertical bounce (1 to 1.2,
                // twice) and then hides the view. Releases before that do nothing, and progress
                // carries over to the next gesture.
                if(touchPoints.get(119).isTouched){
                    ObjectAnimator scaleY = ObjectAnimator.ofFloat(this, "scaleY", 1f, 1.2f, 1f, 1.2f, 1f);
                    AnimatorSet animatorSet = new AnimatorSet();
                    animatorSet.play(scaleY);
                    animatorSet.setDuration(1000);//设置动画时间
                    animatorSet.addListener(new AnimatorListenerAdapter() {

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            //此处让消失
                            BezierView_2.this.setVisibility(GONE);
                        }
                    });
                    animatorSet.start();
                }
                break;
        }
        return  true;
    }
}
