/*
 * Shows a two-stroke tracing exercise: a 120 px wide white track made of a vertical line and a
 * cubic curve. calculate samples it into 120 ordered TouchPoints, 30 on the line and 90 on the
 * curve, which the user must reach one after another. onTouchEvent marks the points and extends
 * the yellow trace mpath, and onDraw picks markers and guide dots from the isTouched flags. The
 * hit window reaches further left of the finger than right, the trace is not joined between the
 * two strokes, and on finishing the view pulses vertically twice over one second before it is
 * hidden.
 */
package cn.cydario.android.meiyutong.assistant.trace.b;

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

/*
 * 贝塞尔曲线轨迹的交互式描画
 * */
public class BezierView_4 extends View {

    /**
     * Canvas offset set in onSizeChanged: onDraw translates by it and onTouchEvent subtracts it,
     * keeping touches, samples and paths in one coordinate space.
     */
    private int mCenterX, mCenterY;
    private Path path;
    /**
     * mPaint draws the white track and is then recoloured and thinned for the guide dots on every
     * draw; strokePaint only draws the yellow trace.
     */
    private Paint mPaint, strokePaint;
    /**
     * Fixed layout the rest of the class depends on: 0–29 sample the line and 30–119 the curve, so
     * 29 ends the first stroke and 119 ends the task.
     */
    private List<TouchPoint> touchPoints;

    //起点、终点标记图
    private Bitmap mBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ball);
    /**
     * These initializers run after the super constructor has stored the context; mBitmap marks the
     * first stroke's ends, mBitmap1 the second's.
     */
    private Bitmap mBitmap1 = BitmapFactory.decodeResource(getResources(), R.mipmap.lizi);
    private final static float KAPPA = 0.55191505f;


    public BezierView_4(Context context) {
        this(context, null);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // UNSPECIFIED is mode 0, so each spec is just the number and the view reports a fixed 355
        // by 580 px, ignoring the specs passed in.
        int mWidth = MeasureSpec.makeMeasureSpec(355, MeasureSpec.UNSPECIFIED);
        int mHeight = MeasureSpec.makeMeasureSpec(580, MeasureSpec.UNSPECIFIED);
        setMeasuredDimension(mWidth, mHeight);
    }


    public BezierView_4(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint = new Paint();
        mPaint.setColor(Color.BLACK);
        mPaint.setStrokeWidth(8);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setTextSize(60);
        touchPoints = new ArrayList<>();
        // Every control point has x = 0, so these samples lie on the straight segment from y 60
        // toward y 520 that onDraw draws with quadTo.
        float[][] controlCubicPoints = new float[][]{{0, 60}, {0, 200}, {0, 520}, {0, 520}};
        float[][] controlCubicPoints2 = new float[][]{{0, 300}, {285, 170}, {285, 625},    {0, 495}};
        float[][] floats = calculate(controlCubicPoints, 30);
        // 90 samples along the curve from (0,300) toward (0,495); it bulges right because both
        // inner controls sit at x 285.
        float[][] floats2 = calculate(controlCubicPoints2, 90);
        // Appended in stroke order, since the tracing rule follows list order.
        for (int i = 0; i < floats.length; i++) {
            touchPoints.add(new TouchPoint(floats[i][0], floats[i][1]));
        }
        for (int i = 0; i < floats2.length; i++) {
            touchPoints.add(new TouchPoint(floats2[i][0], floats2[i][1]));
        }
        strokePaint = new Paint();
        strokePaint.setColor(Color.rgb(241, 209, 71));
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(120);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        strokePaint.setAntiAlias(true);//设置抗锯齿

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Half the 120 px stroke width, so the track centred on x = 0 starts at the left edge
        // instead of being clipped.
        mCenterX = 60;
        mCenterY = 0;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.translate(mCenterX, mCenterY);

        mPaint.setColor(Color.WHITE);
        mPaint.setStrokeWidth(120);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setAntiAlias(true);//设置抗锯齿

        // The white track is rebuilt and drawn first so the trace and guides lie on top.
        path = new Path();
        //三阶曲线共有4个点，其中P0和P3为曲线的结束点，被分配的控制点为P1，P2

        //坐标系统的原点为 （mCenterX,mCenterY）


        path.moveTo(0, 60);//P0
        path.quadTo(0, 200, 0, 520);
        path.moveTo(0, 300);//P0
        path.cubicTo(285, 170, 285, 625,0, 495);
        canvas.drawPath(path, mPaint);

        //起点、终点标记与引导点

        int mBitmapWidth = mBitmap.getWidth();
        int mBitmapHeight = mBitmap.getHeight();
        int mBitmapWidth1 = mBitmap1.getWidth();
        int mBitmapHeight1 = mBitmap1.getHeight();

        // Width 20 with the round cap set above turns each drawPoints call into a 20 px light
        // green dot.
        mPaint.setColor(Color.rgb(207, 249, 140));
        mPaint.setStrokeWidth(20);
        if (!touchPoints.get(0).isTouched) {
            canvas.drawBitmap(mBitmap, touchPoints.get(0).x - mBitmapWidth / 2, touchPoints.get(0).y - mBitmapHeight / 2, null);
        }
        // Until point 29 is touched, untouched indices 0, 5, …, 25 get dots and the end of the
        // line gets the marker.
        if (!touchPoints.get(29).isTouched) {
            for (int i = 0; i < 30; i++) {
                if (!touchPoints.get(i).isTouched) {
                    if (i % 5 == 0)
                        canvas.drawPoints(new float[]{touchPoints.get(i).x, touchPoints.get(i).y}, mPaint);
                }
            }
            canvas.drawBitmap(mBitmap, touchPoints.get(29).x - mBitmapWidth / 2, touchPoints.get(29).y - mBitmapHeight / 2, null);
        }
        // Drawn after the first-stroke guides, so traced parts cover them; the second-stroke
        // guides come later and stay visible over the trace.
        canvas.drawPath(mpath, strokePaint);
        if (touchPoints.get(29).isTouched && !touchPoints.get(30).isTouched) {
            canvas.drawBitmap(mBitmap1, touchPoints.get(30).x - mBitmapWidth1 / 2, touchPoints.get(30).y - mBitmapHeight1 / 2, null);
        }
        // Touching 29 implies 0–28 are touched, so only dots at 30, 40, …, 110 can still show
        // until the curve is done. The end marker takes x from point 30 and y from point 119.
        if (touchPoints.get(29).isTouched && !touchPoints.get(119).isTouched) {
            for (int i = 0; i < 120; i++) {
                if (!touchPoints.get(i).isTouched) {
                    if (i % 10 == 0)
                        canvas.drawPoints(new float[]{touchPoints.get(i).x, touchPoints.get(i).y}, mPaint);
                }
            }
            canvas.drawBitmap(mBitmap1, touchPoints.get(30).x - mBitmapWidth1 / 2, touchPoints.get(119).y - mBitmapHeight1 / 2, null);
        }

    }

    //画笔轨迹
    private Path mpath = new Path();

    /**
     * 贝塞尔曲线插桩求点
     *
     * @param ctrlPoints 控制点数组，由于是二维的，所以是 float[][]
     * @param nCount     需要采样的个数
     * @return 拟合的各个点
     */
    public float[][] calculate(float[][] ctrlPoints, int nCount) {
        int dim = ctrlPoints[0].length;
        int num = ctrlPoints.length;
        // Returns null for fewer than two control points or points with one coordinate; passing
        // the guard also makes coefficient[1] a valid index.
        if (num < 2 || dim < 2) return null;
        float[][] point = new float[nCount][dim];
        float deltaT;  //T在0与1之间
        int[] coefficient = new int[num]; //f(n-1,k)，杨辉三角的存储系数
        int j;

        // Builds the binomial coefficients for degree num - 1 row by row, copying each row before
        // replacing it; four control points give 1, 3, 3, 1.
        coefficient[1] = coefficient[0] = 1;

        for (int i = 3; i <= num; ++i) {
            int[] lastCoefficient = new int[i - 1];

            for (j = 0; j < i - 1; j++)
                lastCoefficient[j] = coefficient[j]; //保存上一次循环的系数

            coefficient[i - 1] = 1;
            coefficient[0] = 1;

            for (j = 0; j < i - 2; j++)
                coefficient[j + 1] = lastCoefficient[j] + lastCoefficient[j + 1];
        }

        // t steps by 1 / nCount and stops one step short of 1, so the last control point is never
        // a sample; with 90 samples the final t is 89/90.
        for (int k = 0; k < nCount; k++) {
            deltaT = (float) k / nCount;//这里t在0与1之间，叫做参数方程吧
            for (int d = 0; d < dim; d++) {
                float tmp = 0;
                // Weights each control coordinate by its Bernstein term; Math.pow(0, 0) is 1, so
                // at t = 0 the sample is exactly the first control point, e.g. (0,300) for index
                // 30.
                for (int i = 0; i < num; i++) {
                    tmp += Math.pow(1 - deltaT, num - i - 1) * ctrlPoints[i][d]
                            * Math.pow(deltaT, i) * coefficient[i];
                }
                point[k][d] = tmp;
            }
        }
        return point;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Truncated to whole pixels and shifted back by mCenterX, so a point drawn at view x p.x +
        // 60 is compared with the finger x - 60.
        float x = (int) event.getX() - mCenterX;
        // mCenterY is 0, so y is only truncated.
        float y = (int) event.getY() - mCenterY;

        // The action is not masked; anything other than MOVE and UP is ignored here.
        switch (event.getAction()) {

            case MotionEvent.ACTION_MOVE:
                float[] floats = new float[2];
                floats[0] = x;
                floats[1] = y;
                // Worked example: the first-stroke points have x = 0, so they are in reach for a
                // raw finger x from -20 to 160 and a raw y within 60 px of the point.
                for (int i = 0; i < touchPoints.size(); i++) {
                    if (i < touchPoints.size()) {
                        // The window spans from finger x - 100 to finger x + 80, with the finger x
                        // already shifted back by the 60 px drawing offset.
                        if ((floats[0] + 80) >= touchPoints.get(i).x &&
                                (floats[0] - 100) <= touchPoints.get(i).x) {
                            if (floats[1] + 60 >= touchPoints.get(i).y &&
                                    (floats[1] - 60) <= touchPoints.get(i).y) {
                                // Only the point right after the last reached one can be marked,
                                // so skipping ahead along the track marks nothing.
                                if (i == 0 || touchPoints.get(i - 1).isTouched) {
                                    if (!touchPoints.get(i).isTouched) {
                                        touchPoints.get(i).isTouched = true;
                                        Log.i("ssdfdsd", i + "");
                                        // The quadTo starts and ends at the current point with the
                                        // previous point as control, so it reaches halfway back
                                        // toward it; the 120 px round stroke fills the gap between
                                        // samples.
                                        mpath.moveTo(touchPoints.get(i).x, touchPoints.get(i).y);
                                        // 第二段的起点不与第一段相连
                                        if (i > 0 && i != 30) {
                                            mpath.quadTo(touchPoints.get(i - 1).x,touchPoints.get(i - 1).y,
                                                    touchPoints.get(i).x,touchPoints.get(i).y);
                                        }
                                        // Redraw once per newly reached point.
                                        invalidate();
                                    }
                                }
                            }
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                // Finishing is checked on lift rather than when point 119 is reached, so the
                // animation starts only when the finger comes up.
                if (touchPoints.get(119).isTouched) {
                    // The keyframes 1.0, 1.2, 1.0, 1.2, 1.0 give two 20% vertical stretches, and
                    // the set's 1000 ms duration applies to this single animator.
                    ObjectAnimator scaleY = ObjectAnimator.ofFloat(this, "scaleY", 1.0f, 1.2f, 1.0f, 1.2f, 1.0f);
                    AnimatorSet set = new AnimatorSet();
                    set.play(scaleY);
                    set.setDuration(1000);
                    set.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            // Hidden at the end, when scaleY is back at 1.0.
                            setVisibility(View.GONE);
                        }
                    });
                    set.start();
                }
                break;
        }
        // Consuming every event, ACTION_DOWN included, keeps the following MOVE and UP events
        // coming here.
        return true;
    }
}
