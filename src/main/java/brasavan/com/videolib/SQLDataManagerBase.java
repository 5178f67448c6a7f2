package brasavan.com.videolib;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Opens the SQLite database named by SQLConfigData and runs the primary CRUD on getTable(),
 * selecting rows by getSelection().
 */
public abstract class SQLDataManagerBase extends SQLiteOpenHelper {

    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade, which here leaves the schema as it is.
     */
    private static final int DATABASE_VERSION = 1;

    public SQLDataManagerBase(Context context, SQLConfigData configData) {
        super(context, configData.DataBaseName, null, DATABASE_VERSION);
    }

    public abstract String getTable();

    /**
     * update and remove must pass one selection argument for this single placeholder.
     */
    public String getSelection() {
        return "Id=?";
    }

    /**
     * Current time with milliseconds, so that rows saved within one second still sort by it.
     */
    public String getDateTime() {
        // A new formatter is made on each call, since SimpleDateFormat is not thread-safe.
        // Locale.US keeps the digits ASCII.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US);
        return dateFormat.format(new Date());
    }

    public long save(ContentValues values) {
        // Returns the new row id, or -1 when the insert fails.
        return getWritableDatabase().insert(getTable(), null, values);
    }

    /**
     * Returns the number of rows changed; this is 0 when no row matches.
     */
    public long update(ContentValues values, String[] selectionArgs) {
        return getWritableDatabase().update(getTable(), values, getSelection(), selectionArgs);
    }

    public long remove(String[] selectionArgs) {
        return getWritableDatabase().delete(getTable(), getSelection(), selectionArgs);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
