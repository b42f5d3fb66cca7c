/*
 * Draws a thick white O from two cubic Bézier halves and lets the user trace it with a finger,
 * painting a yellow trail over the traced part. The constructor samples both halves with calculate
 * into 60 ordered touch points, 30 per half with the left half first. onTouchEvent marks those
 * points in order, and onDraw reads the marks to decide which guide dots and marker bitmaps still
 * show. Both methods share the offset (mCenterX, mCenterY), so drawing and hit-testing use the
 * same coordinates. When the last point is traced and the finger lifts, the view bounces
 * vertically and then hides itself.
 */
package cn.cydario.android.meiyutong.assistant.trace.o;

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


    // 控制点坐标的系数
    private static final float KAPPA = 0.55191505F;

    /**
     * Offset added to the canvas in onDraw and subtracted from touch positions in onTouchEvent; it
     * stays 0,0 until onSizeChanged sets it to 60,0.
     */
    private int mCenterX, mCenterY;

    private Path path;
    /**
     * Marker image, decoded once at construction, drawn centred on points 0, 14, 29 and 44 until
     * each one is traced.
     */
    private Bitmap mBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.o2);
    /**
     * Trail of traced segments; onTouchEvent only appends to it and onDraw strokes it with
     * trailPaint.
     */
    private Path mpath = new Path();
    private Paint mPaint = new Paint();
    private Paint trailPaint;
    /**
     * List order is the tracing order; the fixed indexes 14, 29, 44 and 59 and the bound 60 used
     * below assume exactly 60 entries, that is 2 halves × 30 steps.
     */
    private List<TouchPoint> touchPoints;

    public BezierView_2(Context context) {
        this(context, null);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSpec, heightSpec, w, h;
        w = 600;
        h = 580;
        widthSpec = MeasureSpec.makeMeasureSpec(w, MeasureSpec.UNSPECIFIED);
        heightSpec = MeasureSpec.makeMeasureSpec(h, MeasureSpec.UNSPECIFIED);
        // UNSPECIFIED has zero mode bits, so the encoded specs equal 600 and 580; the view always
        // measures 600×580 px whatever the parent allows.
        setMeasuredDimension(widthSpec, heightSpec);
    }

    public BezierView_2(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(Color.BLACK);
        mPaint.setStrokeWidth(8);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setTextSize(60);
        touchPoints = new ArrayList<>();  //曲线上的触摸点


        // Left half runs from the top middle (250,60) out to x = 0 and round to the bottom middle
        // (250,520); the right half below mirrors it about x = 250 and closes at the start.
        float[][] floats = {{250, 60},   //左半
                {0, 60},
                {0, 520},
                {250, 520}};

        float floats1[][] = {{250, 520},   //右半
                {500, 520},
                {500, 60},
                {250, 60}};

        float[][] point;
        // calculate stops short of t = 1, so each half drops its end point; the joins still appear
        // once each, (250,520) as index 30 and (250,60) as index 0.
        point = calculate(floats, 30);
        float[][] test;
        test = calculate(floats1, 30);
        for (int i = 0; i < point.length; i++) {
            touchPoints.add(new TouchPoint(point[i][0], point[i][1]));
        }
        for (int i = 0; i < test.length; i++) {
            touchPoints.add(new TouchPoint(test[i][0], test[i][1]));
        }
        // Same 120 px width and round cap as the white outline, so the yellow trail lies over the
        // outline at matching width.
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
        // Fixed 60 px shift to the right; the value ignores the new size.
        mCenterX = 60;
        mCenterY = 0;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Translate first so the outline, trail, dots and markers share the touch points'
        // coordinates.
        canvas.translate(mCenterX, mCenterY);
        // Further down, mPaint is switched to green at 20 px, so the white 120 px outline style
        // must be restored at the start of every draw.
        mPaint.setColor(Color.WHITE);
        mPaint.setStrokeWidth(120);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setAntiAlias(true);
        path = new Path();
        // Same control points as the constructor, so the outline runs under the sampled touch
        // points.
        path.moveTo(250, 60);  //左半
        path.cubicTo(0, 60, 0, 520, 250, 520);
        path.moveTo(250, 520); //右半
        path.cubicTo(500, 520, 500, 60, 250, 60);

        canvas.drawPath(path, mPaint); // 可以将其删除或注释 和 mbitmap 相关的代码来检测效果，方便计算控制点

        int w = mBitmap.getWidth();
        int h = mBitmap.getHeight();

        mPaint.setColor(Color.rgb(207, 249, 140));
        mPaint.setStrokeWidth(20);
        // Drawn after the outline so traced parts show in yellow on top of it.
        canvas.drawPath(mpath, trailPaint);
        // While point 44 is untraced, every fifth untraced point (0, 5, …, 55) is drawn as a 20 px
        // green dot, rounded by the cap set above. Once 44 is traced, all remaining dots vanish
        // together.
        if (!touchPoints.get(44).isTouched) {
            for (int i = 0; i < 60; i++) {
                if (!touchPoints.get(i).isTouched && i % 5 == 0) {
                    canvas.drawPoints(new float[]{touchPoints.get(i).x, touchPoints.get(i).y}, mPaint);
                }
            }
            // Subtracting half the bitmap size centres the image on the point.
            canvas.drawBitmap(mBitmap, touchPoints.get(44).x - w / 2, touchPoints.get(44).y - h / 2, null);
        }

        // Markers at the start (0), at the far left, where t = 14/30 gives x ≈ 63 (14), and just
        // before the bottom middle (29) each vanish once traced.
        if (!touchPoints.get(0).isTouched)
            canvas.drawBitmap(mBitmap, touchPoints.get(0).x - w / 2, touchPoints.get(0).y - h / 2, null);
        if (!touchPoints.get(14).isTouched)
            canvas.drawBitmap(mBitmap, touchPoints.get(14).x - w / 2, touchPoints.get(14).y - h / 2, null);
        if (!touchPoints.get(29).isTouched)
            canvas.drawBitmap(mBitmap, touchPoints.get(29).x - w / 2, touchPoints.get(29).y - h / 2, null);


    }

    /*
     * 参数：控制点（xArr, yArr），步长(steps)
     * 返回值：贝塞尔曲线各等分点坐标
     */
    public float[][] calculate(float[][] point, int steps) {
        // Evaluates the curve in Bernstein form: for t = i/steps, each coordinate is the sum over
        // j of C(n−1, j)·(1−t)^(n−1−j)·t^j·P_j. t runs from 0 to (steps−1)/steps, so sample 0
        // equals the first control point and the last control point is never reached.
        int dimension = point[0].length;
        int nCount = point.length;
        float[][] samples;
        float[] t;
        // Returns null for fewer than two control points or points with fewer than two
        // coordinates.
        if (nCount < 2 || dimension < 2) {
            return null;
        }
        samples = new float[steps][dimension];
        t = new float[steps];
        int[] pascal1 = new int[nCount];

        /* 制造杨辉三角让后续算式简约 */
        pascal1[0] = 1;
        // Needs nCount ≥ 2, checked above; this seeds row [1, 1] of Pascal's triangle.
        pascal1[1] = 1;
        // Each pass builds the next row in place from a copy of the previous one. Trace for nCount
        // = 4: [1,1] → [1,2,1] → [1,3,3,1], the cubic weights.
        for (int i = 3; i <= nCount; i++) {
            int[] pascal2 = new int[i - 1];
            for (int j = 0; j < pascal2.length; j++) {
                pascal2[j] = pascal1[j];
            }
            // 把头尾变成1
            pascal1[0] = 1;
            pascal1[i - 1] = 1;
            // 计算并填入杨辉三角形的其他项
            for (int j = 0; j < i - 2; j++) {
                pascal1[j + 1] = pascal2[j] + pascal2[j + 1];
            }
        }
        // 此时pascal1已经是带入的杨辉三角前n-1行的系数
        for (int j = 0; j < steps; j++) {
            // Float division; with steps = 30 this gives 0, 1/30, …, 29/30.
            t[j] = (float) j / steps;
        }

        for (int i = 0; i < steps; i++) {
            for (int ii = 0; ii < dimension; ii++) {
                float sum = 0;
                for (int j = 0; j < nCount; j++) {
                    sum = (float) (sum + Math.pow(1 - t[i], nCount - j - 1) * point[j][ii] * Math.pow(t[i], j) * pascal1[j]);
                }
                samples[i][ii] = sum;
            }
        }
        return samples;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Positions are truncated to whole pixels.
        float xPosition = ((int) event.getX());
        float yPosition = ((int) event.getY());

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_MOVE:
                float[] position = new float[2];
                // Undo the onDraw offset so the finger is in the touch points' coordinates.
                position[0] = (int) xPosition - mCenterX;
                position[1] = (int) yPosition - mCenterY;
                // Scanning in tracing order lets one MOVE mark several consecutive points in the
                // box, each seeing its predecessor just marked.
                for (int i = 0; i < touchPoints.size(); i++) {
                    if (i < touchPoints.size()) {
                        // The point must lie within 80 px horizontally and 60 px vertically of the
                        // finger, edges included.
                        if ((position[0] + 80) < touchPoints.get(i).x || (position[0] - 80) > touchPoints.get(i).x || (position[1] + 60) < touchPoints.get(i).y || (position[1] - 60) > touchPoints.get(i).y)

                            continue;
                        else if (i == 0 || touchPoints.get(i - 1).isTouched) {
                            // A point can be marked only if it is index 0 or its predecessor is
                            // marked, which forces tracing from the top, down the left and up the
                            // right. A marked point is skipped, so each point adds to the trail
                            // once.
                            if (!touchPoints.get(i).isTouched) {
                                touchPoints.get(i).isTouched = true;
                                Log.i("ssdfdsd", i + "");
                                // This curve starts and ends at the current point with the
                                // previous point as control, so it reaches halfway back toward the
                                // previous point and returns.
                                mpath.moveTo(touchPoints.get(i).x, touchPoints.get(i).y);
                                if (i > 0) {
                                    mpath.quadTo(touchPoints.get(i - 1).x, touchPoints.get(i - 1).y, touchPoints.get(i).x, touchPoints.get(i).y);
                                }
                                // Redraw to extend the trail and drop dots and markers.
                                invalidate();
                            }
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                // Completion is checked only on lifting the finger, and only once the last point
                // (59) is marked.
                if (touchPoints.get(59).isTouched) {
                    // Bounces the height twice, 1.0→1.2→1.0→1.2→1.0, over the 1000 ms set on the
                    // AnimatorSet.
                    ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(this, "scaleY", 1.0f, 1.2f, 1.0f, 1.2f, 1.0f);
                    AnimatorSet animatorSet = new AnimatorSet();
                    animatorSet.play(scaleYAnimator);
                    animatorSet.setDuration(1000);
                    animatorSet.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            // GONE hides the view and releases its layout space once the bounce
                            // ends.
                            setVisibility(GONE);
                        }
                    });
                    animatorSet.start();
                }
                break;
        }
        // Always consumes the event; returning true for ACTION_DOWN is what makes the framework
        // send the following MOVE and UP events.
        return true;
    }

}
