package app.ui;

import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteDatabase;

public final class DatabaseCallback extends RoomDatabase.Callback {
    /**
     * Overrides onCreate with an empty body, so nothing runs against db.
     */
    @Override
    public void onCreate(SupportSQLiteDatabase db) {
    }
}
