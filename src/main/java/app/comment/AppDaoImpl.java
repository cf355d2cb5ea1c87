/*
 * Stores and reads app entries in the apps table of the database given to the constructor. The
 * constructor builds two helpers around that database: insertionAdapter binds each AppItem's four
 * fields into an INSERT OR REPLACE statement, and deleteAdapter supplies a DELETE of every row.
 * insertAll and deleteAll run their statements between the same sequence of database calls. getAll
 * runs a SELECT through a cursor and turns each row into an AppItem. A null field is passed to u()
 * with its position instead of m(), and a NULL column is read back as null.
 */
package app.comment;

import android.database.Cursor;

import app.model.AppItem;

import i.t.e;
import i.t.j_2;
import i.t.l_2;
import i.t.o;
import i.v.a.f;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class AppDaoImpl implements AppDao {
    /**
     * Shared by all three operations and by both adapters, which receive it in the constructor.
     */
    public final j_2 database;

    /**
     * Built once in the constructor: its c() supplies the INSERT text and its e() binds one item.
     */
    public final e<AppItem> insertionAdapter;
    /**
     * Supplies the DELETE text through c(). Its statement is taken and handed back on each
     * deleteAll call.
     */
    public final o deleteAdapter;

    @Override
    public void insertAll(List<AppItem> apps) {
        // Both insertAll and deleteAll call b(), a() and g() first and h() in finally. h()
        // therefore runs even if the work throws, while l() runs only after success.
        this.database.b();
        this.database.a();
        this.database.g();
        try {
            final e<AppItem> adapter = this.insertionAdapter;
            // One statement is taken from the adapter and reused for the whole list. The inner
            // finally hands it back through d() even when binding an item throws.
            final f stmt = adapter.a();
            try {
                final Iterator<AppItem> iterator = apps.iterator();
                while (iterator.hasNext()) {
                    adapter.e(stmt, iterator.next());
                    // e() and a0() run once per item on the same stmt, so a list of three items
                    // makes three of each. An empty list makes none, but l() and h() still run.
                    stmt.a0();
                }
            } finally {
                adapter.d(stmt);
            }
            this.database.l();
        } finally {
            this.database.h();
        }
    }

    @Override
    public int deleteAll() {
        this.database.b();
        // Unlike insertAll, the statement is taken before a() and g(), and d() returns it in the
        // same finally as h(), after h().
        final f stmt = this.deleteAdapter.a();
        this.database.a();
        this.database.g();
        try {
            final int deleted = stmt.o();
            database.l();
            return deleted;
        } finally {
            this.database.h();
            this.deleteAdapter.d(stmt);
        }
    }

    @Override
    public List<AppItem> getAll() {
        final l_2 query = l_2.k("SELECT * FROM apps ", 0);
        this.database.b();
        final Cursor c = i.t.r.b.c(this.database, query, false, null);
        try {
            // The value for each column name is computed once before the loop and used as the
            // index for every row.
            final int indexId = i.p.d0.a.g(c, "id");
            final int indexPackages = i.p.d0.a.g(c, "packages");
            final int indexTitle = i.p.d0.a.g(c, "title");
            final int indexIconPath = i.p.d0.a.g(c, "iconpath");
            // The list is sized from the cursor's row count, so an empty table gives an empty
            // list, not null.
            final ArrayList<AppItem> list = new ArrayList<>(c.getCount());
            while (c.moveToNext()) {
                String str;
                // Each of the four columns is read as a string, and a NULL column becomes a Java
                // null through the isNull check.
                if (c.isNull(indexId)) {
                    str = null;
                }
                else {
                    str = c.getString(indexId);
                }
                String str2;
                if (c.isNull(indexPackages)) {
                    str2 = null;
                }
                else {
                    str2 = c.getString(indexPackages);
                }
                String str3;
                if (c.isNull(indexTitle)) {
                    str3 = null;
                }
                else {
                    str3 = c.getString(indexTitle);
                }
                String str4;
                if (c.isNull(indexIconPath)) {
                    str4 = null;
                }
                else {
                    str4 = c.getString(indexIconPath);
                }
                // Arguments go in the order id, packages, title, iconpath, which is the same order
                // that e() binds them.
                list.add(new AppItem(str, str2, str3, str4));
            }
            return list;
        } finally {
            // The cursor is closed and t() is called on the query even when reading a row throws.
            c.close();
            query.t();
        }
    }

    public AppDaoImpl(final j_2 database) {
        this.database = database;
        this.insertionAdapter = new e<AppItem>(database) {
            @Override
            public String c() {
                // With INSERT OR REPLACE, a row that conflicts with an existing one on a unique
                // constraint replaces it, and the insert does not fail.
                return "INSERT OR REPLACE INTO `apps` (`id`,`packages`,`title`,`iconpath`) VALUES (?,?,?,?)";
            }

            @Override
            public void e(f statement, AppItem appItem) {
                // Positions 1 to 4 follow the column list in c(): id, packages, title, iconpath.
                final String app_id = appItem.appId;
                if (app_id == null) {
                    statement.u(1);
                }
                else {
                    statement.m(1, app_id);
                }

                final String package_name = appItem.packageName;
                if (package_name == null) {
                    statement.u(2);
                }
                else {
                    statement.m(2, package_name);
                }

                final String app_title = appItem.title;
                if (app_title == null) {
                    statement.u(3);
                }
                else {
                    statement.m(3, app_title);
                }

                final String app_icon_path = appItem.iconPath;
                if (app_icon_path == null) {
                    statement.u(4);
                }
                else {
                    statement.m(4, app_icon_path);
                }
            }
        };

        this.deleteAdapter = new o(database) {
            @Override
            public String c() {
                // Removes every row. deleteAll() returns the number that o() reports for this
                // statement.
                return "DELETE FROM apps";
            }
        };
    }
}
