/*
 * Shows a fixed tracing exercise of seven connected curve pieces, two of which run back over lines
 * already drawn, with a yellow trail laid by the user's finger. The constructor samples the pieces
 * into 120 TouchPoints with calculate: 30 for the first and 15 for each of the rest. onTouchEvent
 * marks points in index order when the finger comes near, appending to mpath. onDraw paints a
 * separately built guide path, the trail, spaced hint dots and marker bitmaps at points 0, 29, 75
 * and 119 until they are marked. Touch and drawing share the mCenterX/mCenterY offset, and lifting
 * the finger after the last point hides the view a second later.
 */
package cn.cydario.android.meiyutong.assistant.trace.m;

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
    private static final float C = 0.55191505f;
    /**
     * Marker image centered on key points; the field initializer runs after the super constructor,
     * so resources are available.
     */
    private Bitmap mBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.m3);
    /**
     * Trail of traced points, only appended to by onTouchEvent.
     */
    private Path mpath = new Path();
    private Paint mPaint = new Paint();

    /**
     * Indices 0-29, 30-44, 45-59, 60-74, 75-89, 90-104 and 105-119 hold the seven pieces; the
     * fixed indices in onDraw and onTouchEvent depend on these counts.
     */
    private List<TouchPoint> touchPoints;
    private Path path;
    private int mCenterX;
    private int mCenterY;
    private Paint linePaint;

    /**
     * Passes null attrs so both constructors share one setup.
     */
    public BezierView_3(Context context) {
        this(context, null);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // UNSPECIFIED has zero mode bits, so the view measures a fixed 580 by 730 pixels whatever
        // the parent offers.
        setMeasuredDimension(MeasureSpec.makeMeasureSpec(580, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(730, MeasureSpec.UNSPECIFIED));
    }

    public BezierView_3(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(Color.BLACK);
        mPaint.setStrokeWidth(8);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setTextSize(60);
        touchPoints = new ArrayList<>();

        // Cubic along x = 20 whose second control lies above the start, so y first rises slightly
        // (about 246 at the second sample) before running down toward 520; at t = 0.5 y is 31.25 +
        // 75 + 195 + 65 = 366.25.
        float[][] ctrlPoints1 = new float[][]{
                {20, 250},
                {20, 200},
                {20, 520},
                {20, 520},
        };
        // Runs back up x = 20 with y = 520 - 440t + 260t², which is 365 at t = 0.5 and dips to
        // about 334 near t = 0.85 before turning toward 340.
        float[][] ctrlPoints2 = new float[][]{
                {20, 520},
                {20, 300},
                {20, 340}

        };
        float[][] ctrlPoints3 = new float[][]{
                {20, 340},
                {40, 220},
                {200, 220},
                {220, 340}
        };
        float[][] ctrlPoints4 = new float[][]{
                {220, 340},
                {220, 400},
                {220, 520},
                {220, 520}
        };
        // Runs back up the line that ctrlPoints4 came down, so tracing repeats that line before the
        // second arch.
        float[][] ctrlPoints5 = new float[][]{
                {220, 520},
                {220, 400},
                {220, 340}
        };
        float[][] ctrlPoints6 = new float[][]{
                {220, 340},
                {240, 220},
                {400, 220},
                {420, 340}
        };
        float[][] ctrlPoints7 = new float[][]{
                {420, 340},
                {420, 520},
                {420, 520}
        };
        // Samples stop at t = (n-1)/n, so each piece's end point is left to the next piece's first
        // sample, which starts there; the final end (420, 520) is never sampled.
        float[][] lines = calculate(ctrlPoints1, 30);
        float[][] lines2 = calculate(ctrlPoints2, 15);
        float[][] lines3 = calculate(ctrlPoints3, 15);
        float[][] lines4 = calculate(ctrlPoints4, 15);
        float[][] lines5 = calculate(ctrlPoints5, 15);
        float[][] lines6 = calculate(ctrlPoints6, 15);
        float[][] lines7 = calculate(ctrlPoints7, 15);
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
        for (int i = 0; i < lines5.length; i++) {
            touchPoints.add(new TouchPoint(lines5[i][0], lines5[i][1]));
        }
        for (int i = 0; i < lines6.length; i++) {
            touchPoints.add(new TouchPoint(lines6[i][0], lines6[i][1]));
        }
        for (int i = 0; i < lines7.length; i++) {
            touchPoints.add(new TouchPoint(lines7[i][0], lines7[i][1]));
        }
        // Same 120 width and round cap as the guide, so the trail covers it where traced.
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
        // Fixed values; onTouchEvent subtracts the same fields, keeping touches aligned with the
        // drawing.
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
        // Built apart from the control points: the first line is a quadratic through (20, 200),
        // not the sampled cubic, though both stay on x = 20, and pieces 2 and 5 get no guide of
        // their own because they lie on the x = 20 and x = 220 lines already drawn.
        path = new Path();
        path.moveTo(20, 250);
        path.quadTo(20, 200, 20, 520);
        path.moveTo(20, 340);
        path.cubicTo(40, 220, 200, 220, 220, 340);
        path.moveTo(220, 340);
        path.quadTo(220, 400, 220, 520);
        path.moveTo(220, 340);
        path.cubicTo(240, 220, 400, 220, 420, 340);
        path.moveTo(420, 340);
        path.quadTo(420, 520, 420, 520);
        canvas.drawPath(path, mPaint);
        int mBitmapWidth = mBitmap.getWidth();
        int mBitmapHeight = mBitmap.getHeight();
        // Used only for the dots below; the round cap set above makes each a 20-pixel dot.
        mPaint.setColor(Color.rgb(207, 249, 140));
        mPaint.setStrokeWidth(20);
        canvas.drawPath(mpath, linePaint);
        // While the last point is unmarked, every fifth untouched point of all 120 shows as a dot
        // and the end marker sits on point 119, near (420, 519).
        if (!touchPoints.get(119).isTouched) {
            for (int i = 0; i < 120; i++) {
                if (touchPoints.get(i).isTouched)
                    continue;
                if (i % 5 != 0)
                    continue;
                canvas.drawPoints(new float[]{touchPoints.get(i).x, touchPoints.get(i).y}, mPaint);
            }
            canvas.drawBitmap(mBitmap, touchPoints.get(119).x - mBitmapWidth / 2, touchPoints.get(119).y - mBitmapHeight / 2, null);
        }
        if (!touchPoints.get(0).isTouched) {
            canvas.drawBitmap(mBitmap, touchPoints.get(0).x - mBitmapWidth / 2, touchPoints.get(0).y - mBitmapHeight / 2, null);
        }
        // Point 29, near (20, 519), and point 75, at (220, 520), are where the trace turns back
        // up, so markers flag them until reached.
        if (!touchPoints.get(29).isTouched) {
            canvas.drawBitmap(mBitmap, touchPoints.get(29).x - mBitmapWidth / 2, touchPoints.get(29).y - mBitmapHeight / 2, null);
        }
        if (!touchPoints.get(75).isTouched) {
            canvas.drawBitmap(mBitmap, touchPoints.get(75).x - mBitmapWidth / 2, touchPoints.get(75).y - mBitmapHeight / 2, null);
        }
    }

    // Samples nbPoints points of the Bezier curve given by the control points in controlPoints.
    public float[][] calculate(float[][] controlPoints, int nbPoints) {
        float[][] curve;
        int nCols = controlPoints[0].length;
        int nRows = controlPoints.length;

        if (nRows < 2 || nCols < 2) return null;

        curve = new float[nbPoints][nCols];

        int[] coefficients;

        // binomial coefficients of the curve's degree (row of Pascal's triangle)
        {
            // Gives {1, 2, 1} for three control points and {1, 3, 3, 1} for four, as in ctrlPoints3.
            // Index 1 always exists because of the early return. int coefficients overflow above
            // 34 rows.
            int[] result = new int[nRows];
            result[0] = result[1] = 1;

            // prev keeps the old row because result is overwritten in place; summing new
            // neighbours would count values twice.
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
        // i is incremented before t is recomputed, so sample i lies at t = i / nbPoints; with 15
        // samples the last sits at t = 14/15.
        for (i = 0, t = 0f; i < nbPoints; i++, t = (float) i / nbPoints) {
            for (j = 0; j < nCols; j++) {
                sum = 0;
                for (r = 0; r < nRows; r++) {
                    pow1 = Math.pow(1 - t, nRows - r - 1);
                    pow2 = Math.pow(t, r);
                    // For ctrlPoints3 at t = 0.5 each weight 1, 3, 3, 1 is scaled by 1/8, giving y
                    // = (340 + 660 + 660 + 340) / 8 = 250 and x = 120, the top of the arch.
                    sum = (float) (sum + pow1 * controlPoints[r][j] * pow2 * coefficients[r]);
                }
                curve[i][j] = sum;
            }
        }
        return curve;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Removes the canvas offset so touches compare directly with touchPoints.
        int x = (int) event.getX() - mCenterX;
        int y = (int) event.getY() - mCenterY;
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_MOVE:
                float[] coos = new float[]{x, y};
                // In index order, marking point i satisfies the predecessor check for i + 1 in the
                // same pass, so one move event can mark a run of points.
                for (int i = 0; i < touchPoints.size(); i++) {
                    if (i >= touchPoints.size())
                        break;
                    // Hit box reaches 80 pixels either side horizontally and 60 vertically around
                    // the finger.
                    if (coos[0] + 80 >= touchPoints.get(i).x && coos[0] - 80 <= touchPoints.get(i).x &&
                            coos[1] + 3 * 20 >= touchPoints.get(i).y && coos[1] - 3 * 20 <= touchPoints.get(i).y) {
                        // A point counts only once its predecessor is marked, so marked points
                        // form a prefix and the pieces must be traced in order.
                        if (i != 0) {
                            if (!touchPoints.get(i - 1).isTouched)
                                continue;
                        }
                        TouchPoint point = touchPoints.get(i);
                        if (point.isTouched)
                            continue;
                        point.isTouched = true;
                        Log.i("ssdfdsd", i + "");
                        // After this moveTo, the quadTo below starts and ends at point i with i-1
                        // as control, reaching only the midpoint toward i-1; the wide round stroke
                        // fills the remaining gap.
                        mpath.moveTo(touchPoints.get(i).x, touchPoints.get(i).y);
                        // Only the join from 59 to 60 is left out; at the other piece boundaries
                        // (30, 45, 75, 90, 105) the trail is bridged from the previous piece's
                        // last sample.
                        if (i > 0 && i != 60) {
                            mpath.quadTo(touchPoints.get(i - 1).x, touchPoints.get(i - 1).y, touchPoints.get(i).x, touchPoints.get(i).y);
                        }
                        invalidate();
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                break;
            case MotionEvent.ACTION_UP:
                // By the prefix rule, point 119 marked means every point is marked.
                if (touchPoints.get(119).isTouched) {
                    // One-second countdown with no tick work; its callbacks run on the thread that
                    // created it, here the one delivering touch events, which then hides the view.
                    CountDownTimer timer = new CountDownTimer(1000, 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {

                        }

                        @Override
                        public void onFinish() {
                            setVisibility(View.GONE);
                        }
                    };
                    timer.start();
                }
                break;
        }
        // Returning true for every action keeps the rest of the gesture's events coming to this
        // view.
        return true;
    }
}
