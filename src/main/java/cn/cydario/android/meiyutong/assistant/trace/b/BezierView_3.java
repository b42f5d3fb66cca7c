/*
 * Shows a two-stroke tracing exercise: a 120 px wide white track, made of a straight vertical
 * stroke and then a cubic curve, with guide dots and start and end markers, which the user fills
 * in yellow by dragging along it. The constructor samples both strokes with calculate into 120
 * ordered TouchPoints, 30 on the line and 90 on the curve. onTouchEvent marks those points
 * strictly in index order and extends the trace path mpath. onDraw reads their isTouched flags to
 * choose which markers and dots to show. After the last point is reached, lifting the finger hides
 * the view one second later.
 */
package cn.cydario.android.meiyutong.assistant.trace.b;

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

/*
 * 贝塞尔曲线轨迹的交互式描画
 * */
public class BezierView_3 extends View {

    /**
     * Drawing offset set in onSizeChanged: onDraw translates the canvas by it and onTouchEvent
     * subtracts it, so touches, samples and both paths share one origin.
     */
    private int mCenterX, mCenterY;
    private Path path;
    /**
     * mPaint draws the white track and is then restyled for the guide dots within each onDraw;
     * strokePaint only draws the yellow trace.
     */
    private Paint mPaint, strokePaint;
    /**
     * 120 samples in tracing order: indices 0–29 lie on the vertical stroke and 30–119 on the
     * curve. onDraw and onTouchEvent rely on these fixed positions.
     */
    private List<TouchPoint> touchPoints;

    //起点、终点标记图
    private Bitmap mBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.bag);
    /**
     * Field initializers run after the super constructor, so getResources() already has a context;
     * mBitmap marks the ends of the first stroke, mBitmap1 those of the second.
     */
    private Bitmap mBitmap1 = BitmapFactory.decodeResource(getResources(), R.mipmap.bear);
    private final static float KAPPA = 0.55191505f;

    public BezierView_3(Context context) {
        this(context, null);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // UNSPECIFIED is mode 0, so each packed spec equals the plain size and the view always
        // measures 355 by 580 px, whatever the parent allows.
        int mWidth = MeasureSpec.makeMeasureSpec(355, MeasureSpec.UNSPECIFIED);
        int mHeight = MeasureSpec.makeMeasureSpec(580, MeasureSpec.UNSPECIFIED);
        setMeasuredDimension(mWidth, mHeight);
    }

    //画笔轨迹
    private Path mpath = new Path();

    public BezierView_3(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint = new Paint();
        mPaint.setColor(Color.BLACK);
        mPaint.setStrokeWidth(8);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setTextSize(60);

        touchPoints = new ArrayList<>();
        // All four control points have x = 0, so these samples lie on the straight segment from y
        // 60 toward y 520 that onDraw draws with quadTo.
        float[][] controlCubicPoints = new float[][]{{0, 60}, {0, 200}, {0, 520}, {0, 520}};
        // Endpoints (0,300) and (0,495) with both inner controls at x 285 give the rightward bulge
        // that onDraw draws with cubicTo; the 90 samples become indices 30–119.
        float[][] controlCubicPoints2 = new float[][]{{0, 300}, {285, 170}, {285, 625},    {0, 495}};

        float[][] floats = calculate(controlCubicPoints, 30);
        float[][] floats2 =calculate(controlCubicPoints2, 90);
        // First-stroke samples go in first, so list order is the order the user must trace.
        for (int i = 0; i < floats.length; i++) {
            touchPoints.add(new TouchPoint(floats[i][0], floats[i][1]));

        }
        for (int i = 0; i < floats2.length; i++) {
            touchPoints.add(new TouchPoint(floats2[i][0], floats2[i][1]));
        }


        // Same 120 px width and round cap as the white track, so the yellow trace covers it.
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
        // Half the 120 px stroke width, so the track centred on x = 0 spans 0–120 px in the view
        // instead of being clipped at the left edge.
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

        // The track is drawn first, so the guides and trace drawn later lie on top of it.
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

        // With width 20 and the round cap set above, each drawPoints call paints a 20 px light
        // green dot.
        mPaint.setColor(Color.rgb(207, 249, 140));
        mPaint.setStrokeWidth(20);
        if (!touchPoints.get(0).isTouched) {
            canvas.drawBitmap(mBitmap, touchPoints.get(0).x - mBitmapWidth / 2, touchPoints.get(0).y - mBitmapHeight / 2, null);
        }

        // While the first stroke is unfinished, untouched indices 0, 5, …, 25 get dots and its end
        // point 29 gets the marker.
        if (!touchPoints.get(29).isTouched) {
            for (int i = 0; i < 30; i++) {
                if (!touchPoints.get(i).isTouched) {
                    if (i % 5 == 0)
                        canvas.drawPoints(new float[]{touchPoints.get(i).x, touchPoints.get(i).y}, mPaint);
                }
            }
            canvas.drawBitmap(mBitmap, touchPoints.get(29).x - mBitmapWidth / 2, touchPoints.get(29).y - mBitmapHeight / 2, null);
        }
        // Drawn after the first-stroke guides, so traced parts hide them.
        canvas.drawPath(mpath, strokePaint);
        if (touchPoints.get(29).isTouched && !touchPoints.get(30).isTouched) {
            canvas.drawBitmap(mBitmap1, touchPoints.get(30).x - mBitmapWidth1 / 2, touchPoints.get(30).y - mBitmapHeight1 / 2, null);
        }
        // Touching 29 implies 0–28 are touched, so only dots at 30, 40, …, 110 can show here. The
        // end marker takes its x from point 30 and its y from point 119.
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


    /**
     * 贝塞尔曲线插桩求点
     *
     * @param ctrlPoints 控制点数组，由于是二维的，所以是 float[][]
     * @param nCount     需要采样的个数
     * @return 拟合的各个点
     */
    public float[][] calculate(float[][] ctrlPoints, int nCount) {
        // dim is the number of coordinates per point and num the number of control points, giving
        // a curve of degree num - 1.
        int dim = ctrlPoints[0].length;
        int num = ctrlPoints.length;
        // Returns null for fewer than two control points or one-coordinate points; passing the
        // guard also keeps coefficient[1] in range.
        if (num < 2 || dim < 2) return null;
        float[][] point = new float[nCount][dim];
        float deltaT;  //T在0与1之间
        int[] coefficient = new int[num]; //f(n-1,k)，杨辉三角的存储系数
        int j;

        // coefficient grows from row [1, 1] of Pascal's triangle; for num = 4 it goes [1,1] →
        // [1,2,1] → [1,3,3,1].
        coefficient[1] = coefficient[0] = 1;

        // Each pass copies the old row first, since every inner entry is the sum of two old
        // neighbours.
        for (int i = 3; i <= num; ++i) {
            int[] lastCoefficient = new int[i - 1];

            for (j = 0; j < i - 1; j++)
                lastCoefficient[j] = coefficient[j]; //保存上一次循环的系数

            coefficient[i - 1] = 1;
            coefficient[0] = 1;

            for (j = 0; j < i - 2; j++)
                coefficient[j + 1] = lastCoefficient[j] + lastCoefficient[j + 1];
        }

        // t = k / nCount for k = 0 … nCount - 1, so t never reaches 1 and the last control point
        // is not sampled; with nCount 30 the final t is 29/30.
        for (int k = 0; k < nCount; k++) {
            deltaT = (float) k / nCount;//这里t在0与1之间，叫做参数方程吧
            for (int d = 0; d < dim; d++) {
                float tmp = 0;
                // Bernstein sum with n = num - 1; Math.pow(0, 0) is 1, so at t = 0 the sample
                // equals the first control point, e.g. (0,60).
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
        // Truncated to whole pixels and shifted back by mCenterX, so a point drawn at view x p.x + 60
        // is hit for finger x within p.x + 60 ± 80.
        float x = (int) event.getX() - mCenterX;
        float y = (int) event.getY() - mCenterY;

        // The action is not masked; only MOVE and UP are handled.
        switch (event.getAction()) {

            case MotionEvent.ACTION_MOVE:
                float[] floats = new float[2];
                floats[0] = x;
                floats[1] = y;

                // Points are scanned in index order within one event, so a single move can mark
                // several consecutive points that all fall in the 160 by 120 px window.
                for (int i = 0; i < touchPoints.size(); i++) {
                    if (i < touchPoints.size()) {
                        if ((floats[0] + 80) >= touchPoints.get(i).x &&
                                (floats[0] - 80) <= touchPoints.get(i).x) {
                            if (floats[1] + 60 >= touchPoints.get(i).y &&
                                    (floats[1] - 60) <= touchPoints.get(i).y) {
                                // Only the next point in sequence can be marked, so jumping ahead
                                // along the track marks nothing.
                                if (i == 0 || touchPoints.get(i - 1).isTouched) {
                                    if (!touchPoints.get(i).isTouched) {
                                        touchPoints.get(i).isTouched = true;
                                        Log.i("ssdfdsd", i + "");
                                        // The quadTo starts and ends at the current point with the
                                        // previous point as control, so it reaches halfway back
                                        // toward it; the 120 px round stroke fills the gap. At
                                        // point 30 this also draws toward the end of the first
                                        // stroke.
                                        mpath.moveTo(touchPoints.get(i).x, touchPoints.get(i).y);
                                        if (i > 0) {
                                             mpath.quadTo(touchPoints.get(i - 1).x,touchPoints.get(i - 1).y,
                                                     touchPoints.get(i).x,touchPoints.get(i).y);
                                        }
                                        // Redraw so markers and dots follow each newly reached
                                        // point.
                                        invalidate();

                                    }
                                }
                            }
                        }

                    }
                }

                break;
            case MotionEvent.ACTION_UP:
                // Completion is checked only when the finger lifts; the single 1000 ms tick does
                // nothing and onFinish hides the view.
                if (touchPoints.get(119).isTouched) {
                    final CountDownTimer countDownTimer = new CountDownTimer(1000, 1000) {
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


        // Returning true for every action, ACTION_DOWN included, keeps later MOVE and UP events
        // coming to this view.
        return true;
    }


}
