/*
 * Starts the camera or the gallery for a result. attachToActivityForResult, which the host
 * activity must call from onActivityResult, turns the returned picture into a Bitmap, cuts it to a
 * centred square when crop is set, writes it as a JPEG of quality 90 into AliOSSImageUtils' cache
 * folder and passes the file and its uri to the listener. The cache folder comes from
 * AliOSSImageUtils, so its init must have run first.
 */
package com.evraro.android.meiyutong.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 拍照或从相册选图: starts the camera or the gallery and hands the picture back as a JPEG file in the
 * cache folder, cut to a centred square when crop is set.
 */
public class PhotoSelectUtils {
    public static final int REQUEST_TAKE_PHOTO = 20001;
    public static final int REQUEST_SELECT_PHOTO = 20002;

    public interface PhotoSelectListener {
        void onFinish(File outputFile, Uri outputUri);
    }

    private final Activity activity;
    private final PhotoSelectListener listener;
    private final boolean crop;

    public PhotoSelectUtils(Activity activity, PhotoSelectListener listener, boolean crop) {
        this.activity = activity;
        this.listener = listener;
        this.crop = crop;
    }

    public void takePhoto() {
        activity.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_TAKE_PHOTO);
    }

    public void selectPhoto() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        activity.startActivityForResult(intent, REQUEST_SELECT_PHOTO);
    }

    /**
     * To be called from onActivityResult; other request codes and cancelled results are ignored.
     */
    public void attachToActivityForResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK || data == null) return;
        Bitmap bitmap = null;
        if (requestCode == REQUEST_TAKE_PHOTO && data.getExtras() != null) {
            // The camera intent is started without an output uri, so the result carries only the
            // "data" extra, a small thumbnail rather than the full photo.
            bitmap = (Bitmap) data.getExtras().get("data");
        } else if (requestCode == REQUEST_SELECT_PHOTO && data.getData() != null) {
            try (InputStream in = activity.getContentResolver().openInputStream(data.getData())) {
                // Decodes the picked image at full size; the bitmap stays null if the stream is
                // not an image.
                bitmap = BitmapFactory.decodeStream(in);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (bitmap == null) return;
        if (crop) {
            int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
            // For a 400x300 bitmap, side is 300, the x offset is (400-300)/2 = 50 and the y offset
            // is 0, which keeps the middle 300x300.
            bitmap = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - side) / 2, (bitmap.getHeight() - side) / 2, side, side);
        }
        // The timestamp makes each result a new file; earlier files are not deleted here.
        File file = new File(AliOSSImageUtils.getCacheDir(), "photo_" + System.currentTimeMillis() + ".jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        listener.onFinish(file, Uri.fromFile(file));
    }
}
