/*
 * Lets the user trace a fixed shape with a finger. The constructor samples four Bézier segments
 * into 75 TouchPoint targets. onTouchEvent marks those targets in order as the finger drags over
 * them and extends the trail path. onDraw paints a wide white guide, the trail, and the start
 * icon, hint dots and end icon of whichever of two strokes is current: points 0 to 29 form the
 * first stroke and 30 to 74 the second. A point is marked only after its predecessor, so the
 * marked points always form a prefix of the list, and the drawing checks rely on that.
 */
package cn.cydario.android.meiyutong.assistant.trace.h;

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

public class BezierView_4 extends View{

    /**
     * Offset applied with canvas.translate in onDraw and subtracted from finger positions in
     * onTouchEvent, so the guide, the targets and the finger share one coordinate space; both
     * values stay 0 until onSizeChanged sets them.
     */
    private int mCenterX;
    private int mCenterY;
    private Bitmap mBitmap;
    /**
     * Trail of traced pieces, appended to only in onTouchEvent and never reset, so a finished
     * trace stays drawn until the view is hidden.
     */
    private Path  mpath;
    /**
     * Shared by the white guide and the green hint dots; onDraw switches its colour and width
     * between the two on every frame.
     */
    private Paint mPaint;
    private static final float C = 0.55191505F;
    /**
     * Targets in tracing order: indices 0–29 come from the first segment, and 30–44, 45–59 and
     * 60–74 from the other three; onDraw and onTouchEvent hard-code these boundaries.
     */
    private List<TouchPoint> touchPoints;
    private Paint trailPaint;
    /**
     * Guide outline, rebuilt from constants on every onDraw call.
     */
    private Path path;

    public BezierView_4(Context context) {
        this(context, null);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores the parent's constraints and always reports 400 by 580 pixels; the UNSPECIFIED
        // mode bits are zero, so each packed spec equals the plain size.
        setMeasuredDimension(MeasureSpec.makeMeasureSpec(400, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(580, MeasureSpec.UNSPECIFIED));
    }

    public BezierView_4(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint = new Paint();
        // Decoded once and reused as every start and end marker.
        mBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.maozi);
        mpath = new Path();
        mPaint.setColor(Color.BLACK);
        mPaint.setStrokeWidth(8);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setTextSize(60);

        touchPoints = new ArrayList<>();
        // Control points of the first stroke, a cubic straight down from y 60 to y 520. The next
        // three arrays give a quadratic back up that line to y 340, a cubic arch across to x 220,
        // and a cubic straight down to y 520.
        float[][] origin0 = {{0f, 60f}, {0f, 200f}, {0f , 520f } , {0f , 520f}};
        float[][] origin1 = {{0f , 520f} , {0f , 300f} , {0f , 340f}};
        float[][] origin2 = {{0f , 340f} , {20f , 220f} , {200f , 220f} , {220f , 340f}};
        float[][] origin3 = {{220f , 340f} , {220f , 340f} , {220f , 520f} , {220f , 520f}};

        // The first segment gets 30 samples and each other segment 15, for 75 in all. Sampling
        // stops short of t = 1, so point 29 lies near (0, 518.9) rather than at (0, 520).
        float[][] result0 = calculate(origin0,30);
        float[][] result1 = calculate(origin1,15);
        float[][] result2 = calculate(origin2,15);
        float[][] result3 = calculate(origin3,15);

        for (int i = 0; i < result0.length; i++) {
            touchPoints.add(new TouchPoint(result0[i][0], result0[i][1]));
        }
        for (int i = 0; i < result1.length; i++) {
            touchPoints.add(new TouchPoint(result1[i][0], result1[i][1]));
        }
        for (int i = 0; i < result2.length; i++) {
            touchPoints.add(new TouchPoint(result2[i][0], result2[i][1]));
        }
        for (int i = 0; i < result3.length; i++) {
            touchPoints.add(new TouchPoint(result3[i][0], result3[i][1]));
        }

        // Same 120 px width and round cap as the guide, so the yellow trail covers the white guide
        // beneath it.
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

        // Fixed whatever the new size; the shape starts at x 0, so shifting by 60 keeps the left
        // half of the 120 px stroke inside the view.
        mCenterX = 60;
        mCenterY = 0;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.translate(mCenterX, mCenterY);

        //设置画笔颜色
        mPaint.setColor(Color.WHITE);
        //设置画笔宽度
        mPaint.setStrokeWidth(120);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        //打开抗锯齿
        mPaint.setAntiAlias(true);

        // White and 120 px must be set again before this guide on each frame, because the end of
        // the previous onDraw left mPaint green and 20 px wide. The extra moveTo calls start
        // separate subpaths, so the vertical bar, the arch and the right descent are not joined by
        // connecting lines.
        path = new Path();
        path.moveTo(0 , 60);
        path.quadTo(0,200,0,520);
        path.moveTo(0 , 340);
        path.cubicTo(20 , 220 , 200 , 220 , 220 , 340);

        path.moveTo(220 , 340);
        path.quadTo(220,340,220,520);
        canvas.drawPath(path,mPaint);

        int mBitmapWidth = mBitmap.getWidth();
        int mBitmapHeight = mBitmap.getHeight();

        //画用户描过的路径
        mPaint.setColor(Color.rgb(207, 249, 140));//lightgreen
        // This green 20 px setting only affects the dots below; the traced path is drawn with
        // trailPaint.
        mPaint.setStrokeWidth(20);
        // Drawn after the guide so it covers it, and before the icons so they stay on top.
        canvas.drawPath(mpath,trailPaint);

        //画起点图标
        if (!touchPoints.get(0).isTouched) {
            // Subtracting half the bitmap size centres the icon on the point.
            canvas.drawBitmap(mBitmap, touchPoints.get(0).x - mBitmapWidth / 2, touchPoints.get(0).y - mBitmapHeight / 2, null);
        }

        //画第一笔未描的点和终点图标
        if (!touchPoints.get(29).isTouched) {
            // While the first stroke is unfinished, every fifth untouched point among 0–29 (0, 5,
            // …, 25) gets a dot, so dots vanish as the trace passes them; the round cap set
            // earlier makes each dot a 20 px disc.
            for (int i = 0; i < 30; i++) {
                if (!touchPoints.get(i).isTouched) {
                    if (i%5==0) {
                        canvas.drawPoints(new float[]{touchPoints.get(i).x, touchPoints.get(i).y}, mPaint);
                    }
                }
            }
            canvas.drawBitmap(mBitmap, touchPoints.get(29).x - mBitmapWidth/2, touchPoints.get(29).y - mBitmapHeight/2, null);
        }

        //画第二笔的起点图标
        if (touchPoints.get(29).isTouched) {
            // With point 29 marked, all of 0–29 are marked, because marks form a prefix; the
            // second stroke's start icon then shows at point 30 until that point is reached.
            if (!touchPoints.get(30).isTouched) {
                canvas.drawBitmap(mBitmap, touchPoints.get(30).x - mBitmapWidth / 2, touchPoints.get(30).y - mBitmapHeight / 2, null);
            }
        }

        //画第二笔未描的点和终点图标
        if (touchPoints.get(29).isTouched) {
            if (!touchPoints.get(74).isTouched) {
                // The scan covers 0–74, but 0–29 are already marked here, so only untouched
                // multiples of 5 from 30 to 70 get dots.
                for (int i = 0; i < 75; i++) {
                    if (!touchPoints.get(i).isTouched) {
                        if (i%5==0) {
                            canvas.drawPoints(new float[]{touchPoints.get(i).x, touchPoints.get(i).y}, mPaint);
                        }
                    }
                }
                canvas.drawBitmap(mBitmap, touchPoints.get(74).x - mBitmapWidth/2, touchPoints.get(74).y - mBitmapHeight/2, null);
            }
        }

    }

    /**
     * Samples a Bézier curve of any degree in Bernstein form. With n control points, sample j uses
     * t = j / nAmount and, for each coordinate, sums C(n-1, i)·(1-t)^(n-1-i)·t^i·P_i over i. It
     * returns nAmount rows with t from 0 up to (nAmount-1)/nAmount, so the last control point is
     * never itself a sample. It returns null for fewer than two control points or coordinates.
     * points must be non-empty, and every row must be at least as long as the first.
     */
    public float[][] calculate(float[][] points, int nAmount) {
        int dimension = points[0].length;
        int ctrlCount = points.length;
        if (ctrlCount < 2 || dimension < 2) return null;
        float[][] pnt = new float[nAmount][dimension];
        //创建工作矩阵
        int[] coefficients = new int[ctrlCount];
        // Builds coefficients into a binomial row by Pascal's rule: 1,3,3,1 for four points,
        // 1,2,1 for three. The values stay exact only while they fit in an int.
        coefficients[0] = coefficients[1] = 1;
        //计算控制点系数
        for (int j = 3; j <= ctrlCount; j++) {
            // Snapshot of the previous row, so that each new entry adds two old values and not one
            // already overwritten in this pass.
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
            // Example for origin0 with nAmount 30: j = 15 gives t = 0.5, and y = 0.125·60 +
            // 0.375·200 + 0.375·520 + 0.125·520 = 342.5.
            float fT = (float) j / nAmount;        //t∈[0，1]。次处为控制参数t
            for (int k = 0; k < dimension; k++){
                float fC = 0.0f;
                for (int i = 0; i < ctrlCount; i++)
                {
                    // At t = 0, Math.pow(0, 0) is 1 and every higher power of t is 0, so the first
                    // sample equals the first control point exactly.
                    fC = (float) (fC + Math.pow(1 - fT, ctrlCount - i - 1) * points[i][k] * Math.pow(fT, i) * coefficients[i]);
                }
                pnt[j][k] = fC;
            }
        }
        return pnt;
    }

    /**
     * Returns true for every action, ACTION_DOWN included, which is what makes the view receive
     * the later move and up events of the gesture.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int moveX = (int) event.getX();
        int moveY = (int) event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // The int casts truncate the finger position before the onDraw offset is removed.
                float[] m_pos = {moveX - mCenterX , moveY - mCenterY};
                // Scans every point in ascending order on each move event, so one event can mark a
                // run of consecutive points if all of them fall inside the window.
                for (int i = 0; i < touchPoints.size(); i++) {
                    // The window is 160 px wide and 120 px tall around the finger: at shape
                    // position (0, 300) it reaches points with x from -80 to 80 and y from 240 to
                    // 360.
                    if (i < touchPoints.size() &&
                            m_pos[0]+80 >= touchPoints.get(i).x &&
                            m_pos[0]-80 <= touchPoints.get(i).x &&
                            m_pos[1]+60 >= touchPoints.get(i).y &&
                            m_pos[1]-60 <= touchPoints.get(i).y) {
                        // Skipping ahead marks nothing, so the finger has to follow the stroke
                        // order from point 0.
                        if (i == 0 || touchPoints.get(i-1).isTouched) {
                            if (!touchPoints.get(i).isTouched) {

                                touchPoints.get(i).isTouched = true;

                                Log.i("ssdfdsd",""+i);
                                //draw it using bezier curve
                                mpath.moveTo(touchPoints.get(i).x,touchPoints.get(i).y);
                                // The pen sits at point i, so this quadratic starts and ends at
                                // point i with point i-1 as control and reaches the midpoint
                                // between them; the 120 px round stroke fills the rest. Point 0
                                // and point 60, the first sample of the last segment, get no
                                // curve.
                                if (i>0 && i!=60) {
                                    mpath.quadTo(touchPoints.get(i-1).x,touchPoints.get(i-1).y,
                                            touchPoints.get(i).x,touchPoints.get(i).y);
                                }



                                // Redraws so the new trail piece appears and the passed dots
                                // disappear.
                                this.invalidate();
                            }
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                // Point 74 is the last sample, so this holds only once the whole shape is traced.
                if (touchPoints.get(74).isTouched) {
                    // scaleY runs 1, 1.2, 1, 1.2, 1 over 1000 ms, giving two pulses; the listener
                    // then sets GONE, which also removes the view from layout.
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
