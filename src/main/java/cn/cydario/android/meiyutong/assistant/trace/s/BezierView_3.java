/*
 * Draws a fixed two-curve tracing guide and records a finger tracing it in order. The constructor
 * samples both cubic curves with calculate into 120 TouchPoint entries, 60 per curve. onTouchEvent
 * marks each entry touched only after the one before it, and adds to mpath as it goes. onDraw
 * paints the wide white guide, then the start and end markers and dotted hints until the last
 * sample is touched, then the yellow traced path on top. Once the last sample is touched, lifting
 * the finger starts a one-second timer that hides the view.
 */
package cn.cydario.android.meiyutong.assistant.trace.s;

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

/**
 * 描完后由计时器控制隐藏
 */
public class BezierView_3 extends View {

    private Bitmap mBitmap1;

    private Paint mPaint;

    private Path path;

    private int mCenterX, mCenterY;

    private List<TouchPoint> touchPoints;

    /**
     * Field initializers run after super(context, attrs), so getResources works here; the bitmap
     * marks the first and last samples, centred on them by subtracting half its size.
     */
    private Bitmap mBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.s1);
    private Paint touchPaint;
    private Path mpath = new Path();

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // UNSPECIFIED has zero mode bits, so these specs equal 500 and 600 and the view always
        // measures 500 by 600, whatever the parent asks.
        widthMeasureSpec = MeasureSpec.makeMeasureSpec(500, MeasureSpec.UNSPECIFIED);
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(600, MeasureSpec.UNSPECIFIED);
        setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
    }

    public BezierView_3(Context context) {
        this(context, null);
    }

    public BezierView_3(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint = new Paint();

        mPaint.setColor(Color.BLACK);
        mPaint.setStrokeWidth(8);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setTextSize(60);

        touchPoints = new ArrayList<>();

        // These control points must match the cubicTo calls in onDraw so the samples lie on the
        // drawn guide; the second curve starts where the first ends, at (150, 300).
        float[][] defaultPoints = {{280, 180}, {150, -20}, {-130, 230}, {150, 300}};
        float[][] defaultPoints_2 = {{150, 300}, {430, 370}, {150, 620}, {20, 420}};

        // Each call yields 60 samples, so touchPoints gets 120 entries: 0 to 59 on the first
        // curve, 60 to 119 on the second; index 119 is what onDraw and onTouchEvent treat as
        // completion.
        float[][] res_1 = calculate(defaultPoints, 60);
        float[][] res_2 = calculate(defaultPoints_2, 60);

        for (int i = 0; i < res_1.length; i++) {
            touchPoints.add(new TouchPoint( res_1[i][0], res_1[i][1]));
        }

        for (int i = 0; i < res_2.length; i++) {
            touchPoints.add(new TouchPoint( res_2[i][0], res_2[i][1]));
        }


        touchPaint = new Paint();
        touchPaint.setColor(Color.rgb(241, 209, 71));
        touchPaint.setStyle(Paint.Style.STROKE);
        touchPaint.setStrokeWidth(120);
        touchPaint.setStrokeCap(Paint.Cap.ROUND);
        touchPaint.setAntiAlias(true);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // onDraw translates by this fixed offset and onTouchEvent subtracts it, so both always
        // agree on curve coordinates.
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

        path = new Path();

        path.moveTo(280, 180);
        path.cubicTo(150, -20, -130, 230, 150, 300);

        path.moveTo(150, 300);
        path.cubicTo(430, 370, 150, 620, 20, 420);

        canvas.drawPath(path, mPaint);

        int width = mBitmap.getWidth();
        int height = mBitmap.getHeight();


        mPaint.setColor(Color.rgb(207,249,140));
        mPaint.setStrokeWidth(20);
        if (!touchPoints.get(0).isTouched) {
            canvas.drawBitmap(mBitmap, touchPoints.get(0).x - width / 2, touchPoints.get(0).y - height / 2, null);
        }
        // Until tracing is complete, untouched samples 0, 10, 20 up to 110 show as 20-wide dots,
        // and the end marker sits on sample 119.
        if (!touchPoints.get(119).isTouched) {
            for (int i = 0; i < 120; i++) {
                if (!touchPoints.get(i).isTouched && i % 10 == 0) {
                    canvas.drawPoints(new float[]{touchPoints.get(i).x, touchPoints.get(i).y}, mPaint);
                }
            }
            canvas.drawBitmap(mBitmap, touchPoints.get(119).x - width / 2, touchPoints.get(119).y - height / 2, null);
        }

        canvas.drawPath(mpath,touchPaint);
    }


    /**
     * 求贝塞尔曲线系数（获得贝塞尔位置）
     *
     * @param P         point,给出的点坐标矩阵
     * @param precision precision,精度（点密度）
     */
    public float[][] calculate(float[][] P, int precision) {
        // Evaluates the Bezier curve in Bernstein form: each coordinate sums
        // C[k]·(1-t)^(count-1-k)·t^k·P[k] over k; P needs at least one row, since P[0] is read
        // before the count check.
        int dimension = P[0].length;
        int count = P.length;
        if (count < 2 || dimension < 2) return null;//点的数量小于2，无法获得曲线
        float[][] result = new float[precision][dimension];
        int[] C = new int[count];
        // C is built row by row from Pascal's triangle; for four points it goes [1,1], then
        // [1,2,1], then [1,3,3,1].
        C[0] = C[1] = 1;

        for (int k = 3; k <= count; k++)//每次计算一阶杨辉三角
        {
            int[] tC = new int[k - 1];
            for (int i = 0; i < k - 1; i++) {
                tC[i] = C[i];//保存上一阶杨辉数
            }
            C[k - 1] = C[0] = 1;
            for (int i = 0; i < k - 2; i++) {
                C[i + 1] = tC[i] + tC[i + 1];//从第二位到倒数第二位使用公式算得
            }
        }

        for (int j = 0; j < precision; j++) {
            // t never reaches 1, so the last control point is not sampled; with precision 60 the
            // final sample is at t = 59/60.
            float t = (float) j / precision;//[0,1)
            for (int i = 0; i < dimension; i++) {
                float tresult = 0;
                for (int k = 0; k < count; k++) {
                    tresult += Math.pow(1 - t, count - k - 1) * P[k][i] * Math.pow(t, k) * C[k];
                }
                result[j][i] = tresult;//x,y两个值
            }
        }
        return result;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float[] touch = {(int) event.getX() - mCenterX, (int) event.getY() - mCenterY};
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                if (touchPoints.get(119).isTouched) {
                    CountDownTimer timer = new CountDownTimer(1000,1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {

                        }

                        @Override
                        public void onFinish() {
                            setVisibility(GONE);
                        }
                    };
                    timer.start();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                for (int i = 0; i < touchPoints.size(); i++) {
                    if (i < touchPoints.size()) {
                        if (touch[0] + 80 >= touchPoints.get(i).x && touch[0] - 80 <= touchPoints.get(i).x && touch[1] + 60 >= touchPoints.get(i).y && touch[1] - 60 <= touchPoints.get(i).y) {
                            // Because the loop runs upward, one move event can mark a run of
                            // consecutive samples, while a skipped sample blocks every later one
                            // until the finger returns to it.
                            if (i == 0 || touchPoints.get(i - 1).isTouched) {
                                if (!touchPoints.get(i).isTouched) {
                                    touchPoints.get(i).isTouched = true;

                                    // The segment starts at sample i, uses i-1 as control and ends
                                    // at i again, so it bends halfway back toward i-1; the
                                    // 120-wide round stroke fills the gaps.
                                    mpath.moveTo(touchPoints.get(i).x,touchPoints.get(i).y);
                                    if (i>0){
                                        mpath.quadTo(touchPoints.get(i-1).x,touchPoints.get(i-1).y,touchPoints.get(i).x,touchPoints.get(i).y);
                                    }
                                    invalidate();
                                }
                            }
                        }

                    }
                }
                break;
        }
        // Returning true, ACTION_DOWN included, keeps the rest of the gesture coming to this view.
        return true;
    }
}
