/*
 * Runs a four-stroke tracing exercise. The constructor samples four straight strokes, each a
 * four-point Bezier with collinear points, into one ordered list of 120 TouchPoint targets: 0–29
 * the top line at y 60, 30–59 the left line at x 0, 60–89 the bottom line at y 520, and 90–119 the
 * middle line at y 290. onDraw paints the white outline, the yellow trail mpath, and hint dots and
 * bitmap markers chosen by which boundary targets are touched. onTouchEvent credits targets in
 * order during a drag and extends mpath. After the last target, lifting the finger hides the view
 * one second later.
 */
package cn.cydario.android.meiyutong.assistant.trace.e;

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
    private int mCenterX;
    private int mCenterY;
    private Path path;
    private final static float KAPPA = 0.55191505F;
    //  提示位置的位图
    private Bitmap mBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.youqi);
    private Paint mPaint;
    private List<TouchPoint> touchPoints;
    private Paint trailPaint;
    /**
     * Holds the finger trail across MOVE events; nothing in this class resets it.
     */
    private Path mpath  =new Path();

    public BezierView_1(Context context) {
        this(context, null);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Fixed 580 by 580; UNSPECIFIED has zero mode bits, so these specs equal the plain sizes.
        setMeasuredDimension(MeasureSpec.makeMeasureSpec(580, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(580, MeasureSpec.UNSPECIFIED));
    }

    public BezierView_1(Context context, AttributeSet attrs) {
        super(context, attrs);
        //初始化画笔
        mPaint = new Paint();
        mPaint.setColor(Color.BLACK);
        mPaint.setStrokeWidth(8);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setTextSize(60);
        touchPoints = new ArrayList<>();
        // Each stroke repeats its end point, so calculate builds a cubic whose four points lie on
        // one line and every sample stays on it; onDraw draws the same lines with quadTo.
        float control1[][] = new float[][]{
                {0, 60},
                {100, 60},
                {330, 60},
                {330, 60},

        };
        float control2[][] = new float[][]{
                {0, 60},
                {0, 200},
                {0, 520},
                {0, 520},

        };
        float control3[][] = new float[][]{
                {0, 520},
                {100, 520},
                {330, 520},
                {330, 520},

        };
        float A[][] = new float[][]{
                {0, 290},
                {100, 290},
                {330, 290},
                {330, 290},

        };

        // 30 samples per stroke. Because t stops at 29/30, each stroke's last sample falls short
        // of its end: target 29 is about (329.2, 60) and target 59 about (0, 519).
        float[][] curve1 = calculate(control1, 30);
        float[][] curve2 = calculate(control2, 30);
        float[][] curve3 = calculate(control3, 30);
        float[][] curveA = calculate(A, 30);
        // Appending order fixes the stroke order and the hard-coded indices 29, 30, 59, 89, 90 and
        // 119 used in onDraw.
        for (int i = 0; i < curve1.length; i++) {
            touchPoints.add(new TouchPoint(curve1[i][0], curve1[i][1]));
        }
        for (int i = 0; i < curve2.length; i++) {
            touchPoints.add(new TouchPoint(curve2[i][0], curve2[i][1]));
        }
        for (int i = 0; i < curve3.length; i++) {
            touchPoints.add(new TouchPoint(curve3[i][0], curve3[i][1]));
        }
        for (int i = 0; i < curveA.length; i++) {
            touchPoints.add(new TouchPoint(curveA[i][0], curveA[i][1]));
        }
        trailPaint = new Paint();
        trailPaint.setColor(Color.rgb(241, 209, 71));
        trailPaint.setStyle(Paint.Style.STROKE);
        trailPaint.setStrokeWidth(120);
        trailPaint.setStrokeCap(Paint.Cap.ROUND);
        trailPaint.setAntiAlias(true);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        //画布平移量
        mCenterX = 60;
        mCenterY = 0;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.translate(mCenterX, mCenterY);

        //画字形轮廓
        mPaint.setColor(Color.WHITE);
        mPaint.setStrokeWidth(120);

        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setAntiAlias(true);
        path = new Path();

        path.moveTo(0, 60);
        path.quadTo(100, 60, 330, 60);
        path.moveTo(0, 60);
        path.quadTo(0, 200, 0, 520);
        path.moveTo(0, 520);
        path.quadTo(100, 520, 330, 520);
        path.moveTo(0, 290);
        path.quadTo(100, 290, 330, 290);
        canvas.drawPath(path, mPaint);

        //画提示位图
        int w = mBitmap.getWidth();
        int h = mBitmap.getHeight();
        mPaint.setColor(Color.rgb(207, 249, 140));//提示点颜色
        mPaint.setStrokeWidth(20);
        // Here the trail is drawn before every hint, so dots and markers stay on top of it.
        canvas.drawPath(mpath, trailPaint);

        //判断某个点有没有触摸过，没有的话就画出来，否则显示变化色
        if (!touchPoints.get(0).isTouched) {
            canvas.drawBitmap(mBitmap, touchPoints.get(0).x - w / 2, touchPoints.get(0).y - h / 2, null);

        }

        // While the top stroke is unfinished, every fifth of its untouched targets gets a dot and
        // a marker sits at its end.
        if (!touchPoints.get(29).isTouched) {
            for (int j = 0; j < 30; j++) {
                if (!touchPoints.get(j).isTouched && j % 5 == 0) {
                    canvas.drawPoints(new float[]{touchPoints.get(j).x, touchPoints.get(j).y}, mPaint);
                }
            }
            canvas.drawBitmap(mBitmap, touchPoints.get(29).x - w / 2, touchPoints.get(29).y - h / 2, null);

        }
        // Top done, left not begun: marker at target 30, the left stroke's start (0, 60).
        if (touchPoints.get(29).isTouched && !touchPoints.get(30).isTouched) {
            canvas.drawBitmap(mBitmap,touchPoints.get(30).x - w / 2, touchPoints.get(30).y - h / 2, null);

        }
        // From the left stroke until target 89, dots cover every fifth untouched target in 0–89.
        // Earlier targets are all touched by then, since a target is credited only after its
        // predecessor.
        if (touchPoints.get(29).isTouched && !touchPoints.get(89).isTouched) {
            for (int j = 0; j < 90; j++) {
                if (!touchPoints.get(j).isTouched && j % 5 == 0) {
                    canvas.drawPoints(new float[]{touchPoints.get(j).x, touchPoints.get(j).y}, mPaint);
                }
            }
            canvas.drawBitmap(mBitmap,touchPoints.get(89).x - w / 2, touchPoints.get(89).y - h / 2, null);

        }
        // While the left stroke is unfinished, a second marker sits at its end near (0, 519),
        // beside the one at 89. Targets 59 and 60 are about a pixel apart and the trail is not
        // broken at 60, so left and bottom are traced as one motion around the corner.
        if (touchPoints.get(29).isTouched && !touchPoints.get(59).isTouched) {
            canvas.drawBitmap(mBitmap,touchPoints.get(59).x - w / 2, touchPoints.get(59).y - h / 2, null);

        }
        // Bottom done, middle not begun: marker at target 90, the middle stroke's start (0, 290).
        if (touchPoints.get(89).isTouched && !touchPoints.get(90).isTouched) {
            canvas.drawBitmap(mBitmap,touchPoints.get(90).x - w / 2, touchPoints.get(90).y - h / 2, null);

        }
        // During the middle stroke, dots mark its untouched targets and a marker sits at its end.
        if (touchPoints.get(89).isTouched && !touchPoints.get(119).isTouched) {
            for (int j = 0; j < 120; j++) {
                if (!touchPoints.get(j).isTouched && j % 5 == 0) {
                    canvas.drawPoints(new float[]{touchPoints.get(j).x, touchPoints.get(j).y}, mPaint);
                }
            }
            canvas.drawBitmap(mBitmap,touchPoints.get(119).x - w / 2, touchPoints.get(119).y - h / 2, null);

        }


    }


    /**
     * @param controlPoints 控制点的所有坐标
     * @param m             曲线上划分的点的个数
     * @return 包含所有曲线上点的坐标数组，此处的数组已经可以绘图了
     */
    public float[][] calculate(float[][] controlPoints, int m) {
        //控制点纬度和个数
        int dim = controlPoints[0].length;
        int number = controlPoints.length;
        // Returns null for fewer than two points or coordinates; each of the four calls here
        // passes four 2-D points.
        if (number < 2 || dim < 2) {
            // 控制点数小于2或不在二维空间上
            return null;
        }

        //初始化曲线。二维，控制点是几维，曲线就是几维
        float[][] curve = new float[m][dim];

        // 计算每一个组合项（可以使用递归优化）
        int[] com = new int[number];
        // 从1开始，每一个点的坐标乘以第一个组合项
        com[0] = 1;
        // Seeds com with the row [1, 1]; the loop below grows it row by row to C(number-1, k).
        com[1] = 1;
        // 得到贝塞尔曲线的组合项（二项式），c(n,k) 算法
        for (int i = 3; i <= number; i++) {
            // The current row is copied first because com[k+1] needs the old com[k] and com[k+1];
            // with four points the passes yield [1, 2, 1], then [1, 3, 3, 1].
            int[] temp = new int[i - 1];
            for (int j = 0; j < temp.length; j++) {
                temp[j] = com[j];
            }
            // 前后置为1
            com[i - 1] = 1;
            com[0] = 1;
            for (int k = 0; k < i - 2; k++) {
                com[k + 1] = temp[k] + temp[k + 1];
            }
        }
        // t takes i/m for i < m; with m = 30 that is 0, 1/30 … 29/30, never 1.
        for (int i = 0; i < m; i++) {
            // t从0开始，小于1
            float t = ((float) i) / m;
            // 计算各个点项的值
            for (int j = 0; j < dim; j++) {
                // x、y、z、w四个值
                float a = 0.0f;
                // Sum of com[k]·P[k]·t^k·(1−t)^(n−1−k); at t = 0.5 (i = 15) the top stroke gives x
                // = (0 + 3·100 + 3·330 + 330)/8 = 202.5, y = 60.
                for (int k = 0; k < number; k++) {
                    // n个点(控制点个数)
                    a = (float) (a + com[k] * controlPoints[k][j] * Math.pow(t, k) * Math.pow((1 - t), (number - k - 1)));
                }
                curve[i][j] = a;
            }
        }
        return curve;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Subtracting the canvas offset here puts x and y straight into target coordinates.
        int x = (int) event.getX() - mCenterX;// 获取触摸屏幕的x坐标
        int y = (int) event.getY() - mCenterY;// 获取触摸屏幕的y坐标
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                // Only when the last target has been credited does lifting the finger start a
                // one-second timer; its finish hides the view, and onTick does nothing.
                if (touchPoints.get(119).isTouched) {//画完后延时隐藏
                    new CountDownTimer(1000, 1000) {//初始化
                        // 第一个参数为倒计时总时间(毫秒)
                        // 第二个参数为没次时间间隔(毫秒)
                        @Override
                        public void onTick(long millisUntilFinished) {
                        }

                        @Override
                        public void onFinish() {
                            setVisibility(View.GONE);
                        }
                    }.start();
                    }
                break;
                case MotionEvent.ACTION_MOVE:
                    float[] touch = new float[]{
                            x, y
                    };
                    //依次检查轨迹点
                    for (int i = 0; i < touchPoints.size(); i++) {

                        if (i >= touchPoints.size()) {
                            break;
                        }
                        //判断是否触摸到点上
                        if (touch[0] + 80 < touchPoints.get(i).x  ||
                                touch[0] - 80 > touchPoints.get(i).x ||
                                touch[1] + 60 < touchPoints.get(i).y  ||
                                touch[1] - 60 > touchPoints.get(i).y  ||
                                (i != 0 && !touchPoints.get(i - 1).isTouched) ||
                                touchPoints.get(i).isTouched) {
                            // Skips targets more than 80 px away horizontally or 60 px vertically,
                            // targets whose predecessor is untouched, and ones already credited.
                            // The predecessor test keeps order where boxes overlap: a touch at (0,
                            // 290) is near left-stroke targets and also target 90, but 90 waits
                            // for 89.
                            continue;
                        }
                        //设置为触摸点
                        touchPoints.get(i).isTouched = true;
                        Log.i("ssdfdsd",i+"");
                        //先移动画笔起点的位置
                        mpath.moveTo(touchPoints.get(i).x , touchPoints.get(i).y);
                        // 第90个点是新笔画的起点，不与上一点相连
                        if (i > 0 && i != 90 ) {
                            // The quad begins and ends at target i with i-1 as control, reaching
                            // halfway back, and the 120 px round caps cover the rest. Targets 30
                            // and 60 are still joined, so the jump from (329.2, 60) to (0, 60) at
                            // 30 draws back along the top line.
                            mpath.quadTo(touchPoints.get(i - 1).x ,touchPoints.get(i - 1).y ,touchPoints.get(i).x ,touchPoints.get(i).y);
                        }

                        // Crediting i lets i+1 pass the predecessor test later in this loop, so
                        // one MOVE can credit and redraw a run of targets.
                        invalidate();//更新画布
                    }
                    break;
            }
            // Returns true for all actions, including DOWN, so the view keeps receiving the
            // gesture's MOVE and UP events.
            return true;
        }

}
