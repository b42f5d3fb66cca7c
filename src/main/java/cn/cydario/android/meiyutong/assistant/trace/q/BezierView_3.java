/*
 * Runs a tracing exercise for a letter made of a bowl drawn as one cubic curve and a vertical
 * stem, with a yellow trail that grows as the finger reaches sampled template points in order. The
 * constructor samples the bowl into 90 TouchPoints (0–89) and the stem into 30 more (90–119).
 * Because the bowl comes first in the list, it must be traced before the stem. onTouchEvent marks
 * points and extends mpath, onDraw uses their flags to pick the remaining dots and markers, and
 * lifting the finger after point 119 is touched hides the view one second later.
 */
package cn.cydario.android.meiyutong.assistant.trace.q;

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
    private static final float C = 0.55191505f;
    private int mCenterX, mCenterY;
    private Path path;
    /**
     * Field initializers run after the super constructor, so getResources works here; onDraw draws
     * this bitmap centred on marker points.
     */
    private Bitmap mBitmap = BitmapFactory.decodeResource(getResources(),R.mipmap.q3);
    private Path mpath = new Path();
    private Paint mPaint = new Paint();
    /**
     * Ordered targets: a point becomes touched only after its predecessor, so a touched index k
     * means 0..k are touched.
     */
    private List<TouchPoint> touchPoints;
    private Paint trailPaint;
    public BezierView_3(Context context) {
        this(context,null);
    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Size is fixed at 700 by 580 whatever the parent asks; UNSPECIFIED mode is zero, so each
        // spec value is the plain pixel size.
        setMeasuredDimension(MeasureSpec.makeMeasureSpec(700,MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(580,MeasureSpec.UNSPECIFIED));
    }

    public BezierView_3(Context context, AttributeSet attrs){
        super(context,attrs);
        mPaint.setColor(Color.BLACK);
        mPaint.setStrokeWidth(8);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setTextSize(60f);
        touchPoints = new ArrayList<>();
        // Stem: every control point has x 400, so every sample sits at x 400. Sample 15 (t = 0.5)
        // has y = 0.125·60 + 0.375·200 + 0.375·520 + 0.125·520 = 342.5.
        float[][] c1 = {{400,60},{400,200},{400,520},{400,520}};
        float [][] cc1 = calculate(c1,30);
        // Bowl from (400,90) out to the left and back to (400,285). Sample 45 (t = 0.5) is x =
        // 0.25·400 + 0.75·115 = 186.25 and y = 187.5.
        float[][] c2 = {{400,90},{115,-40},{115,415},{400,285}};
        float [][] cc2 = calculate(c2,90);
        // Bowl samples go in first, so the stem's indices start at 90.
        for (int i = 0; i < cc2.length; i++) {
            touchPoints.add(new TouchPoint(cc2[i][0],cc2[i][1]));
        }
        for (int i = 0; i < cc1.length; i++) {
            touchPoints.add(new TouchPoint(cc1[i][0],cc1[i][1]));
        }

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
        // Constant offset; onTouchEvent subtracts the same values, so touches match the translated
        // drawing.
        mCenterX = 60;
        mCenterY = 0;
    }
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.translate(mCenterX, mCenterY);
        mPaint.setColor(Color.WHITE);
        mPaint.setStrokeWidth(120);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setAntiAlias(true);

        // The stem's control point (400,200) lies on the same vertical line, so quadTo draws a
        // straight segment from y 60 to 520.
        path = new Path();
        path.moveTo(400,90);
        path.cubicTo(115,-40, 115,415,400,285);

        path.moveTo(400,60);
        path.quadTo(400,200,400,520);

        canvas.drawPath(path, mPaint);

        int w = mBitmap.getWidth();
        int h = mBitmap.getHeight();

        mPaint.setColor(Color.rgb(207,249,140));
        mPaint.setStrokeWidth(20);

        // The start marker stays until point 0 is reached.
        if (!touchPoints.get(0).isTouched){
            canvas.drawBitmap(mBitmap,touchPoints.get(0).x-w/2,touchPoints.get(0).y-h/2,null);
        }
        // While the bowl is unfinished, every tenth untouched point shows as a dot, with a marker
        // at the bowl's last sample, point 89.
        if (!touchPoints.get(89).isTouched){
            for(int i =0;i<90;i++){
                if (!touchPoints.get(i).isTouched){
                    if(i%10 == 0){
                        canvas.drawPoints(new float[]{touchPoints.get(i).x,touchPoints.get(i).y},mPaint);
                    }
                }
            }
            canvas.drawBitmap(mBitmap,touchPoints.get(89).x-w/2,touchPoints.get(89).y-h/2,null);
        }

        // The trail is drawn after the bowl's dots and markers, so it paints over them.
        canvas.drawPath(mpath,trailPaint);

        // A touched 89 means the whole bowl is touched, so the dots loop below effectively shows
        // every fifth stem point.
        if (touchPoints.get(89).isTouched && !touchPoints.get(90).isTouched ){
            canvas.drawBitmap(mBitmap,touchPoints.get(90).x-w/2,touchPoints.get(90).y-h/2,null);
        }
        if (touchPoints.get(89).isTouched && !touchPoints.get(119).isTouched){
            for(int i =0;i<120;i++){
                if (!touchPoints.get(i).isTouched){
                    if(i%5==0){
                        canvas.drawPoints(new float[]{touchPoints.get(i).x,touchPoints.get(i).y},mPaint);
                    }
                }

            }
            // x comes from point 90 and y from point 119; all stem samples have x 400, so the
            // marker lands on point 119.
            canvas.drawBitmap(mBitmap,touchPoints.get(90).x-w/2,touchPoints.get(119).y-h/2,null);
        }
    }



    /**
     * Samples a Bezier curve of any degree at t = k/num for k below num and returns num rows, or
     * null with fewer than two control points or coordinates. The binomial weights come from
     * building Pascal's triangle row by row in yanghui.
     */
    public float[][] calculate(float[][] dots, int num) {
        int dimension = dots[0].length;
        int n = dots.length;
        if (n < 2 || dimension < 2) {
            return null;
        }
        float result[][] = new float[num][dimension];
        int yanghui[] = new int[n];
        // For four control points the row grows [1,1] to [1,2,1] to [1,3,3,1].
        yanghui[0] = yanghui[1] = 1;
        for (int i = 3; i <= n; i++) {
            // The old row is copied because the update overwrites entries that later sums still
            // read.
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
            float t = (float) k / (float) num;
            for (int g = 0; g < dimension; g++) {
                float sum = 0;
                for (int j = 0; j < n; j++) {
                    // Term j is C(n−1,j)·(1−t)^(n−1−j)·t^j·P_j.
                    sum += (Math.pow((1 - t), (n - j - 1)) * dots[j][g] * Math.pow(t, j) * yanghui[j]);
                }
                result[k][g] = sum;
            }
        }
        return result;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Coordinates are truncated to whole pixels and shifted by the drawing offset.
        float evx = (int) event.getX() - mCenterX;
        float evy = (int) event.getY() - mCenterY;
        switch (event.getAction()){
            case MotionEvent.ACTION_UP:
                // Once the stem's last point is reached, lifting the finger starts a one-second
                // timer that hides the view when it finishes; onTick does nothing.
                if (touchPoints.get(119).isTouched ){
                    new CountDownTimer(1000,1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {

                        }

                        @Override
                        public void onFinish() {
                            setVisibility(GONE);
                        }
                    }.start();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float[] xy = new float[]{evx, evy};
                // In index order, one move event can claim a run of consecutive points, since
                // marking i lets i+1 pass the predecessor check in the same pass.
                for (int i = 0; i < this.touchPoints.size(); i++) {
                    if (i < this.touchPoints.size()) {
                        // The hit box is ±80 px in x and ±60 px in y, and only the next untouched
                        // point after a touched predecessor qualifies.
                        if (xy[0]+80 >= this.touchPoints.get(i).x && xy[0] - 80 <= this.touchPoints.get(i).x && xy[1]+60 >= this.touchPoints.get(i).y && xy[1] - 60 <= this.touchPoints.get(i).y && (i == 0 || this.touchPoints.get(i - 1).isTouched == true) && touchPoints.get(i).isTouched == false) {
                            touchPoints.get(i).isTouched=true;
                            Log.i("ssdfdsd", i + "");

                            mpath.moveTo(touchPoints.get(i).x,touchPoints.get(i).y);



                            if (i>0){
                                // Index 90 starts the stem, so it gets no segment back to the
                                // bowl's end.
                                if (i==90){
                                    // 新笔画的起点，不与上一笔相连
                                }else {
                                    // With control i−1 and end i, the curve reaches halfway toward
                                    // point i−1 and returns. The 120 px round stroke of trailPaint fills
                                    // the rest.
                                    mpath.quadTo(this.touchPoints.get(i-1).x,this.touchPoints.get(i-1).y,this.touchPoints.get(i).x,this.touchPoints.get(i).y);
                                }

                            }
                            // Redraw so the new trail segment shows and the markers are chosen
                            // again from the updated flags.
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
