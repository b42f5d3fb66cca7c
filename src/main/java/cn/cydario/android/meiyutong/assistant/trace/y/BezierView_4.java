/*
 * Shows a letter outline as two thick white strokes and lets the user trace them in order with a
 * finger. The constructor samples each stroke into 30 points with calculate, so touchPoints holds
 * indices 0–29 for the first stroke and 30–59 for the second. onTouchEvent marks these points
 * touched, strictly in sequence, and extends mpath. onDraw paints mpath in yellow over the
 * outline, with hint dots and marker bitmaps chosen by whether points 29, 30 and 59 are touched.
 * Lifting the finger once point 59 is touched pulses the view vertically and then hides it.
 */
package cn.cydario.android.meiyutong.assistant.trace.y;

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

//貝賽爾曲線
public class BezierView_4 extends View {
    private static final float KAPPA = 0.55191505f;
    private Paint mPaint;
    private int mCenterX;
    private int mCenterY;
    private Path path;
    /**
     * Field initializers run after the View super constructor, so getResources is usable here; the
     * image is later drawn centered on stroke start and end points.
     */
    private Bitmap mBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.y1);

    public BezierView_4(Context context) {
        this(context, null);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // UNSPECIFIED has zero mode bits, so the packed spec equals the plain number and the view
        // always measures 450 by 580 pixels whatever the parent asks.
        int width_measuleSpec = MeasureSpec.makeMeasureSpec
                (450, MeasureSpec.UNSPECIFIED);

        int height_measuleSpec = MeasureSpec.makeMeasureSpec
                (580, MeasureSpec.UNSPECIFIED);
        setMeasuredDimension(width_measuleSpec, height_measuleSpec);
    }

    public BezierView_4(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint = new Paint();
        mPaint.setColor(Color.BLACK);
        mPaint.setStrokeWidth(8);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setTextSize(60);
        touchPoints = new ArrayList<TouchPoint>();
        //绘制直线
        float[][] points2 = new float[][]{
                {0, 60}, {150, 280},{150, 280}
        };
        float[][] points3 = new float[][]{
                {300, 60},{0, 500}, {0, 500}
        };

        // Each stroke is a quadratic whose control point equals its end point, matching the quadTo
        // calls in onDraw. Thirty samples per stroke give exactly 60 points, which the fixed
        // indices 29, 30 and 59 rely on.
        float[][] result2 = calculate(points2, 30);
        float[][] result3 = calculate(points3, 30);
        for (int i = 0; i < result2.length; i++) {
            touchPoints.add(new TouchPoint(result2[i][0], result2[i][1]));
        }
        for (int i = 0; i < result3.length; i++) {
            touchPoints.add(new TouchPoint(result3[i][0], result3[i][1]));
        }

        // Wide round-capped yellow brush for the traced path, drawn over the white outline.
        brushPaint = new Paint();
        brushPaint.setColor(Color.rgb(241, 209, 71));
        brushPaint.setStyle(Paint.Style.STROKE);
        brushPaint.setStrokeWidth(120);
        brushPaint.setStrokeCap(Paint.Cap.ROUND);
        brushPaint.setAntiAlias(true);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Fixed offset regardless of size: onDraw translates by it and onTouchEvent subtracts it,
        // so both use the outline's coordinates.
        mCenterX = 60;
        mCenterY = 0;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.translate(mCenterX, mCenterY);
        // The shared paint is reset on every draw, first as the 120-pixel white outline, then
        // further down as the 20-pixel green dot brush.
        mPaint.setColor(Color.WHITE);
        mPaint.setStrokeWidth(120);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setAntiAlias(true);
        path = new Path();
        //画字母轮廓
        path.moveTo(0, 60);
        // With control point equal to end point, each quadTo is a straight line; the second moveTo
        // keeps the strokes as separate contours.
        path.quadTo(150, 280, 150, 280);
        path.moveTo(300, 60);
        path.quadTo(0, 500, 0, 500);
        canvas.drawPath(path, mPaint);
        int width = mBitmap.getWidth();
        int height = mBitmap.getHeight();

        mPaint.setColor(Color.rgb(207, 249, 140));
        mPaint.setStrokeWidth(20);

        // Drawn after the outline so the traced progress covers it.
        canvas.drawPath(mpath,brushPaint);

        // First phase: until the end of stroke one is touched, every fifth untouched point of that
        // stroke shows as a dot, with the end marker on point 29.
        if(!touchPoints.get(29).isTouched)
        {
            for (int i = 0; i < 30; i++)
            {
                if (!touchPoints.get(i).isTouched && i % 5 == 0)
                {
                    canvas.drawPoints(new float[]{touchPoints.get(i).x, touchPoints.get(i).y}, mPaint);
                }
            }
            // Subtracting half the bitmap size centers the image on the point.
            canvas.drawBitmap(mBitmap, touchPoints.get(29).x - width / 2, touchPoints.get(29).y - height / 2, null);

        }


        /*
        *
        * 从左侧开始临摹
        * */
        if(!touchPoints.get(0).isTouched)
        {
            canvas.drawBitmap(mBitmap, touchPoints.get(0).x - width / 2, touchPoints.get(0).y - height / 2, null);
        }

        // Second phase. Point 29 can only be touched after 0–28, so the dots from the full 0–59
        // range all fall on the second stroke; the end marker moves to 59.
        if(touchPoints.get(29).isTouched && !touchPoints.get(59).isTouched)
        {
            for (int i = 0; i < 60; i++)
            {
                if (!touchPoints.get(i).isTouched && i % 5 == 0)
                {
                    canvas.drawPoints(new float[]{touchPoints.get(i).x, touchPoints.get(i).y}, mPaint);
                }
            }
            canvas.drawBitmap(mBitmap, touchPoints.get(59).x - width / 2, touchPoints.get(59).y - height / 2, null);
        }


        // Start marker of stroke two, shown until its first point is claimed.
        if( touchPoints.get(29).isTouched && !touchPoints.get(30).isTouched )
        {
            canvas.drawBitmap(mBitmap, touchPoints.get(30).x - width / 2, touchPoints.get(30).y - height / 2, null);
        }

    }

    /**
     * Bezier曲线
     *
     * @param m 控制点坐标
     * @param n 点的个数
     * @return 曲线上的点，控制点不足时为null
     */
    public float[][] calculate(float[][] m, int n) {
        // The column count is read from the first row before the size check, so an empty m throws
        // instead of returning null.
        int mLength = m[0].length;
        int nLength = m.length;
        float[][] result = null;
        if ((nLength >= 2) && (mLength >= 2)) {
            result = new float[n][mLength];
            // C becomes the binomial row for degree nLength−1 by Pascal's rule, with temp holding
            // the previous row before it is overwritten. For three points: [1,1,0] becomes
            // [1,2,1].
            int[] C = new int[nLength];
            C[1] = 1;
            C[0] = 1;
            for (int i = 3; i <= nLength; i++) {
                int[] temp = new int[i - 1];
                for (int t = 0; t < temp.length; t++) {
                    temp[t] = C[t];
                }
                C[i - 1] = 1;
                C[0] = 1;
                for (int j = 0; j < i - 2; j++) {
                    C[j + 1] = temp[j] + temp[j + 1];
                }
            }
            for (int k = 0; k < n; k++) {
                // t runs from 0 to (n−1)/n, so the last sample stops short of the final control
                // point. For points2 with k = 15, t = 0.5 gives (0.25·0 + 0.5·150 + 0.25·150,
                // 0.25·60 + 0.5·280 + 0.25·280) = (112.5, 225).
                float t = (float) k / n;
                for (int j = 0; j < mLength; j++) {
                    float sumx = 0.0f;
                    for (int i = 0; i < nLength; i++) {
                        sumx += Math.pow((1 - t), nLength - i - 1) * m[i][j] * Math.pow(t, i) * C[i];
                    }
                    result[k][j] = sumx;
                }
            }
        }
        return result;
    }

    private List<TouchPoint> touchPoints;
    private Paint brushPaint;
    private Path mpath = new Path();

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touch coordinates are truncated to whole pixels.
        float x = (int) event.getX();
        float y = (int) event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN :

                break;
            case MotionEvent.ACTION_MOVE:

                // Removes the onDraw translation so the touch compares against sampled
                // coordinates.
                float[] touch = new float[]{x - mCenterX, y - mCenterY};
                // One pass in index order. A point is claimed inside a box of ±80 horizontally and
                // ±60 vertically, only while untouched and only if its predecessor is touched. One
                // move can therefore claim a run of consecutive points but never skip ahead.
                for (int i = 0; i < touchPoints.size(); i++) {
                    if (i < touchPoints.size())
                    {
                        if (touch[0] + 80 >= touchPoints.get(i).x && touch[0] - 80 <= touchPoints.get(i).x
                                && touch[1] + 60 >= touchPoints.get(i).y && touch[1] - 60 <= touchPoints.get(i).y
                                && (i == 0 || touchPoints.get(i - 1).isTouched) && !touchPoints.get(i).isTouched)
                        {
                            touchPoints.get(i).isTouched = true;
                            Log.i("ssdfdsd", "" + i);
                            mpath.moveTo(touchPoints.get(i).x,touchPoints.get(i).y);
                            // Index 30 begins the second stroke, so no piece joins it to point 29.
                            // Elsewhere the quad starts and ends at point i with i−1 as control,
                            // reaching halfway back toward i−1 so adjacent pieces meet.
                            if(i > 0 && i != 30) // 只能连接到后一个
                            {
                                mpath.quadTo(touchPoints.get(i-1).x,touchPoints.get(i-1).y,touchPoints.get(i).x,touchPoints.get(i).y);
                            }
                            invalidate();
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                // Completion is checked only on lift; touching point 59 implies every earlier
                // point is touched.
                if(touchPoints.get(59).isTouched)
                {
                    // Height pulses twice between 100% and 120% over the set's one-second
                    // duration; the listener then hides the view.
                    ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(this, "scaleY",
                            new float[]{1.0f,1.2f,1.0f,1.2f,1.0f});
                    AnimatorSet set = new AnimatorSet();
                    set.play(scaleYAnimator);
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
        // Consuming every event keeps the MOVE and UP events of the gesture coming.
        return true;
    }
}
