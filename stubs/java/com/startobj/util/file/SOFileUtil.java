// Stand-in for the outside utility library, which can't be had here:
// a small working replacement with only the members this project calls.
package com.startobj.util.file;

import android.content.Context;
import android.os.Environment;
import android.util.Base64;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** Plain text files on external storage or anywhere else by path. */
public class SOFileUtil {

    /** The path of fileName in folder on external storage; the folder is created. */
    public static String obtainFilePath(Context context, String folder, String fileName) {
        File dir = new File(Environment.getExternalStorageDirectory(), folder);
        dir.mkdirs();
        return new File(dir, fileName).getPath();
    }

    public static boolean isFileExist(String path) {
        return new File(path).isFile();
    }

    /** The whole file as UTF-8 text. */
    public static String readFileSdcardFile(String path) throws IOException {
        return new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
    }

    /** Writes data as UTF-8, creating the parent folders. */
    public static void writeFileSdcardFile(String path, String data, boolean append) throws IOException {
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        try (OutputStream out = new FileOutputStream(file, append)) {
            out.write(data.getBytes(StandardCharsets.UTF_8));
        }
    }

    public static boolean deleteFile(String path) {
        return new File(path).delete();
    }

    /** Base64 of the UTF-8 text: reversible, and never holds '[' or ']'. */
    public static String encrypt(String text) {
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    public static String decrypt(String text) {
        return new String(Base64.decode(text, Base64.NO_WRAP), StandardCharsets.UTF_8);
    }
}
