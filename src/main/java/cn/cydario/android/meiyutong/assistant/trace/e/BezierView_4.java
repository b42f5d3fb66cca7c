/*
 * Shows a tracing exercise for one figure made of three Bezier strokes. It draws a white 120px
 * guide band, a yellow band over the part already traced, hint dots and a bitmap marker at key
 * points. The constructor runs the same control points through calculate to get 90 ordered
 * TouchPoints, 30 per stroke. onTouchEvent marks those points one by one, extends mpath and calls
 * invalidate so onDraw repaints. Points can only be taken in list order, so the strokes must be
 * traced in sequence; lifting the finger after the last point plays a vertical pulse and then
 * hides the view.
 */
package cn.cydario.android.meiyutong.assistant.trace.e;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import cn.cydario.android.meiyutong.R;
import cn.cydario.android.meiyutong.assistant.trace.TouchPoint;

import java.util.ArrayList;
import java.util.List;

public class BezierView_4 extends View {

    /**
     * Canvas offset that onDraw applies and onTouchEvent subtracts, so touch tests and drawing
     * share one coordinate space; it is set in onSizeChanged.
     */
    private int mCenterX;
    private int mCenterY;
    private Paint mPaint;
    private Path path;
    /**
     * Samples in trace order: indices 0–29 come from p1, 30–59 from p2 and 60–89 from p3. onDraw
     * and ACTION_UP read indices 29 and 89 directly, so each stroke must yield exactly 30 samples.
     */
    private List<TouchPoint> touchPoints;
    /**
     * Field initializers run after the View super constructor, so getResources is already usable
     * here.
     */
    private Bitmap mBitmap=BitmapFactory.decodeResource(getResources(), R.mipmap.youqi);
    // 已描过的轨迹
    private Paint strokePaint;
    /**
     * Gains one short segment per newly taken point and is not reset in this class, so the yellow
     * trace only grows.
     */
    private Path mpath = new Path();
    private static final float C = 0.55191505F;


    public BezierView_4(Context context) {
        this(context, null);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // UNSPECIFIED has zero mode bits, so the spec value equals the plain size and the view
        // measures 450×580 whatever the parent offers.
        int measureWidth=MeasureSpec.makeMeasureSpec(450,MeasureSpec.UNSPECIFIED);
        int measureheight=MeasureSpec.makeMeasureSpec(580,MeasureSpec.UNSPECIFIED);
        setMeasuredDimension(measureWidth,measureheight);
    }

    public BezierView_4(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 画笔
        mPaint = new Paint();
        mPaint.setColor(Color.BLACK);// 设置画笔颜色
        mPaint.setStrokeWidth(8f);// 设置线宽
        mPaint.setStyle(Paint.Style.STROKE);// 设置画笔填充类型（描线）
        mPaint.setTextSize(60f);// 设置字体大小
        touchPoints = new ArrayList<>();
        // These control points must match the ones given to path in onDraw, or the hint dots would
        // drift off the white band.
        float[][] p1 = new float[][]{
                {0, 300},//起始点
                {200, 300},//控制点1
                {300, 300},//终点
        };
        float[][] p2 = new float[][]{
                {300, 300},//起始点
                {300, 70},//控制点1
                {0, 70},//控制点2
                {0, 300},//终点
        };
        float[][] p3 = new float[][]{
                {0, 300},//起始点
                {0, 500},//控制点1
                {190, 490},//控制点2
                {250, 460},//终点
        };
        // With precision 30 the samples sit at t = 0, 1/30, …, 29/30, so the exact end point of a
        // stroke is not among them.
        float[][] results1 = calculate(p1, 30);
        float[][] results2 = calculate(p2, 30);
        float[][] results3 = calculate(p3, 30);
        // Appending stroke by stroke makes list order the trace order that onTouchEvent enforces.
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
        // Uses the same 120px width and round cap as the guide, so the yellow trace covers the
        // white band fully.
        strokePaint.setColor(Color.rgb(241, 209, 71));// 设置画笔颜色
        strokePaint.setStyle(Paint.Style.STROKE);// 设置画笔填充类型（描线）
        strokePaint.setStrokeWidth(120f);// 设置线宽

        strokePaint.setStrokeCap(Paint.Cap.ROUND);//设置画笔的线头形状

        strokePaint.setAntiAlias(true);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The offset is fixed at (60, 0) whatever the size; with a 60px half-width, the band
        // around x = 0 would otherwise reach x = -60 and be cut at the left edge.
        mCenterX = 60;
        mCenterY = 0;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // 平移原点
        canvas.translate(mCenterX, mCenterY);

        // mPaint is reset on every draw because the end of this method leaves it green and 20px
        // wide for the dots.
        mPaint.setColor(Color.WHITE);
        // 设置线宽
        mPaint.setStrokeWidth(120f);

        mPaint.setStrokeCap(Paint.Cap.ROUND);//设置画笔的线头形状

        // 抗锯齿
        mPaint.setAntiAlias(true);

        // The guide is rebuilt each frame from the same control points as p1, p2 and p3, and each
        // moveTo starts a separate contour.
        path = new Path();

        path.moveTo(  0,300);
        path.quadTo(
                200, 300,
                300, 300
                );


        path.moveTo(300, 300);
        path.cubicTo(
                300, 70,
                0, 70,
                0, 300
        );


        path.moveTo(0, 300);
        path.cubicTo(
                0, 500,
                190,490,
                250, 460
        );
        canvas.drawPath(path, mPaint);

        int width = mBitmap.getWidth();
        int height = mBitmap.getHeight();

        // These settings apply to the drawPoints calls below, giving 20px green dots that are
        // round because of the cap set above.
        mPaint.setColor(Color.rgb(207, 249, 140));
        mPaint.setStrokeWidth(20f);
        // Drawn after the guide so the trace lies on top of the white band.
        canvas.drawPath(mpath, strokePaint);

        if (touchPoints.get(0).isTouched != true) {
            canvas.drawBitmap(mBitmap, touchPoints.get(0).x - width / 2, touchPoints.get(0).y - height / 2, null);
        }
        // Until the last point is taken, every fifth untouched sample (0, 5, …, 85) gets a dot,
        // and a marker sits on index 89, the last sample of the third stroke.
        if (!touchPoints.get(89).isTouched) {
            for (int m = 0; m < 90; m++) {
                if (touchPoints.get(m).isTouched != true) {
                    if (m % 5 == 0) {
                        canvas.drawPoints(new float[]{touchPoints.get(m).x, touchPoints.get(m).y}, mPaint);
                    }
                }

            }
            canvas.drawBitmap(mBitmap, touchPoints.get(89).x - width / 2, touchPoints.get(89).y - height / 2, null);
        }
        // Index 29 is the last sample of the first stroke.
        if (touchPoints.get(29).isTouched != true) {
            canvas.drawBitmap(mBitmap, touchPoints.get(29).x - width / 2, touchPoints.get(29).y - height / 2, null);
        }


    }

    /**
     * Samples a Bezier curve of any degree in Bernstein form. ps holds length control points of n
     * coordinates each, and row j of the result is the point at t = j/precision. It returns null
     * for fewer than two points or fewer than two coordinates.
     */
    public float[][] calculate(float[][] ps, int precision) {
        int n = ps[0].length;
        int length = ps.length;
        if (length < 2 || n < 2) {
            return null;
        }
        float[][] paths = new float[precision][n];

        // ctl becomes row length-1 of Pascal's triangle; for four points it goes [1,1,0,0] →
        // [1,2,1,0] → [1,3,3,1].
        int[] ctl = new int[length];
        ctl[0] = ctl[1] = 1;
        for (int m = 3; m <= length; m++) {
            int[] tmp = new int[m - 1];
            // The previous row is copied first because the in-place update overwrites entries that
            // later sums still need.
            System.arraycopy(ctl, 0, tmp, 0, m - 1);
            ctl[m - 1] = 1;
            ctl[0] = 1;
            for (int j = 0; j < m - 2; j++) {
                ctl[j + 1] = tmp[j] + tmp[j + 1];
            }
        }
        for (int j = 0; j < precision; j++) {
            float t = (float) j / precision;
            for (int k = 0; k < n; k++) {
                float sum = 0;
                for (int p = 0; p < length; p++) {
                    // Term p is C(length-1,p)·(1-t)^(length-1-p)·t^p·ps[p][k]; for p1 at j = 15 (t
                    // = 0.5) the x sum is 0.25·0 + 2·0.25·200 + 0.25·300 = 175.
                    sum += Math.pow(1 - t, length - p - 1) * ps[p][k] * Math.pow(t, p) * ctl[p];
                }
                paths[j][k] = sum;
            }
        }
        return paths;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_MOVE:
                // Shifting by the draw offset lets the touch compare directly with the sample
                // positions.
                float[] pos = new float[]{x - mCenterX, y - mCenterY};
                // Scanning in index order lets one move event take several consecutive points,
                // because a point marked here passes the previous-point test for the next index in
                // the same loop.
                for (int i = 0; i < touchPoints.size(); i++) {
                    // A point is hit when the finger is within 80px horizontally and 60px
                    // vertically of it.
                    if (i < touchPoints.size() && pos[0] + 80 >= touchPoints.get(i).x && pos[0] - 80 <= touchPoints.get(i).x) {
                        if (pos[1] + 60 >= touchPoints.get(i).y && pos[1] - 60 <= touchPoints.get(i).y) {
                            // A point can only be taken after the one before it, which forces each
                            // stroke to be traced from its start and the strokes to be traced in
                            // order.
                            if (i == 0 || touchPoints.get(i - 1).isTouched) {
                                if (touchPoints.get(i).isTouched != true) {
                                    touchPoints.get(i).isTouched = true;
                                    Log.i("ssdfdsd", "" + i);
                                    // The segment starts and ends at the new point with the
                                    // previous point as control, so at its middle it reaches
                                    // (cur+prev)/2; the 120px stroke makes these pieces overlap
                                    // into a continuous band.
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
                // Completion is checked only when the finger lifts, and needs the last sample,
                // index 89.
                if (touchPoints.get(89).isTouched) {

                    // Scales 1→1.2→1→1.2→1 over one second; the listener then sets GONE, which
                    // also removes the view from layout.
                    ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(BezierView_4.this, "scaleY", 1f, 1.2f, 1f, 1.2f, 1f);

                    AnimatorSet animatorSet = new AnimatorSet();
                    animatorSet.play(scaleYAnimator);
                    animatorSet.setDuration(1000);
                    animatorSet.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            setVisibility(GONE);
                        }
                    });
                    animatorSet.start();
                }
                break;
        }


        // Returning true for every action keeps the gesture's MOVE and UP events coming to this
        // view.
        return true;
    }
}
