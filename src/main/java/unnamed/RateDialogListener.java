/*
 * Dialog button listener whose kind picks the action on the owner FragmentSwitcher's activity:
 * kind 0 opens the store listing for the app's own package, kind 1 finishes the activity, and any
 * other kind throws a NullPointerException.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import app.main.ui.FragmentSwitcher;

public final class RateDialogListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final Object owner;

    @Override
    public final void onClick(DialogInterface dialog, int i) {
        switch (this.kind) {
            case 0:
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + ((FragmentSwitcher) this.owner).activity.getPackageName()));
                // The view intent starts only when some activity can handle it; otherwise the
                // click does nothing.
                if (intent.resolveActivity(((FragmentSwitcher) this.owner).activity.getPackageManager()) != null) {
                    ((FragmentSwitcher) this.owner).activity.startActivity(intent);
                    return;
                }
                return;
            case 1:
                ((FragmentSwitcher) this.owner).activity.finish();
                return;
        }
        throw null;
    }

    public RateDialogListener(int i, Object obj) {
        this.kind = i;
        this.owner = obj;
    }
}
