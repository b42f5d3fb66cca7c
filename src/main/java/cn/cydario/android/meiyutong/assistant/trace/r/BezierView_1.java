/*
 * Shows a five-curve tracing exercise in which each later curve starts where the previous one
 * ends: a vertical line, a short top bar, a right-hand bulge, a bar back to the left, and a
 * diagonal leg. The constructor samples every curve to 30 points with calculate and appends them
 * in order to one 150-entry list. onTouchEvent marks those points only in list order and extends
 * the yellow trail. onDraw groups the points into three stages by index (0–29, 30–119 and 120–149)
 * and shows a start marker, an end marker and hint dots for the stage in progress. When the last
 * point is touched, lifting the finger hides the view one second later.
 */
package cn.cydario.android.meiyutong.assistant.trace.r;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import cn.cydario.android.meiyutong.R;
import cn.cydario.android.meiyutong.assistant.trace.TouchPoint;

import java.util.ArrayList;
import java.util.List;

public class BezierView_1 extends View {

    /**
     * Field initializers run after the View constructor, so getResources() works here; this bitmap
     * marks stage start and end points.
     */
    private Bitmap mBitmap= BitmapFactory.decodeResource(getResources(), R.mipmap.r1);
    private Bitmap mBitmap1;
    private Path mpath=new Path();
    private Paint mPaint = new Paint();
    private int mCenterX;
    private int mCenterY;
    /**
     * 控制正圆形近似为贝塞尔的常量
     */
    private final static float KAPPA = 0.55191505F;

    /**
     * Curve k occupies indices 30(k−1) to 30k−1, so onDraw's boundaries 29, 30, 119, 120 and 149
     * hold only while every curve is sampled with 30 steps.
     */
    private List<TouchPoint> touchPoints;
    private Path path;
    public BezierView_1(Context context) {
        this(context, null);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Both specs use mode zero (UNSPECIFIED), so the view always measures exactly 450 by 580.
        int width = MeasureSpec.makeMeasureSpec(450,
                MeasureSpec.UNSPECIFIED);
        int height = MeasureSpec.makeMeasureSpec(580,
                MeasureSpec.UNSPECIFIED);
        setMeasuredDimension(width, height);

    }

    public BezierView_1(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(Color.BLACK);
        mPaint.setStrokeWidth(8);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setTextSize(60);
        touchPoints = new ArrayList<>();

        float curve1[][] = {
                {0, 60},   //起点坐标
                {0, 200},   //控制坐标1
                {0, 520},    //控制坐标2
                {0, 520}   //终点坐标
        };
        // Three control points make a quadratic; calculate derives coefficients 1, 2, 1 from the
        // array length alone.
        float curve2[][] = {
                { 0, 60},
                {20, 60},
                {160, 60}
        };
        float curve3[][] = {
                {160, 60},
                {310, 45},
                {310, 295},
                {160, 280}
        };

        float curve4[][] = {
                {160, 280},
                {100, 280},
                {0, 280}
        };

        // The control point repeats the end point, so the line's samples bunch toward (290, 520)
        // rather than being evenly spaced.
        float curve5[][] = {
                {0, 280},
                {290, 520},
                {290, 520}
        };

        /*
         * 获取点阵集合 curve1,30  curve2,30, curve3,30  curve4,30 curve5,30
         */
        float[][] points1 = calculate(curve1, 30);
        float[][] points2 = calculate(curve2, 30);
        float[][] points3 = calculate(curve3, 30);
        float[][] points4 = calculate(curve4, 30);
        float[][] points5 = calculate(curve5, 30);
        // Append order fixes the indices; calculate returns non-null here because every curve has
        // at least two points with two coordinates each.
        for (int i = 0; i < points1.length; i++) {
            touchPoints.add(new TouchPoint(points1[i][0], points1[i][1]));
        }
        for (int i = 0; i < points2.length; i++) {
            touchPoints.add(new TouchPoint(points2[i][0], points2[i][1]));
        }
        for (int i = 0; i < points3.length; i++) {
            touchPoints.add(new TouchPoint(points3[i][0], points3[i][1]));

        }
        for (int i = 0; i < points4.length; i++) {
            touchPoints.add(new TouchPoint(points4[i][0], points4[i][1]));

        }
        for (int i = 0; i < points5.length; i++) {
            touchPoints.add(new TouchPoint(points5[i][0], points5[i][1]));

        }
        trailPaint = new Paint();
        trailPaint.setColor(Color.rgb(241, 209, 71));
        trailPaint.setStyle(Paint.Style.STROKE);
        trailPaint.setStrokeWidth(20 * 6);
        trailPaint.setStrokeCap(Paint.Cap.ROUND);
        trailPaint.setAntiAlias(true);

    }

    private Paint trailPaint;

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // onDraw translates by this offset, and onTouchEvent subtracts it, so both work in sample
        // coordinates.
        mCenterX = 60;
        mCenterY = 0;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.translate(mCenterX, mCenterY);
        /**
         * 开始绘制
         */
        mPaint.setColor(Color.WHITE);
        // The paint is reset every frame: wide and white for the guide, then thin and green for
        // the dots further down.
        mPaint.setStrokeWidth(20 * 6);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setAntiAlias(true);

        path = new Path();
        // The guide mirrors the five sample curves; the first is drawn as a quadratic through (0,
        // 200) but stays on x = 0 like its cubic samples.
        path.moveTo(0, 60);
        path.quadTo(0, 200, 0, 520);
        path.moveTo(0, 60);
        path.quadTo(20, 60, 160, 60);
        path.moveTo(160, 60);
        //（310, 45 && 310, 295)为两个控制点
        path.cubicTo(310, 45, 310, 295, 160, 280);
        path.moveTo(160, 280);
        path.quadTo(100,280,0, 280);
        path.moveTo(0, 280);
        path.quadTo(290, 520, 290, 520);
        canvas.drawPath(path, mPaint);
        int bw = mBitmap.getWidth();
        int bh = mBitmap.getHeight();

        mPaint.setColor(Color.rgb(207, 249, 140));
        // With the round cap, each drawPoints call draws a 20 px round dot.
        mPaint.setStrokeWidth(20);

        if (!touchPoints.get(0).isTouched) {
            canvas.drawBitmap(mBitmap, touchPoints.get(0).x - bw / 2, touchPoints.get(0).y - bh / 2, null);
        }
        // Stage one: until index 29 is touched, every fifth untouched sample (0, 5 … 25) is
        // dotted, and the end marker sits at 29.
        if (!touchPoints.get(29).isTouched) {
            for (int i = 0; i < 30; i++) {
                if (!touchPoints.get(i).isTouched) {
                    if (i % 5 == 0) {
                        canvas.drawPoints(new float[]{touchPoints.get(i).x, touchPoints.get(i).y}, mPaint);
                    }
                }
            }
            canvas.drawBitmap(mBitmap, touchPoints.get(29).x - bw / 2, touchPoints.get(29).y - bh / 2, null);
        }

        canvas.drawPath(mpath, trailPaint);


        // Stage two starts at index 30, whose marker stays until the finger reaches it.
        if (touchPoints.get(29).isTouched) {
            if (!touchPoints.get(30).isTouched) {
                canvas.drawBitmap(mBitmap, touchPoints.get(30).x - bw / 2, touchPoints.get(30).y - bh / 2, null);
            }
        }

        if (touchPoints.get(29).isTouched) {
            // Curves two to four (indices 30–119) form a single stage: every tenth untouched point
            // is dotted, and index 119 gets the end marker.
            if (!touchPoints.get(119).isTouched) {
                for (int i = 0; i < 120; i++) {
                    if (!touchPoints.get(i).isTouched) {
                        if (i % 10 == 0) {
                            canvas.drawPoints(new float[]{touchPoints.get(i).x, touchPoints.get(i).y}, mPaint);
                        }
                    }
                }
                canvas.drawBitmap(mBitmap, touchPoints.get(119).x - bw / 2, touchPoints.get(119).y - bh / 2, null);
            }
        }

        // Stage three, the diagonal, shows its start marker at index 120 until that point is
        // touched.
        if (touchPoints.get(119).isTouched) {
            if (!touchPoints.get(120).isTouched) {
                canvas.drawBitmap(mBitmap, touchPoints.get(120).x - bw / 2, touchPoints.get(120).y - bh / 2, null);
            }
        }

        // While the diagonal is unfinished, dots continue every tenth untouched index, and index
        // 149 holds the final end marker.
        if (touchPoints.get(119).isTouched) {
            if (!touchPoints.get(149).isTouched) {
                for (int i = 0; i < 150; i++) {
                    if (!touchPoints.get(i).isTouched) {
                        if (i % 10 == 0) {
                            canvas.drawPoints(new float[]{touchPoints.get(i).x, touchPoints.get(i).y}, mPaint);
                        }
                    }
                }
                canvas.drawBitmap(mBitmap, touchPoints.get(149).x - bw / 2, touchPoints.get(149).y - bh / 2, null);
            }
        }
    }

    /**
     * Same Bernstein-form sampler: three control points give c = 1, 2, 1, and four give 1, 3, 3,
     * 1. Row i is the point at u = i/steps, so a curve's last control point is never reached.
     * Returns null below two points or two coordinates.
     */
    public float[][] calculate(float data[][], int steps) {
        int dimension = data[0].length;
        int ctrlCount = data.length;
        if (ctrlCount < 2 || dimension < 2)
            return null;

        float[][] ret = new float[steps][dimension];
        int[] c = new int[ctrlCount];
        c[0] = c[1] = 1;
        for (int i = 3; i <= ctrlCount; i++) {
            int[] prevRow = new int[i - 1];
            for (int l = 0; l < prevRow.length; l++)
                prevRow[l] = c[l];
            c[i - 1] = 1;
            c[0] = 1;
            for (int j = 0; j < i - 2; j++)
                c[j + 1] = prevRow[j] + prevRow[j + 1];
        }
        for (int i = 0; i < steps; i++) {
            float u = (float) i / steps;
            for (int j = 0; j < dimension; j++) {
                float sum = 0;
                // Example: curve5 at i = 15 (u = 0.5) gives x = 0.25·0 + 2·0.25·290 + 0.25·290 =
                // 217.5 and y = 70 + 260 + 130 = 460, three quarters of the way along the line.
                for (int l = 0; l < ctrlCount; l++)
                    sum += Math.pow(1 - u, ctrlCount - l - 1) * data[l][j] * Math.pow(u, l) * c[l];
                ret[i][j] = sum;
            }
        }
        return ret;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The offset is subtracted here, once, so points below are already in drawing space;
        // coordinates are truncated to whole pixels.
        float x = (int) event.getX() - mCenterX;
        float y = (int) event.getY() - mCenterY;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:

                break;
            case MotionEvent.ACTION_MOVE:
                float[] points = new float[]{x, y};
                for (int i = 0; i < touchPoints.size(); i++) {
                    if (i < touchPoints.size()) {
                        // A sample is hit when it lies within 80 px horizontally and 60 px
                        // vertically of the finger.
                        if ((points[0] + 80) >= touchPoints.get(i).x
                                && (points[0] - 80) <= touchPoints.get(i).x) {
                            if ((points[1] + 60) >= touchPoints.get(i).y
                                    && (points[1] - 60) <= touchPoints.get(i).y) {
                                // Points are taken only in order; since the loop runs forward, one
                                // move event can claim several consecutive samples that lie inside
                                // the box.
                                if (i != 0 && !touchPoints.get(i - 1).isTouched) {
                                    continue;
                                }
                                if (!touchPoints.get(i).isTouched) {
                                    touchPoints.get(i).isTouched = true;
                                    mpath.moveTo(touchPoints.get(i).x, touchPoints.get(i).y);
                                    // Every point after index 0 gets a segment curving toward its
                                    // predecessor, including the first sample of each later curve
                                    // (30, 60, 90, 120), so the trail forms one chain across curve
                                    // boundaries.
                                    if (i>0) {
                                        mpath.quadTo(touchPoints.get(i - 1).x, touchPoints.get(i - 1).y, touchPoints.get(i).x, touchPoints.get(i).y);
                                    }
                                    invalidate();
                                }

                            }
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_UP:

                // Completion is checked only when the finger lifts, and only after the final
                // sample at index 149 has been touched.
                if (touchPoints.get(149).isTouched) {
                    // The interval equals the total length, so the timer acts as a one-second
                    // delay: onTick does nothing, and onFinish hides the view.
                    final CountDownTimer timer=   new CountDownTimer(1000, 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {

                        }

                        @Override
                        public void onFinish() {
                            BezierView_1.this.setVisibility(GONE);
                        }
                    };
                    timer.start();
                }
                break;
        }
        // Returning true for every action, including the empty ACTION_DOWN case, keeps later move
        // and up events coming to this view.
        return true;
    }
}
