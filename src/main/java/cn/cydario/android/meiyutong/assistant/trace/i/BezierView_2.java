/*
 * Shows a single vertical stroke for the user to trace, built from 30 points sampled along a cubic
 * from (0, 60) to (0, 520). A finger dragging within reach marks those points strictly in order
 * and adds trail pieces in onTouchEvent, and each redraw paints the white guide, the yellow trail,
 * the start icon while point 0 is unmarked, and dots and an end icon while point 29 is unmarked.
 * Because marking is sequential, the marked points are always a leading run of the list. Lifting
 * the finger once point 29 is marked plays a vertical pulse and then hides the view.
 */
package cn.cydario.android.meiyutong.assistant.trace.i;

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

public class BezierView_2 extends View{

    /**
     * Shift shared by onDraw's canvas.translate and onTouchEvent's coordinate mapping; it is 0
     * until onSizeChanged runs.
     */
    private int mCenterX;
    private int mCenterY;
    private Bitmap mBitmap;
    /**
     * Accumulated trail, appended to in onTouchEvent and never reset.
     */
    private Path  mpath;
    /**
     * Switched each frame between white 120 px for the guide and green 20 px for the dots.
     */
    private Paint mPaint;
    private static final float C = 0.55191505F;
    /**
     * The 30 sampled targets; index 29, the final one, decides completion and the end icon.
     */
    private List<TouchPoint> touchPoints;
    private Paint trailPaint;
    private Path path;

    public BezierView_2(Context context) {
        this(context, null);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Fixed 150 by 580 pixels; the UNSPECIFIED mode is zero, so the packed spec is just the
        // size.
        setMeasuredDimension(MeasureSpec.makeMeasureSpec(150, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(580, MeasureSpec.UNSPECIFIED));
    }

    public BezierView_2(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint = new Paint();
        // Decoded once and centred on the first and last points as the start and end markers.
        mBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.i2);
        mpath = new Path();
        mPaint.setColor(Color.BLACK);
        mPaint.setStrokeWidth(8);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setTextSize(60);

        touchPoints = new ArrayList<>();
        float[][] origin0 = {{0f, 60f}, {0f, 200f}, {0f , 520f } , {0f , 520f}};
        // t takes values 0, 1/30, …, 29/30, so the first point is exactly (0, 60) and the last
        // stops near (0, 518.9).
        float[][] result0 = calculate(origin0,30);
        for (int i = 0; i < result0.length; i++) {
            touchPoints.add(new TouchPoint(result0[i][0], result0[i][1]));
        }

        // The trail stroke is as wide as the guide, so it hides the white guide where traced.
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

        // Independent of size; half the 120 px stroke is 60, which keeps the guide's left edge in
        // view.
        mCenterX = 60;
        mCenterY = 0;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Everything below is drawn in shape coordinates shifted right by mCenterX.
        canvas.translate(mCenterX, mCenterY);

        //设置画笔颜色
        mPaint.setColor(Color.WHITE);
        //设置画笔宽度
        mPaint.setStrokeWidth(120);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        //打开抗锯齿
        mPaint.setAntiAlias(true);

        // The guide is redrawn from constants each frame; white is set again above because the
        // previous frame left mPaint green.
        path = new Path();
        path.moveTo(0 , 60);
        path.quadTo(0,200,0,520);
        canvas.drawPath(path,mPaint);

        int mBitmapWidth = mBitmap.getWidth();
        int mBitmapHeight = mBitmap.getHeight();

        // This green 20 px setting is for the dots below; the traced path is drawn with trailPaint.
        mPaint.setColor(Color.rgb(207, 249, 140));//lightgreen
        mPaint.setStrokeWidth(20);
        // Drawing order puts the trail over the guide and below the icons.
        canvas.drawPath(mpath,trailPaint);

        //画起点图标
        if (!touchPoints.get(0).isTouched) {
            // Half the bitmap width and height are subtracted so the icon sits centred on point 0.
            canvas.drawBitmap(mBitmap, touchPoints.get(0).x - mBitmapWidth / 2, touchPoints.get(0).y - mBitmapHeight / 2, null);
        }

        //画未描的点和终点图标
        if (!touchPoints.get(29).isTouched) {
            // Only every fifth point (0, 5, …, 25) that is still untouched gets a dot, drawn as a
            // round 20 px disc.
            for (int i = 0; i < 30; i++) {
                if (!touchPoints.get(i).isTouched) {
                    if (i%5==0) {
                        canvas.drawPoints(new float[]{touchPoints.get(i).x, touchPoints.get(i).y}, mPaint);
                    }
                }
            }
            // Shown while the final point is unmarked; marking it also stops the dots from being
            // drawn.
            canvas.drawBitmap(mBitmap, touchPoints.get(29).x - mBitmapWidth/2, touchPoints.get(29).y - mBitmapHeight/2, null);
        }
    }

    /**
     * Sums Bernstein terms C(n-1, i)·(1-t)^(n-1-i)·t^i·P_i per coordinate at t = j / nAmount for j
     * from 0 to nAmount-1, so t never reaches 1. It returns null for fewer than two control points
     * or coordinates; an empty points array or a short row throws instead. With nAmount 0 the
     * result is an empty array.
     */
    public float[][] calculate(float[][] points, int nAmount) {
        int dimension = points[0].length;
        int ctrlCount = points.length;
        if (ctrlCount < 2 || dimension < 2) return null;
        float[][] pnt = new float[nAmount][dimension];
        //创建工作矩阵
        int[] coefficients = new int[ctrlCount];
        // coefficients holds binomial coefficients built by Pascal's rule. They stay exact only
        // while they fit in an int.
        coefficients[0] = coefficients[1] = 1;
        //计算控制点系数
        for (int j = 3; j <= ctrlCount; j++) {
            // Holds the old row while the new one is written in place, so that no sum reads an
            // updated entry.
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
            // With nAmount 30, j = 15 gives t = 0.5 and y = 0.125·60 + 0.375·200 + 0.375·520 +
            // 0.125·520 = 342.5 for origin0.
            float fT = (float) j / nAmount;        //t∈[0，1]。次处为控制参数t
            for (int k = 0; k < dimension; k++){
                float fC = 0.0f;
                for (int i = 0; i < ctrlCount; i++)
                {
                    // At t = 0 only the i = 0 term survives, because Math.pow(0, 0) is 1, so
                    // sample 0 equals the first control point.
                    fC = (float) (fC + Math.pow(1 - fT, ctrlCount - i - 1) * points[i][k] * Math.pow(fT, i) * coefficients[i]);
                }
                pnt[j][k] = fC;
            }
        }
        return pnt;
    }


    /**
     * Answering true to every action, ACTION_DOWN included, keeps the move and up events of the
     * gesture coming to this view.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int moveX = (int) event.getX();
        int moveY = (int) event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // Finger position in shape coordinates: the view position minus the onDraw shift,
                // with the fractions truncated by the int casts.
                float[] m_pos = {moveX - mCenterX , moveY - mCenterY};
                // One move event can mark several consecutive points, because the scan runs in
                // ascending order and each mark enables the next.
                for (int i = 0; i < touchPoints.size(); i++) {
                    // The window is ±80 horizontally and ±60 vertically around the finger; a
                    // finger at shape (0, 100) reaches points with y from 40 to 160.
                    if (i < touchPoints.size() &&
                            m_pos[0]+80 >= touchPoints.get(i).x &&
                            m_pos[0]-80 <= touchPoints.get(i).x &&
                            m_pos[1]+60 >= touchPoints.get(i).y &&
                            m_pos[1]-60 <= touchPoints.get(i).y) {
                        // A point can be marked only after the one before it, so the trace has to
                        // start at point 0 and follow the stroke.
                        if (i == 0 || touchPoints.get(i-1).isTouched) {
                            if (!touchPoints.get(i).isTouched) {

                                touchPoints.get(i).isTouched = true;

                                Log.i("ssdfdsd",""+i);
                                //draw it using bezier curve
                                mpath.moveTo(touchPoints.get(i).x,touchPoints.get(i).y);
                                // The quadratic starts at point i, bends toward point i-1 as its
                                // control, and returns to point i, reaching their midpoint; point
                                // 0 only places the pen.
                                if (i>0 && i!=30 && i != 60) {
                                    mpath.quadTo(touchPoints.get(i-1).x,touchPoints.get(i-1).y,
                                            touchPoints.get(i).x,touchPoints.get(i).y);
                                }
                                // Requests a redraw so the new trail piece shows and passed dots
                                // are dropped.
                                this.invalidate();
                            }
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                // Acts only on the lift that follows the marking of point 29, the last sample.
                if (touchPoints.get(29).isTouched) {
                    // Scales vertically 1, 1.2, 1, 1.2, 1 across 1000 ms, two pulses, after which
                    // the listener sets GONE and the view leaves the layout.
                    ObjectAnimator animator = ObjectAnimator.ofFloat(this,"scaleY",1f,1.2f,1f,1.2f,1f);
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
                    //画图完成
                }
                break;
            default:
                break;
        }
        return true;
    }

}
