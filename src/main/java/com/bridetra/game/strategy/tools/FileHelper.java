/*
 * Reads and writes UTF-8 text: readText drains any stream into a string and always closes it, a
 * JSON file loader wraps it with existence and error checks, and saveToFile writes a string into a
 * file under a directory it creates when needed.
 */
package com.bridetra.game.strategy.tools;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileHelper {

    /**
     * Returns null both for a missing file and for a read error, so callers cannot tell the two
     * apart.
     */
    public static String getJsonStringFromJsonFile(String path) {
        File file = new File(path);
        if (!file.exists()) {
            return null;
        }
        try {
            return readText(new FileInputStream(file));
        } catch (IOException e) {
            Logger.e("FileHelper", "read " + path + " >> " + e.getMessage());
            return null;
        }
    }

    /**
     * 读出流中的全部文字(UTF-8)并关闭流
     */
    public static String readText(InputStream in) throws IOException {
        try {
            // The whole stream is buffered as bytes before decoding, so a multi-byte UTF-8
            // character split across two 4096-byte reads still decodes correctly.
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }

    /**
     * Creates missing directories and overwrites any existing file; write errors are only logged
     * and never reported to the caller.
     */
    public static void saveToFile(String text, String dir, String name) {
        File folder = new File(dir);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        try {
            OutputStream out = new FileOutputStream(new File(folder, name));
            try {
                out.write(text.getBytes("UTF-8"));
            } finally {
                out.close();
            }
        } catch (IOException e) {
            Logger.e("FileHelper", "save " + name + " >> " + e.getMessage());
        }
    }
}
