/*
 * Runs the same two-stroke tracing exercise with its own marker image. Two cubic Bezier strokes
 * are sampled into 60 ordered points: 0–29 for the horizontal stroke and 30–59 for the vertical
 * one. Touch moves claim points only after their predecessor and extend a yellow trail, and onDraw
 * uses the touched flags to show the remaining dots and the next marker. After the last point is
 * touched, releasing the finger pulses the view vertically for one second and then hides it.
 */
package cn.cydario.android.meiyutong.assistant.trace.t;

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

    /**
     * Offset set in onSizeChanged. It is applied to the canvas in onDraw and removed from touch
     * coordinates in onTouchEvent; the two must stay equal.
     */
    private int mCenterX;
    private int mCenterY;
    /**
     * Marker image, centred on the start or end point of whichever stroke is current.
     */
    private Bitmap mBitmap;
    private Paint mPaint, mTracePaint;
    private Path path;
    private static final float C = 0.55191505F;
    /**
     * Ordered samples of both strokes. Their touched flags are the only progress state, and
     * nothing shown here resets them.
     */
    private List<TouchPoint> touchPoints;
    /**
     * Trail of traced segments, drawn beneath the dots and markers.
     */
    private Path mpath;

    public BezierView_2(Context context) {
        this(context, null);
    }

    public BezierView_2(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint = new Paint();
        mBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.t2);

        mpath = new Path();
        mPaint.setColor(Color.BLACK);
        mPaint.setStrokeWidth(8);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setTextSize(60);

        touchPoints = new ArrayList<>();

        // Four control points per stroke. The repeated last point makes each stroke a cubic that
        // ends at the guide's end point.
        float[][] p1 = {{0,60},{100,60},{340,60},{340,60}};
        float[][] p2 = {{170,60},{170,200},{170,500},{170,500}};
        // u runs from 0 to 29/30, so sample 0 is exactly the start and sample 29 stops just short
        // of the stroke's end.
        float[][] samples1 = calculate(p1, 30);
        float[][] samples2 = calculate(p2, 30);

        for(int j = 0; j < samples1.length; j++) {
            touchPoints.add(new TouchPoint(samples1[j][0],samples1[j][1]));
        }
        for (int i = 0; i < samples2.length; i++) {
            touchPoints.add(new TouchPoint(samples2[i][0],samples2[i][1]));
        }

        // 120 px width and round caps match the guide stroke.
        mTracePaint = new Paint();
        mTracePaint.setColor(Color.rgb(241, 209, 71));
        mTracePaint.setStyle(Paint.Style.STROKE);
        mTracePaint.setStrokeWidth(120);
        mTracePaint.setStrokeCap(Paint.Cap.ROUND);
        mTracePaint.setAntiAlias(true);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        //绘制时画布的偏移量
        mCenterX = 60;
        mCenterY = 00;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //按偏移量移动画布坐标系
        canvas.translate(mCenterX, mCenterY);

        // The guide is rebuilt on each draw with quadratic curves whose end points match the
        // sampled strokes.
        mPaint.setColor(Color.WHITE);
        mPaint.setStrokeWidth(120);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setAntiAlias(true);
        path = new Path();
        path.moveTo(0, 60);
        path.quadTo(100 , 60 , 340 , 60);
        path.moveTo(170,60);
        path.quadTo(170,290,170,500);
        canvas.drawPath(path, mPaint);

        int width = mBitmap.getWidth();
        int height = mBitmap.getHeight();
        //引导点的画笔
        mPaint.setColor(Color.rgb(207, 249, 140));
        // drawPoints with a 20 px round-capped stroke draws each dot as a disc.
        mPaint.setStrokeWidth(20);
        //画已描过的轨迹
        canvas.drawPath(mpath,mTracePaint);
        //画起始点
        if(!touchPoints.get(0).isTouched) {
            canvas.drawBitmap(mBitmap, touchPoints.get(0).x - width/2, touchPoints.get(0).y - height/2, null);
        }
        //画第一条曲线
        if (!touchPoints.get(29).isTouched) {
            // Dots mark untouched samples 0, 5 … 25, thinning out as the trace advances.
            for (int i = 0; i < 30; i++) {
                if (!touchPoints.get(i).isTouched) {
                    if (i % 5 == 0) {
                        canvas.drawPoints(new float[]{touchPoints.get(i).x, touchPoints.get(i).y}, mPaint);
                    }
                }
            }
            canvas.drawBitmap(mBitmap, touchPoints.get(29).x - width/2, touchPoints.get(29).y - height/2, null);
        }
        // Between the two strokes, the marker sits at point 30 to show where the vertical stroke
        // begins.
        if (touchPoints.get(29).isTouched) {
            if (!touchPoints.get(30).isTouched) {
                canvas.drawBitmap(mBitmap, touchPoints.get(30).x - width/2, touchPoints.get(30).y - height/2, null);
            }
        }
        if (touchPoints.get(29).isTouched) {
            if (!touchPoints.get(59).isTouched) {
                // Starting at 0 is harmless, since every horizontal point is already touched once
                // point 29 is.
                for (int i = 0; i < 60; i++) {
                    if (!touchPoints.get(i).isTouched) {
                        if ((i % 5) == 0) {
                            canvas.drawPoints(new float[]{touchPoints.get(i).x, touchPoints.get(i).y}, mPaint);
                        }
                    }
                }
                canvas.drawBitmap(mBitmap, touchPoints.get(59).x - width/2, touchPoints.get(59).y - height/2, null);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Because UNSPECIFIED's mode bits are zero, the spec value is just the size, giving a
        // fixed 520 by 580 px view.
        int width = MeasureSpec.makeMeasureSpec(520, MeasureSpec.UNSPECIFIED);//将这个控件宽的MeasureSpec设为520px
        int height = MeasureSpec.makeMeasureSpec(580, MeasureSpec.UNSPECIFIED);//将这个控件高的MeasureSpec设为580px
        setMeasuredDimension(width, height);
    }

    /**
     * Returns nCount points on the Bezier curve defined by the control points, each coordinate
     * weighted by binomial coefficient times Bernstein powers. Returns null when there are fewer
     * than two control points or coordinates.
     */
    public float[][] calculate(float[][] points, int nCount) {
        int columnCount = points[0].length;//即图像的纬度
        int n = points.length;//控制点的个数
        if (n < 2 || columnCount < 2)
            return null;
        float[][] dstPoints = new float[nCount][columnCount];
        int[] N = new int[n];    //存储二项式系数
        N[0] = N[1] = 1;
        // Each pass copies the current row into M and derives the next row from adjacent sums.
        // With n = 4 this leaves N = [1,3,3,1]; with n = 2 the loop is skipped and N = [1,1].
        for (int i = 3; i <= n; i++) {   //求二项式系数
            int[] M = new int[i - 1];
            for (int m = 0; m < i - 1; m++)    //逐个赋予源数组数据
                M[m] = N[m];
            N[i - 1] = 1;
            N[0] = 1;
            for (int j = 0; j < i - 2; j++)
                N[j + 1] = M[j] + M[j + 1];
        }
        for (int k = 0; k < nCount; k++) {
            float u = (float) k / nCount;
            for (int dim = 0; dim < columnCount; dim++) {
                float value = 0;
                for (int i = 0; i < n; i++)
                    value += Math.pow(1.0f - u, n - i - 1) * points[i][dim] * Math.pow(u, i) * N[i];
                dstPoints[k][dim] = value;
            }
        }
        return dstPoints;

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The offset is removed when the coordinates are read, so the rest of the method works in
        // canvas coordinates.
        float x = (int) event.getX() - mCenterX;
        float y = (int) event.getY() - mCenterY;
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_MOVE:
                float[] point = {x, y};
                for(int k = 0; k < touchPoints.size(); k++) {
                    if(k<touchPoints.size()) {
                        // A sample counts as hit when the finger is within 80 px horizontally and
                        // 60 px vertically.
                        if (point[0] + 80 >= touchPoints.get(k).x && point[0] - 80 <= touchPoints.get(k).x && point[1] + 60 >= touchPoints.get(k).y && point[1] - 60 <= touchPoints.get(k).y) {

                            // Claiming requires the previous point to be touched already, so
                            // strokes must be traced in list order. Point 30 needs point 29, so
                            // the horizontal stroke must be finished first.
                            if (k == 0 || touchPoints.get(k - 1).isTouched) {
                                if (!touchPoints.get(k).isTouched) {
                                    touchPoints.get(k).isTouched = true;
                                    // Each new point adds a short curve from itself, bent toward
                                    // its predecessor, and a redraw is requested at once.
                                    mpath.moveTo(touchPoints.get(k).x, touchPoints.get(k).y);
                                    if (k > 0) {
                                        mpath.quadTo(touchPoints.get(k - 1).x, touchPoints.get(k - 1).y, touchPoints.get(k).x, touchPoints.get(k).y);
                                    }
                                    invalidate();
                                }
                            }
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                // The finish check runs only on release, so the animation starts when the finger
                // lifts after the last point is reached.
                if (touchPoints.get(59).isTouched) {
                    // scaleY goes 1 → 1.2 → 1 → 1.2 → 1, two pulses spread over the 1000 ms set
                    // below.
                    ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(this, "scaleY", 1f, 1.2f, 1f,1.2f,1f);
                    AnimatorSet anim = new AnimatorSet();
                    anim.play(scaleYAnim);
                    anim.setDuration(1000);
                    anim.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            // Hiding happens in the end callback, so the view stays visible while
                            // it pulses.
                            BezierView_2.this.setVisibility(GONE);
                        }
                    });
                    anim.start();
                }
                break;
        }
        // Consuming every event, ACTION_DOWN included, keeps the move and up events arriving here.
        return true;
    }
}
