/*
 * Shows a tracing exercise of three straight strokes: a bar at y = 60, a vertical bar at x = 0
 * from y = 60 down to 520, and a shorter bar at y = 290. It uses the same white guide band, yellow
 * traced band, hint dots and bitmap markers. The constructor samples each stroke into 30
 * TouchPoints through calculate, giving 90 points in trace order. onTouchEvent marks the points in
 * sequence and extends mpath, while onDraw uses the stroke boundaries to choose which dots and
 * markers to show. Lifting the finger once the last point is taken starts a one-second timer that
 * hides the view.
 */
package cn.cydario.android.meiyutong.assistant.trace.f;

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

public class BezierView_1 extends View {

    /**
     * Canvas offset applied in onDraw and subtracted from touch coordinates, so both use the same
     * space.
     */
    private int mCenterX;
    private int mCenterY;
    private Paint mPaint;
    private Path path;
    /**
     * Trace-order samples: 0–29 are the top bar, 30–59 the vertical bar and 60–89 the middle bar;
     * onDraw relies on the boundary indices 29/30, 59/60 and 89.
     */
    private List<TouchPoint> touchPoints;
    private Bitmap mBitmap=BitmapFactory.decodeResource(getResources(), R.mipmap.fengshan);
    // 已描过的轨迹
    private Paint strokePaint;
    /**
     * Gains one segment per newly taken point and is not reset in this class.
     */
    private Path mpath = new Path();
    private static final float C = 0.55191505F;

    public BezierView_1(Context context) {
        this(context, null);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Mode bits of UNSPECIFIED are zero, so the measured size is exactly 400×580 whatever the
        // parent offers.
        int measureWidth=MeasureSpec.makeMeasureSpec(400,MeasureSpec.UNSPECIFIED);
        int measureheight=MeasureSpec.makeMeasureSpec(580,MeasureSpec.UNSPECIFIED);
        setMeasuredDimension(measureWidth,measureheight);
    }

    public BezierView_1(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 画笔
        mPaint = new Paint();
        mPaint.setColor(Color.BLACK);// 设置画笔颜色
        mPaint.setStrokeWidth(8f);// 设置线宽
        mPaint.setStyle(Paint.Style.STROKE);// 设置画笔填充类型（描线）
        mPaint.setTextSize(60f);// 设置字体大小
        touchPoints = new ArrayList<>();
        // Five collinear points make a degree-four curve on y = 60. The repeated end point pulls
        // the samples toward x = 260: at t = 0.5, x = (4·100 + 6·200 + 4·260 + 260)/16 = 181.25
        // rather than 130.
        float[][] p1 = new float[][]{
                {0, 60},//起始点
                {100, 60},//控制点1
                {200, 60},//控制点2
                {260, 60},//控制点3
                {260, 60},//终点
        };
        // All x are 0, so the samples run straight down from y = 60, and point 30 lands on (0,
        // 60), the same spot as point 0.
        float[][] p2 = new float[][]{
                {0, 60},//起始点
                {0, 200},//控制点1
                {0, 520},//控制点2
                {0, 520},//终点
        };
        // Starts at (0, 290), a point on the vertical bar, so stroke three begins partway down
        // stroke two.
        float[][] p3 = new float[][]{
                {0, 290},//起始点
                {100, 290},//控制点1
                {210, 290},//控制点2
                {210, 290},//终点
        };
        // Each call yields samples at t = 0 … 29/30, so 90 points in total.
        float[][] results1 = calculate(p1, 30);
        float[][] results2 = calculate(p2, 30);
        float[][] results3 = calculate(p3, 30);
        // Appending stroke by stroke makes list order the order that onTouchEvent enforces.
        for (int i = 0; i < results1.length; i++) {
            touchPoints.add(new TouchPoint(results1[i][0], results1[i][1]));
        }
        for (int i = 0; i < results2.length; i++) {
            touchPoints.add(new TouchPoint(results2[i][0], results2[i][1]));
        }
        for (int i = 0; i < results3.length; i++) {
            touchPoints.add(new TouchPoint(results3[i][0], results3[i][1]));
        }
        // 画笔
        strokePaint = new Paint();
        // Uses the same 120px width and round cap as the guide so the yellow covers the white
        // band.
        strokePaint.setColor(Color.rgb(241, 209, 71));// 设置画笔颜色
        strokePaint.setStyle(Paint.Style.STROKE);// 设置画笔填充类型（描线）
        strokePaint.setStrokeWidth(120f);// 设置线宽

        strokePaint.setStrokeCap(Paint.Cap.ROUND);//设置画笔的线头形状

        strokePaint.setAntiAlias(true);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Fixed (60, 0) shift keeps the 60px half-width of the band around x = 0 inside the view.
        mCenterX = 60;
        mCenterY = 0;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // 平移原点
        canvas.translate(mCenterX, mCenterY);

        // Reset each frame because the end of onDraw leaves mPaint green and 20px wide.
        mPaint.setColor(Color.WHITE);
        // 设置线宽
        mPaint.setStrokeWidth(120f);

        mPaint.setStrokeCap(Paint.Cap.ROUND);//设置画笔的线头形状

        // 抗锯齿
        mPaint.setAntiAlias(true);

        // The guide's control points differ from p1–p3 but lie on the same lines, so the white
        // band still runs under the samples.
        path = new Path();
        path.moveTo(  0,  60);
        path.quadTo(
                100,  60,
                260,  60
                );
        path.moveTo(  0,  60);
        path.quadTo(
                0,  200,
                0,  520
        );

        path.moveTo( 0,290);
        path.quadTo(
                100,290,
                210, 290
        );

        canvas.drawPath(path, mPaint);

        int width = mBitmap.getWidth();
        int height = mBitmap.getHeight();

        // These settings apply to the drawPoints calls below, giving 20px round green dots.
        mPaint.setColor(Color.rgb(207, 249, 140));
        mPaint.setStrokeWidth(20f);
        // Drawn after the guide so the trace sits on top of it.
        canvas.drawPath(mpath, strokePaint);

        if (touchPoints.get(0).isTouched != true) {
            canvas.drawBitmap(mBitmap, touchPoints.get(0).x - width / 2, touchPoints.get(0).y - height / 2, null);
        }
        // Stage one: while the top bar's last sample is untouched, every fifth untouched index
        // from 0 to 25 gets a dot, and a marker sits at the bar's end.
        if (!touchPoints.get(29).isTouched) {
            for (int m = 0; m < 30; m++) {
                if (touchPoints.get(m).isTouched != true) {
                    if (m % 5 == 0) {
                        canvas.drawPoints(new float[]{touchPoints.get(m).x, touchPoints.get(m).y}, mPaint);
                    }
                }

            }
            canvas.drawBitmap(mBitmap, touchPoints.get(29).x - width / 2, touchPoints.get(29).y - height / 2, null);
        }
        // Once stroke one is done, a marker at index 30 shows where stroke two begins.
        if (touchPoints.get(29).isTouched == true && touchPoints.get(30).isTouched != true) {
            canvas.drawBitmap(mBitmap, touchPoints.get(30).x - width / 2, touchPoints.get(30).y - height / 2, null);
        }
        // Stage two scans indices 0–59, draws every fifth untouched one and puts a marker at the
        // vertical bar's last sample.
        if (touchPoints.get(29).isTouched == true && !touchPoints.get(59).isTouched) {
            for (int n = 0; n < 60; n++) {
                if (touchPoints.get(n).isTouched != true) {
                    if (n % 5 == 0) {
                        canvas.drawPoints(new float[]{touchPoints.get(n).x, touchPoints.get(n).y}, mPaint);
                    }
                }

            }
            canvas.drawBitmap(mBitmap, touchPoints.get(59).x - width / 2, touchPoints.get(59).y - height / 2, null);
        }
        // The marker at index 60 shows the start of the middle bar once the vertical bar is
        // finished.
        if (touchPoints.get(59).isTouched == true && touchPoints.get(60).isTouched != true) {
            canvas.drawBitmap(mBitmap, touchPoints.get(60).x - width / 2, touchPoints.get(60).y - height / 2, null);
        }
        // Stage three scans the whole list and marks the final sample, index 89.
        if (touchPoints.get(59).isTouched == true && !touchPoints.get(89).isTouched) {
            for (int a = 0; a < 90; a++) {
                if (touchPoints.get(a).isTouched != true) {
                    if (a % 5 == 0) {
                        canvas.drawPoints(new float[]{touchPoints.get(a).x, touchPoints.get(a).y}, mPaint);
                    }
                }

            }
            canvas.drawBitmap(mBitmap, touchPoints.get(89).x - width / 2, touchPoints.get(89).y - height / 2, null);
        }
    }

    /**
     * Bernstein sampler, as in the constructor; for the four-point p3 the weights are 1, 3, 3, 1,
     * so at t = 0.5 x = (0 + 3·100 + 3·210 + 210)/8 = 142.5.
     */
    public float[][] calculate(float[][] ps, int precision) {
        int n = ps[0].length;
        int length = ps.length;
        if (length < 2 || n < 2) {
            return null;
        }
        float[][] paths = new float[precision][n];

        // For five points the loop builds the binomial row [1,4,6,4,1]; the copy into tmp keeps
        // the old row while it is overwritten.
        int[] ctl = new int[length];
        ctl[0] = ctl[1] = 1;
        for (int m = 3; m <= length; m++) {
            int[] tmp = new int[m - 1];
            System.arraycopy(ctl, 0, tmp, 0, m - 1);
            ctl[m - 1] = 1;
            ctl[0] = 1;
            for (int j = 0; j < m - 2; j++) {
                ctl[j + 1] = tmp[j] + tmp[j + 1];
            }
        }
        for (int j = 0; j < precision; j++) {
            // t never reaches 1, so each stroke's exact end point is not sampled.
            float t = (float) j / precision;
            for (int k = 0; k < n; k++) {
                float sum = 0;
                for (int p = 0; p < length; p++) {
                    sum += Math.pow(1 - t, length - p - 1) * ps[p][k] * Math.pow(t, p) * ctl[p];
                }
                paths[j][k] = sum;
            }
        }
        return paths;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Coordinates are shifted by the draw offset at once, so pos needs no further adjustment.
        int x = (int) event.getX() - mCenterX;
        int y = (int) event.getY() - mCenterY;

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_MOVE:
                float[] pos = new float[]{x, y};
                // Scanning in order lets one move event take several consecutive points, since a
                // point marked here passes the predecessor test for the next one.
                for (int i = 0; i < touchPoints.size(); i++) {
                    // The hit box is 80px each way horizontally and 60px each way vertically.
                    if (i < touchPoints.size() && pos[0] + 80 >= touchPoints.get(i).x && pos[0] - 80 <= touchPoints.get(i).x) {
                        if (pos[1] + 60 >= touchPoints.get(i).y && pos[1] - 60 <= touchPoints.get(i).y) {
                            // Index 30 needs 29, and 60 needs 59, so a stroke cannot start until
                            // the previous one is fully traced.
                            if (i == 0 || touchPoints.get(i - 1).isTouched) {
                                if (touchPoints.get(i).isTouched != true) {
                                    touchPoints.get(i).isTouched = true;
                                    Log.i("ssdfdsd", "" + i);
                                    // The segment starts and ends at the new point and bends
                                    // toward the previous one, reaching (cur+prev)/2 at its
                                    // middle; the wide stroke merges these pieces.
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
                // The view counts as done only if index 89 is taken when the finger lifts.
                if (touchPoints.get(89).isTouched) {


                    // Nothing happens on each tick; after one second the view is set GONE, with no
                    // animation here.
                    new CountDownTimer(1000,1000) {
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
        }


        // Returning true for every action keeps MOVE and UP events coming to this view.
        return true;
    }
}
