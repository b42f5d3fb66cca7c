/*
 * Shows a Y-shaped tracing exercise: two arms from the top corners meet at (150, 250) and a stem
 * runs down to (150, 500), all drawn as wide white guides that the user covers by dragging. The
 * constructor samples 30 points per stroke with calculate into touchPoints. onTouchEvent marks
 * them in order and extends mpath, while onDraw uses the same flags to show the remaining dots and
 * the start and end markers. When the last stem point is marked and the finger lifts, a one-second
 * timer hides the view.
 */
package cn.cydario.android.meiyutong.assistant.trace.y;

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


    private final static float C = 0.55191505f;

    private Paint mPaint;

    private int mCenterX;
    private int mCenterY;

    private Path path;

    /**
     * Marker image drawn centred on the stroke start and end points that are still to be traced.
     */
    private Bitmap mBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.y1);
    private Path mpath = new Path();
    private Paint linePaint;


    /**
     * Points in tracing order: 0–29 left arm, 30–59 right arm, 60–89 stem; the fixed indices in
     * onDraw and onTouchEvent depend on this layout.
     */
    private List<TouchPoint> touchPoints;

    public BezierView_1(Context context) {
        this(context, null);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // The specs passed in are ignored; UNSPECIFIED is mode zero, so the packed value is just
        // the size and the view is always 450 by 580.
        setMeasuredDimension(MeasureSpec.makeMeasureSpec(450, MeasureSpec.UNSPECIFIED)
                , MeasureSpec.makeMeasureSpec(580, MeasureSpec.UNSPECIFIED));
    }

    public BezierView_1(Context context, AttributeSet attrs) {
        super(context, attrs);

        mPaint = new Paint();
        mPaint.setColor(Color.BLACK);
        mPaint.setStrokeWidth(8);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setTextSize(60);

        touchPoints = new ArrayList<>();
        // Both arms use a control point equal to the end point, so their samples lie on a straight
        // segment and bunch toward (150, 250).
        float[][] controlPoints3 = {{0, 60}, {150, 250}, {150, 250}};
        float[][] controlPoints4 = {{300, 60}, {150, 250}, {150, 250}};
        // The stem's middle control point differs, yet all three share x = 150, so the samples
        // stay on the vertical line; at u = 0.5, y = 0.25*250 + 0.5*350 + 0.25*500 = 362.5.
        float[][] controlPoints5 = {{150, 250}, {150, 350}, {150, 500}};
        float[][] resultPoints3 = calculate(controlPoints3, 30);
        float[][] resultPoints4 = calculate(controlPoints4, 30);
        float[][] resultPoints5 = calculate(controlPoints5, 30);

        for (int i = 0; i < resultPoints3.length; i++) {
            touchPoints.add(new TouchPoint(resultPoints3[i][0], resultPoints3[i][1]));
        }

        for (int i = 0; i < resultPoints4.length; i++) {

            touchPoints.add(new TouchPoint(resultPoints4[i][0], resultPoints4[i][1]));
        }

        for (int i = 0; i < resultPoints5.length; i++) {

            touchPoints.add(new TouchPoint(resultPoints5[i][0], resultPoints5[i][1]));
        }
        // Same 120 width and round cap as the white guide, so the yellow trace covers it.
        linePaint = new Paint();
        linePaint.setColor(Color.rgb(241, 209, 71));
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(120);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        linePaint.setAntiAlias(true);
    }



    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // onDraw's translate applies this offset and onTouchEvent subtracts it; change both
        // together.
        mCenterX = 50 + 10;
        mCenterY = 0;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        canvas.translate(mCenterX, mCenterY);  //设定画布中心

        //第一部分
        mPaint.setColor(Color.WHITE);
        mPaint.setStrokeWidth(120);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setAntiAlias(true);
        // Same end points as the control arrays in the constructor, so the sampled points sit on
        // these guides.
        path = new Path();
        path.moveTo(0, 60);
        path.quadTo(150, 250, 150, 250);
        path.moveTo(300, 60);
        path.quadTo(150, 250, 150, 250);
        path.moveTo(150, 250);
        path.quadTo(150, 500, 150, 500);
        canvas.drawPath(path, mPaint);

        int width = mBitmap.getWidth();
        int height = mBitmap.getHeight();
        // Turns mPaint into a 20-pixel green dot pen, and the round cap set above makes each point
        // a circle; the width goes back to 120 at the top of the next frame.
        mPaint.setColor(Color.rgb(207, 249, 140));
        mPaint.setStrokeWidth(20);
        canvas.drawPath(mpath, linePaint);

        // Until the left arm is done, dots show its untouched points 0, 5, …, 25 and the marker
        // sits on point 29.
        if (!touchPoints.get(29).isTouched) {
            for (int j = 0; j < 30; j++) {
                if (!touchPoints.get(j).isTouched) {
                    if (j % 5 == 0)
                        canvas.drawPoints(new float[]{touchPoints.get(j).x, touchPoints.get(j).y}, mPaint);
                }
            }

            canvas.drawBitmap(mBitmap, touchPoints.get(29).x - width / 2, touchPoints.get(29).y - height / 2, null);
        }

        if (!touchPoints.get(0).isTouched) {
            canvas.drawBitmap(mBitmap, touchPoints.get(0).x - width / 2, touchPoints.get(0).y - height / 2, null);
        }

        if (touchPoints.get(29).isTouched) {
            // After the left arm, the loop covers all 90 points, but 0–29 are already marked, so
            // only the right arm and stem show dots, and the end marker moves to point 89.
            if (!touchPoints.get(89).isTouched) {
                for (int j = 0; j < 90; j++) {
                    if (!touchPoints.get(j).isTouched) {
                        if (j % 5 == 0)
                            canvas.drawPoints(new float[]{touchPoints.get(j).x, touchPoints.get(j).y}, mPaint);
                    }
                }
                canvas.drawBitmap(mBitmap, touchPoints.get(89).x - width / 2, touchPoints.get(89).y - height / 2, null);

            }
        }

        // The start markers for the right arm and the stem both appear once the left arm is done
        // and stay until each start point is touched; the stem still cannot begin before point 59
        // is marked.
        if (touchPoints.get(29).isTouched) {
            if (!touchPoints.get(30).isTouched) {

                canvas.drawBitmap(mBitmap, touchPoints.get(30).x - width / 2, touchPoints.get(30).y - height / 2, null);

            }

        }

        if (touchPoints.get(29).isTouched) {
            if (!touchPoints.get(60).isTouched) {

                canvas.drawBitmap(mBitmap, touchPoints.get(60).x - width / 2, touchPoints.get(60).y - height / 2, null);

            }

        }
    }

    public float[][] calculate(float[][] control, int nt) {

        int m = control[0].length;
        int n = control.length;
        if (n < 2 || m < 2)
            return null;
        // One row per sample, one column per coordinate.
        float[][] result = new float[nt][m];
        int[] p = new int[n];
        //贝塞尔曲线求解公式
        p[0] = p[1] = 1;
        // Row n - 1 of Pascal's triangle is built in p, one row per pass; for three control points
        // p ends as {1, 2, 1}, the quadratic weights.
        for (int i = 3; i <= n; i++) {
            int[] p0 = new int[i - 1];
            for (int j = 0; j < p0.length; j++)
                p0[j] = p[j];

            p[i - 1] = p[0] = 1;
            //系数数组
            for (int j = 0; j < i - 2; j++)
                p[j + 1] = p0[j] + p0[j + 1];

        }


        for (int sampleIndex = 0; sampleIndex < nt; sampleIndex++) {
            // nt = 30 gives u = 0, 1/30, …, 29/30, so the final control point is never sampled
            // exactly; the left arm's last sample is about (149.8, 249.8).
            float u = (float) sampleIndex / (float) nt;
            //控制点加权求和
            for (int j = 0; j < m; j++) {
                float sum = 0.0f;
                for (int i = 0; i < n; i++) {
                    // Adds each control coordinate weighted by p[i]*(1-u)^(n-1-i)*u^i, the
                    // Bernstein form of the curve.
                    sum += Math.pow((1 - u), n - i - 1) * control[i][j] * Math.pow(u, i) * p[i];

                }
                result[sampleIndex][j] = sum;

            }

        }

        return result;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = (int) event.getX();
        float y = (int) event.getY();
        switch (event.getAction()) {
            // Down marks nothing; points are only taken during moves.
            case MotionEvent.ACTION_DOWN:


                break;

            case MotionEvent.ACTION_MOVE:

                // Removes the canvas offset so the finger is in the same coordinates as
                // touchPoints.
                float[] f = {x - mCenterX, y - mCenterY};

                //判断点击点是不是落入下一个圆中
                for (int i = 0; i < this.touchPoints.size(); i++) {
                    if (i < this.touchPoints.size()) {
                        // Box test: the point must lie within 80 pixels horizontally and 60
                        // vertically of the finger.
                        if (!(f[0] + 80 >= touchPoints.get(i).x && f[0] - 80 <= touchPoints.get(i).x
                                && f[1] + 60 >= touchPoints.get(i).y && f[1] - 60 <= touchPoints.get(i).y)) {
                            continue;
                        }
                        //前一个点没有被touch则不理睬
                        if (i != 0 && !touchPoints.get(i - 1).isTouched) {
                            continue;
                        }
                        // Index order lets one move mark several consecutive points, since each
                        // newly marked point unlocks the next; 30 waits for 29 and 60 waits for
                        // 59.
                        if (touchPoints.get(i).isTouched) {

                            continue;
                        }
                        //判断通过
                        touchPoints.get(i).isTouched = true;
                        Log.i("ssdfdsd", "" + i);
                        //并连接线
                        mpath.moveTo(touchPoints.get(i).x, touchPoints.get(i).y);
                        // The segment runs from point i back to i with i - 1 as control, so it
                        // reaches halfway toward the previous point; 30 and 60 start new strokes
                        // and are not joined to the point before them.
                        if (i > 0 && i != 30 && i != 60) {
                            mpath.quadTo(touchPoints.get(i - 1).x, touchPoints.get(i - 1).y, touchPoints.get(i).x, touchPoints.get(i).y);
                        }


                        // Redraw so the new segment, dots and markers update.
                        invalidate();
                    }

                }


                break;

            case MotionEvent.ACTION_UP:
                //判断触点的记录
                if (touchPoints.get(89).isTouched) {
                    // Runs only after point 89, the end of the stem; the view hides itself one
                    // second later, and the tick callback does nothing.
                    new CountDownTimer(1000 ,1000){
                        @Override
                        public void onTick(long millisUntilFinished) {

                        }

                        @Override
                        public void onFinish() {
                            // A GONE view gets no further touches.
                            setVisibility(View.GONE);
                        }
                    }.start();

                }

                break;
        }


        // Consuming down is required for the move and up events of the gesture to keep arriving.
        return true;
    }
}
