/*
 * Stand-in for MMKV (com.tencent:mmkv): its native core cannot load on the JVM. A small working
 * key-value store with only the members the app calls, persisted as a properties file under the
 * directory the app hands to initialize().
 */
package com.tencent.mmkv;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

public class MMKV {
    public interface LibLoader {
        void loadLibrary(String libName);
    }

    private static String rootDir;
    private static final MMKV defaultInstance = new MMKV();

    private File file;
    private final Properties values = new Properties();

    /** Points the store at file and loads what it holds. */
    private synchronized void open(File file) {
        this.file = file;
        values.clear();
        if (file.exists()) {
            try (InputStream in = new FileInputStream(file)) {
                values.load(in);
            } catch (IOException e) {
                values.clear();
            }
        }
    }

    public static synchronized String initialize(Context context, String rootDir, LibLoader loader,
                                                 MMKVLogLevel logLevel, MMKVHandler handler) {
        MMKV.rootDir = rootDir;
        defaultInstance.open(new File(rootDir, "mmkv.default"));
        return rootDir;
    }

    public static synchronized MMKV defaultMMKV() {
        if (rootDir == null) {
            throw new IllegalStateException("You should Call MMKV.initialize() first.");
        }
        return defaultInstance;
    }

    public synchronized Editor putString(String key, String value) {
        if (value == null) values.remove(key); else values.setProperty(key, value);
        return new Editor(save());
    }

    public synchronized String getString(String key, String defaultValue) {
        return values.getProperty(key, defaultValue);
    }

    private boolean save() {
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            values.store(out, null);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** What putString hands back: commit() tells whether the write reached the file. */
    public static final class Editor {
        private final boolean written;

        Editor(boolean written) {
            this.written = written;
        }

        public boolean commit() {
            return written;
        }
    }
}
