/*
 * Shows a thick white O built from two cubic Bézier halves, smaller than in BezierView_2, and lets
 * the user trace it with a finger while a yellow trail covers the traced part. The constructor
 * samples each half with calculate into 60 ordered touch points, left half first. onTouchEvent
 * marks them strictly in sequence, and onDraw uses the marks to hide guide dots and marker images.
 * The shared offset (mCenterX, mCenterY) keeps drawing and hit-testing aligned. After the last
 * point is traced and the finger lifts, a one-second timer hides the view.
 */
package cn.cydario.android.meiyutong.assistant.trace.o;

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


    // 控制点坐标的系数
    private static final float KAPPA = 0.55191505F;

    /**
     * Canvas offset used in onDraw and removed from touch positions in onTouchEvent; it stays 0,0
     * until onSizeChanged sets it to 60,0.
     */
    private int mCenterX, mCenterY;

    private Path path;
    /**
     * Marker image decoded at construction; it is drawn centred on points 0, 14, 29 and 44 while
     * each is untraced.
     */
    private Bitmap mBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.o3);
    /**
     * Trail built up by onTouchEvent and stroked with trailPaint in onDraw.
     */
    private Path mpath = new Path();
    private Paint mPaint = new Paint();
    private Paint trailPaint;
    /**
     * Order is the tracing order; the fixed indexes 14, 29, 44 and 59 and the bound 60 below rely
     * on exactly 60 entries, 30 per half.
     */
    private List<TouchPoint> touchPoints;

        public BezierView_3(Context context) {
            this(context, null);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int widthSpec, heightSpec, w, h;
            w = 600;
            h = 580;
            widthSpec = MeasureSpec.makeMeasureSpec(w, MeasureSpec.UNSPECIFIED);
            heightSpec = MeasureSpec.makeMeasureSpec(h, MeasureSpec.UNSPECIFIED);
            // Because UNSPECIFIED's mode bits are zero, the specs equal 600 and 580, so the view
            // is always 600×580 px.
            setMeasuredDimension(widthSpec, heightSpec);
        }

        public BezierView_3(Context context, AttributeSet attrs) {
            super(context, attrs);
            mPaint.setColor(Color.BLACK);
            mPaint.setStrokeWidth(8);
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setTextSize(60);
            touchPoints = new ArrayList<>();  //曲线上的触摸点


            // Left half runs from the top middle (210,100) out to x = 0 and round to the bottom
            // middle (210,480); the right half mirrors it about x = 210 and ends back at the
            // start.
            float[][] floats = {{210, 100},   //左半
                    {0, 100},
                    {0, 480},
                    {210, 480}};

            float floats1[][] = {{210, 480},   //右半
                    {420, 480},
                    {420, 100},
                    {210, 100}};

            float[][] point;
            // Sampling stops before t = 1, so each half loses its end point; (210,480) appears
            // once as index 30 and (210,100) once as index 0.
            point = calculate(floats, 30);
            float[][] test;
            test = calculate(floats1, 30);
            for (int i = 0; i < point.length; i++) {
                touchPoints.add(new TouchPoint(point[i][0], point[i][1]));
            }
            for (int i = 0; i < test.length; i++) {
                touchPoints.add(new TouchPoint(test[i][0], test[i][1]));
            }
            // Width and cap match the white outline so the yellow trail sits over it at the same
            // thickness.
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
            // Constant 60 px shift to the right, independent of the new size.
            mCenterX = 60;
            mCenterY = 0;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            // Applied before any drawing so every layer lines up with the touch point coordinates.
            canvas.translate(mCenterX, mCenterY);
            // mPaint ends each pass as a green 20 px dot paint, so the white 120 px outline style
            // is set again every time.
            mPaint.setColor(Color.WHITE);
            mPaint.setStrokeWidth(120);
            mPaint.setStrokeCap(Paint.Cap.ROUND);
            mPaint.setAntiAlias(true);
            path = new Path();
            // Repeats the constructor's control points so the outline passes under the sampled
            // points.
            path.moveTo(210,100);  //左半
            path.cubicTo(0, 100, 0, 480 ,210, 480);
            path.moveTo(210,480 ); //右半
            path.cubicTo(420,480 ,420, 100 ,210,100);

            canvas.drawPath(path, mPaint); // 可以将其删除或注释 和 mbitmap 相关的代码来检测效果，方便计算控制点

            int w = mBitmap.getWidth();
            int h = mBitmap.getHeight();

            mPaint.setColor(Color.rgb(207, 249, 140));
            mPaint.setStrokeWidth(20);
            // Trail drawn over the outline so traced parts turn yellow.
            canvas.drawPath(mpath, trailPaint);
            // Until point 44 is traced, untraced points 0, 5, …, 55 show as 20 px green dots and
            // the marker sits on 44; tracing 44 removes all remaining dots at once.
            if (!touchPoints.get(44).isTouched) {
                for (int i = 0; i < 60; i++) {
                    if (!touchPoints.get(i).isTouched && i % 5 == 0) {
                        canvas.drawPoints(new float[]{touchPoints.get(i).x, touchPoints.get(i).y}, mPaint);
                    }
                }
                // Offsetting by half the bitmap's width and height centres it on the point.
                canvas.drawBitmap(mBitmap, touchPoints.get(44).x - w / 2, touchPoints.get(44).y - h / 2, null);
            }

            // Markers at the start (0), the far left, where t = 14/30 gives x ≈ 53 (14), and just
            // before the bottom middle (29) disappear once traced.
            if (!touchPoints.get(0).isTouched)
                canvas.drawBitmap(mBitmap, touchPoints.get(0).x - w / 2, touchPoints.get(0).y - h / 2, null);
            if (!touchPoints.get(14).isTouched)
                canvas.drawBitmap(mBitmap, touchPoints.get(14).x - w / 2, touchPoints.get(14).y - h / 2, null);
            if (!touchPoints.get(29).isTouched)
                canvas.drawBitmap(mBitmap, touchPoints.get(29).x - w / 2, touchPoints.get(29).y - h / 2, null);


        }

        /*
         * 参数：控制点（xArr, yArr），步长(steps)
         * 返回值：贝塞尔曲线各等分点坐标
         */
        public float[][] calculate (float[][] point, int steps){
            // Bernstein-form evaluation: for t = i/steps each coordinate is Σ C(n−1,
            // j)·(1−t)^(n−1−j)·t^j·P_j. The first sample is the first control point, and t never
            // reaches 1, so the last control point is not sampled.
            int vCount, dimension;
            dimension = point[0].length;
            vCount = point.length;
            float[][] samples;
            float[] t;
            // Gives null with fewer than two control points or fewer than two coordinates per
            // point.
            if (vCount < 2 || dimension < 2) {
                return null;
            }
            samples = new float[steps][dimension];
            t = new float[steps];
            int[] vC1 = new int[vCount];

            /* 制造杨辉三角让后续算式简约 */
            vC1[0] = 1;
            // Relies on vCount ≥ 2 from the check above; this starts Pascal's triangle at [1, 1].
            vC1[1] = 1;
            // Each pass widens the row by one, reading the previous row from a copy. For vCount =
            // 4: [1,1] → [1,2,1] → [1,3,3,1].
            for (int i = 3; i <= vCount; i++) {
                int[] vC2 = new int[i - 1];
                for (int j = 0; j < vC2.length; j++) {
                    vC2[j] = vC1[j];
                }
                // 把头尾变成1
                vC1[0] = 1;
                vC1[i - 1] = 1;
                // 计算并填入杨辉三角形的其他项
                for (int j = 0; j < i - 2; j++) {
                    vC1[j + 1] = vC2[j] + vC2[j + 1];
                }
            }
            // 此时vC1已经是带入的杨辉三角前n-1行的系数
            for (int j = 0; j < steps; j++) {
                // With steps = 30: 0, 1/30, …, 29/30.
                t[j] = (float) j / steps;
            }

            for (int i = 0; i < steps; i++) {
                for (int ii = 0; ii < dimension; ii++) {
                    float sum = 0;
                    for (int j = 0; j < vCount; j++) {
                        sum = (float)(sum + Math.pow(1-t[i], vCount-j-1) * point[j][ii] * Math.pow(t[i], j) * vC1[j]);
                    }
                    samples[i][ii] = sum;
                }
            }
            return samples;
        }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Fractional pixels are dropped.
        float xPosition = ((int) event.getX());
        float yPosition = ((int) event.getY());

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_MOVE:
                float[] position = new float[2];
                // Remove the drawing offset to compare against touch point coordinates.
                position[0] = (int) xPosition - mCenterX;
                position[1] = (int) yPosition - mCenterY;
                // In-order scan, so several neighbouring points inside the box can be marked by a
                // single MOVE.
                for (int i = 0; i < touchPoints.size(); i++) {
                    if (i < touchPoints.size()) {
                        // Hit test: within 80 px in x and 60 px in y of the finger, edges
                        // included.
                        if ((position[0] + 80) < touchPoints.get(i).x || (position[0] - 80) > touchPoints.get(i).x || (position[1] + 60) < touchPoints.get(i).y || (position[1] - 60) > touchPoints.get(i).y)
                            continue;
                        else if (i == 0 || touchPoints.get(i - 1).isTouched) {
                            // Marking needs index 0 or a marked predecessor, so the O must be
                            // traced in order from the top; points already marked are ignored and
                            // add nothing more to the trail.
                            if (!touchPoints.get(i).isTouched) {
                                touchPoints.get(i).isTouched = true;
                                Log.i("ssdfdsd", i + "");
                                // With the previous point as control and the current point as both
                                // start and end, the stroke goes halfway back toward the previous
                                // point and returns.
                                mpath.moveTo(touchPoints.get(i).x, touchPoints.get(i).y);
                                if (i > 0) {
                                    mpath.quadTo(touchPoints.get(i - 1).x, touchPoints.get(i - 1).y, touchPoints.get(i).x, touchPoints.get(i).y);
                                }
                                // Redraw to show the longer trail and hidden dots and markers.
                                invalidate();
                            }
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                // Success is checked on finger lift, and only when the final point 59 is marked.
                if (touchPoints.get(59).isTouched) {
                    // Waits 1000 ms and then hides the view; the tick callback does nothing.
                    new CountDownTimer(1000, 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                        }

                        @Override
                        public void onFinish() {
                            // GONE also removes the view from layout.
                            setVisibility(GONE);
                        }
                    }.start();
                }
                break;
        }
        // Returning true for ACTION_DOWN keeps the MOVE and UP events of the gesture coming to
        // this view.
        return true;
    }
}
