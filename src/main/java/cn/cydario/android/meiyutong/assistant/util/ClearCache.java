/*
 * Reports and clears the app's cache. The size is summed over the internal cache directory, plus
 * the external one when external storage is mounted, and then formatted with a unit suffix.
 * Clearing deletes the same directories recursively.
 */
package cn.cydario.android.meiyutong.assistant.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.math.BigDecimal;

/**
 * Desc：清除缓存
 */

public class ClearCache {
    /**
     * 获取缓存大小
     */
    public static String getTotalCacheSize(Context context){
        long cacheSize=getFolderSize(context.getCacheDir());
        if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            cacheSize+=getFolderSize(context.getExternalCacheDir());
        }
        return getFormatSize(cacheSize);
    }

    /**
     * 清除缓存
     */
    public static boolean clearAllCache(Context context){
        deleteDir(context.getCacheDir());
        if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
            deleteDir(context.getExternalCacheDir());
        }
        // Returns true whatever deleteDir reported.
        return true;
    }
    /**
     * Deletes depth-first and stops at the first child that fails, returning false; the directory
     * itself goes last, so the cache directory is removed too, and a null directory gives false.
     */
    private static boolean deleteDir(File dir){
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            for (String child:children) {
                boolean success = deleteDir(new File(dir, child));
                if (!success) {
                    return false;
                }
            }
        }
        return dir != null && dir.delete();
    }
    //格式化文件大小
    public static String getFormatSize(double size) {
        // Size is in bytes; each step divides by 1024 and the first unit below 1 picks the suffix,
        // so 1536 gives "1.50K" and 5242880 gives "5.00M".
        double kiloByte = size/1024;
        if(kiloByte < 1) {
            return size + "K";
        }
        double megaByte = kiloByte/1024;
        if(megaByte < 1) {
            // Converting through Double.toString rounds half-up to two places on the value's
            // decimal form.
            return new BigDecimal(Double.toString(kiloByte)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "K";
        }
        double gigaByte = megaByte/1024;
        if(gigaByte < 1) {
            return new BigDecimal(Double.toString(megaByte)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "M";
        }
        double teraBytes = gigaByte/1024;
        if(teraBytes < 1) {
            return new BigDecimal(Double.toString(gigaByte)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "G";
        }
        return new BigDecimal(teraBytes).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "T";
    }
    /**
     * Sums file lengths recursively through subdirectories; a null file gives 0.
     */
    private static long getFolderSize(File file) {
        long size=0;
        if (file == null) return size;
        File [] fileList=file.listFiles();
        for (int i =0 ; i<fileList.length; i++) {
            if(fileList[i].isDirectory()) {
                size=size+getFolderSize(fileList[i]);
            } else {
                size=size+fileList[i].length();
            }
        }
        return size;
    }
}
