/*
 * Slices the bitmap given to setImage into a grid of equal tiles, rows by columns. setImage must
 * come before getAllPiece, and both counts must be positive, since they divide the image size.
 */
package cn.cydario.android.meiyutong.assistant.util.piece;

import android.content.Context;
import android.graphics.Bitmap;

import java.util.Vector;

/**
 * 把一张图切成 行数 x 列数 块大小相同的拼图。getAllPiece 按行从左到右、从上到下给出，
 * 2 x 2 时依次是左上、右上、左下、右下。
 */
public class PieceFactory {

    private Bitmap image;
    private int rows = 1;
    private int columns = 1;

    public PieceFactory(Context context) {
    }

    public void setImage(Bitmap image) {
        this.image = image;
    }

    /**
     * @param rows    行数
     * @param columns 列数
     */
    public void setRowAndLine(int rows, int columns) {
        this.rows = rows;
        this.columns = columns;
    }

    public Vector getAllPiece() {
        Vector<Piece> pieces = new Vector<>();
        // Integer division drops the remainder: a 101 × 80 image cut 2 × 2 gives 50 × 40 tiles,
        // and pixel column 100 falls in none of them.
        int width = image.getWidth() / columns;
        int height = image.getHeight() / rows;
        for (int r = 0; r < rows; r++) {
            for (int c = 0; c < columns; c++) {
                pieces.add(new Piece(Bitmap.createBitmap(image, c * width, r * height, width, height)));
            }
        }
        return pieces;
    }
}
