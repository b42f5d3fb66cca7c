/*
 * Shows a figure made of a vertical stroke and a second stroke that runs right along the top,
 * curves down the right side and returns along the bottom, and the user traces it in order with a
 * finger. The constructor samples four Bezier segments into 90 TouchPoint objects. onTouchEvent
 * marks those points touched strictly in sequence and extends a yellow trail. onDraw checks
 * indices 29 and 30 to move its hints from the first stroke to the second. Drawing and touch share
 * the (60, 0) offset set in onSizeChanged, and lifting the finger after the last point hides the
 * view one second later.
 */
package cn.cydario.android.meiyutong.assistant.trace.d;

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

public class BezierView_1 extends View {

    private int mCenterX, mCenterY;
    //画笔;
    private Paint mPaint;
    private Path path;
    /**
     * Decoded once per instance; field initializers run after the View constructor, so
     * getResources() is already usable here.
     */
    private Bitmap mBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.dog);

    private static final float C = 0.55191505F;
    /**
     * Indices 0–29 are the vertical stroke; 30–44, 45–74 and 75–89 are the top, curved and bottom
     * parts of the second stroke. Each point needs its predecessor touched first and flags are
     * never cleared, so touched points always form a prefix.
     */
    private List<TouchPoint> touchPoints;


    /**
     * Trail accumulated across touch events and redrawn in every onDraw; nothing here resets it.
     */
    private Path mpath = new Path();
    private Paint trailPaint;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // UNSPECIFIED has zero mode bits, so each packed value is just 580 and the view is always
        // 580 by 580.
        setMeasuredDimension(MeasureSpec.makeMeasureSpec(580, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(580, MeasureSpec.UNSPECIFIED));
    }

    public BezierView_1(Context context) {
        this(context, null);
    }

    public BezierView_1(Context context, AttributeSet attrs) {
        super(context, attrs);


        mPaint = new Paint();

        mPaint.setColor(Color.BLACK);
        mPaint.setStrokeWidth(8);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setTextSize(60);

        touchPoints = new ArrayList<>();

        // All four points lie on x = 0, so this cubic is the straight line from (0, 60) to (0,
        // 520). The repeated end point gives zero speed at t = 1, so the samples bunch toward the
        // bottom.
        float ctla[][] = {{0, 60}, {0, 200}, {0, 520}, {0, 520}};
        // Three control points make a quadratic, for which calculate's coefficient row is [1, 2,
        // 1].
        float ctlb[][] = {{0, 60}, {20, 60}, {100, 60}};
        // Cubic bulging to the right from (100, 60) down to (100, 520).
        float ctlc[][] = {{100, 60}, {470, 60}, {470, 520}, {100, 520}};
        float ctld[][] = {{100, 520}, {20, 520}, {0, 520}, {0, 520}};


        // Sample counts of 30, 15, 30 and 15 give the 90 points, and the indices 29, 30 and 89
        // used in onDraw and onTouchEvent follow from this order.
        float[][] path1 = calculate(ctla, 30);
        float[][] path2 = calculate(ctlb, 15);
        float[][] path3 = calculate(ctlc, 30);
        float[][] path4 = calculate(ctld, 15);
        for (int i = 0; i < path1.length; i++) {
            touchPoints.add(new TouchPoint(path1[i][0], path1[i][1]));
        }
        for (int i = 0; i < path2.length; i++) {
            touchPoints.add(new TouchPoint(path2[i][0], path2[i][1]));
        }
        for (int i = 0; i < path3.length; i++) {
            touchPoints.add(new TouchPoint(path3[i][0], path3[i][1]));
        }
        for (int i = 0; i < path4.length; i++) {
            touchPoints.add(new TouchPoint(path4[i][0], path4[i][1]));
        }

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
        // Shared by onDraw's translate and onTouchEvent's subtraction, so touches and samples use
        // one frame; the new size is ignored.
        mCenterX = 60;
        mCenterY = 0;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.translate(mCenterX, mCenterY);

        //画贝塞尔曲线
        //画笔变粗
        mPaint.setColor(Color.WHITE);
        mPaint.setStrokeWidth(120);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setAntiAlias(true);


        path = new Path();
        // Each segment begins with its own moveTo, so the guide is four separate contours stroked
        // with the same wide white paint.
        path.moveTo(0, 60);
        path.quadTo(0, 200, 0, 520);
        path.moveTo(0, 60);
        path.quadTo(20, 60, 100, 60);
        path.moveTo(100, 60);
        path.cubicTo(470, 60, 470, 520, 100, 520);
        path.moveTo(100, 520);
        path.quadTo(20, 520, 0, 520);
        canvas.drawPath(path, mPaint);

        int w = mBitmap.getWidth();
        int h = mBitmap.getHeight();

        mPaint.setColor(Color.rgb(207, 249, 140));
        mPaint.setStrokeWidth(20);
        if (!touchPoints.get(0).isTouched) {
            canvas.drawBitmap(mBitmap, touchPoints.get(0).x - w / 2, touchPoints.get(0).y - h / 2, null);
        }

        // First phase: until point 29, the end of the vertical stroke, is touched, show dots for
        // indices 0–29 and a bitmap at that end.
        if (!touchPoints.get(29).isTouched) {
            for (int i = 0; i < 30; i++) {
                if (touchPoints.get(i).isTouched)
                    continue;
                if (i % 5 == 0)
                    canvas.drawPoints(new float[]{touchPoints.get(i).x, touchPoints.get(i).y}, mPaint);
            }
            canvas.drawBitmap(mBitmap, touchPoints.get(29).x - w / 2, touchPoints.get(29).y - h / 2, null);
        }

        // Drawn between the two phases, so first-phase hints sit under the trail and second-phase
        // hints over it.
        canvas.drawPath(mpath, trailPaint);


        // Start marker of the second stroke, shown from the moment the first stroke is done until
        // point 30 is traced.
        if (touchPoints.get(29).isTouched && !touchPoints.get(30).isTouched) {
            canvas.drawBitmap(mBitmap, touchPoints.get(30).x - w / 2, touchPoints.get(30).y - h / 2, null);
        }

        // The loop starts at 0, but touched points form a prefix and 29 is touched, so only
        // indices 30–89 can still draw, with dots at 30, 35, …, 85.
        if (touchPoints.get(29).isTouched && !touchPoints.get(89).isTouched) {
            for (int i = 0; i < 90; i++) {
                if (touchPoints.get(i).isTouched)
                    continue;
                if (i % 5 == 0)
                    canvas.drawPoints(new float[]{touchPoints.get(i).x, touchPoints.get(i).y}, mPaint);
            }
            canvas.drawBitmap(mBitmap, touchPoints.get(89).x - w / 2, touchPoints.get(89).y - h / 2, null);
        }
    }


    /**
     * Bernstein evaluation of a Bezier curve: combSums becomes row n-1 of Pascal's triangle, [1,
     * 2, 1] for three points and [1, 3, 3, 1] for four. Each sample is the weighted sum of the
     * control points at t = i/num, and since t never reaches 1, every segment's last sample falls
     * short of its end point. The method returns null for fewer than two points.
     */
    public float[][] calculate(float[][] ctrls, int num) {
        int dimension = ctrls[0].length;
        int i, j, k;
        if (ctrls.length < 2 || dimension < 2) return null;
        float[][] samples = new float[num][dimension];
        int n = ctrls.length;
        int[] combSums = new int[n];
        combSums[0] = 1;
        combSums[1] = 1;
        for (i = 3; i <= n; i++) {
            int[] tmpCombSums = new int[i - 1];
            System.arraycopy(combSums, 0, tmpCombSums, 0, tmpCombSums.length);
            combSums[i - 1] = 1;
            combSums[0] = 1;
            for (j = 0; j < i - 2; j++) {
                combSums[j + 1] = tmpCombSums[j] + tmpCombSums[j + 1];
            }
        }

        for (i = 0; i < num; i++) {
            float t = (float) i / num;
            for (int l = 0; l < dimension; l++) {
                float tmpD = 0;
                for (k = 0; k < n; k++) {
                    tmpD += Math.pow(1 - t, n - k - 1) * ctrls[k][l] * Math.pow(t, k) * combSums[k];
                }
                samples[i][l] = tmpD;
            }
        }
        return samples;
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Truncated to whole pixels and shifted by the draw offset to match the sample
        // coordinates.
        float x = (int) event.getX() - mCenterX;
        float y = (int) event.getY() - mCenterY;
        int action = event.getAction();

        switch (action) {
            case MotionEvent.ACTION_DOWN:

                break;
            case MotionEvent.ACTION_MOVE:
                float touchedPoint[] = new float[]{x, y};

                for (int i = 0; i < touchPoints.size(); i++) {
                    // Hit box is 160 wide by 120 tall around the finger.
                    if (i < touchPoints.size() && touchedPoint[0] + 80 >= touchPoints.get(i).x && touchedPoint[0] - 80 <= touchPoints.get(i).x &&
                            touchedPoint[1] + 60 >= touchPoints.get(i).y && touchedPoint[1] - 60 <= touchPoints.get(i).y) {

                        // Ordering is what moves the user between strokes: point 30 at (0, 60)
                        // becomes claimable only after point 29 near the bottom of the vertical
                        // stroke.
                        if ((i == 0 || touchPoints.get(i - 1).isTouched) && !touchPoints.get(i).isTouched) {
                            touchPoints.get(i).isTouched = true;

                            Log.i("ssdfdsd", i + "");

                            // extend the traced path
                            mpath.moveTo(touchPoints.get(i).x, touchPoints.get(i).y);
                            if (i > 0) {
                                // The quad runs from the new point halfway toward the previous one
                                // and back; the wide round-capped trail paint closes the remaining
                                // gap.
                                mpath.quadTo(touchPoints.get(i - 1).x, touchPoints.get(i - 1).y,
                                        touchPoints.get(i).x, touchPoints.get(i).y);
                            }

                            invalidate();
                        }
                    }
                }
                break;

            case MotionEvent.ACTION_UP:


                // The if has no braces, so its body is the whole new CountDownTimer(...).start()
                // expression and the timer exists only once point 89 is touched. onTick does
                // nothing, and onFinish hides the view after one second.
                if (touchPoints.get(89).isTouched)//last point touched
                    new CountDownTimer(1000, 1000) {


                        @Override
                        public void onTick(long millisUntilFinished) {


                        }

                        @Override
                        public void onFinish() {
                            setVisibility(View.GONE);
                        }
                    }.start();

                break;

        }
        // Consuming every event, ACTION_DOWN included, keeps the MOVE and UP events coming to this
        // view.
        return true;
    }
}
