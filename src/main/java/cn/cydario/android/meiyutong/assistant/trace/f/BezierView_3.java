/*
 * Draws a fixed-size tracing exercise: a curved hook that runs into a vertical bar, traced
 * together as one stroke, and then a crossing bar. The constructor samples the curves with
 * calculate into one ordered list of 60 TouchPoint entries: 0-14 on the hook, 15-44 down the
 * vertical bar and 45-59 along y=290. onTouchEvent marks points in order and extends mpath, while
 * onDraw paints mpath over the white guides and shows dots and markers for the current stage. Both
 * use the same 60-pixel x offset, and lifting the finger after the last point hides the view one
 * second later.
 */
package cn.cydario.android.meiyutong.assistant.trace.f;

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

public class BezierView_3 extends View {
    private int mCenterX;
    private int mCenterY;
    private Paint mPaint;
    private Path path;
    private static final float KAPPA = 0.55191505F;
    /**
     * Marker image, drawn centred on stage start and end points.
     */
    private Bitmap mBitmap =BitmapFactory.decodeResource(getResources(), R.mipmap.feet);
    /**
     * Touched flags always form a prefix, since a point is marked only after its predecessor and
     * never unmarked.
     */
    private List<TouchPoint> touchPoints;
    private Path mpath=new Path();
    private Paint roundPaint;
    public BezierView_3(Context context) {
        this(context,null);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Parent specs are ignored; with UNSPECIFIED the packed values equal the sizes, so the
        // view is always 400 by 580 pixels.
        int widthsize= MeasureSpec.makeMeasureSpec(400,MeasureSpec.UNSPECIFIED);
        int heightsize=MeasureSpec.makeMeasureSpec(580,MeasureSpec.UNSPECIFIED);
        setMeasuredDimension(widthsize,heightsize);
    }

    public BezierView_3(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint=new Paint();
        mPaint.setColor(Color.BLACK);
        mPaint.setStrokeWidth(8);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setTextSize(60);
        touchPoints=new ArrayList<>();

        // arr2 starts exactly where the cubic hook arr1 ends, at (100,100), and arr3 crosses the
        // vertical bar at (100,290).
        float[][] arr1={{200,100},{180,60},{120,60},{100,100}};
        float[][] arr2={{100,100},{100,200},{100,520},{100,520}};
        float[][] arr3={{0,290},{100,290},{200,290},{200,290}};
        // The counts 15, 30 and 15 fix the index boundaries 44, 45 and 59 that are hard-coded in
        // onDraw and onTouchEvent.
        float[][] results1=calculate(arr1,15);
        float[][] results2=calculate(arr2,30);//直线
        float[][] results3=calculate(arr3,15);//直线
        for (int i = 0; i < results1.length; i++) {
            touchPoints.add(new TouchPoint(results1[i][0],results1[i][1]));
        }
        for (int i = 0; i < results2.length; i++) {
            touchPoints.add(new TouchPoint(results2[i][0],results2[i][1]));
        }
        for (int i = 0; i < results3.length; i++) {
            touchPoints.add(new TouchPoint(results3[i][0],results3[i][1]));
        }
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
        // 60 is half the 120-pixel guide width, which keeps the round cap at x=0 inside the view;
        // touch handling subtracts the same offset.
        mCenterX=60;
        mCenterY=0;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.translate(mCenterX,mCenterY);
        // Restores guide settings on the shared paint, which the previous frame left with dot
        // colour and width.
        mPaint.setColor(Color.WHITE);
        mPaint.setStrokeWidth(120);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setAntiAlias(true);

        path=new Path();

        path.moveTo(200,100);
        // Same control points as arr1, so the white hook and the sampled points follow one cubic
        // curve.
        path.cubicTo(180,60,120,60,100,100);

        path.moveTo(100,100);
        path.quadTo(100,200,100,520);

        path.moveTo(0,290);
        path.quadTo(100,290,200,290);
        canvas.drawPath(path, mPaint);
        int bitmapWidth=mBitmap.getWidth();
        int bitmapHeight=mBitmap.getHeight();
        mPaint.setColor(Color.rgb(207, 249, 140));
        mPaint.setStrokeWidth(20);
        // Traced progress is drawn above the guides and below the dots and markers.
        canvas.drawPath(mpath,roundPaint);
        if (!touchPoints.get(0).isTouched){
            canvas.drawBitmap(mBitmap,touchPoints.get(0).x-bitmapWidth/2,touchPoints.get(0).y-bitmapHeight/2,null);
        }
        // Stage one treats hook and vertical bar as one stroke (0-44): every fifth untouched index
        // gets a dot, and the marker sits at index 44 near the bar's lower end.
        if (!touchPoints.get(44).isTouched){

            for (int i = 0; i < 45; i++) {
                if (!touchPoints.get(i).isTouched&&i%5==0) {
                    canvas.drawPoints(new float[]{touchPoints.get(i).x, touchPoints.get(i).y},mPaint);
                }
            }
            canvas.drawBitmap(mBitmap,touchPoints.get(44).x-bitmapWidth/2,touchPoints.get(44).y-bitmapHeight/2,null);
        }
        // After index 44, the marker jumps to index 45, the left end of the last bar at (0,290),
        // until it is touched.
        if (touchPoints.get(44).isTouched&&!touchPoints.get(45).isTouched){
            canvas.drawBitmap(mBitmap,touchPoints.get(45).x-bitmapWidth/2,touchPoints.get(45).y-bitmapHeight/2,null);
        }
        // The loop starts at 0, but the prefix rule leaves dots only on the last bar.
        if (touchPoints.get(44).isTouched&&!touchPoints.get(59).isTouched){
            for (int i = 0; i < 60; i++) {
                if (!touchPoints.get(i).isTouched&&i%5==0) {
                    canvas.drawPoints(new float[]{touchPoints.get(i).x, touchPoints.get(i).y},mPaint);
                }
            }
            canvas.drawBitmap(mBitmap,touchPoints.get(59).x-bitmapWidth/2,touchPoints.get(59).y-bitmapHeight/2,null);
        }
    }

    /**
     * Samples a Bezier curve through the rows of originalPoints at positionNum steps, returning
     * null for fewer than two points or fewer than two coordinates.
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
        // Row nbPoints-1 of Pascal's triangle, built one row at a time; for the four-point curves
        // here it ends as [1,3,3,1].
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
            // u never reaches 1, so a curve's last control point is not sampled: hook index 14
            // falls just short of (100,100), where index 15 starts exactly.
            float u = ((float) i) / ((float) positionNum);
            for (j = 0; j < dimension; j++) {
                float sum = 0;
                // Example: arr2 at i=15, u=0.5 gives y = 12.5+75+195+65 = 347.5, placing index 30
                // at (100,347.5).
                for (int k = 0; k < nbPoints; k++) {
                    sum = (float) (sum + ((((Math.pow(1 - u, nbPoints - k - 1) * originalPoints[k][j]) * Math.pow(u, k)) * array[k])));
                }
                result[i][j] = sum;
            }
        }
        return result;
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Both offsets are subtracted to match the translated canvas.
        float x = (int)event.getX()-mCenterX;
        float y = (int)event.getY()-mCenterY;
        switch (event.getAction()){
            // Returning true even for DOWN keeps the gesture's later events coming here.
            case MotionEvent.ACTION_DOWN:

                break;
            case MotionEvent.ACTION_MOVE:
                float ts[]={x,y};
                // Points in a 160 by 120 box around the finger are scanned in ascending order, so
                // one MOVE can mark a consecutive run.
                for (int i = 0; i < touchPoints.size(); i++) {
                    if (i < touchPoints.size() &&
                            ts[0]+80>=touchPoints.get(i).x&&ts[0]-80<=touchPoints.get(i).x&&ts[1]+60>=touchPoints.get(i).y&&ts[1]-60<=touchPoints.get(i).y) {
                        // A point counts only when its predecessor is touched, and each point is
                        // marked at most once.
                        if ((i==0||touchPoints.get(i-1).isTouched)&&!touchPoints.get(i).isTouched) {
                            touchPoints.get(i).isTouched=true;
                            Log.i("ssdfdsd", "" + i);
                            mpath.moveTo(touchPoints.get(i).x,touchPoints.get(i).y);
                            // The segment bulges from the new point halfway toward its
                            // predecessor, and the wide round stroke bridges the gap.
                            if(i>0&&i!=45)mpath.quadTo(touchPoints.get(i-1).x,touchPoints.get(i-1).y, touchPoints.get(i).x,touchPoints.get(i).y);
                            else if (i==45){
                                // With start and control both at index 46, the quadTo is a
                                // straight line to 45; index 46 exists because the last bar has 15
                                // points.
                                mpath.moveTo(touchPoints.get(45+1).x,touchPoints.get(45+1).y);
                                mpath.quadTo(touchPoints.get(45+1).x,touchPoints.get(45+1).y, touchPoints.get(i).x,touchPoints.get(i).y);
                            }
                            invalidate();
                        }
                    }

                }

                break;
            case MotionEvent.ACTION_UP:
                // Completion is checked only on lift, once index 59 is touched.
                if (touchPoints.get(59).isTouched){
                    // The interval equals the duration and onTick is empty, so the only effect is
                    // onFinish hiding the view one second after release.
                    CountDownTimer cdt=new CountDownTimer(1000,1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                        }

                        @Override
                        public void onFinish() {
                            setVisibility(GONE);
                        }
                    };
                    cdt.start();
                }

                break;
        }
        // Every event is consumed, including those that change nothing.
        return true;
    }


}
