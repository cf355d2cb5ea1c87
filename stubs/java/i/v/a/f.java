// Stand-in for androidx.sqlite.db.SupportSQLiteStatement (minified name i.v.a.f): wraps the real statement.
package i.v.a;

import androidx.sqlite.db.SupportSQLiteStatement;

/**
 * Only five calls, each passed to the wrapped statement; SupportSQLiteStatement also binds doubles
 * and blobs.
 */
public final class f {
    public final SupportSQLiteStatement statement;

    public f(SupportSQLiteStatement statement) {
        this.statement = statement;
    }

    public void u(int index) {
        statement.bindNull(index);
    }

    public void m(int index, String value) {
        statement.bindString(index, value);
    }

    public void N(int index, long value) {
        statement.bindLong(index, value);
    }

    public long a0() {
        return statement.executeInsert();
    }

    public int o() {
        return statement.executeUpdateDelete();
    }
}
