/*
 * Shared no-op click listener for dialog buttons; the button's click still closes the AlertDialog,
 * so nothing further happens.
 */
package app.ui;

import android.content.DialogInterface;

public final class DismissClickListener implements DialogInterface.OnClickListener {
    public static final DismissClickListener instance = new DismissClickListener();

    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }

}
