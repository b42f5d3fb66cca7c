/*
 * Evaluates a quadratic Bézier through one fixed control point for Point animations, returning a
 * new Point on each call.
 */
package cn.cydario.android.meiyutong.assistant.util;

import android.animation.TypeEvaluator;
import android.graphics.Point;

/**
 * Desc：贝塞尔曲线估值器
 */
public class BezierEvaluator implements TypeEvaluator<Point> {

    private Point controllPoint;

    public BezierEvaluator(Point controllPoint) {
        this.controllPoint = controllPoint;
    }

    @Override
    public Point evaluate(float fraction, Point startValue, Point endValue) {
        // 获取当前点坐标
        int x = (int) ((1 - fraction) * (1 - fraction) * startValue.x + 2 * fraction * (1 - fraction) * controllPoint.x + fraction * fraction * endValue.x);
        // Both axes use B(f) = (1−f)²·start + 2f(1−f)·control + f²·end, truncated toward zero; f =
        // 0.5 with 0, 100 and 200 gives 100.
        int y = (int) ((1 - fraction) * (1 - fraction) * startValue.y + 2 * fraction * (1 - fraction) * controllPoint.y + fraction * fraction * endValue.y);
        return new Point(x, y);
    }
}
