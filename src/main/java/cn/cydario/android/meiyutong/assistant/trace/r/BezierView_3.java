/*
 * Shows a two-stroke tracing exercise on a white Bezier outline: a vertical line, then a cubic
 * curve starting partway down it. The constructor samples the same control points into 120
 * touchPoints, 0–29 for the line and 30–119 for the curve. onTouchEvent marks them only in index
 * order and extends the yellow trail mpath. onDraw uses indices 29 and 119 to choose which markers
 * and dots show. A lift after index 119 is marked hides the view one second later.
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
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import cn.cydario.android.meiyutong.R;
import cn.cydario.android.meiyutong.assistant.trace.TouchPoint;

import java.util.ArrayList;
import java.util.List;

public class BezierView_3 extends View {

    /**
     * Marker image placed centered on a stroke's first or last sample.
     */
    private Bitmap mBitmap;

    /**
     * Offset shared by the canvas translation and the touch conversion; stays zero until
     * onSizeChanged runs.
     */
    private int mCenterX;
    private int mCenterY;

    private Paint mPaint;

    // The magic number KAPPA approximates the quarter of arc
    private static final float KAPPA = 0.55191505f;

    private Path path;

    /**
     * Samples in tracing order; the constructor's append order fixes the ranges used below.
     */
    private List<TouchPoint> touchPoints;
    private Path mpath = new Path();
    private Paint trailPaint;

    public BezierView_3(Context context) {
        this(context, null);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Fixed 355 by 580 size regardless of the parent's constraints.
        setMeasuredDimension(MeasureSpec.makeMeasureSpec(355, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(580, MeasureSpec.UNSPECIFIED));
    }

    public BezierView_3(Context context, AttributeSet attrs) {
        super(context, attrs);
        mBitmap = BitmapFactory.decodeResource(this.getResources(), R.mipmap.r3);

        mPaint = new Paint();
        mPaint.setColor(Color.BLACK);
        mPaint.setStrokeWidth(8);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setTextSize(60);

        // Repeating the last point makes this a cubic, but every sample still lies on x = 0.
        float ctrlPoints1[][] = new float[][]{{0, 60}, {0, 200}, {0, 430},{0, 430}
        };
        // Repeating the first point puts the first handle on the start, so the curve leaves (0,
        // 250) heading toward (30, 60).
        float ctrlPoints2[][] = new float[][]{{0, 250}, {0, 250}, {30, 60}, {180, 80}
        };

        touchPoints = new ArrayList<>();
        float samples1[][] = calculate(ctrlPoints1, 30);
        // 90 samples make the curve indices 30–119, which onDraw and onTouchEvent hard-code.
        float samples2[][] = calculate(ctrlPoints2, 90);


        for (int i = 0; i < samples1.length; i++) {
            touchPoints.add(new TouchPoint(samples1[i][0], samples1[i][1]));
        }
        for (int i = 0; i < samples2.length; i++) {
            touchPoints.add(new TouchPoint(samples2[i][0], samples2[i][1]));
        }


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
        // Half the 120-pixel stroke keeps the line at x = 0 inside the left edge.
        mCenterX = 60;
        mCenterY=0;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        canvas.translate(mCenterX, mCenterY);

        mPaint.setColor(Color.WHITE);
        mPaint.setStrokeWidth(120);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setAntiAlias(true);

        path = new Path();
        path.moveTo(0, 60);
        path.quadTo(0, 200, 0, 430);
        path.moveTo(0, 250);
        path.cubicTo(0, 250, 30, 60, 180, 80);
        canvas.drawPath(path, mPaint);

        int w = mBitmap.getWidth() ;
        int h = mBitmap.getHeight() ;
        mPaint.setColor(Color.rgb(207, 249, 140));
        mPaint.setStrokeWidth(20);
        if (!touchPoints.get(0).isTouched) {
            canvas.drawBitmap(mBitmap, touchPoints.get(0).x - w / 2, touchPoints.get(0).y - h / 2, null);
        }
        // First stage: dots at untouched indices 0, 5 … 25 plus the end marker at 29.
        if (!touchPoints.get(29).isTouched) {
            for (int i = 0; i <30; i++) {
                if (!touchPoints.get(i).isTouched && (i%5==0)) {
                    canvas.drawPoints(new float[]{touchPoints.get(i).x, touchPoints.get(i).y}, mPaint);
                }
            }
            canvas.drawBitmap(mBitmap, touchPoints.get(29).x - w / 2, touchPoints.get(29).y - h / 2, null);
        }

        // The trail goes over the first stage's markers and under the second stage's.
        canvas.drawPath(mpath, trailPaint);
        // Once the line is done, a marker at index 30, (0, 250), shows where the curve starts.
        if (touchPoints.get(29).isTouched && !touchPoints.get(30).isTouched) {
            canvas.drawBitmap(mBitmap, touchPoints.get(30).x - w / 2, touchPoints.get(30).y - h / 2, null);
        }
        if (touchPoints.get(29).isTouched) {
            // Ordered marking means 0–29 are already touched here, so only untouched multiples of
            // ten from 30 to 110 get dots.
            if (!touchPoints.get(119).isTouched) {
                for (int i = 0; i <120; i++) {
                    if (!touchPoints.get(i).isTouched && (i%10 == 0)) {
                        canvas.drawPoints(new float[]{touchPoints.get(i).x, touchPoints.get(i).y}, mPaint);
                    }
                }
                canvas.drawBitmap(mBitmap, touchPoints.get(119).x - w / 2, touchPoints.get(119).y - h / 2, null);
            }
        }

    }

    /**
     * Same Bernstein sampler as in BezierView_2: t = j / NumberofPoints for each j below
     * NumberofPoints, and null for fewer than two control points or coordinates.
     */
    public float[][] calculate(float[][] ctrlpoints, int NumberofPoints) {
        float[][] xyz;
        int dimension = ctrlpoints[0].length; // Dimension  维度，（二维）
        int nbControl = ctrlpoints.length;       //控制点的数量

        //维度和控制点数量小于二的话，线就画不出来了
        if ((nbControl < 2) || (dimension < 2))
            return null;


        // 需要绘制的点的坐标
        xyz = new float[NumberofPoints][dimension];
        //多项式展开的各项系数（二项式系数）
        int[] fa = new int[nbControl];
        fa[0] = 1;
        fa[1] = 1;
        // Builds Pascal row nbControl - 1 in place, ending as 1, 3, 3, 1 for four points; tempFa
        // lets old neighbours be read before they are overwritten.
        for (int i = 3; i <= nbControl; i++) {
            //用中间变量保存上一行的系数，再逐项相加得到新一行
            int[] tempFa = new int[i - 1];
            for (int j = 0; j < (i - 1); j++) {
                tempFa[j] = fa[j];
            }
            fa[i - 1] = 1;
            fa[0] = 1;
            for (int j = 0; j < (i - 2); j++) {
                fa[j + 1] = tempFa[j] + tempFa[j + 1];
            }
        }
        //依次带入t的值
        for (int j = 0; j < NumberofPoints; j++) {
            float t = (float) j / NumberofPoints;

            //依次对x和y进行计算和累加
            for (int i = 0; i < dimension; i++) {
                float temp = 0;
                // Example for ctrlPoints2 at t = 0.5: weights 0.125, 0.375, 0.375, 0.125 give x =
                // 0.375 * 30 + 0.125 * 180 = 33.75 and y = 0.5 * 250 + 0.375 * 60 + 0.125 * 80 =
                // 157.5.
                for (int k = 0; k < nbControl; k++)
                    temp = (float) (temp + Math.pow(1 - t, nbControl - k - 1) * ctrlpoints[k][i] * Math.pow(t, k) * fa[k]);
                xyz[j][i] = temp;
            }
        }

        return xyz;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:

                break;
            case MotionEvent.ACTION_MOVE:
                // Touch converted to the unshifted frame of the samples.
                float touchPoint[] = new float[]{x - mCenterX, y - mCenterY};

                // The ascending scan can mark a run of neighbouring samples in one event, as each
                // mark makes the next index eligible.
                for (int i = 0; i < touchPoints.size(); i++) {
                    if (i < touchPoints.size()) {
                        // Accepts samples within 80 pixels horizontally and 60 vertically of the
                        // touch.
                        if (touchPoint[0] + 80 >= touchPoints.get(i).x && touchPoint[0] - 80 <= touchPoints.get(i).x
                                && touchPoint[1] + 60 >= touchPoints.get(i).y && touchPoint[1] - 60 <= touchPoints.get(i).y) {
                            // A sample counts only after its predecessor, so curve sample 30 needs
                            // line sample 29 first.
                            if (i == 0 || touchPoints.get(i - 1).isTouched) {
                                if (!touchPoints.get(i).isTouched) {
                                    touchPoints.get(i).isTouched = true;
                                    // Logs the index of each newly marked sample.
                                    Log.i("ssdfdsd",""+i);
                                    // The trail piece starts and ends at the new sample, bowing
                                    // halfway toward the previous one.
                                    mpath.moveTo(touchPoints.get(i).x, touchPoints.get(i).y);
                                    if (i > 0) {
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
                // Only a lift after the last curve sample is marked starts the hide timer; an
                // earlier lift keeps the progress.
                if(touchPoints.get(119).isTouched) {
                    // One-second timer; only onFinish does any work.
                    new CountDownTimer(1000, 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {

                        }

                        @Override
                        public void onFinish() {
                            BezierView_3.this.setVisibility(GONE);
                        }
                    }.start();
                }
                break;
        }
        // Returning true keeps the gesture's MOVE and UP events coming here.
        return true;
    }

}
