/*
 * Runs a tracing exercise for a W built from four strokes joining (0,60), (130,500), (260,60),
 * (390,500) and (520,60). The constructor turns each stroke into 30 samples with calculate and
 * joins them into one ordered list of 120 TouchPoint targets. Finger moves mark targets only in
 * list order and extend the trail mpath. onDraw draws the white guide, the yellow trail, the hint
 * dots, and bitmaps near each stroke boundary and at the first and last targets. Drawing and hit
 * testing share the offset from onSizeChanged, and once target 119 is marked, a finger release
 * starts a one-second timer that hides the view.
 */
package cn.cydario.android.meiyutong.assistant.trace.w;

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

public class BezierView_1 extends View
{
    private static final float KAPPA = 0.55191505F;

    /**
     * 中心点Y坐标
     */
    private int mCenterY;
    /**
     * 中心点X坐标
     */
    private int mCenterX;
    /**
     * Decoded during field initialisation, before the constructor body; it is drawn centred on
     * targets 0, 29, 59, 89 and 119 until each is marked.
     */
    private Bitmap mBitmap = BitmapFactory.decodeResource(
            getResources(), R.mipmap.w1);

    private Paint mPaint;
    private Path path;
    /**
     * Trail of traced targets; it is grown only as targets are marked in onTouchEvent.
     */
    private Path mpath;
    private Paint trailPaint;

    /**
     * 测量，设置所绘制区域宽高
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Reports a fixed 650 by 580 whatever the parent asks. With the 60-pixel x offset and the
        // 120-pixel guide stroke, the guide spans x 0 to 640 and y 0 to 560, inside this box.
        setMeasuredDimension(MeasureSpec.makeMeasureSpec(650,MeasureSpec.UNSPECIFIED),MeasureSpec.makeMeasureSpec(580,MeasureSpec.UNSPECIFIED));
    }

    public BezierView_1(Context context)
    {
        this(context, null);
    }
    
    /**
     * Ordered targets: the list index is the tracing order, because a target can be marked only
     * once its predecessor is.
     */
    private List<TouchPoint> touchPoints;
    public BezierView_1(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        mpath = new Path();
        //平滑画笔
        mPaint = new Paint();
        mPaint.setColor(Color.BLACK);//设置画笔颜色
        mPaint.setStrokeWidth(8.0f);//画笔粗细
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setTextSize(60);
        touchPoints = new ArrayList<>();


        // Each stroke is given as start, control and end, with the control equal to the end. Its
        // samples therefore lie on a straight line, bunching toward the end point.
        float[][] arr1 = new float[3][2];
        arr1[0][0] =0;
        arr1[0][1] =60;
        arr1[1][0] =130;
        arr1[1][1] =500;
        arr1[2][0] =130;
        arr1[2][1] =500;

        float[][] arr2 = new float[3][2];
        arr2[0][0] =130;
        arr2[0][1] =500;
        arr2[1][0] =260;
        arr2[1][1] =60;
        arr2[2][0] =260;
        arr2[2][1] =60;

        float[][] arr3 = new float[3][2];
        arr3[0][0] =260;
        arr3[0][1] =60;
        arr3[1][0] =390;
        arr3[1][1] =500;
        arr3[2][0] =390;
        arr3[2][1] =500;

        // Four rows make calculate use the cubic weights 1,3,3,1. Because the last three rows are
        // equal, the samples still lie on the line from (390,500) to (520,60).
        float[][] arr4 = new float[4][2];
        arr4[0][0] =390;
        arr4[0][1] =500;
        arr4[1][0] =520;
        arr4[1][1] =60;
        arr4[2][0] =520;
        arr4[2][1] =60;
        arr4[3][0] =520;
        arr4[3][1] =60;

        // Each call yields 30 rows, giving indices 0–29, 30–59, 60–89 and 90–119 in stroke order.
        // Indices 30, 60 and 90 land exactly on the corners, because each stroke's t = 0 sample is
        // its start.
        float[][] arr1_return = calculate(arr1, 30);
        float[][] arr2_return = calculate(arr2, 30);
        float[][] arr3_return = calculate(arr3, 30);
        float[][] arr4_return = calculate(arr4, 30);

        for (int i = 0; i < arr1_return.length; i++){
            touchPoints.add(new TouchPoint(arr1_return[i][0],arr1_return[i][1]));
        }
        for (int i = 0; i < arr2_return.length; i++){
            touchPoints.add(new TouchPoint(arr2_return[i][0],arr2_return[i][1]));
        }
        for (int i = 0; i < arr3_return.length; i++){
            touchPoints.add(new TouchPoint(arr3_return[i][0],arr3_return[i][1]));
        }

        for (int i = 0; i < arr4_return.length; i++){
            touchPoints.add(new TouchPoint(arr4_return[i][0],arr4_return[i][1]));
        }

        trailPaint = new Paint();
        trailPaint.setColor(Color.rgb(241,209,71));
        trailPaint.setStyle(Paint.Style.STROKE);
        trailPaint.setStrokeWidth(120.0f);//画笔粗细
        trailPaint.setStrokeCap(Paint.Cap.ROUND);
        trailPaint.setAntiAlias(true);
    }


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        super.onSizeChanged(w, h, oldw, oldh);

        // Fixed offset that ignores the size. onDraw translates by it and onTouchEvent subtracts
        // it, so changing one without the other misaligns touches and targets.
        mCenterX = 60;
        mCenterY = 0;
    }

    /**
     * 绘制
     */
    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        canvas.translate(mCenterX, mCenterY);
        // The shared paint is reset each frame to the wide white guide style, then below to the
        // 20-pixel green dot style; both uses depend on this order.
        mPaint.setColor(Color.WHITE);//设置画笔颜色
        mPaint.setStrokeWidth(120.0f);//画笔粗细
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setAntiAlias(true);
        // A new guide path is built on every draw from the same corners as the sampled strokes.
        // Each control point sits on its end point, so each segment is straight.
        path = new Path();
        path.moveTo(0, 60);
        path.quadTo(130, 500, 130, 500);
        path.moveTo(130, 500);
        path.quadTo(260, 60, 260, 60);
        path.moveTo(260, 60);
        path.quadTo(390, 500, 390, 500);
        path.moveTo(390, 500);
        path.quadTo(520, 60, 520, 60);
        canvas.drawPath(path, mPaint);

        int bitmapWidth = mBitmap.getWidth();
        int bitmapHeight = mBitmap.getHeight();
        mPaint.setColor(Color.rgb(207,249,140));//设置画笔颜色
        mPaint.setStrokeWidth(20.0f);//画笔粗细
        canvas.drawPath(mpath, trailPaint);//绘制已描过的轨迹

        // While target 119 is unmarked, a dot is drawn on every fifth unmarked target (0, 5, …,
        // 115). After it is marked, the dots and the last bitmap disappear together.
        if (!touchPoints.get(119).isTouched){
            for (int i = 0; i < 120; i++){
                if (!touchPoints.get(i).isTouched && i % 5 == 0)
                canvas.drawPoints(new float[]{touchPoints.get(i).x,touchPoints.get(i).y}, mPaint);
            }
            // Subtracting half the bitmap size centres the image on the target.
            canvas.drawBitmap(mBitmap, touchPoints.get(119).x-bitmapWidth/2, touchPoints.get(119).y-bitmapHeight/2,  null);
        }

        if (!touchPoints.get(89).isTouched){
            canvas.drawBitmap(mBitmap, touchPoints.get(89).x-bitmapWidth/2, touchPoints.get(89).y-bitmapHeight/2,  null);
        }

        if (!touchPoints.get(59).isTouched){
            canvas.drawBitmap(mBitmap, touchPoints.get(59).x-bitmapWidth/2, touchPoints.get(59).y-bitmapHeight/2,  null);
        }

        if (!touchPoints.get(29).isTouched){
            canvas.drawBitmap(mBitmap, touchPoints.get(29).x-bitmapWidth/2, touchPoints.get(29).y-bitmapHeight/2,  null);
        }

        if (!touchPoints.get(0).isTouched){
            canvas.drawBitmap(mBitmap, touchPoints.get(0).x-bitmapWidth/2, touchPoints.get(0).y-bitmapHeight/2,  null);
        }
    }

    //参数：
    // anchorpoints：控制点数组，其中第0个是开始点，最后一个是结束点
    // nbPas：取曲线上多少个点，分成的段数
    public float[][] calculate(float[][] anchorpoints,int nbPas )
    {
        // Rows of anchorpoints are control points and columns are coordinates. Reading row 0 first
        // means an empty outer array throws rather than reaching the null return.
        int dim = anchorpoints[0].length;
        int nbPoints = anchorpoints.length;
        if(nbPoints < 2 || dim < 2)
        {
            return null;            //点数必须大于等于2, 每个点的维度必须大于等于2
        }
        float result[][] = new float[nbPas][dim];
        // multipliers ends as the binomial row for nbPoints. For four points it goes 1,1,0,0 →
        // 1,2,1 → 1,3,3,1.
        int[] multipliers = new int[nbPoints];
        multipliers[0] = multipliers[1] = 1; // first row of Pascal's triangle: 1, 1
        for(int i = 3; i <= nbPoints; i++)
        {
            int[] old_multipliers = new int[multipliers.length];
            for(int x = 0; x < multipliers.length; x++)
            {
                old_multipliers[x] = multipliers[x];
            }
            multipliers = new int[i];
            multipliers[0] = 1;
            multipliers[i - 1] = 1;   //first and last coeff. of each line are 1
            for(int j = 0; j < i - 2; j++)
            {
                //int j-th coeff. of i-th line = ( j-1 -th + j-th ) coeff. of (i-1)-th line
                multipliers[j + 1] = old_multipliers[j] + old_multipliers[j + 1];
            }
        }
        //--------c'est parti pour le calcul------------
        for(int step = 0; step < nbPas; step++)
        {
            // step/nbPas stays below 1, so every curve's final anchor is left out of the samples.
            float pos = step / (float) nbPas;

            for(int k = 0; k < dim; k++)
            {
                float sumCoord = 0;

                for(int i = 0; i < nbPoints; i++)
                {
                    // Worked with the fourth stroke at step 15, t = 0.5: the weights 0.125, 0.375,
                    // 0.375 and 0.125 give x = 48.75 + 195 + 195 + 65 = 503.75 and y = 62.5 + 22.5
                    // + 22.5 + 7.5 = 115.
                    sumCoord += Math.pow((1 - pos), nbPoints - i - 1) * anchorpoints[i][k] * Math.pow(pos, i) * multipliers[i];
                }
                result[step][k] = sumCoord;
            }
        }
        return result;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Truncates to whole pixels; the draw offset is removed below when building doodleData.
        float x = (int)event.getX();
        float y = (int)event.getY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_MOVE:

                    // Finger position in the translated coordinates that the targets use.
                    float[] doodleData = {x - mCenterX, y - mCenterY};
                    for(int i=0; i<touchPoints.size(); i++) {
                        if(i < touchPoints.size()) {
                            // A target counts as hit when it is within 80 pixels horizontally and
                            // 60 vertically of the finger. One move event can mark several
                            // consecutive targets in a single ascending pass.
                            if(doodleData[0] + 80 >= touchPoints.get(i).x && doodleData[0] - 80 <= touchPoints.get(i).x
                                    && doodleData[1] + 60 >= touchPoints.get(i).y && doodleData[1] - 60 <= touchPoints.get(i).y) {

                                    // 只有前一个点已描过时才能描当前点
                                    if (i == 0 || touchPoints.get(i - 1).isTouched) {
                                        if (!touchPoints.get(i).isTouched) {
                                            touchPoints.get(i).isTouched = true;

                                            Log.i("ssdfdsd", "" + i);
                                            // Adds a straight piece from this target back to its
                                            // predecessor. For target 0 there is no predecessor,
                                            // so only the pen position moves.
                                            mpath.moveTo(touchPoints.get(i).x, touchPoints.get(i).y);
                                            if (i > 0) {
                                                mpath.quadTo(touchPoints.get(i - 1).x, touchPoints.get(i - 1).y, touchPoints.get(i).x, touchPoints.get(i).y);
                                            }
                                            invalidate();
                                        }
                                    }
                            }

                        }
                    }
                    break;

            case MotionEvent.ACTION_UP:

                if (touchPoints.get(119).isTouched){
                    // Waits 1000 ms with one-second ticks; onTick does nothing and onFinish hides
                    // the view, so nothing visible happens before it disappears.
                    CountDownTimer timer = new CountDownTimer(1000,1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                        }

                        @Override
                        public void onFinish() {
                            setVisibility(GONE);
                        }
                    };
                    timer.start();
                }
                break;
        }
        // Consuming every action, including ACTION_DOWN, ensures the later move and up events are
        // delivered here.
        return true;
    }

}
