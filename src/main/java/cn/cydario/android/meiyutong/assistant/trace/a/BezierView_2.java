/*
 * Tracing view: a thick white guide of two diagonals meeting at the top and a crossbar is drawn,
 * and the user traces it with a finger. The constructor samples each curve into 30 points with
 * calculate, filling 90 TouchPoint entries in stroke order. onTouchEvent marks them strictly in
 * sequence while extending mpath, and onDraw uses the marks to choose which markers and hint dots
 * to show. Releasing the finger after the final point is marked plays a vertical pulse and then
 * hides the view.
 */
package cn.cydario.android.meiyutong.assistant.trace.a;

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
import android.view.MotionEvent;
import android.view.View;

import cn.cydario.android.meiyutong.R;
import cn.cydario.android.meiyutong.assistant.trace.TouchPoint;

import java.util.ArrayList;
import java.util.List;

public class BezierView_2 extends View {

    private Bitmap mBitmap;
    private Paint mPaint;
    private int mCenterX;
    private int mCenterY;
    private Path path;
    //默认贝塞尔变化系数
    private static final float C = 0.55191505F;
    /**
     * Holds 30 samples per curve: 0-29 left diagonal, 30-59 right diagonal, 60-89 crossbar. Since
     * a point is marked only after its predecessor, the marked entries always form a run starting
     * at index 0.
     */
    private List<TouchPoint> touchPoints;
    //路径
    private Path mpath;
    private Paint curvePaint;

    public BezierView_2(Context ctx) {
        this(ctx, null);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // setMeasuredDimension alone meets the measuring contract. UNSPECIFIED has zero mode bits,
        // so the view always measures 540 by 580 pixels whatever the parent allows.
        int widthsize = MeasureSpec.makeMeasureSpec(540, MeasureSpec.UNSPECIFIED);
        int heightsize = MeasureSpec.makeMeasureSpec(580, MeasureSpec.UNSPECIFIED);
        setMeasuredDimension(widthsize, heightsize);
    }

    public BezierView_2(Context ctx, AttributeSet attrs) {
        super(ctx, attrs);
        mBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.mayi);

        mpath = new Path();
        mPaint = new Paint();
        mPaint.setColor(Color.BLACK);
        mPaint.setStrokeWidth(8);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setTextSize(60);
        //生成三段曲线共90个点的坐标
        touchPoints = new ArrayList<>();
        // Each curve repeats its last control point, making it a cubic for calculate; for the
        // second curve, sample 15 (t = 0.5) has x = 0.125*200 + 0.375*300 + 0.5*400 = 337.5 and y
        // = 376.25, like the first curve.
        float[][] points_1 = {{200, 60}, {100, 290}, {0, 520}, {0, 520}};
        float[][] points_2 = {{200, 60}, {300, 290}, {400, 520}, {400, 520}};
        float[][] points_3 = {{60, 382}, {200, 382}, {340, 382}, {340, 382}};
        // Each call gives 30 samples for t = 0 to 29/30, so a curve's end at t = 1 is not sampled.
        float[][] matrixpoints_1 = calculate(points_1, 30);
        float[][] matrixpoints_2 = calculate(points_2, 30);
        float[][] matrixpoints_3 = calculate(points_3, 30);
        for (int i = 0; i < matrixpoints_1.length; i++) {
            touchPoints.add(new TouchPoint(matrixpoints_1[i][0], matrixpoints_1[i][1]));
        }
        for (int i = 0; i < matrixpoints_2.length; i++) {
            touchPoints.add(new TouchPoint(matrixpoints_2[i][0], matrixpoints_2[i][1]));
        }
        for (int i = 0; i < matrixpoints_3.length; i++) {
            touchPoints.add(new TouchPoint(matrixpoints_3[i][0], matrixpoints_3[i][1]));
        }


        //设置画笔
        curvePaint = new Paint();
        curvePaint.setColor(Color.rgb(241, 209, 71));
        curvePaint.setStyle(Paint.Style.STROKE);
        curvePaint.setStrokeWidth(120);
        curvePaint.setStrokeCap(Paint.Cap.ROUND);
        curvePaint.setAntiAlias(true);

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // 绘制时的偏移量
        mCenterX = 60;
        mCenterY = 0;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Both the drawing and onTouchEvent's hit test use these offsets, so changing them moves
        // the picture and its touch area together.
        canvas.translate(mCenterX, mCenterY);
        // 画曲线图
        mPaint.setColor(Color.WHITE);
        mPaint.setStrokeWidth(120);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setAntiAlias(true);
        //构造要描画的路径
        path = new Path();
        path.moveTo(0, 60);
        path.moveTo(200, 60);
        path.quadTo(100, 290, 0, 520);
        path.moveTo(200, 60);
        path.quadTo(300, 290, 400, 520);
        path.moveTo(60, 382);
        path.quadTo(200, 382, 340, 382);
        //绘制路径
        canvas.drawPath(path, mPaint);

        int bufferw = mBitmap.getWidth();
        int bufferh = mBitmap.getHeight();
        mPaint.setColor(Color.rgb(207, 249, 140));
        mPaint.setStrokeWidth(20);

        if (!touchPoints.get(0).isTouched) {
            canvas.drawBitmap(mBitmap, touchPoints.get(0).x - bufferw / 2, touchPoints.get(0).y - bufferh / 2, null);
        }
        // Until the first stroke is finished, its untraced points 0, 5 ... 25 get green hint dots
        // and the bitmap sits on its end, point 29.
        if (!touchPoints.get(29).isTouched) {
            for (int i = 0; i < 30; i++) {
                if (!touchPoints.get(i).isTouched) {
                    if (i % 5 == 0) {
                        canvas.drawPoints(new float[]{touchPoints.get(i).x, touchPoints.get(i).y}, mPaint);
                    }
                }
            }
            canvas.drawBitmap(mBitmap, touchPoints.get(29).x - bufferw / 2, touchPoints.get(29).y - bufferh / 2, null);
        }
        //绘制已描过的路径
        canvas.drawPath(mpath, curvePaint);

        // A marked point 29 implies the whole first stroke is marked, so the start marker moves to
        // point 30 until that point is traced.
        if (touchPoints.get(29).isTouched && !touchPoints.get(30).isTouched) {
            canvas.drawBitmap(mBitmap, touchPoints.get(30).x - bufferw / 2, touchPoints.get(30).y - bufferh / 2, null);
        }
        if (touchPoints.get(29).isTouched && !touchPoints.get(59).isTouched) {
            // Indices below 30 are all marked by now, so only dots 30, 35 ... 55 of the second
            // stroke are drawn.
            for (int i = 0; i < 60; i++) {
                if (!touchPoints.get(i).isTouched) {
                    if (i % 5 == 0) {
                        canvas.drawPoints(new float[]{touchPoints.get(i).x, touchPoints.get(i).y}, mPaint);
                    }
                }
            }
            canvas.drawBitmap(mBitmap, touchPoints.get(59).x - bufferw / 2, touchPoints.get(59).y - bufferh / 2, null);
        }
        if (touchPoints.get(59).isTouched && !touchPoints.get(60).isTouched) {
            canvas.drawBitmap(mBitmap, touchPoints.get(60).x - bufferw / 2, touchPoints.get(60).y - bufferh / 2, null);
        }
        // Same pattern for the crossbar: dots 60, 65 ... 85 and the end marker at 89 until the
        // last point is traced.
        if (touchPoints.get(59).isTouched && !touchPoints.get(89).isTouched) {
            for (int i = 0; i < 90; i++) {
                if (!touchPoints.get(i).isTouched) {
                    if (i % 5 == 0) {
                        canvas.drawPoints(new float[]{touchPoints.get(i).x, touchPoints.get(i).y}, mPaint);
                    }
                }
            }
            canvas.drawBitmap(mBitmap, touchPoints.get(89).x - bufferw / 2, touchPoints.get(89).y - bufferh / 2, null);
        }
    }

    /**
     * Evaluates an order-n Bezier curve in Bernstein form at t = u/part for u = 0 to part-1 and
     * returns one coordinate row per sample. It returns null for fewer than two control points or
     * points with fewer than two coordinates.
     */
    public float[][] calculate(float[][] points, int part) {
        int dimension = points[0].length;//返回参与计算坐标的维度
        int n = points.length - 1;//贝塞尔曲线阶数
        if (n < 1 || dimension < 2) {//数组阶数小于1或维度小于2
            return null;
        }
        float[][] t = new float[part][dimension];//创建返回的结果数组数组
        int[] c = new int[n + 1];//根据公式必须得有n+1个系数
        c[0] = c[1] = 1;//对c[n+1]进行初始化
        // Rebuilds c row by row from a copy s of the previous row until it holds the binomial
        // coefficients of order n, e.g. [1,3,3,1] for n = 3.
        for (int i = 3; i <= n + 1; i++) {//求杨辉三角，即贝塞尔曲线计算公式的系数
            int[] s = new int[i - 1];
            for (int j = 0; j < i - 1; j++) {
                s[j] = c[j];
            }
            c[i - 1] = 1;
            c[0] = 1;
            for (int j = 0; j < i - 2; j++) {
                c[j + 1] = s[j] + s[j + 1];
            }
        }
        // u stays a float so u/part is a fractional t; it is cast back to int only to index the
        // result row.
        for (float u = 0; u < part; u++) {
            for (int p = 0; p < dimension; p++) {
                float sum = 0;
                for (int i = 0; i <= n; i++) {
                    sum += Math.pow((1 - u / part), (n - i))
                            * points[i][p] * Math.pow((u / part), i) * c[i];
                }
                t[(int) u][p] = sum;
            }
        }
        return t;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches are truncated to whole pixels and shifted into the same frame as touchPoints.
        float x = (int) event.getX() - mCenterX;
        float y = (int) event.getY() - mCenterY;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                break;

            case MotionEvent.ACTION_MOVE:
                float buff[] = new float[]{x, y};
                // A point is hit within 80 pixels across and 60 down, and is marked only if it is
                // point 0 or follows a marked point; the upward scan can therefore mark several
                // consecutive points in one move event.
                for (int i = 0; i < touchPoints.size(); i++) {
                    if (i < touchPoints.size() &&
                            buff[0] + 80 >= touchPoints.get(i).x &&
                            buff[0] - 80 <= touchPoints.get(i).x &&
                            buff[1] + 60 >= touchPoints.get(i).y &&
                            buff[1] - 60 <= touchPoints.get(i).y) {
                        if (i == 0 || touchPoints.get(i - 1).isTouched) {
                            if (!touchPoints.get(i).isTouched) {
                                touchPoints.get(i).isTouched = true;

                                // The new contour starts and ends at point i with point i-1 as
                                // control, reaching halfway back toward it. Point 60 is left
                                // unjoined because it begins the crossbar.
                                mpath.moveTo(touchPoints.get(i).x, touchPoints.get(i).y);
                                if (i > 0 && i != 60) {
                                    mpath.quadTo(touchPoints.get(i - 1).x, touchPoints.get(i - 1).y,
                                            touchPoints.get(i).x, touchPoints.get(i).y);
                                }
                                invalidate();
                                continue;
                            }
                        }
                    }
                }

                break;
            case MotionEvent.ACTION_UP:
                // Checked only on release: scaleY runs through 1, 1.2, 1, 1.2, 1 over 1000 ms, and
                // the end listener hides the view.
                if (touchPoints.get(89).isTouched) {
                    //成功状态下
                    ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(BezierView_2.this, "scaleY",
                            1, 1.2f, 1, 1.2f, 1);
                    AnimatorSet animatorSet = new AnimatorSet();
                    animatorSet.play(objectAnimator);
                    animatorSet.setDuration(1000);
                    animatorSet.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            BezierView_2.this.setVisibility(GONE);
                        }
                    });
                    animatorSet.start();
                }
                break;
        }
        // Returning true for every action keeps the rest of the gesture's move and up events
        // coming to this view.
        return true;
    }
}
