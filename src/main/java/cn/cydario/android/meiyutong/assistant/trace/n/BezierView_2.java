/*
 * Draws a fixed three-stroke outline as thick white lines and lets the user trace it in order with
 * a finger, painting a yellow trail over the traced part. The constructor samples each stroke as a
 * Bezier curve into 30 TouchPoints, 90 in all: indices 0–29 are the left vertical, 30–59 the
 * diagonal and 60–89 the right vertical. onTouchEvent marks points touched only in index order and
 * extends the trail path mpath. onDraw reads the same flags to choose which guide dots and marker
 * bitmaps still show. Lifting the finger after the last point plays a pulse animation and hides
 * the view.
 */
package cn.cydario.android.meiyutong.assistant.trace.n;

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

public class BezierView_2 extends View {
    /**
     * Offset applied to the canvas in onDraw and subtracted from touch coordinates in
     * onTouchEvent; touches line up with the drawing only because both read these fields.
     */
    private int mCenterX;
    private int mCenterY;
    private Bitmap mBitmap;

    private Paint mPaint;

    private static final float C = 0.55191505F;

    /**
     * Filled once in the constructor and never resized, so the fixed indices 0, 29, 30, 59, 60 and
     * 89 used below depend on each stroke yielding exactly 30 samples.
     */
    private List<TouchPoint> touchPoints;// 存放坐标的集合
    /**
     * Template outline, rebuilt from scratch on every onDraw.
     */
    private Path path;
    /**
     * Trail traced so far; onTouchEvent only appends to it and the shown code never resets it.
     */
    private Path mpath;
    private Paint trailPaint;

    public BezierView_2(Context context) {
        this(context, null);
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores the parent's constraints and always asks for 520 by 580 px; UNSPECIFIED adds no
        // mode bits, so each packed spec equals its size.
        int width = MeasureSpec.makeMeasureSpec(520, MeasureSpec.UNSPECIFIED);
        int height = MeasureSpec.makeMeasureSpec(580, MeasureSpec.UNSPECIFIED);
        setMeasuredDimension(width, height);
    }

    public BezierView_2(Context context, AttributeSet attrs) {
        super(context, attrs);
        mBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.hushi);
        mpath = new Path();
        mPaint = new Paint();

        mPaint.setColor(Color.BLACK);
        mPaint.setStrokeWidth(8);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setTextSize(60);

        // 加载到集合里面
        touchPoints = new ArrayList<>();
        // Each stroke is a quadratic whose control point equals its end point, so samples crowd
        // toward the end: for the first stroke at i = 15, t = 0.5 gives y = 0.25*60 + 0.5*520 +
        // 0.25*520 = 405, not the midpoint 290.
        float[][] p = {{0, 60}, {0, 520}, {0, 520}};
        float[][] p2 = {{0, 60}, {350, 520}, {350, 520}};
        float[][] p3 = {{350, 60}, {350, 520}, {350, 520}};
        // t runs from 0 to 29/30, so the last sample of each stroke stops just short of its end
        // point.
        float[][] results = calculate(p, 30);
        float[][] results2 = calculate(p2, 30);
        float[][] results3 = calculate(p3, 30);
        for (int i = 0; i < results.length; i++) {
            touchPoints.add(new TouchPoint(results[i][0], results[i][1]));
        }
        for (int i = 0; i < results2.length; i++) {
            touchPoints.add(new TouchPoint(results2[i][0], results2[i][1]));
        }
        for (int i = 0; i < results3.length; i++) {
            touchPoints.add(new TouchPoint(results3[i][0], results3[i][1]));
        }
        // Used only for mpath; its 120 px round stroke matches the template width, so the trail
        // covers the white outline.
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
        // mPaint is left at 20 px light green at the end of each draw, so white and 120 px must be
        // set again here before the template is drawn.
        mPaint.setStrokeWidth(120);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setAntiAlias(true);
        path = new Path();
        //左竖
        path.moveTo(0, 60);
        path.quadTo(0, 520, 0, 520);
        //斜
        path.moveTo(0, 60);
        path.quadTo(350, 520, 350, 520);
        //右竖
        path.moveTo(350, 60);
        path.quadTo(350, 520, 350, 520);
        canvas.drawPath(path, mPaint);
        int w = mBitmap.getWidth();
        int h = mBitmap.getHeight();
        // From here mPaint draws the guide dots; with the round cap set above, each drawPoints
        // call paints a 20 px round dot.
        mPaint.setColor(Color.rgb(207, 249, 140));
        mPaint.setStrokeWidth(20);
        // Drawn after the template and before the dots and markers, so the trail covers the
        // outline and stays beneath the guides.
        canvas.drawPath(mpath, trailPaint);
        // Stage one, until the end of the first stroke (index 29) is reached: dots at the
        // untouched points among 0, 5, ..., 25 and the marker centred on index 29.
        if (!touchPoints.get(29).isTouched) {
            for (int i = 0; i < 30; i++) {
                if (!touchPoints.get(i).isTouched && (i % 5) == 0) {
                    canvas.drawPoints(new float[]{touchPoints.get(i).x, touchPoints.get(i).y}, mPaint);
                }
            }
            canvas.drawBitmap(mBitmap, touchPoints.get(29).x - w / 2, touchPoints.get(29).y - h / 2, null);
        }

        // Marks the start of the first stroke until it is touched.
        if (!touchPoints.get(0).isTouched) {
            canvas.drawBitmap(mBitmap, touchPoints.get(0).x - w / 2, touchPoints.get(0).y - h / 2, null);
        }
        // Stage two, after index 29 and before 59: dots over indices 0–59, touched ones left out,
        // and the marker at the diagonal's end.
        if (touchPoints.get(29).isTouched && !touchPoints.get(59).isTouched) {
            for (int i = 0; i < 60; i++) {
                if (!touchPoints.get(i).isTouched && (i % 5) == 0) {
                    canvas.drawPoints(new float[]{touchPoints.get(i).x, touchPoints.get(i).y}, mPaint);
                }
            }
            canvas.drawBitmap(mBitmap, touchPoints.get(59).x - w / 2, touchPoints.get(59).y - h / 2, null);
        }
        // Marks the diagonal's start, index 30, until it is touched.
        if (touchPoints.get(29).isTouched && !touchPoints.get(30).isTouched) {
            canvas.drawBitmap(mBitmap, touchPoints.get(30).x - w / 2, touchPoints.get(30).y - h / 2, null);
        }
        // 右
        if (touchPoints.get(59).isTouched && !touchPoints.get(89).isTouched) {
            // Stage three, after index 59 and before 89, works the same over all 90 points with
            // the marker at index 89.
            for (int i = 0; i < 90; i++) {
                if (!touchPoints.get(i).isTouched && (i % 5) == 0) {
                    canvas.drawPoints(new float[]{touchPoints.get(i).x, touchPoints.get(i).y}, mPaint);
                }
            }
            canvas.drawBitmap(mBitmap, touchPoints.get(89).x - w / 2, touchPoints.get(89).y - h / 2, null);
        }
        // Marks the right vertical's start, index 60.
        if (touchPoints.get(59).isTouched && !touchPoints.get(60).isTouched) {
            canvas.drawBitmap(mBitmap, touchPoints.get(60).x - w / 2, touchPoints.get(60).y - h / 2, null);
        }
    }

    /**
     * @param p 控制点
     * @param n 间断点
     * @return 间断点的坐标
     */
    public float[][] calculate(float p[][], int n) {
        // Evaluates the Bezier curve in Bernstein form, the sum over j of
        // C[j]*(1-t)^(length-1-j)*t^j*p[j][k], once per coordinate k; returns null when there are
        // fewer than two control points or coordinates.
        int dimension = p[0].length; // 维数
        int length = p.length;
        if (length < 2 || dimension < 2)
            return null;
        float result[][] = new float[n][dimension]; // 结果集合
        // 预先计算组合数，阶越大越耗时
        // This local C shadows the class constant. It holds the binomial coefficients, built row
        // by row as in Pascal's triangle: {1, 2, 1} for 3 control points, {1, 3, 3, 1} for 4.
        int[] C = new int[length];
        // The length check above keeps C[1] in range; with two control points the loop below never
        // runs and {1, 1} is the result.
        C[0] = 1;
        C[1] = 1;
        for (int i = 3; i <= length; i++) {
            // The copy is needed because C is rewritten in place; without it C[j + 1] would add a
            // value already updated in this pass.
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
            // t takes the values 0, 1/n, ..., (n-1)/n and never reaches 1; with n = 30, i = 29
            // gives t ≈ 0.967.
            t = i / (float) n;
            for (int k = 0; k < dimension; k++) {
                float sum = 0;
                for (int j = 0; j < length; j++) {
                    // At t = 0, Math.pow(t, 0) is 1 and every higher power of t is 0, so the first
                    // sample equals p[0] exactly.
                    sum = (float) (sum + Math.pow((1.0f - t), (length - j - 1)) * p[j][k] * Math.pow(t, j) * C[j]);
                }
                result[i][k] = sum;
            }
        }
        return result;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Coordinates are truncated to whole pixels. They are shifted back by the same offset
        // that onDraw applies.
        float x = (int) event.getX() - mCenterX;
        float y = (int) event.getY() - mCenterY;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Nothing changes on ACTION_DOWN, but returning true below is what makes the view
                // receive the following MOVE and UP events.
                break;
            case MotionEvent.ACTION_MOVE: {
                float[] points = {x, y};
                // Points are scanned in index order, so one MOVE event can mark several: marking
                // point i makes i + 1 eligible later in the same loop if it also lies in the box.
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

                            // A point is marked only inside the box 80 px either side in x and 60
                            // px in y, and only after its predecessor, so the strokes must be
                            // traced from their starts and in order.
                            this.touchPoints.get(i).isTouched = true;

                            Log.i("ssdfdsd", i + "");
                            this.mpath.moveTo(this.touchPoints.get(i).x, this.touchPoints.get(i).y);

                            // 除每一笔的起点外，都要从上一个点画线到当前点
                            if (i > 0) {
                                // Indices 30 and 60 begin new strokes, so no curve joins them to
                                // the previous stroke's last point.
                                if (i != 30 && i != 60) {
                                    // moveTo already sits on the current point, so this curve
                                    // starts and ends there and bends halfway toward the previous
                                    // point. The 120 px round stroke of trailPaint covers the rest.
                                    this.mpath.quadTo(this.touchPoints.get(i - 1).x, this.touchPoints.get(i - 1).y, this.touchPoints.get(i).x, this.touchPoints.get(i).y);
                                }
                            }
                            // 刷新
                            this.invalidate();
                        }
                    }
                }
            }
            break;
            case MotionEvent.ACTION_UP: {
                // Only a lift after the final point, index 89, ends the exercise; earlier lifts
                // keep the progress made so far.
                if (this.touchPoints.get(89).isTouched) {
                    // ObjectAnimator calls setScaleY on the view, pulsing its height twice between
                    // 1.0 and 1.2 times.
                    ObjectAnimator animator = ObjectAnimator.ofFloat(BezierView_2.this, "scaleY", 1.0F, 1.2F, 1.0F, 1.2F, 1.0F);
                    AnimatorSet set = new AnimatorSet();
                    set.play(animator);
                    // The set's duration is applied to its animator, so both pulses together take
                    // 1000 ms.
                    set.setDuration(1000);
                    set.addListener(new AnimatorListenerAdapter() {

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            // GONE also removes the view from layout, not just from sight.
                            BezierView_2.this.setVisibility(GONE);
                        }
                    });
                    set.start();
                }
            }
            break;
        }
        // Every event is consumed, whatever its action.
        return true;
    }
}
