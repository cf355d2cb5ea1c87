/*
 * Implements AudioDao over two tables, audio and collect, which share the columns id, title,
 * duration, size, path, type and myorder. Four statement helpers are built once in the constructor
 * on the same database object and reused by every call: two bind an entity's seven fields into an
 * INSERT, and two hold fixed DELETE statements. Every write method calls b, a and g on the
 * database, does its work, then calls l, with h in a finally block so it runs even when the work
 * throws. Every read builds a one-off l_2 query, maps the cursor rows into new entities and closes
 * the cursor in a finally block.
 */
package app.audio.repository;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.InvalidationTracker;

import app.model.Audio;
import app.model.DefaultAudio;

import i.t.e;
import i.t.j_2;
import i.t.l_2;
import i.t.o;
import i.v.a.f;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings("unchecked")
public final class AudioDaoImpl implements AudioDao {
    /**
     * The single database that every helper and query in this class is bound to.
     */
    public final j_2 database;

    /**
     * Binds an Audio into the audio-table INSERT OR REPLACE; only insertAudio uses it.
     */
    public final e<Audio> audioInserter;

    /**
     * Binds a DefaultAudio into the collect-table INSERT OR ABORT; only insertCollect uses it.
     */
    public final e<DefaultAudio> collectInserter;

    public final o clearAudioStatement;

    public final o deleteCollectStatement;

    public AudioDaoImpl(final j_2 database) {
        this.database = database;
        this.audioInserter = new e<Audio>(database) {

            @Override
            public String c() {
                // In SQLite, OR REPLACE removes any stored row that conflicts on a unique key
                // before inserting, so inserting the same audio again overwrites it instead of
                // failing.
                return "INSERT OR REPLACE INTO `audio` (`id`,`title`,`duration`,`size`,`path`,`type`,`myorder`) VALUES (?,?,?,?,?,?,?)";
            }

            @Override
            public void e(final f statement, final Audio value) {
                // Slot numbers follow the column list in c(). Null text fields go to u and
                // non-null ones to m, while the three primitive fields go straight to N. Field and
                // column names differ: length fills duration, dateAdded fills size and status
                // fills myorder, the same pairing the readers below use.
                if (value.audioId == null) {
                    statement.u(1);
                } else {
                    statement.m(1, value.audioId);
                }
                if (value.title == null) {
                    statement.u(2);
                } else {
                    statement.m(2, value.title);
                }
                statement.N(3, value.length);
                statement.N(4, value.dateAdded);
                if (value.path == null) {
                    statement.u(5);
                } else {
                    statement.m(5, value.path);
                }
                if (value.type == null) {
                    statement.u(6);
                } else {
                    statement.m(6, value.type);
                }
                statement.N(7, value.status);
            }
        };
        this.collectInserter = new e<DefaultAudio>(database) {

            @Override
            public String c() {
                // OR ABORT makes a conflicting row fail the statement with a constraint error and
                // keeps the stored row, unlike the audio inserter's OR REPLACE.
                return "INSERT OR ABORT INTO `collect` (`id`,`title`,`duration`,`size`,`path`,`type`,`myorder`) VALUES (?,?,?,?,?,?,?)";
            }

            @Override
            public void e(final f statement, final DefaultAudio value) {
                // Same seven-slot binding as the audio inserter; both must stay aligned with the
                // column list in their c() and with the cursor mapping in the readers.
                if (value.audioId == null) {
                    statement.u(1);
                } else {
                    statement.m(1, value.audioId);
                }
                if (value.title == null) {
                    statement.u(2);
                } else {
                    statement.m(2, value.title);
                }
                statement.N(3, value.length);
                statement.N(4, value.dateAdded);
                if (value.path == null) {
                    statement.u(5);
                } else {
                    statement.m(5, value.path);
                }
                if (value.type == null) {
                    statement.u(6);
                } else {
                    statement.m(6, value.type);
                }
                statement.N(7, value.status);
            }
        };
        this.clearAudioStatement = new o(database) {

            @Override
            public String c() {
                // There is no WHERE clause, so every row of audio is removed and collect is left
                // untouched.
                return "DELETE FROM audio";
            }
        };
        this.deleteCollectStatement = new o(database) {

            @Override
            public String c() {
                // The single placeholder is filled with the id passed to deleteCollect.
                return "DELETE FROM collect WHERE id= ?";
            }
        };
    }

    @Override
    public void deleteCollect(final String id) {
        this.database.b();
        // The statement is taken from the helper and bound before the a and g calls. It is handed
        // back through d in the finally, so it is returned even if o throws.
        final f stmt = this.deleteCollectStatement.a();
        stmt.m(1, id);
        this.database.a();
        this.database.g();
        try {
            stmt.o();
            // Skipped when o throws, while h still runs in the finally.
            this.database.l();
        } finally {
            this.database.h();
            this.deleteCollectStatement.d(stmt);
        }
    }

    @Override
    public List<Audio> getAllAudio() {
        final String _sql = "SELECT * FROM audio";
        // The query has no placeholders, so nothing is bound before it runs.
        final l_2 _statement = l_2.k(_sql, 0);
        this.database.b();
        final Cursor _cursor = i.t.r.b.c(this.database, _statement, false, null);
        try {
            // The seven positions are computed once before the loop, one per column name, and
            // reused for every row.
            final int _cursorIndexOfAudioId = i.p.d0.a.g(_cursor, "id");
            final int _cursorIndexOfTitle = i.p.d0.a.g(_cursor, "title");
            final int _cursorIndexOfLength = i.p.d0.a.g(_cursor, "duration");
            final int _cursorIndexOfDateAdded = i.p.d0.a.g(_cursor, "size");
            final int _cursorIndexOfPath = i.p.d0.a.g(_cursor, "path");
            final int _cursorIndexOfType = i.p.d0.a.g(_cursor, "type");
            final int _cursorIndexOfStatus = i.p.d0.a.g(_cursor, "myorder");
            // getCount sizes the list in advance; an empty table yields an empty list, never null.
            final List<Audio> _result = new ArrayList<Audio>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final Audio _item;
                _item = new Audio();
                final String _tmpAudioId;
                // Text columns go through isNull so a stored NULL becomes a null field; the int
                // and long columns are read directly.
                if (_cursor.isNull(_cursorIndexOfAudioId)) {
                    _tmpAudioId = null;
                } else {
                    _tmpAudioId = _cursor.getString(_cursorIndexOfAudioId);
                }
                _item.setAudioId(_tmpAudioId);
                final String _tmpTitle;
                if (_cursor.isNull(_cursorIndexOfTitle)) {
                    _tmpTitle = null;
                } else {
                    _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                }
                _item.setTitle(_tmpTitle);
                // duration feeds length, size feeds dateAdded and myorder feeds status, mirroring
                // the inserter's slot order.
                _item.length = _cursor.getInt(_cursorIndexOfLength);
                _item.dateAdded = _cursor.getLong(_cursorIndexOfDateAdded);
                final String _tmpPath;
                if (_cursor.isNull(_cursorIndexOfPath)) {
                    _tmpPath = null;
                } else {
                    _tmpPath = _cursor.getString(_cursorIndexOfPath);
                }
                _item.setPath(_tmpPath);
                final String _tmpType;
                if (_cursor.isNull(_cursorIndexOfType)) {
                    _tmpType = null;
                } else {
                    _tmpType = _cursor.getString(_cursorIndexOfType);
                }
                _item.setType(_tmpType);
                _item.status = _cursor.getInt(_cursorIndexOfStatus);
                _result.add(_item);
            }
            return _result;
        } finally {
            // The cursor and the statement are both finished here, whether the mapping succeeds or
            // throws.
            _cursor.close();
            _statement.t();
        }
    }

    @Override
    public LiveData<List<DefaultAudio>> observeCollect() {
        final String _sql = "SELECT * FROM collect";
        // The query is built once and captured by the Callable, which reuses it on every
        // recomputation.
        final l_2 _statement = l_2.k(_sql, 0);
        final InvalidationTracker invalidationTracker = this.database.getInvalidationTracker();
        final String[] tableNames = {"collect"};
        // The LiveData from Room's InvalidationTracker runs this while observed and again whenever
        // collect is reported as changed, so each call builds a fresh list.
        final Callable<List<DefaultAudio>> computeFunction = new Callable<List<DefaultAudio>>() {
            @Override
            public List<DefaultAudio> call() throws Exception {
                final Cursor _cursor = i.t.r.b.c(AudioDaoImpl.this.database, _statement, false, null);
                try {
                    final int _cursorIndexOfAudioId = i.p.d0.a.g(_cursor, "id");
                    final int _cursorIndexOfTitle = i.p.d0.a.g(_cursor, "title");
                    final int _cursorIndexOfLength = i.p.d0.a.g(_cursor, "duration");
                    final int _cursorIndexOfDateAdded = i.p.d0.a.g(_cursor, "size");
                    final int _cursorIndexOfPath = i.p.d0.a.g(_cursor, "path");
                    final int _cursorIndexOfType = i.p.d0.a.g(_cursor, "type");
                    final int _cursorIndexOfStatus = i.p.d0.a.g(_cursor, "myorder");
                    final List<DefaultAudio> _result = new ArrayList<DefaultAudio>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final DefaultAudio _item;
                        // The setters below overwrite id, title, length, dateAdded, path, type and
                        // status; any other field keeps what these constructor arguments gave it.
                        _item = new DefaultAudio(null, null, 0, 0, 0L, null, null, 0, 255);
                        final String _tmpAudioId;
                        if (_cursor.isNull(_cursorIndexOfAudioId)) {
                            _tmpAudioId = null;
                        } else {
                            _tmpAudioId = _cursor.getString(_cursorIndexOfAudioId);
                        }
                        _item.setAudioId(_tmpAudioId);
                        final String _tmpTitle;
                        if (_cursor.isNull(_cursorIndexOfTitle)) {
                            _tmpTitle = null;
                        } else {
                            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                        }
                        _item.setTitle(_tmpTitle);
                        _item.length = _cursor.getInt(_cursorIndexOfLength);
                        _item.dateAdded = _cursor.getLong(_cursorIndexOfDateAdded);
                        final String _tmpPath;
                        if (_cursor.isNull(_cursorIndexOfPath)) {
                            _tmpPath = null;
                        } else {
                            _tmpPath = _cursor.getString(_cursorIndexOfPath);
                        }
                        _item.setPath(_tmpPath);
                        final String _tmpType;
                        if (_cursor.isNull(_cursorIndexOfType)) {
                            _tmpType = null;
                        } else {
                            _tmpType = _cursor.getString(_cursorIndexOfType);
                        }
                        _item.setType(_tmpType);
                        _item.status = _cursor.getInt(_cursorIndexOfStatus);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    // Only the cursor is closed on each call; the statement stays open for the
                    // next recomputation.
                    _cursor.close();
                }
            }

            @Override
            public void finalize() {
                // The statement goes to t only when the Callable itself is finalized, because
                // every call of call() shares it.
                _statement.t();
            }
        };
        // every observed table has to be known to the tracker; createLiveData checks it
        return invalidationTracker.createLiveData(tableNames, false, computeFunction);
    }

    @Override
    public List<Audio> searchAudio(final String title) {
        // Both placeholders take the same text, so a row matches when that text appears anywhere
        // in its title or type; for example "bell" matches a title "Doorbell tone". In SQLite,
        // LIKE ignores ASCII letter case by default, and a % or _ in the text acts as a wildcard.
        final String _sql = "SELECT * FROM audio WHERE title LIKE '%'||?||'%' OR type LIKE '%'||?||'%'";
        final l_2 _statement = l_2.k(_sql, 2);
        int _argIndex = 1;
        // A null title goes to u in both slots instead of m.
        if (title == null) {
            _statement.u(_argIndex);
        } else {
            _statement.m(_argIndex, title);
        }
        _argIndex = 2;
        if (title == null) {
            _statement.u(_argIndex);
        } else {
            _statement.m(_argIndex, title);
        }
        this.database.b();
        final Cursor _cursor = i.t.r.b.c(this.database, _statement, false, null);
        try {
            final int _cursorIndexOfAudioId = i.p.d0.a.g(_cursor, "id");
            final int _cursorIndexOfTitle = i.p.d0.a.g(_cursor, "title");
            final int _cursorIndexOfLength = i.p.d0.a.g(_cursor, "duration");
            final int _cursorIndexOfDateAdded = i.p.d0.a.g(_cursor, "size");
            final int _cursorIndexOfPath = i.p.d0.a.g(_cursor, "path");
            final int _cursorIndexOfType = i.p.d0.a.g(_cursor, "type");
            final int _cursorIndexOfStatus = i.p.d0.a.g(_cursor, "myorder");
            final List<Audio> _result = new ArrayList<Audio>(_cursor.getCount());
            // The row mapping is identical to getAllAudio; a change to one has to be made in the
            // other.
            while (_cursor.moveToNext()) {
                final Audio _item;
                _item = new Audio();
                final String _tmpAudioId;
                if (_cursor.isNull(_cursorIndexOfAudioId)) {
                    _tmpAudioId = null;
                } else {
                    _tmpAudioId = _cursor.getString(_cursorIndexOfAudioId);
                }
                _item.setAudioId(_tmpAudioId);
                final String _tmpTitle;
                if (_cursor.isNull(_cursorIndexOfTitle)) {
                    _tmpTitle = null;
                } else {
                    _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                }
                _item.setTitle(_tmpTitle);
                _item.length = _cursor.getInt(_cursorIndexOfLength);
                _item.dateAdded = _cursor.getLong(_cursorIndexOfDateAdded);
                final String _tmpPath;
                if (_cursor.isNull(_cursorIndexOfPath)) {
                    _tmpPath = null;
                } else {
                    _tmpPath = _cursor.getString(_cursorIndexOfPath);
                }
                _item.setPath(_tmpPath);
                final String _tmpType;
                if (_cursor.isNull(_cursorIndexOfType)) {
                    _tmpType = null;
                } else {
                    _tmpType = _cursor.getString(_cursorIndexOfType);
                }
                _item.setType(_tmpType);
                _item.status = _cursor.getInt(_cursorIndexOfStatus);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.t();
        }
    }

    @Override
    public String findCollectId(final String id) {
        // Only the id column is selected and only the first row is read. A non-null result means a
        // collect row with that id exists.
        final String _sql = "SELECT id FROM collect WHERE id=?";
        final l_2 _statement = l_2.k(_sql, 1);
        _statement.m(1, id);
        this.database.b();
        final Cursor _cursor = i.t.r.b.c(this.database, _statement, false, null);
        try {
            final String _result;
            // moveToFirst is false on an empty result, which gives null just like a stored NULL
            // id.
            if (_cursor.moveToFirst()) {
                if (_cursor.isNull(0)) {
                    _result = null;
                } else {
                    _result = _cursor.getString(0);
                }
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.t();
        }
    }

    @Override
    public List<Long> insertAudio(final List<Audio> list) {
        // The whole list is written inside one bracket of b, a and g, then h. l runs once, only
        // after every element was bound and executed without an exception.
        this.database.b();
        this.database.a();
        this.database.g();
        try {
            final e<Audio> inserter = this.audioInserter;
            // One statement serves all elements; d returns it in the inner finally even when an
            // element throws.
            final f stmt = inserter.a();
            final List<Long> _result;
            try {
                // A null list throws NullPointerException here, inside the inner try, so d and h
                // still run.
                _result = new ArrayList<>(list.size());
                int index = 0;
                final Iterator<Audio> iterator = list.iterator();
                while (iterator.hasNext()) {
                    inserter.e(stmt, iterator.next());
                    // Each value from a0 is stored at its element's own index, so result i belongs
                    // to list element i; an empty list gives an empty result.
                    _result.add(index, stmt.a0());
                    index++;
                }
            } finally {
                inserter.d(stmt);
            }
            this.database.l();
            return _result;
        } finally {
            this.database.h();
        }
    }

    @Override
    public void insertCollect(final DefaultAudio DefaultAudio) {
        this.database.b();
        this.database.a();
        this.database.g();
        try {
            // A single record, so the helper's f is called once with no loop; an exception skips
            // l, but h still runs.
            this.collectInserter.f(DefaultAudio);
            this.database.l();
        } finally {
            this.database.h();
        }
    }

    @Override
    public int clearAudio() {
        this.database.b();
        // The statement is obtained before the a and g calls and returned through d after h in the
        // finally.
        final f stmt = this.clearAudioStatement.a();
        this.database.a();
        this.database.g();
        try {
            // The int from o is returned only after l has run; if o throws, nothing is returned
            // and both h and d still run.
            final int _result = stmt.o();
            this.database.l();
            return _result;
        } finally {
            this.database.h();
            this.clearAudioStatement.d(stmt);
        }
    }
}
