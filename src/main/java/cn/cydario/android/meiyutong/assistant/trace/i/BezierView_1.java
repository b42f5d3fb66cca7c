/*
 * Lets the user trace one vertical stroke. The constructor samples a cubic from (0, 60) to (0,
 * 520) into 30 TouchPoint targets. onTouchEvent marks those targets in order under a dragging
 * finger and extends the trail path. onDraw paints the white guide, the trail, a start icon, and,
 * until point 29 is reached, hint dots and an end icon. A point is marked only after its
 * predecessor, so the marks always form a prefix of the list, and lifting the finger after point
 * 29 is marked hides the view once a one-second timer finishes.
 */
package cn.cydario.android.meiyutong.assistant.trace.i;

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

public class BezierView_1 extends View{

    /**
     * Used for both the canvas translation and the mapping of finger positions; both values stay 0
     * until onSizeChanged runs.
     */
    private int mCenterX;
    private int mCenterY;
    private Bitmap mBitmap;
    /**
     * Trail of traced pieces, grown in onTouchEvent and drawn with trailPaint; it is never
     * cleared.
     */
    private Path  mpath;
    /**
     * Serves both the white guide and the green dots; onDraw resets it for each on every frame.
     */
    private Paint mPaint;
    private static final float C = 0.55191505F;
    /**
     * Exactly 30 targets in stroke order; index 29 is hard-coded as the last one.
     */
    private List<TouchPoint> touchPoints;
    private Paint trailPaint;
    private Path path;

    public BezierView_1(Context context) {
        this(context, null);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Always reports 150 by 580 pixels whatever the parent allows; the UNSPECIFIED mode adds
        // no bits, so the specs are the plain sizes.
        setMeasuredDimension(MeasureSpec.makeMeasureSpec(150, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(580, MeasureSpec.UNSPECIFIED));
    }

    public BezierView_1(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint = new Paint();
        // One bitmap serves as both the start and the end marker.
        mBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.i1);
        mpath = new Path();
        mPaint.setColor(Color.BLACK);
        mPaint.setStrokeWidth(8);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setTextSize(60);

        touchPoints = new ArrayList<>();
        float[][] origin0 = {{0f, 60f}, {0f, 200f}, {0f , 520f } , {0f , 520f}};
        // Samples run from t = 0 to 29/30, so point 0 is (0, 60) and point 29 is about (0, 518.9)
        // rather than the segment's end.
        float[][] result0 = calculate(origin0,30);
        for (int i = 0; i < result0.length; i++) {
            touchPoints.add(new TouchPoint(result0[i][0], result0[i][1]));
        }

        // Matches the guide's 120 px round stroke so the yellow trail covers it.
        trailPaint = new Paint();
        trailPaint.setColor(Color.rgb(241, 209, 71));
        trailPaint.setStyle(Paint.Style.STROKE);//设置为描边
        trailPaint.setStrokeWidth(120);//设置画笔宽度
        trailPaint.setStrokeCap(Paint.Cap.ROUND);
        trailPaint.setAntiAlias(true);//设置画笔为抗锯齿
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Fixed, independent of size; 60 is half the 120 px stroke width, so the stroke around x 0
        // is not clipped on the left.
        mCenterX = 60;
        mCenterY = 0;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The guide, trail, icons and dots are all drawn in shape coordinates after this shift.
        canvas.translate(mCenterX, mCenterY);

        //设置画笔颜色
        mPaint.setColor(Color.WHITE);
        //设置画笔宽度
        mPaint.setStrokeWidth(120);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        //打开抗锯齿
        mPaint.setAntiAlias(true);

        // Rebuilt each frame after mPaint is switched back to white and 120 px, because the
        // previous frame ended with it green and 20 px wide.
        path = new Path();
        path.moveTo(0 , 60);
        path.quadTo(0,200,0,520);
        canvas.drawPath(path,mPaint);

        int mBitmapWidth = mBitmap.getWidth();
        int mBitmapHeight = mBitmap.getHeight();

        // Only the dots below use this green 20 px setting; the traced path uses trailPaint.
        mPaint.setColor(Color.rgb(207, 249, 140));//lightgreen
        mPaint.setStrokeWidth(20);
        // The trail goes over the guide and under the icons.
        canvas.drawPath(mpath,trailPaint);

        //画起点图标
        if (!touchPoints.get(0).isTouched) {
            // The icon is centred on point 0 by subtracting half its size, and it disappears once
            // that point is marked.
            canvas.drawBitmap(mBitmap, touchPoints.get(0).x - mBitmapWidth / 2, touchPoints.get(0).y - mBitmapHeight / 2, null);
        }

        //画未描的点和终点图标
        if (!touchPoints.get(29).isTouched) {
            // Dots go only on untouched points 0, 5, …, 25; with the round cap they are 20 px
            // discs.
            for (int i = 0; i < 30; i++) {
                if (!touchPoints.get(i).isTouched) {
                    if (i%5==0) {
                        canvas.drawPoints(new float[]{touchPoints.get(i).x, touchPoints.get(i).y}, mPaint);
                    }
                }
            }
            // The end icon shows until point 29 is marked, which also hides all remaining dots.
            canvas.drawBitmap(mBitmap, touchPoints.get(29).x - mBitmapWidth/2, touchPoints.get(29).y - mBitmapHeight/2, null);
        }
    }

    /**
     * Evaluates the Bernstein form: for sample j, t = j / nAmount and each coordinate is the sum
     * of C(n-1, i)·(1-t)^(n-1-i)·t^i·P_i. Since t stops at (nAmount-1)/nAmount, the last control
     * point is not sampled. It yields null for fewer than two control points or coordinates, and
     * expects every row to be at least as long as points[0].
     */
    public float[][] calculate(float[][] points, int nAmount) {
        int dimension = points[0].length;
        int ctrlCount = points.length;
        if (ctrlCount < 2 || dimension < 2) return null;
        float[][] pnt = new float[nAmount][dimension];
        //创建工作矩阵
        int[] coefficients = new int[ctrlCount];
        // coefficients becomes the binomial row by Pascal's rule, for example 1,3,3,1 for four
        // control points.
        coefficients[0] = coefficients[1] = 1;
        //计算控制点系数
        for (int j = 3; j <= ctrlCount; j++) {
            // Copy of the previous row, so that the sums below read only old values.
            int[] nc = new int[j - 1];
            for(int k = 0; k < (j - 1); k++)
            {
                nc[k] = coefficients[k];
            }
            coefficients[j - 1] = 1;
            coefficients[0] = 1;
            for(int k = 0; k < (j - 2); k++)
            {
                coefficients[k + 1] = nc[k] + nc[k + 1];
            }
        }
        //计算曲线
        for (int j = 0; j < nAmount; j++) {
            // Example with nAmount 30: j = 15 gives t = 0.5 and y = 0.125·60 + 0.375·200 +
            // 0.375·520 + 0.125·520 = 342.5.
            float fT = (float) j / nAmount;        //t∈[0，1]。次处为控制参数t
            for (int k = 0; k < dimension; k++){
                float fC = 0.0f;
                for (int i = 0; i < ctrlCount; i++)
                {
                    fC = (float) (fC + Math.pow(1 - fT, ctrlCount - i - 1) * points[i][k] * Math.pow(fT, i) * coefficients[i]);
                }
                pnt[j][k] = fC;
            }
        }
        return pnt;
    }


    /**
     * Always returns true, including for ACTION_DOWN, so the rest of the gesture is delivered
     * here.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int moveX = (int) event.getX();
        int moveY = (int) event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // Subtracts the onDraw offset so the finger is compared with the points in shape
                // coordinates.
                float[] m_pos = {moveX - mCenterX , moveY - mCenterY};
                for (int i = 0; i < touchPoints.size(); i++) {
                    // The horizontal window is asymmetric, accepting points with x from m_pos[0] -
                    // 80 to m_pos[0] + 100. Since every point has x 0, the finger's shape x must
                    // lie between -100 and 80, which is view x -40 to 140; the vertical tolerance
                    // is ±60.
                    if (i < touchPoints.size() &&
                            m_pos[0]+100 >= touchPoints.get(i).x &&
                            m_pos[0]-80 <= touchPoints.get(i).x &&
                            m_pos[1]+60 >= touchPoints.get(i).y &&
                            m_pos[1]-60 <= touchPoints.get(i).y) {
                        // Requiring the previous point keeps the marks a prefix; points reached
                        // out of order stay unmarked.
                        if (i == 0 || touchPoints.get(i-1).isTouched) {
                            if (!touchPoints.get(i).isTouched) {

                                touchPoints.get(i).isTouched = true;

                                Log.i("ssdfdsd",""+i);
                                //draw it using bezier curve
                                mpath.moveTo(touchPoints.get(i).x,touchPoints.get(i).y);
                                // Point 0 only places the pen, since it has no predecessor. Every
                                // later point adds a quadratic from itself, with the previous
                                // point as control, back to itself, which reaches halfway toward
                                // the previous point.
                                if (i>0 && i!=30 && i!=60) {
                                    mpath.quadTo(touchPoints.get(i-1).x,touchPoints.get(i-1).y,
                                            touchPoints.get(i).x,touchPoints.get(i).y);
                                }
                                // Triggers onDraw so the trail grows and passed dots disappear.
                                this.invalidate();
                            }
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                // Completion means the last sample, point 29, is marked.
                if (touchPoints.get(29).isTouched) {
                    // onFinish runs after about 1000 ms and hides the view; the tick body is empty
                    // because only the end matters.
                    new CountDownTimer(1000,1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {

                        }

                        @Override
                        public void onFinish() {
                            setVisibility(View.GONE);
                        }
                    }.start();
                    //画图完成
                }
                break;
            default:
                break;
        }
        return true;
    }

}
