/*
 * Saves a bitmap as a PNG at the root of external storage and reads it back by the same name, with
 * ".png" appended in both directions. Failures are printed and swallowed: a failed save writes
 * nothing, and a failed load returns null.
 */
package cn.cydario.android.meiyutong.assistant.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Desc：图片工具类；实现保存、获取图片
 */

public class BitmapUtil {

    /**
     * 保存图片到本地；根目录/fileName.png
     *
     * @param fileName 不需要后缀名
     */
    public static void saveBitmap2file(Bitmap bitmap, String fileName) {
        Bitmap.CompressFormat format = Bitmap.CompressFormat.PNG;
        // PNG is lossless, so this quality value does not change the output.
        int quality = 100;
        OutputStream stream = null;
        try {
            stream = new FileOutputStream(Environment.getExternalStorageDirectory().getPath() + "/" + fileName + ".png");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        // stream is null only when opening the file failed, in which case nothing is written.
        if (null != stream) {
            bitmap.compress(format, quality, stream);
            try {
                stream.flush();
                stream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 获取本地图片；根目录/fileName.png
     *
     * @param fileName 图片名字：前缀名
     * @return bitmap
     */
    public static Bitmap getBitmapFromFile(String fileName) {
        FileInputStream in = null;
        try {
            in = new FileInputStream(Environment.getExternalStorageDirectory().getPath() + "/" + fileName + ".png");
            // The decoded bitmap is produced before the finally block closes the stream;
            // decodeStream gives null if the data cannot be decoded.
            return BitmapFactory.decodeStream(in);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (null != in) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
