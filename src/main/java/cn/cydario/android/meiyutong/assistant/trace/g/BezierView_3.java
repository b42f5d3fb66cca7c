/*
 * Draws a fixed three-stroke tracing exercise and checks the user's finger against points sampled
 * from its Bezier curves. The constructor samples the curve, the vertical stroke and the arc with
 * calculate into one ordered touchPoints list (indices 0–29, 30–59, 60–74). onTouchEvent marks
 * points in that order and extends mpath, and onDraw paints the white guide, the traced mpath,
 * hint dots and a bitmap at stroke starts and ends. A point is marked only after its predecessor,
 * so marked points always form a prefix and onDraw judges progress from indices 29 and 74. With
 * index 74 marked, lifting the finger starts a one-second timer that hides the view.
 */
package cn.cydario.android.meiyutong.assistant.trace.g;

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

public class BezierView_3 extends View {
    private List<TouchPoint> touchPoints;
    private Bitmap mBitmap = BitmapFactory.decodeResource(getResources(),
            R.mipmap.yang);
    private Paint strokePaint;// 笔画画笔
    private Path mpath = new Path();//笔画path

    private Paint mPaint;
    private int mCenterX;
    private int mCenterY;
    private static final float KAPPA = 0.55191505f;
    private Path path;

    public BezierView_3(Context context) {
        this(context, null);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // UNSPECIFIED has zero mode bits, so these specs equal 650 and 580 and the view always
        // measures 650×580, whatever the parent allows.
        int widthSpec = MeasureSpec.makeMeasureSpec(650, MeasureSpec.UNSPECIFIED);
        int heightSpec = MeasureSpec.makeMeasureSpec(580, MeasureSpec.UNSPECIFIED);
        setMeasuredDimension(widthSpec, heightSpec);
    }

    public BezierView_3(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint = new Paint();
        mPaint.setColor(Color.BLACK);
        mPaint.setStrokeWidth(8);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setTextSize(60);
        touchPoints = new ArrayList<>();

        //贝塞尔曲线
        float[][] curveCtrl = {{400, 100}, {105, -50}, {105, 445}, {400, 295}};
        // calculate stops this stroke at tt = 29/30, so its last sample, index 59, lies near (400,
        // 433) rather than at (400, 450) where the arc begins.
        float[][] stemCtrl = {{400, 60}, {400, 200}, {400, 450}};
        float[][] arcCtrl = {{400, 450}, {350, 530}, {220, 530}, {170, 450}};

        // The sample counts determine the layout: curve 0–29, stem 30–59, arc 60–74. onDraw and
        // onTouchEvent hard-code 29, 30 and 74, so a changed count needs those indices changed
        // too.
        float[][] result = calculate(curveCtrl, 30);//曲线
        float[][] result2 = calculate(stemCtrl, 30);//竖线
        float[][] result3 = calculate(arcCtrl, 15);//半圆

        for (int i = 0; i < result.length; i++) {
            touchPoints.add(new TouchPoint(result[i][0], result[i][1]));
        }
        for (int i = 0; i < result2.length; i++) {
            touchPoints.add(new TouchPoint(result2[i][0], result2[i][1]));
        }
        for (int i = 0; i < result3.length; i++) {
            touchPoints.add(new TouchPoint(result3[i][0], result3[i][1]));
        }

        strokePaint = new Paint();
        strokePaint.setColor(Color.rgb(241, 209, 71));
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(120);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        strokePaint.setAntiAlias(true);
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

        // The drawing is shifted 60 px right; onTouchEvent shifts event coordinates back before
        // comparing them with the points.
        canvas.translate(mCenterX, mCenterY);
        // mPaint is reset on every draw: white and 120 wide for the guide, then green and 20 wide
        // for the dots below, so the guide must be drawn before that switch.
        mPaint.setColor(Color.WHITE);//路径颜色
        mPaint.setStrokeWidth(120);//宽度
        mPaint.setStrokeCap(Paint.Cap.ROUND);//笔帽
        mPaint.setAntiAlias(true);
        // Rebuilt each draw from the same control points given to calculate, so guide and hit
        // points line up; editing one set without the other misaligns them.
        path = new Path();
        path.moveTo(400, 100);
        path.cubicTo(105, -50, 105, 445, 400, 295);
        path.moveTo(400, 60);
        path.quadTo(400, 200, 400, 450);
        path.moveTo(400, 450);
        path.cubicTo(350, 530, 220, 530, 170, 450);
        canvas.drawPath(path, mPaint);

        int bitmapW = mBitmap.getWidth();
        int bitmapH = mBitmap.getHeight();

        mPaint.setColor(Color.rgb(207, 249, 140));//笔画画笔颜色
        mPaint.setStrokeWidth(20);//笔画画笔宽度

        //笔画
        canvas.drawPath(mpath, strokePaint);
        //绘制起点
        if (!touchPoints.get(0).isTouched) {
            canvas.drawBitmap(mBitmap, touchPoints.get(0).x - bitmapW / 2, touchPoints.get(0).y - bitmapH / 2, null);
        }
        //绘制轨迹点
        if (!touchPoints.get(29).isTouched) {
            // Draws every fifth still-unmarked curve point (0, 5, …, 25) as a 20 px disc, given
            // the round cap and width 20.
            for (int i = 0; i < 30; i++) {
                if (!touchPoints.get(i).isTouched) {
                    if (i % 5 == 0) {
                        canvas.drawPoints(new float[]{touchPoints.get(i).x, touchPoints.get(i).y}, mPaint);
                    }

                }
            }
            canvas.drawBitmap(mBitmap, touchPoints.get(29).x - bitmapW / 2, touchPoints.get(29).y - bitmapH / 2, null);
        }

        //第二条的起点绘制
        if (touchPoints.get(29).isTouched && !touchPoints.get(30).isTouched) {
            // Index 30 is the stem's first sample, (400, 60); the bitmap shows there between
            // finishing the curve and starting the stem.
            canvas.drawBitmap(mBitmap, touchPoints.get(30).x - bitmapW / 2, touchPoints.get(30).y - bitmapH / 2, null);
        }

        if (touchPoints.get(29).isTouched && !touchPoints.get(74).isTouched) {
            // Spans stem and arc; the curve is fully marked by now, so only unmarked ones among
            // 30, 35, …, 70 get dots, and the bitmap marks index 74, the arc's last sample.
            for (int i = 0; i < 75; i++) {
                if (!touchPoints.get(i).isTouched) {
                    if (i % 5 == 0) {
                        canvas.drawPoints(new float[]{touchPoints.get(i).x, touchPoints.get(i).y}, mPaint);
                    }

                }
            }
            canvas.drawBitmap(mBitmap, touchPoints.get(74).x - bitmapW / 2, touchPoints.get(74).y - bitmapH / 2, null);
        }
    }

    /**
     * 由贝塞尔曲线的控制点计算曲线上各点的坐标
     *
     * @param controlPoints 贝塞尔控制点
     * @param sampleCount 曲线点份数
     * @return nres，控制点少于2个或坐标维数少于2时为null
     */
    public float[][] calculate(float[][] controlPoints, int sampleCount) {
        // controlPoints[0] is read before the size check, so an empty array throws.
        int dimension = controlPoints[0].length;
        int ctrlCount = controlPoints.length;
        if (ctrlCount < 2 || dimension < 2) return null;


        // A sampleCount of 0 yields an empty array and the loop below never divides by it.
        float nres[][] = new float[sampleCount][dimension];

        int cn[] = new int[ctrlCount];

        // Pascal's triangle is built in place; the guard above ensures at least two slots. For
        // three control points cn goes [1,1,0] → [1,2,1].
        cn[1] = 1;
        cn[0] = 1;
        //二项式系数
        for (int i = 3; i <= ctrlCount; i++) {
            int g = i - 1;
            int prevRow[] = new int[g];
            for (int f = 0; f < prevRow.length; f++) {
                prevRow[f] = cn[f];
            }
            cn[g] = 1;
            cn[0] = 1;
            for (int j = 0; j < i - 2; j++) {
                cn[j + 1] = prevRow[j] + prevRow[j + 1];
            }
        }
        for (int i = 0; i < sampleCount; i++) {
            // With sampleCount=30 the last curve row uses tt=29/30, so the curve stops short of
            // (400, 295).
            float tt = (float) i / (float) sampleCount;
            for (int j = 0; j < dimension; j++) {
                float sum = 0;
                for (int k = 0; k < ctrlCount; k++) {
                    // Example: stem sample 15 has tt = 15/30 = 0.5, giving (400, (60 + 2·200 +
                    // 450)/4) = (400, 227.5), list index 45.
                    sum += Math.pow(1 - tt, ctrlCount - k - 1) * controlPoints[k][j] * Math.pow(tt, k) * cn[k];
                }
                nres[i][j] = sum;
            }
        }
        return nres;
    }

    /**
     * 用户触摸时
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The cast applies to getX() alone before the int offset is subtracted, giving a
        // whole-pixel position in the translated drawing space.
        float x = (int) event.getX() - mCenterX;
        float y = (int) event.getY() - mCenterY;
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
        } else if (action == MotionEvent.ACTION_MOVE) {
            float[] touchXY = new float[]{x, y};
            // Scanning in index order lets a newly marked point i satisfy the predecessor check of
            // i + 1 in the same event, so one move can mark a run of points.
            for (int i = 0; i < touchPoints.size(); i++) {
                if (i < touchPoints.size()) {
                    // Hit box of ±80 px across and ±60 px down. Example: point 45 at (400, 227.5)
                    // is hit by raw touches with x 380–540 and y about 168–287.
                    if (touchXY[0] + 80 >= touchPoints.get(i).x && touchXY[0] - 80 <= touchPoints.get(i).x) {
                        if (touchXY[1] + 60 >= touchPoints.get(i).y && touchXY[1] - 60 <= touchPoints.get(i).y) {
                            if (i == 0 || touchPoints.get(i - 1).isTouched) {
                                if (!touchPoints.get(i).isTouched) {
                                    touchPoints.get(i).isTouched = true;
                                    mpath.moveTo(touchPoints.get(i).x,touchPoints.get(i).y);
                                    // No segment is added at index 30, so mpath does not join the
                                    // curve's end to the top of the stem.
                                    if (i > 0 && i != 30) {//第二条笔画的起点
                                        mpath.quadTo(touchPoints.get(i - 1).x, touchPoints.get(i - 1).y, touchPoints.get(i).x, touchPoints.get(i).y);
                                    }
                                    invalidate();
                                }
                            }
                        }
                    }
                }
            }
        } else if (action == MotionEvent.ACTION_UP) {
            // Completion is judged on lift; the timer's total and interval are both 1000 ms,
            // onTick does nothing, and onFinish hides the view after about a second.
            if(touchPoints.get(74).isTouched){
                final CountDownTimer countDownTimer = new CountDownTimer(1000, 1000) {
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
        }
        // Returning true for every action keeps the following MOVE and UP events coming to this
        // view.
        return true;
    }

}
