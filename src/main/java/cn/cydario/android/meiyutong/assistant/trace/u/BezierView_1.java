/*
 * Shows a U-shaped tracing guide and follows a finger that traces it in order. The constructor
 * samples three Bézier curves with calculate into 90 TouchPoint objects, 30 per curve.
 * onTouchEvent marks those points as reached one after another when move events land near them,
 * and it appends each reached point to the trail path mpath. onDraw paints the wide white guide,
 * the yellow trail, dots for unreached points and the start and end icons. Drawing and touch
 * handling share the mCenterX/mCenterY offset. When the finger lifts after the last point has been
 * reached, a one-second timer hides the view.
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

public class BezierView_1 extends View {
    private static final float KAPPA = 0.55191505F;

    private int mCenterX;
    private int mCenterY;
    private Path path;

    private Paint mPaint;
    private Bitmap mBitmap;       //起点和终点的图标

    /**
     * Holds 90 points: indices 0-29 lie on the left line, 30-59 on the bottom arc and 60-89 on the
     * right line. In this class isTouched only ever changes from false to true.
     */
    private List<TouchPoint> touchPoints; //轨迹点集合

    /**
     * Trail of reached points. onTouchEvent adds to it and onDraw strokes it with trailPaint;
     * nothing in this class clears it.
     */
    private Path mpath;

    private Paint trailPaint;

    public BezierView_1(Context context) {
        this(context, null);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With UNSPECIFIED mode the spec value is just the size, so the view measures 520 by 580
        // whatever the parent asks for.
        setMeasuredDimension(MeasureSpec.makeMeasureSpec(520, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(580, MeasureSpec.UNSPECIFIED));
    }

    public BezierView_1(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The same icon marks both the start point and the end point.
        mBitmap = BitmapFactory.decodeResource(getResources(),R.mipmap.u1);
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
        // Samples use t = i/30 for i = 0..29, so the first sample is the curve's start and the
        // last stops short of the end. For example, sample 29 of the left line has y = (60 + 11600
        // + 294350)/900 ≈ 340. The next curve's sample 0 then supplies the joint point, so it is
        // not duplicated.
        float[][] samples1 = calculate(ctrlPoints1, 30);  // 取样30点
        float[][] samples2 = calculate(ctrlPoints2, 30);    // 取样30点
        float[][] samples3 = calculate(ctrlPoints3, 30);

        // The order of the three loops below fixes the index ranges that onDraw and onTouchEvent
        // rely on (0 is the start, 89 the end).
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
        // Drawing is shifted by this offset. onTouchEvent subtracts it from view coordinates
        // before comparing with the unshifted points.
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
        // Rebuilt on every draw from the same control points used in the constructor. The 120-wide
        // white stroke is the lane the sampled points run along.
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

        // Once the last point is reached, the dots and the end icon are no longer drawn.
        if (!touchPoints.get(89).isTouched) {
             //画没有经过的点
            for (int i = 0; i < 90; i++) {
                // Only every fifth unreached index gets a dot, so at most 18 dots show.
                if (!touchPoints.get(i).isTouched && i % 5 == 0) {
                    canvas.drawPoints(new float[]{touchPoints.get(i).x, touchPoints.get(i).y}, mPaint);
                }
            }
            //画终点
            canvas.drawBitmap(mBitmap, touchPoints.get(89).x - bitmapWidth / 2, touchPoints.get(89).y - bitmapHeight / 2, null);
        }
        // The start icon stays until point 0 has been reached.
        if (!touchPoints.get(0).isTouched){
            //画起点
            canvas.drawBitmap(mBitmap, touchPoints.get(0).x - bitmapWidth / 2, touchPoints.get(0).y - bitmapHeight / 2, null);
        }
    }

    //calculate(有两个参数): points为控制点坐标,num为曲线上的点数，输出num行的float数组,每行为曲线上一个点的坐标。
    public float[][] calculate(float[][] points, int num)   //贝塞尔曲线算法的相关程序
    {


        // Returns null when there are fewer than 2 control points or fewer than 2 coordinates. If
        // num is 0, the result is an empty array.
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
            // t runs from 0 up to (num-1)/num and never reaches 1.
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
        // The raw coordinates are truncated to int before the drawing offset is removed. For
        // example, a touch at view (70, 100) becomes (10, 100) in path coordinates.
        float[] touchs = {(int) event.getX() - mCenterX, (int) event.getY() - mCenterY};
        switch (touchType) {
            case MotionEvent.ACTION_MOVE:
                /**
                 * 如果手指所画的点正好路过设置好的点，则改变设置点的状态
                 */
                for (int i = 0; i < touchPoints.size(); i++) {
                    // The hit box reaches 80 to each side and 60 up or down. The touch (10, 100)
                    // hits point 0 at (0, 60), since |10-0| ≤ 80 and |100-60| ≤ 60.
                    if (i < touchPoints.size()
                            && touchs[0] + 80 >= touchPoints.get(i).x && touchs[0] - 80 <= touchPoints.get(i).x
                            && (touchs[1] + 60 >= touchPoints.get(i).y && touchs[1] - 60 <= touchPoints.get(i).y)) {

                        // A point counts only if every earlier point has been reached, so the
                        // shape must be traced from the start, in order.
                        if (i == 0 || touchPoints.get(i - 1).isTouched) {         //判断前一个点是否被经过
                            if ((touchPoints.get(i).isTouched == false)) {        //当前点没有被触碰
                                touchPoints.get(i).isTouched = true;              //将当前点设置被触碰
                                Log.i("ssdfdsd", i + "");
                                // Adds one segment per newly reached point. The flag check above
                                // ensures each index is added only once.
                                mpath.moveTo(touchPoints.get(i).x, touchPoints.get(i).y);
                                if (i > 0) {
                                    mpath.quadTo(touchPoints.get(i - 1).x, touchPoints.get(i - 1).y, touchPoints.get(i).x, touchPoints.get(i).y);
                                }
                                // Requests a redraw so the trail, dots and icons reflect the new
                                // state.
                                invalidate();
                            }
                        }
                    }
                }
                break;
            // A lift before point 89 is reached changes nothing, and progress is kept for the next
            // gesture.
            case MotionEvent.ACTION_UP:
                if (touchPoints.get(89).isTouched){
                    // Total length 1000 ms. Only onFinish acts, hiding the view.
                    CountDownTimer timer = new CountDownTimer(1000,1000) {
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

        // Returning true for every action, including ACTION_DOWN, keeps the move and up events of
        // the gesture coming to this view.
        return true;
    }
}
