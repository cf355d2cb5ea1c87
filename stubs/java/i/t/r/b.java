// Stand-in for androidx.room.util.DBUtil (minified name i.t.r.b): c hands on to DBUtil.query.
package i.t.r;

import android.database.Cursor;
import android.os.CancellationSignal;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import i.t.l_2;

public final class b {
    private b() {
    }

    public static Cursor c(RoomDatabase database, l_2 query, boolean maybeCopy, CancellationSignal signal) {
        return DBUtil.query(database, query.query, maybeCopy, signal);
    }
}
