/*
 * Runs a tracing exercise for one continuous figure made of two joined cubic curves. The
 * constructor samples 60 points from each curve with calculate, giving 120 guide points.
 * onTouchEvent marks those points in strict order while growing a trail path, and onDraw paints
 * the white guide, the dots still to visit, start and end markers and the trail. touchPoints and
 * mpath are the state shared by touch handling and drawing. Lifting the finger after the last
 * point is touched hides the view one second later.
 */
package cn.cydario.android.meiyutong.assistant.trace.s;

import android.annotation.SuppressLint;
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

    private static final float C = 0.55191505F;
    private int mCenterX;
    private int mCenterY;
    /**
     * Initialized after the View super constructor has run, so getResources() is available; onDraw
     * draws it centered on the first and last guide points.
     */
    private Bitmap mBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.s1);
    private Path mpath = new Path();
    /**
     * Guide points 0–119. A point is marked only after its predecessor, so the touched points
     * always form a prefix.
     */
    private List<TouchPoint> touchPoints;

    public BezierView_1(Context context) {
        this(context, null);
    }

    private Bitmap mBitmap1;

    private Paint trailPaint;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // Fixed 500×600 size regardless of the parent's specs; UNSPECIFIED adds no mode bits.
        setMeasuredDimension(MeasureSpec.makeMeasureSpec(500, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(600, MeasureSpec.UNSPECIFIED));
    }

    public BezierView_1(Context context, AttributeSet attrs) {
        super(context, attrs);

        mPaint.setColor(Color.BLACK);
        mPaint.setStrokeWidth(8);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setTextSize(60);

        touchPoints = new ArrayList<>();
        // The first curve ends at (200,300), where the second begins, so the two halves join into
        // one line.
        float[][] ctrlpoints = {{350, 150}, {200, -50}, {-130, 220}, {200, 300}};
        float[][] ctrlpoints1 = {{200, 300}, {530, 380}, {200, 650}, {50, 450}};

        // At t = 0.5 this curve gives x = (350 + 3·200 − 3·130 + 200)/8 = 95 and y = (150 − 3·50 +
        // 3·220 + 300)/8 = 120.
        float[][] samples = calculate(ctrlpoints, 60);//计算路径上的点集合
        // t runs 0 … 59/60, so the first curve never emits (200,300) itself; that point appears as
        // index 60, the second curve's t = 0 sample.
        float[][] samples1 = calculate(ctrlpoints1, 60);//计算路径上的点集合


        for (int i = 0; i < samples.length; i++) {
            touchPoints.add(new TouchPoint(samples[i][0], samples[i][1]));
        }
        for (int i = 0; i < samples1.length; i++) {
            touchPoints.add(new TouchPoint(samples1[i][0], samples1[i][1]));
        }


        // Same 120 px width and round cap as the white guide, so the trail covers the traced part
        // of it.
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
        // onDraw translates the canvas by this offset and onTouchEvent subtracts it from each
        // touch.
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
        mPaint.setAntiAlias(true);
        // Rebuilt every frame from the same control points that calculate sampled, so the dots sit
        // on the drawn guide.
        path = new Path();
        path.moveTo(350, 150);
        path.cubicTo(200, -50,
                -130, 220,
                200, 300);
        path.moveTo(200, 300);
        path.cubicTo(530, 380,
                200, 650,
                50, 450);


        canvas.drawPath(path, mPaint);


        int width = mBitmap.getWidth();
        int height = mBitmap.getHeight();
        // Green 20 px; the round cap set above makes drawPoints render discs.
        mPaint.setColor(Color.rgb(207, 249, 140));
        mPaint.setStrokeWidth(20);

        // The start marker stays until point 0 is touched.
        if (!touchPoints.get(0).isTouched) {
            canvas.drawBitmap(mBitmap, touchPoints.get(0).x - width / 2, touchPoints.get(0).y - height / 2, null);
        }

        //3、判断时候碰触过的点区分
        if (!touchPoints.get(119).isTouched) {
            // Until the end is reached: dots at untouched indexes 0, 10 … 110 and a marker at
            // point 119.
            for (int i = 0; i < 120; i++) {
                if (!touchPoints.get(i).isTouched && i % 10 == 0) {
                    canvas.drawPoints(new float[]{
                            touchPoints.get(i).x, touchPoints.get(i).y
                    }, mPaint);
                }
            }
            //需要传递bitmap
            canvas.drawBitmap(mBitmap, touchPoints.get(119).x - width / 2, touchPoints.get(119).y - height / 2, null);
        }
        // The trail is drawn last, over the guide, dots and markers.
        canvas.drawPath(mpath, trailPaint);

    }

    /**
     * @param ctrlpoints float[][] 点数组
     * @param nCount     int 要分割的段数
     * @return 曲线上的点集合，点不足时返回 null
     */
    public float[][] calculate(float[][] ctrlpoints, int nCount) {
        int dim = ctrlpoints[0].length;  //求得点的维数
        int ctrlCount = ctrlpoints.length;	 //求得点个数
        // Returns null when there are fewer than two control points or fewer than two coordinates
        // per point.
        if (ctrlCount < 2 || dim < 2) {
            return null;
        }
        float[][] pValues = new float[nCount][dim];  //输出结果数组
        int coefficients[] = new int[ctrlCount];    // 计算每项系数的参数数组
        //计算组合数
        coefficients[0] = coefficients[1] = 1;    //初始化
        // Builds Pascal's triangle row by row; four control points leave [1,3,3,1].
        for ( int ii = 3 ; ii <= ctrlCount ; ii++ ){
            // Keeps the previous row, because the loop below overwrites entries it still reads.
            int[] rank_pre = new int[ii - 1];
            for ( int i = 0 ; i < ii - 1 ; i++ ){
                rank_pre[i] = coefficients[i];
            }
            coefficients[ii - 1] = 1;
            coefficients[0] = 1;
            for ( int i = 0 ; i < ii - 2 ; i++ ){
                coefficients[i + 1] = rank_pre[i] + rank_pre[i + 1];
            }
        }
        //计算各点参数
        for (int i = 0; i < nCount; i++) {
            // Equal steps of 1/nCount that stop at (nCount − 1)/nCount, never at 1.
            float t = (float) i / (float) nCount;//等分
            for (int j = 0; j < dim; j++) {
                float value = 0;
                for (int p = 0; p < ctrlCount; p++) {
                    // Bernstein term: coefficient · (1−t)^(ctrlCount−1−p) · t^p · control point.
                    value += Math.pow(1 - t, ctrlCount - p - 1) * ctrlpoints[p][j] * Math.pow(t, p) * coefficients[p];
                }
                // The double sum from Math.pow was already narrowed to float by +=.
                pValues[i][j] = value;
            }
        }

        return pValues;

    }

    private Path path;
    /**
     * Declared after the methods, but field initializers still run before the constructor body, so
     * mPaint exists when the constructor configures it.
     */
    private Paint mPaint = new Paint();

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Coordinates are truncated to whole pixels.
        float mx = (int) event.getX();
        float my = (int) event.getY();
        int action = event.getAction();
        switch (action) {
            // Acts only once point 119 is touched; otherwise progress is kept for the next touch.
            case MotionEvent.ACTION_UP:
                //书写完成判断
                if (touchPoints.get(119).isTouched) {
                    // A one-second timer whose tick interval equals its length. onTick does
                    // nothing, and onFinish hides the view.
                    new CountDownTimer(1000, 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {

                        }

                        @Override
                        public void onFinish() {
                            setVisibility(GONE);
                        }
                    }.start();
                }

                break;
            case MotionEvent.ACTION_MOVE:
                // Shifts the touch by the canvas offset so it is compared with points in drawing
                // space.
                float[] f = {mx - mCenterX, my - mCenterY};
                int range = 80;
                // Scans upward. A point marked in this pass lets the next one pass the order check
                // at once, so one move event can accept several consecutive points inside the box.
                for (int i = 0; i < touchPoints.size(); i++) {
                    //输入i说明以前的点全碰触过，此点还没有碰触过
                    if (i < touchPoints.size() && f[0] + range >= touchPoints.get(i).x && f[0] - range <= touchPoints.get(i).x && f[1] + 60 >= touchPoints.get(i).y && f[1] - 60 <= touchPoints.get(i).y && ((i == 0 || touchPoints.get(i - 1).isTouched) && !touchPoints.get(i).isTouched)) {
                        touchPoints.get(i).isTouched = true;
                        // The curve starts and ends at point i with point i-1 as control, so it
                        // reaches back to their midpoint.
                        mpath.moveTo(touchPoints.get(i).x, touchPoints.get(i).y);
                        if (i > 0)
                            mpath.quadTo(touchPoints.get(i - 1).x, touchPoints.get(i - 1).y, touchPoints.get(i).x, touchPoints.get(i).y);
                        // Redraws to show the longer trail and the remaining dots.
                        invalidate();
                    }
                }
                break;
        }

        // Consuming every event, ACTION_DOWN included, keeps the move and up events arriving.
        return true;
    }
}
