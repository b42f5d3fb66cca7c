/*
 * Shows a tracing exercise made of two guide strokes, drawn as thick white Bezier paths and
 * sampled into 120 TouchPoint targets: 30 on the straight first stroke and 90 on the curved
 * second. Finger moves mark the targets strictly in index order, and each mark extends a yellow
 * trail path. onDraw reads the touched flags to decide which dots and marker bitmaps still show.
 * onSizeChanged sets a 60 px horizontal offset that onDraw applies to the canvas and onTouchEvent
 * removes from the finger position, and once the last target is touched, lifting the finger plays
 * a one-second vertical pulse and hides the view.
 */
package cn.cydario.android.meiyutong.assistant.trace.p;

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

    private int mCenterX;
    private int mCenterY;

    private Paint mPaint;
    private static final float KAPPA = 0.55191505f;
    private Bitmap mBitmap;
    private Path path;
    private Path mpath = new Path();
    private List<TouchPoint> touchPoints;
    private Paint trailPaint;

    public BezierView_4(Context context) {
        this(context, null);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // MeasureSpec.UNSPECIFIED is mode zero, so each packed spec equals the raw size and the
        // view always measures 355 by 580 px, whatever the parent asks.
        setMeasuredDimension(MeasureSpec.makeMeasureSpec(355, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(580, MeasureSpec.UNSPECIFIED));
    }

    public BezierView_4(Context context, AttributeSet attrs) {
        super(context, attrs);
        mBitmap = BitmapFactory.decodeResource(this.getResources(), R.mipmap.p1);
        mPaint = new Paint();
        mPaint.setColor(Color.BLACK);
        mPaint.setStrokeWidth(8);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setTextSize(60);

        // Target order is the trace order: indices 0 to 29 come from the first curve and 30 to 119
        // from the second. onDraw and onTouchEvent hard-code indices 29, 30 and 119, so changing
        // either sample count means updating them.
        touchPoints = new ArrayList<>();
        // Four control points make a cubic, and all of them lie on x = 0, so the first stroke is a
        // vertical line; sampling stops short of u = 1, so its last target sits just above y =
        // 520.
        float[][] points1 = {{0, 60}, {0, 200}, {0, 520},{0,520}};
        float[][] points2 = {{0, 90}, {285, -40}, {285, 415},{0,285}};
        float[][] result = calculate(points1, 30);
        float[][] result2 = calculate(points2, 90);
        for (int i = 0; i < result.length; i++) {
            touchPoints.add(new TouchPoint(result[i][0], result[i][1]));
        }
        for (int i = 0; i < result2.length; i++) {
            touchPoints.add(new TouchPoint(result2[i][0], result2[i][1]));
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

        // The offset is set only here, so until the first layout pass both offsets are 0; onDraw
        // and onTouchEvent must keep reading these same fields to stay aligned.
        mCenterX = 60;
        mCenterY = 0;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Drawing is shifted 60 px right; onTouchEvent removes the same shift from the event coordinates.
        canvas.translate(mCenterX, mCenterY);
        mPaint.setColor(Color.WHITE);
        mPaint.setStrokeWidth(120f);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setAntiAlias(true);

        // The guide is rebuilt each frame from the constructor's control points; the first stroke
        // uses quadTo instead of a cubic, which draws the same line because every control point
        // has x = 0.
        path = new Path();
        path.moveTo(0, 60);
        path.quadTo(0, 200, 0, 520);

        path.moveTo(0, 90);
        path.cubicTo(285, -40, 285, 415, 0, 285);
        canvas.drawPath(path, mPaint);

        int bitmapWidth = mBitmap.getWidth();
        int bitmapHeight = mBitmap.getHeight();
        // mPaint is reused for the target dots at 20 px with the round cap set above, so
        // drawPoints renders round dots.
        mPaint.setColor(Color.rgb(207, 249, 140));
        mPaint.setStrokeWidth(20f);

        // A marker bitmap centred on target 0 shows the start until it is touched.
        if (!touchPoints.get(0).isTouched) {
            canvas.drawBitmap(mBitmap, touchPoints.get(0).x - bitmapWidth / 2, touchPoints.get(0).y - bitmapHeight / 2, null);
        }

        // While the first stroke is unfinished, every fifth untouched target on it (0, 5, ..., 25)
        // gets a dot and target 29 gets the end marker.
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

        // The trail is drawn after the first-stroke markers but before the second-stroke ones, so
        // the later markers sit on top of it.
        canvas.drawPath(mpath, trailPaint);
        // Target 30 is the second stroke's start marker, shown only after the first stroke is
        // complete and until 30 itself is touched.
        if (touchPoints.get(29).isTouched && !touchPoints.get(30).isTouched) {
            canvas.drawBitmap(mBitmap, touchPoints.get(30).x - bitmapWidth / 2, touchPoints.get(30).y - bitmapHeight / 2, null);
        }
        // During the second stroke, dots go at every tenth untouched index across all 120 targets.
        if (touchPoints.get(29).isTouched && !touchPoints.get(119).isTouched) {
            for (int i = 0; i < 120; i++) {
                if (!touchPoints.get(i).isTouched) {
                    if (i % 10 == 0) {
                        canvas.drawPoints(new float[]{touchPoints.get(i).x, touchPoints.get(i).y}, mPaint);
                    }
                }
            }
            canvas.drawBitmap(mBitmap, touchPoints.get(30).x - bitmapWidth / 2, touchPoints.get(119).y - bitmapHeight / 2, null);
        }
    }

    /**
     * Samples a Bezier curve of any degree at number evenly spaced parameters using the Bernstein
     * form; Coords holds n control points of equal dimension, and it returns null with fewer than
     * two points or coordinates. u runs from 0 to (number - 1) / number, so the curve's end point
     * is never included.
     */
    public float[][] calculate(float[][] Coords, int number) {

        int dimension = Coords[0].length;
        int n = Coords.length;
        //Test the size of the initial coordinates
        if (n < 2 || dimension < 2) {
            return null;
        } else {
            float[][] result = new float[number][dimension];
            // coef ends as row n - 1 of Pascal's triangle, each row built from a copy of the
            // previous one: for n = 4, [1,1,0,0] becomes [1,2,1,0] at i = 3 and [1,3,3,1] at i =
            // 4.
            int[] coef = new int[n];
            //Calculate the binomial coefficients
            coef[0] = 1;
            coef[1] = 1;
            for (int i = 3; i <= n; i++) {
                int[] temp = new int[i - 1];
                for (int x = 0; x < temp.length; x++) {
                    temp[x] = coef[x];
                }
                coef[i - 1] = 1;
                coef[0] = 1;
                for (int j = 0; j < i - 2; j++) {
                    coef[j + 1] = temp[j] + temp[j + 1];
                }
            }
            //Calculate the point list corresponding to number
            for (int i = 0; i < number; i++) {
                // Worked example: points1 with number 30 at i = 15 gives u = 0.5 and weights
                // 0.125, 0.375, 0.375, 0.125, so y = 7.5 + 75 + 195 + 65 = 342.5 and x = 0.
                float u = (float) i / number;
                for (int j = 0; j < dimension; j++) {
                    float sum = 0;
                    for (int index = 0; index < n; index++) {
                        sum += Math.pow(1 - u, n - index - 1) * Coords[index][j] * Math.pow(u, index) * coef[index];
                    }
                    result[i][j] = sum;
                }
            }
            return result;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x;
        float y;
        // Coordinates are truncated to whole pixels, and the canvas offset is removed when
        // location_Src is built below.
        x = (int) event.getX();
        y = (int) event.getY();
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_MOVE:
                float[] location_Src = new float[]{x - mCenterX, y - mCenterY};
                // Targets are checked in ascending order, and a flag set in one iteration is seen
                // by the next, so a single move event can mark a whole run of consecutive targets
                // inside the 160 by 120 px box around the finger. A target whose predecessor is
                // untouched is never marked, which stops the trace from skipping ahead.
                for (int i = 0; i < touchPoints.size(); i++) {
                    if (i < touchPoints.size()) {
                        if (location_Src[0] + 80 >= touchPoints.get(i).x && location_Src[0] - 80 <= touchPoints.get(i).x && location_Src[1] + 60 >= touchPoints.get(i).y && location_Src[1] - 60 <= touchPoints.get(i).y) {
                            //判断前一个状态
                            if (i == 0 || touchPoints.get(i - 1).isTouched) {
                                //判断当前状态
                                if (!touchPoints.get(i).isTouched) {
                                    touchPoints.get(i).isTouched = true;
                                    Log.i("ssdfdsd", i + "");
                                    // Each new segment starts at the new target and curves, with
                                    // the previous target as control, back to the new one; at t =
                                    // 0.5 it reaches the midpoint of the two, so with the 120 px
                                    // round stroke the marked targets merge into one band.
                                    mpath.moveTo(touchPoints.get(i).x, touchPoints.get(i).y);
                                    if (i > 0) {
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
                // The finish check runs only on lift with target 119 marked: scaleY pulses twice
                // to 1.2 over one second, and the listener then sets the view GONE.
                if (touchPoints.get(119).isTouched) {
                    //1秒后消失
                    ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(this, "scaleY", 1.0f, 1.2f, 1.0f, 1.2f, 1.0f);
                    AnimatorSet animatorSet = new AnimatorSet();
                    animatorSet.play(objectAnimator);
                    animatorSet.setDuration(1000);
                    animatorSet.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            setVisibility(GONE);
                        }
                    });
                    animatorSet.start();
                }
                break;
        }
        return true;
    }
}
