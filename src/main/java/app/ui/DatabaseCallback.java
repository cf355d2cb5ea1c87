package app.ui;

import i.t.j_2;

public final class DatabaseCallback extends j_2.b {
    /**
     * Overrides a with an empty body, so nothing runs against db.
     */
    @Override
    public void a(i.v.a.b db) {
    }
}
