/*
 * Shows a tracing exercise for a closed oval plus a short diagonal tail. Three Bezier strokes are
 * drawn as a thick white guide and sampled into 75 TouchPoint targets: 0 to 29 for the left half,
 * 30 to 59 for the right half and 60 to 74 for the tail. Finger moves mark targets strictly in
 * index order and extend a yellow trail path, and onDraw reads the touched flags to choose which
 * dots and marker bitmaps remain. onSizeChanged sets the 60 px horizontal offset that onDraw
 * applies to the canvas and onTouchEvent subtracts from the finger position, and lifting the
 * finger after the last target hides the view one second later.
 */
package cn.cydario.android.meiyutong.assistant.trace.q;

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

    private int mCenterX;
    private int mCenterY;

    private Paint mPaint;
    private static final float KAPPA = 0.55191505f;
    private Bitmap mBitmap;
    private Path path;
    private Path mpath = new Path();
    private List<TouchPoint> touchPoints;
    private Paint trailPaint;

    public BezierView_1(Context context) {
        this(context, null);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The view is fixed at 600 by 610 px; UNSPECIFIED is mode zero, so each spec is just the
        // size.
        setMeasuredDimension(MeasureSpec.makeMeasureSpec(600, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(610, MeasureSpec.UNSPECIFIED));
    }

    public BezierView_1(Context context, AttributeSet attrs) {
        super(context, attrs);
        mBitmap = BitmapFactory.decodeResource(this.getResources(), R.mipmap.q1);
        mPaint = new Paint();
        mPaint.setColor(Color.BLACK);
        mPaint.setStrokeWidth(8);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setTextSize(60);

        touchPoints = new ArrayList<>();
        // The two cubics run from the top (250, 60) round the left to the bottom (250, 520) and
        // back up the right, closing the oval; the third set has three points, so calculate treats
        // it as a quadratic.
        float[][] points1 = {{250, 60}, {0, 60}, {0, 520},{250,520}};
        float[][] points2 = {{250, 520}, {500, 520}, {500, 60},{250,60}};
        float[][] points3 = {{270, 370}, {410, 540}, {410, 540}};
        // Indices 14, 29, 44, 59, 60 and 74 used in onDraw and onTouchEvent assume these counts of
        // 30, 30 and 15.
        float[][] result = calculate(points1, 30);
        float[][] result2 = calculate(points2, 30);
        float[][] result3 = calculate(points3, 15);
        for (int i = 0; i < result.length; i++) {
            touchPoints.add(new TouchPoint(result[i][0], result[i][1]));
        }
        for (int i = 0; i < result2.length; i++) {
            touchPoints.add(new TouchPoint(result2[i][0], result2[i][1]));
        }
        for (int i = 0; i < result3.length; i++) {
            touchPoints.add(new TouchPoint(result3[i][0], result3[i][1]));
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

        mCenterX = 60;
        mCenterY = 0;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Drawing is shifted 60 px right; onTouchEvent shifts the event coordinates back by the same offset.
        canvas.translate(mCenterX, mCenterY);
        mPaint.setColor(Color.WHITE);
        mPaint.setStrokeWidth(120f);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setAntiAlias(true);


        path = new Path();

        path.moveTo(250, 60);
        path.cubicTo(0, 60, 0, 520, 250, 520);

        path.moveTo(250, 520);
        path.cubicTo(500, 520, 500, 60, 250, 60);

        path.moveTo(270, 370);
        // The control point equals the end point, so this quadratic segment is drawn as a straight
        // line.
        path.quadTo(410, 540, 410, 540);

        canvas.drawPath(path, mPaint);

        int bitmapWidth = mBitmap.getWidth();
        int bitmapHeight = mBitmap.getHeight();
        mPaint.setColor(Color.rgb(207, 249, 140));
        mPaint.setStrokeWidth(20f);
        // The trail is drawn before all the markers, so dots and bitmaps stay visible over it.
        canvas.drawPath(mpath, trailPaint);
        // While target 44 on the right half is untouched, every fifth untouched oval target gets a
        // dot and 44 gets a marker; once 44 is touched, the dots for 45 to 59 disappear as well.
        if (!touchPoints.get(44).isTouched) {
            for (int i = 0; i < 60; i++) {
                if (!touchPoints.get(i).isTouched) {
                    if (i%5== 0) {
                        canvas.drawPoints(new float[]{touchPoints.get(i).x, touchPoints.get(i).y}, mPaint);
                    }
                }
            }
            canvas.drawBitmap(mBitmap, touchPoints.get(44).x - bitmapWidth / 2, touchPoints.get(44).y - bitmapHeight / 2, null);
        }
        // Markers at 0, 14 and 29 each stay until that target is touched: the start, a point
        // partway down the left half, and the end of the left half.
        if (!touchPoints.get(0).isTouched) {
            canvas.drawBitmap(mBitmap, touchPoints.get(0).x - bitmapWidth / 2, touchPoints.get(0).y - bitmapHeight / 2, null);
        }
        if (!touchPoints.get(14).isTouched) {
            canvas.drawBitmap(mBitmap, touchPoints.get(14).x - bitmapWidth / 2, touchPoints.get(14).y - bitmapHeight / 2, null);
        }
        if (!touchPoints.get(29).isTouched) {
            canvas.drawBitmap(mBitmap, touchPoints.get(29).x - bitmapWidth / 2, touchPoints.get(29).y - bitmapHeight / 2, null);
        }
        //中间
        if (touchPoints.get(59).isTouched && !touchPoints.get(60).isTouched) {
            // The tail's start marker appears only once the oval is complete, with 59 touched, and
            // remains until 60 is touched.
            canvas.drawBitmap(mBitmap, touchPoints.get(60).x - bitmapWidth / 2, touchPoints.get(60).y - bitmapHeight / 2, null);
        }

        // Target 59 can only be marked after 0 to 58, so these dots cover just 60, 65 and 70,
        // while target 74 marks the tail's end.
        if (touchPoints.get(59).isTouched && !touchPoints.get(74).isTouched) {
            for (int i = 0; i < 75; i++) {
                if (!touchPoints.get(i).isTouched) {
                    if (i % 5 == 0) {
                        canvas.drawPoints(new float[]{touchPoints.get(i).x, touchPoints.get(i).y}, mPaint);
                    }
                }
            }
            canvas.drawBitmap(mBitmap, touchPoints.get(74).x - bitmapWidth / 2, touchPoints.get(74).y - bitmapHeight / 2, null);
        }
    }

    /**
     * Returns number points of the Bezier curve on Coords' control points, at u = i / number, or
     * null with fewer than two points or coordinates; for the tail (n = 3), coef becomes [1, 2,
     * 1].
     */
    public float[][] calculate(float[][] Coords, int number) {

        int dimension = Coords[0].length;
        int n = Coords.length;
        //Test the size of the initial coordinates
        if (n < 2 || dimension < 2) {
            return null;
        } else {
            float[][] result = new float[number][dimension];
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
                // Example for points3 with number 15 at i = 5: u = 1/3 gives weights 4/9, 4/9,
                // 1/9, so x = (1080 + 1640 + 410) / 9 ≈ 347.8 and y = (1480 + 2160 + 540) / 9 ≈
                // 464.4; the last sample, i = 14, stops short of (410, 540).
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
        // The canvas offset is removed here after truncating to whole pixels, so location_Src is
        // already in path coordinates.
        x = (int) event.getX() - mCenterX;
        y = (int) event.getY() - mCenterY;
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_MOVE:
                float[] location_Src = new float[]{x, y};
                // In this ascending scan, a flag set in one iteration satisfies the predecessor
                // check in the next, so one move can mark a run of consecutive targets within 80
                // px horizontally and 60 px vertically of the finger. Targets whose predecessor is
                // unmarked are passed over.
                for (int i = 0; i < touchPoints.size(); i++) {
                    if (i < touchPoints.size()) {
                        if (location_Src[0] + 80 >= touchPoints.get(i).x && location_Src[0] - 80 <= touchPoints.get(i).x && location_Src[1] + 60 >= touchPoints.get(i).y && location_Src[1] - 60 <= touchPoints.get(i).y) {
                            if (i == 0 || touchPoints.get(i - 1).isTouched) {
                                if (!touchPoints.get(i).isTouched) {
                                    touchPoints.get(i).isTouched = true;
                                    Log.i("ssdfdsd", i + "");
                                    mpath.moveTo(touchPoints.get(i).x, touchPoints.get(i).y);
                                    // At i = 60 the connecting curve is skipped, because 59 ends
                                    // the oval and 60 starts the separate tail, and linking them
                                    // would paint a band between the two strokes. Elsewhere, the
                                    // curve from the new target with the previous one as control
                                    // reaches halfway back toward it.
                                    if (i > 0 && i != 60) {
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
                // Once the final tail target is marked, each finger lift starts a one-second timer
                // whose onFinish sets the view GONE; onTick does nothing.
                if (touchPoints.get(74).isTouched) {
                        CountDownTimer countDownTimer = new CountDownTimer(1000, 1000) {
                            @Override
                            public void onTick(long millisUntilFinished) {
                            }
                            @Override
                            public void onFinish() {
                                setVisibility(GONE);
                            }
                        };
                        countDownTimer.start();
                }
                break;
        }
        return true;
    }
}
