package md.point.map.db.helper;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import md.point.map.listener.DownloadService;

/**
 * The offline database (branches, categories, locations, routes, routes_geom). The app ships it
 * in its assets; createDataBase puts it in place on the first run, and DownloadService replaces
 * it with a newer one from the server.
 */
public class Database extends SQLiteOpenHelper {

    public static String DB_NAME = "data.sqlite";

    /**
     * The server version of the database being downloaded, saved as "verssion_db" once the
     * download is done.
     */
    public static String versionDb;

    private final Context context;

    public Database(Context context) {
        super(context, DB_NAME, null, 1);
        this.context = context;
    }

    /**
     * The app's databases folder, with a trailing "/".
     */
    public static String getDatabaseFolder(Context context) {
        return context.getDatabasePath(DB_NAME).getParent() + "/";
    }

    /**
     * Copies the shipped database from the assets unless a database is already in place.
     */
    public void createDataBase() throws IOException {
        File file = new File(getDatabaseFolder(context) + DB_NAME);
        if (file.exists()) {
            return;
        }
        file.getParentFile().mkdirs();
        try (InputStream input = context.getAssets().open(DB_NAME);
             OutputStream output = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int length;
            while ((length = input.read(buffer)) > 0) {
                output.write(buffer, 0, length);
            }
        }
    }

    /**
     * Records the new server version and starts downloading that database.
     */
    public void services(Context context, String newVersion) {
        versionDb = newVersion;
        context.startService(new Intent(context, DownloadService.class));
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The tables come with the shipped or downloaded file.
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
