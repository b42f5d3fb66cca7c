/*
 * Guided tracing exercise for one letter shape. The constructor samples three Bezier strokes into
 * 90 ordered TouchPoint targets. onTouchEvent marks them strictly in order as the finger passes
 * and extends the yellow trail. onDraw repaints the white track, the trail and the next guide
 * markers from the touched flags. A fixed (60,0) offset is added to the canvas in onDraw and
 * removed from touch input, keeping both in the targets' coordinates. Lifting the finger after the
 * last target is marked starts a one-second timer that sets the view GONE.
 */
package cn.cydario.android.meiyutong.assistant.trace.g;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import cn.cydario.android.meiyutong.R;
import cn.cydario.android.meiyutong.assistant.trace.TouchPoint;

import java.util.ArrayList;
import java.util.List;

public class BezierView_1 extends View {
    private Bitmap mBitmap;
    private Path mpath = new Path();
    private Path path;
    private Paint mPaint = new Paint();
    private Paint pathPaint;

    public BezierView_1(Context context) {
        this(context, null);
    }

    @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(MeasureSpec.makeMeasureSpec(580, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(580, MeasureSpec.UNSPECIFIED));
    }

    /**
     * 第一个g
     */
    public BezierView_1(Context context, AttributeSet attrs) {
        super(context, attrs);

        mPaint.setColor(Color.BLACK);
        mPaint.setStrokeWidth(8.0f);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setTextSize(60.0f);

        this.mBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.e);

        touchPoints = new ArrayList<>();

        //第一步：关键点获取，即曲线上的一些点作为控制点
        float[][] point1 = new float[][]{{360, 170}, {-100, -150}, {-100, 730}, {360, 410},};
        // Three control points make this a quadratic with weights 1,2,1; at t=15, row 7 has timeF
        // 7/14 = 0.5 and x = 0.25*220 + 0.5*340 + 0.25*360 = 315, so target 67 is (315,350).
        float[][] point2 = new float[][]{{220, 350}, {340, 350}, {360, 350}};
        // Starting where the bar ends, (360,350), and repeating its last control point, this runs
        // straight down x=360, so targets 74 and 75 coincide and no pen lift is needed.
        float[][] point3 = new float[][]{{360, 350}, {360, 450}, {360, 490}, {360, 490}};
        //计算返回结果[times][2]，相邻两个记录为二维坐标
        float[][] resultPoint1 = calculate(point1, 60);
        float[][] resultPoint2 = calculate(point2, 15);
        float[][] resultPoint3 = calculate(point3, 15);
        // Appending in stroke order fixes the indices: 0-59 first stroke, 60-74 bar, 75-89 tail;
        // onDraw and onTouchEvent hard-code 59, 60 and 89.
        for (int i = 0; i < resultPoint1.length; i++) {
            touchPoints.add(new TouchPoint(resultPoint1[i][0], resultPoint1[i][1]));
        }

        for (int i = 0; i < resultPoint2.length; i++) {
            touchPoints.add(new TouchPoint(resultPoint2[i][0], resultPoint2[i][1]));
        }

        for (int i = 0; i < resultPoint3.length; i++) {
            touchPoints.add(new TouchPoint(resultPoint3[i][0], resultPoint3[i][1]));
        }

        pathPaint = new Paint();

        pathPaint.setColor(Color.rgb(241, 209, 71));
        // 设置绘制路径的画笔的属性

        pathPaint.setStyle(Paint.Style.STROKE);
        // 设置笔触的宽度
        pathPaint.setStrokeWidth(120f);
        //设置画笔的笔触为圆形
        pathPaint.setStrokeCap(Paint.Cap.ROUND);
        // 打开抗锯齿
        pathPaint.setAntiAlias(true);
    }

    private int mCenterX, mCenterY;

    private List<TouchPoint> touchPoints;

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mCenterX = 60;
        mCenterY = 0;
    }

    private static final float C = 0.55191505f;

    @Override
    protected void onDraw(Canvas canvas) {

        super.onDraw(canvas);
        canvas.translate(mCenterX, mCenterY);

        // Reset each frame, since the previous onDraw left mPaint green at 20 px.
        mPaint.setColor(Color.WHITE);

        mPaint.setStrokeWidth(120f);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setAntiAlias(true);

        path = new Path();
        path.moveTo(0, 60);
        path.moveTo(360, 170);
        path.cubicTo(-100, -150, -100, 730, 360, 410);
        path.moveTo(220, 350);
        path.quadTo(340, 350, 360, 350);
        path.moveTo(360, 350);
        path.quadTo(360, 450, 360, 490);
        canvas.drawPath(path, mPaint);

        int bitmapWidth = mBitmap.getWidth();
        int bitmapHeight = mBitmap.getHeight();
        mPaint.setColor(Color.rgb(207, 249, 140));
        mPaint.setStrokeWidth(20);

        canvas.drawPath(mpath, pathPaint);
        if (!touchPoints.get(0).isTouched)
            //第一个点
            canvas.drawBitmap(mBitmap, touchPoints.get(0).x - bitmapWidth / 2, touchPoints.get(0).y - bitmapHeight / 2, null);

        //第二个点
        if (!touchPoints.get(59).isTouched) {
            // Until target 59, the end of the first stroke, is marked: dots at untouched multiples
            // of five among 0-55, and the marker at 59.
            for (int f = 0; f < 60; f++) {
                if (!(touchPoints.get(f).isTouched)) {
                    if (f % 5 == 0) {   //取固定的点
                        canvas.drawPoints(new float[]{touchPoints.get(f).x, touchPoints.get(f).y}, mPaint);
                    }

                }
            }
            //画初始引导点
            canvas.drawBitmap(mBitmap, touchPoints.get(59).x - bitmapWidth / 2, touchPoints.get(59).y - bitmapHeight / 2, null);
        }

        // Then the marker moves to target 60 at (220,350), where the bar starts.
        if (touchPoints.get(59).isTouched && !touchPoints.get(60).isTouched) {
            //画第一个到第二个引导点
            canvas.drawBitmap(mBitmap, touchPoints.get(60).x - bitmapWidth / 2, touchPoints.get(60).y - bitmapHeight / 2, null);
        }

        // Marking is sequential, so targets 0-59 are all touched here and only dots 60, 65 ... 85
        // can appear, with the marker at 89; target 75 gets no marker of its own because the tail
        // begins where the bar ends.
        if (touchPoints.get(59).isTouched && !touchPoints.get(89).isTouched) {

            for (int f = 0; f < 90; f++) {
                //未画过的点 第2个点的点
                if (!(touchPoints.get(f).isTouched)) {
                    if (f % 5 == 0) {
                        canvas.drawPoints(new float[]{touchPoints.get(f).x, touchPoints.get(f).y}, mPaint);
                    }

                }
            }

            canvas.drawBitmap(mBitmap, touchPoints.get(89).x - bitmapWidth / 2, touchPoints.get(89).y - bitmapHeight / 2, null);
        }
    }

    /**
     * @param px 控制点的二维数组[点个数][2]
     * @param t  输出的点数，值越大曲线越平滑，精度越高
     */
    public float[][] calculate(float[][] px, int t) {
        int Wc = px[0].length;
        int Nc = px.length;
        if (Nc < 2 || Wc < 2) return null;
        float[][] resultd = new float[t][Wc];
        //第二步：计算组合系数
        int[] coefficients = new int[Nc];
        // coefficients becomes row Nc-1 of Pascal's triangle, for example 1,2,1 for three points.
        // This needs the Nc >= 2 check above.
        coefficients[0] = 1;
        coefficients[1] = 1;
        // For three points only j=3 runs: old is {1,1}, coefficients[2] and [0] are set to 1 and
        // coefficients[1] to 2.
        for (int j = 3; j <= Nc; j++) {
            int[] old = new int[j - 1];
            for (int p = 0; p < old.length; p++) {
                old[p] = coefficients[p];
            }
            coefficients[j - 1] = 1;
            coefficients[0] = 1;
            for (int p = 0; p < j - 2; p++) {
                coefficients[p + 1] = old[p] + old[p + 1];
            }
        }
        //第三步：计算贝塞尔曲线
        for (int timeG = 0; timeG < t; timeG++) {
            //timeF为时间因子
            float timeF = t > 1 ? ((float) timeG) / (t - 1) : 0;
            // timeF runs from 0 to 1, so the last row is the curve's end point. With t=60 the
            // bowl ends at (360, 410).
            for (int i = 0; i < Wc; i++) {
                float dd = 0;
                for (int j = 0; j < Nc; j++) {
                    // Bernstein sum: each control coordinate weighted by its coefficient,
                    // (1-timeF)^(Nc-1-j) and timeF^j; at timeF 0 only the first point counts, at 1
                    // only the last.
                    dd += Math.pow(1 - timeF, Nc - j - 1) * px[j][i] * Math.pow(timeF, j) * coefficients[j];
                }
                resultd[timeG][i] = dd;
            }
        }
        return resultd;
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = (int) event.getX();
        float y = (int) event.getY();
        final int action = event.getAction();

        boolean isInHitBox = false;// 手指是否在采样点的命中范围内

        float[] mPoint = new float[2];

        switch (action) {
            case MotionEvent.ACTION_DOWN:

                break;


            case MotionEvent.ACTION_MOVE:

                mPoint[0] = x - mCenterX;
                mPoint[1] = y - mCenterY;

                //开始遍历集合中的每一个点

                for (int i = 0; i < touchPoints.size(); i++) {

                    if (i < touchPoints.size()) {

                        // The box is lopsided: a target counts from 100 px left of the finger to
                        // 80 px right of it, and within 60 px vertically.
                        isInHitBox = (
                                (mPoint[0] + 80 >= touchPoints.get(i).x) && (mPoint[0] - 100 <= touchPoints.get(i).x)
                                        && (mPoint[1] + 60 >= touchPoints.get(i).y) && (mPoint[1] - 60 <= touchPoints.get(i).y));

                        //当前滑动到的点是否在可画点的区域内

                        if (isInHitBox) {
                            // Because a predecessor may be marked earlier in this same ascending
                            // pass, one MOVE can mark a whole run of consecutive targets inside
                            // the box.
                            if (i == 0||touchPoints.get(i - 1).isTouched) {    //判断前一个点是否已经画过
                                //当前点没有画
                                if (!touchPoints.get(i).isTouched) {
                                    touchPoints.get(i).isTouched = true;
                                    // 移动到笔触的开始点 ,这样就会使前一次运笔轨迹保存起来不会出现
                                    // 从前一次笔触的结束点到当前笔触产生一条直线的画痕
                                    mpath.moveTo(touchPoints.get(i).x, touchPoints.get(i).y);
                                    //不影响每一笔画的移动  让第一笔路径能正常移动
                                    if (i > 0 && i != 60) {
                                        // The curve starts and ends at target i and bends halfway
                                        // toward i-1, and the 120 px stroke bridges the rest.
                                        // Target 60 is left out so no mark joins the bowl's end
                                        // (360,410) to the bar's start (220,350); the bar shows
                                        // from target 61.
                                        mpath.quadTo(touchPoints.get(i - 1).x, touchPoints.get(i - 1).y, touchPoints.get(i).x,
                                                touchPoints.get(i).y);
                                    }
                                    invalidate();//刷新整个view
                                }
                            }
                        }

                    }

                }

                break;

            case MotionEvent.ACTION_UP://当写完最后一笔 就是放下时 判断当前点确认是否从解方倒数第二个点move画到了最后一个点

                if (touchPoints.get(89).isTouched) {
                    // One tick of 1000 ms; onTick does nothing and onFinish hides the view.
                    new CountDownTimer(1000, 1000) {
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

            default:
                break;

        }

        return true;

    }


}
