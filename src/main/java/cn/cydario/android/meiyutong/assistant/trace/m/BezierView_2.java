/*
 * Shows a fixed tracing exercise: a wide white guide made of four straight strokes, over which the
 * user's finger lays a yellow trail. The constructor samples each stroke into 30 TouchPoints with
 * calculate, giving 120 points in which indices 0, 30, 60 and 90 start the strokes. onTouchEvent
 * marks points in index order as the finger passes near them and extends mpath. onDraw paints the
 * guide, mpath, spaced hint dots and marker bitmaps, chosen by which points are marked. Both share
 * the mCenterX/mCenterY offset so touches and drawing use one coordinate space, and lifting the
 * finger after the last point plays a bounce and hides the view.
 */
package cn.cydario.android.meiyutong.assistant.trace.m;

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
    private static final float C = 0.55191505f;
    /**
     * Marker image drawn centered on a stroke's start or end point; field initializers run after
     * the View super constructor, so getResources() already has a context here.
     */
    private Bitmap mBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.m2);
    /**
     * Trail of traced points; onTouchEvent only appends to it and nothing here resets it, so
     * traced progress stays drawn.
     */
    private Path mpath = new Path();
    /**
     * Shared paint that onDraw reconfigures on every pass, first for the white guide and then for
     * the hint dots.
     */
    private Paint mPaint = new Paint();
    /**
     * Ordered samples of all four strokes, 120 after construction; onDraw and onTouchEvent use
     * fixed indices (29, 30, 60, 90, 119), so changing any sample count shifts them.
     */
    private List<TouchPoint> touchPoints;
    private Path path;
    /**
     * Offset that onDraw applies to the canvas and onTouchEvent subtracts from touches; both stay
     * 0 until onSizeChanged runs.
     */
    private int mCenterX;
    private int mCenterY;
    private Paint linePaint;
    /**
     * Passes null attrs so both constructors share the setup below.
     */
    public BezierView_2(Context context){
        this(context, null);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // UNSPECIFIED has zero mode bits, so these specs equal 650 and 580 and the view takes that
        // fixed pixel size whatever the parent offers.
        setMeasuredDimension(MeasureSpec.makeMeasureSpec(650,MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(580,MeasureSpec.UNSPECIFIED));
    }

    public BezierView_2(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(Color.BLACK);
        mPaint.setStrokeWidth(8);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setTextSize(60);
        touchPoints = new ArrayList<>();

        // Each stroke is a quadratic whose control point equals its end, so it is a straight line
        // weighted as (1-t)² start plus 1-(1-t)² end; at t = 0.5 stroke 1 gives 0.25·(120, 100) +
        // 0.75·(0, 450) = (30, 362.5), and samples crowd toward the end.
        float[][] ctrlPoints1 = new float[][]{
                {120, 100},
                {0, 450},
                {0, 450}
        };
        float[][] ctrlPoints2 = new float[][]{
                {120, 100},
                {240, 450},
                {240, 450}
        };
        float[][] ctrlPoints3 = new float[][]{
                {240, 450},
                {360, 100},
                {360, 100}
        };
        float[][] ctrlPoints4 = new float[][]{
                {360, 100},
                {480, 450},
                {480, 450}
        };
        // Samples fall at t = 0, 1/30, ..., 29/30, so a stroke's exact end is never a touch point;
        // the list is filled stroke by stroke as 0-29, 30-59, 60-89 and 90-119.
        float[][] lines = calculate(ctrlPoints1, 30);
        float[][] lines2 = calculate(ctrlPoints2, 30);
        float[][] lines3 = calculate(ctrlPoints3, 30);
        float[][] lines4 = calculate(ctrlPoints4, 30);
        for (int i = 0; i < lines.length; i++) {
            touchPoints.add(new TouchPoint(lines[i][0], lines[i][1]));
        }
        for (int i = 0; i < lines2.length; i++) {
            touchPoints.add(new TouchPoint(lines2[i][0], lines2[i][1]));
        }
        for (int i = 0; i < lines3.length; i++) {
            touchPoints.add(new TouchPoint(lines3[i][0], lines3[i][1]));
        }
        for (int i = 0; i < lines4.length; i++) {
            touchPoints.add(new TouchPoint(lines4[i][0], lines4[i][1]));
        }
        // Same 120 width and round cap as the guide, so the trail covers the guide wherever it is
        // traced.
        linePaint = new Paint();
        linePaint.setColor(Color.rgb(241, 209, 71));
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(120);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        linePaint.setAntiAlias(true);

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Fixed values independent of the new size; onTouchEvent subtracts the same fields, so
        // drawing and hit testing move together.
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
        // Rebuilt on each draw from the same points given to calculate, with a moveTo before each
        // stroke so the strokes are not joined.
        path = new Path();
        path.moveTo(120, 100);
        path.quadTo(0, 450, 0, 450);
        path.moveTo(120, 100);
        path.quadTo(240, 450, 240, 450);
        path.moveTo(240, 450);
        path.quadTo(360, 100, 360, 100);
        path.moveTo(360, 100);
        path.quadTo(480, 450, 480, 450);
        canvas.drawPath(path, mPaint);
        int mBitmapWidth = mBitmap.getWidth();
        int mBitmapHeight = mBitmap.getHeight();
        // Used only by the drawPoints calls below; with the round cap set above, each point draws
        // as a 20-pixel dot.
        mPaint.setColor(Color.rgb(207, 249, 140));
        mPaint.setStrokeWidth(20);
        // Drawn after the guide so it sits on top, and before dots and markers so those stay
        // visible.
        canvas.drawPath(mpath, linePaint);
        // Until the last sample of stroke 1 is marked, only that stroke's hints show: untouched
        // points 0, 5, ..., 25 as dots and the end marker at point 29.
        if (!touchPoints.get(29).isTouched) {
            for (int i = 0; i < 30; i++) {
                if (touchPoints.get(i).isTouched)
                    continue;
                if (i % 5 != 0)
                    continue;
                canvas.drawPoints(new float[]{touchPoints.get(i).x, touchPoints.get(i).y}, mPaint);
            }
            // Subtracting half the bitmap size (integer division) centers the image on the point.
            canvas.drawBitmap(mBitmap, touchPoints.get(29).x - mBitmapWidth / 2, touchPoints.get(29).y - mBitmapHeight / 2, null);
        }
        if (!touchPoints.get(0).isTouched) {
            canvas.drawBitmap(mBitmap, touchPoints.get(0).x - mBitmapWidth / 2, touchPoints.get(0).y - mBitmapHeight / 2, null);
        }
        // A point is marked only after its predecessor, so marked points always form a prefix; the
        // dots left are the untouched tail, and point 119 being marked means every point is.
        if (touchPoints.get(29).isTouched && !touchPoints.get(119).isTouched) {
            for (int i = 0; i < 120; i++) {
                if (touchPoints.get(i).isTouched)
                    continue;
                if (i % 5 != 0)
                    continue;
                canvas.drawPoints(new float[]{touchPoints.get(i).x, touchPoints.get(i).y}, mPaint);
            }
            canvas.drawBitmap(mBitmap, touchPoints.get(119).x - mBitmapWidth / 2, touchPoints.get(119).y - mBitmapHeight / 2, null);
        }
        // Start markers for strokes 2 to 4 appear once stroke 1 is done; each goes when its first
        // point is marked.
        if (touchPoints.get(29).isTouched && !touchPoints.get(30).isTouched) {
            canvas.drawBitmap(mBitmap, touchPoints.get(30).x - mBitmapWidth / 2, touchPoints.get(30).y - mBitmapHeight / 2, null);
        }
        if (touchPoints.get(29).isTouched && !touchPoints.get(60).isTouched) {
            canvas.drawBitmap(mBitmap, touchPoints.get(60).x - mBitmapWidth / 2, touchPoints.get(60).y - mBitmapHeight / 2, null);
        }
        if (touchPoints.get(29).isTouched && !touchPoints.get(90).isTouched) {
            canvas.drawBitmap(mBitmap, touchPoints.get(90).x - mBitmapWidth / 2, touchPoints.get(90).y - mBitmapHeight / 2, null);
        }
    }
    // Samples nbPoints points of the Bezier curve given by the control points in count.
    public float[][] calculate(float[][] controlPoints, int nbPoints) {
        float[][] curve;
        int nCols = controlPoints[0].length;
        int nRows = controlPoints.length;

        if (nRows < 2 || nCols < 2) return null;

        curve = new float[nbPoints][nCols];

        int[] coefficients;

        // binomial coefficients of the curve's degree (row of Pascal's triangle)
        {
            int[] result = new int[nRows];
            result[0] = result[1] = 1;

            // Each pass builds the next row of Pascal's triangle from a copy of the previous one;
            // for three control points one pass turns {1, 1, 0} into {1, 2, 1}.
            for (int j = 3; j <= nRows; j++) {
                int[] prev = new int[j - 1];
                for (int i = 0; i < (j - 1); i++) {
                    prev[i] = result[i];
                }
                result[j - 1] = 1;
                result[0] = 1;
                for (int i = 0; i < j - 2; i++) {
                    result[i + 1] = prev[i] + prev[i + 1];
                }

            }
            coefficients = result;
        }

        float t, sum;
        int i, j, r;
        double pow1, pow2;
        // i is incremented before t is recomputed, so sample i lies at t = i / nbPoints and t
        // never reaches 1.
        for (i = 0, t = 0f; i < nbPoints; i++, t = (float) i / nbPoints) {
            for (j = 0; j < nCols; j++) {
                sum = 0;
                for (r = 0; r < nRows; r++) {
                    // At t = 0, Math.pow(0, 0) is 1, so the first sample equals the first control
                    // point exactly.
                    pow1 = Math.pow(1 - t, nRows - r - 1);
                    pow2 = Math.pow(t, r);
                    // Bernstein term: binomial weight times (1-t)^(n-1-r) t^r times the
                    // coordinate, summed in double and stored back as float on each step.
                    sum = (float) (sum + pow1 * controlPoints[r][j] * pow2 * coefficients[r]);
                }
                curve[i][j] = sum;
            }
        }
        return curve;
    }
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Removes the offset onDraw applies, so touches compare directly with touchPoints.
        int x = (int) event.getX() - mCenterX;
        int y = (int) event.getY() - mCenterY;
        int action = event.getAction();
        // Only MOVE and UP do work; DOWN and other actions fall through to return true.
        switch (action) {
            case MotionEvent.ACTION_MOVE:
                float[] coos = new float[]{x, y};
                // Scanning in index order lets one move event mark a run of points, since marking
                // point i satisfies the predecessor check for i + 1 in the same pass.
                for (int i = 0; i < touchPoints.size(); i++) {
                    if (i >= touchPoints.size())
                        break;
                    // Hit box reaches 80 pixels either side horizontally and 60 vertically, wider
                    // than the largest gap between samples (about 24 pixels, at the start of each
                    // stroke).
                    if (coos[0] + 80 >= touchPoints.get(i).x && coos[0] - 80 <= touchPoints.get(i).x &&
                            coos[1] + 3 * 20 >= touchPoints.get(i).y && coos[1] - 3 * 20 <= touchPoints.get(i).y) {
                        // Enforces order: crossing from 29 to 30 and the other stroke boundaries
                        // also needs the previous stroke finished.
                        if (i != 0) {
                            if (!touchPoints.get(i - 1).isTouched)
                                continue;
                        }
                        TouchPoint point = touchPoints.get(i);
                        if (point.isTouched)
                            continue;
                        point.isTouched = true;
                        Log.i("ssdfdsd", i + "");
                        // With the pen moved to point i, the quadTo below starts and ends at i
                        // with point i-1 as control, so it reaches only the midpoint toward i-1;
                        // the 120-wide round stroke covers the rest of the gap.
                        mpath.moveTo(touchPoints.get(i).x, touchPoints.get(i).y);
                        // No joining curve at stroke starts 30, 60 and 90, since point i-1 there
                        // ends another stroke; point 29 lies near (0, 450) while 30 is at (120,
                        // 100).
                        if (i > 0 && i != 30 && i != 60 && i != 90) {
                            mpath.quadTo(touchPoints.get(i - 1).x, touchPoints.get(i - 1).y, touchPoints.get(i).x, touchPoints.get(i).y);
                        }
                        invalidate();
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                break;
            case MotionEvent.ACTION_UP:
                // By the prefix rule, the last point marked means the whole figure is traced; each
                // UP after that starts a new animation.
                if (touchPoints.get(119).isTouched) {
                    // scaleY runs 1, 1.2, 1, 1.2, 1 over the set's 1000 ms, which setDuration
                    // passes to the child animator; the view is hidden when it ends.
                    ObjectAnimator animator = ObjectAnimator.ofFloat(this, "scaleY",1,1.2f,1,1.2f,1);
                    AnimatorSet animatorSet = new AnimatorSet();
                    animatorSet.play(animator);
                    animatorSet.setDuration(1000);
                    animatorSet.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            setVisibility(View.GONE);
                        }
                    });
                    animatorSet.start();
                }
                break;
        }
        // Returning true for every action, DOWN included, keeps the rest of the gesture's events
        // coming to this view.
        return true;
    }
}
