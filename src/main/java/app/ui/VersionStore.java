/*
 * Opens the app-private SharedPreferences named after the package, holds the key for the saved
 * version number and the editor a callback sets, and shares one static holder across all
 * instances.
 */
package app.ui;

import android.content.Context;
import android.content.SharedPreferences;

import i.p.q;

public final class VersionStore {
    public SharedPreferences.Editor editor;
    public static q<Integer> updateAvailable;
    public SharedPreferences preferences;

    public String versionKey = "xrecomendVersion";

    public VersionStore(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        this.preferences = sharedPreferences;
    }

}
