/*
 * Shows a Z outline as three thick white strokes (top edge, diagonal, bottom edge) and lets the
 * user trace it in order. The constructor samples each stroke into 30 points with calculate,
 * giving touchPoints indices 0–29, 30–59 and 60–89. onTouchEvent marks points touched in sequence
 * and extends mpath. onDraw paints mpath over the outline with hint dots and marker bitmaps.
 * Lifting the finger after point 89 is touched starts a one-second timer that hides the view.
 */
package cn.cydario.android.meiyutong.assistant.trace.z;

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

//貝赛尔曲线
public class BezierView_1 extends View {

    private Paint mPaint;
    private int mCenterX;
    private int mCenterY;
    private Path path;
    private static final float KAPPA = 0.55191505f;
    /**
     * Marker image drawn centered on stroke starts and on the final point.
     */
    private Bitmap mBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.z1);


    public BezierView_1(Context context) {
        this(context, null);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // UNSPECIFIED mode adds no bits, so the measured size is always 550 by 580 pixels
        // regardless of the parent.
        int width_measuleSpec = MeasureSpec.makeMeasureSpec
                (550, MeasureSpec.UNSPECIFIED);

        int height_measuleSpec = MeasureSpec.makeMeasureSpec
                (580, MeasureSpec.UNSPECIFIED);
        setMeasuredDimension(width_measuleSpec, height_measuleSpec);
    }

    public BezierView_1(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint = new Paint();
        mPaint.setColor(Color.BLACK);
        mPaint.setStrokeWidth(8);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setTextSize(60);

        touchPoints = new ArrayList<TouchPoint>();
        //绘制直线
        float[][] points1 = new float[][]{
                {0, 60}, {200, 60}, {400, 60}
        };
        float[][] points2 = new float[][]{
                {400, 60}, {0, 520}, {0, 520}
        };
        float[][] points3 = new float[][]{
                {0, 520}, {200, 520}, {400, 520}, {400, 520}
        };

        // points1 is collinear with its middle control point at the midpoint, so x = 400t and
        // samples are evenly spaced: k = 15 gives x = 200, and k = 29 gives about 386.7. points3
        // has four control points and so is evaluated as a cubic.
        float[][] result1 = calculate(points1, 30);
        float[][] result2 = calculate(points2, 30);
        float[][] result3 = calculate(points3, 30);
        for (int i = 0; i < result1.length; i++) {
            touchPoints.add(new TouchPoint(result1[i][0], result1[i][1]));
        }
        for (int i = 0; i < result2.length; i++) {
            touchPoints.add(new TouchPoint(result2[i][0], result2[i][1]));
        }
        for (int i = 0; i < result3.length; i++) {
            touchPoints.add(new TouchPoint(result3[i][0], result3[i][1]));
        }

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
        // Fixed offset shared by the onDraw translation and the touch conversion, so both use
        // outline coordinates.
        mCenterX = 60;
        mCenterY = 0;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.translate(mCenterX, mCenterY);
        // The shared paint is reset each draw for the 120-pixel white outline and later narrowed
        // to 20-pixel green for the dots.
        mPaint.setColor(Color.WHITE);
        mPaint.setStrokeWidth(120);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setAntiAlias(true);
        path = new Path();
        //画字母轮廓
        path.moveTo(0, 60);
        // Control point equals end point, so each segment is straight; each moveTo starts a new
        // contour for the next stroke.
        path.quadTo(400, 60, 400, 60);
        path.moveTo(400, 60);
        path.quadTo(0, 520, 0, 520);
        path.moveTo(0, 520);
        path.quadTo(400, 520, 400, 520);
        canvas.drawPath(path, mPaint);
        int width = mBitmap.getWidth();
        int height = mBitmap.getHeight();

        mPaint.setColor(Color.rgb(207, 249, 140));
        mPaint.setStrokeWidth(20);

        canvas.drawPath(mpath,brushPaint);

        // Until the last point is touched, every fifth untouched point across all three strokes
        // shows as a dot, and the finish marker sits on point 89.
        if(!touchPoints.get(89).isTouched)
        {
            for (int i = 0; i < 90; i++)
            {
                if (!touchPoints.get(i).isTouched && i % 5 == 0)
                {
                    canvas.drawPoints(new float[]{touchPoints.get(i).x, touchPoints.get(i).y}, mPaint);
                }
            }
            canvas.drawBitmap(mBitmap, touchPoints.get(89).x - width / 2, touchPoints.get(89).y - height / 2, null);
        }



        // Point 0 carries a marker until touched. Points 30 and 60 carry one until the end of the
        // preceding stroke (29, 59) is reached.
        if(!touchPoints.get(0).isTouched)
        {
            canvas.drawBitmap(mBitmap, touchPoints.get(0).x - width / 2, touchPoints.get(0).y - height / 2, null);
        }

        if(!touchPoints.get(29).isTouched)
        {
            canvas.drawBitmap(mBitmap, touchPoints.get(30).x - width / 2, touchPoints.get(30).y - height / 2, null);
        }

        if(!touchPoints.get(59).isTouched)
        {
            canvas.drawBitmap(mBitmap, touchPoints.get(60).x - width / 2, touchPoints.get(60).y - height / 2, null);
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
        // Evaluates the Bézier curve in Bernstein form; m[0] is read before the size check, so an
        // empty m throws rather than returning null.
        int mLength = m[0].length;
        int nLength = m.length;
        float[][] result = null;
        if ((nLength >= 2) && (mLength >= 2)) {
            result = new float[n][mLength];
            // Pascal's rule builds the binomial row for degree nLength−1. Four control points go
            // [1,1,0,0] → [1,2,1,0] → [1,3,3,1].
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
                // k/n never reaches 1, so each stroke's samples stop one step before its last
                // control point.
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
    private Path mpath = new Path();//离开后不消失的路径
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The drawing offset is removed before the switch so touches line up with the sampled
        // points; the int cast drops fractions.
        float x = (int) event.getX() - mCenterX;
        float y = (int) event.getY() - mCenterY;
        switch (event.getAction())
        {
            case MotionEvent.ACTION_DOWN :

                break;
            case MotionEvent.ACTION_MOVE:

                    float[] touch = new float[]{x, y};
                    // Ordered single pass. A point within ±80 horizontally and ±60 vertically is
                    // claimed only when untouched and its predecessor is touched. Tracing must
                    // therefore start at index 0, and one move can claim several consecutive
                    // points.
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
                                // Points 30 and 60 are also joined to 29 and 59, since each stroke
                                // starts near where the previous one ends. The quad from point i
                                // with i−1 as control reaches halfway back toward i−1.
                                if(i > 0)   //只能链接到后一个
                                {
                                    mpath.quadTo(touchPoints.get(i-1).x,touchPoints.get(i-1).y,touchPoints.get(i).x,touchPoints.get(i).y);
                                }
                                invalidate();
                            }
                        }
                    }
                break;
            case MotionEvent.ACTION_UP:
                if(touchPoints.get(89).isTouched)
                {
                    // Only the finish matters: after one second the view is hidden, and onTick
                    // does nothing.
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
        // Returning true for every event keeps MOVE and UP events arriving for the gesture.
        return true;
    }
}
