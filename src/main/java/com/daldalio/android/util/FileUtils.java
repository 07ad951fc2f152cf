/*
 * Writes text to a file, creating the parent folders first and closing the stream even when the
 * write fails.
 */
package com.daldalio.android.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 文件写入工具 (崩溃日志)
 */
public class FileUtils {

    /** 把 content 以 UTF-8 写入 path (覆盖), 返回 path */
    public static String writeSDFile(String content, String path) throws IOException {
        File file = new File(path);
        // A bare file name has no parent, so no folder is made.
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        FileOutputStream out = new FileOutputStream(file);
        try {
            out.write(content.getBytes("UTF-8"));
        } finally {
            out.close();
        }
        return path;
    }
}
