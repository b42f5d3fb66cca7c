/*
 * Runs a tracing exercise: a thick white template made of two cubic halves of a loop plus a
 * straight tail, with a yellow trail that grows as the finger reaches sampled points of that
 * template in order. The constructor samples the same control points with calculate into 75
 * TouchPoints: 0–29 for the left half, 30–59 for the right half and 60–74 for the tail.
 * onTouchEvent marks these points touched and extends mpath, and onDraw reads their isTouched
 * flags to choose which dots and bitmap markers remain. Drawing and hit testing share the fixed
 * offset set in onSizeChanged. Lifting the finger once point 74 is touched pulses the view and
 * then hides it.
 */
package cn.cydario.android.meiyutong.assistant.trace.q;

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

    private static final float C = 0.55191505f;

    private int mCenterX, mCenterY;
    private Path path;
    /**
     * Field initializers run after the super constructor returns, so getResources is already
     * usable here; onDraw draws this bitmap centred on marker points.
     */
    private Bitmap mBitmap = BitmapFactory.decodeResource(getResources(),R.mipmap.q2);
    /**
     * Trail of reached points; onTouchEvent appends to it and nothing resets it, so progress lasts
     * for the life of the view.
     */
    private Path mpath = new Path();
    private Paint mPaint = new Paint();
    /**
     * Ordered targets: within this view a point becomes touched only after its predecessor, so a
     * touched index k means 0..k are all touched.
     */
    private List<TouchPoint> touchPoints;
    private Paint trailPaint;
    public BezierView_2(Context context) {
        this(context,null);
    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // Size is fixed at 600 by 610 whatever the parent asks; UNSPECIFIED mode is zero, so each
        // spec value equals the plain pixel size.
        setMeasuredDimension(MeasureSpec.makeMeasureSpec(600,MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(610,MeasureSpec.UNSPECIFIED));
    }
    public BezierView_2(Context context, AttributeSet attrs){
        super(context,attrs);
        mPaint.setColor(Color.BLACK);
        mPaint.setStrokeWidth(8);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setTextSize(60f);
        touchPoints = new ArrayList<>();

        // These control points match the path built in onDraw, so the sampled targets lie on the
        // white template.
        float[][] c1 = new float[][]{{250, 60}, {0, 60}, {0, 520}, {250, 520}};
        float [][] c2 = new float[][]{{250, 520}, {500, 520}, {500, 60}, {250, 60}};
        float[][] c3 = new float[][]{{270, 370}, {410, 540}, {410, 540}};
        // t runs k/num for k below num, so no curve's end point is sampled. For c1, sample 15 (t =
        // 0.5) works out to x = 0.125·250 + 0.125·250 = 62.5 and y = 0.125·60 + 0.375·60 +
        // 0.375·520 + 0.125·520 = 290.
        float [][] cc1  = calculate(c1,30);
        float [][] cc2 = calculate(c2,30);
        float [][] cc3 = calculate(c3,15);
        // Appending order fixes the indices that onDraw and onTouchEvent depend on: 0–29, then
        // 30–59, then 60–74 for the tail.
        for (int i = 0; i < cc1.length; i++) {
            touchPoints.add(new TouchPoint(cc1[i][0],cc1[i][1]));
        }
        for (int i = 0; i < cc2.length; i++) {
            touchPoints.add(new TouchPoint(cc2[i][0],cc2[i][1]));
        }
        for (int i = 0; i < cc3.length; i++) {
            touchPoints.add(new TouchPoint(cc3[i][0],cc3[i][1]));
        }
        // Same 120 px width and round cap as the template, so the trail covers the white stroke
        // wherever it passes.
        trailPaint = new Paint();
        trailPaint.setColor(Color.rgb(241,209,71));
        trailPaint.setStyle(Paint.Style.STROKE);
        trailPaint.setStrokeWidth(120);
        trailPaint.setStrokeCap(Paint.Cap.ROUND);
        trailPaint.setAntiAlias(true);
    }
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The offset is constant, and onTouchEvent subtracts the same mCenterX, so touches line up
        // with the translated drawing.
        mCenterX = 60;
        mCenterY = 0;
    }
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.translate(mCenterX, mCenterY);
        // mPaint is reconfigured on every draw: first a wide white stroke for the template, then a
        // light green 20 px stroke for the dots, which the round cap makes drawPoints render as
        // round dots.
        mPaint.setColor(Color.WHITE);
        mPaint.setStrokeWidth(120);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setAntiAlias(true);

        // The template is rebuilt each frame; the moveTo calls before the second half and before
        // the tail make three separate subpaths.
        path = new Path();

        path.moveTo(250,60);

        path.cubicTo(0, 60, 0, 520, 250, 520);

        path.moveTo(250,520);
        path.cubicTo(500,520, 500, 60, 250,60);

        path.moveTo(270,370);
        // The control point equals the end point, so the tail is a straight line.
        path.quadTo(410,540,410,540);

        canvas.drawPath(path, mPaint);

        int w = mBitmap.getWidth();
        int h = mBitmap.getHeight();

        mPaint.setColor(Color.rgb(207,249,140));
        mPaint.setStrokeWidth(20);

        // The trail goes over the template but under the dots and markers drawn after it.
        canvas.drawPath(mpath,trailPaint);

        // Until point 44 on the right half is reached, every fifth untouched point of the loop
        // shows as a dot and a marker sits at point 44.
        if (!touchPoints.get(44).isTouched){
            //每隔5个轨迹点画一个点
            for(int i =0;i<60;i++){
                if (!touchPoints.get(i).isTouched){
                    if(i%5 == 0){
                        canvas.drawPoints(new float[]{touchPoints.get(i).x,touchPoints.get(i).y},mPaint);
                    }
                }
            }
            canvas.drawBitmap(mBitmap,touchPoints.get(44).x-w/2,touchPoints.get(44).y-h/2,null);

        }
        // Markers at 0, 14 and 29 disappear as each point is reached.
        if (!touchPoints.get(0).isTouched){
            canvas.drawBitmap(mBitmap,touchPoints.get(0).x-w/2,touchPoints.get(0).y-h/2,null);
        }
        if (!touchPoints.get(14).isTouched){
            canvas.drawBitmap(mBitmap,touchPoints.get(14).x-w/2,touchPoints.get(14).y-h/2,null);
        }
        if (!touchPoints.get(29).isTouched){
            canvas.drawBitmap(mBitmap,touchPoints.get(29).x-w/2,touchPoints.get(29).y-h/2,null);
        }

        // Touches go in order, so a touched 59 means 0..58 are touched too, and the dots loop
        // below draws only tail points.
        if (touchPoints.get(59).isTouched && !touchPoints.get(60).isTouched){
            canvas.drawBitmap(mBitmap,touchPoints.get(60).x-w/2,touchPoints.get(60).y-h/2,null);
        }
        if (touchPoints.get(59).isTouched && !touchPoints.get(74).isTouched){
            for(int i =0;i<75;i++){
                if (!touchPoints.get(i).isTouched){
                    if(i%5 == 0){
                        canvas.drawPoints(new float[]{touchPoints.get(i).x,touchPoints.get(i).y},mPaint);
                    }
                }
            }
            // Marker at the tail's last sampled point stays until that point is reached.
            canvas.drawBitmap(mBitmap,touchPoints.get(74).x-w/2,touchPoints.get(74).y-h/2,null);

        }

    }



    /**
     * Samples a Bezier curve of any degree in Bernstein form at t = k/num, k < num. Returns num
     * rows of dimension coordinates, or null with fewer than 2 control points or coordinates. dots
     * must be non-empty.
     */
    public float[][] calculate(float[][] dots, int num) {
        int dimension = dots[0].length;
        int n = dots.length;
        if (n < 2 || dimension < 2) {
            return null;
        }
        float result[][] = new float[num][dimension];
        // yanghui ends as row n−1 of Pascal's triangle, which gives the Bernstein weights; for
        // four points the row goes [1,1] to [1,2,1] to [1,3,3,1].
        int yanghui[] = new int[n];
        yanghui[0] = yanghui[1] = 1;
        for (int i = 3; i <= n; i++) {
            // prevRow keeps a copy of the old row because the update overwrites entries that later
            // sums still read.
            int prevRow[] = new int[i - 1];
            for (int m = 0; m < i - 1; m++) {
                prevRow[m] = yanghui[m];
            }
            yanghui[i - 1] = yanghui[0] = 1;
            for (int j = 0; j < i - 2; j++) {
                yanghui[j + 1] = prevRow[j] + prevRow[j + 1];
            }
        }
        for (int k = 0; k < num; k++) {
            // k is cast before the division so that t is fractional; k = 0 gives t = 0 and returns
            // the first control point exactly.
            float t = (float) k / (float) num;
            for (int g = 0; g < dimension; g++) {
                float sum = 0;
                for (int j = 0; j < n; j++) {
                    // Term j is C(n−1,j)·(1−t)^(n−1−j)·t^j·P_j, computed in double and narrowed to
                    // float on the add.
                    sum += (Math.pow((1 - t), (n - j - 1)) * dots[j][g] * Math.pow(t, j) * yanghui[j]);
                }
                result[k][g] = sum;
            }
        }
        return result;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Coordinates are truncated to whole pixels and shifted by mCenterX into drawing space;
        // mCenterY is 0, so y stays unshifted.
        float evx = (int) event.getX() - mCenterX;
        float evy = (int) event.getY();
        // getAction is compared unmasked. Returning true for every event, ACTION_DOWN included
        // through default, keeps MOVE and UP events coming to this view.
        switch (event.getAction()){
            case MotionEvent.ACTION_UP:
                // Only after the final tail point: scaleY pulses twice within one second, then the
                // view is set to GONE.
                if (touchPoints.get(74).isTouched){
                    ObjectAnimator animator = ObjectAnimator.ofFloat(this,"scaleY",1.0f,1.2f,1.0f,1.2f,1.0f);
                    AnimatorSet set = new AnimatorSet();
                    set.play(animator);
                    set.setDuration(1000);
                    set.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            setVisibility(GONE);
                        }
                    });
                    set.start();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float[] xy = new float[]{evx, evy};
                // Scanning in index order lets one move event claim a run of points: once i is
                // marked, i+1 passes the predecessor check in the same pass if it lies inside the
                // box.
                for (int i = 0; i < this.touchPoints.size(); i++) {
                    if (i < this.touchPoints.size()) {
                        // The hit box is ±80 px in x and ±60 px in y around the point, and the
                        // point must be the next untouched one after a touched predecessor.
                        if (xy[0]+80 >= this.touchPoints.get(i).x && xy[0] - 80 <= this.touchPoints.get(i).x && xy[1]+60 >= this.touchPoints.get(i).y && xy[1] - 60 <= this.touchPoints.get(i).y && (i == 0 || this.touchPoints.get(i - 1).isTouched == true) && touchPoints.get(i).isTouched == false) {
                            touchPoints.get(i).isTouched=true;
                            Log.i("ssdfdsd", i + "");

                            // Each segment starts at point i, so it begins a separate subpath of
                            // the trail.
                            mpath.moveTo(touchPoints.get(i).x,touchPoints.get(i).y);

                            if (i>0){
                                // Index 60 starts the tail, so it gets no segment back to point
                                // 59.
                                if (i==60){
                                    // 新笔画的起点，不与上一笔相连
                                }else {
                                    // With control i−1 and end i, the curve goes halfway toward
                                    // point i−1 and back. The 120 px round stroke of trailPaint covers the
                                    // gap.
                                    mpath.quadTo(this.touchPoints.get(i-1).x,this.touchPoints.get(i-1).y,this.touchPoints.get(i).x,this.touchPoints.get(i).y);
                                }

                            }

                            invalidate();
                        }
                    }
                }
                break;
            default:
                break;
        }
        return true;
    }
}
