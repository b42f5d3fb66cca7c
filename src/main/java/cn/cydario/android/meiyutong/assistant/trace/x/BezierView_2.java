/*
 * Lets the user trace a large X over a fixed 550 by 580 area, with 60 check points sampled along
 * two straight Bezier strokes by calculate. onTouchEvent marks points touched, strictly in order,
 * when a drag passes near them. Each marked point extends mpath and calls invalidate. onDraw reads
 * the same isTouched flags to draw the white guide, the yellow trail, the next hint dots and a
 * bitmap marker at the current start or end. Lifting the finger after point 59 plays a vertical
 * bounce and then hides the view.
 */
package cn.cydario.android.meiyutong.assistant.trace.x;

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
    private static final float C = 0.55191505F;
    private int mCenterX, mCenterY;

    private Path path;
    /**
     * Decoded while the view is constructed, then drawn centred on whichever stroke start or end
     * is still pending.
     */
    private Bitmap mBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.x2);
    /**
     * The trail built up by onTouchEvent; nothing in this class resets it, so progress persists
     * across gestures.
     */
    private Path mpath = new Path();
    private Paint mPaint = new Paint();
    /**
     * Holds 60 points: indices 0–29 come from the first stroke and 30–59 from the second. The
     * hard-coded indices 29, 30 and 59 in onDraw and onTouchEvent depend on this layout.
     */
    private List<TouchPoint> touchPoints;

    private Paint trailPaint;

    public BezierView_2(Context context) {
        this(context, null);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // UNSPECIFIED mode has zero mode bits, so the packed specs equal 550 and 580, and the view
        // always takes that size whatever the parent offers.
        setMeasuredDimension(MeasureSpec.makeMeasureSpec(550, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(580, MeasureSpec.UNSPECIFIED));
    }

    public BezierView_2(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(Color.BLACK);
        mPaint.setStrokeWidth(8);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setTextSize(60);
        touchPoints = new ArrayList<>();
        // The repeated last row makes the quadratic collapse to a straight line. Along that line
        // the position fraction is t(2−t), so samples crowd toward the end: point 5 sits at about
        // 0.31 of the stroke and point 25 at about 0.97.
        float[][] matrix1 = {{0, 60}, {400, 500}, {400, 500}};
        float[][] matrix2 = {{400, 60}, {0, 500}, {0, 500}};
        // With num 30, t stops at 29/30, so point 29 lands at about (399.6, 499.5), just short of
        // (400,500).
        float[][] b1 = calculate(matrix1, 30);
        float[][] b2 = calculate(matrix2, 30);
        for (int i = 0; i < b1.length; i++) {
            touchPoints.add(new TouchPoint(b1[i][0], b1[i][1]));
        }
        for (int i = 0; i < b2.length; i++) {
            touchPoints.add(new TouchPoint(b2[i][0], b2[i][1]));
        }

        // Yellow, and as wide as the guide, so a traced part fully covers the white path beneath
        // it.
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
        // The offset is fixed whatever the size. onDraw translates by it, and onTouchEvent
        // subtracts it from touch coordinates before comparing them with the points.
        mCenterX = 60;
        mCenterY = 0;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Everything below is drawn in the shifted space that onTouchEvent undoes by subtracting
        // the same offset.
        canvas.translate(mCenterX, mCenterY);
        mPaint.setColor(Color.WHITE);
        mPaint.setStrokeWidth(120);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setAntiAlias(true);

        // Rebuilt on every draw from the same control points as the check points. The moveTo keeps
        // the two strokes from being joined.
        path = new Path();
        path.moveTo(0, 60);
        path.quadTo(400, 500, 400, 500);
        path.moveTo(400, 60);
        path.quadTo(0, 500, 0, 500);

        // The guide must be drawn before mPaint is switched to the hint style below, because the
        // same paint is reused for the dots.
        canvas.drawPath(path, mPaint);

        float startX = touchPoints.get(0).x;
        float startY = touchPoints.get(0).y;
        float endX = touchPoints.get(29).x;
        float endY = touchPoints.get(29).y;
        float endX2 = touchPoints.get(59).x;
        float endY2 = touchPoints.get(59).y;

        int mBitmapW = mBitmap.getWidth();
        int mBitmapH = mBitmap.getHeight();
        mPaint.setColor(Color.rgb(207, 249, 140));
        // Width 20 with the round cap set above makes each hint point a dot 20 px across. The
        // trail is painted over the guide but under the dots and markers.
        mPaint.setStrokeWidth(20);

        //划线
        canvas.drawPath(mpath, trailPaint);


        // First stroke in progress: show dots at untouched indices 0, 5, … 25 and a marker at its
        // end.
        if (!touchPoints.get(29).isTouched) {
            for (int i = 0; i < 30; i++) {
                if (!touchPoints.get(i).isTouched) {
                    if (i % 5 == 0) {
                        canvas.drawPoints(new float[]{touchPoints.get(i).x, touchPoints.get(i).y}, mPaint);
                    }
                }
            }
            // The bitmap is centred using integer halves of its width and height.
            canvas.drawBitmap(mBitmap, endX - mBitmapW / 2,
                    endY - mBitmapH / 2, null);
        }

        if (!touchPoints.get(0).isTouched) {
            canvas.drawBitmap(mBitmap, startX - mBitmapW / 2,
                    startY - mBitmapH / 2, null);
        }

        // First stroke done but the second not begun: mark where the second stroke starts.
        if (touchPoints.get(29).isTouched && !touchPoints.get(30).isTouched) {
            canvas.drawBitmap(mBitmap, touchPoints.get(30).x - mBitmapW / 2,
                    touchPoints.get(30).y - mBitmapH / 2, null);
        }

        // Points are only marked in order, so once 29 is touched all of 0–28 are too. Only the
        // second stroke's dots (30, 35, … 55) can still appear here.
        if (touchPoints.get(29).isTouched && !touchPoints.get(59).isTouched) {
            for (int i = 0; i < 60; i++) {
                if (!touchPoints.get(i).isTouched) {
                    if (i % 5 == 0)
                        canvas.drawPoints(new float[]{touchPoints.get(i).x, touchPoints.get(i).y}, mPaint);
                }
            }
            canvas.drawBitmap(mBitmap, endX2 - mBitmapW / 2,
                    endY2 - mBitmapH / 2, null);
        }
    }

    /**
     * N阶贝塞尔曲线计算方法
     * matrix是保存控制点的矩阵，竖着看，第一列是x坐标，第二列是y坐标，依次类推
     * num是点的密度，也就是要算出的中间点的数量
     */
    public float[][] calculate(float[][] matrix, int num) {

        //矩阵的列数
        int n = matrix[0].length;
        //矩阵的行数减一，表示阶
        int mn = matrix.length - 1;


        // Rejects fewer than two control rows or fewer than two coordinate columns by returning
        // null.
        if (mn < 1 || n < 2) {
            return null;
        }
        float[][] samples = new float[num][n];
        float t = 0;
        float sum = 0;

        // g ends up holding the binomial coefficients of degree mn, built one row of Pascal's
        // triangle at a time, with h as a copy of the previous row. For mn=2, g starts as {1,1,0}
        // and the single pass i=3 makes it {1,2,1}.
        int[] g = new int[mn + 1];
        int[] h = new int[mn];
        g[1] = 1;
        g[0] = 1;
        for (int i = 3; i <= mn + 1; i++) {
            for (int j = 0; j < h.length; j++) {
                h[j] = g[j];
            }
            g[i - 1] = 1;
            g[0] = 1;
            for (int j = 0; j < i - 2; j++) {
                g[j + 1] = h[j] + h[j + 1];
            }
        }
        for (int i = 0; i < num; i++) {
            // t = i/num never reaches 1, so the last control point itself is never sampled.
            t = i / (float) (num);
            for (int j = 0; j < n; j++) {
                sum = 0;
                for (int k = 0; k <= mn; k++) {
                    // Example: i=15 gives t=0.5, and with (0,60),(400,500),(400,500) this yields
                    // x=300, y=390.
                    sum += Math.pow(1 - t, mn - k) * matrix[k][j] * Math.pow(t, k) * g[k];
                }
                samples[i][j] = sum;
            }


        }
        return samples;
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Truncating to whole pixels before the comparisons.
        float x = (int) event.getX();
        float y = (int) event.getY();

        switch (event.getAction()) {
            // Nothing happens here, but returning true below keeps this gesture's MOVE and UP
            // events coming to the view.
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_MOVE:
                float[] f = new float[]{x - mCenterX, y - mCenterY};
                // Because the scan runs upward, a point marked in this pass unlocks the next one
                // in the same pass. One move can therefore claim a run of consecutive points that
                // all lie inside the box.
                for (int i = 0; i < touchPoints.size(); i++) {

                    // The box is ±80 horizontally and ±60 vertically around the finger. Example: a
                    // finger at view (360,390) gives f=(300,390), which hits point 15 at (300,390)
                    // if point 14 is already touched.
                    if (i < touchPoints.size() && f[0] + 80 >= touchPoints.get(i).x
                            && f[0] - 80 <= touchPoints.get(i).x
                            && f[1] + 60 >= touchPoints.get(i).y
                            && f[1] - 60 <= touchPoints.get(i).y
                            && (i == 0 || touchPoints.get(i - 1).isTouched)
                            && !touchPoints.get(i).isTouched) {
                        touchPoints.get(i).isTouched = true;
                        Log.i("ssdfdsd", i + "");
                        // moveTo the new point, then quadTo with the previous point as control,
                        // draws a curve that leaves the new point and returns to it. It reaches
                        // halfway toward the previous point, so with round caps the consecutive
                        // pieces join.
                        mpath.moveTo(touchPoints.get(i).x, touchPoints.get(i).y);
                        if (i > 0) {
                            // Skipping 30 leaves no trail bridging the first stroke's end and the
                            // second stroke's start.
                            if (i != 30) {
                                mpath.quadTo(touchPoints.get(i - 1).x, touchPoints.get(i - 1).y,
                                        touchPoints.get(i).x, touchPoints.get(i).y);
                            }
                        }
                        invalidate();

                    }
                }
                break;
            case MotionEvent.ACTION_UP:

                // Completion is checked only when the finger lifts, once the last point is
                // touched.
                if (touchPoints.get(59).isTouched) {
                    // Keyframes stretch vertically twice, to 1.2, and return to 1 over the
                    // one-second set.
                    ObjectAnimator animator = ObjectAnimator.ofFloat(this, "scaleY",
                            1, 1.2f, 1, 1.2f, 1);
                    AnimatorSet set = new AnimatorSet();
                    set.play(animator);
                    set.setDuration(1000);
                    set.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            setVisibility(GONE);
                        }
                    });
                    set.start();
                }
                break;
            default:
                break;
        }
        return true;
    }
}
