/*
 * Draws a W-shaped tracing exercise made of four straight strokes. The constructor samples them
 * with calculate into 120 TouchPoints, 30 per stroke, at indices 0–29, 30–59, 60–89 and 90–119.
 * onTouchEvent lights these points strictly in order, each only when its predecessor is already
 * lit, and appends every lit point to mpath. onDraw paints a white guide, then mpath with the
 * yellow brush, then green dots and marker bitmaps over the part not yet traced. Drawing and touch
 * share the same 60 px horizontal offset. When the finger lifts after the last point is lit, the
 * view pulses vertically and then hides itself.
 */
package cn.cydario.android.meiyutong.assistant.trace.w;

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
    private Path path;
    private static final float KAPPA = 0.55191505F;//近似圆弧常量
    private int mCenterX ;
    private int mCenterY ;
    private Bitmap mBitmap;
    /**
     * Trail of the user's tracing, built only in onTouchEvent and drawn every frame with
     * brushPaint; nothing shown resets it, so it keeps growing for the life of this instance.
     */
    private Path mpath=new Path();
    /**
     * Shared by the white guide and the green dots; onDraw reassigns its colour, width and cap
     * every frame, so the black 8 px style set in the constructor is overwritten before anything
     * is drawn.
     */
    private Paint mPaint;
    /**
     * Sample points in stroke order; the hard-coded indices 0, 29, 59, 89 and 119 in onDraw and
     * onTouchEvent rely on exactly 30 samples from each of the four curves.
     */
    private List<TouchPoint> touchPoints;
    private Paint brushPaint;
    public BezierView_4(Context context) {
        this(context, null);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores the parent's constraints and reports a fixed 530×400 px; UNSPECIFIED adds no
        // mode bits, so each spec built here equals its plain size.
        setMeasuredDimension(MeasureSpec.makeMeasureSpec( 530, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(  400, MeasureSpec.UNSPECIFIED));
    }

    public BezierView_4(Context context, AttributeSet attrs) {
        super(context, attrs);
        mBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.w1);

        mPaint = new Paint();
        mPaint.setColor(Color.BLACK);
        mPaint.setStrokeWidth(8);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setTextSize(60);
        touchPoints = new ArrayList<>();
        // Each curve's middle control point equals its end point, so the curve is the straight
        // segment from start to end, with position (1-u)²·P0 + (1-(1-u)²)·P2, which bunches
        // samples toward the end; for this stroke at u = 0.5, x = 100·0.75 = 75 and y = 60·0.25 +
        // 300·0.75 = 240.
        float[][] ctrlpoints=new float[][]{
                {0,60},
                { 100,300},
                {100,300}
        };
        float[][] ctrlpoints1=new float[][]{
                {100,300},
                { 200,60},
                {200,60}
        };
        float[][] ctrlpoints2=new float[][]{
                {200,60},
                { 300,300},
                {300,300}
        };
        // Four control points make this last stroke cubic, but with the last three equal it is
        // still the straight segment from (300,300) to (400,60), with samples packed even tighter
        // toward its end.
        float[][] ctrlpoints3=new float[][]{
                {300,300},
                { 400,60},
                {400,60},
                {400,60}
        };
        // Each call samples u = i/30 for i = 0..29, so the list starts exactly at the stroke's
        // first control point and stops at u = 29/30, just short of its end.
        float[][] xy=calculate(ctrlpoints,30);
        float[][] xy1=calculate(ctrlpoints1,30);
        float[][] xy2=calculate(ctrlpoints2,30);
        float[][] xy3=calculate(ctrlpoints3,30);
        for(int i=0;i<xy.length;i++){
            touchPoints.add(new TouchPoint(xy[i][0],xy[i][1]));
        }
        for(int i=0;i<xy1.length;i++){
            touchPoints.add(new TouchPoint(xy1[i][0],xy1[i][1]));
        }
        for(int i=0;i<xy2.length;i++){
            touchPoints.add(new TouchPoint(xy2[i][0],xy2[i][1]));
        }
        for(int i=0;i<xy3.length;i++){
            touchPoints.add(new TouchPoint(xy3[i][0],xy3[i][1]));
        }
        brushPaint = new Paint();
        //设置颜色，传入颜色由三部分组成，所以，利用RGB的模式来表现颜色，范围值为0- 255
        brushPaint.setColor(Color.rgb(241, 209, 71));
        //笔画风格为线
        brushPaint.setStyle(Paint.Style.STROKE);
        //设置画笔的宽度，其实是笔画的宽度或画笔的粗细
        brushPaint.setStrokeWidth(120);
        //设置笔画的风格为ROUND
        brushPaint.setStrokeCap(Paint.Cap.ROUND);
        //设置抗锯齿
        brushPaint.setAntiAlias(true);

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Must match the shift applied to touch coordinates, or hits are tested against points
        // displaced from where they are drawn.
        mCenterX = 60;
        mCenterY = 0;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.translate(mCenterX, mCenterY);
        // Restyled at the start of every frame because the dot step further down leaves mPaint
        // green and 20 px wide.
        mPaint.setColor(Color.WHITE);
        mPaint.setStrokeWidth(120);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setAntiAlias(true);
        // Each moveTo/quadTo pair has its control equal to its end, so the guide shows the same
        // four straight segments the samples lie on.
        path = new Path();
        path.moveTo(0,60);
        path.quadTo(100,300,100,300);
        path.moveTo(100,300);
        path.quadTo(200,60,200,60);
        path.moveTo(200,60);
        path.quadTo(300,300,300,300);
        path.moveTo(300,300);
        path.quadTo(400,60,400,60);
        canvas.drawPath(path, mPaint);
        // Halving the bitmap width and height centres the marker bitmap on a point.
        int bitmapWidth=mBitmap.getWidth();
        int bitmapHeight=mBitmap.getHeight();
        mPaint.setColor(Color.rgb(207, 249, 140));
        mPaint.setStrokeWidth(20);
        //画笔画出mpath形状
        canvas.drawPath(mpath, brushPaint);



        // Dots and the final marker remain until the last sample (119) is lit; the loop draws
        // every fifth unlit point (0, 5, …, 115) as a round 20 px dot.
        if(!touchPoints.get(119).isTouched) {
            for (int i = 0; i < 120; i++) {
                if (!touchPoints.get(i).isTouched) {
                    if (i % 5 == 0)
                        canvas.drawPoints(new float[]{touchPoints.get(i).x, touchPoints.get(i).y}, mPaint);
                }
            }
            canvas.drawBitmap(mBitmap, touchPoints.get(119).x-bitmapWidth/2, touchPoints.get(119).y-bitmapHeight/2, null);
        }

        // Markers at 29, 59 and 89 sit on the last sample of each of the first three strokes, near
        // each turn of the W, and vanish once that sample is lit.
        if(!touchPoints.get(89).isTouched) {
            canvas.drawBitmap(mBitmap, touchPoints.get(89).x-bitmapWidth/2, touchPoints.get(89).y-bitmapHeight/2, null);
        }

        if(!touchPoints.get(59).isTouched) {
            canvas.drawBitmap(mBitmap, touchPoints.get(59).x-bitmapWidth/2, touchPoints.get(59).y-bitmapHeight/2, null);
        }

        if(!touchPoints.get(29).isTouched) {
            canvas.drawBitmap(mBitmap, touchPoints.get(29).x-bitmapWidth/2, touchPoints.get(29).y-bitmapHeight/2, null);
        }

        if(!touchPoints.get(0).isTouched) {
            canvas.drawBitmap(mBitmap, touchPoints.get(0).x-bitmapWidth/2, touchPoints.get(0).y-bitmapHeight/2, null);
        }


    }
    /**
     * 此方法就是生成贝塞尔曲线坐标的实现 反回值的float[][] 前一维为输出点的数目 后一维为坐标点的维数 如：传入[3,2]反回的就是[pointCount,2]
     * 记得传入的点至少是2个
     * @param points n阶贝塞尔曲线点 比如整数三阶 points[4][3].则points= float[][]{{0,0,0},{100,0,100},{200,500,100},{300,0,0}};
     * @param pointCount 输出点的数目 点越多点越平滑。
     * @return 反回点信息 点数或维数小于2时反回null
     */
    public float[][] calculate(float[][] points, int pointCount){
        // points[0] is read before the size check, so an empty array throws here instead of
        // returning null.
        int dimension = points[0].length;//维数(坐标轴数目) 如2则为二维坐标
        int bionomialCoeffsCount = points.length;//二项式展开系数长度
        if (bionomialCoeffsCount < 2||dimension<2) {
            return null;
        }
        float[][] samplePoints = new float[pointCount][dimension];
        int u1 = bionomialCoeffsCount - 1;

        //计算杨辉三角形
        int[] yh = new int[bionomialCoeffsCount];
        // Builds row n-1 of Pascal's triangle in place, each pass copying the previous row and
        // summing neighbours: 3 points give [1,2,1], and the extra pass for 4 points gives
        // [1,3,3,1]; writing yh[1] needs at least 2 points, which the check above ensures.
        yh[0] = yh[1] = 1;
        for (int j = 3; j <= bionomialCoeffsCount; j++){
            int[] temp = new int[j - 1];
            System.arraycopy(yh, 0, temp, 0, j - 1);//复制上一行的前 j-1 个系数
            yh[j - 1] = 1;
            yh[0] = 1;
            for (int k = 0; k < j - 2; k++) {
                yh[k + 1] = temp[k] + temp[k + 1];
            }
        }
        //计算曲线点
        for (int i = 0; i < pointCount; i++) {
            // u never reaches 1, so the last control point is approached but never sampled;
            // because Math.pow(0,0) is 1, at u = 0 only the q = 0 term survives and the sample
            // equals points[0].
            float u = (float) i / pointCount;
            for(int j=0;j<dimension;j++){
                double powUpPoint[] = new double[bionomialCoeffsCount];

                for (int q = 0; q < bionomialCoeffsCount; q++) {
                    // Bernstein term without its coefficient, P_q·(1-u)^(n-q)·u^q with n = u1; the
                    // binomial factor from yh is applied in the sum below.
                    powUpPoint[q]=points[q][j] * Math.pow((1 - u), (u1 - q)) * Math.pow(u, q);
                }
                float b=0;
                for(int m=0;m<bionomialCoeffsCount;m++){
                    b=(float) (b+powUpPoint[m]*yh[m]);
                }
                samplePoints[i][j]=b;
            }


        }
        return samplePoints;
    }
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        int x = (int)event.getX();
        int y = (int)event.getY();
        // Hit box is ±80 px horizontally and ±60 px vertically around each sample, in translated
        // drawing coordinates.
        int hitRangeY=60;
        int hitRangeX=80;

        int action = event.getAction();
        switch (action){
            case MotionEvent.ACTION_UP:
                // Only a lift after the final sample is lit ends the exercise: scaleY pulses
                // 1→1.2→1→1.2→1 over 1000 ms, then the listener sets the view GONE.
                if (touchPoints.get(119).isTouched) {
                    ObjectAnimator scaleY = ObjectAnimator.ofFloat(this, "scaleY", new float[]{1f, 1.2f, 1f, 1.2f, 1f});

                    AnimatorSet set = new AnimatorSet();
                    set.play(scaleY);
                    set.setDuration(1000);
                    set.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            BezierView_4.this.setVisibility(GONE);
                        }
                    });
                    set.start();

                }
                break;
            case MotionEvent.ACTION_MOVE:


                // Removes the drawing offset so the finger is compared in the same coordinates as
                // the samples.
                float []touch={x-mCenterX,y-mCenterY};
                // The scan runs in ascending order, so a point lit earlier in this pass already
                // counts as a lit predecessor, and one MOVE event can light a run of consecutive
                // points.
                for(int i=0;i<touchPoints.size();i++){
                    //只有前一个点已被触摸（或为第一个点）时才能点亮当前点
                    if (i < touchPoints.size() && touch[0] + hitRangeX >= touchPoints.get(i).x &&
                            touch[0] - hitRangeX <= touchPoints.get(i).x &&
                            touch[1] + hitRangeY >= touchPoints.get(i).y &&
                            touch[1] - hitRangeY <= touchPoints.get(i).y
                            && (i == 0 || (touchPoints.get(i - 1)).isTouched)) {
                        if (!touchPoints.get(i).isTouched) {
                            touchPoints.get(i).isTouched = true;
                            Log.i("ssdfdsd", i + "");

                            // The quad starts and ends at the current point, with the previous
                            // point as control; at t = 0.5 it reaches ½·current + ½·previous, the
                            // midpoint of the two, and the 120 px round brush widens this into a
                            // continuous trail.
                            mpath.moveTo(touchPoints.get(i).x, touchPoints.get(i).y);
                            if(i-1>=0) {
                                mpath.quadTo((touchPoints.get(i - 1).x), (touchPoints.get(i - 1).y)
                                        , (touchPoints.get(i).x), (touchPoints.get(i).y));

                            }

                            // Redraws so the trail, the dots and the markers reflect the newly lit
                            // point.
                            invalidate();

                        }
                    }

                }
            }





        // Returning true for every action, DOWN included, keeps the gesture's later MOVE and UP
        // events coming to this view.
        return true;
    }
}
