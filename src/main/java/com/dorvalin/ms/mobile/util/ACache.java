/*
 * Keeps each value as the UTF-8 bytes of a file named by its key inside cacheDir. Calls on one
 * instance are serialized by synchronized. An I/O failure is logged, not thrown.
 */
package com.dorvalin.ms.mobile.util;

import android.util.Log;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;

/**
 * A string store kept as one file a key in a folder of the app's private storage, so values
 * survive a restart of the app.
 */
public class ACache {

    private static final Charset UTF_8 = Charset.forName("UTF-8");

    private final File cacheDir;

    public ACache(File cacheDir) {
        this.cacheDir = cacheDir;
        // Creates the folder and any missing parents; an existing folder is left as it is.
        cacheDir.mkdirs();
    }

    /**
     * Returns null when the key holds nothing.
     */
    public synchronized String getAsString(String key) {
        File file = new File(cacheDir, key);
        if (!file.exists()) {
            return null;
        }
        // The whole file is read at once into an array sized by the file's length.
        byte[] data = new byte[(int) file.length()];
        try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
            in.readFully(data);
            return new String(data, UTF_8);
        } catch (IOException e) {
            Log.e(ACache.class.getName(), "读取缓存失败：" + key, e);
            return null;
        }
    }

    public synchronized void put(String key, String value) {
        // Each put replaces the whole content of the file; a failed write is only logged.
        try (FileOutputStream out = new FileOutputStream(new File(cacheDir, key))) {
            out.write(value.getBytes(UTF_8));
        } catch (IOException e) {
            Log.e(ACache.class.getName(), "写入缓存失败：" + key, e);
        }
    }

    public synchronized void remove(String key) {
        new File(cacheDir, key).delete();
    }

    public synchronized void clear() {
        // Deletes only the files directly inside the folder; listFiles gives null when the folder
        // cannot be listed.
        File[] files = cacheDir.listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }
}
