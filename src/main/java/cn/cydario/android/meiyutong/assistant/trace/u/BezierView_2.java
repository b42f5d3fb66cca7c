/*
 * Shows the same U-shaped tracing exercise, with its own icon. Three Bézier curves are sampled by
 * calculate into 90 TouchPoint objects. Move events mark those points as reached strictly in index
 * order and extend the trail path mpath, which onDraw strokes over the white guide together with
 * the remaining dots and the start and end icons. Touch coordinates are shifted by the same
 * mCenterX/mCenterY offset that onDraw applies to the canvas. Lifting the finger after the final
 * point has been reached plays a vertical bounce animation and then hides the view.
 */
package cn.cydario.android.meiyutong.assistant.trace.u;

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
    private static final float KAPPA = 0.55191505F;

    private int mCenterX;
    private int mCenterY;
    private Path path;

    private Paint mPaint;
    private Bitmap mBitmap;       //起点和终点的图标

    /**
     * Ninety entries, 30 per curve: 0-29 left line, 30-59 arc, 60-89 right line. Points are only
     * ever marked, never unmarked, here.
     */
    private List<TouchPoint> touchPoints; //轨迹点集合

    /**
     * Accumulates the traced trail for onDraw. It grows only in onTouchEvent and is not reset in
     * this class.
     */
    private Path mpath;

    private Paint trailPaint;

    public BezierView_2(Context context) {
        this(context, null);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The mode bits of UNSPECIFIED are zero, so the measured size is exactly 520 by 580.
        setMeasuredDimension(MeasureSpec.makeMeasureSpec(520, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(580, MeasureSpec.UNSPECIFIED));
    }

    public BezierView_2(Context context, AttributeSet attrs) {
        super(context, attrs);
        // One icon serves as both the start and end markers.
        mBitmap = BitmapFactory.decodeResource(getResources(),R.mipmap.u2);
        mpath = new Path();
        mPaint = new Paint();
        mPaint.setColor(Color.BLACK);
        mPaint.setStrokeWidth(8);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setTextSize(60);

        float[][] ctrlPoints1 = new float[][]{       //左边竖线控制点
                {0, 60},       //起点
                {0, 200},      //控制点
                {0, 350}};     //终点
        float[][] ctrlPoints2 = new float[][]{       //底部圆弧控制点
                {0, 350},       //起点
                {0, 550},       //控制点
                {350, 550},     //控制点
                {350, 350}};    //终点

        float[][] ctrlPoints3 = new float[][]{      //右边竖线控制点
                {350, 350},     //起点
                {350, 60},      //控制点
                {350, 60}};     //终点
        // Each call gives 30 samples at t = 0, 1/30, …, 29/30. The end of each curve is therefore
        // supplied by the next curve's first sample. The right line's sample 29 sits near (350,
        // 60.3), just short of its end.
        float[][] samples1 = calculate(ctrlPoints1, 30);  // 取样30点
        float[][] samples2 = calculate(ctrlPoints2, 30);    // 取样30点
        float[][] samples3 = calculate(ctrlPoints3, 30);

        // Adding samples1, then samples2, then samples3 makes index 0 the start and 89 the end,
        // which other methods assume.
        touchPoints = new ArrayList<>();  //轨迹线

        for (int i = 0; i < samples1.length; i++) {
            touchPoints.add(new TouchPoint(samples1[i][0], samples1[i][1]));
        }
        for (int i = 0; i < samples2.length; i++) {
            touchPoints.add(new TouchPoint(samples2[i][0], samples2[i][1]));
        }
        for (int i = 0; i < samples3.length; i++) {
            touchPoints.add(new TouchPoint(samples3[i][0], samples3[i][1]));
        }
        //画经过的轨迹线
        trailPaint = new Paint();
        trailPaint.setColor(Color.rgb(241, 209, 71));
        trailPaint.setStyle(Paint.Style.STROKE);
        trailPaint.setStrokeWidth(120);
        trailPaint.setStrokeCap(Paint.Cap.ROUND);
        trailPaint.setAntiAlias(true);
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldw, int oldh) {
        super.onSizeChanged(width, height, oldw, oldh);
        // The canvas is shifted. Touch input is shifted back by the same amount before comparison.
        mCenterX = 60;
        mCenterY =  0;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.translate(mCenterX, mCenterY);
        //画路径
        mPaint.setColor(Color.WHITE);                                      //画笔的颜色
        mPaint.setStrokeWidth(120);                                          //画笔的宽度
        mPaint.setStrokeCap(Paint.Cap.ROUND);                             //画笔样式：圆角
        mPaint.setAntiAlias(true);                                        //设置抗锯齿
        // The guide is recreated each frame from the same curves that were sampled, stroked 120
        // wide in white.
        path = new Path();
        path.moveTo(0, 60);
        path.quadTo(0, 200, 0, 350);   //0-30个点的坐标
        path.moveTo(0, 350);
        path.cubicTo(0, 550, 350, 550, 350, 350);   //30-60个点的坐标
        path.moveTo(350, 350);
        path.quadTo(350, 60, 350, 60);   //60-90个点的坐标

        canvas.drawPath(path, mPaint);

        int bitmapHeight;
        int bitmapWidth;

        bitmapHeight = mBitmap.getHeight();
        bitmapWidth = mBitmap.getWidth();
        //画设置的点
        mPaint.setColor(Color.rgb(207, 249, 140));
        mPaint.setStrokeWidth(20);
        //画经过的轨迹
        canvas.drawPath(mpath, trailPaint);

        // Dots and the end icon are drawn only while the last point is unreached.
        if (!touchPoints.get(89).isTouched) {
             //画没有经过的点
            for (int i = 0; i < 90; i++) {
                // Every fifth unreached index, at most 18 dots.
                if (!touchPoints.get(i).isTouched && i % 5 == 0) {
                    canvas.drawPoints(new float[]{touchPoints.get(i).x, touchPoints.get(i).y}, mPaint);
                }
            }
            //画终点
            canvas.drawBitmap(mBitmap, touchPoints.get(89).x - bitmapWidth / 2, touchPoints.get(89).y - bitmapHeight / 2, null);
        }
        // The start icon disappears once point 0 is reached.
        if (!touchPoints.get(0).isTouched){
            //画起点
            canvas.drawBitmap(mBitmap, touchPoints.get(0).x - bitmapWidth / 2, touchPoints.get(0).y - bitmapHeight / 2, null);
        }
    }

    //calculate(有两个参数): points为控制点坐标,num为曲线上的点数，输出num行的float数组,每行为曲线上一个点的坐标。
    public float[][] calculate(float[][] points, int num)   //贝塞尔曲线算法的相关程序
    {


        // Fewer than 2 control points or coordinates yields null, and num = 0 yields an empty
        // array.
        int dimension = points[0].length;
        int nbPoints = points.length;
        if (nbPoints < 2 || dimension < 2)
            return null;

        float[][] bezierPath = new float[num][dimension];

        // compute the binomial coefficients
        int[] binomialCoefficients = new int[nbPoints];
        binomialCoefficients[0] = binomialCoefficients[1] = 1;
        for (int j = 3; j <= nbPoints; j++) {
            int[] previousLine = new int[j - 1];
            for (int k = 0; k < previousLine.length; k++) {
                previousLine[k] = binomialCoefficients[k];
            }
            binomialCoefficients[j - 1] = 1;
            binomialCoefficients[0] = 1;
            for (int k = 0; k < j - 2; k++) {
                binomialCoefficients[k + 1] = previousLine[k] + previousLine[k + 1];
            }
        }

        for (int i = 0; i < num; i++) {
            // t never reaches 1, since the largest value is (num-1)/num.
            float t = (float) i / num;
            for (int d = 0; d < dimension; d++) {
                float value = 0;
                for (int n = 0; n < nbPoints; n++)
                    value += Math.pow(1 - t, nbPoints - n - 1) * points[n][d] * Math.pow(t, n) * binomialCoefficients[n];
                bezierPath[i][d] = value;
            }
        }

        return bezierPath;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int touchType = event.getAction();
        // The int cast truncates, and subtracting the offset maps view (70, 100) to (10, 100).
        float[] touchs = {(int) event.getX() - mCenterX, (int) event.getY() - mCenterY};
        switch (touchType) {
            case MotionEvent.ACTION_MOVE:
                /**
                 * 如果手指所画的点正好路过设置好的点，则改变设置点的状态
                 */
                for (int i = 0; i < touchPoints.size(); i++) {
                    // Accepts points within ±80 horizontally and ±60 vertically. For example, (10,
                    // 100) hits point 0 at (0, 60).
                    if (i < touchPoints.size()
                            && touchs[0] + 80 >= touchPoints.get(i).x && touchs[0] - 80 <= touchPoints.get(i).x
                            && (touchs[1] + 60 >= touchPoints.get(i).y && touchs[1] - 60 <= touchPoints.get(i).y)) {

                        // Enforces tracing order: index i is accepted only after i-1 is reached.
                        if (i == 0 || touchPoints.get(i - 1).isTouched) {         //判断前一个点是否被经过
                            if ((touchPoints.get(i).isTouched == false)) {        //当前点没有被触碰
                                touchPoints.get(i).isTouched = true;              //将当前点设置被触碰
                                Log.i("ssdfdsd", i + "");
                                // Extends the trail once per newly reached index, because the flag
                                // above is set before this.
                                mpath.moveTo(touchPoints.get(i).x, touchPoints.get(i).y);
                                if (i > 0) {
                                    mpath.quadTo(touchPoints.get(i - 1).x, touchPoints.get(i - 1).y, touchPoints.get(i).x, touchPoints.get(i).y);
                                }
                                // Schedules onDraw to show the updated trail and markers.
                                invalidate();
                            }
                        }
                    }
                }
                break;
            // If the last point is not yet reached, lifting does nothing and the marked points
            // remain.
            case MotionEvent.ACTION_UP:
                if (touchPoints.get(89).isTouched){
                    // Five keyframes give two pulses to 1.2 and back. Over 1000 ms each of the
                    // four steps takes 250 ms.
                    ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(this, "scaleY", 1.0f, 1.2f,1.0f,1.2f,1.0f);//纵向缩放动画
                    AnimatorSet animSet = new AnimatorSet();//设置动画集合
                    animSet.play(scaleYAnimator);
                    animSet.setDuration(1000);
                    // The view is hidden only after the animation ends.
                    animSet.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            setVisibility(GONE);
                        }
                    });
                    animSet.start();
                }
                break;
        }

        // Consuming every event, ACTION_DOWN included, keeps the rest of the gesture delivered
        // here.
        return true;
    }
}
