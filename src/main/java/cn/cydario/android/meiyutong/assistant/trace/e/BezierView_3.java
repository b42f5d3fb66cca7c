/*
 * Shows a three-stroke tracing exercise in a fixed 450 by 580 view: a wide white guide track is
 * drawn, and the user drags a finger over 90 sampled points in order to paint a yellow trail over
 * it. The constructor samples the three curves with calculate into touchPoints. onTouchEvent marks
 * those points touched in index order while extending mpath, and onDraw reads them to choose the
 * markers and hint dots. Each stroke starts where the previous one ends, so the figure is traced
 * as one path. After the last point is touched, lifting the finger hides the view one second
 * later.
 */
package cn.cydario.android.meiyutong.assistant.trace.e;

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

    private Path path;
    private Bitmap mBitmap = BitmapFactory.decodeResource(this.getResources(), R.mipmap.wang);
    private int mCenterX;
    private int mCenterY;
    private Path mpath = new Path();
    private static final float C = 0.55191505F;
    private Paint mPaint = new Paint();
    /**
     * Indices 0-29 sample the line at y 300, 30-59 the loop from (300, 300) up and back down to
     * (0, 300), and 60-89 the tail from (0, 300) curving down toward (250, 460).
     */
    private List<TouchPoint> touchPoints;

    public BezierView_3(Context context) {
        this(context, null);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width 450 and height 580 are fixed whatever the parent asks.
        setMeasuredDimension(MeasureSpec.makeMeasureSpec(450, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(580, MeasureSpec.UNSPECIFIED));
    }

    public BezierView_3(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(Color.BLACK);
        mPaint.setStrokeWidth(8);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setTextSize(60);
        touchPoints = new ArrayList<>();
        // The first stroke has three control points, so calculate treats it as a quadratic; the
        // other two have four and are cubics.
        float[][] ctrlPoints1 = new float[3][2];
        ctrlPoints1[0] = new float[]{0, 300};
        ctrlPoints1[1] = new float[]{200, 300};
        ctrlPoints1[2] = new float[]{300, 300};
        float[][] ctrlPoints2 = new float[4][2];
        ctrlPoints2[0] = new float[]{300, 300};
        ctrlPoints2[1] = new float[]{300, 70};
        ctrlPoints2[2] = new float[]{0, 70};
        ctrlPoints2[3] = new float[]{0, 300};
        float[][] ctrlPoints3 = new float[4][2];
        ctrlPoints3[0] = new float[]{0, 300};
        ctrlPoints3[1] = new float[]{0, 500};
        ctrlPoints3[2] = new float[]{190, 490};
        ctrlPoints3[3] = new float[]{250, 460};
        // Each call gives 30 samples that stop short of the stroke's last control point; for the
        // first line, sample 29 is about (293, 300), near the loop's start at (300, 300).
        float[][] curve1 = calculate(ctrlPoints1, 30);
        float[][] curve2 = calculate(ctrlPoints2, 30);
        float[][] curve3 = calculate(ctrlPoints3, 30);
        for (int i = 0; i < curve1.length; i++) {
            touchPoints.add(new TouchPoint(curve1[i][0], curve1[i][1]));
        }
        for (int i = 0; i < curve2.length; i++) {
            touchPoints.add(new TouchPoint(curve2[i][0], curve2[i][1]));
        }
        for (int i = 0; i < curve3.length; i++) {
            touchPoints.add(new TouchPoint(curve3[i][0], curve3[i][1]));
        }
        mTrailPaint = new Paint();
        mTrailPaint.setColor(Color.rgb(241, 209, 71));
        mTrailPaint.setStyle(Paint.Style.STROKE);
        mTrailPaint.setStrokeWidth(120);
        mTrailPaint.setStrokeCap(Paint.Cap.ROUND);
        mTrailPaint.setAntiAlias(true);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Drawing and touch coordinates are both offset 60 pixels right, half the 120-pixel stroke
        // width, so the guide at x 0 fits inside the view.
        mCenterX = 60;
        mCenterY = 0;
    }

    private Paint mTrailPaint;

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.translate(mCenterX, mCenterY);
        // mPaint is restored to the white guide style on each draw because the end of this method
        // leaves it set for the green hint dots.
        mPaint.setColor(Color.WHITE);
        mPaint.setStrokeWidth(120);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setAntiAlias(true);
        path = new Path();
        path.moveTo(0, 300);
        path.quadTo(200, 300, 300, 300);
        path.moveTo(300, 300);
        // The guide uses the same control points as the sampled curves, so the traced points lie
        // along it.
        path.cubicTo(300, 70, 0, 70, 0, 300);
        path.moveTo(0, 300);
        path.cubicTo(0, 500, 190, 490, 250, 460);
        canvas.drawPath(path, mPaint);
        int bitmapWidth = mBitmap.getWidth();
        int bitmapHeight = mBitmap.getHeight();
        mPaint.setColor(Color.rgb(207, 249, 140));
        mPaint.setStrokeWidth(20);
        // The trail is drawn over the guide and under the markers.
        canvas.drawPath(mpath, mTrailPaint);
        if (!touchPoints.get(0).isTouched) {
            canvas.drawBitmap(mBitmap , touchPoints.get(0).x - bitmapWidth / 2, touchPoints.get(0).y - bitmapHeight / 2, null);
        }
        // Until the last point, 89, is traced, hint dots mark every fifth untouched point of the
        // whole figure and an image marks point 89; the image at 29 marks the end of the first
        // line until it is traced.
        if (!touchPoints.get(89).isTouched) {
            for (int i = 0; i < 90; i++) {
                if (!touchPoints.get(i).isTouched && i % 5 == 0) {
                    canvas.drawPoints(new float[]{touchPoints.get(i).x, touchPoints.get(i).y}, mPaint);
                }
            }
            canvas.drawBitmap(mBitmap, touchPoints.get(89).x - bitmapWidth / 2, touchPoints.get(89).y - bitmapHeight / 2, null);
        }
        if (!touchPoints.get(29).isTouched) {
            canvas.drawBitmap(mBitmap, touchPoints.get(29).x - bitmapWidth / 2, touchPoints.get(29).y - bitmapHeight / 2, null);
        }
    }

    /**
     * 贝赛尔曲线
     *
     * @param original 输入控制点
     * @param num      输出平滑点的平滑程度
     */
    public float[][] calculate(float[][] original, int num) {
        int n = original[0].length;
        int ctrlCount = original.length;
        if (ctrlCount < 2 || n < 2) {
            return null;
        }
        float[][] output = new float[num][n];
        // binomial coefficients of order ctrlCount - 1
        int[] val = new int[ctrlCount];
        val[0] = 1;
        val[1] = 1;
        // For the three-point first stroke this runs once, turning 1, 1 into 1, 2, 1.
        for (int k = 3; k <= ctrlCount; k++) {
            int[] valt = new int[k - 1];
            for (int l = 0; l < k - 1; l++) {
                valt[l] = val[l];
            }
            val[k - 1] = 1;
            val[0] = 1;
            for (int l = 0; l < k - 2; l++) {
                val[l + 1] = valt[l] + valt[l + 1];
            }
        }
        for (int k = 0; k < num; k++) {
            // t runs from 0 to 29/30 in steps of 1/30 and never reaches 1, so each stroke's last
            // control point is not sampled.
            float t = (float) k / num;
            for (int l = 0; l < n; l++) {
                float sum = 0;
                for (int i = 0; i < ctrlCount; i++) {
                    // Each term is a Bernstein weight times one coordinate. For the loop at k =
                    // 15, t = 0.5 gives weights 1/8, 3/8, 3/8, 1/8, so x = 150 and y = 0.25 * 300
                    // + 0.75 * 70 = 127.5, the top of the loop.
                    sum = (float) (sum + Math.pow(1 - t, ctrlCount - i - 1) * original[i][l] * Math.pow(t, i) * val[i]);
                }
                output[k][l] = sum;
            }
        }
        return output;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int x = (int) event.getX() - mCenterX;
        int y = (int) event.getY() - mCenterY;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_CANCEL:
                break;
            case MotionEvent.ACTION_MOVE:
                float[] points = new float[]{x, y};
                for (int i = 0; i < touchPoints.size(); i++) {
                    // A point is hit when within 80 pixels across and 60 down of the finger, and
                    // only if the point before it is already touched, so the figure must be traced
                    // in index order; one move can mark several points in a row.
                    if (i < touchPoints.size() && points[0] + 80 >= touchPoints.get(i).x && points[0] - 80 <= touchPoints.get(i).x && points[1] + 60 >= touchPoints.get(i).y && points[1] - 60 <= touchPoints.get(i).y) {
                        if (i != 0 && !touchPoints.get(i - 1).isTouched) {
                            continue;
                        }
                        if (!touchPoints.get(i).isTouched) {
                            touchPoints.get(i).isTouched = true;
                            Log.i("ssdfdsd", i + "");
                            // The quadratic starts and ends at point i and bends halfway toward
                            // point i-1; no index is skipped because each stroke begins where the
                            // previous one ended.
                            mpath.moveTo(touchPoints.get(i).x, touchPoints.get(i).y);
                            if (i > 0) {
                                mpath.quadTo(touchPoints.get(i - 1).x, touchPoints.get(i - 1).y, touchPoints.get(i).x, touchPoints.get(i).y);

                            }

                            invalidate();
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                // Only once point 89, the last one, is traced does lifting the finger start a
                // one-second CountDownTimer with a single interval, whose onFinish sets the view
                // GONE.
                if (touchPoints.get(89).isTouched) {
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
        // Returning true for every action keeps the view receiving the gesture's later events.
        return true;
    }
}
