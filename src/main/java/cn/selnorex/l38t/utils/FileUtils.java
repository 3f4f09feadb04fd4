package cn.selnorex.l38t.utils;

import java.io.File;
import java.util.Arrays;
import java.util.Comparator;

/**
 * Folder listing.
 */
public class FileUtils {

    /**
     * The files in dir, newest first; null when dir is not a readable folder.
     */
    public static File[] getFileList(File dir) {
        File[] files = dir.listFiles();
        if (files != null) {
            Arrays.sort(files, new Comparator<File>() {
                @Override
                public int compare(File a, File b) {
                    return Long.compare(b.lastModified(), a.lastModified());
                }
            });
        }
        return files;
    }
}
