package ru.ixvilor.pddexamfree.orm;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Puts the question database shipped in the assets at the app's database path.
 */
public class DatabaseInitializer {
    private Context context;
    private File dbFile;

    public DatabaseInitializer(Context context) {
        this.context = context;
        dbFile = context.getDatabasePath(DatabaseHelper.DATABASE_NAME);
    }

    /**
     * Copies the database only when the app has none yet.
     */
    public void createDatabase() throws IOException {
        if (!dbFile.exists()) {
            copy();
        }
    }

    /**
     * Replaces the app's database with the shipped one. An IOException is only printed.
     */
    public void copyDatabase() {
        try {
            copy();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void copy() throws IOException {
        dbFile.getParentFile().mkdirs();
        InputStream in = context.getAssets().open(DatabaseHelper.DATABASE_NAME);
        OutputStream out = new FileOutputStream(dbFile);
        try {
            byte[] buffer = new byte[8192];
            int length;
            while ((length = in.read(buffer)) > 0) {
                out.write(buffer, 0, length);
            }
        } finally {
            in.close();
            out.close();
        }
    }

    /**
     * Every copy closes its own streams, so nothing is left open here.
     */
    public void close() {
    }
}
