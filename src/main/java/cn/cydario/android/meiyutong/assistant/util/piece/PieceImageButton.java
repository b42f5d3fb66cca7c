/*
 * An image button that follows the finger. ACTION_DOWN records where the finger holds the piece,
 * each ACTION_MOVE repositions the piece to keep that offset, and ACTION_UP fires performClick.
 * Other actions go to ImageButton's own handling.
 */
package cn.cydario.android.meiyutong.assistant.util.piece;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageButton;

/**
 * 拼图块：跟着手指拖动。放回原处的判断由设置的 OnTouchListener 在松手时做，
 * 它消费了事件后这一块就不再拖动。
 */
public class PieceImageButton extends ImageButton {

    /**
     * Where the finger holds the piece, relative to the piece's x and y.
     */
    private float grabX;
    private float grabY;

    public PieceImageButton(Context context) {
        super(context);
    }

    public PieceImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PieceImageButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates are used for both the grab and the move, so the parent's
                // screen offset cancels out. A piece at x 100 grabbed at raw 130 gives grabX 30,
                // and a move to raw 200 then puts it at x 170.
                grabX = event.getRawX() - getX();
                grabY = event.getRawY() - getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                setX(event.getRawX() - grabX);
                setY(event.getRawY() - grabY);
                return true;
            case MotionEvent.ACTION_UP:
                // performClick runs any OnClickListener along with accessibility click handling.
                performClick();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
