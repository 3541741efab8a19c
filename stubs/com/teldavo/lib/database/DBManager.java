package com.teldavo.lib.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** Stand-in for the screen framework's database manager: the app's SQLite database, copied from assets. */
public class DBManager {

    private final Context context;
    private String dbName;
    private SQLiteDatabase database;

    public DBManager(Context context, boolean encrypted) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /** Uses the bundled database named dbName, copying it from assets when the app has none yet. */
    public void createOrUpdateDb(String dbName) {
        this.dbName = dbName;
        if (!context.getDatabasePath(dbName).exists()) {
            forceCopyDbFromAssets();
        }
    }

    /** Replaces the app's database with the bundled one. */
    public void forceCopyDbFromAssets() {
        close();
        File target = context.getDatabasePath(dbName);
        target.getParentFile().mkdirs();
        try (InputStream in = context.getAssets().open(dbName); OutputStream out = new FileOutputStream(target)) {
            in.transferTo(out);
        } catch (IOException e) {
            throw new IllegalStateException("cannot copy database " + dbName, e);
        }
    }

    public SQLiteDatabase open() {
        if (database == null || !database.isOpen()) {
            database = SQLiteDatabase.openDatabase(context.getDatabasePath(dbName).getPath(), null,
                    SQLiteDatabase.OPEN_READWRITE);
        }
        return database;
    }

    public void close() {
        if (database != null) {
            database.close();
            database = null;
        }
    }
}
