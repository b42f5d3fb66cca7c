/*
 * Shows a two-stroke tracing exercise: a cubic curve and then a vertical line, both drawn as a
 * wide white guide. The constructor samples both curves with calculate into one ordered list of
 * touch points. The curve takes indices 0–89 and the line takes 90–119. onTouchEvent marks points
 * near the finger, only in list order, and extends the yellow trail path. onDraw reads those flags
 * to choose which start marker, end marker and hint dots to show. Once the last point is touched,
 * lifting the finger plays a vertical pulse and then hides the view.
 */
package cn.cydario.android.meiyutong.assistant.trace.q;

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

public class BezierView_4 extends View {

    /**
     * Field initializers run after the View constructor, so getResources() is usable here; this
     * bitmap is the marker drawn centred on stroke start and end points.
     */
    private Bitmap mBitmap= BitmapFactory.decodeResource(getResources(), R.mipmap.q3);

    /**
     * Trail of the user's progress: it grows by one segment per newly touched sample and is drawn
     * with trailPaint on every frame.
     */
    private Path mpath=new Path();
    private Paint mPaint = new Paint();
    private int mCenterX;
    private int mCenterY;
    /**
     * 控制正圆形近似为贝塞尔的常量
     */
    private final static float KAPPA = 0.55191505F;

    /**
     * A sample's index is its place in the required tracing order, and onDraw and onTouchEvent
     * hard-code the boundaries 0, 89, 90 and 119.
     */
    private List<TouchPoint> touchPoints;
    private Path path;
    public BezierView_4(Context context) {
        this(context, null);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // UNSPECIFIED is mode zero, so the measured size is exactly 700 by 580 whatever the parent
        // requests.
        int width = MeasureSpec.makeMeasureSpec(700,
                MeasureSpec.UNSPECIFIED);
        int height = MeasureSpec.makeMeasureSpec(580,
                MeasureSpec.UNSPECIFIED);

        setMeasuredDimension(width, height);

    }

    public BezierView_4(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(Color.BLACK);
        mPaint.setStrokeWidth(8);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setTextSize(60);
        touchPoints = new ArrayList<>();

        float curve1[][] = {
                {400, 90},
                {115, -40},
                {115, 415},
                {400, 285}
        };
        float curve2[][] = {
                {400, 60},   //起点坐标
                {400, 200},   //控制坐标1
                {400, 520},    //控制坐标2
                {400, 520}   //终点坐标
        };

        /*
         * 获取点阵集合 curve1,90  curve2,30
         */
        float[][] samples2 = calculate(curve2, 30);
        // Curve1 is appended first even though curve2 was sampled first, so the curve holds
        // indices 0–89 and the line holds 90–119; changing the append order would break every
        // index check.
        float[][] samples1 = calculate(curve1, 90);
        for (int i = 0; i < samples1.length; i++) {
            touchPoints.add(new TouchPoint(samples1[i][0], samples1[i][1]));
        }
        for (int i = 0; i < samples2.length; i++) {
            touchPoints.add(new TouchPoint(samples2[i][0], samples2[i][1]));

        }
        trailPaint = new Paint();
        trailPaint.setColor(Color.rgb(241, 209, 71));
        trailPaint.setStyle(Paint.Style.STROKE);
        // Matches the guide's width so the yellow trail fully covers the white stroke it traces.
        trailPaint.setStrokeWidth(20 * 6);
        trailPaint.setStrokeCap(Paint.Cap.ROUND);
        trailPaint.setAntiAlias(true);

    }

    private Paint trailPaint;

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // onDraw translates by this offset and onTouchEvent subtracts it, keeping touches and
        // samples in one coordinate space.
        mCenterX = 60;
        mCenterY = 0;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.translate(mCenterX, mCenterY);
        /**
         * 开始绘制
         */
        mPaint.setColor(Color.WHITE);
        // The shared paint is reconfigured every frame: wide and white for the guide here, then
        // thin and green for hint dots, overriding the constructor's black 8 px settings.
        mPaint.setStrokeWidth(20 * 6);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setAntiAlias(true);

        path = new Path();
        path.moveTo(400, 90);
        // The cubic repeats curve1's control points; the line is drawn as a quadratic but, like
        // curve2, stays on x = 400.
        path.cubicTo(115, -40, 115, 415, 400, 285);

        path.moveTo(400, 60);
        path.quadTo(400, 200, 400, 520);
        canvas.drawPath(path, mPaint);
        int bw = mBitmap.getWidth();
        int bh = mBitmap.getHeight();

        mPaint.setColor(Color.rgb(207, 249, 140));
        // With the round cap set above, each drawPoints call renders a 20 px round dot.
        mPaint.setStrokeWidth(20);

        if (!touchPoints.get(0).isTouched) {
            canvas.drawBitmap(mBitmap, touchPoints.get(0).x - bw / 2, touchPoints.get(0).y - bh / 2, null);
        }

        // Stage one: until the curve's last sample is touched, every tenth untouched sample (0, 10
        // … 80) gets a dot, and index 89 gets the end marker.
        if (!touchPoints.get(89).isTouched) {
            for (int i = 0; i < 90; i++) {
                if (!touchPoints.get(i).isTouched) {
                    if (i % 10 == 0) {
                        canvas.drawPoints(new float[]{touchPoints.get(i).x, touchPoints.get(i).y}, mPaint);
                    }
                }
            }
            canvas.drawBitmap(mBitmap, touchPoints.get(89).x - bw / 2, touchPoints.get(89).y - bh / 2, null);
        }


        canvas.drawPath(mpath, trailPaint);


        if (touchPoints.get(89).isTouched) {
            // Stage two begins once index 89 is touched; the start marker sits on index 90 until
            // the finger reaches it.
            if (!touchPoints.get(90).isTouched) {
                canvas.drawBitmap(mBitmap, touchPoints.get(90).x - bw / 2, touchPoints.get(90).y - bh / 2, null);
            }
        }


        if (touchPoints.get(89).isTouched) {
            // Every fifth untouched point of the whole list is dotted; the end marker takes x from
            // index 90 and y from index 119, which share x = 400 because the line is vertical.
            if (!touchPoints.get(119).isTouched) {
                for (int i = 0; i < 120; i++) {
                    if (!touchPoints.get(i).isTouched) {
                        if (i % 5 == 0) {
                            canvas.drawPoints(new float[]{touchPoints.get(i).x, touchPoints.get(i).y}, mPaint);
                        }
                    }
                }
                canvas.drawBitmap(mBitmap, touchPoints.get(90).x - bw / 2, touchPoints.get(119).y - bh / 2, null);
            }
        }


    }

    /**
     * Samples a Bézier curve of any degree in Bernstein form: each coordinate is the sum over l of
     * c[l]·(1−u)^(n−l)·u^l·P_l, with n = ctrlCount − 1. Returns null for fewer than two control
     * points or coordinates; otherwise returns steps rows.
     */
    public float[][] calculate(float data[][], int steps) {
        int dimension = data[0].length;
        int ctrlCount = data.length;
        if (ctrlCount < 2 || dimension < 2)
            return null;

        float[][] ret = new float[steps][dimension];
        int[] c = new int[ctrlCount];
        // Binomial coefficients are built row by row, Pascal style: 4 control points give 1,3,3,1
        // and 3 give 1,2,1. Writing c[1] relies on the ctrlCount ≥ 2 check.
        c[0] = c[1] = 1;
        for (int i = 3; i <= ctrlCount; i++) {
            int[] prevRow = new int[i - 1];
            for (int l = 0; l < prevRow.length; l++)
                prevRow[l] = c[l];
            c[i - 1] = 1;
            c[0] = 1;
            for (int j = 0; j < i - 2; j++)
                c[j + 1] = prevRow[j] + prevRow[j + 1];
        }
        for (int i = 0; i < steps; i++) {
            // u runs 0, 1/steps … (steps−1)/steps, so the final control point is never sampled;
            // with steps = 30 the last row is at u = 29/30.
            float u = (float) i / steps;
            for (int j = 0; j < dimension; j++) {
                float sum = 0;
                // Example: curve2 at i = 15 has u = 0.5 and weights 0.125, 0.375, 0.375, 0.125, so
                // y = 7.5 + 75 + 195 + 65 = 342.5 and x = 400.
                for (int l = 0; l < ctrlCount; l++)
                    sum += Math.pow(1 - u, ctrlCount - l - 1) * data[l][j] * Math.pow(u, l) * c[l];
                ret[i][j] = sum;
            }
        }
        return ret;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touch coordinates are truncated to whole pixels before any comparison.
        float x = (int) event.getX();
        float y = (int) event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:

                break;
            case MotionEvent.ACTION_MOVE:
                // Moves the finger into the translated drawing space that the samples use.
                float[] points = new float[]{x - mCenterX, y - mCenterY};
                for (int i = 0; i < touchPoints.size(); i++) {
                    if (i < touchPoints.size()) {
                        // A sample counts as hit when it lies within 80 px horizontally and 60 px
                        // vertically of the finger.
                        if ((points[0] + 80) >= touchPoints.get(i).x
                                && (points[0] - 80) <= touchPoints.get(i).x) {
                            if ((points[1] + 60) >= touchPoints.get(i).y
                                    && (points[1] - 60) <= touchPoints.get(i).y) {
                                // A point is taken only once its predecessor is touched; because
                                // the loop runs forward, one move event can claim a whole run of
                                // consecutive samples inside the box.
                                if (i != 0 && !touchPoints.get(i - 1).isTouched) {
                                    continue;
                                }
                                if (!touchPoints.get(i).isTouched) {
                                    touchPoints.get(i).isTouched = true;
                                    Log.i("ssdfdsd", "" + i);
                                    mpath.moveTo(touchPoints.get(i).x, touchPoints.get(i).y);
                                    // The segment starts at the new point and curves toward the
                                    // previous one, and the wide round-capped trail paint merges
                                    // consecutive samples into a band. Indices 0 and 90 start
                                    // strokes and get no segment, so the trail does not bridge the
                                    // two strokes.
                                    if (i != 0 && i != 90) {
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

                // Completion counts only when the finger lifts after index 119 is touched; scaleY
                // pulses to 1.2 twice within one second, and then the view goes GONE.
                if (touchPoints.get(119).isTouched) {
                    ObjectAnimator animator = ObjectAnimator.ofFloat(this, "scaleY",
                            1.0F, 1.2F, 1.0F, 1.2F, 1.0F);
                    AnimatorSet animSet = new AnimatorSet();
                    animSet.play(animator);
                    animSet.setDuration(1000);
                    animSet.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            BezierView_4.this.setVisibility(GONE);
                        }
                    });
                    animSet.start();
                }
                break;
        }
        // Returning true for every action, including the empty ACTION_DOWN case, keeps the
        // following move and up events coming to this view.
        return true;
    }
}
