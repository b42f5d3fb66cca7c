/*
 * Runs a Z-shaped tracing exercise: a wide white guide made of three straight strokes, with a
 * yellow band that grows as the finger follows the guide in order. The constructor uses calculate
 * to sample three Bezier curves into 90 ordered touch points, 30 per stroke at indices 0–29, 30–59
 * and 60–89, which onTouchEvent and onDraw share. Each move event marks nearby points whose
 * predecessor is already marked, extends the traced path and calls invalidate. onDraw then stops
 * drawing dots and markers for finished parts. Lifting the finger once point 89 is marked plays a
 * vertical pulse and hides the view.
 */
package cn.cydario.android.meiyutong.assistant.trace.z;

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

public class BezierView_2 extends View {

    private int mCenterX;
    private int mCenterY;
    private Paint mPaint;
    private static final float C = 0.551915024494f;

    /**
     * Marker image decoded during field initialisation, drawn centred on stroke start points and
     * on the final point.
     */
    private Bitmap mBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.z2);
    /**
     * Sample points in stroke order; isTouched only ever goes from false to true here, so progress
     * is never reset.
     */
    private List<TouchPoint> touchPoints;
    //已描过的轨迹
    private Path mpath = new Path ();
    private Paint mTracePaint;
    private Path path;

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // MeasureSpec.UNSPECIFIED has zero mode bits, so each spec equals its raw size and the
        // view always measures 550 by 580 pixels, whatever the parent offers.
        setMeasuredDimension(MeasureSpec.makeMeasureSpec(550,MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(580,MeasureSpec.UNSPECIFIED));
    }

    public BezierView_2(Context context) {
        this(context, null);
    }

    public BezierView_2(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint = new Paint();
        mPaint.setColor(Color.BLACK);
        mPaint.setStrokeWidth(8);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setTextSize(60);
        touchPoints = new ArrayList<>();


        // With the middle control point halfway along, points0 gives evenly spaced x = 400t.
        // points1 repeats its end point, so it is a straight diagonal whose samples crowd toward
        // (0, 520): at t = 0.5 it gives (100, 405). points2 has four control points, so it is
        // cubic.
        float[][] points0 = new float[][]{{0, 60}, {200, 60}, {400, 60},};
        float[][] points1 = new float[][]{{400, 60}, {0, 520}, {0, 520}};
        float[][] points2 = new float[][]{{0, 520}, {200, 520}, {400, 520}, {400, 520}};

        // Each call returns 30 rows, but t stops at 29/30, so a stroke's last sample falls short
        // of its end; point 29 sits at x ≈ 386.7, not 400.
        float[][] bezierPoint0 = calculate(points0, 30);
        float[][] bezierPoint1 = calculate(points1, 30);
        float[][] bezierPoint2 = calculate(points2, 30);

        for (int i = 0; i < bezierPoint0.length; i++) {
            touchPoints.add(new TouchPoint(bezierPoint0[i][0], bezierPoint0[i][1]));
        }
        for (int i = 0; i < bezierPoint1.length; i++) {
            touchPoints.add(new TouchPoint(bezierPoint1[i][0], bezierPoint1[i][1]));
        }
        for (int i = 0; i < bezierPoint2.length; i++) {
            touchPoints.add(new TouchPoint(bezierPoint2[i][0], bezierPoint2[i][1]));
        }

        // Same 120-pixel width and round cap as the guide, so the traced band covers the guide
        // exactly.
        mTracePaint=new Paint();
        mTracePaint.setColor(Color.rgb(241, 209, 71));
        mTracePaint.setStyle(Paint.Style.STROKE);
        mTracePaint.setStrokeWidth(120);
        mTracePaint.setStrokeCap(Paint.Cap.ROUND);
        mTracePaint.setAntiAlias(true);


    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A round cap on a 120-pixel stroke reaches 60 pixels past its end. Shifting 60 pixels
        // right keeps the caps at x = 0 inside the view, and the strokes' y = 60 start does the
        // same at the top.
        mCenterX = 60;
        mCenterY = 0;

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // onTouchEvent removes the same offset, so touch and point coordinates agree.
        canvas.translate(mCenterX, mCenterY);


        // mPaint is reconfigured on every frame because later lines recolour it and shrink it for
        // the dots; the round cap set here also makes those dots round.
        mPaint.setColor(Color.WHITE);
        mPaint.setStrokeWidth(120);
        mPaint.setStrokeCap(Paint.Cap.ROUND);//设置线段端点
        mPaint.setAntiAlias(true);//设置抗锯齿
        path= new Path();
        path.moveTo(0, 60);
        // A control point equal to the end point makes each quadTo a straight line.
        path.quadTo(400, 60, 400, 60);
        //第一笔终点是第二笔起点
        path.moveTo(400, 60);
        path.quadTo(0, 520, 0, 520);
        //第二笔终点是第三笔起点
        path.moveTo(0, 520);
        path.quadTo(400, 520, 400, 520);
        canvas.drawPath(path,mPaint);




        int width = mBitmap.getWidth();
        int height = mBitmap.getHeight();
        // Light green, 20-pixel round dots for the untouched hint points.
        mPaint.setColor(Color.rgb(207, 249, 140));
        mPaint.setStrokeWidth(20);

        // The traced band is drawn after the guide and before the dots and markers, so they stay
        // visible on top of it.
        canvas.drawPath(mpath,mTracePaint);
        //根据路径上的点画虚线
        if (!touchPoints.get(89).isTouched) {
            // Only every fifth untouched point is drawn (i = 0, 5, …, 85, at most 18 dots); all
            // dots and the end marker vanish once point 89 is marked.
            for (int i = 0; i < 90; i++) {
                if (!touchPoints.get(i).isTouched && i % 5 == 0) {
                    canvas.drawPoints(new float[]{touchPoints.get(i).x, touchPoints.get(i).y}, mPaint);
                }
            }
            canvas.drawBitmap(mBitmap, touchPoints.get(89).x - width / 2, touchPoints.get(89).y - height / 2, null);
        }


        // Start marker of the first stroke, shown until point 0 is marked.
        if (!touchPoints.get(0).isTouched) {
            //初始的点
            canvas.drawBitmap(mBitmap, touchPoints.get(0).x - width / 2, touchPoints.get(0).y - height / 2, null);

        }
        // Start marker of the second stroke at point 30, shown while point 29, the end of the
        // first stroke, is unmarked.
        if (!touchPoints.get(29).isTouched) {
            //初始的点
            canvas.drawBitmap(mBitmap, touchPoints.get(30).x - width / 2, touchPoints.get(30).y - height / 2, null);

        }

        // Start marker of the third stroke at point 60, shown while point 59 is unmarked.
        if (!touchPoints.get(59).isTouched) {
            //初始的点
            canvas.drawBitmap(mBitmap, touchPoints.get(60).x - width / 2, touchPoints.get(60).y - height / 2, null);

        }


    }


    /**
     * Samples step points of a Bezier curve in Bernstein form from n control points of d
     * coordinates each, with d taken from the first row. Returns null if there are fewer than two
     * points or coordinates.
     */
    public float[][] calculate(float[][] points, int step) {
        int d = points[0].length;
        int n = points.length;

        if (n < 2 || d < 2) {
            return null;
        }
        float[][] bezier = new float[step][d];
        int[] Cni = new int[n];

        //根据杨辉三角形列出n阶组合数
        int[] tempCni = new int[n - 1];
        // Builds row n−1 of Pascal's triangle in place; for n = 4: [1,1,0,0] → [1,2,1,0] →
        // [1,3,3,1]. tempCni holds the previous row because Cni is overwritten while it is read.
        int c = 1;
        int index = 0;
        Cni[index++] = c;
        Cni[index++] = c;
        for (int i = 3; i <= n; i++) {
            System.arraycopy(Cni, 0, tempCni, 0, tempCni.length);
            Cni[i - 1] = c;
            Cni[0] = c;
            for (int j = 0; j < i - 2; j++) {
                Cni[j + 1] = tempCni[j] + tempCni[j + 1];
            }
        }

        //计算Bezier曲线上的点坐标
        for (int i = 0; i < step; i++) {
            // t runs 0, 1/step, …, (step−1)/step and never reaches 1, so the last control point is
            // approached but not sampled.
            float t = (float) i / step;

            for (int j = 0; j < d; j++) {
                float x = 0;
                for (int z = 0; z < n; z++) {
                    // Adds C(n−1,z)·(1−t)^(n−1−z)·t^z·P_z. For points0 at t = 0.5, x = 0.25·0 +
                    // 2·0.25·200 + 0.25·400 = 200.
                    x += Math.pow(1 - t, n - z - 1) * points[z][j] * Math.pow(t, z) * Cni[z];
                }
                bezier[i][j] = x;
            }
        }
        return bezier;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Coordinates are relative to the view and truncated to whole pixels.
        float bx = (int) event.getX();
        float by = (int) event.getY();



        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                //抬起手指时，若已经连线到末端，播放动画后隐藏
                if (touchPoints.get(89).isTouched) {
                    //动画
                    ObjectAnimator animator=ObjectAnimator.ofFloat(this,"scaleY",1f,1.2f,1f,1.2f,1f);
                    // scaleY pulses up to 1.2 twice over 1000 ms; the listener then hides the view
                    // with GONE, which also frees its layout space.
                    AnimatorSet set=new AnimatorSet();
                    set.play(animator);
                    set.setDuration(1000);
                    set.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            setVisibility(View.GONE);
                        }
                    });
                    set.start();

                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Moves the touch into the translated drawing coordinates used by touchPoints.
                float[] touchPoint = new float[]{bx - mCenterX, by - mCenterY};

                for (int j = 0; j < touchPoints.size(); j++) {
                        // The hit box is 160 pixels wide and 120 tall, centred on the finger, so
                        // one touch can cover several neighbouring points.
                        if (j < touchPoints.size ()
                                && touchPoint[0] + 80 >= touchPoints.get (j).x
                                && touchPoint[0] - 80 <= touchPoints.get (j).x
                                && touchPoint[1] + 60 >= touchPoints.get (j).y
                                && touchPoint[1] - 60 <= touchPoints.get (j).y) {
                            //连线，每次都将上一次的点到当前点的线段画出来
                        if (j == 0 || (j >= 1 && touchPoints.get(j - 1).isTouched)) {
                            //必须保证连线的顺序

                            if (!touchPoints.get(j).isTouched) {
                                // The loop runs upward, so within one event each marked point
                                // unlocks its successor. One touch can mark several points in a
                                // row, and points ahead of an unmarked gap stay locked.
                                touchPoints.get(j).isTouched = true;
                                Log.i ( "ssdfdsd" ,"" + j );

                                // Each newly marked point adds a short thick piece at that point,
                                // bent toward the previous point. The 120-pixel round strokes
                                // overlap into one band.
                                mpath.moveTo(touchPoints.get(j).x, touchPoints.get(j).y);
                                if (j>0){
                                    mpath.quadTo(touchPoints.get(j-1).x,touchPoints.get(j-1).y,touchPoints.get(j).x,touchPoints.get(j).y);
                                }
                                // Redraws only when a point is newly marked.
                                invalidate();
                            }
                        }
                    }
                }
                break;
        }
        // Returning true keeps move and up events coming after the initial down.
        return true;
    }
}
