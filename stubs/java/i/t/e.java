// Stand-in for androidx.room.EntityInsertionAdapter (minified name i.t.e): c is createQuery, e is bind; a, d, f hand on to acquire, release, insert.
package i.t;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;
import i.v.a.f;

public abstract class e<T> extends EntityInsertionAdapter<T> {
    public e(RoomDatabase database) {
        super(database);
    }

    public abstract String c();

    public abstract void e(f statement, T value);

    @Override
    protected String createQuery() {
        return c();
    }

    @Override
    protected void bind(SupportSQLiteStatement statement, T value) {
        e(new f(statement), value);
    }

    public f a() {
        return new f(acquire());
    }

    public void d(f statement) {
        release(statement.statement);
    }

    public void f(T value) {
        insert(value);
    }
}
