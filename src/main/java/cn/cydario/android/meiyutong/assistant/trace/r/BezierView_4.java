/*
 * Runs a two-stroke tracing exercise. The constructor samples 120 guide points from two Bézier
 * curves with calculate. onTouchEvent marks those points touched strictly in order and grows the
 * trail path, and onDraw repaints the white guide, the dots still to visit, marker bitmaps and the
 * trail. Points 0–29 form the first stroke and 30–119 the second, and touchPoints and mpath are
 * the state shared by touch handling and drawing. Lifting the finger after point 119 is touched
 * plays a vertical pulse and then hides the view.
 */
package cn.cydario.android.meiyutong.assistant.trace.r;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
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

public class BezierView_4 extends View {

    private static final float C = 0.55191505F;
    private int mCenterX;
    private int mCenterY;
    /**
     * Field initializers run after the View super constructor returns, so getResources() is usable
     * here; onDraw draws this bitmap centered on chosen guide points.
     */
    private Bitmap mBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.r1);
    /**
     * Trail of the points accepted so far; only onTouchEvent grows it and onDraw strokes it with
     * trailPaint.
     */
    private Path mpath = new Path();
    /**
     * Guide points in stroke order. A point is marked touched only after its predecessor, and no
     * flag is ever cleared, so the touched points always form a prefix of the list.
     */
    private List<TouchPoint> touchPoints;
    private Paint trailPaint;
    /**
     * Shared by the guide and the dots; onDraw resets its color and width every frame, so the
     * first draw replaces the black 8 px setup made in the constructor.
     */
    private Paint mPaint = new Paint();
    private Path path;


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // Reports a fixed 355×580 size whatever the parent asks. UNSPECIFIED has mode bits of
        // zero, so each packed spec equals its plain size.
        setMeasuredDimension(MeasureSpec.makeMeasureSpec(355, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(580, MeasureSpec.UNSPECIFIED));
    }

    public BezierView_4(Context context) {
        this(context, null);
    }

    public BezierView_4(Context context, AttributeSet attrs) {
        super(context, attrs);

        mPaint.setColor(Color.BLACK);
        mPaint.setStrokeWidth(8);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setTextSize(60);

        touchPoints = new ArrayList<>();
        // Every x is 0, so the first stroke's samples lie on the vertical line x = 0 between y 60
        // and 430, the same span as the quadTo segment in onDraw.
        float[][] ctrlpoints = {{0, 60}, {0, 200}, {0, 430}, {0, 430}};
        // Starts at (0,250) on the first line and bends up to (180,80), like the cubicTo drawn in
        // onDraw.
        float[][] ctrlpoints1 = {{0, 250}, {0, 250}, {30, 60}, {180, 80}};

        // 30 samples at t = 0, 1/30 … 29/30. t never reaches 1, so sample 29 stops just short of
        // (0,430). At t = 0.5 the y value is (60 + 3·200 + 3·430 + 430)/8 = 297.5.
        float[][] samples = calculate(ctrlpoints, 30);//计算路径上的点集合
        // Appended after the first 30, these 90 samples become indexes 30–119. Sample 0 is exactly
        // (0,250) because Math.pow(0, 0) is 1.
        float[][] samples1 = calculate(ctrlpoints1, 90);//计算路径上的点集合


        // Append order matters because onDraw and onTouchEvent address the strokes by the fixed
        // indexes 0, 29, 30 and 119.
        for (int i = 0; i < samples.length; i++) {
            touchPoints.add(new TouchPoint(samples[i][0], samples[i][1]));
        }
        for (int i = 0; i < samples1.length; i++) {
            touchPoints.add(new TouchPoint(samples1[i][0], samples1[i][1]));
        }


        // Yellow, round-capped and 120 px wide like the white guide, so the trail covers the guide
        // where it has been traced.
        trailPaint = new Paint();
        trailPaint.setColor(Color.rgb(241, 209, 71));
        trailPaint.setStyle(Paint.Style.STROKE);
        trailPaint.setStrokeWidth(120);
        trailPaint.setStrokeCap(Paint.Cap.ROUND);
        trailPaint.setAntiAlias(true);

    }


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Fixed offset that does not depend on the new size. onDraw translates by it and
        // onTouchEvent subtracts it, so touches and points share one coordinate space.
        mCenterX = 60;
        mCenterY = 0;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.translate(mCenterX, mCenterY);

        mPaint.setColor(Color.WHITE);
        mPaint.setStrokeWidth(120);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setAntiAlias(true);
        // Rebuilt each frame as two subpaths, one moveTo per stroke, so the strokes are not
        // joined.
        path = new Path();
        path.moveTo(0, 60);
        path.quadTo(0, 200, 0, 430);
        path.moveTo(0, 250);
        path.cubicTo(0, 250, 30, 60, 180, 80);
        canvas.drawPath(path, mPaint);


        int width = mBitmap.getWidth();
        int height = mBitmap.getHeight();
        // Green 20 px for the progress dots. With the round cap set above, drawPoints renders each
        // point as a disc.
        mPaint.setColor(Color.rgb(207, 249, 140));
        mPaint.setStrokeWidth(20);

        // The start marker stays until the first point is touched.
        if (!touchPoints.get(0).isTouched) {
            canvas.drawBitmap(mBitmap, touchPoints.get(0).x - width / 2, touchPoints.get(0).y - height / 2, null);
        }

        //3、判断时候碰触过的点区分
        if (!touchPoints.get(29).isTouched) {
            // First stage, while point 29 is untouched: dots at untouched indexes 0, 5 … 25 and a
            // marker at point 29, near the end of the first stroke.
            for (int i = 0; i < 30; i++) {
                if (!touchPoints.get(i).isTouched && i % 5 == 0) {
                    canvas.drawPoints(new float[]{
                            touchPoints.get(i).x, touchPoints.get(i).y
                    }, mPaint);
                }
            }
            //需要传递bitmap
            canvas.drawBitmap(mBitmap, touchPoints.get(29).x - width / 2, touchPoints.get(29).y - height / 2, null);
        }
        // Drawn after the first-stage dots and marker, so the trail paints over them.
        canvas.drawPath(mpath, trailPaint);

        // The second stroke's start marker appears once the first stroke is done and stays until
        // point 30 is touched.
        if (touchPoints.get(29).isTouched && !touchPoints.get(30).isTouched) {
            canvas.drawBitmap(mBitmap, touchPoints.get(30).x - width / 2, touchPoints.get(30).y - height / 2, null);
        }

        // Second stage. Touched points form a prefix, so indexes 0–29 are already touched and the
        // dots actually drawn are 30, 40 … 110, with a marker at the final point 119.
        if (touchPoints.get(29).isTouched && !touchPoints.get(119).isTouched) {
            for (int i = 0; i < 120; i++) {
                if (!touchPoints.get(i).isTouched && i % 10 == 0) {
                    canvas.drawPoints(new float[]{
                            touchPoints.get(i).x, touchPoints.get(i).y
                    }, mPaint);
                }
            }
            //需要传递bitmap
            canvas.drawBitmap(mBitmap, touchPoints.get(119).x - width / 2, touchPoints.get(119).y - height / 2, null);
        }

    }

    /**
     * @param ctrlpoints float[][] 点数组
     * @param nCount     int 要分割的段数
     * @return 曲线上的点集合，点不足时返回 null
     */
    public float[][] calculate(float[][] ctrlpoints, int nCount) {
        int dim = ctrlpoints[0].length;  //求得点的维数
        int ctrlCount = ctrlpoints.length;	 //求得点个数
        // Returns null when there are fewer than two control points or fewer than two coordinates
        // per point. Callers here pass four 2-D points.
        if (ctrlCount < 2 || dim < 2) {
            return null;
        }
        // Exactly nCount rows, one column per coordinate.
        float[][] pValues = new float[nCount][dim];  //输出结果数组
        int coefficients[] = new int[ctrlCount];    // 计算每项系数的参数数组
        //计算组合数
        coefficients[0] = coefficients[1] = 1;    //初始化
        // Each pass builds the next row of Pascal's triangle, leaving the binomial coefficients of
        // degree ctrlCount − 1. For 4 points: [1,1] → [1,2,1] → [1,3,3,1].
        for ( int ii = 3 ; ii <= ctrlCount ; ii++ ){
            // Copies the old row, because the inner loop overwrites entries it still needs. Each
            // new row starts and ends with 1.
            int[] rank_pre = new int[ii - 1];
            for ( int i = 0 ; i < ii - 1 ; i++ ){
                rank_pre[i] = coefficients[i];
            }
            coefficients[ii - 1] = 1;
            coefficients[0] = 1;
            for ( int i = 0 ; i < ii - 2 ; i++ ){
                coefficients[i + 1] = rank_pre[i] + rank_pre[i + 1];
            }
        }
        //计算各点参数
        for (int i = 0; i < nCount; i++) {
            // Equal steps of 1/nCount; for nCount 30 this gives 0, 0.0333 … 0.9667.
            float t = (float) i / (float) nCount;//等分
            for (int j = 0; j < dim; j++) {
                float value = 0;
                for (int p = 0; p < ctrlCount; p++) {
                    // Bernstein term C(ctrlCount−1, p)·(1−t)^(ctrlCount−1−p)·t^p·P[p], summed over the
                    // control points.
                    value += Math.pow(1 - t, ctrlCount - p - 1) * ctrlpoints[p][j] * Math.pow(t, p) * coefficients[p];
                }
                // The sum is computed in double through Math.pow, and the compound += narrows it
                // to float.
                pValues[i][j] = value;
            }
        }

        return pValues;

    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Coordinates are truncated to whole pixels before use.
        float mx = (int) event.getX();
        float my = (int) event.getY();
        int action = event.getAction();
        switch (action) {
            // Lifting the finger acts only once the final point is touched. Otherwise nothing
            // happens, and progress is kept for the next touch.
            case MotionEvent.ACTION_UP:
                //书写完成判断
                if (touchPoints.get(119).isTouched) {
                    // Keyframes 1→1.2→1→1.2→1 give two vertical pulses over the 1000 ms set below.
                    // Each later up event starts the pulse again.
                    ObjectAnimator scaleY = ObjectAnimator.ofFloat(this, "scaleY", 1,1.2f,1,1.2f,1);

                    AnimatorSet animatorSet = new AnimatorSet();
                    animatorSet.play(scaleY);
                    animatorSet.setDuration(1000);
                    animatorSet.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            // Hides the view and removes it from layout once the pulse ends.
                            setVisibility(GONE);
                        }
                    });
                    animatorSet.start();
                }

                break;
            case MotionEvent.ACTION_MOVE:
                // Moves the touch into the translated canvas space the points live in.
                float[] f = {mx - mCenterX, my - mCenterY};
                // The hit box is ±80 px horizontally and ±60 px vertically around a point.
                int range = 80;
                // Scans upward through all points. Point i-1 can be marked earlier in the same
                // pass, so one move event can accept several consecutive points that all fall
                // inside the box.
                for (int i = 0; i < touchPoints.size(); i++) {
                    //输入i说明以前的点全碰触过，此点还没有碰触过
                    if (i < touchPoints.size() && f[0] + range >= touchPoints.get(i).x && f[0] - range <= touchPoints.get(i).x && f[1] + 60 >= touchPoints.get(i).y && f[1] - 60 <= touchPoints.get(i).y && ((i == 0 || touchPoints.get(i - 1).isTouched) && !touchPoints.get(i).isTouched)) {
                        touchPoints.get(i).isTouched = true;
                        Log.i("ssdfdsd", i + "");
                        // Each accepted point adds a curve that starts and ends at that point with
                        // the previous point as control, so it reaches back to the midpoint
                        // between the two; point 0 adds only a moveTo.
                        mpath.moveTo(touchPoints.get(i).x, touchPoints.get(i).y);
                        if (i > 0)
                            mpath.quadTo(touchPoints.get(i - 1).x, touchPoints.get(i - 1).y, touchPoints.get(i).x, touchPoints.get(i).y);
                        // Requests a redraw so onDraw shows the longer trail and the updated dots.
                        invalidate();
                    }
                }
                break;
        }

        // Returning true for every event, ACTION_DOWN included, keeps the following move and up
        // events coming to this view.
        return true;
    }
}
