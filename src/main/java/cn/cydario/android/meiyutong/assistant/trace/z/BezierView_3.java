/*
 * Runs a narrower Z tracing exercise, 280 wide and 340 tall: three straight guide strokes drawn as
 * a wide white band, with a yellow band laid over it as the finger traces in order. calculate
 * samples each stroke's Bezier curve into 30 points, giving 90 ordered touch points (0–89) shared
 * by onDraw and onTouchEvent. Move events mark points near the finger only after their
 * predecessor, grow the traced path and trigger a redraw. Once point 89 is marked, lifting the
 * finger hides the view after a one-second timer.
 */
package cn.cydario.android.meiyutong.assistant.trace.z;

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

    private int mCenterX;
    private int mCenterY;
    private Paint mPaint;
    private static final float C = 0.551915024494f;

    /**
     * Shared marker image for stroke starts and the final point, decoded while the field
     * initialises.
     */
    private Bitmap mBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.z3);
    /**
     * Ordered samples whose isTouched flags are only set, never cleared, in this class.
     */
    private List<TouchPoint> touchPoints;
    //已描过的轨迹
    private Path mpath = new Path ();
    private Paint mTracePaint;
    private Path path;

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Because UNSPECIFIED contributes zero mode bits, these specs equal 550 and 580, giving a
        // fixed pixel size.
        setMeasuredDimension(MeasureSpec.makeMeasureSpec(550,MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(580,MeasureSpec.UNSPECIFIED));
    }

    public BezierView_3(Context context) {
        this(context, null);
    }

    public BezierView_3(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint = new Paint();
        mPaint.setColor(Color.BLACK);
        mPaint.setStrokeWidth(8);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setTextSize(60);
        touchPoints = new ArrayList<>();


        // points0 has its control point at the midpoint, so samples sit evenly at x = 280t.
        // points1 repeats its end, making a straight diagonal whose samples bunch near (0, 400): t
        // = 0.5 gives (70, 315). points2 is cubic; at t = 0.5 its x is 215.
        float[][] points0 = new float[][]{{0, 60}, {200, 60}, {280, 60},};
        float[][] points1 = new float[][]{{280, 60}, {0, 400}, {0, 400}};
        float[][] points2 = new float[][]{{0, 400}, {200, 400}, {280, 400}, {280, 400}};

        // Sampling stops at t = 29/30, so point 29 lies at x ≈ 270.7 rather than 280.
        float[][] bezierPoint0 = calculate(points0, 30);
        float[][] bezierPoint1 = calculate(points1, 30);
        float[][] bezierPoint2 = calculate(points2, 30);

        for (int i = 0; i < bezierPoint0.length; i++) {
            touchPoints.add(new TouchPoint(bezierPoint0[i][0], bezierPoint0[i][1]));
        }
        for (int i = 0; i < bezierPoint1.length; i++) {
            touchPoints.add(new TouchPoint(bezierPoint1[i][0], bezierPoint1[i][1]));
        }
        for (int i = 0; i < bezierPoint2.length; i++) {
            touchPoints.add(new TouchPoint(bezierPoint2[i][0], bezierPoint2[i][1]));
        }


        // Matches the guide's width and cap so the yellow trace fully covers the white band.
        mTracePaint=new Paint();
        mTracePaint.setColor(Color.rgb(241, 209, 71));
        mTracePaint.setStyle(Paint.Style.STROKE);
        mTracePaint.setStrokeWidth(120);
        mTracePaint.setStrokeCap(Paint.Cap.ROUND);
        mTracePaint.setAntiAlias(true);


    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The 60-pixel shift leaves room for the 60-pixel round caps left of x = 0; the top caps
        // fit because the strokes start at y = 60.
        mCenterX = 60;
        mCenterY = 0;

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.translate(mCenterX, mCenterY);

        // Reset on every frame because the same paint is later turned into the dot paint; its
        // round cap also rounds the dots.
        mPaint.setColor(Color.WHITE);
        mPaint.setStrokeWidth(120);
        mPaint.setStrokeCap(Paint.Cap.ROUND);//设置线段端点
        mPaint.setAntiAlias(true);//设置抗锯齿
        path= new Path();
        path.moveTo(0, 60);
        // Each quadTo has its control point on the end point, so each stroke is drawn straight.
        path.quadTo(280, 60, 280, 60);
        //第一笔终点是第二笔起点
        path.moveTo(280, 60);
        path.quadTo(0, 400, 0, 400);
        //第二笔终点是第三笔起点
        path.moveTo(0, 400);
        path.quadTo(280, 400, 280, 400);
        canvas.drawPath(path,mPaint);




        int width = mBitmap.getWidth();
        int height = mBitmap.getHeight();
        // Dot style: 20 pixels wide, light green.
        mPaint.setColor(Color.rgb(207, 249, 140));
        mPaint.setStrokeWidth(20);

        // Drawn between the guide and the dots and markers, so the hints stay on top.
        canvas.drawPath(mpath,mTracePaint);
        //根据路径上的点画虚线
        if (!touchPoints.get(89).isTouched) {
            // Hints go on untouched points whose index is a multiple of five, at most 18 of them;
            // once point 89 is marked, none of them or the end marker are drawn.
            for (int i = 0; i < 90; i++) {
                if (!touchPoints.get(i).isTouched && i % 5 == 0) {
                    canvas.drawPoints(new float[]{touchPoints.get(i).x, touchPoints.get(i).y}, mPaint);
                }
            }
            canvas.drawBitmap(mBitmap, touchPoints.get(89).x - width / 2, touchPoints.get(89).y - height / 2, null);
        }


        if (!touchPoints.get(0).isTouched) {
            //初始的点
            canvas.drawBitmap(mBitmap, touchPoints.get(0).x - width / 2, touchPoints.get(0).y - height / 2, null);

        }
        // Marker on point 30, the second stroke's start, while point 29 is unmarked.
        if (!touchPoints.get(29).isTouched) {
            //初始的点
            canvas.drawBitmap(mBitmap, touchPoints.get(30).x - width / 2, touchPoints.get(30).y - height / 2, null);

        }
        // Marker on point 60, the third stroke's start, while point 59 is unmarked.
        if (!touchPoints.get(59).isTouched) {
            //初始的点
            canvas.drawBitmap(mBitmap, touchPoints.get(60).x - width / 2, touchPoints.get(60).y - height / 2, null);

        }


    }


    /**
     * Returns step samples of the Bezier curve through the given control points, using binomial
     * weights. Returns null when there are fewer than two points or coordinates per point.
     */
    public float[][] calculate(float[][] points, int step) {
        int d = points[0].length;
        int n = points.length;

        if (n < 2 || d < 2) {
            return null;
        }
        float[][] bezier = new float[step][d];
        int[] Cni = new int[n];

        //根据杨辉三角形列出n阶组合数
        int[] tempCni = new int[n - 1];
        // Fills Cni with binomial coefficients row by row, e.g. three points give [1, 2, 1].
        // tempCni keeps the old row so sums read unmodified values.
        int c = 1;
        int index = 0;
        Cni[index++] = c;
        Cni[index++] = c;
        for (int i = 3; i <= n; i++) {
            System.arraycopy(Cni, 0, tempCni, 0, tempCni.length);
            Cni[i - 1] = c;
            Cni[0] = c;
            for (int j = 0; j < i - 2; j++) {
                Cni[j + 1] = tempCni[j] + tempCni[j + 1];
            }
        }

        //计算Bezier曲线上的点坐标
        for (int i = 0; i < step; i++) {
            // t never reaches 1, so each stroke's last sample stops short of its end.
            float t = (float) i / step;

            for (int j = 0; j < d; j++) {
                float x = 0;
                for (int z = 0; z < n; z++) {
                    // One Bernstein term per control point; for points0 at t = 0.5, x = 0 +
                    // 2·0.25·200 + 0.25·280 = 170.
                    x += Math.pow(1 - t, n - z - 1) * points[z][j] * Math.pow(t, z) * Cni[z];
                }
                bezier[i][j] = x;
            }
        }
        return bezier;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // The translation is removed here, once, so later comparisons use the drawing coordinates
        // directly.
        float bx = (int) event.getX() - mCenterX;
        float by = (int) event.getY() - mCenterY;



        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                //抬起手指时，若已经连线到末端，延时后隐藏
                if (touchPoints.get(89).isTouched) {


                    // Fires onFinish once after 1000 ms; onTick has nothing to do, so the interval
                    // only matches the duration.
                    CountDownTimer countDownTimer = new CountDownTimer(1000, 1000) {
                        @Override
                        public void onTick(long l) {

                        }

                        @Override
                        public void onFinish() {

                            setVisibility(View.GONE);

                        }
                    };
                    countDownTimer.start();


                }
                break;
            case MotionEvent.ACTION_MOVE:
                // The finger position is already shifted into drawing coordinates, so it can be
                // compared with touchPoints directly.
                float[] touchPoint = new float[]{bx, by};

                for (int j = 0; j < touchPoints.size(); j++) {
                    // The finger must lie within 80 pixels horizontally and 60 vertically of a
                    // point.
                    if (j < touchPoints.size ()
                            && touchPoint[0] + 80 >= touchPoints.get (j).x
                            && touchPoint[0] - 80 <= touchPoints.get (j).x
                            && touchPoint[1] + 60 >= touchPoints.get (j).y
                            && touchPoint[1] - 60 <= touchPoints.get (j).y) {
                        //连线，每次都将上一次的点到当前点的线段画出来
                        if (j == 0 || (j >= 1 && touchPoints.get(j - 1).isTouched)) {
                            //必须保证连线的顺序

                            if (!touchPoints.get(j).isTouched) {
                                // Scanning upward lets one event mark a run of consecutive points,
                                // each unlocking the next; a point is skipped while its
                                // predecessor is unmarked.
                                touchPoints.get(j).isTouched = true;
                                Log.i ( "ssdfdsd" ,"" + j );

                                // Adds a thick round piece at the new point, bent toward its
                                // predecessor, so neighbouring pieces merge into a continuous
                                // band.
                                mpath.moveTo(touchPoints.get(j).x, touchPoints.get(j).y);
                                if (j>0){
                                    mpath.quadTo(touchPoints.get(j-1).x,touchPoints.get(j-1).y,touchPoints.get(j).x,touchPoints.get(j).y);
                                }
                                // Redraw happens only for newly marked points.
                                invalidate();
                            }
                        }
                    }
                }
                break;
        }
        // Consuming every event keeps the move and up events arriving for this view.
        return true;
    }
}
