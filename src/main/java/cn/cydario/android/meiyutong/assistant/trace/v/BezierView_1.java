/*
 * Draws a V-shaped tracing track made of two straight strokes, which the user fills in by dragging
 * a finger along it from the top-left end. The constructor uses calculate to sample each stroke
 * into 30 points, giving 60 TouchPoint entries in trace order. onTouchEvent claims those entries
 * one at a time, each only after its predecessor, and adds a short piece to mpath for each claim.
 * onDraw paints the white track, then mpath, then guide dots and start, vertex and end markers for
 * whatever is still untraced. Lifting the finger after the last sample is claimed hides the view
 * one second later.
 */
package cn.cydario.android.meiyutong.assistant.trace.v;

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

/**
 * v字母 描红视图
 */
public class BezierView_1 extends View {
     /**
      * Indices 0 to 29 run down the left stroke and 30 to 59 up the right one; only onTouchEvent
      * sets isTouched, and nothing in this view clears it.
      */
     private List<TouchPoint> touchPoints;
    private Bitmap mBitmap ;// 曲线上小圆点
    private Path mpath = new Path();
    private Paint trailPaint;
    private static final float C = 0.55191505F;
    private Paint mPaint = new Paint();
    private Path path;

    public BezierView_1(Context context) {
        this(context, null);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The size ignores the parent. UNSPECIFIED has zero mode bits, so each spec equals the
        // plain size. The track fits: rightmost x is 400 + 60 offset + 60 half-stroke = 520, and
        // the lowest y is 500 + 60 = 560.
        setMeasuredDimension(MeasureSpec.makeMeasureSpec(550, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(580, MeasureSpec.UNSPECIFIED));
    }

    public BezierView_1(Context context, AttributeSet attrs) {
        super(context, attrs);
        mBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.v1);

        // 设置画笔
        mPaint.setColor(Color.BLACK);
        mPaint.setStrokeWidth(8);
        mPaint.setStyle(Paint.Style.STROKE); // 设置空心
        mPaint.setTextSize(60);

        touchPoints = new ArrayList<>();
        // Each control point equals its end point, so the samples lie on the straight segment but
        // crowd toward its end: x = 200(1 - (1 - t)^2), and t = 0.5 gives (150, 390).
        float orig_control_1[][] = {{0, 60}, {200, 500}, {200, 500}};
        float orig_control_2[][] = {{200, 500}, {400, 60}, {400, 60}};
        // t stops at 29/30, so sample 29 is about (199.8, 499.5), just short of the vertex, and
        // sample 30 is exactly (200, 500).
        float[][] points = calculate(orig_control_1, 30);
        float[][] points2 = calculate(orig_control_2, 30);
        for (int i = 0; i < points.length; i++) {
            touchPoints.add(new TouchPoint(points[i][0], points[i][1]));
        }
        for (int i = 0; i < points2.length; i++) {
            touchPoints.add(new TouchPoint(points2[i][0], points2[i][1]));
        }
        trailPaint = new Paint();
        trailPaint.setColor(Color.rgb(241, 209, 71));
        trailPaint.setStyle(Paint.Style.STROKE);//设置空心
        trailPaint.setStrokeWidth(120);//笔宽120像素
        trailPaint.setStrokeCap(Paint.Cap.ROUND);
        trailPaint.setAntiAlias(true);//设置画笔为抗锯齿

    }

    private int mCenterX, mCenterY;

    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The offset is fixed whatever w and h are: 60 px on x brings the left half of the 120 px
        // stroke around x = 0 into the view, and onTouchEvent subtracts the same values.
        mCenterX = 60;
        mCenterY = 0;
    }


    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.translate(mCenterX, mCenterY);


        mPaint.setColor(Color.WHITE);
        mPaint.setStrokeWidth(120);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setAntiAlias(true);//设置画笔为抗锯齿
        // Uses the same control points as the constructor's touchPoints; changing one without the
        // other moves the hit targets off the drawn track.
        path = new Path();
        path.moveTo(0, 60);
        path.quadTo(200, 500, 200, 500);
        path.moveTo(200, 500);
        path.quadTo(400, 60, 400, 60);
        canvas.drawPath(path, mPaint);
        int bitmapW_h = mBitmap.getWidth();
        int bitmapH_h = mBitmap.getHeight();
        mPaint.setColor(Color.rgb(207, 249, 140));
        mPaint.setStrokeWidth(20);

        canvas.drawPath(mpath, trailPaint);
        // Until the last sample is claimed, untraced samples at every fifth index (0, 5, ..., 55)
        // show as round dots through the ROUND cap set above. Claiming it removes all dots and the
        // end marker at once.
        if(!touchPoints.get(59).isTouched){
            for (int i = 0; i < 60; i++) {
                if(!touchPoints.get(i).isTouched && i%5==0){
                    canvas.drawPoints(new float[]{touchPoints.get(i).x, touchPoints.get(i).y}, mPaint);
                }
            }
            canvas.drawBitmap(mBitmap, touchPoints.get(59).x-bitmapW_h/2, touchPoints.get(59).y-bitmapH_h/2, null);
        }
        // Sample 29 carries the vertex marker and sample 0 the start marker; each disappears as
        // soon as its own sample is claimed.
        if(!touchPoints.get(29).isTouched){
            canvas.drawBitmap(mBitmap, touchPoints.get(29).x-bitmapW_h/2, touchPoints.get(29).y-bitmapH_h/2, null);
        }
        if(!touchPoints.get(0).isTouched){
            canvas.drawBitmap(mBitmap, touchPoints.get(0).x-bitmapW_h/2, touchPoints.get(0).y-bitmapH_h/2, null);
        }

    }


    /**
     * Evaluates a Bezier curve of any degree in Bernstein form at stepCount evenly spaced t
     * values, one row per step and one column per coordinate. Fewer than two points or coordinates
     * give null.
     */
    public float[][] calculate(float[][] p,int stepCount){
        int dimensionCount = p[0].length;
        int ctrlCount = p.length;
        if (ctrlCount < 2 || dimensionCount < 2) {
            return null;
        }
        float[][] array_result = new float[stepCount][dimensionCount];
        // Binomial coefficients of row ctrlCount-1, built row by row; three points give [1,2,1].
        int[] pascal = new int[ctrlCount];
        pascal[1]= 1;
        pascal[0]= 1;
        // The copy in old is needed because the sums below would otherwise read entries already
        // rewritten in this pass.
        for (int i = 3; i <= ctrlCount; i++) {
            int old[] = new int[i - 1];
            for (int i2 = 0; i2 < old.length; i2++) {
                old[i2] = pascal[i2];
            }
            pascal[i - 1] = 1;
            pascal[0] = 1;
            for (int j = 0; j < i - 2; j++) {
                pascal[j + 1] = old[j] + old[j + 1];
            }
        }
        for (int i = 0; i < stepCount; i++) {
            float t = ((float) i) / ((float) stepCount);
            for (int d = 0; d < dimensionCount; d++) {
                float result = 0.0f;
                for (int j2 = 0; j2 < ctrlCount; j2++) {
                    // Term j2 weights the control coordinate by C(n, j2) (1 - t)^(n - j2) t^j2,
                    // with n = ctrlCount - 1; for three points at t = 0.5 the weights are 0.25,
                    // 0.5 and 0.25.
                    result = (float) (result + Math.pow(1.0f - t, ctrlCount - j2 - 1) * p[j2][d] * Math.pow(t, j2) * pascal[j2]);
                }
                array_result[i][d] = result;
            }
        }
        return array_result;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        int x = (int) event.getX();
        int y = (int) event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                float[] f = {x - mCenterX, y - mCenterY};
                // Ascending order lets one move event claim a run of consecutive samples inside
                // the box, since each claim satisfies the next sample's predecessor test.
                for (int j = 0; j < touchPoints.size(); j++) {
                    // The box is inclusive, 160 px wide and 120 px tall: a shifted finger at (200,
                    // 450) covers sample 15 at (150, 390).
                    if(j < touchPoints.size() && (f[0]+80 >= touchPoints.get(j).x) && (f[0]-80 <= touchPoints.get(j).x) && (f[1]+60 >= touchPoints.get(j).y) && (f[1]-60 <= touchPoints.get(j).y)){
                        // Tracing from the far end or jumping ahead claims nothing, because sample
                        // j needs j-1 first.
                        if(j != 0 && !touchPoints.get(j-1).isTouched){
                            continue;
                        }
                        if(touchPoints.get(j).isTouched){
                            continue;
                        }
                        touchPoints.get(j).isTouched = true;
                        Log.i("ssdfdsd",j+"");
                        // Each claimed sample adds its own contour. The quad starts and ends at
                        // sample j with j-1 as control, so it reaches halfway back to j-1; the 120
                        // px round stroke of trailPaint covers the rest.
                        mpath.moveTo(touchPoints.get(j).x, touchPoints.get(j).y);
                        if(j >0){
                            mpath.quadTo(touchPoints.get(j-1).x, touchPoints.get(j-1).y, touchPoints.get(j).x, touchPoints.get(j).y);
                        }
                        invalidate();
                    }

                }
                break;
            case MotionEvent.ACTION_UP:
                if(touchPoints.get(59).isTouched){
                    CountDownTimer countDownTimer = new CountDownTimer(1000,1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {

                        }

                        @Override
                        public void onFinish() {
                            BezierView_1.this.setVisibility(GONE);
                        }
                    };
                    countDownTimer.start();
                }
                break;

            case MotionEvent.ACTION_DOWN:
                break;
        }
        // Returning true for every action, ACTION_DOWN included, keeps the rest of the gesture
        // coming to this view.
        return true;
    }

}
