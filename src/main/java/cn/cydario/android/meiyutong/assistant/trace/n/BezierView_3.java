/*
 * Draws a thick white outline with a left vertical and an arched right stroke and lets the user
 * trace it in order, painting a yellow trail over the traced part. The constructor samples four
 * Bezier curves into 75 TouchPoints: 30 down the left vertical (0–29), 15 back up it (30–44), 15
 * over the arch (45–59) and 15 down the right side (60–74). onTouchEvent marks points only in
 * index order and grows mpath. onDraw shows guide dots and markers while the last point is
 * untouched. Lifting the finger after index 74 hides the view when a one-second timer ends.
 */
package cn.cydario.android.meiyutong.assistant.trace.n;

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
     * Shared offset: onDraw shifts the canvas by it and onTouchEvent subtracts it, so touches and
     * drawing use the same coordinates.
     */
    private int mCenterX;
    private int mCenterY;
    private Bitmap mBitmap;

    private Paint mPaint;

    private static final float C = 0.55191505F;

    /**
     * Fixed at 75 points; the indices 0, 29 and 74 below assume sample counts of 30, 15, 15 and
     * 15.
     */
    private List<TouchPoint> touchPoints;// 存放坐标的集合
    private Path path;
    /**
     * Trail traced so far; it only grows as points are reached.
     */
    private Path mpath;
    private Paint trailPaint;

    public BezierView_3(Context context) {
        this(context, null);
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores the parent's constraints and always asks for 400 by 730 px.
        int width = MeasureSpec.makeMeasureSpec(400, MeasureSpec.UNSPECIFIED);
        int height = MeasureSpec.makeMeasureSpec(730, MeasureSpec.UNSPECIFIED);
        setMeasuredDimension(width, height);
    }

    public BezierView_3(Context context, AttributeSet attrs) {
        super(context, attrs);
        mBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.bear);
        mpath = new Path();
        mPaint = new Paint();

        mPaint.setColor(Color.BLACK);
        mPaint.setStrokeWidth(8);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setTextSize(60);

        // 加载到集合里面
        touchPoints = new ArrayList<>();
        // The first stroke's control points reach up to y = 200 before ending at 520; at t = 0.5
        // this cubic gives y = 0.125*250 + 0.375*200 + 0.375*520 + 0.125*520 = 366.25.
        float[][] p = {{20, 250}, {20, 200}, {20, 520}, {20, 520}};
        // Starts at the first stroke's end point and climbs back to y = 340, where the arch
        // begins, so the trace goes down the left vertical and then partway up again.
        float[][] p2 = {{20, 520}, {20, 300}, {20, 340}};
        float[][] p3 = {{20, 340}, {40, 220}, {220, 220}, {240, 340}};
        float[][] p4 = {{240, 340}, {240, 400}, {240, 520}, {240, 520}};
        // The first stroke gets 30 samples and the rest 15 each; t stops at (n-1)/n, so no
        // stroke's last sample reaches its end point.
        float[][] results = calculate(p, 30);
        float[][] results2 = calculate(p2, 15);
        float[][] results3 = calculate(p3, 15);
        float[][] results4 = calculate(p4, 15);
        for (int i = 0; i < results.length; i++) {
            touchPoints.add(new TouchPoint(results[i][0], results[i][1]));
        }
        for (int i = 0; i < results2.length; i++) {
            touchPoints.add(new TouchPoint(results2[i][0], results2[i][1]));
        }
        for (int i = 0; i < results3.length; i++) {
            touchPoints.add(new TouchPoint(results3[i][0], results3[i][1]));
        }
        for (int i = 0; i < results4.length; i++) {
            touchPoints.add(new TouchPoint(results4[i][0], results4[i][1]));
        }
        this.trailPaint = new Paint();
        this.trailPaint.setColor(Color.rgb(241, 209, 71));
        this.trailPaint.setStyle(Paint.Style.STROKE);
        this.trailPaint.setStrokeWidth(120);
        this.trailPaint.setStrokeCap(Paint.Cap.ROUND);
        this.trailPaint.setAntiAlias(true);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The size arguments are ignored; the offset is always 60 px right and 0 px down.
        mCenterX = 60;
        mCenterY = 0;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 移动canvas到中央位置
        canvas.translate(mCenterX, mCenterY);
        // 设置画笔
        mPaint.setColor(Color.WHITE);
        // The previous draw left mPaint at 20 px light green, so white and 120 px must be restored
        // before the template.
        mPaint.setStrokeWidth(120);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setAntiAlias(true);
        path = new Path();
        //左竖
        path.moveTo(20, 250);
        path.quadTo(20, 200, 20, 520);
        //弧
        path.moveTo(20, 340);
        // Uses the same four control points as p3, so the sampled arch points lie on this curve.
        path.cubicTo(40, 220, 220, 220, 240, 340);
        //右竖
        path.moveTo(240, 340);
        path.quadTo(240, 400, 240, 520);
        canvas.drawPath(path, mPaint);
        int w = mBitmap.getWidth();
        int h = mBitmap.getHeight();
        // From here mPaint draws the 20 px round guide dots.
        mPaint.setColor(Color.rgb(207, 249, 140));
        mPaint.setStrokeWidth(20);
        // Drawn over the template and beneath the dots and markers.
        canvas.drawPath(mpath, trailPaint);
        // While the last point, index 74, is untouched: dots at every fifth untouched point among
        // all 75, and the marker at index 74.
        if (!touchPoints.get(74).isTouched) {
            for (int i = 0; i < 75; i++) {
                if (!touchPoints.get(i).isTouched && (i % 5) == 0) {
                    canvas.drawPoints(new float[]{touchPoints.get(i).x, touchPoints.get(i).y}, mPaint);
                }
            }
            canvas.drawBitmap(mBitmap, touchPoints.get(74).x - w / 2, touchPoints.get(74).y - h / 2, null);
        }

        // Marks the start of the trace until it is touched.
        if (!touchPoints.get(0).isTouched) {
            canvas.drawBitmap(mBitmap, touchPoints.get(0).x - w / 2, touchPoints.get(0).y - h / 2, null);
        }
        // Index 29, the bottom of the left vertical where the trace turns back up, keeps a marker
        // until reached.
        if (!touchPoints.get(29).isTouched) {
            canvas.drawBitmap(mBitmap, touchPoints.get(29).x - w / 2, touchPoints.get(29).y - h / 2, null);
        }
        if (!touchPoints.get(74).isTouched) {
            canvas.drawBitmap(mBitmap, touchPoints.get(74).x - w / 2, touchPoints.get(74).y - h / 2, null);
        }
    }

    /**
     * @param p 控制点
     * @param n 间断点
     * @return 间断点的坐标
     */
    public float[][] calculate(float p[][], int n) {
        // Evaluates the Bezier curve in Bernstein form, once per coordinate; returns null for
        // fewer than two control points or coordinates.
        int dimension = p[0].length; // 维数
        int length = p.length;
        if (length < 2 || dimension < 2)
            return null;
        float result[][] = new float[n][dimension]; // 结果集合
        // 预先计算组合数，阶越大越耗时
        // This local C shadows the class constant. It holds the binomial coefficients, {1, 3, 3,
        // 1} for four control points.
        int[] C = new int[length];
        C[0] = 1;
        C[1] = 1;
        for (int i = 3; i <= length; i++) {
            // Copies the previous row before C is rewritten in place; otherwise C[j + 1] would add
            // an already updated value.
            int[] prevRow = new int[i - 1];
            for (int j = 0; j < i - 1; j++) {
                prevRow[j] = C[j];
            }
            C[i - 1] = 1;
            C[0] = 1;
            for (int j = 0; j < i - 2; j++) {
                C[j + 1] = prevRow[j] + prevRow[j + 1];
            }
        }
        float t = 0; // 单项式
        // 计算贝塞尔曲线
        for (int i = 0; i < n; i++) {
            // t runs 0, 1/n, ..., (n-1)/n; with n = 15, i = 14 gives t ≈ 0.933.
            t = i / (float) n;
            for (int k = 0; k < dimension; k++) {
                float sum = 0;
                for (int j = 0; j < length; j++) {
                    sum = (float) (sum + Math.pow((1.0f - t), (length - j - 1)) * p[j][k] * Math.pow(t, j) * C[j]);
                }
                result[i][k] = sum;
            }
        }
        return result;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Coordinates are truncated to whole pixels and shifted back by the offset applied in
        // onDraw.
        float x = (int) event.getX() - mCenterX;
        float y = (int) event.getY() - mCenterY;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Nothing happens on ACTION_DOWN, but returning true keeps the later MOVE and UP
                // events coming to this view.
                break;
            case MotionEvent.ACTION_MOVE: {
                float[] points = {x, y};
                // Scanned in index order, so one MOVE event can mark a run of points: marking i
                // makes i + 1 eligible later in the same loop.
                for (int i = 0; i < this.touchPoints.size(); ++i) {
                    // 先判断当前点是否是按下处于一个区域
                    if ((i < this.touchPoints.size()) && (points[0] + 80 >= this.touchPoints.get(i).x)
                            && (points[0] - 80 <= this.touchPoints.get(i).x) && (points[1] + 60 >= this.touchPoints.get(i).y)
                            && (points[1] - 60 <= this.touchPoints.get(i).y)) {
                        // 加上上一个点时候被按下(如果有上一点的话)
                        if ((i == 0) || ((i != 0) && (this.touchPoints.get(i - 1).isTouched))) {
                            if (this.touchPoints.get(i).isTouched) {
                                continue;
                            }

                            // Marked only inside the box 80 px either side in x and 60 px in y,
                            // and only after its predecessor, forcing the strokes to be traced in
                            // order.
                            this.touchPoints.get(i).isTouched = true;

                            Log.i("ssdfdsd", i + "");
                            this.mpath.moveTo(this.touchPoints.get(i).x, this.touchPoints.get(i).y);

                            // 非第一个点后，都要从上一个点画线到当前点
                            if (i > 0) {
                                // Every point after the first is joined to its predecessor,
                                // strokes included, since each stroke begins at the previous one's
                                // end; the curve starts and ends at the current point and the wide
                                // round stroke fills the gap.
                                this.mpath.quadTo(this.touchPoints.get(i - 1).x, this.touchPoints.get(i - 1).y, this.touchPoints.get(i).x, this.touchPoints.get(i).y);
                            }
                            // 刷新
                            this.invalidate();
                        }
                    }
                }
            }
            break;
            case MotionEvent.ACTION_UP: {
                // Only a lift after the final point, index 74, starts the timer; earlier lifts
                // keep the progress.
                if (this.touchPoints.get(74).isTouched) {
                    // The tick interval equals the total length and onTick does nothing, so the
                    // only effect is onFinish after 1000 ms.
                    new CountDownTimer(1000, 1000) {

                        @Override
                        public void onTick(long millisUntilFinished) {

                        }

                        @Override
                        public void onFinish() {
                            // GONE also removes the view from layout.
                            BezierView_3.this.setVisibility(GONE);
                        }
                    }.start();
                }
            }
            break;
        }
        // Every event is consumed, whatever its action.
        return true;
    }
}
