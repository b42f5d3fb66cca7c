/*
 * Shows a fixed-size tracing exercise for a closed loop made of two cubic halves. The constructor
 * samples each half into 30 TouchPoints: indices 0-29 run from the top down the left side and
 * 30-59 run back up the right. onDraw paints the white guide, the traced band in mpath, hint dots
 * and bitmap markers, and onTouchEvent marks the points in order, each only after the previous
 * one. When the finger lifts with point 59 marked, a one-second timer hides the view.
 */
package cn.cydario.android.meiyutong.assistant.trace.o;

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
    private static final float C = 0.55191505f;
    private Paint mPaint;
    private int mCenterX ;
    private int mCenterY ;
    private Path path;



    /**
     * The bitmap marks points along the loop and is centred on each one by subtracting half its
     * size.
     */
    private Bitmap mBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.o1);
    private List<TouchPoint> touchPoints;
    /**
     * Grows by one segment per marked point and is never cleared.
     */
    private Path mpath  = new Path();
    private Paint strokePaint;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Always reports 600 by 580 px and ignores the parent's specs; UNSPECIFIED has zero mode
        // bits, so each spec equals the plain size.
        setMeasuredDimension(MeasureSpec.makeMeasureSpec(600,
                MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(
                580, MeasureSpec.UNSPECIFIED));
    }

    public BezierView_1(Context context) {
        this(context,null);
    }
    //在构造函数里初始化各项要用到的东西
    public BezierView_1(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint = new Paint();
        mPaint.setColor(Color.BLACK);
        mPaint.setStrokeWidth(8);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setTextSize(60);
        touchPoints = new ArrayList<>();
        //三次贝塞尔
        float[][] leftHalfCtrl =  {{250f, 60f}, {0f, 60f}, {0f, 520f}, {250f, 520f}};
        float[][] rightHalfCtrl = {{250f,520f},{500f,520f},{500f,60f},{250f,60f}};
        // Sample 15 of the left half has u = 0.5, so x = 0.125*250 + 0.125*250 = 62.5 and y =
        // 0.125*60 + 0.375*60 + 0.375*520 + 0.125*520 = 290, the leftmost point of the loop.
        float[][] result = calculate(leftHalfCtrl, 30);
        float[][] result1 = calculate(rightHalfCtrl, 30);
        // Left-half samples come first, so the trace runs down the left and then up the right;
        // onDraw and onTouchEvent hard-code indices up to 59 on this layout.
        for (int i = 0; i < result.length; i++) {
            touchPoints.add(new TouchPoint(result[i][0],result[i][1]));
        }
        for (int i = 0; i < result1.length; i++) {
            touchPoints.add(new TouchPoint(result1[i][0],result1[i][1]));
        }

        // Paint for the traced band, as wide and as round-capped as the white guide, so the band
        // covers the guide.
        strokePaint = new Paint();
        strokePaint.setColor(Color.rgb(241,209,71));
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(120);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        strokePaint.setAntiAlias(true);

    }


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Fixed offset that does not depend on the view size; onDraw translates by it and
        // onTouchEvent subtracts it.
        mCenterX = 60;
        mCenterY = 0;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.translate(mCenterX,mCenterY);
        // mPaint ends each frame set to the green dot style, so the white guide style is restored
        // first.
        mPaint.setColor(Color.WHITE);
        mPaint.setStrokeWidth(120);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setAntiAlias(true);
        path = new Path();
        path.moveTo(250f,60f);
        path.cubicTo(0f,60f,0f,520f,250f,520f);
        path.moveTo(250f,520f);
        // The guide uses the same control points as leftHalfCtrl and rightHalfCtrl, so every
        // sample lies on the drawn loop.
        path.cubicTo(500f,520f,500f,60f,250f,60f);

        canvas.drawPath(path,mPaint);

        int width = mBitmap.getWidth();
        int height = mBitmap.getHeight();
        mPaint.setColor(Color.rgb(207,249,140));
        mPaint.setStrokeWidth(20);

        canvas.drawPath(mpath,strokePaint);
        //笔尖
        if(!touchPoints.get(44).isTouched){
            // While point 44 is unmarked, every fifth untouched sample from 0 to 55 gets a round
            // 20 px dot, and a bitmap sits at 44.
            for (int i = 0; i < 60; i++) {
                if (!touchPoints.get(i).isTouched){
                    if (i%5==0){
                        canvas.drawPoints(new float[]{touchPoints.get(i).x,touchPoints.get(i).y},mPaint);
                    }
                }
            }
            canvas.drawBitmap(mBitmap,touchPoints.get(44).x-width/2,touchPoints.get(44).y-height/2,null);

        }
        // The markers at 0, 14 and 29 each vanish once their point is marked.
        if (!touchPoints.get(0).isTouched){
            canvas.drawBitmap(mBitmap,touchPoints.get(0).x-width/2,touchPoints.get(0).y-height/2,null);
        }
        if (!touchPoints.get(14).isTouched){
            canvas.drawBitmap(mBitmap,touchPoints.get(14).x-width/2,touchPoints.get(14).y-height/2,null);
        }
        if (!touchPoints.get(29).isTouched){
            canvas.drawBitmap(mBitmap,touchPoints.get(29).x-width/2,touchPoints.get(29).y-height/2,null);
        }


    }

    /**
     * n阶贝塞尔曲线算法，传入控制点和分数，计算出曲线上frac个点
     * @param pointsF 控制点集
     * @param frac 分的数目
     * @return 返回frac个点
     */
    public float[][] calculate(float[][] pointsF, int frac){
        int dim = pointsF[0].length;
        int size = pointsF.length;
        if(size<2 || dim < 2){
            return null;
        }
        float[][] samples = new float[frac][dim];
        // For size 4, coefficients becomes 1,3,3,1. The coefficients are ints and stay exact up to 34
        // control points.
        int[] coefficients = new int[size];
        coefficients[0] = coefficients[1] = 1;
        for (int i = 3; i <= size; i++) {
            int[] temp = new int[i - 1];
            for (int j = 0; j < temp.length; j++) {
                temp[j] = coefficients[j];
            }
            // Row ends are 1, and the middle entries are summed from the copy in temp, so updating
            // coefficients in place does not mix rows.
            coefficients[i-1] = coefficients[0] = 1;
            for (int j = 0; j < i-2; j++) {
                coefficients[j+1] = temp[j]+temp[j+1];
            }
        }

        for (int i = 0; i< frac; i++){
            // u steps from 0 to (frac-1)/frac, so with 30 samples the last one has u = 29/30 and
            // stops just short of the final control point.
            float u = ((float) i)/ frac;
            for (int k = 0; k < dim; k++) {
                float sum = 0;
                for (int j = 0; j < size; j++) {
                    // Bernstein sum for one coordinate; Math.pow(0, 0) is 1, so at u = 0 the first
                    // control point comes out exactly.
                    sum += Math.pow(1-u, size-j-1) * pointsF[j][k] * Math.pow(u,j) * coefficients[j];
                }
                samples[i][k] = sum;
            }
        }
        return samples;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touch coordinates are truncated to whole pixels and shifted by the draw offset to match
        // touchPoints.
        float tx = (int) event.getX() - mCenterX;
        float ty = (int) event.getY() - mCenterY;
        switch (event.getAction()) {
            // Points are scanned in index order, so one move event can mark a whole run of
            // neighbours that lie within 80 px horizontally and 60 px vertically of the finger.
            case MotionEvent.ACTION_MOVE:
                //触摸点坐标
                float touch[] = {tx,ty};
                //先遍历全部
                for (int i = 0; i < touchPoints.size(); i++) {
                    //i不能超过数量
                    if (i<touchPoints.size()) {
                        //判断是否按在当前点上
                        if (((touch[0] + 80 >= touchPoints.get(i).x && touch[0] - 80 <= touchPoints.get(i).x) &&
                                (touch[1] + 60 >= touchPoints.get(i).y && touch[1] - 60 <= touchPoints.get(i).y))) {
                            //判断当前点的上一个点是否被touch         且 当前点没有被touch
                            if ((i == 0 || touchPoints.get(i - 1).isTouched) && !touchPoints.get(i).isTouched) {
                                touchPoints.get(i).isTouched = true;
                                Log.i("ssdfdsd",i+"");
                                // Starts and ends at point i with point i-1 as its control, so the
                                // curve reaches halfway back to the previous sample; the 120 px
                                // round stroke covers the rest.
                                mpath.moveTo(touchPoints.get(i).x,touchPoints.get(i).y);
                                if(i>0)
                                    mpath.quadTo(touchPoints.get(i-1).x,touchPoints.get(i-1).y,touchPoints.get(i).x,touchPoints.get(i).y);
                                invalidate();
                            }
                        }
                    }
                }
                break;
            // The trace counts as finished only when the finger lifts with the last sample, 59,
            // marked.
            case MotionEvent.ACTION_UP:
                //判断死否达到最后
                if (touchPoints.get(59).isTouched){
                    // onTick does nothing; after one second onFinish sets the view GONE, which
                    // takes it out of the layout.
                    new CountDownTimer(1000,1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {

                        }

                        @Override
                        public void onFinish() {
                            setVisibility(View.GONE);
                        }
                    }.start();

                }
                break;
        }
        // Returning true, ACTION_DOWN included, keeps later move and up events coming to this
        // view.
        return true;
    }
}
