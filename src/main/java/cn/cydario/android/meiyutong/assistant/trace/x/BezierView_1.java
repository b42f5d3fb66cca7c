/*
 * Draws an X-shaped tracing exercise of two straight strokes. calculate samples them at
 * construction into 60 TouchPoints: 0–29 run from top-left to bottom-right and 30–59 from
 * top-right to bottom-left. Touch moves light the points strictly in order, so the second stroke
 * can only begin after the first is finished, and each lit point extends the mpath trail. onDraw
 * shows a white guide, the yellow trail, and green dots with marker bitmaps for whichever stroke
 * is current. Once the finger lifts with the last point lit, a one-second timer hides the view.
 */
package cn.cydario.android.meiyutong.assistant.trace.x;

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
    private Path path;
    private static final float KAPPA = 0.55191505F;//近似圆弧常量
    private int mCenterX ;
    private int mCenterY ;
    private Bitmap mBitmap;
    private Path mpath=new Path();
    private Paint mPaint;
    /**
     * Indices 0–29 form the first stroke and 30–59 the second; onDraw and onTouchEvent hard-code
     * 29, 30 and 59 as the stroke ends and the second start.
     */
    private List<TouchPoint> touchPoints;
    private Paint brushPaint;
    public BezierView_1(Context context) {
        this(context, null);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Fixed 550×580 px regardless of the parent; UNSPECIFIED contributes no mode bits, so each
        // spec equals its size.
        setMeasuredDimension(MeasureSpec.makeMeasureSpec( 550, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(  580, MeasureSpec.UNSPECIFIED));
    }

    public BezierView_1(Context context, AttributeSet attrs) {
        super(context, attrs);
        mBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.x1);

        mPaint = new Paint();
        mPaint.setColor(Color.BLACK);
        mPaint.setStrokeWidth(8);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setTextSize(60);
        touchPoints = new ArrayList<>();
        // Both strokes are quadratic with the control equal to the end, so they are straight
        // diagonals whose samples bunch toward the end; at u = 0.5 the first gives x = 400·0.75 =
        // 300 and y = 60·0.25 + 500·0.75 = 390.
        float[][] ctrlpoints=new float[][]{
                {0,60},
                { 400,500},
                {400,500}
        };
        float[][] ctrlpoints1=new float[][]{
                {400,60},
                {0,500},
                {0,500}
        };
        // Each call yields 30 samples, starting at the stroke's first control point and stopping
        // at u = 29/30, before its end.
        float[][] xy=calculate(ctrlpoints,30);
        float[][] xy1=calculate(ctrlpoints1,30);
        for(int i=0;i<xy.length;i++){
            touchPoints.add(new TouchPoint(xy[i][0],xy[i][1]));

        }
        for(int i=0;i<xy1.length;i++){
            touchPoints.add(new TouchPoint(xy1[i][0],xy1[i][1]));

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

        // Must stay equal to the offset subtracted in onTouchEvent, or hit tests and drawing drift
        // apart.
        mCenterX = 60;
        mCenterY = 0;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.translate(mCenterX, mCenterY);
        // Restyled every frame because the dot step leaves mPaint green at width 20.
        mPaint.setColor(Color.WHITE);
        mPaint.setStrokeWidth(120);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setAntiAlias(true);
        path = new Path();
        // The moveTo between the strokes starts a separate contour, so the two diagonals cross
        // without a joining line.
        path.moveTo(0,60);
        path.quadTo(400,500,400,500);
        path.moveTo(400,60);
        path.quadTo(0,500,0,500);
        canvas.drawPath(path, mPaint);
        int bitmapWidth=mBitmap.getWidth();
        int bitmapHeight=mBitmap.getHeight();
        mPaint.setColor(Color.rgb(207, 249, 140));
        mPaint.setStrokeWidth(20);
        //画笔画出mpath形状
        canvas.drawPath(mpath, brushPaint);


        // Phase one, while the first stroke's end (29) is unlit: dots at every fifth unlit point
        // of 0–29, plus the marker at that end.
        if(!touchPoints.get(29).isTouched) {
            for (int i = 0; i < 30; i++) {
                if (!touchPoints.get(i).isTouched) {
                    if (i % 5 == 0)
                        canvas.drawPoints(new float[]{touchPoints.get(i).x, touchPoints.get(i).y}, mPaint);
                }
            }
            canvas.drawBitmap(mBitmap, touchPoints.get(29).x-bitmapWidth/2, touchPoints.get(29).y-bitmapHeight/2, null);
        }

        if(!touchPoints.get(0).isTouched) {
            canvas.drawBitmap(mBitmap, touchPoints.get(0).x-bitmapWidth/2, touchPoints.get(0).y-bitmapHeight/2, null);
        }

        // After the first stroke is finished, the marker moves to the second stroke's start (30)
        // until that point is lit.
        if((touchPoints.get(29).isTouched)&&!touchPoints.get(30).isTouched) {

            canvas.drawBitmap(mBitmap, touchPoints.get(30).x-bitmapWidth/2, touchPoints.get(30).y-bitmapHeight/2, null);
        }
        // Phase two: the loop spans 0–59, but with 0–29 already lit only 30, 35, …, 55 can appear
        // as dots; the marker sits on the second stroke's end at 59.
        if((touchPoints.get(29).isTouched)&&!touchPoints.get(59).isTouched) {
            for (int i=0;i<60;i++) {
                if(!touchPoints.get(i).isTouched){
                    if (i % 5 == 0)
                    canvas.drawPoints(new float[]{touchPoints.get(i).x, touchPoints.get(i).y}, mPaint);
                }
            }
            canvas.drawBitmap(mBitmap, touchPoints.get(59).x-bitmapWidth/2, touchPoints.get(59).y-bitmapHeight/2, null);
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
        // An empty points array throws here, before the null check can run, because points[0] is
        // read first.
        int dimension = points[0].length;//维数(坐标轴数目) 如2则为二维坐标
        int bionomialCoeffsCount = points.length;//二项式展开系数长度
        if (bionomialCoeffsCount < 2||dimension<2) {
            return null;
        }
        float[][] samplePoints = new float[pointCount][dimension];
        int u1 = bionomialCoeffsCount - 1;

        //计算杨辉三角形
        int[] yh = new int[bionomialCoeffsCount];
        // Fills yh with binomial coefficients row by row, [1,2,1] for the three-point curves used
        // here, so each sample is the Bernstein-weighted sum of the control points.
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
            // For 30 samples u runs 0, 1/30, …, 29/30 and never reaches 1.
            float u = (float) i / pointCount;
            for(int j=0;j<dimension;j++){
                double powUpPoint[] = new double[bionomialCoeffsCount];

                for (int q = 0; q < bionomialCoeffsCount; q++) {
                    // At u = 0 Java's Math.pow(0,0) is 1, so only q = 0 contributes and the first
                    // sample equals the first control point exactly.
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

        // Converted at once into the translated drawing coordinates, so the hit tests below
        // compare directly against the samples.
        int x = (int)event.getX() - mCenterX;
        int y = (int)event.getY() - mCenterY;
        int hitRangeY=60;
        int hitRangeX=80;

        int action = event.getAction();
        switch (action){
            case MotionEvent.ACTION_UP:
                // Finishing means lifting after the last sample of the second stroke is lit; the
                // timer's single 1000 ms interval ends by setting the view GONE, and onTick does
                // nothing.
                if (touchPoints.get(59).isTouched) {
                    CountDownTimer countDownTimer = new CountDownTimer(1000, 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {

                        }

                        @Override
                        public void onFinish() {
                            BezierView_1.this.setVisibility(GONE);
                        }
                    };
                    countDownTimer.start();
                }
                break;
            case MotionEvent.ACTION_MOVE:


                    float []touch={x,y};
                    // The scan is ascending, so a point lit earlier in the same pass counts as a
                    // lit predecessor and several points can light in one event; point 30 can only
                    // light once 29 is lit.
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

                                // The quad that follows runs from this point toward the previous
                                // one as control and back, reaching only their midpoint; the wide
                                // round brush fills out the trail around it.
                                mpath.moveTo(touchPoints.get(i).x, touchPoints.get(i).y);
                                //第二笔的起点(30)不与第一笔相连
                                if (i - 1 >= 0 && i != 30) {

                                    mpath.quadTo((touchPoints.get(i - 1).x), (touchPoints.get(i - 1).y)
                                            , (touchPoints.get(i).x), (touchPoints.get(i).y));

                                }

                                // Triggers onDraw so that its checks on 29, 30 and 59 pick up the
                                // new state.
                                invalidate();

                            }

                        }

                    }
                }





        // Returning true for every action, DOWN included, keeps the gesture's later events coming
        // to this view.
        return true;
    }

}
