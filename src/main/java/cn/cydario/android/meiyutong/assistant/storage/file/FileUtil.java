/*
 * Static file helpers: copying bytes with an optional move, renaming, deleting recursively, and
 * announcing a saved video to the media scanner with a toast. They take plain paths or File
 * objects, and only copyFile and renameFile report failure through a boolean.
 */
package cn.cydario.android.meiyutong.assistant.storage.file;

import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.util.Log;

import cn.cydario.android.meiyutong.AppApplication;
import cn.cydario.android.meiyutong.R;
import cn.cydario.android.meiyutong.assistant.custom.toast.ShowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtil {
    /**
     * @param copyFrom 需要复制的文件
     * @param copyTo 复制到某个地方去
     * @param moveFlag 当moveFlag为true时，为剪切操作，复制后立即将原始数据删除
     * @return 是否复制成功
     */
    public static boolean copyFile(String copyFrom,String copyTo,boolean moveFlag){
        FileInputStream fis = null;
        FileOutputStream fos = null;
        try {
            fis = new FileInputStream(copyFrom);//读取原文件
            fos = new FileOutputStream(copyTo);//指定复制的路径
            // Copies in 1024-byte chunks until read returns -1.
            byte[] bs = new byte[1024];
            int len = fis.read(bs);
            // An empty source counts as a failure. By this point the destination has already been
            // created by FileOutputStream, so it is left as an empty file.
            if(len<=0) return false;
            while (len > 0) {
                fos.write(bs,0, len);
                len = fis.read(bs);
            }
            fis.close();
            fos.flush();
            fos.close();
            // The source is deleted only after a complete copy, and the result of that delete does
            // not change the returned true.
            if(moveFlag){
                File file = new File(copyFrom);
                file.delete();
            }
            return true;
        }catch (FileNotFoundException e) {
            Log.e("FileNotFoundException", "FileNotFoundException");
            return false;
        } catch (IOException e) {
            Log.e("FileNotFoundException", "FileNotFoundException");
            return false;
        } finally {
            // Closing here covers the early-return and exception paths, where the streams would
            // otherwise stay open.
            try { if (fis != null) fis.close(); } catch (IOException ignored) {}
            try { if (fos != null) fos.close(); } catch (IOException ignored) {}
        }
    }

    /**
     * 将oldPath更名为newPath
     * @param oldPath 原始的路径
     * @param newPath 需要命名成的新名称
     * @return 是否更名成功
     */
    public static boolean renameFile(String oldPath, String newPath){
        File oldPathFile = new File(oldPath);
        File newPathFile = new File(newPath);
        // Passes on renameTo's result, which is false when the rename does not happen, for example
        // when the source is missing.
        return oldPathFile.renameTo(newPathFile);
    }

    public static void deleteFile(File dir) {
        // Works depth first, deleting children before their directory, because File.delete removes
        // only empty directories. If listFiles returns null, only the directory delete is tried.
        if (dir.isDirectory()) {
            File[] files = dir.listFiles();
            if (files != null) {
                for (int i = 0; i < files.length; i++){
                    deleteFile(files[i]);
                }
            }
            dir.delete();
        } else if (dir.exists()) {
            dir.delete();
        }
    }

    public static void updateVideoToPhone(String filePath) {
        // Tells the system about the file two ways, a MediaScannerConnection scan and the
        // scan-file broadcast for its URI, then shows the saved-video toast either way.
        MediaScannerConnection msc = new MediaScannerConnection(AppApplication.mAppContext, null);
        msc.connect();
        if(msc.isConnected())
            msc.scanFile(filePath, "mpeg4");
        msc.disconnect();
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        intent.setData(Uri.fromFile(new File(filePath)));
        AppApplication.mAppContext.sendBroadcast(intent);

        ShowToast.showCenter(AppApplication.mAppContext.getString(R.string.save_video));
    }
}
