/*
 * Draws a red circle of radius 30 in a view fixed at 60 by 60 and moves the view along a quadratic
 * Bézier curve. startAnimation derives a control point and drives a ValueAnimator through
 * BezierEvaluator, and each update sets the view's position.
 */
package cn.cydario.android.meiyutong.assistant.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.support.v7.widget.AppCompatImageView;
import android.view.animation.AccelerateDecelerateInterpolator;

/**
 * Desc：小球动画控件
 */
public class BallView extends AppCompatImageView {

    int radius = 30;//球的半径
    Paint paint;

    public BallView(Context context) {
        super(context);
        paint = new Paint();
        paint.setColor(Color.RED);
        paint.setAntiAlias(true);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Replaces whatever super measured, so each axis is always twice the radius.
        setMeasuredDimension(radius * 2, radius * 2);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        canvas.drawCircle(getMeasuredWidth() / 2, getMeasuredHeight() / 2, radius, paint);
    }

    public void startAnimation(Point startPoint, Point endPoint) {
        // The control point sits halfway across at the start's height, so the path leaves the
        // start moving horizontally; start (0,100) and end (200,0) give control (100,100).
        int controllPointX = (startPoint.x + endPoint.x) / 2;
        int controllPointY = startPoint.y;
        Point controllPoint = new Point(controllPointX, controllPointY);
        ValueAnimator valueAnimator = ValueAnimator.ofObject(new BezierEvaluator(controllPoint), startPoint, endPoint);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Point point = (Point) animation.getAnimatedValue();
                // setX and setY place the view's top-left corner, not the circle's centre, at the
                // evaluated point.
                BallView.this.setX(point.x);
                BallView.this.setY(point.y);
                BallView.this.invalidate();
            }
        });
        valueAnimator.setDuration(300);
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
            }
        });
        // Accelerate-decelerate timing across the 300 ms run.
        valueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        valueAnimator.start();
    }
}
