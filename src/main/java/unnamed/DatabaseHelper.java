/*
 * Keeps recordings in a single SQLite table. addRecording inserts a row and then tells the
 * registered callback. getCount and getItemAt read rows by position in _id order, which is how the
 * list adapter builds its rows.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ma.perfectpiano.RecordingItem;

/**
 * The saved recordings, one row each in saved_recordings, listed in the order they were added.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    public interface RecordingCallback {
        void onNewDatabaseEntryAdded();
    }

    // Told when a recording is added. The recordings list's adapter sets itself here.
    public static RecordingCallback callback;

    /**
     * The database file is saved_recordings.db at schema version 1; onCreate builds the table the
     * first time the database is opened.
     */
    public DatabaseHelper(Context context) {
        super(context, "saved_recordings.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE saved_recordings (_id INTEGER PRIMARY KEY AUTOINCREMENT, recording_name TEXT, file_path TEXT, length INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void addRecording(String name, String filePath, long length) {
        ContentValues values = new ContentValues();
        values.put("recording_name", name);
        values.put("file_path", filePath);
        values.put("length", length);
        getWritableDatabase().insert("saved_recordings", null, values);
        // The callback runs after the insert, so a count read inside it already includes the new
        // row.
        if (callback != null) {
            callback.onNewDatabaseEntryAdded();
        }
    }

    public int getCount() {
        // The row count comes back as a long and is narrowed to int.
        return (int) DatabaseUtils.queryNumEntries(getReadableDatabase(), "saved_recordings");
    }

    public RecordingItem getItemAt(int position) {
        // Every call queries all rows ordered by _id, so position 0 is the oldest remaining row;
        // the position must lie in 0..getCount()-1.
        Cursor cursor = getReadableDatabase().query("saved_recordings",
                new String[]{"_id", "recording_name", "file_path", "length"}, null, null, null, null, "_id");
        try {
            cursor.moveToPosition(position);
            return new RecordingItem(cursor.getInt(0), cursor.getString(1), cursor.getString(2), cursor.getLong(3));
        } finally {
            cursor.close();
        }
    }
}
