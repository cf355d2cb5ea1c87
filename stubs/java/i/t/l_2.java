// Stand-in for androidx.room.RoomSQLiteQuery (minified name i.t.l_2): wraps the real query.
package i.t;

import androidx.room.RoomSQLiteQuery;

public final class l_2 {
    public final RoomSQLiteQuery query;

    private l_2(RoomSQLiteQuery query) {
        this.query = query;
    }

    public static l_2 k(String sql, int argumentCount) {
        return new l_2(RoomSQLiteQuery.acquire(sql, argumentCount));
    }

    public void m(int index, String value) {
        query.bindString(index, value);
    }

    public void u(int index) {
        query.bindNull(index);
    }

    public void t() {
        query.release();
    }
}
