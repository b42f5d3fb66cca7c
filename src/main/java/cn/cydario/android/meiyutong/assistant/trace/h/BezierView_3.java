/*
 * Runs a tracing exercise: a white guide is drawn (a vertical line, an arch and a right leg), and
 * the user traces 75 sampled points in order while a wide trail fills in behind the finger. The
 * constructor samples four Bezier segments with calculate into the shared touchPoints list.
 * onTouchEvent marks points and grows mpath, and onDraw reads the touched flags to place dots and
 * the marker bitmap. After the last point is reached and the finger lifts, a one-second timer
 * hides the view.
 */
package cn.cydario.android.meiyutong.assistant.trace.h;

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
    private List<TouchPoint> touchPoints;
    private static final float C = 0.551915024494f;
    private Path path;
    private Paint mPaint;
    private int mCenterX;
    private int mCenterY;
    /**
     * Marker bitmap drawn centred on the next target point.
     */
    private Bitmap mBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.h3);//帽子
    private Paint strokePaint;//已描画的笔迹
    private Path mpath = new Path();


    public BezierView_3(Context context) {
        this(context, null);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Both specs use UNSPECIFIED, whose mode bits are zero, so the view measures a fixed 400
        // by 580 px.
        int widthSpec = View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.UNSPECIFIED);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(580, View.MeasureSpec.UNSPECIFIED);
        setMeasuredDimension(widthSpec, heightSpec);
    }

    public BezierView_3(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint = new Paint();
        mPaint.setColor(Color.BLACK);
        mPaint.setStrokeWidth(8);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setTextSize(60);
        touchPoints = new ArrayList<>();
        // Indices: bezier1 gives 0–29 (30 samples), bezier2 30–44, bezier3 45–59 and bezier4 60–74
        // (15 each), 75 points in all.
        float[][] bezier1 = new float[][]{{0f, 60f}, {0f, 200f}, {0f, 520f}, {0f, 520f}};
        // Three control points make a quadratic with coefficients 1,2,1. It stays on x=0 and runs
        // from y 520 back up toward 340, so tracing continues up the first line after reaching its
        // bottom.
        float[][] bezier2 = new float[][]{{0f, 520f}, {0f, 300f}, {0f, 340f}};
        // Arch from (0, 340) to (220, 340), with both inner control points at y 220.
        float[][] bezier3 = new float[][]{{0f, 340f}, {20f, 220f}, {200f, 220f}, {220f, 340f}};
        // Samples fall on x 220, from y 340 down toward 520, forming the right leg.
        float[][] bezier4 = new float[][]{{220f, 340f}, {220f, 340f}, {220f, 520f}, {220f, 520f}};
        float[][] points = calculate(bezier1, 30);
        float[][] points1 = calculate(bezier2, 15);
        float[][] points2 = calculate(bezier3, 15);
        float[][] points3 = calculate(bezier4, 15);
        for (int i = 0; i < points.length; i++) {
            touchPoints.add(new TouchPoint(points[i][0], points[i][1]));
        }
        for (int i = 0; i < points1.length; i++) {
            touchPoints.add(new TouchPoint(points1[i][0], points1[i][1]));
        }
        for (int i = 0; i < points2.length; i++) {
            touchPoints.add(new TouchPoint(points2[i][0], points2[i][1]));
        }
        for (int i = 0; i < points3.length; i++) {
            touchPoints.add(new TouchPoint(points3[i][0], points3[i][1]));
        }
        strokePaint = new Paint();
        strokePaint.setColor(Color.rgb(241, 209, 71));
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(120);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        strokePaint.setAntiAlias(true);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Shift of 60 px right, applied in onDraw and subtracted from touch x in onTouchEvent.
        mCenterX = 60;
        mCenterY = 0;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.translate(mCenterX, mCenterY);
        // Resets mPaint each frame because the dot drawing below leaves it light green and 20
        // wide.
        mPaint.setColor(Color.WHITE);
        mPaint.setStrokeWidth(120);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setAntiAlias(true);
        path = new Path();
        path.moveTo(0, 60);
        path.quadTo(0f, 200f, 0f, 520f);
        // The retrace of bezier2 is not drawn separately because it lies on the first line. Only
        // the arch and the right leg are added.
        path.moveTo(0, 340);
        path.cubicTo(20f,220f, 200f, 220f, 220f, 340f);
        path.moveTo(220, 340);
        path.quadTo(220f, 400f, 220f, 520f);
        canvas.drawPath(path, mPaint);
        int bmpWidth = mBitmap.getWidth();
        int bmpHeight = mBitmap.getHeight();
        mPaint.setColor(Color.rgb(207, 249, 140));//   设置画笔的颜色
        mPaint.setStrokeWidth(20);
        canvas.drawPath(mpath, strokePaint);

        if (!this.touchPoints.get(0).isTouched) {
            canvas.drawBitmap(mBitmap, touchPoints.get(0).x - bmpWidth / 2, touchPoints.get(0).y - bmpHeight / 2, null);//   画帽子
        }
        // While points 0–29 are unfinished, untouched multiples of 5 get dots and the marker sits
        // on point 29.
        if (!this.touchPoints.get(29).isTouched) {
            for (int i = 0; i < 30; i++) {

                if (!this.touchPoints.get(i).isTouched && i % 5 == 0) {
                    canvas.drawPoints(new float[]{touchPoints.get(i).x, touchPoints.get(i).y}, mPaint);// 绘制点
                }
            }
            canvas.drawBitmap(mBitmap, touchPoints.get(29).x - bmpWidth / 2, touchPoints.get(29).y - bmpHeight / 2, null);//   画帽子
        }
        // Point 30 is bezier2's first sample, (0, 520), so the marker waits at the bottom of the
        // first line.
        if (this.touchPoints.get(29).isTouched && !this.touchPoints.get(30).isTouched) {
            canvas.drawBitmap(mBitmap, touchPoints.get(30).x - bmpWidth / 2, touchPoints.get(30).y - bmpHeight / 2, null);//   画帽子
        }
        // Indices 30–74 are traced as one run ending at point 74. Touched points form a prefix, so
        // the dots shown are only those still ahead.
        if (this.touchPoints.get(29).isTouched && !this.touchPoints.get(74).isTouched) {
            for (int i = 0; i < 75; i++) {

                if (!this.touchPoints.get(i).isTouched && i % 5 == 0) {
                    canvas.drawPoints(new float[]{touchPoints.get(i).x, touchPoints.get(i).y}, mPaint);// 绘制点
                }
            }
            canvas.drawBitmap(mBitmap, touchPoints.get(74).x - bmpWidth / 2, touchPoints.get(74).y - bmpHeight / 2, null);//   画帽子
        }
    }

    /**
     * 用逆推的方式算点
     *
     * @param controlPoints 控制点
     * @param dots     用户指定的要计算的点数
     * @return 点矩阵，控制点少于两个或维数小于二时为 null
     */
    public float[][] calculate(float[][] controlPoints, int dots) {
        // Samples run at t = i/dots, so the final control point is never produced. With dots 15,
        // the last sample is at t = 14/15.
        int col = controlPoints[0].length;
        int ptSize = controlPoints.length;
        if (ptSize < 2 || col < 2) {
            return null;
        }

        float[][] pt = new float[dots][col];//定义一个二维数组，用来生成点矩阵


        /**
         * 定义一个n＋1维数组，初始化Ck（n）值
         * 由于Ck（n）值一直在变化，无法很顺利的进行递推运算，所以我们在求解时，变换思路
         * 不求Ck（n）的积，而只求其和，这样避免了大数据的递推问题。
         * Ck（n）值也参与内部运算，最后求得Ck即可。
         */
        int[] iCkFactor = new int[ptSize];
        // For three control points the loop runs once, giving coefficients [1,2,1]. Four points
        // give [1,3,3,1].
        iCkFactor[0] = 1;
        iCkFactor[1] = 1;

        /**
         * 计算Ck
         * 0：0,Ck=1;
         * 1：0,1,Ck=1+1;
         * 2: 0,1,2,Ck=1+2+1;
         */
        for (int i = 3; i <= ptSize; i++) {
            int len = i - 1;
            int[] biakCkFactor = new int[len];

            //backup factor arr
            for (int j = 0; j < len; j++) {
                // The previous row is copied so each new entry sums two unmodified old ones.
                biakCkFactor[j] = iCkFactor[j];
            }

            iCkFactor[len] = 1;
            iCkFactor[0] = 1;

            for (int n = 0; n < i - 2; n++) {
                iCkFactor[n + 1] = biakCkFactor[n] + biakCkFactor[n + 1];
            }
        }//Ck值计算完成

        for (int i = 0; i < dots; i++) {
            float t = (float) i / dots;//生成循环变量t,每次循环的增量为1/dots
            for (int c = 0; c < col; c++) {
                float sum = 0;//第i个点的第c维的值
                //计算 Ck * ( 1 - t )^( n - k ) * t^k * p[k][col]=p[i][c];这是一维的情况
                for (int k = 0; k < ptSize; k++) {
                    // Example: bezier4 at i=0 gives t=0, so only k=0 counts and the point is (220,
                    // 340).
                    sum = (float) (sum + Math.pow(1 - t, ptSize - k - 1) * controlPoints[k][c] * Math.pow(t, k) * iCkFactor[k]);//累和，求得第i点第c维的值
                }
                pt[i][c] = sum;
            }
        }//完成生成所有点矩阵

        return pt;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        int x, y;
        x = (int) event.getX() - mCenterX;
        // mCenterY is 0 here, so the raw y already matches the drawing coordinates.
        y = (int) event.getY();
        switch (action) {
            case MotionEvent.ACTION_MOVE:
                float[] touch = {x, y};
                for (int i = 0; i < touchPoints.size(); i++) {
                    if (i < touchPoints.size()) {
                        // A touch hits point i when it lies within 80 px horizontally and 60 px
                        // vertically of it.
                        if (touch[0] + 80 >= touchPoints.get(i).x && touch[0] - 80 <= touchPoints.get(i).x && touch[1] + 60 >= touchPoints.get(i).y && touch[1] - 60 <= touchPoints.get(i).y) {
                            // Enforces tracing order: point i counts only once point i-1 is
                            // touched.
                            if (i == 0 || touchPoints.get(i - 1).isTouched) {
                                if (!touchPoints.get(i).isTouched) {
                                    touchPoints.get(i).isTouched = true;
                                    Log.i("ssdfdsd", i + "");
                                    mpath.moveTo(touchPoints.get(i).x, touchPoints.get(i).y);
                                    // Only the link into point 60 is left out, so the right leg
                                    // starts a fresh piece of trail. Points 30 and 45 join their
                                    // predecessors because each segment starts where the previous
                                    // one ends.
                                    if (i > 0 && i != 60) {
                                        mpath.quadTo(touchPoints.get(i - 1).x, touchPoints.get(i - 1).y, touchPoints.get(i).x, touchPoints.get(i).y);
                                    }
                                    invalidate();
                                }
                            }
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                // Point 74 can only be touched after all the earlier ones, so the whole shape is
                // done.
                if (touchPoints.get(74).isTouched) {
                    // One-shot timer: total 1000 ms and tick interval 1000 ms, with nothing done
                    // per tick. The view hides in onFinish.
                    CountDownTimer countDownTimer = new CountDownTimer(1000,1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {

                        }

                        @Override
                        public void onFinish() {
                            setVisibility(View.GONE);
                        }
                    };
                    countDownTimer.start();
                }
                break;
        }
        // Consuming every event, including ACTION_DOWN, keeps MOVE and UP events coming to this
        // view.
        return true;
    }
}
