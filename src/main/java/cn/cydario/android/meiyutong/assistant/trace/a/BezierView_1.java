/*
 * Tracing view: it draws a thick white guide of three curves, two diagonals meeting at the top and
 * a crossbar, which the user traces with a finger. The constructor samples each curve into 30
 * points with calculate, giving 90 TouchPoint entries in stroke order. onTouchEvent marks those
 * points strictly in order and grows mpath. onDraw reads the marks to place the bitmap markers and
 * hint dots for the current stroke. Lifting the finger after the last point is marked hides the
 * view one second later.
 */
package cn.cydario.android.meiyutong.assistant.trace.a;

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

    private Bitmap mBitmap;
    private Paint mPaint;
    private int mCenterX;
    private int mCenterY;
    private Path path;
    //默认贝塞尔变化系数
    private static final float C = 0.55191505F;
    /**
     * Indices 0-29 are the left diagonal, 30-59 the right diagonal and 60-89 the crossbar, all in
     * translated canvas coordinates; a point is marked only after its predecessor, so the marked
     * points grow as one run from index 0.
     */
    private List<TouchPoint> touchPoints;
    //路径
    private Path mpath;
    /**
     * Yellow paint for the traced band, with the same 120-pixel width as the white guide drawn in
     * onDraw.
     */
    private Paint curvePaint;

    public BezierView_1(Context ctx) {
        this(ctx, null);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // UNSPECIFIED has zero mode bits, so these specs equal the bare sizes; the view always
        // measures 540 by 580 pixels, replacing what super measured.
        int widthsize = MeasureSpec.makeMeasureSpec(540, MeasureSpec.UNSPECIFIED);
        int heightsize = MeasureSpec.makeMeasureSpec(580, MeasureSpec.UNSPECIFIED);
        setMeasuredDimension(widthsize, heightsize);
    }

    private int getMySize(int mysize, int measureSpec) {
        int mySize = mysize;

        int mode = MeasureSpec.getMode(measureSpec);
        int size = MeasureSpec.getSize(measureSpec);
        switch (mode) {
            case MeasureSpec.UNSPECIFIED: {// 如果没有指定大小，就设置为默认大小
                mySize = mysize;
                break;

            }
            case MeasureSpec.AT_MOST: {// 如果测量模式是最大取值为size 最大为Size
                // 我们将大小取最大值,你也可以取其它值
                mySize = size;
                break;
            }
            case MeasureSpec.EXACTLY: {// 如果是固定的大小，那就不要去改变它 明确指定大小
                mySize = size;
                break;
            }

        }
        return mySize;
    }

    public BezierView_1(Context ctx, AttributeSet attrs) {
        super(ctx, attrs);
        mBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.bianfu);
        mpath = new Path();
        mPaint = new Paint();
        mPaint.setColor(Color.BLACK);
        mPaint.setStrokeWidth(8);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setTextSize(60);
        //生成三段曲线共90个点的坐标
        touchPoints = new ArrayList<>();
        // The repeated last control point makes each curve a cubic for calculate; for this first
        // curve, sample 15 (t = 0.5) is 0.125*200 + 0.375*100 = 62.5 in x and 0.125*60 + 0.375*290
        // + 0.5*520 = 376.25 in y.
        float[][] points_1 = {{200, 60}, {100, 290}, {0, 520}, {0, 520}};
        float[][] points_2 = {{200, 60}, {300, 290}, {400, 520}, {400, 520}};
        float[][] points_3 = {{60, 382}, {200, 382}, {340, 382}, {340, 382}};
        // Samples are taken at t = 0 up to 29/30, so each curve's end point at t = 1 is not in the
        // list.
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
        // The drawing is shifted by this; onTouchEvent subtracts it from the touch coordinates
        // before comparing them with the points.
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
        // While the first stroke is unfinished, untraced points 0, 5 ... 25 get hint dots and the
        // bitmap marks the stroke's end at point 29.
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

        // The traced band is painted after the first stroke's markers and so covers them. Because
        // marks form a run from index 0, a marked point 29 means the whole first stroke is done,
        // and the bitmap moves to point 30.
        if (touchPoints.get(29).isTouched && !touchPoints.get(30).isTouched) {
            canvas.drawBitmap(mBitmap, touchPoints.get(30).x - bufferw / 2, touchPoints.get(30).y - bufferh / 2, null);
        }
        if (touchPoints.get(29).isTouched && !touchPoints.get(59).isTouched) {
            // Every index below 30 is already marked here, so this scan only yields the second
            // stroke's dots 30, 35 ... 55.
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
     * returns part rows of coordinates. It returns null when there are fewer than two control
     * points or fewer than two coordinates per point.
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
        // Builds row n of Pascal's triangle in place from a copy s of the previous row; for n = 3,
        // c goes from [1,1,0,0] to [1,2,1,0] to [1,3,3,1].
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
        // Touches are truncated to whole pixels and moved into the frame of touchPoints.
        float x = (int) event.getX() - mCenterX;
        float y = (int) event.getY() - mCenterY;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                break;

            case MotionEvent.ACTION_MOVE:
                float buff[] = new float[]{x, y};
                // A hit lies within 80 pixels across and 60 down of the finger. It counts only for
                // point 0 or for a point whose predecessor is marked. Because the scan runs
                // upward, one move event can mark a run, e.g. points 5, 6 and 7 together when 4 is
                // marked and all three are in the box.
                for (int i = 0; i < touchPoints.size(); i++) {
                    if (i < touchPoints.size() &&
                            buff[0] + 80 >= touchPoints.get(i).x &&
                            buff[0] - 80 <= touchPoints.get(i).x &&
                            buff[1] + 60 >= touchPoints.get(i).y &&
                            buff[1] - 60 <= touchPoints.get(i).y) {
                        if (i == 0 || touchPoints.get(i - 1).isTouched) {
                            if (!touchPoints.get(i).isTouched) {
                                touchPoints.get(i).isTouched = true;
                                Log.i("ssdfdsd", i + "");
                                // Each mark adds a contour from point i back to itself with point
                                // i-1 as control, which reaches halfway toward the previous point.
                                // Point 60 gets none because it starts the crossbar, away from
                                // where the second diagonal ends.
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
                // Checked only on release; the one-second timer has a single tick, and its finish
                // hides the view.
                if (touchPoints.get(89).isTouched) {
                    new CountDownTimer(1000, 1000) {

                        @Override
                        public void onTick(long millisUntilFinished) {

                        }

                        @Override
                        public void onFinish() {
                            BezierView_1.this.setVisibility(GONE);
                        }
                    }.start();
                }
                break;
        }
        // Returning true for every action keeps the move and up events of the gesture coming to
        // this view.
        return true;
    }
}
