/*
 * Shows a four-stroke tracing exercise: a fixed 580 by 580 view draws a wide white guide track,
 * and the user drags a finger along 120 sampled points in order to paint a yellow trail over it.
 * The constructor samples each stroke into 30 points with calculate and stores them in
 * touchPoints, which onDraw and onTouchEvent share. onTouchEvent marks points touched only in
 * index order, extends mpath and calls invalidate. onDraw then uses which points are touched to
 * choose the start markers and hint dots to show. Once the last point is touched, lifting the
 * finger bounces the view vertically and then hides it.
 */
package cn.cydario.android.meiyutong.assistant.trace.e;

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

    private Path path;
    /**
     * Marker image drawn at the start and end points of the stroke in progress; each view instance
     * decodes its own copy.
     */
    private Bitmap mBitmap = BitmapFactory.decodeResource(this.getResources(), R.mipmap.chuang);
    private int mCenterX;
    private int mCenterY;
    /**
     * Trail of traced segments; only onTouchEvent adds to it, so it only grows, and onDraw paints
     * it with mTrailPaint.
     */
    private Path mpath = new Path();
    private static final float C = 0.55191505F;
    private Paint mPaint = new Paint();
    /**
     * Sampled points of all four strokes, 30 each: 0-29 the top line at y 60, 30-59 the left line
     * at x 0, 60-89 the bottom line at y 520, 90-119 the middle line at y 290. onDraw and
     * onTouchEvent both index it by these fixed numbers.
     */
    private List<TouchPoint> touchPoints;

    public BezierView_2(Context context) {
        this(context, null);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The size is fixed at 580 by 580 whatever the parent asks; the UNSPECIFIED mode bits are
        // zero, so each value passed is just 580.
        setMeasuredDimension(MeasureSpec.makeMeasureSpec(580, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(580, MeasureSpec.UNSPECIFIED));
    }

    public BezierView_2(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(Color.BLACK);
        mPaint.setStrokeWidth(8);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setTextSize(60);
        touchPoints = new ArrayList<>();
        // All control points of each stroke lie on one straight line and the last two are equal,
        // so sampling gives unevenly spaced points along a line rather than a curve; the end
        // points match the guide drawn in onDraw.
        float[][] ctrlPoints1 = new float[4][2];
        ctrlPoints1[0] = new float[]{0, 60};
        ctrlPoints1[1] = new float[]{100, 60};
        ctrlPoints1[2] = new float[]{330, 60};
        ctrlPoints1[3] = new float[]{330, 60};
        float[][] ctrlPoints2 = new float[4][2];
        ctrlPoints2[0] = new float[]{0, 60};
        ctrlPoints2[1] = new float[]{0, 200};
        ctrlPoints2[2] = new float[]{0, 520};
        ctrlPoints2[3] = new float[]{0, 520};
        float[][] ctrlPoints3 = new float[4][2];
        ctrlPoints3[0] = new float[]{0, 520};
        ctrlPoints3[1] = new float[]{100, 520};
        ctrlPoints3[2] = new float[]{330, 520};
        ctrlPoints3[3] = new float[]{330, 520};
        float[][] ctrlPoints4 = new float[4][2];
        ctrlPoints4[0] = new float[]{0, 290};
        ctrlPoints4[1] = new float[]{100, 290};
        ctrlPoints4[2] = new float[]{330, 290};
        ctrlPoints4[3] = new float[]{330, 290};
        float[][] curve1 = calculate(ctrlPoints1, 30);
        float[][] curve2 = calculate(ctrlPoints2, 30);
        float[][] curve3 = calculate(ctrlPoints3, 30);
        float[][] curve4 = calculate(ctrlPoints4, 30);
        // Appending the strokes in this order fixes the index ranges that onDraw and onTouchEvent
        // depend on.
        for (int i = 0; i < curve1.length; i++) {
            touchPoints.add(new TouchPoint(curve1[i][0], curve1[i][1]));
        }
        for (int i = 0; i < curve2.length; i++) {
            touchPoints.add(new TouchPoint(curve2[i][0], curve2[i][1]));
        }
        for (int i = 0; i < curve3.length; i++) {
            touchPoints.add(new TouchPoint(curve3[i][0], curve3[i][1]));
        }
        for (int i = 0; i < curve4.length; i++) {
            touchPoints.add(new TouchPoint(curve4[i][0], curve4[i][1]));
        }
        mTrailPaint = new Paint();
        mTrailPaint.setColor(Color.rgb(241, 209, 71));
        mTrailPaint.setStyle(Paint.Style.STROKE);
        mTrailPaint.setStrokeWidth(120);
        mTrailPaint.setStrokeCap(Paint.Cap.ROUND);
        mTrailPaint.setAntiAlias(true);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The 60-pixel x offset moves drawing right by half the 120-pixel stroke width, so the
        // round-capped guide at x 0 is not cut off at the left edge; onTouchEvent subtracts the
        // same offset. It is set only here, so it stays zero until the first size change.
        mCenterX = 60;
        mCenterY = 0;
    }

    private Paint mTrailPaint;

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.translate(mCenterX, mCenterY);
        // mPaint is reset on every draw because the end of this method leaves it light green and
        // 20 wide for the hint dots.
        mPaint.setColor(Color.WHITE);
        mPaint.setStrokeWidth(120);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setAntiAlias(true);
        // The guide is rebuilt each frame from the sampling control points but drawn as
        // quadratics; each moveTo keeps the four strokes from being joined.
        path = new Path();
        path.moveTo(0, 60);
        path.quadTo(100, 60, 330, 60);
        path.moveTo(0, 60);
        path.quadTo(0, 200, 0, 520);
        path.moveTo(0, 520);
        path.quadTo(100, 520, 330, 520);
        path.moveTo(0, 290);
        path.quadTo(100, 290, 330, 290);
        canvas.drawPath(path, mPaint);
        int bitmapWidth = mBitmap.getWidth();
        int bitmapHeight = mBitmap.getHeight();
        mPaint.setColor(Color.rgb(207, 249, 140));
        mPaint.setStrokeWidth(20);
        // The trail is drawn after the guide so it covers it, and before the markers so they stay
        // on top.
        canvas.drawPath(mpath, mTrailPaint);
        if (!touchPoints.get(0).isTouched) {
            canvas.drawBitmap(mBitmap , touchPoints.get(0).x - bitmapWidth / 2, touchPoints.get(0).y - bitmapHeight / 2, null);
        }
        // Markers follow progress in stages: until point 29 (end of the top line) is touched, hint
        // dots on every fifth point of 0-29 and an image at 29 show; after that, images mark 30
        // and 59 and the dots extend to 0-89; after point 89 the image marks 90 and the dots
        // extend to 0-119. Dots vanish as their points are traced.
        if (!touchPoints.get(29).isTouched) {
            for (int i = 0; i < 30; i++) {
                // With the round cap and width 20 set above, each drawPoints call draws a 20-pixel
                // dot.
                if (!touchPoints.get(i).isTouched && i % 5 == 0) {
                    canvas.drawPoints(new float[]{touchPoints.get(i).x, touchPoints.get(i).y}, mPaint);
                }
            }
            canvas.drawBitmap(mBitmap, touchPoints.get(29).x - bitmapWidth / 2, touchPoints.get(29).y - bitmapHeight / 2, null);
        }
        // Point 30 is where the left line starts, at the same spot as the top line's start.
        if (touchPoints.get(29).isTouched && !touchPoints.get(30).isTouched) {
            canvas.drawBitmap(mBitmap, touchPoints.get(30).x - bitmapWidth / 2, touchPoints.get(30).y - bitmapHeight / 2, null);
        }
        if (touchPoints.get(29).isTouched && !touchPoints.get(89).isTouched) {
            for (int i = 0; i < 90; i++) {
                if (!touchPoints.get(i).isTouched && i % 5 == 0) {
                    canvas.drawPoints(new float[]{touchPoints.get(i).x, touchPoints.get(i).y}, mPaint);
                }
            }
            canvas.drawBitmap(mBitmap, touchPoints.get(89).x - bitmapWidth / 2, touchPoints.get(89).y - bitmapHeight / 2, null);
        }
        if (touchPoints.get(29).isTouched && !touchPoints.get(59).isTouched) {
            canvas.drawBitmap(mBitmap, touchPoints.get(59).x - bitmapWidth / 2, touchPoints.get(59).y - bitmapHeight / 2, null);
        }
        // Point 90 starts the middle line at y 290, away from the end of the bottom line, so it
        // gets its own start image.
        if (touchPoints.get(89).isTouched && !touchPoints.get(90).isTouched) {
            canvas.drawBitmap(mBitmap, touchPoints.get(90).x - bitmapWidth / 2, touchPoints.get(90).y - bitmapHeight / 2, null);
        }
        if (touchPoints.get(89).isTouched && !touchPoints.get(119).isTouched) {
            for (int i = 0; i < 120; i++) {
                if (!touchPoints.get(i).isTouched && i % 5 == 0) {
                    canvas.drawPoints(new float[]{touchPoints.get(i).x, touchPoints.get(i).y}, mPaint);
                }
            }
            canvas.drawBitmap(mBitmap, touchPoints.get(119).x - bitmapWidth / 2, touchPoints.get(119).y - bitmapHeight / 2, null);
        }
    }

    /**
     * 贝赛尔曲线
     *
     * @param original 输入控制点
     * @param num      输出平滑点的平滑程度
     */
    public float[][] calculate(float[][] original, int num) {
        // Fewer than two control points or coordinates give null; val[1] below needs ctrlCount of
        // at least 2.
        int n = original[0].length;
        int ctrlCount = original.length;
        if (ctrlCount < 2 || n < 2) {
            return null;
        }
        float[][] output = new float[num][n];
        // binomial coefficients of order ctrlCount - 1
        int[] val = new int[ctrlCount];
        val[0] = 1;
        val[1] = 1;
        for (int k = 3; k <= ctrlCount; k++) {
            // The copy is needed because val is rewritten in place. For ctrlCount = 4, val goes
            // 1,1 to 1,2,1 to 1,3,3,1.
            int[] valt = new int[k - 1];
            for (int l = 0; l < k - 1; l++) {
                valt[l] = val[l];
            }
            val[k - 1] = 1;
            val[0] = 1;
            for (int l = 0; l < k - 2; l++) {
                val[l + 1] = valt[l] + valt[l + 1];
            }
        }
        for (int k = 0; k < num; k++) {
            // t never reaches 1. Sample 0 equals the first control point, and with num 30 the
            // last sample sits at 29/30, short of the last control point.
            float t = (float) k / num;
            for (int l = 0; l < n; l++) {
                float sum = 0;
                for (int i = 0; i < ctrlCount; i++) {
                    // The weights sum to 1, so a coordinate equal in all control points stays
                    // unchanged. For ctrlPoints1 at k = 15: x = 0.375*100 + 0.375*330 + 0.125*330 =
                    // 202.5, y = 60.
                    sum = (float) (sum + Math.pow(1 - t, ctrlCount - i - 1) * original[i][l] * Math.pow(t, i) * val[i]);
                }
                output[k][l] = sum;
            }
        }
        return output;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touch coordinates are shifted by the same offset onDraw translates by, so they compare
        // directly with the sampled points.
        int x = (int) event.getX() - mCenterX;
        int y = (int) event.getY() - mCenterY;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_CANCEL:
                break;
            case MotionEvent.ACTION_MOVE:
                float[] points = new float[]{x, y};
                for (int i = 0; i < touchPoints.size(); i++) {
                    // A point is hit when it lies within 80 pixels across and 60 down of the
                    // finger. Every point is tested on each move, so one event can mark a run: a
                    // first move at (0, 60) marks point 0 and then each following top-line point
                    // with x up to 80, while point 30 at the same spot is skipped because 29 is
                    // not yet touched.
                    if (i < touchPoints.size() && points[0] + 80 >= touchPoints.get(i).x && points[0] - 80 <= touchPoints.get(i).x && points[1] + 60 >= touchPoints.get(i).y && points[1] - 60 <= touchPoints.get(i).y) {
                        // Requiring the previous point to be touched forces tracing in index
                        // order, so strokes go in their listed order and each from start to end.
                        if (i != 0 && !touchPoints.get(i - 1).isTouched) {
                            continue;
                        }
                        if (!touchPoints.get(i).isTouched) {
                            touchPoints.get(i).isTouched = true;
                            Log.i("ssdfdsd", i + "");
                            // Moving to point i first makes the quadratic start and end at point i
                            // and bend toward point i-1, reaching halfway to it.
                            mpath.moveTo(touchPoints.get(i).x, touchPoints.get(i).y);
                            if (i > 0) {
                                // Point 90 gets no segment because point 89 lies on the bottom
                                // line at y 520 and point 90 on the middle line at y 290; a
                                // segment between them would paint across the space between those
                                // lines.
                                if (i != 90) {
                                    mpath.quadTo(touchPoints.get(i - 1).x, touchPoints.get(i - 1).y, touchPoints.get(i).x, touchPoints.get(i).y);

                                }
                            }

                            // invalidate asks for onDraw to run, which repaints the trail and
                            // updates the markers.
                            invalidate();
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                // Only after the last point, 119, is traced does lifting the finger end the
                // exercise: scaleY goes 1, 1.2, 1, 1.2, 1 over one second, then the view is set
                // GONE.
                if (touchPoints.get(119).isTouched) {
                    ObjectAnimator scaleY = ObjectAnimator.ofFloat(this, "scaleY", 1.0F, 1.2F, 1.0F, 1.2F, 1.0F);
                    AnimatorSet animatorSet = new AnimatorSet();
                    animatorSet.play(scaleY);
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
            default:
                break;
        }
        // Returning true for every action, ACTION_DOWN included, keeps the view receiving the rest
        // of the gesture's MOVE and UP events.
        return true;
    }
}
