/*
 * Shows a tracing exercise for a V made of two strokes, from (0,60) down to (150,360) and back up
 * to (300,60). The constructor samples both strokes with calculate into one ordered list of 60
 * TouchPoint targets: indices 0–29 are the first stroke and 30–59 the second. onTouchEvent marks
 * targets under the finger strictly in list order, extends the trail path mpath and asks for a
 * redraw. onDraw then paints the white guide, the yellow trail, the remaining hint dots and the
 * bitmaps. Drawing and hit testing share the offset set in onSizeChanged, and once target 59 is
 * marked, lifting the finger pulses the view and then hides it.
 */
package cn.cydario.android.meiyutong.assistant.trace.v;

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

public class BezierView_4 extends View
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
     * Decoded once per instance during field initialisation, before the constructor body runs; it
     * is drawn centred on targets 0, 29 and 59 while each is unmarked.
     */
    private Bitmap mBitmap = BitmapFactory.decodeResource(
            getResources(), R.mipmap.v1);

    private Paint mPaint;
    private Path path;
    /**
     * Trail of traced targets; it is grown only in onTouchEvent and nothing here resets it.
     */
    private Path mpath;
    private Paint trailPaint;

    /**
     * 测量，设置所绘制区域宽高
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // Ignores the parent's specs and reports 450 by 460 pixels. UNSPECIFIED has zero mode
        // bits, so each packed spec equals the plain size. With the 60-pixel x offset and the
        // 120-pixel guide stroke, the guide spans x 0 to 420 and y 0 to 420, so it fits inside
        // this box.
        setMeasuredDimension(MeasureSpec.makeMeasureSpec(450,MeasureSpec.UNSPECIFIED),MeasureSpec.makeMeasureSpec(460,MeasureSpec.UNSPECIFIED));
    }

    public BezierView_4(Context context)
    {
        this(context, null);
    }
    
    /**
     * Ordered targets: a target can be marked only after the one before it, so the list index is
     * the tracing order.
     */
    private List<TouchPoint> touchPoints;
    public BezierView_4(Context context, AttributeSet attrs)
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


        // The control row equals the end row, so the quadratic degenerates: its samples lie on the
        // straight line from (0,60) to (150,360), spaced widely at the start and bunched near the
        // end.
        float[][] arr1 = new float[3][2];
        arr1[0][0] =0;
        arr1[0][1] =60;
        arr1[1][0] =150;
        arr1[1][1] =360;
        arr1[2][0] =150;
        arr1[2][1] =360;

        float[][] arr2 = new float[3][2];
        arr2[0][0] =150;
        arr2[0][1] =360;
        arr2[1][0] =300;
        arr2[1][1] =60;
        arr2[2][0] =300;
        arr2[2][1] =60;


        // Both arrays have three rows of two values, so calculate never returns null here; each
        // call yields 30 rows at t = step/30.
        float[][] arr1_return = calculate(arr1, 30);
        float[][] arr2_return = calculate(arr2, 30);

        // Index 29 (t = 29/30) lands at about (149.8, 359.7), just short of the vertex, while
        // index 30 is the second stroke's t = 0 sample, exactly (150,360).
        for (int i = 0; i < arr1_return.length; i++){
            touchPoints.add(new TouchPoint(arr1_return[i][0],arr1_return[i][1]));
        }
        for (int i = 0; i < arr2_return.length; i++){
            touchPoints.add(new TouchPoint(arr2_return[i][0],arr2_return[i][1]));
        }

        // Wide round-capped brush used only for the traced trail.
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

        // Fixed offset, independent of the new size. onDraw translates by it and onTouchEvent
        // subtracts it, so both must agree or touches will miss the drawn targets. Before the
        // first size change, both fields are 0.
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
        // mPaint is reconfigured on every frame: first as the 120-pixel white guide stroke, then
        // below as the 20-pixel green dot brush, so the order of these setters matters.
        mPaint.setColor(Color.WHITE);//设置画笔颜色
        mPaint.setStrokeWidth(120.0f);//画笔粗细
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setAntiAlias(true);
        // The guide is rebuilt each frame from the same corner coordinates used for the sampled
        // strokes. Each quadTo puts its control point on its end point, giving straight segments.
        path = new Path();
        path.moveTo(0, 60);
        path.quadTo(150, 360, 150, 360);
        path.moveTo(150, 360);
        path.quadTo(300, 60, 300, 60);
        canvas.drawPath(path, mPaint);

        int bitmapWidth = mBitmap.getWidth();
        int bitmapHeight = mBitmap.getHeight();
        mPaint.setColor(Color.rgb(207,249,140));//设置画笔颜色
        mPaint.setStrokeWidth(20.0f);//画笔粗细
        // The trail is drawn after the guide but before the dots and bitmaps, so those stay
        // visible on top of it.
        canvas.drawPath(mpath, trailPaint);//绘制已描过的轨迹

        // Hint dots are shown only until the final target is marked. They sit on every fifth
        // unmarked target (0, 5, …, 55); the round cap and 20-pixel width make each point a round
        // dot.
        if (!touchPoints.get(59).isTouched){
            for (int i = 0; i < 60; i++){
                if (!touchPoints.get(i).isTouched && i % 5 == 0)
                canvas.drawPoints(new float[]{touchPoints.get(i).x,touchPoints.get(i).y}, mPaint);
            }
            // Centres the bitmap on the target; the integer halving of its width and height rounds
            // down for odd sizes.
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
        // Evaluates a Bézier curve of any degree: rows of anchorpoints are control points and
        // columns are coordinates. An empty outer array fails on this read before the size check
        // runs.
        int dim = anchorpoints[0].length;
        int nbPoints = anchorpoints.length;
        if(nbPoints < 2 || dim < 2)
        {
            return null;            //点数必须大于等于2, 每个点的维度必须大于等于2
        }
        float result[][] = new float[nbPas][dim];
        // Builds the row of Pascal's triangle with nbPoints entries, the binomial weights. For
        // three points it goes from 1,1,0 to 1,2,1.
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
            // t takes the values 0, 1/nbPas, …, (nbPas-1)/nbPas, so the first anchor is returned
            // exactly and the last is never reached.
            float pos = step / (float) nbPas;

            for(int k = 0; k < dim; k++)
            {
                float sumCoord = 0;

                for(int i = 0; i < nbPoints; i++)
                {
                    // Bernstein sum of weight·(1-t)^(n-i)·t^i·P_i, with n = nbPoints-1. For the
                    // first stroke at step 15, t = 0.5: the weights 0.25, 0.5 and 0.25 give x = 0
                    // + 75 + 37.5 = 112.5 and y = 15 + 180 + 90 = 285.
                    sumCoord += Math.pow((1 - pos), nbPoints - i - 1) * anchorpoints[i][k] * Math.pow(pos, i) * multipliers[i];
                }
                result[step][k] = sumCoord;
            }
        }
        return result;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The int cast drops the fractional pixel. Removing the offset then puts x and y in the
        // same coordinates as the targets.
        float x = (int)event.getX() - mCenterX;
        float y = (int)event.getY() - mCenterY;

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_MOVE:

                    // Each move event scans every target in ascending order. Since a target needs
                    // its predecessor marked, one event can mark a run of consecutive targets that
                    // all fall inside the box.
                    float[] doodleData = {x,y};
                    for(int i=0; i<touchPoints.size(); i++) {
                        if(i < touchPoints.size()) {
                            // The hit box is a 160-by-120 rectangle around the finger.
                            if(doodleData[0] + 80 >= touchPoints.get(i).x && doodleData[0] - 80 <= touchPoints.get(i).x
                                    && doodleData[1] + 60 >= touchPoints.get(i).y && doodleData[1] - 60 <= touchPoints.get(i).y) {

                                    // 只有前一个点已描过时才能描当前点
                                    if (i == 0 || touchPoints.get(i - 1).isTouched) {
                                        if (!touchPoints.get(i).isTouched) {
                                            touchPoints.get(i).isTouched = true;

                                            Log.i("ssdfdsd", "" + i);
                                            // moveTo followed by quadTo with its control on the
                                            // previous target adds a straight piece from this
                                            // target back to the previous one. Target 0 only moves
                                            // the pen, so nothing is drawn for it.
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

                if (touchPoints.get(59).isTouched){
                    // scaleY goes 1.0→1.2→1.0 twice over the 1000 ms set below, and the listener
                    // hides the view when it ends.
                    ObjectAnimator oa = ObjectAnimator.ofFloat(BezierView_4.this,"scaleY", 1.0f, 1.2f, 1.0f,1.2f,1.0f);
                    AnimatorSet animSet = new AnimatorSet();
                    animSet.play(oa);
                    animSet.setDuration(1000);
                    animSet.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            setVisibility(GONE);
                        }
                    });
                    animSet.start();
                }
                break;
        }
        // Returning true for every action, ACTION_DOWN included, keeps the following move and up
        // events coming to this view.
        return true;
    }

}
