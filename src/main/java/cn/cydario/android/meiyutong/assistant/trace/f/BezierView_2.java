/*
 * Draws a fixed-size tracing exercise: three thick white guide bars, plus an ordered list of
 * sample points along them that the finger must pass over in order. The constructor samples each
 * bar with calculate and appends the results into one list of 90 TouchPoint entries (0-29, 30-59,
 * 60-89). onTouchEvent marks points as touched and grows mpath. onDraw paints mpath in yellow over
 * the guides and shows dots and a bitmap marker for the bar in progress. Drawing and touch share
 * the same 60-pixel x offset, and lifting the finger after the last point pulses the view and then
 * hides it.
 */
package cn.cydario.android.meiyutong.assistant.trace.f;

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
    private int mCenterX;
    private int mCenterY;
    private Paint mPaint;
    private Path path;
    private static final float KAPPA = 0.55191505F;
    /**
     * Marker image, drawn centred on the start or end point of the current bar.
     */
    private Bitmap mBitmap =BitmapFactory.decodeResource(getResources(), R.mipmap.fat);
    /**
     * Touched flags always form a prefix of this list, because a point is marked only once its
     * predecessor is touched and is never unmarked.
     */
    private List<TouchPoint> touchPoints;
    /**
     * Collects the traced segments; it only grows and is redrawn on every frame with roundPaint.
     */
    private Path mpath=new Path();
    private Paint roundPaint;
    public BezierView_2(Context context) {
        this(context,null);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Parent specs are ignored; with the UNSPECIFIED mode these packed values equal the plain
        // sizes, so the view is always 400 by 580 pixels.
        int widthsize= MeasureSpec.makeMeasureSpec(400,MeasureSpec.UNSPECIFIED);
        int heightsize=MeasureSpec.makeMeasureSpec(580,MeasureSpec.UNSPECIFIED);
        setMeasuredDimension(widthsize,heightsize);
    }

    public BezierView_2(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint=new Paint();
        mPaint.setColor(Color.BLACK);
        mPaint.setStrokeWidth(8);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setTextSize(60);
        touchPoints=new ArrayList<>();
        // Control points of a bar at y=60, a vertical bar at x=0 and a shorter bar at y=290, all
        // in translated drawing coordinates.
        float[][] arr1={{0,60},{100,60},{200,60},{260,60},{260,60}};
        float[][] arr2={{0,60},{0,200},{0,520},{0,520}};
        float[][] arr3={{0,290},{100,290},{210,290},{210,290}};
        float[][] results1=calculate(arr1,30);//直线
        float[][] results2=calculate(arr2,30);//直线
        float[][] results3=calculate(arr3,30);//直线
        // Appending in bar order makes list order the tracing order; the indices 29, 30, 59, 60
        // and 89 hard-coded below depend on the three counts of 30.
        for (int i = 0; i < results1.length; i++) {
            touchPoints.add(new TouchPoint(results1[i][0],results1[i][1]));
        }
        for (int i = 0; i < results2.length; i++) {
            touchPoints.add(new TouchPoint(results2[i][0],results2[i][1]));
        }
        for (int i = 0; i < results3.length; i++) {
            touchPoints.add(new TouchPoint(results3[i][0],results3[i][1]));
        }
        // Same 120-pixel width and round cap as the white guide, so traced segments fill the
        // guide's full width.
        roundPaint =new Paint();
        roundPaint.setColor(Color.rgb(241, 209, 71));
        roundPaint.setStyle(Paint.Style.STROKE);
        roundPaint.setStrokeWidth(120);
        roundPaint.setStrokeCap(Paint.Cap.ROUND);
        roundPaint.setAntiAlias(true);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // 60 is half the 120-pixel guide width, so the round cap at x=0 reaches the view's left
        // edge instead of being clipped; onTouchEvent subtracts the same offset.
        mCenterX=60;
        mCenterY=0;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.translate(mCenterX,mCenterY);
        // mPaint is reused across frames and is switched to dot colour and width further down, so
        // the guide settings must be restored first.
        mPaint.setColor(Color.WHITE);
        mPaint.setStrokeWidth(120);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setAntiAlias(true);
        // Each moveTo starts a separate subpath, so the three bars are stroked without joining
        // lines.
        path=new Path();
        path.moveTo(0,60);
        path.quadTo(100,60,260,60);
        path.moveTo(0,60);
        path.quadTo(0,200,0,520);
        path.moveTo(0,290);
        path.quadTo(100,290,210,290);
        canvas.drawPath(path, mPaint);
        int bitmapWidth=mBitmap.getWidth();
        int bitmapHeight=mBitmap.getHeight();
        mPaint.setColor(Color.rgb(207, 249, 140));
        mPaint.setStrokeWidth(20);
        // Traced progress is drawn above the white guides but below the dots and markers.
        canvas.drawPath(mpath,roundPaint);
        if (!touchPoints.get(0).isTouched){
            // Subtracting half the bitmap size centres the marker on the point.
            canvas.drawBitmap(mBitmap,touchPoints.get(0).x-bitmapWidth/2,touchPoints.get(0).y-bitmapHeight/2,null);
        }
        // Stage one lasts until index 29, the end of the first bar, is touched: every fifth
        // untouched index gets a dot and the bar's end gets the marker.
        if (!touchPoints.get(29).isTouched){
            for (int i = 0; i < 30; i++) {
                // With the 20-pixel width and round cap set above, each drawPoints call renders a
                // round dot.
                if (!touchPoints.get(i).isTouched&&i%5==0) {
                    canvas.drawPoints(new float[]{touchPoints.get(i).x, touchPoints.get(i).y},mPaint);
                }
            }
            canvas.drawBitmap(mBitmap,touchPoints.get(29).x-bitmapWidth/2,touchPoints.get(29).y-bitmapHeight/2,null);
        }
        // Between bars the marker moves to the next bar's start, index 30, until that point is
        // touched.
        if (touchPoints.get(29).isTouched&&!touchPoints.get(30).isTouched){
            canvas.drawBitmap(mBitmap,touchPoints.get(30).x-bitmapWidth/2,touchPoints.get(30).y-bitmapHeight/2,null);
        }
        // The loop starts at 0, but by the prefix rule indices below 30 are already touched, so
        // dots appear only on the second bar.
        if (touchPoints.get(29).isTouched&&!touchPoints.get(59).isTouched){
            for (int i = 0; i < 60; i++) {
                if (!touchPoints.get(i).isTouched&&i%5==0) {
                    canvas.drawPoints(new float[]{touchPoints.get(i).x, touchPoints.get(i).y},mPaint);
                }
            }
            canvas.drawBitmap(mBitmap,touchPoints.get(59).x-bitmapWidth/2,touchPoints.get(59).y-bitmapHeight/2,null);
        }
        if (touchPoints.get(59).isTouched&&!touchPoints.get(60).isTouched){
            canvas.drawBitmap(mBitmap,touchPoints.get(60).x-bitmapWidth/2,touchPoints.get(60).y-bitmapHeight/2,null);
        }
        if (touchPoints.get(59).isTouched&&!touchPoints.get(89).isTouched){
            for (int i = 0; i < 90; i++) {
                if (!touchPoints.get(i).isTouched&&i%5==0) {
                    canvas.drawPoints(new float[]{touchPoints.get(i).x, touchPoints.get(i).y},mPaint);
                }
            }
            canvas.drawBitmap(mBitmap,touchPoints.get(89).x-bitmapWidth/2,touchPoints.get(89).y-bitmapHeight/2,null);
        }
    }
    /**
     * Samples a Bezier curve whose control points are the rows of originalPoints into positionNum
     * rows of the same dimension. It returns null for fewer than two points or fewer than two
     * coordinates, and a positionNum of zero gives an empty array.
     */
    public float[][] calculate(float[][] originalPoints, int positionNum) {
        int dimension = originalPoints[0].length;
        int nbPoints = originalPoints.length;
        if (nbPoints < 2) {
            return null;
        }
        if (dimension < 2) {
            return null;
        }
        float[][] result = new float[positionNum][dimension];
        // binomial coefficients for a curve with nbPoints control points
        int[] array = new int[2];
        array[0] = 1;
        array[1] = 1;
        int i;
        int[] last;
        int j;
        // Builds row nbPoints-1 of Pascal's triangle: from [1,1], i=3 gives [1,2,1] and i=4 gives
        // [1,3,3,1]; int entries hold every row up to 34 control points.
        for (i = 3; i <= nbPoints; i++) {
            last = array;
            array = new int[i];
            for (j = 0; j < last.length; j++) {
                array[j] = last[j];
            }
            array[i - 1] = 1;
            array[0] = 1;
            for (j = 0; j < i - 2; j++) {
                array[j + 1] = last[j] + last[j + 1];
            }
        }
        // sample the Bezier curve using the Bernstein polynomials
        for (i = 0; i < positionNum; i++) {
            // u runs from 0 to (positionNum-1)/positionNum and never reaches 1, so the first
            // sample equals the first control point but the last stops short of the final one.
            float u = ((float) i) / ((float) positionNum);
            for (j = 0; j < dimension; j++) {
                float sum = 0;
                for (int k = 0; k < nbPoints; k++) {
                    // Bernstein term. Example: arr2 has coefficients 1,3,3,1, and at u=0.5 this
                    // gives y = 7.5+75+195+65 = 342.5, so index 45 sits at (0,342.5).
                    sum = (float) (sum + ((((Math.pow(1 - u, nbPoints - k - 1) * originalPoints[k][j]) * Math.pow(u, k)) * array[k])));
                }
                result[i][j] = sum;
            }
        }
        return result;
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Subtracting mCenterX matches the translated canvas; y is left as is because mCenterY is
        // 0.
        float x = (int)event.getX()-mCenterX;
        float y = (int)event.getY();
        switch (event.getAction()){
            // DOWN changes nothing, but returning true for it keeps the gesture's MOVE and UP
            // events coming to this view.
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_MOVE:
                float ts[]={x,y};
                // Points within a 160 by 120 box around the finger are checked in ascending order,
                // so one MOVE can mark a run of consecutive points, each enabling the next in the
                // same pass.
                for (int i = 0; i < touchPoints.size(); i++) {
                    if (i < touchPoints.size() &&
                            ts[0]+80>=touchPoints.get(i).x&&ts[0]-80<=touchPoints.get(i).x&&ts[1]+60>=touchPoints.get(i).y&&ts[1]-60<=touchPoints.get(i).y) {
                        // A point counts only when its predecessor is already touched, and each
                        // point is marked at most once.
                        if ((i==0||touchPoints.get(i-1).isTouched)&&!touchPoints.get(i).isTouched) {
                            touchPoints.get(i).isTouched=true;
                            Log.i("ssdfdsd", "" + i);
                            // The segment starts at the new point with its control at the previous
                            // one and ends back at the new point, so it bulges halfway toward the
                            // predecessor; the wide round stroke covers the rest. For index 30 at
                            // (0,60), the bulge runs back along the first bar.
                            mpath.moveTo(touchPoints.get(i).x,touchPoints.get(i).y);
                            if(i>0)mpath.quadTo(touchPoints.get(i-1).x,touchPoints.get(i-1).y, touchPoints.get(i).x,touchPoints.get(i).y);
                            invalidate();
                        }
                    }

                }

                break;
            case MotionEvent.ACTION_UP:
                // Completion is checked only on lift, so the user must release after reaching
                // index 89.
                if (touchPoints.get(89).isTouched){
                    // Scales the height up twice within the 1000 ms set on the AnimatorSet, after
                    // which the end listener removes the view from layout with GONE.
                    ObjectAnimator oa=ObjectAnimator.ofFloat(this,"scaleY",1.0f,1.2f,1.0f,1.2f,1.0f);
                    AnimatorSet as=new AnimatorSet();
                    as.play(oa);
                    as.setDuration(1000);
                    as.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            setVisibility(GONE);
                        }
                    });
                    as.start();

                }

                break;
        }
        // Every event is consumed, including those that change nothing.
        return true;
    }


}
