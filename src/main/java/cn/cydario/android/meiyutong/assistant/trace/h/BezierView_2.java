/*
 * Runs a tracing exercise with three straight strokes. The constructor samples three Bezier
 * segments with calculate into one list of 90 TouchPoint objects, which is the state shared by
 * onTouchEvent and onDraw. onTouchEvent marks points as touched in strict order, extends the trail
 * path mpath and invalidates. onDraw reads the touched flags to choose which guide dots and which
 * marker bitmap position to show. Once the last point is reached and the finger lifts, the view
 * pulses vertically and then hides itself.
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

public class BezierView_2 extends View {
    private List<TouchPoint> touchPoints;
    private static final float C = 0.551915024494f;
    private Path path;
    private Paint mPaint;
    private int mCenterX;
    private int mCenterY;
    /**
     * Marker bitmap, decoded once per instance and drawn centred on the next point the user should
     * reach.
     */
    private Bitmap mBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.maozi);//帽子
    private Paint strokePaint;//已描画的笔迹
    /**
     * Trail built up from touches. It is never reset, so the traced part stays drawn for the life
     * of the view.
     */
    private Path mpath = new Path();


    public BezierView_2(Context context) {
        this(context, null);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // UNSPECIFIED has zero mode bits, so the packed spec equals the plain size and the view
        // always measures 520 by 580 px, whatever the parent asks.
        int widthSpec = View.MeasureSpec.makeMeasureSpec(520, View.MeasureSpec.UNSPECIFIED);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(580, View.MeasureSpec.UNSPECIFIED);
        setMeasuredDimension(widthSpec, heightSpec);
    }

    public BezierView_2(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint = new Paint();
        mPaint.setColor(Color.BLACK);
        mPaint.setStrokeWidth(8);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setTextSize(60);
        touchPoints = new ArrayList<>();
        // All points of bezier1 and bezier3 share one x, and all of bezier2 share one y, so each
        // sampled curve is a straight line and only the spacing of its samples is uneven.
        float[][] bezier1 = new float[][]{{0f, 60f}, {0f, 200f}, {0f, 520f}, {0f, 520f}};
        float[][] bezier2 = new float[][]{{0f, 290f}, {100f, 290f}, {330f, 290f}, {330f, 290f}};
        float[][] bezier3 = new float[][]{{330f, 60f}, {330f, 200f}, {330f, 520f}, {330f, 520f}};
        // Thirty samples per stroke give 90 points. The hard-coded indices below rely on this: 29,
        // 59 and 89 are stroke ends, and 30 and 60 are stroke starts.
        float[][] points = calculate(bezier1, 30);
        float[][] points1 = calculate(bezier2, 30);
        float[][] points2 = calculate(bezier3, 30);
        for (int i = 0; i < points.length; i++) {
            touchPoints.add(new TouchPoint(points[i][0], points[i][1]));
        }
        // points2 (from bezier3) is added before points1, so indices 30–59 are the line at x 330
        // and 60–89 the crossbar. List order, not the variable names, sets the tracing order;
        // index 30 is (330, 60).
        for (int i = 0; i < points2.length; i++) {
            touchPoints.add(new TouchPoint(points2[i][0], points2[i][1]));
        }
        for (int i = 0; i < points1.length; i++) {
            touchPoints.add(new TouchPoint(points1[i][0], points1[i][1]));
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
        // Offset of 60 px right and none down. onDraw translates by it and onTouchEvent subtracts
        // it, so touches and sampled points share one coordinate space.
        mCenterX = 60;
        mCenterY = 0;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.translate(mCenterX, mCenterY);
        // mPaint is reused for the dots below, which leave it light green and 20 wide. It must be
        // set back to white and 120 every frame before the guide is drawn.
        mPaint.setColor(Color.WHITE);
        mPaint.setStrokeWidth(120);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setAntiAlias(true);
        path = new Path();
        path.moveTo(0, 60);
        path.quadTo(0f, 200f, 0f, 520f);
        path.moveTo(0, 290);
        path.quadTo(100f, 290f, 330f, 290f);
        path.moveTo(330, 60);
        path.quadTo(330f, 200f, 330f, 520f);
        canvas.drawPath(path, mPaint);
        int bmpWidth = mBitmap.getWidth();
        int bmpHeight = mBitmap.getHeight();
        // These settings only affect the drawPoints calls. With the round cap set above, each dot
        // shows as a 20 px disc.
        mPaint.setColor(Color.rgb(207, 249, 140));//   设置画笔的颜色
        mPaint.setStrokeWidth(20);
        // The trail is drawn after the white guide so it covers it; markers and dots go on top.
        canvas.drawPath(mpath, strokePaint);

        if (!this.touchPoints.get(0).isTouched) {
            canvas.drawBitmap(mBitmap, touchPoints.get(0).x - bmpWidth / 2, touchPoints.get(0).y - bmpHeight / 2, null);//   画帽子
        }
        // While the first stroke is unfinished, untouched indices 0, 5, … 25 get dots, and the
        // marker sits on point 29, the stroke's end.
        if (!this.touchPoints.get(29).isTouched) {
            for (int i = 0; i < 30; i++) {

                if (!this.touchPoints.get(i).isTouched && i % 5 == 0) {
                    canvas.drawPoints(new float[]{touchPoints.get(i).x, touchPoints.get(i).y}, mPaint);// 绘制点
                }
            }
            canvas.drawBitmap(mBitmap, touchPoints.get(29).x - bmpWidth / 2, touchPoints.get(29).y - bmpHeight / 2, null);//   画帽子
        }
        // Between strokes, the marker moves to point 30, where the second stroke begins.
        if (this.touchPoints.get(29).isTouched && !this.touchPoints.get(30).isTouched) {
            canvas.drawBitmap(mBitmap, touchPoints.get(30).x - bmpWidth / 2, touchPoints.get(30).y - bmpHeight / 2, null);//   画帽子
        }
        // A point can only be touched after its predecessor, so touched points always form a
        // prefix of the list. Spanning 0..59 therefore only draws dots on the current stroke.
        if (this.touchPoints.get(29).isTouched && !this.touchPoints.get(59).isTouched) {
            for (int i = 0; i < 60; i++) {

                if (!this.touchPoints.get(i).isTouched && i % 5 == 0) {
                    canvas.drawPoints(new float[]{touchPoints.get(i).x, touchPoints.get(i).y}, mPaint);// 绘制点
                }
            }
            canvas.drawBitmap(mBitmap, touchPoints.get(59).x - bmpWidth / 2, touchPoints.get(59).y - bmpHeight / 2, null);//   画帽子
        }
        if (this.touchPoints.get(59).isTouched && !this.touchPoints.get(60).isTouched) {
            canvas.drawBitmap(mBitmap, touchPoints.get(60).x - bmpWidth / 2, touchPoints.get(60).y - bmpHeight / 2, null);//   画帽子
        }
        if (this.touchPoints.get(59).isTouched && !this.touchPoints.get(89).isTouched) {
            for (int i = 0; i < 90; i++) {
                if (!this.touchPoints.get(i).isTouched && i % 5 == 0) {
                    canvas.drawPoints(new float[]{touchPoints.get(i).x, touchPoints.get(i).y}, mPaint);// 绘制所有的点
                }
            }
            canvas.drawBitmap(mBitmap, touchPoints.get(89).x - bmpWidth / 2, touchPoints.get(89).y - bmpHeight / 2, null);//   画帽子
        }
    }

    /**
     * 用逆推的方式算点
     *
     * @param controlPoints 控制点
     * @param dots     用户指定的要计算的点数
     * @return 点矩阵，控制点少于两个或维数小于二时为 null
     */
    public float[][] calculate(float[][] controlPoints, int dots) {
        // Samples the curve in Bernstein form at t = i/dots for i from 0 to dots-1, so the last
        // control point itself is never produced. With dots=30 the last sample is at t=29/30.
        // controlPoints needs at least one row, because its length is read before the size check.
        int col = controlPoints[0].length;
        // An empty controlPoints array would throw before this check, because row 0 is read first.
        int ptSize = controlPoints.length;
        if (ptSize < 2 || col < 2) {
            return null;
        }

        // dots of 0 yields an empty result, and a negative value throws
        // NegativeArraySizeException.
        float[][] pt = new float[dots][col];//定义一个二维数组，用来生成点矩阵


        /**
         * 定义一个n＋1维数组，初始化Ck（n）值
         * 由于Ck（n）值一直在变化，无法很顺利的进行递推运算，所以我们在求解时，变换思路
         * 不求Ck（n）的积，而只求其和，这样避免了大数据的递推问题。
         * Ck（n）值也参与内部运算，最后求得Ck即可。
         */
        int[] iCkFactor = new int[ptSize];
        // iCkFactor ends as row ptSize-1 of Pascal's triangle. For ptSize 4: [1,1,0,0], then
        // [1,2,1,0] at i=3, then [1,3,3,1] at i=4.
        iCkFactor[0] = 1;
        iCkFactor[1] = 1;

        /**
         * 计算Ck
         * 0：0,Ck=1;
         * 1：0,1,Ck=1+1;
         * 2: 0,1,2,Ck=1+2+1;
         */
        for (int i = 3; i <= ptSize; i++) {
            int len = i - 1;
            // The copy is needed because updating in place would read entries already overwritten
            // in this pass.
            int[] biakCkFactor = new int[len];

            //backup factor arr
            for (int j = 0; j < len; j++) {
                biakCkFactor[j] = iCkFactor[j];
            }

            iCkFactor[len] = 1;
            iCkFactor[0] = 1;

            for (int n = 0; n < i - 2; n++) {
                iCkFactor[n + 1] = biakCkFactor[n] + biakCkFactor[n + 1];
            }
        }//Ck值计算完成

        for (int i = 0; i < dots; i++) {
            float t = (float) i / dots;//生成循环变量t,每次循环的增量为1/dots
            for (int c = 0; c < col; c++) {
                float sum = 0;//第i个点的第c维的值
                //计算 Ck * ( 1 - t )^( n - k ) * t^k * p[k][col]=p[i][c];这是一维的情况
                for (int k = 0; k < ptSize; k++) {
                    // Example: bezier2 at i=0 gives t=0. Math.pow(0,0) is 1, so only k=0
                    // contributes and the point is (0, 290).
                    sum = (float) (sum + Math.pow(1 - t, ptSize - k - 1) * controlPoints[k][c] * Math.pow(t, k) * iCkFactor[k]);//累和，求得第i点第c维的值
                }
                pt[i][c] = sum;
            }
        }//完成生成所有点矩阵

        return pt;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        int x, y;
        x = (int) event.getX() - mCenterX;
        y = (int) event.getY() - mCenterY;
        switch (action) {
            case MotionEvent.ACTION_MOVE:
                float[] touch = {x, y};
                // Points are scanned in index order and each needs its predecessor touched. A
                // single move can therefore mark a run of consecutive points in one pass.
                for (int i = 0; i < touchPoints.size(); i++) {
                    if (i < touchPoints.size()) {
                        // The hit box around each point is 160 px wide and 120 px tall, measured
                        // in event coordinates shifted back by the drawing offset.
                        if (touch[0] + 80 >= touchPoints.get(i).x && touch[0] - 80 <= touchPoints.get(i).x && touch[1] + 60 >= touchPoints.get(i).y && touch[1] - 60 <= touchPoints.get(i).y) {
                            // Point i counts only after point i-1, so skipping ahead along the
                            // stroke marks nothing.
                            if (i==0||touchPoints.get(i-1).isTouched) {
                                if (!touchPoints.get(i).isTouched) {
                                    touchPoints.get(i).isTouched = true;
                                    Log.i("ssdfdsd", i + "");
                                    // The quad starts and ends at point i with its control at i-1.
                                    // At t=0.5 it reaches the midpoint toward i-1, and the 120 px
                                    // round stroke fills the gap between neighbours.
                                    mpath.moveTo(touchPoints.get(i).x, touchPoints.get(i).y);
                                    // 每一笔的第一个点不与上一笔相连
                                    if (i > 0 && i != 30 && i != 60) {
                                        mpath.quadTo(touchPoints.get(i - 1).x, touchPoints.get(i - 1).y, touchPoints.get(i).x, touchPoints.get(i).y);
                                    }
                                    // Redraws only when a new point was marked.
                                    invalidate();
                                }
                            }
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                // Point 89 is touched only after all 89 before it, so this means the whole figure
                // is traced.
                if (touchPoints.get(89).isTouched) {
                    // scaleY goes 1→1.2→1→1.2→1, two pulses spread over the 1000 ms set duration.
                    ObjectAnimator animator = ObjectAnimator.ofFloat(this, "scaleY", 1f, 1.2f,1f, 1.2f,1f);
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
                }
                break;
        }
        // Returning true for every event, ACTION_DOWN included, keeps the following MOVE and UP
        // events coming to this view.
        return true;
    }
}
