/*
 * Presents a tracing exercise for a shape of one vertical and two diagonal strokes: a wide white
 * guide, yellow ink where the finger has passed, and dots and marker bitmaps showing what remains.
 * Each stroke is sampled by calculate into 30 points, and the 90 points form one ordered list
 * whose isTouched flags are set by onTouchEvent only in list order and read by onDraw to pick
 * which stroke is being prompted. After the final point is reached, lifting the finger plays a
 * vertical bounce and the view is hidden when it ends.
 */
package cn.cydario.android.meiyutong.assistant.trace.k;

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

    // 当我们想用4段Bezier曲线进行圆或椭圆的近似时，我们使用曲线来定位。
    // 如果圆的半径是R，则计算公式为
    // 可控制点与数据点的距离 = R * 0.551915024494 ≈ R * 0.552
    private final static float CONTROL_FACTOR = 0.55191505f;

    private int mCenterX;
    private int mCenterY;

    /**
     * Created in the field initializer, which runs after View's constructor, so getResources() is
     * available; the one bitmap marks every stroke start and end.
     */
    private Bitmap mBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.k2);
    /**
     * The finger's trace; only onTouchEvent adds to it and nothing resets it.
     */
    private Path mpath = new Path();

    private Paint mPaint = new Paint();

    private List<TouchPoint> touchPoints;

    private Paint strokePaint;

    public BezierView_2(Context context) {
        this(context, null);
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec){
        setMeasuredDimension(MeasureSpec.makeMeasureSpec(520,  MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(580,  MeasureSpec.UNSPECIFIED));
    }

    public BezierView_2(Context context, AttributeSet attrs) {
        super(context, attrs);
        //设置画笔颜色
        mPaint.setColor(Color.BLACK);
        //设置画笔宽度
        mPaint.setStrokeWidth(8);
        //设置画笔模式为空心
        mPaint.setStyle(Paint.Style.STROKE);

        //设置记录文字的画笔大小
        mPaint.setTextSize(60f);

        touchPoints = new ArrayList<>();

        // Cubic control points; the repeated end point makes the curve's speed zero at y = 480, so
        // samples crowd toward the bottom.
        float[][] p = {{0,60},{0, 200},{0,480},{0,480}};
        // Three control points make a quadratic from the top right (300,60) down to the junction
        // (0,270).
        float[][] p2 = {{300,60},{100, 200},{0,270}};
        float[][] p3 = {{0,270},{100, 340},{300,480},{300,480}};

        float[][] data = calculate(p, 30);
        float[][] data2 = calculate(p2, 30);
        float[][] data3 = calculate(p3, 30);

        for (int i = 0;i < data.length;i ++) {
            touchPoints.add(new TouchPoint(data[i][0],data[i][1]));
        }

        for (int i = 0;i < data2.length;i ++) {
            touchPoints.add(new TouchPoint(data2[i][0],data2[i][1]));
        }

        for (int i = 0;i < data3.length;i ++) {
            touchPoints.add(new TouchPoint(data3[i][0],data3[i][1]));
        }

        strokePaint = new Paint();
        strokePaint.setColor(Color.rgb(241,209,71));
        //绘制空心圆 或 空心矩形
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(120);
        //把画笔的笔锋设为圆形
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        //设置画面的抗锯齿，有可能会影响绘图效率
        strokePaint.setAntiAlias(true);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mCenterX = 60;
        mCenterY = 0;
    }

    private Path path;
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // onTouchEvent subtracts the same offsets so touches match the point list.
        canvas.translate(mCenterX, mCenterY);

        mPaint.setColor(Color.WHITE);
        mPaint.setStrokeWidth(120);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        //设置画面的抗锯齿，有可能会影响绘图效率
        mPaint.setAntiAlias(true);

        path = new Path();
        path.moveTo(0,60);
        path.quadTo(0, 200, 0,480);
        path.moveTo(0,270);
        path.quadTo(100, 200, 300,60);
        path.moveTo(0,270);
        path.quadTo(100, 340, 300,480);
        canvas.drawPath(path, mPaint);

        int mWidth = mBitmap.getWidth();
        int mHeight = mBitmap.getHeight();

        mPaint.setColor(Color.rgb(207,249,140));
        mPaint.setStrokeWidth(20);

        canvas.drawPath(mpath, strokePaint);

        // First phase, while the vertical stroke is unfinished: untouched dots at indices 0, 5 up
        // to 25 and a marker at its end, index 29.
        if (!touchPoints.get(29).isTouched) {
            for (int i = 0;i < 30;i ++) {
                if (!touchPoints.get(i).isTouched && i%5 == 0) {
                    canvas.drawPoints(new float[]{touchPoints.get(i).x, touchPoints.get(i).y}, mPaint);
                }
            }
            canvas.drawBitmap(mBitmap, touchPoints.get(29).x - mWidth/2, touchPoints.get(29).y - mHeight/2, null);
        }

        if (!touchPoints.get(0).isTouched) {
            canvas.drawBitmap(mBitmap,touchPoints.get(0).x - mWidth/2, touchPoints.get(0).y - mHeight/2, null);
        }

        if (touchPoints.get(29).isTouched && !touchPoints.get(89).isTouched) {
            for (int i = 0;i < 90;i ++) {
                if (!touchPoints.get(i).isTouched  && i%5 == 0) {
                    canvas.drawPoints(new float[]{touchPoints.get(i).x, touchPoints.get(i).y}, mPaint);
                }
            }
            canvas.drawBitmap(mBitmap, touchPoints.get(89).x - mWidth/2, touchPoints.get(89).y - mHeight/2, null);

        }

        // Start marker of the upper diagonal at (300,60), shown until that stroke begins.
        if (touchPoints.get(29).isTouched && !touchPoints.get(30).isTouched) {
            canvas.drawBitmap(mBitmap, touchPoints.get(30).x - mWidth/2, touchPoints.get(30).y - mHeight/2, null);
        }

        // Start marker of the lower diagonal at (0,270); it stays through the whole upper stroke
        // because index 60 needs 59 first.
        if (touchPoints.get(29).isTouched && !touchPoints.get(60).isTouched) {
            canvas.drawBitmap(mBitmap, touchPoints.get(60).x - mWidth/2, touchPoints.get(60).y - mHeight/2, null);
        }

    }

    /**
     * 根据控制点计算贝塞尔曲线上的点
     * @param data  控制点 float[控制点个数][维度]
     * @param n  曲线上要计算的点数
     * @return 曲线上 n 个点的坐标 float[n][维度]，控制点少于2个或维度小于2时返回 null
     */
    public float[][] calculate(float[][] data, int n) {
        // An empty data array throws here, before the size check below.
        int dimension = data[0].length; // 控制点的维度
        int dataLength = data.length; // 控制点的个数
        if (dataLength < 2 || dimension < 2) {
            return null;
        }
        float[][] result = new float[n][dimension];

        int[] coefficients = new int[dataLength];
        coefficients[0] = 1; // 二项式系数（杨辉三角的一行）
        coefficients[1] = 1;
        for (int cur = 3; cur <= dataLength; cur++) {// 逐行推出杨辉三角，前两项已设为1
            int[] temp = new int[cur - 1];
            System.arraycopy(coefficients, 0, temp, 0, cur - 1);
            coefficients[cur - 1] = 1;
            coefficients[0] = 1;
            for (int i = 0; i < cur - 2; i++) {
                coefficients[i + 1] = temp[i] + temp[i + 1];// 上一行相邻两项相加
            }
        }
        for (int i = 0; i < n; i++) { // 曲线拟合循环，数值越大曲线拟合度越好
            // t runs from 0 to (n-1)/n in steps of 1/n; for n = 30 the step is about 0.033.
            float t = (float) i / n;
            for (int j = 0; j < dimension; j++) {
                // 维度
                float sum = 0;
                for (int g = 0; g < dataLength; g++) {
                    // 控制点
                    sum = (float) (sum + Math.pow(1 - t, dataLength - g - 1) * data[g][j] * Math.pow(t, g) * coefficients[g]);
                }
                result[i][j] = sum;
            }
        }

        return result;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The cast drops the fraction before the draw offset is removed.
        float x = (int) event.getX() - mCenterX;

        float y = (int) event.getY() - mCenterY;
        switch (event.getAction()) {
            // A touch down claims nothing; points are only claimed during moves.
            case MotionEvent.ACTION_DOWN:
                break;

            case MotionEvent.ACTION_MOVE:
                float[] current = {x, y};
                for (int i = 0;i < touchPoints.size();i ++) {
                    // A raw touch at (350,60) becomes (290,60) and can claim point 30 at (300,60),
                    // but only once point 29 is claimed, which forces the strokes into a fixed
                    // order.
                    if (i < touchPoints.size() && current[0] + 80 >= touchPoints.get(i).x && current[0] - 80 <= touchPoints.get(i).x && current[1] + 60 >= touchPoints.get(i).y && current[1] - 60 <= touchPoints.get(i).y && (i == 0 || touchPoints.get(i - 1).isTouched) && !touchPoints.get(i).isTouched) {
                        touchPoints.get(i).isTouched = true;
                        Log.i("ssdfdsd", i+"");
                        mpath.moveTo(touchPoints.get(i).x, touchPoints.get(i).y);
                        if (i>0 && i!=30 && i!=60) {
                            mpath.quadTo(touchPoints.get(i-1).x,touchPoints.get(i-1).y,touchPoints.get(i).x, touchPoints.get(i).y);
                        }
                        invalidate();
                    }
                }
                break;

            case MotionEvent.ACTION_UP:
                // Checked only on lift, so reaching the last point with the finger still down
                // starts nothing yet.
                if (touchPoints.get(89).isTouched) {
                    // Key frames 1.0, 1.2, 1.0, 1.2, 1.0 stretch the view vertically twice, spread
                    // over the set's 1000 ms.
                    ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(this, "scaleY", new float[]{1.0f,1.2f,1.0f,1.2f,1.0f});

                    AnimatorSet animatorSet = new AnimatorSet();
                    animatorSet.play(objectAnimator);
                    animatorSet.setDuration(1000);
                    animatorSet.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            // Hides the view once the bounce finishes, taking it out of layout.
                            setVisibility(View.GONE);
                        }
                    });
                    animatorSet.start();
                }
                break;
        }

        // Returning true, even for ACTION_DOWN, keeps the gesture's later move and up events
        // coming to this view.
        return true;
    }
}
