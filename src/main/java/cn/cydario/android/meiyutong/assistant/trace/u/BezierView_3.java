/*
 * Runs a finger-tracing exercise in a view with a fixed size of 420 by 450 pixels. The constructor
 * uses calculate to sample four Bézier segments into 120 TouchPoint entries, in stroke order: down
 * the left side, round the bottom, up the right side, then back down the right side. onTouchEvent
 * marks points touched only in that order and extends mpath through them. onDraw paints a white
 * guide, the traced mpath, dots for untouched points and marker bitmaps at the stroke ends. Once
 * the last point is reached, lifting the finger hides the view after a one-second timer.
 */
package cn.cydario.android.meiyutong.assistant.trace.u;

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

//u3
public class BezierView_3 extends View {

    private static final float C = 0.55191505F;

    private Paint mPaint;

    private Bitmap mBitmap;

    /**
     * Holds 30 samples from each segment, 120 in all: indices 0–29 are the left side, 30–59 the
     * bottom curve, 60–89 the right side going up, and 90–119 the right side going down. onDraw
     * reads indices 0, 89, 90 and 119 directly, so the list must keep this size and order.
     */
    private List<TouchPoint> touchPoints;
    private Path path;

    /**
     * 绘制时画布的平移偏移量
     */
    private int mCenterX;
    private int mCenterY;
    private Paint pathPaint;
    private Path mpath = new Path();

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // UNSPECIFIED has zero mode bits, so each spec equals its plain size and the view always
        // measures 420 by 450 pixels, whatever the parent allows.
        int width = MeasureSpec.makeMeasureSpec(420, MeasureSpec.UNSPECIFIED);
        int height = MeasureSpec.makeMeasureSpec(450, MeasureSpec.UNSPECIFIED);

        setMeasuredDimension(width, height);
    }

    public BezierView_3(Context context) {
        this(context, null);
    }

    public BezierView_3(Context context, AttributeSet attrs) {
        super(context, attrs);

        //初始化画笔
        mPaint = new Paint();
        mPaint.setColor(Color.BLACK);
        mPaint.setStrokeWidth(8);//画笔宽度
        mPaint.setStyle(Paint.Style.STROKE);

        //设置字体大小
        mPaint.setTextSize(60);

        //初始化图片
        mBitmap = BitmapFactory.decodeResource(this.getResources(), R.mipmap.u3);

        touchPoints = new ArrayList<>();
        float[][] ctrlPoints1 = new float[][]{{0, 60f}, {0f, 200f}, {0f, 250f}};
        float[][] ctrlPoints2 = new float[][]{{0f, 250f}, {0f, 400f}, {250f, 400f}, {250f, 250f}};
        float[][] ctrlPoints3 = new float[][]{{250f, 250f}, {250f, 60f}, {250f, 60f}};
        float[][] ctrlPoints4 = new float[][]{{250f, 60f}, {250f, 250f}, {250f, 360f}, {250f, 360f}};
        // calculate stops before t = 1, so each sample set ends just short of its last control
        // point; sample 29 of segment three is about (250, 60.2), not (250, 60).
        float[][] samples1 = calculate(ctrlPoints1, 30);
        float[][] samples2 = calculate(ctrlPoints2, 30);
        float[][] samples3 = calculate(ctrlPoints3, 30);
        float[][] samples4 = calculate(ctrlPoints4, 30);
        for (int i = 0; i < samples1.length; i++) {
            touchPoints.add(new TouchPoint(samples1[i][0], samples1[i][1]));
        }
        for (int i = 0; i < samples2.length; i++) {
            touchPoints.add(new TouchPoint(samples2[i][0], samples2[i][1]));
        }
        for (int i = 0; i < samples3.length; i++) {
            touchPoints.add(new TouchPoint(samples3[i][0], samples3[i][1]));
        }
        for (int i = 0; i < samples4.length; i++) {
            touchPoints.add(new TouchPoint(samples4[i][0], samples4[i][1]));
        }

        //刚刚划过的path路径画笔
        pathPaint = new Paint();
        pathPaint.setColor(Color.rgb(241, 209, 71));
        pathPaint.setStyle(Paint.Style.STROKE);
        pathPaint.setStrokeWidth(120);
        pathPaint.setStrokeCap(Paint.Cap.ROUND);
        pathPaint.setAntiAlias(true);


    }


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // This offset is added in onDraw and subtracted in onTouchEvent. Both must agree, or
        // touches land 60 pixels away from the dots. The new size is not used.
        mCenterX = 60;
        mCenterY = 0;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.translate(mCenterX, mCenterY);

        // The previous frame left mPaint green at width 20, so it is reset here to the 120-wide
        // white guide style before each draw.
        mPaint.setColor(Color.WHITE);
        mPaint.setStrokeWidth(120);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setAntiAlias(true);

        //不封闭的情况
        path = new Path();
        path.moveTo(0, 60f);
        path.quadTo(0, 200f, 0, 250f);
        path.moveTo(0, 250f);
        path.cubicTo(0, 400f, 250f, 400f, 250f, 250f);
        path.moveTo(250f, 250f);
        path.quadTo(250f, 60f, 250f, 60f);
        path.moveTo(250f, 60f);
        path.quadTo(250f, 250f, 250f, 360f);
        canvas.drawPath(path, mPaint);

        int bitmapWidth = mBitmap.getWidth();
        int bitmapHeight = mBitmap.getHeight();

        //绘制路径
        mPaint.setColor(Color.rgb(207, 249, 140));
        mPaint.setStrokeWidth(20);

        canvas.drawPath(mpath, pathPaint);

        //绘制path上的虚点

        if (!touchPoints.get(89).isTouched) {
            // First stroke: while point 89 is untouched, each point at a multiple of ten (0, 10,
            // ..., 80) that is still untouched gets a dot.
            for (int i = 0; i < 90; i++) {
                if (touchPoints.get(i).isTouched) {
                    continue;
                }
                if (i % 10 == 0) {
                    canvas.drawPoints(new float[]{touchPoints.get(i).x, touchPoints.get(i).y}, mPaint);
                }
            }
            //绘制终点小可爱
            canvas.drawBitmap(mBitmap, touchPoints.get(89).x - bitmapWidth / 2, touchPoints.get(89).y - bitmapHeight / 2, null);
        }

        if (!touchPoints.get(0).isTouched) {
            //绘制起始点小可爱
            canvas.drawBitmap(mBitmap, touchPoints.get(0).x - bitmapWidth / 2, touchPoints.get(0).y - bitmapHeight / 2, null);
        }

        if (touchPoints.get(89).isTouched && !touchPoints.get(90).isTouched) {
            //绘制新一段的起始点小可爱
            canvas.drawBitmap(mBitmap, touchPoints.get(90).x - bitmapWidth / 2, touchPoints.get(90).y - bitmapHeight / 2, null);
        }


        //绘制第二个path上的虚点
        if (touchPoints.get(89).isTouched && !touchPoints.get(119).isTouched) {
            // A point can only be touched after its predecessor, so once point 89 is touched,
            // points 0–89 all are. In practice this loop then dots only 90, 95, ..., 115.
            for (int i = 0; i < 120; i++) {
                if (touchPoints.get(i).isTouched) {
                    continue;
                }
                if (i % 5 == 0) {
                    canvas.drawPoints(new float[]{touchPoints.get(i).x, touchPoints.get(i).y}, mPaint);
                }
            }

            //绘制终点小可爱
            canvas.drawBitmap(mBitmap, touchPoints.get(119).x - bitmapWidth / 2, touchPoints.get(119).y - bitmapHeight / 2, null);

        }

    }

    /**
     * Samples a Bézier curve of any degree at num values of t. Each coordinate is the sum over k
     * of factor[k]·(1−t)^(n−k)·t^k·P_k, with n = count − 1. Returns null when there are fewer than
     * two control points or fewer than two coordinates per point.
     */
    public float[][] calculate(float[][] ctrlpoints, int num) {
        int dimension = ctrlpoints[0].length;
        int count = ctrlpoints.length;

        if (count < 2 || dimension < 2) {
            return null;
        }

        float[][] points = new float[num][dimension];

        // 计算出杨辉三角系数的数组
        int[] factor = new int[count];
        // Builds one row of Pascal's triangle in place, copying the previous row before
        // overwriting it. For count 4 the row goes [1,1,0,0], then [1,2,1,0], then [1,3,3,1].
        factor[0] = factor[1] = 1;
        for (int i = 3; i <= count; ++i) {
            int[] temp = new int[i - 1];
            for (int j = 0; j < temp.length; ++j) {
                temp[j] = factor[j];
            }
            factor[i - 1] = 1;
            factor[0] = 1;
            for (int j = 0; j < i - 2; ++j) {
                factor[j + 1] = temp[j] + temp[j + 1];
            }
        }

        // 其中i用于控制由0~1逐渐变化的t值,j是坐标维度值, k表示第几个控制点
        for (int i = 0; i < num; ++i) {
            float t = (float) i / num;
            for (int j = 0; j < dimension; ++j) {
                float sum = 0;
                for (int k = 0; k < count; ++k) {
                    // Example: for ctrlPoints1 at t = 0.5, y = 0.25·60 + 2·0.25·200 + 0.25·250 =
                    // 177.5 and x = 0.
                    sum = (float) (sum + Math.pow(1 - t, count - k - 1)
                            * ctrlpoints[k][j] * Math.pow(t, k) * factor[k]);
                }
                points[i][j] = sum;
            }
        }
        return points;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Moves screen coordinates into the shifted canvas space used by onDraw; the int cast
        // drops the fraction first.
        float x = (int) event.getX() - mCenterX;
        float y = (int) event.getY() - mCenterY;

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:

                break;
            case MotionEvent.ACTION_MOVE:
                float[] check = new float[]{x, y};
                for (int i = 0; i < touchPoints.size(); i++) {

                    if (i < touchPoints.size() &&
                            check[0] + 80 >= touchPoints.get(i).x && check[0] - 80 <= touchPoints.get(i).x &&
                            check[1] + 60 >= touchPoints.get(i).y && check[1] - 60 <= touchPoints.get(i).y) {

                        // A point counts only if it is the first one or its predecessor is already
                        // touched, which forces the stroke order.
                        if (i == 0 || touchPoints.get(i - 1).isTouched) {
                            if (!touchPoints.get(i).isTouched) {
                                touchPoints.get(i).isTouched = true;
                                Log.i("ssdfdsd", i + "");

                                // The quad starts and ends at the new point with the previous
                                // point as control, so it reaches halfway back toward that point.
                                // The 120-wide round stroke of pathPaint covers the rest of the
                                // gap.
                                mpath.moveTo(touchPoints.get(i).x, touchPoints.get(i).y);
                                if (i > 0) {
                                    mpath.quadTo(touchPoints.get(i - 1).x, touchPoints.get(i - 1).y, touchPoints.get(i).x, touchPoints.get(i).y);
                                }

                                invalidate();
                            }
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                if (touchPoints.get(119).isTouched) {
                    CountDownTimer timer = new CountDownTimer(1000, 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {

                        }

                        @Override
                        public void onFinish() {
                            setVisibility(GONE);
                        }
                    };
                    timer.start();
                }
                break;
        }

        // Returning true for every action, including the empty ACTION_DOWN, keeps the view
        // receiving the MOVE and UP events of the gesture.
        return true;
    }
}
