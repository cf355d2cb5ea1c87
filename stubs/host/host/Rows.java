// Stands in for Android's media and contacts providers: keeps each table's rows in memory (the
// table is the uri's path without a row id) and answers query by row id or by "column=?", insert and
// update; delete removes nothing.
package host;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Tables live only in this object's map, new row ids are list size plus one, and a selection is
 * read only as one "column=?" compared as text with args[0], unlike the SQL where-clauses
 * Android's providers accept.
 */
public final class Rows extends ContentProvider {
    private final Map<String, List<ContentValues>> tables = new HashMap<>();

    @Override
    public boolean onCreate() {
        return true;
    }

    private static boolean hasId(Uri uri) {
        String last = uri.getLastPathSegment();
        return last != null && last.matches("\\d+");
    }

    private List<ContentValues> table(Uri uri) {
        String path = uri.getPath();
        if (hasId(uri)) {
            path = path.substring(0, path.lastIndexOf('/'));
        }
        return tables.computeIfAbsent(path, k -> new ArrayList<>());
    }

    private List<ContentValues> match(Uri uri, String selection, String[] args) {
        List<ContentValues> found = new ArrayList<>();
        for (ContentValues row : table(uri)) {
            if ((!hasId(uri) || row.getAsLong("_id") == ContentUris.parseId(uri))
                    && (selection == null || String.valueOf(row.get(selection.replace("=?", "").trim())).equals(args[0]))) {
                found.add(row);
            }
        }
        return found;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        // sortOrder is ignored, so rows come back in insertion order, whereas Android's providers
        // sort by it.
        List<ContentValues> rows = match(uri, selection, args);
        Set<String> columns = new LinkedHashSet<>();
        columns.add("_id");
        for (ContentValues row : rows) {
            columns.addAll(row.keySet());
        }
        String[] names = projection != null ? projection : columns.toArray(new String[0]);
        MatrixCursor cursor = new MatrixCursor(names);
        for (ContentValues row : rows) {
            Object[] values = new Object[names.length];
            for (int i = 0; i < names.length; i++) {
                values[i] = row.get(names[i]);
            }
            cursor.addRow(values);
        }
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        List<ContentValues> rows = table(uri);
        ContentValues row = new ContentValues(values);
        row.put("_id", (long) rows.size() + 1);
        rows.add(row);
        return ContentUris.withAppendedId(uri, rows.size());
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        List<ContentValues> rows = match(uri, selection, args);
        for (ContentValues row : rows) {
            row.putAll(values);
        }
        return rows.size();
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
