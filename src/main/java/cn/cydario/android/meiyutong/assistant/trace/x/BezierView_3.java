/*
 * Lets the user trace a smaller X, 300 by 340, over a fixed 550 by 580 area, with 60 ordered check
 * points sampled along two straight Bezier strokes. onTouchEvent flags points as a drag passes
 * near them and grows the mpath trail. onDraw reads the same flags to draw the guide, the trail,
 * the remaining hint dots and bitmap markers. Once the last point is touched, lifting the finger
 * starts a one-second timer that hides the view.
 */
package cn.cydario.android.meiyutong.assistant.trace.x;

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
    private static final float C = 0.55191505F;
    private int mCenterX, mCenterY;

    private Path path;
    /**
     * Marker bitmap, drawn centred on the pending stroke start or end.
     */
    private Bitmap mBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.x3);
    /**
     * Accumulated trail, grown only in onTouchEvent and kept across separate gestures.
     */
    private Path mpath = new Path();
    private Paint mPaint = new Paint();
    /**
     * Points 0–29 belong to the first stroke and 30–59 to the second. onDraw and onTouchEvent
     * index them by those fixed numbers.
     */
    private List<TouchPoint> touchPoints;

    private Paint trailPaint;

    public BezierView_3(Context context) {
        this(context, null);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The zero mode bits of UNSPECIFIED leave plain sizes of 550 and 580, regardless of the
        // parent's specs.
        setMeasuredDimension(MeasureSpec.makeMeasureSpec(550, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(580, MeasureSpec.UNSPECIFIED));
    }

    public BezierView_3(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(Color.BLACK);
        mPaint.setStrokeWidth(8);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setTextSize(60);
        touchPoints = new ArrayList<>();
        // Duplicating the end row turns each quadratic into a straight line whose samples bunch
        // near the end. Point 29, at t=29/30, lands near (299.7, 399.6).
        float[][] matrix1 = {{0, 60}, {300, 400}, {300, 400}};
        float[][] matrix2 = {{300, 60}, {0, 400}, {0, 400}};
        float[][] b1 = calculate(matrix1, 30);
        float[][] b2 = calculate(matrix2, 30);
        for (int i = 0; i < b1.length; i++) {
            touchPoints.add(new TouchPoint(b1[i][0], b1[i][1]));
        }
        for (int i = 0; i < b2.length; i++) {
            touchPoints.add(new TouchPoint(b2[i][0], b2[i][1]));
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
        // onDraw shifts the canvas by this offset; touch tests subtract it from event coordinates.
        mCenterX = 60;
        mCenterY = 0;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // onTouchEvent subtracts this same offset so that touches and points share one coordinate
        // space.
        canvas.translate(mCenterX, mCenterY);
        mPaint.setColor(Color.WHITE);
        mPaint.setStrokeWidth(120);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setAntiAlias(true);

        // The guide matches the control points used for the check points. The second moveTo starts
        // the second stroke separately.
        path = new Path();
        path.moveTo(0, 60);
        path.quadTo(300, 400, 300, 400);
        path.moveTo(300, 60);
        path.quadTo(0, 400, 0, 400);

        // Drawn while mPaint still has the white, 120-wide style. Its colour and width change
        // right after for the dots.
        canvas.drawPath(path, mPaint);

        float startX = touchPoints.get(0).x;
        float startY = touchPoints.get(0).y;
        float endX = touchPoints.get(29).x;
        float endY = touchPoints.get(29).y;
        float endX2 = touchPoints.get(59).x;
        float endY2 = touchPoints.get(59).y;

        int mBitmapW = mBitmap.getWidth();
        int mBitmapH = mBitmap.getHeight();
        // Dots come out round and 20 px across because of the round cap set earlier. The trail is
        // drawn over the guide and under the hints.
        mPaint.setColor(Color.rgb(207, 249, 140));
        mPaint.setStrokeWidth(20);

        //划线
        canvas.drawPath(mpath, trailPaint);


        // While the first stroke is unfinished, dots show at untouched indices 0, 5, … 25, with a
        // marker at point 29.
        if (!touchPoints.get(29).isTouched) {
            for (int i = 0; i < 30; i++) {
                if (!touchPoints.get(i).isTouched) {
                    if (i % 5 == 0) {
                        canvas.drawPoints(new float[]{touchPoints.get(i).x, touchPoints.get(i).y}, mPaint);
                    }
                }
            }
            canvas.drawBitmap(mBitmap, endX - mBitmapW / 2,
                    endY - mBitmapH / 2, null);
        }

        if (!touchPoints.get(0).isTouched) {
            canvas.drawBitmap(mBitmap, startX - mBitmapW / 2,
                    startY - mBitmapH / 2, null);
        }

        // Between strokes, the marker moves to point 30 to show where to start next.
        if (touchPoints.get(29).isTouched && !touchPoints.get(30).isTouched) {
            canvas.drawBitmap(mBitmap, touchPoints.get(30).x - mBitmapW / 2,
                    touchPoints.get(30).y - mBitmapH / 2, null);
        }

        // In-order marking means only the second stroke's dots can still be untouched here.
        if (touchPoints.get(29).isTouched && !touchPoints.get(59).isTouched) {
            for (int i = 0; i < 60; i++) {
                if (!touchPoints.get(i).isTouched) {
                    if (i % 5 == 0)
                        canvas.drawPoints(new float[]{touchPoints.get(i).x, touchPoints.get(i).y}, mPaint);
                }
            }
            canvas.drawBitmap(mBitmap, endX2 - mBitmapW / 2,
                    endY2 - mBitmapH / 2, null);
        }
    }

    /**
     * N阶贝塞尔曲线计算方法
     * matrix是保存控制点的矩阵，竖着看，第一列是x坐标，第二列是y坐标，依次类推
     * num是点的密度，也就是要算出的中间点的数量
     */
    public float[][] calculate(float[][] matrix, int num) {

        //矩阵的列数
        int n = matrix[0].length;
        //矩阵的行数减一，表示阶
        int mn = matrix.length - 1;


        if (mn < 1 || n < 2) {
            return null;
        }
        float[][] samples = new float[num][n];
        float t = 0;
        float sum = 0;

        // Fills g with binomial coefficients row by row from h, the previous row. Degree 2 yields
        // {1,2,1}, giving the Bernstein weights used below.
        int[] g = new int[mn + 1];
        int[] h = new int[mn];
        g[1] = 1;
        g[0] = 1;
        for (int i = 3; i <= mn + 1; i++) {
            for (int j = 0; j < h.length; j++) {
                h[j] = g[j];
            }
            g[i - 1] = 1;
            g[0] = 1;
            for (int j = 0; j < i - 2; j++) {
                g[j + 1] = h[j] + h[j + 1];
            }
        }
        for (int i = 0; i < num; i++) {
            // The largest t is (num−1)/num, so the final control point itself is never produced.
            t = i / (float) (num);
            for (int j = 0; j < n; j++) {
                sum = 0;
                for (int k = 0; k <= mn; k++) {
                    // Example: i=15, t=0.5 with (0,60),(300,400),(300,400) gives x=225, y=315.
                    sum += Math.pow(1 - t, mn - k) * matrix[k][j] * Math.pow(t, k) * g[k];
                }
                samples[i][j] = sum;
            }


        }
        return samples;
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = (int) event.getX();
        float y = (int) event.getY();

        switch (event.getAction()) {
            // Returning true for DOWN is what keeps the later MOVE and UP events arriving.
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_MOVE:
                float[] f = new float[]{x - mCenterX, y - mCenterY};
                // An upward scan lets a newly marked point enable the next within the same event,
                // so several consecutive points can be claimed at once.
                for (int i = 0; i < touchPoints.size(); i++) {

                    // Example: a finger at view (285,315) gives f=(225,315), which hits point 15
                    // at (225,315) if point 14 is already touched. The box allows ±80 in x and ±60
                    // in y.
                    if (i < touchPoints.size() && f[0] + 80 >= touchPoints.get(i).x
                            && f[0] - 80 <= touchPoints.get(i).x
                            && f[1] + 60 >= touchPoints.get(i).y
                            && f[1] - 60 <= touchPoints.get(i).y
                            && (i == 0 || touchPoints.get(i - 1).isTouched)
                            && !touchPoints.get(i).isTouched) {
                        touchPoints.get(i).isTouched = true;
                        Log.i("ssdfdsd", i + "");
                        // The curve starts and ends at the new point with the previous point as
                        // control. It reaches halfway back, so adjacent pieces meet under the
                        // round cap.
                        mpath.moveTo(touchPoints.get(i).x, touchPoints.get(i).y);
                        if (i > 0) {
                            // No piece is drawn for 30, so the two strokes' trails stay
                            // unconnected.
                            if (i != 30) {
                                mpath.quadTo(touchPoints.get(i - 1).x, touchPoints.get(i - 1).y,
                                        touchPoints.get(i).x, touchPoints.get(i).y);
                            }
                        }
                        invalidate();

                    }
                }
                break;
            case MotionEvent.ACTION_UP:

                // Only after the final point is touched does lifting the finger end the exercise.
                if (touchPoints.get(59).isTouched) {

                    // Both the total and the interval are 1000 ms, so onFinish fires after one
                    // second and the view is then hidden.
                    new CountDownTimer(1000, 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {

                        }

                        @Override
                        public void onFinish() {
                            setVisibility(GONE);
                        }
                    }.start();
                }
                break;
            default:
                break;
        }
        return true;
    }
}
