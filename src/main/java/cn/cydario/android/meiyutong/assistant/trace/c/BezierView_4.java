/*
 * Shows one cubic Bezier curve as a wide white guide that the user traces with a finger, leaving a
 * yellow trail behind. The constructor samples the same curve into 60 TouchPoint objects with
 * calculate. onTouchEvent marks those points touched strictly in order and extends the trail path.
 * onDraw reads that state to show the start and end bitmaps, every fifth untouched point as a dot,
 * and the trail. Drawing and touch handling share the (60, 0) offset set in onSizeChanged, and
 * lifting the finger after the last point is touched pulses the view vertically and then hides it.
 */
package cn.cydario.android.meiyutong.assistant.trace.c;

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
import android.view.MotionEvent;
import android.view.View;

import cn.cydario.android.meiyutong.R;
import cn.cydario.android.meiyutong.assistant.trace.TouchPoint;

import java.util.ArrayList;
import java.util.List;

public class BezierView_4 extends View {

    private int mCenterX, mCenterY;
    //画笔;
    private Paint mPaint;
    private Path path;
    /**
     * Decoded once per instance; field initializers run after the View constructor, so
     * getResources() is already usable here.
     */
    private Bitmap mBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.cat);

    private static final float C = 0.55191505F;
    /**
     * Samples of the guide curve in drawing order. isTouched flags are only ever set, and each one
     * needs its predecessor set first, so the touched points always form a prefix of this list.
     */
    private List<TouchPoint> touchPoints;


    /**
     * Trail accumulated across touch events and redrawn on top in every onDraw; nothing here ever
     * resets it.
     */
    private Path mpath = new Path();
    private Paint trailPaint;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // MeasureSpec.UNSPECIFIED has zero mode bits, so each packed value is just 580 and the
        // view measures 580 by 580 whatever the parent asks.
        setMeasuredDimension(MeasureSpec.makeMeasureSpec(580, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(580, MeasureSpec.UNSPECIFIED));
    }

    public BezierView_4(Context context) {
        this(context, null);
    }

    public BezierView_4(Context context, AttributeSet attrs) {
        super(context, attrs);


        mPaint = new Paint();

        mPaint.setColor(Color.BLACK);
        mPaint.setStrokeWidth(8);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setTextSize(60);

        touchPoints = new ArrayList<>();
        // Start, two control points and end of the same cubic that onDraw draws as the guide, so
        // the sampled points lie on the visible curve.
        float[][] ctla = {{330, 155}, {-70, -80}, {-70, 660}, {330, 425}};
        // Sampled at t = i/60: the first sample is exactly (330, 155), but t stops at 59/60, so
        // the last sample sits just short of (330, 425).
        float[][] path1 = calculate(ctla, 60);
        for (int i = 0; i < path1.length; i++) {
            touchPoints.add(new TouchPoint(path1[i][0], path1[i][1]));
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
        // Fixed offset used both by onDraw's translate and by onTouchEvent's subtraction, keeping
        // touch coordinates in the same frame as the samples; the new size is not used.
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
        path.moveTo(0, 60);
        path.moveTo(330, 155);

        path.cubicTo(-70, -80, -70, 660, 330, 425);



        canvas.drawPath(path, mPaint);

        int w = mBitmap.getWidth();
        int h = mBitmap.getHeight();

        mPaint.setColor(Color.rgb(207, 249, 140));
        mPaint.setStrokeWidth(20);
        if (!touchPoints.get(0).isTouched) {
            canvas.drawBitmap(mBitmap, touchPoints.get(0).x - w / 2, touchPoints.get(0).y - h / 2, null);
        }


        // Dots and the end bitmap show only until point 59, the last sample, is touched. Touched
        // points are skipped, so dots vanish as the trail passes them, and drawPoints with the
        // 20-pixel width and round cap renders each dot as a circle.
        if (!touchPoints.get(59).isTouched) {
            for (int i = 0; i < 60; i++) {
                if (touchPoints.get(i).isTouched)
                    continue;
                if (i % 5 == 0)
                    canvas.drawPoints(new float[]{touchPoints.get(i).x, touchPoints.get(i).y}, mPaint);
            }
            canvas.drawBitmap(mBitmap, touchPoints.get(59).x - w / 2, touchPoints.get(59).y - h / 2, null);
        }

        canvas.drawPath(mpath, trailPaint);
    }


    /**
     * Evaluates a Bezier curve of any degree in Bernstein form: combSums becomes row n-1 of
     * Pascal's triangle, and each coordinate is the sum of (1-t)^(n-k-1) * t^k * C(n-1,k) * P_k.
     * For four points combSums goes [1,1,0,0] → [1,2,1,0] → [1,3,3,1]. It returns null for fewer
     * than two points or one-dimensional points, while an empty ctrls throws on ctrls[0] first.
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
        // Truncated to whole pixels and shifted by the draw offset so they compare directly with
        // the sample coordinates.
        float x = (int) event.getX() - mCenterX;
        float y = (int) event.getY() - mCenterY;
        int action = event.getAction();

        switch (action) {
            case MotionEvent.ACTION_DOWN:

                break;
            case MotionEvent.ACTION_MOVE:
                float touchedPoint[] = new float[]{x, y};

                for (int i = 0; i < touchPoints.size(); i++) {
                    // Hit box is 160 wide by 120 tall, centred on the finger.
                    if (i < touchPoints.size() && touchedPoint[0] + 80 >= touchPoints.get(i).x && touchedPoint[0] - 80 <= touchPoints.get(i).x &&
                            touchedPoint[1] + 60 >= touchPoints.get(i).y && touchedPoint[1] - 60 <= touchPoints.get(i).y) {

                        // A point counts only after its predecessor, so jumping ahead along the
                        // curve does nothing. Because the loop ascends, one move event can still
                        // claim several consecutive points inside the box.
                        if ((i == 0 || touchPoints.get(i - 1).isTouched) && !touchPoints.get(i).isTouched) {
                            touchPoints.get(i).isTouched = true;

                            // extend the traced path
                            mpath.moveTo(touchPoints.get(i).x, touchPoints.get(i).y);
                            if (i > 0) {
                                // The quad starts and ends at the new point with the previous
                                // point as control, so it reaches halfway back toward that point
                                // and returns; the 120-pixel round-capped trail paint covers the
                                // rest of the gap.
                                mpath.quadTo(touchPoints.get(i - 1).x, touchPoints.get(i - 1).y,
                                        touchPoints.get(i).x, touchPoints.get(i).y);
                            }

                            invalidate();
                        }
                    }
                }

                break;

            case MotionEvent.ACTION_UP:

                // Only a release after the final sample is touched finishes the exercise: scaleY
                // pulses 1 → 1.2 twice within one second, then the view is hidden.
                if (touchPoints.get(59).isTouched) {//last point touched
                    ObjectAnimator animator = ObjectAnimator.ofFloat(this, "scaleY", 1.0f, 1.2f, 1.0f, 1.2f, 1.0f);
                    AnimatorSet set = new AnimatorSet();
                    set.play(animator);
                    set.setDuration(1000);
                    set.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            setVisibility(View.GONE);
                        }
                    });
                    set.start();
                }

                break;

        }
        // Consuming every event, ACTION_DOWN included, is what lets this view receive the MOVE and
        // UP events that follow.
        return true;
    }
}
