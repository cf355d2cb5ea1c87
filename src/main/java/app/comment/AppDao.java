package app.comment;

import app.model.AppItem;

import java.util.List;

public interface AppDao {
    List<AppItem> getAll();

    /** Deletes every row of the apps table and returns the number of deleted rows. */
    int deleteAll();

    /**
     * Implemented with INSERT OR REPLACE, so a conflicting row is overwritten rather than
     * rejected.
     */
    void insertAll(List<AppItem> apps);
}
