/*
 * Fetches an image from a URL, writes it as a JPEG under FileUrl.IMAGE, registers it with the
 * system gallery and reports the outcome through a LoadingStatus. saveBitmapFromUrl does the
 * network read and decode on a worker thread, then hands the Bitmap to savaImage on the activity's
 * UI thread, so savaImage and its callbacks run there as well. The other methods are standalone
 * helpers: two decode a Bitmap from a file path, one with subsampling, and saveBitmapFile writes a
 * Bitmap as a timestamp-named JPEG into any directory.
 */
package cn.cydario.android.meiyutong.assistant.custom.image;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;

import cn.cydario.android.meiyutong.AppApplication;
import cn.cydario.android.meiyutong.assistant.storage.file.FileUrl;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * 功能描述：bitmap下载辅助类
 */
public class DownloadImage {


    /**
     * Downloads on a new background thread, then delivers results on the activity's UI thread.
     * Failed() is called when the image cannot be fetched or decoded into a drawable.
     */
    public static void saveBitmapFromUrl(final Activity activity, final String url, final LoadingStatus loadingStatus) {
        // Each call starts a fresh, unpooled thread; the activity is captured only so results can
        // be posted back with runOnUiThread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    URL mUrl = new URL(url);
                    URLConnection connection = mUrl.openConnection();
                    InputStream inputStream = connection.getInputStream();
                    Drawable drawable;
                    try {
                        // createFromStream returns null when the bytes cannot be decoded; "image"
                        // is only the source name attached to the Drawable.
                        drawable = Drawable.createFromStream(inputStream, "image");
                    } finally {
                        // Closing in finally releases the connection's stream even when decoding
                        // throws.
                        inputStream.close();
                    }
                    // A null drawable becomes a null bitmap, which the UI-thread branch reports as
                    // Failed instead of saving.
                    final Bitmap bitmap = drawable == null ? null : ((BitmapDrawable) drawable).getBitmap();
                    // Both the save and the callbacks are posted to the UI thread, so
                    // LoadingStatus implementations may touch views directly.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (bitmap == null) {
                                loadingStatus.Failed();
                            } else {
                                savaImage(bitmap, loadingStatus);
                            }
                        }
                    });
                } catch (IOException e) {
                    e.printStackTrace();
                    // An IOException from opening the URL, connecting or reading also ends in
                    // Failed, again on the UI thread.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            loadingStatus.Failed();
                        }
                    });
                }
            }
        }).start();
    }

    public static void savaImage(Bitmap bitmap, LoadingStatus loadingStatus) {
        File mDir = new File(FileUrl.IMAGE);
        if (!mDir.exists()) {
            // mkdirs also creates the app folder, which a fresh install does not have yet.
            mDir.mkdirs();
        }
        // The name is the millisecond clock plus .jpg, so two saves within the same millisecond
        // get the same name and the later write replaces the earlier file.
        String fileName = System.currentTimeMillis() + ".jpg";// 当前时间.jpg
        File mFile = new File(mDir, fileName);
        try {
            FileOutputStream fileOutputStream = new FileOutputStream(mFile);
            // Quality 100 is the highest JPEG setting; JPEG keeps no alpha, so transparent pixels
            // are not preserved.
            try {
                //将bitmap压缩到流中
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
                fileOutputStream.flush();
            } finally {
                fileOutputStream.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            // Returning here means no gallery entry and no media scan are attempted for a file
            // that was not written.
            loadingStatus.Failed();
            return;
        }
        try {
            // insertImage adds the file to the system image collection with fileName as its title
            // and no description; success then receives the local absolute path, not a gallery
            // URI.
            MediaStore.Images.Media.insertImage(AppApplication.mAppContext.getContentResolver(), mFile.getAbsolutePath(), fileName, null);
            loadingStatus.success(mFile.getAbsolutePath());
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            loadingStatus.Failed();
        }
        // The scan broadcast is sent once the file is written, whether or not registration succeeded.
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(mFile));
        AppApplication.mAppContext.sendBroadcast(intent);
    }

    /**
     * The string is opened as a file path by FileInputStream; any failure, including a missing
     * file or a decode error, yields null.
     */
    public static Bitmap loadingByUri(String uri) {
        try {
            FileInputStream inputStream = new FileInputStream(uri);
            try {
                return BitmapFactory.decodeStream(inputStream);
            } finally {
                inputStream.close();
            }
        } catch (Exception e) {
            return null;
        }
    }

    public static Bitmap loadingByUri(String uri, int num) {
        // The decoder rounds inSampleSize down to a power of two and treats values of 1 or less as
        // 1, so num 4 turns a 4000 by 3000 image into 1000 by 750, while num 3 decodes like 2.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = num; // 宽高都按 num 倍缩小采样
        try {
            FileInputStream inputStream = new FileInputStream(uri);
            try {
                return BitmapFactory.decodeStream(inputStream, null, options);
            } finally {
                inputStream.close();
            }
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * path names a directory, created with its parents if absent; an IOException during the write
     * is only logged, and the same File is returned either way.
     */
    public static File saveBitmapFile(Bitmap bitmap, String path) {
        File mDir = new File(path);
        if (!mDir.exists()) {
            mDir.mkdirs();
        }
        String fileName = System.currentTimeMillis() + ".jpg";// 当前时间.jpg
        File mFile = new File(mDir, fileName);
        try {
            FileOutputStream fileOutputStream = new FileOutputStream(mFile);
            try {
                //将bitmap压缩到流中
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
                fileOutputStream.flush();
            } finally {
                fileOutputStream.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return mFile;
    }
}
