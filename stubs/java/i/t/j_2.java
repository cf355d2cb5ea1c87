// Stand-in for androidx.room.RoomDatabase (minified name i.t.j_2): each member hands on to the real class.
package i.t;

import androidx.room.RoomDatabase;

public abstract class j_2 extends RoomDatabase {
    public void a() {
        assertNotSuspendingTransaction();
    }

    public void b() {
        assertNotMainThread();
    }

    public void g() {
        beginTransaction();
    }

    public void h() {
        endTransaction();
    }

    public void l() {
        setTransactionSuccessful();
    }
}
