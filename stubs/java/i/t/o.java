// Stand-in for androidx.room.SharedSQLiteStatement (minified name i.t.o): c is createQuery; a, d hand on to acquire, release.
package i.t;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import i.v.a.f;

public abstract class o extends SharedSQLiteStatement {
    public o(RoomDatabase database) {
        super(database);
    }

    public abstract String c();

    @Override
    protected String createQuery() {
        return c();
    }

    public f a() {
        return new f(acquire());
    }

    public void d(f statement) {
        release(statement.statement);
    }
}
