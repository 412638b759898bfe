package unnamed;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The app's folders under external storage, and the file operations the screens share. Each
 * folder getter makes its folder when it is missing.
 */
public class StorageUtils {
    private static final String APP_FOLDER = "PhotoVideoMaker";

    private static String dir(String name) {
        File dir = new File(Environment.getExternalStorageDirectory(), name);
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    /** The videos the app has saved, listed on the launcher screen. */
    public static String getOutputDir() {
        return dir(APP_FOLDER);
    }

    /** Intermediate videos, segments and the concat list. */
    public static String getTempDir() {
        return dir(APP_FOLDER + "_tmp/.temp");
    }

    /** The exported photos .0.jpg, .1.jpg, … that become the slide video. */
    public static String getImageDir() {
        return dir(APP_FOLDER + "_tmp/.images");
    }

    /** Copies of the picked photos, which the editor changes in place. */
    public static String getWorkingDir() {
        return dir(APP_FOLDER + "_tmp/.working");
    }

    /** Copies of the videos picked for merging. */
    public static String getMergeDir() {
        return dir(APP_FOLDER + "_tmp/.merge");
    }

    /** Empties the folder, making it when it is missing. */
    public static void prepareDirectory(String path) {
        File dir = new File(path);
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                deleteRecursive(file);
            }
        }
        dir.mkdirs();
    }

    private static void deleteRecursive(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursive(child);
            }
        }
        file.delete();
    }

    public static boolean deleteFile(String path) {
        return path != null && new File(path).delete();
    }

    public static boolean copyFile(String source, String dest) {
        try {
            return copyStream(new FileInputStream(source), dest);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /** Writes the stream to dest and closes it. */
    public static boolean copyStream(InputStream source, String dest) {
        try (InputStream in = source; OutputStream out = new FileOutputStream(dest)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /** Keeps letters, digits, dots, dashes and underscores; other characters become '_'. */
    public static String cleanName(String name) {
        return name.replaceAll("[^A-Za-z0-9._-]", "_");
    }

    /** The part after the last dot, or "" when there is none. */
    public static String getExtension(String name) {
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1);
    }
}
