/*
 * Shows a four-stroke guide shape as a wide white band and lets the user trace it with a finger.
 * The four strokes are a stem from (0,60) down to (0,520), a bar along y = 60, a curve out to the
 * right from (160,60) to (160,280), and a bar back to (0,280). The constructor samples the four
 * curves into one ordered list of 120 touch points, at indices 0–29, 30–59, 60–89 and 90–119.
 * onTouchEvent marks the points under the finger in order and grows the highlight path. onDraw
 * shows markers for the stem first and, once index 29 is marked, for the rest. Lifting the finger
 * after index 119 is marked hides the view one second later.
 */
package cn.cydario.android.meiyutong.assistant.trace.p;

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

    private static final float KAPPA = 0.5519150244935105707435627f;
    private Path path;
    private Paint mPaint = new Paint();
    private Paint highlightPaint;  //画笔描出的效果

    private int mCenterX;
    private int mCenterY;

    private Bitmap mBitmap1;

    /**
     * Because this field initializer runs after the View superclass constructor, getResources()
     * already works here.
     */
    private Bitmap mBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.p1);
    private Path mpath = new Path();
    /**
     * Flags are only set to true, and only after the previous index is set, so the marked points
     * are always a prefix of the list.
     */
    private List<TouchPoint> touchPoints;
    public BezierView_1(Context context) {
        this(context, null);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's constraints are ignored and a fixed 450×580 is reported.
        setMeasuredDimension(MeasureSpec.makeMeasureSpec(450, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(580, MeasureSpec.UNSPECIFIED));
    }

    public BezierView_1(Context context, AttributeSet attrs) {
        super(context, attrs);
        //设置画笔
        mPaint.setColor(Color.BLACK);
        mPaint.setStrokeWidth(8);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setTextSize(60);
        //初始化数据
        touchPoints = new ArrayList<>();

        // The stem is sampled as a cubic whose last two control points coincide, while onDraw
        // draws it with quadTo. Both lie on x = 0, but the samples bunch toward the bottom: index
        // 15 (t = 0.5) is (0, 342.5), not the midpoint 290.
        float ctrlPoints1[][] = new float[][]{{0f, 60f}, {0f, 200f}, {0f, 520f}, {0f, 520f}};
        float ctrlPoints2[][] = new float[][]{{0f, 60f}, {20f, 60f}, {160f, 60f}};
        float ctrlPoints3[][] = new float[][]{{160f, 60f}, {310f, 45f}, {310f, 295f}, {160f, 280f}};
        float ctrlPoints4[][] = new float[][]{{160f, 280f}, {100f, 280f}, {0f, 280f}};

        float samples1[][] = calculate(ctrlPoints1, 30);
        // ctrlPoints2 has three control points, so calculate uses coefficients {1,2,1}. At t=0.5
        // (index 45) this gives (50, 60).
        float samples2[][] = calculate(ctrlPoints2, 30);
        // At t = 0.5 (index 75) the curve gives x = (160 + 930 + 930 + 160)/8 = 272.5 and y = (60
        // + 135 + 885 + 280)/8 = 170.
        float samples3[][] = calculate(ctrlPoints3, 30);
        // t stops at 29/30, so the lower bar's end point (0,280) is never sampled; index 119 is
        // about (6.6, 280).
        float samples4[][] = calculate(ctrlPoints4, 30);

        for (int i = 0; i < samples1.length; i++) {
            touchPoints.add(new TouchPoint(samples1[i][0], samples1[i][1]));
        }

        for (int i = 0; i < samples2.length; i++) {
            touchPoints.add(new TouchPoint(samples2[i][0], samples2[i][1]));
        }

        for (int i = 0; i < samples3.length; i++) {
            touchPoints.add(new TouchPoint(samples3[i][0], samples3[i][1]));
        }

        for (int i = 0; i < samples4.length; i++) {
            touchPoints.add(new TouchPoint(samples4[i][0], samples4[i][1]));
        }

        highlightPaint = new Paint();

        highlightPaint.setColor(Color.rgb(241, 209, 71));
        highlightPaint.setStyle(Paint.Style.STROKE);
        highlightPaint.setStrokeWidth(120);
        highlightPaint.setStrokeCap(Paint.Cap.ROUND);
        highlightPaint.setAntiAlias(true);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // onDraw translates by this offset and onTouchEvent subtracts it, so both must agree.
        mCenterX = 60;
        mCenterY = 0;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.translate(mCenterX, mCenterY);

        // Restyling on every draw overrides the black, width-8 constructor setup.
        mPaint.setColor(Color.WHITE);
        mPaint.setStrokeWidth(120);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setAntiAlias(true);

        path = new Path();
        path.moveTo(0, 60);
        path.quadTo(0, 200f, 0, 520f);
        // Each moveTo restarts at the previous curve's end, which matches where the next group of
        // samples begins.
        path.moveTo(0, 60f);
        path.quadTo(20f, 60f, 160f, 60f);
        path.moveTo(160f, 60f);
        path.cubicTo(310f, 45f, 310f, 295f, 160f, 280f);
        path.moveTo(160f, 280f);
        path.quadTo(100f, 280f, 0f, 280f);
        canvas.drawPath(path, mPaint);

        int bitmapWidth = mBitmap.getWidth();
        int bitmapHeight = mBitmap.getHeight();

        mPaint.setColor(Color.rgb(207, 249, 140));
        mPaint.setStrokeWidth(20);

        // The start marker at index 0 stays until that index is marked.
        if (!touchPoints.get(0).isTouched) {
            canvas.drawBitmap(mBitmap, touchPoints.get(0).x - bitmapWidth / 2, touchPoints.get(0).y - bitmapHeight / 2, null);
        }

        // First stage: while the stem's last sample is unmarked, dots go on every fifth unmarked
        // stem point and a marker sits at index 29.
        if (!touchPoints.get(29).isTouched) {
            for (int i = 0; i < 30; i++) {
                if (!touchPoints.get(i).isTouched) {
                    if (i % 5 == 0) {
                        canvas.drawPoints(new float[]{touchPoints.get(i).x, touchPoints.get(i).y}, mPaint);
                    }
                }
            }
            canvas.drawBitmap(mBitmap, touchPoints.get(29).x - bitmapWidth / 2, touchPoints.get(29).y - bitmapHeight / 2, null);
        }

        // The highlight is drawn after the first-stage markers, so it paints over them, but before
        // the second-stage markers below.
        canvas.drawPath(mpath, highlightPaint);

        // Since marked points form a prefix, a marked index 29 means the stem is finished. Index
        // 30 sits at (0,60), the same spot as index 0, and gets a start marker here.
        if (touchPoints.get(29).isTouched) {
            if (!touchPoints.get(30).isTouched) {
                canvas.drawBitmap(mBitmap, touchPoints.get(30).x - bitmapWidth / 2, touchPoints.get(30).y - bitmapHeight / 2, null);
            }
        }
        if (touchPoints.get(29).isTouched) {
            if (!touchPoints.get(119).isTouched) {
                // All 120 points are scanned, but 0–29 are already marked, so dots fall only on
                // the unmarked indices among 30, 40, …, 110.
                for (int i = 0; i < 120; i++) {
                    if (!touchPoints.get(i).isTouched) {
                        if (i % 10 == 0) {
                            canvas.drawPoints(new float[]{touchPoints.get(i).x, touchPoints.get(i).y}, mPaint);
                        }
                    }
                }
                canvas.drawBitmap(mBitmap, touchPoints.get(119).x - bitmapWidth / 2, touchPoints.get(119).y - bitmapHeight / 2, null);
            }
        }
    }

    // Samples count points along the Bezier curve defined by the control points pp
    public float[][] calculate(float pp[][], int count) {
        float ret[][];
        int dimension = pp[0].length;
        int num = pp.length;

        if (num < 2 || dimension < 2) {
            return null;
        }

        ret = new float[count][dimension];

        // get nCi;
        int c[] = new int[num];
        // {1,1} is the row for two points; the num ≥ 2 check above guarantees c has room for it.
        c[1] = 1;
        c[0] = 1;
        // Each pass builds the next Pascal row from a copy of the previous one. For three points,
        // {1,1,0} becomes {1,2,1}.
        for (int i = 3; i <= num; i++) {
            int temp[] = new int[i - 1];
            for (int k = 0; k < i - 1; k++) {
                temp[k] = c[k];
            }
            c[i - 1] = 1;
            c[0] = 1;
            for (int h = 1; h < i - 1; h++) {
                c[h] = temp[h - 1] + temp[h];
            }
        }

        for (int i = 0; i < count; i++) {
            // t runs from 0 to (count−1)/count and never reaches 1, so the last control point
            // itself is never produced.
            float t = (float) i / (float) count;
            for (int d = 0; d < dimension; d++) {
                float sum = 0;
                for (int j = 0; j < num; j++) {
                    sum += Math.pow((1 - t), num - j - 1) * pp[j][d] * Math.pow(t, j) * c[j];
                }
                ret[i][d] = sum;
            }
        }
        return ret;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touch coordinates are truncated to whole pixels.
        float x = (int) event.getX();
        float y = (int) event.getY();
        int eventaction = event.getAction();

        float[] point = new float[2];

        switch (eventaction) {
            case MotionEvent.ACTION_UP:
                // This runs only after the last sample is marked. The one-second timer, with a
                // single tick interval, hides the view in onFinish; onTick does nothing.
                if (touchPoints.get(119).isTouched) {
                    final CountDownTimer timer = new CountDownTimer(1000, 1000) {
                        @Override
                        public void onFinish() {
                            setVisibility(View.GONE);
                        }

                        @Override
                        public void onTick(long millisUntilFinished) {
                        }
                    };
                    timer.start();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Converts the touch to the translated canvas coordinates of the samples.
                point[0] = x - mCenterX;
                point[1] = y - mCenterY;

                for (int index = 0; index < touchPoints.size(); index++) {
                    if (index < touchPoints.size()) {
                        // The hit box is ±80 px in x and ±60 px in y. A finger near (0,60) covers
                        // both the start of the stem and index 30, but index 30 can only be marked
                        // once index 29 is.
                        if ((point[0] + 80 >= touchPoints.get(index).x)
                                && (point[0] - 80 <= touchPoints.get(index).x) &&
                                (point[1] + 60 >= touchPoints.get(index).y) &&
                                (point[1] - 60 <= touchPoints.get(index).y)) {

                            // Enforces the tracing order, so a point is skipped until its
                            // predecessor is marked.
                            if (index == 0 || touchPoints.get(index - 1).isTouched) {

                                if (!touchPoints.get(index).isTouched) {

                                    touchPoints.get(index).isTouched = true;

                                    // The curve starts and ends at this point with the predecessor
                                    // as control, so the stroke reaches halfway back toward it;
                                    // index 0 adds no segment.
                                    mpath.moveTo(touchPoints.get(index).x, touchPoints.get(index).y);

                                    if (index > 0) {
                                        mpath.quadTo(touchPoints.get(index - 1).x, touchPoints.get(index - 1).y,
                                                touchPoints.get(index).x, touchPoints.get(index).y);
                                    }
                                    invalidate();
                                }
                            }
                        }
                    }
                }
                break;
        }
        // Returning true for ACTION_DOWN is what lets the later MOVE and UP events reach this
        // view.
        return true;
    }
}
