/*
 * Shows a two-stroke tracing exercise. Stroke one runs from (0,60) to (150,280) and stroke two
 * from (300,60) to (0,500); each is sampled into 30 targets, at indices 0–29 and 30–59.
 * onTouchEvent marks targets strictly in order as the finger passes near them and grows the trail
 * mpath. onDraw draws the white guide, the trail, hint dots and marker bitmaps from those marks.
 * The hard-coded indices 29, 30 and 59 depend on that layout.
 */
package cn.cydario.android.meiyutong.assistant.trace.y;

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

    private Path path;
    /**
     * Initialized after the super constructor runs, so getResources() is usable here.
     */
    private Bitmap mBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.y3);
    private Path mpath = new Path();
    private Paint mPaint;

    /**
     * Ordered targets; each can be marked only after its predecessor, so stroke two cannot start
     * before stroke one ends.
     */
    private List<TouchPoint> touchPoints;
    private int mCenterX;
    private int mCenterY;
    private static final float C = 0.55191505f;
    private Paint trailPaint;


    public BezierView_3(Context context) {
        this(context, null);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Fixed 450 by 580 regardless of the parent; the UNSPECIFIED mode adds no bits to these
        // sizes.
        setMeasuredDimension(MeasureSpec.makeMeasureSpec(450, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(580, MeasureSpec.UNSPECIFIED));
    }

    public BezierView_3(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint = new Paint();
        mPaint.setColor(Color.BLACK);
        mPaint.setStrokeWidth(8);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setTextSize(60);
        touchPoints = new ArrayList<>();
        float[][] ctrlPoints1 = {
                {0, 60},
                {150, 280},
                {150, 280}
        };
        // A straight diagonal with uneven sampling: at t = 0.5 the point is (0.25·300, 0.25·60 +
        // 0.75·500) = (75, 390), already past the midpoint (150, 280).
        float[][] ctrlPoints2 = {
                {300, 60},
                {0, 500},
                {0, 500}
        };
        // With t stopping at 29/30, stroke one's last target lands near (149.8, 279.8) rather than
        // exactly on (150,280).
        float[][] lines = calculate(ctrlPoints1, 30);
        float[][] lines2 = calculate(ctrlPoints2, 30);
        for (int i = 0; i < lines.length; i++) {
            touchPoints.add(new TouchPoint(lines[i][0], lines[i][1]));
        }
        for (int i = 0; i < lines2.length; i++) {
            touchPoints.add(new TouchPoint(lines2[i][0], lines2[i][1]));
        }

        trailPaint = new Paint();
        trailPaint.setColor(Color.rgb(241, 209, 71));
        trailPaint.setStyle(Paint.Style.STROKE);
        trailPaint.setStrokeWidth(120f);
        trailPaint.setStrokeCap(Paint.Cap.ROUND);
        trailPaint.setAntiAlias(true);

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The offset must match between onDraw's translate and the touch mapping in onTouchEvent.
        mCenterX = 60;
        mCenterY = 0;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.translate(mCenterX, mCenterY);
        // Re-set on each draw because the same paint is switched to the dot colour and width
        // further down.
        mPaint.setColor(Color.WHITE);
        mPaint.setStrokeWidth(120f);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setAntiAlias(true);
        path = new Path();
        path.moveTo(0, 60);
        path.quadTo(150, 280, 150, 280);

        path.moveTo(300, 60);
        path.quadTo(0, 500, 0, 500);
        canvas.drawPath(path, mPaint);
        int w = mBitmap.getWidth();
        int h = mBitmap.getHeight();
        mPaint.setColor(Color.rgb(207, 249, 140));
        mPaint.setStrokeWidth(20f);
        canvas.drawPath(mpath, trailPaint);

        // Until target 29 is marked, every fifth untouched target of stroke one is dotted and
        // markers mark both ends.
        if (!touchPoints.get(29).isTouched) {
            for (int i = 0; i < 30; i++) {
                if (!touchPoints.get(i).isTouched) {
                    if(i%5!=0){

                    }else{
                        canvas.drawPoints(new float[]{touchPoints.get(i).x, touchPoints.get(i).y}, mPaint);
                    }
                }
            }
            canvas.drawBitmap(mBitmap, touchPoints.get(29).x - w / 2, touchPoints.get(29).y - h / 2, null);
        }
        if (!touchPoints.get(0).isTouched) {
            canvas.drawBitmap(mBitmap, touchPoints.get(0).x - w / 2, touchPoints.get(0).y - h / 2, null);
        }
        // Once stroke one is done, stroke two's dots and its end marker show until index 59 is
        // marked.
        if (touchPoints.get(29).isTouched && !touchPoints.get(59).isTouched) {
            for (int i = 0; i < 60; i++) {
                if (!touchPoints.get(i).isTouched) {
                    if(i%5!=0){

                    }else{
                        canvas.drawPoints(new float[]{touchPoints.get(i).x, touchPoints.get(i).y}, mPaint);
                    }
                }
            }
            canvas.drawBitmap(mBitmap, touchPoints.get(59).x - w / 2, touchPoints.get(59).y - h / 2, null);
        }
        // Shows stroke two's start marker until it is reached.
        if (touchPoints.get(29).isTouched && !touchPoints.get(30).isTouched) {
            canvas.drawBitmap(mBitmap, touchPoints.get(30).x - w / 2, touchPoints.get(30).y - h / 2, null);
        }

    }

    /**
     * 计算点的位置
     *
     * @param points 要计算的点
     * @param n      点的个数
     * @return 计算后的点的集合
     */
    public float[][] calculate(float[][] points, int n) {
        int dimension = points[0].length;//点的维度
        int c = points.length;//点的个数
        if (c < 2 || dimension < 2)
            return null;
        float[][] bezierPoints = new float[n][dimension];
        int[] coefficients = new int[c];

        //杨辉三角形的第c行
        coefficients[0] = coefficients[1] = 1;
        // Pascal's row by copying the previous row, so for three control points the weights become
        // 1, 2, 1.
        for (int i = 3; i <= c; i++) {
            int[] buff = new int[i - 1];
            System.arraycopy(coefficients, 0, buff, 0, buff.length);
            coefficients[i - 1] = coefficients[0] = 1;
            for (int j = 0; j < i - 2; j++)
                coefficients[j + 1] = buff[j] + buff[j + 1];
        }
        float t;
        for (int i = 0; i < n; i++) {
            // t covers [0, 1) in n equal steps, excluding the end point.
            t = (float) i / n;
            for (int l = 0; l < dimension; l++) {
                float bezier = 0f;
                for (int k = 0; k < c; k++) {
                    bezier += Math.pow(1 - t, c - k - 1) * points[k][l] * Math.pow(t, k) * coefficients[k];
                }
                bezierPoints[i][l] = bezier;
            }
        }
        return bezierPoints;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int x = (int) (event.getX() - mCenterX);
        int y = (int) (event.getY() - mCenterY);
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                float[] touch = {x, y};
                for (int i = 0; i < touchPoints.size(); i++) {
                    if(i<touchPoints.size()){
                        if ((i == 0 || (touchPoints.get(i - 1).isTouched)) && !touchPoints.get(i).isTouched) {
                            // Each target counts as hit when it lies within 80 pixels horizontally
                            // and 60 vertically of the touch; one move can mark several
                            // consecutive targets.
                            if (touch[0] + 80 >= touchPoints.get(i).x && touch[0] - 80 <= touchPoints.get(i).x && touch[1] + 60 >= touchPoints.get(i).y && touch[1] - 60 <= touchPoints.get(i).y) {
                                touchPoints.get(i).isTouched = true;
                                Log.i("ssdfdsd", i + "");
                                mpath.moveTo(touchPoints.get(i).x, touchPoints.get(i).y);
                                // Index 30 starts stroke two, so no segment links it back to
                                // target 29.
                                if(i>0&&i!=30){
                                    mpath.quadTo(touchPoints.get(i - 1).x, touchPoints.get(i - 1).y,touchPoints.get(i).x,touchPoints.get(i).y);
                                }
                                invalidate();
                            }
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                // A release with the final target marked schedules hiding after 1000 ms; the
                // single tick is unused.
                if (touchPoints.get(59).isTouched) {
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
        }
        // Consuming every event keeps the gesture's later events coming to this view.
        return true;
    }
}
