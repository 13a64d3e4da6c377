/*
 * Serves read-only SQLite databases bundled in the app's assets. The first time a name is
 * requested, the asset is copied to the app's database path, opened and cached in a map, and later
 * requests return the same handle. App.onCreate must call initManager first, because getManager
 * returns null until then.
 */
package com.nb.gongsi.numberdb;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Opens a database shipped in assets, copied once into the app's database folder.
 */
public class AssetsDatabaseManager {
    private static AssetsDatabaseManager manager;
    private final Context context;
    private final Map<String, SQLiteDatabase> databases = new HashMap<>();

    private AssetsDatabaseManager(Context context) {
        this.context = context;
    }

    public static void initManager(Context context) {
        manager = new AssetsDatabaseManager(context);
    }

    public static AssetsDatabaseManager getManager() {
        return manager;
    }

    /**
     * Synchronized so that two threads cannot copy the same file or open it twice.
     */
    public synchronized SQLiteDatabase getDatabase(String name) {
        SQLiteDatabase db = databases.get(name);
        if (db == null) {
            File file = context.getDatabasePath(name);
            // An existing file is reused as it is, so a newer asset takes its place only after the
            // file is deleted.
            if (!file.exists()) {
                copy(name, file);
            }
            // Opened read-only, so the copied database cannot be changed through this handle.
            db = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY);
            databases.put(name, db);
        }
        return db;
    }

    private void copy(String name, File file) {
        file.getParentFile().mkdirs();
        try (InputStream in = context.getAssets().open(name); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        } catch (IOException e) {
            // Deletes a partial copy so that the next call copies the asset again instead of
            // opening a broken file.
            file.delete();
            throw new IllegalStateException("cannot copy " + name, e);
        }
    }
}
