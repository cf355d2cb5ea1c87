// Stand-in for androidx.room.util.CursorUtil (minified name i.p.d0.a): g hands on to getColumnIndexOrThrow.
package i.p.d0;

import android.database.Cursor;
import androidx.room.util.CursorUtil;

public final class a {
    private a() {
    }

    public static int g(Cursor cursor, String name) {
        return CursorUtil.getColumnIndexOrThrow(cursor, name);
    }
}
