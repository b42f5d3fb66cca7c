/*
 * Static helpers over java.io.File that take path strings and report the outcome as a boolean
 * instead of throwing.
 */
package cn.cydario.android.meiyutong.assistant.util;

import java.io.File;

/**
 * 绘本录音用的文件操作：按路径判断、删除、改名
 */
public class FileUtils {

    /**
     * 文件是否存在（目录不算）
     */
    public static boolean isFileExist(String path) {
        // A null path is reported as absent rather than throwing.
        return path != null && new File(path).isFile();
    }

    /**
     * 删除单个文件，成功或文件本不存在时为true
     */
    public static boolean deleteSingleFile(String path) {
        File file = new File(path);
        // A directory at the path is left in place and yields false.
        return !file.exists() || (file.isFile() && file.delete());
    }

    /**
     * 删除目录及其下所有文件
     */
    public static boolean deleteDirectory(String path) {
        File dir = new File(path);
        if (!dir.isDirectory()) {
            return false;
        }
        // listFiles returns null on an I/O error; the final delete is still tried and succeeds
        // only if the directory is empty.
        File[] files = dir.listFiles();
        if (files != null) {
            for (File f : files) {
                if (f.isDirectory()) {
                    // Child failures are not reported; any leftover entry makes the final delete,
                    // and so the result, false.
                    deleteDirectory(f.getPath());
                } else {
                    f.delete();
                }
            }
        }
        return dir.delete();
    }

    /**
     * 改名（可移到别的目录），目标已存在时先删掉
     */
    public static boolean renameFile(String oldPath, String newPath) {
        File from = new File(oldPath);
        File to = new File(newPath);
        if (!from.exists()) {
            return false;
        }
        if (to.exists()) {
            // The target is removed before renaming, so it is gone even if renameTo then fails,
            // for example across file systems.
            to.delete();
        }
        return from.renameTo(to);
    }
}
