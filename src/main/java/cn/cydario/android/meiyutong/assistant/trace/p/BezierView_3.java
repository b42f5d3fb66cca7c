/*
 * Runs a two-stroke tracing exercise: a thick white guide made of a vertical line and one cubic
 * curve, markers and dots showing where to trace, and a yellow trail that grows as the finger
 * follows the points in order. The constructor samples the line into 30 TouchPoints (indices 0–29)
 * and the curve into 90 (indices 30–119) through calculate. onTouchEvent marks the points in
 * sequence and extends mpath, and onDraw reads the marks to pick the hints. After point 119 is
 * marked, a finger lift starts a one-second timer that hides the view.
 */
package cn.cydario.android.meiyutong.assistant.trace.p;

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
    private List<TouchPoint> touchPoints;
    private Path mpath = new Path();
    // 画引导路径和提示点的paint
    private Paint mPaint;
    private Paint highlightPaint;

    private int mCenterX;
    private int mCenterY;
    private Bitmap mBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.p3);
    public BezierView_3(Context context) {
        this(context, null);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The specs are ignored, and the size is 355 by 580 px. The curve's widest x, 213.75 at u
        // = 0.5, plus the 60 px offset and the 60 px half stroke reaches 333.75, which fits the
        // width.
        setMeasuredDimension(MeasureSpec.makeMeasureSpec(355, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(580, MeasureSpec.UNSPECIFIED));
    }

    public BezierView_3(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint = new Paint();
//设置画笔颜色
        mPaint.setColor(Color.BLACK);
//设置宽度
        mPaint.setStrokeWidth(8);
//设置绘制模式
        mPaint.setStyle(Paint.Style.STROKE);
//设置文字大小
        mPaint.setTextSize(60);
        touchPoints = new ArrayList<>();
        float[][] b1 = {{0f, 60f}, {0f, 200f}, {0f, 520f}, {0f, 520f}};
        // The curve starts at y 90, partway down the vertical stroke, and returns to the line at y
        // 285.
        float[][] b3 = {{0f, 90f}, {285f, -40f}, {285f, 415f}, {0f, 285f}};
        float[][] draw1 = calculate(b1, 30);
        // The curve gets 90 samples, three times stroke one's 30, so the strokes end at indices 29
        // and 119, which onDraw and onTouchEvent hard-code. Sample 45 (list index 75, u = 0.5): x
        // = 0.375·285 + 0.375·285 = 213.75, y = 0.125·90 − 0.375·40 + 0.375·415 + 0.125·285 =
        // 187.5.
        float[][] draw3 = calculate(b3, 90);

        for (int i = 0; i < draw1.length; i++) {
            touchPoints.add(new TouchPoint(draw1[i][0], draw1[i][1]));
        }
        for (int i = 0; i < draw3.length; i++) {
            touchPoints.add(new TouchPoint(draw3[i][0], draw3[i][1]));
        }

        highlightPaint = new Paint();
//设置画笔颜色
        highlightPaint.setColor(Color.rgb(241,209,71));
//设置宽度
        highlightPaint.setStyle(Paint.Style.STROKE);
        highlightPaint.setStrokeWidth(120);
        highlightPaint.setStrokeCap(Paint.Cap.ROUND);
        highlightPaint.setAntiAlias(true);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Fixed offset, whatever the size: onDraw translates by it and onTouchEvent subtracts it.
        // An x shift of 60 puts the left edge of the round 120 px stroke around x 0 on the view's
        // edge.
        mCenterX = 60;
        mCenterY = 0;
    }

    private static final float CIRCLE_KAPPA = 0.55191505F;

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        canvas.translate(mCenterX, mCenterY);


        // The paint is reset here on every draw, so the black 8 px constructor settings never
        // reach the canvas.
        mPaint.setColor(Color.WHITE);
        mPaint.setStrokeWidth(120);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setAntiAlias(true);
        path = new Path();
        path.moveTo(0, 60);
        path.quadTo(0, 200, 0, 520);
        // A separate moveTo keeps the curve from being joined to the end of the line at y 520.
        path.moveTo(0, 90);
        path.cubicTo(285, -40, 285, 415, 0, 285);

        canvas.drawPath(path, mPaint);
        int w = mBitmap.getWidth();
        int h = mBitmap.getHeight();

        mPaint.setColor(Color.rgb(207, 249, 140));
        int num = 0;
        // With the round cap still set, each drawPoints call paints a green dot 20 px across.
        mPaint.setStrokeWidth(20);
        if (!touchPoints.get(num).isTouched) {
            canvas.drawBitmap(mBitmap, touchPoints.get(num).x - w / 2, touchPoints.get(num).y - h / 2, null);
        }
        // While point 29 is unmarked, every fifth unmarked point of the line gets a dot, and the
        // end marker sits on point 29.
        if (! touchPoints.get(29).isTouched) {
            for (int i = 0; i < 30; i++) {
                if (! touchPoints.get(i).isTouched && i % 5 == 0) {
                    canvas.drawPoints(new float[]{touchPoints.get(i).x, touchPoints.get(i).y}, mPaint);
                }
            }
            canvas.drawBitmap(mBitmap, touchPoints.get(29).x - w / 2, touchPoints.get(29).y - h / 2, null);
        }
        // The trail covers the stage-one hints drawn above it, but not the stage-two markers drawn
        // after it.
        canvas.drawPath(mpath, highlightPaint);
        if (touchPoints.get(29).isTouched&&! touchPoints.get(30).isTouched) {
            canvas.drawBitmap(mBitmap, touchPoints.get(30).x - w / 2, touchPoints.get(30).y - h / 2, null);
        }

        // Points 0–29 are all marked once 29 is, so the tenth-point dots can only fall on the
        // curve, at indices 30, 40, … 110.
        if (touchPoints.get(29).isTouched&&! touchPoints.get(119).isTouched) {
            for (int i = 0; i < 120; i++) {
                if (! touchPoints.get(i).isTouched && i % 10 == 0) {
                    canvas.drawPoints(new float[]{touchPoints.get(i).x, touchPoints.get(i).y}, mPaint);
                }

            }
            canvas.drawBitmap(mBitmap, touchPoints.get(119).x - w / 2, touchPoints.get(119).y - h / 2, null);
        }

    }

    /**
     * 贝塞尔曲线算法
     *
     * @param ctrlPointAry 控制点数组
     * @param pointCount   采样点数量
     * @return 采样点数组，控制点或维数不足2时为null
     */
    public float[][] calculate(float[][] ctrlPointAry, int pointCount) {
        // Sums Bernstein terms C(n-1, j)·(1-u)^(n-1-j)·u^j·P_j per coordinate. Row 0 is read
        // before the count check, so an empty array never reaches the null returns.
        int dimension = ctrlPointAry[0].length;
        int ctrlPointCount = ctrlPointAry.length;
        if (ctrlPointCount < 2) {
            return null;
        }
        if (dimension < 2) {
            return null;
        }
        float[][] bezierAry = new float[pointCount][dimension];
        float u = 0f;
        float b = 0f;
        int[] combine = new int[ctrlPointCount];//二项式系数
        combine[0] = 1;
        combine[1] = 1;
        //按杨辉三角计算二项式系数
        for (int i = 3; i <= ctrlPointCount; i++) {
            // Builds the next row of Pascal's triangle from a copy of the current one; four
            // control points give [1,3,3,1], and three give [1,2,1].
            int[] tempAry1 = new int[i - 1];
            for (int k = 0; k < tempAry1.length; k++) {
                tempAry1[k] = combine[k];
            }
            combine[i - 1] = 1;
            combine[0] = 1;
            for (int j = 0; j < i - 2; j++) {
                combine[j + 1] = tempAry1[j] + tempAry1[j + 1];
            }
        }
        //计算各采样点坐标
        for (int i = 0; i < pointCount; i++) {
            // u never reaches 1: for 90 samples it ends at 89/90, so the curve's own end point,
            // (0,285), is not among the points.
            u = (float) i / pointCount;
            for (int k = 0; k < dimension; k++) {
                b = 0f;
                for (int j = 0; j < ctrlPointCount; j++) {
                    b += Math.pow(1 - u, ctrlPointCount - j - 1) * ctrlPointAry[j][k] * Math.pow(u, j) * combine[j];
                }
                bezierAry[i][k] = b;
            }
        }
        return bezierAry;
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Truncated to whole pixels and shifted by the drawing offset to match the points'
        // coordinates.
        float ex = (int) event.getX() - mCenterX;
        float ey = (int) event.getY() - mCenterY;

        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:

                // Each lift after point 119 is marked starts a new timer. onTick does nothing, and
                // onFinish hides the view after about 1000 ms.
                if (touchPoints.get(119).isTouched) {
                    new CountDownTimer(1000, 1000) {

                        @Override
                        public void onTick(long millisUntilFinished) {

                        }

                        @Override
                        public void onFinish() {//如果计时器正常结束，则执行此方法
                            BezierView_3.this.setVisibility(View.GONE);
                        }

                    }.start();
                }

                break;

            case MotionEvent.ACTION_MOVE:
                //遍历当前所有的点
                float[] mouseIn = new float[2];
                mouseIn[0] = ex;
                mouseIn[1] = ey;
                for (int j = 0; j < touchPoints.size(); j++) {
                    // The finger counts as near a point when the point lies within 80 px
                    // horizontally and 60 px vertically.
                    if ((mouseIn[0] + 80) >= (touchPoints.get(j).x) && (mouseIn[0] - 80) <= (touchPoints.get(j).x)
                            && (mouseIn[1] + 60) >= (touchPoints.get(j).y) && (mouseIn[1] - 60) <= (touchPoints.get(j).y)) {
                        // A point can be marked only after its predecessor. Because j rises within
                        // the loop, one move can mark a run of consecutive points in the box.
                        // Point 30, at (0,90), lies on the line, yet stays unmarkable until 29 is
                        // marked.
                        if (j == 0 || touchPoints.get(j - 1).isTouched) {
                            if (!touchPoints.get(j).isTouched) {
                                touchPoints.get(j).isTouched = true;
                                Log.i("ssdfdsd", ""+j);
                                // The curve starts and ends on point j with j-1 as its control, so
                                // it bends halfway back toward j-1. The 120 px round stroke covers
                                // the gap between neighbouring samples.
                                mpath.moveTo(touchPoints.get(j).x, touchPoints.get(j).y);
                                if (j > 0) {
                                    mpath.quadTo(touchPoints.get(j-1).x, touchPoints.get(j-1).y,touchPoints.get(j).x, touchPoints.get(j).y);
                                }
                                invalidate();
                            }
                        }


                    }
                }


        }
        // Consuming every event, ACTION_DOWN included, keeps the rest of the gesture coming to
        // this view.
        return true;


    }

}
