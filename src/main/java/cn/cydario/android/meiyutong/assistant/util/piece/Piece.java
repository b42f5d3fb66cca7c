/*
 * Holds one bitmap cut from a larger image for a jigsaw; the reference is fixed at construction.
 */
package cn.cydario.android.meiyutong.assistant.util.piece;

import android.graphics.Bitmap;

/**
 * 拼图的一块：从整张图里切下来的那部分图片
 */
public class Piece {

    private final Bitmap bmPiece;

    public Piece(Bitmap bmPiece) {
        this.bmPiece = bmPiece;
    }

    public Bitmap getBmPiece() {
        return bmPiece;
    }
}
