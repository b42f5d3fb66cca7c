/*
 * Shows a fixed tracing guide made of a straight stem, a curved hook and a separate dot, and
 * records the user's finger as it follows them in order. The constructor samples the same curves
 * that onDraw paints, using calculate, into 50 TouchPoint checkpoints: 30 on the stem, 15 on the
 * hook and 5 on the dot. onTouchEvent marks checkpoints in list order, extends the shared trail
 * path mpath and invalidates. onDraw reads the touched flags to choose which hint dots and which
 * start or target bitmap to show. When the finger lifts after the last checkpoint has been
 * touched, the view hides itself a second later.
 */
package cn.cydario.android.meiyutong.assistant.trace.j;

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
    private int mCenterX;
    private int mCenterY;
    private List<TouchPoint> touchPoints;
    /**
     * Marker image, drawn centred on the current start or target checkpoint.
     */
    private Bitmap mBitmap;
    /**
     * The user's trail. It only grows, by one segment per newly touched checkpoint, and is never
     * reset, so a finished view keeps its whole trail.
     */
    private Path mpath;
    private Paint mTrailPaint, mPaint;
    private Path path;
    private static final float C = 0.551915024494f;


    public BezierView_3(Context context) {
        this(context, null);
    }

    public BezierView_3(Context context, AttributeSet attrs) {
        super(context, attrs);
        mBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.j3);
        mpath = new Path();
        mPaint = new Paint();
        mPaint.setColor(Color.BLACK);
        mPaint.setStrokeWidth(8f);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setTextSize(60);
        touchPoints = new ArrayList<>();
        // These control points repeat the curves drawn in onDraw, so the checkpoints lie on the
        // painted guide. The dot's four equal points make every one of its samples (200,60).
        float[][] stemCtrl = {{200, 200}, {200, 300}, {200, 470}};
        float[][] hookCtrl = {{200, 470}, {180, 520}, {100, 520}, {80, 470}};
        float[][] dotCtrl = {{200, 60}, {200, 60}, {200, 60}, {200, 60}};
        // calculate never reaches u = 1, so each list stops short of its curve's end. The stem
        // gives indices 0 to 29, the hook 30 to 44 (starting at (200,470)) and the dot 45 to 49;
        // onDraw and onTouchEvent depend on exactly these indices.
        float[][] path_touch_points = calculate(stemCtrl, 30);
        float[][] path_touch_points2 = calculate(hookCtrl, 15);
        float[][] path_touch_points3 = calculate(dotCtrl, 5);
        for (int i = 0; i < path_touch_points.length; i++) {
            touchPoints.add(new TouchPoint(path_touch_points[i][0], path_touch_points[i][1]));
        }
        for (int i = 0; i < path_touch_points2.length; i++) {
            touchPoints.add(new TouchPoint(path_touch_points2[i][0], path_touch_points2[i][1]));
        }
        for (int i = 0; i < path_touch_points3.length; i++) {
            touchPoints.add(new TouchPoint(path_touch_points3[i][0], path_touch_points3[i][1]));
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
        // Fixed offset that does not depend on the new size. onDraw translates by it and
        // onTouchEvent subtracts it, so both work in curve coordinates; both values are 0 until
        // the first size change.
        mCenterX = 60;
        mCenterY = 0;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Always 480 by 580, whatever the parent allows. UNSPECIFIED adds no mode bits, so each
        // spec equals the plain size.
        setMeasuredDimension(MeasureSpec.makeMeasureSpec(480, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(580, MeasureSpec.UNSPECIFIED));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.translate(mCenterX, mCenterY);
        // mPaint is reconfigured on every draw. This replaces the constructor's black 8 px
        // settings before they are used, and undoes the colour and width left over from the
        // previous draw.
        mPaint.setColor(Color.WHITE);
        mPaint.setStrokeWidth(120);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setAntiAlias(true);
        path = new Path();
        path.moveTo(200, 60);
        path.quadTo(200, 60, 200, 60);
        path.moveTo(200, 200);
        path.quadTo(200, 300, 200, 470);
        path.moveTo(200, 470);
        path.cubicTo(180, 520, 100, 520, 80, 470);//三个点的曲线
        canvas.drawPath(path, mPaint);
        int bitmapwidth = mBitmap.getWidth();
        int bitmapheight = mBitmap.getHeight();
        // From here on mPaint draws the hint dots. With the round cap set above and a 20 px width,
        // drawPoints renders each one as a round 20 px dot.
        mPaint.setColor(Color.rgb(207, 249, 140));
        mPaint.setStrokeWidth(20);
        canvas.drawPath(mpath, mTrailPaint);
        if (!touchPoints.get(0).isTouched)
            canvas.drawBitmap(mBitmap, touchPoints.get(0).x - bitmapwidth / 2, touchPoints.get(0).y - bitmapheight / 2, null);
        // Stem-and-hook stage: a hint dot at every fifth untouched index from 0 to 40, and the
        // target marker on checkpoint 44, the last hook sample.
        if (!touchPoints.get(44).isTouched) {
            for (int i = 0; i < 45; i++) {
                if (!touchPoints.get(i).isTouched) {
                    if (i % 5 == 0)
                        canvas.drawPoints(new float[]{touchPoints.get(i).x, touchPoints.get(i).y}, mPaint);
                }
            }
            canvas.drawBitmap(mBitmap, touchPoints.get(44).x - bitmapwidth / 2, touchPoints.get(44).y - bitmapheight / 2, null);
        }
        // Dot stage: the loop now reaches index 45, so the dot at (200,60) gets a hint, and the
        // marker moves to 49, which has the same position. Once 49 is touched neither stage draws.
        if (touchPoints.get(44).isTouched && !touchPoints.get(49).isTouched) {
            for (int i = 0; i < 50; i++) {
                if (!touchPoints.get(i).isTouched) {
                    if (i % 5 == 0)
                        canvas.drawPoints(new float[]{touchPoints.get(i).x, touchPoints.get(i).y}, mPaint);
                }
            }
            canvas.drawBitmap(mBitmap, touchPoints.get(49).x - bitmapwidth / 2, touchPoints.get(49).y - bitmapheight / 2, null);
        }
    }

    /**
     * 获取曲线坐标
     *
     * @param v [控制点1,控制点2,... [x,y]]
     * @param k 节点数量
     */
    public float[][] calculate(float[][] v, int k) {
        // Rows are control points and columns are coordinates, so the curve has degree len - 1.
        // Fewer than two points or coordinates returns null; an empty v throws on v[0] before that
        // check.
        int column = v[0].length;//二纬
        int len = v.length;//一纬
        if (len < 2 || column < 2) {
            return null;
        }
        float[][] f = new float[k][column];
        // Builds the binomial row of degree len-1 in place, Pascal-style: len 3 gives 1,2,1 and
        // len 4 gives 1,3,3,1. prevRow keeps the previous row because coefficients is
        // overwritten while it is read.
        int[] coefficients = new int[len];
        coefficients[1] = 1;
        coefficients[0] = 1;
        for (int h = 3; h <= len; h++) {
            int prevRow[] = new int[h - 1];
            for (int w = 0; w < prevRow.length; w++) {
                prevRow[w] = coefficients[w];
            }
            coefficients[h - 1] = 1;
            coefficients[0] = 1;
            for (int j = 0; j < h - 2; j++) {
                coefficients[j + 1] = prevRow[j] + prevRow[j + 1];
            }
        }
        // Samples u = i/k for i from 0 to k - 1, so the first output equals v[0] but the last
        // control point is never reached, and k = 0 returns an empty array. For the stem with k =
        // 30, i = 15 gives u = 0.5 and y = 0.25*200 + 0.5*300 + 0.25*470 = 317.5.
        for (int i = 0; i < k; i++) {
            float u = (float) i / (float) k;
            for (int p = 0; p < column; p++) {
                float sum = 0f;
                for (int j = 0; j < len; j++) {
                    sum += (Math.pow(1 - u, len - j - 1)) * v[j][p] * Math.pow(u, j) * coefficients[j];
                }
                f[i][p] = sum;
            }
        }
        return f;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        switch (event.getAction()) {
            // Because true is returned for the down event, the gesture's move and up events keep
            // coming to this view; nothing is marked on down.
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_MOVE:
                float touch_point[] = {x - mCenterX, y - mCenterY};
                for (int i = 0; i < touchPoints.size(); i++) {
                    if (i < touchPoints.size()) {
                        // The hit box around the finger is 160 px wide and 120 px tall, so one
                        // move usually covers several checkpoints.
                        if (touch_point[0] + 80f >= touchPoints.get(i).x) {
                            if (touch_point[0] - 80f <= touchPoints.get(i).x) {
                                if (touch_point[1] + 60f >= touchPoints.get(i).y) {
                                    if (touch_point[1] - 60f <= touchPoints.get(i).y) {
                                        // A checkpoint counts only after its predecessor. The loop
                                        // runs upward and marks within the same pass, so one move
                                        // can claim a whole run of checkpoints inside the box. The
                                        // five identical dot checkpoints fall together, but 45
                                        // needs 44 first.
                                        if (i == 0 || (touchPoints.get(i - 1).isTouched)) {
                                            if (touchPoints.get(i).isTouched) {
                                                continue;
                                            }
                                            touchPoints.get(i).isTouched = true;
                                            Log.i("ssdfdsd", i + "");
                                            // Each segment starts at the new checkpoint, bends
                                            // toward the previous one and comes back, reaching
                                            // only their midpoint; the 120 px round-capped trail
                                            // stroke covers the gap. Index 0 gets only a move, and
                                            // 45 skips the link so that no trail joins the hook's
                                            // end to the dot.
                                            mpath.moveTo(touchPoints.get(i).x, touchPoints.get(i).y);
                                            if (i > 0 && i != 45) {
                                                mpath.quadTo(touchPoints.get(i - 1).x, touchPoints.get(i - 1).y, touchPoints.get(i).x, touchPoints.get(i).y);
                                            }
                                            invalidate();
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                // Completion is checked only when the finger lifts, so the view stays visible
                // while the finger is still down. Every lift after completion starts another
                // timer.
                if (touchPoints.get(49).isTouched) {
                    // One-second timer with a single interval; only onFinish acts, hiding the view
                    // and removing it from layout.
                    new CountDownTimer(1000, 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {

                        }

                        @Override
                        public void onFinish() {
                            setVisibility(GONE);
                        }
                    }.start();
                }
                break;
        }
        return true;
    }
}
