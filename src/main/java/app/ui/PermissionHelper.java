/*
 * Requests one permission at a time for a fragment and reports a grant through the stored
 * listener. A denial leads instead to a rationale dialog. requestPermission reports an existing
 * grant at once, shows the dialog for the write-settings action, or asks the system. The system's
 * answer must come back through handleRequestResult, and a return from a settings screen through
 * resumeAfterSettings. The confirm button asks again, opens the app's details page, or opens the
 * write-settings page, depending on the permission and the last rationale flag.
 */
package app.ui;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.appcompat.app.AlertDialog;

import com.MivoNix.Toplatestfreeringtone.R;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import java.util.Objects;

/**
 * The permission and listener stored by requestPermission are reused by the later callbacks, so
 * requestPermission must run before them.
 */
public final class PermissionHelper {
    /**
     * Written only by requestPermission; resumeAfterSettings acts only when this names the
     * write-settings action.
     */
    public String currentPermission = "";
    /**
     * Set by handleRequestResult from the system's rationale check. When false, the dialog's
     * confirm button opens the app details settings instead of requesting again.
     */
    public boolean shouldShowRationale = true;

    public PermissionResultListener askPermissionListener;

    /**
     * Cached across dialogs and rebuilt only when the fragment's context changes.
     */
    public AlertDialog.Builder dialogBuilder;

    /**
     * 处理权限请求结果：已授权则回调，否则弹出权限说明对话框
     * */
    public final void handleRequestResult(int requestCode, String[] permissions, int[] grantResults, Fragment fragment) {
        // Grant means exactly one result equal to 0 (granted): {0} calls onGranted and {-1} shows
        // the dialog. An empty array, as from a cancelled request, matches neither branch and does
        // nothing, and neither does a longer array whose first entry is 0.
        if (grantResults.length == 1 && grantResults[0] == 0) {
            PermissionResultListener listener = this.askPermissionListener;
            // The listener is null until requestPermission has run, so a result arriving first
            // would throw here.
            listener.onGranted(permissions, requestCode);
        } else if (!(grantResults.length == 0) && grantResults[0] != 0) {
            Activity host = fragment.requireActivity();
            // Below API 23 the flag is false, so the dialog's confirm would open app settings
            // rather than ask again.
            boolean shouldPrompt = Build.VERSION.SDK_INT >= 23 ? host.shouldShowRequestPermissionRationale(permissions[0]) : false;
            this.shouldShowRationale = shouldPrompt;
            this.showRationaleDialog(fragment, permissions[0], requestCode);
        }
    }
    /**
     * The write-settings action is checked with Settings.System.canWrite; any other name compares
     * ContextCompat.checkSelfPermission with 0. A null permission is false on API 23 and up.
     */
    public final boolean isPermissionGranted(Fragment fragment, String permission) {
        if (Build.VERSION.SDK_INT < 23) {
            return true;
        } else {
            // Example: "android.permission.CAMERA" is checked with checkSelfPermission against the
            // fragment's context, while the write-settings action uses canWrite. A null permission
            // never reaches either check.
            return permission != null && Objects.equals(permission, "android.settings.action.MANAGE_WRITE_SETTINGS") ? Settings.System.canWrite(fragment.getContext()) : (permission != null && ContextCompat.checkSelfPermission(fragment.requireContext(), permission) == 0);
        }
    }

    /**
     * 从设置界面返回后，重新检查修改系统设置的权限
     * */
    public final void resumeAfterSettings(Fragment fragment, int requestCode) {
        // Only the write-settings case resumes; for other permissions this does nothing.
        if (Objects.equals(this.currentPermission, "android.settings.action.MANAGE_WRITE_SETTINGS")) {
            // Re-checks with canWrite; if still not granted, the dialog appears again so the user
            // can retry or cancel.
            if (this.isPermissionGranted(fragment, this.currentPermission)) {
                PermissionResultListener listener = this.askPermissionListener;
                listener.onGranted(new String[]{"android.settings.action.MANAGE_WRITE_SETTINGS"}, requestCode);
            } else {
                this.showRationaleDialog(fragment, this.currentPermission, requestCode);
            }
        }
    }



    public final void requestPermission(final Fragment fragment,
                        final int requestCode,
                        String currentPermission, PermissionResultListener askPermissionListener) {
        // Stored before any branch so handleRequestResult, resumeAfterSettings and the dialog
        // reuse them; a new request replaces the previous listener.
        this.askPermissionListener = askPermissionListener;
        this.currentPermission = currentPermission;
        if (this.isPermissionGranted(fragment, currentPermission)) {
            askPermissionListener.onGranted(new String[]{currentPermission}, requestCode);
        } else if (Objects.equals(currentPermission, "android.settings.action.MANAGE_WRITE_SETTINGS")) {
            this.showRationaleDialog(fragment, currentPermission, requestCode);
        } else {
            // The system answer arrives in the fragment's onRequestPermissionsResult, and
            // handleRequestResult expects the arrays from that callback.
            fragment.requestPermissions(new String[]{currentPermission}, requestCode);
        }
    }

    public final void showRationaleDialog(final Fragment fragment, final String permission, final int requestCode) {
        // The builder is reused while the fragment's context stays the same, and made again on a
        // new one, such as a recreated activity; with no context and no builder yet, no dialog is
        // shown.
        if (this.dialogBuilder == null || ((ContextWrapper) this.dialogBuilder.getContext()).getBaseContext() != fragment.getContext()) {
            // The builder holds a themed wrapper, so its base context is what gets compared with
            // the fragment's context.
            Context context = fragment.getContext();
            if (context != null) {
                this.dialogBuilder = new AlertDialog.Builder(context);
            }
        }

        AlertDialog.Builder dialogBuilder = this.dialogBuilder;
        // Each step reads the field again and checks it for null, because the builder stays null
        // when the fragment had no context on the first call.
        if (dialogBuilder != null) {
            dialogBuilder.setIcon(R.mipmap.ic_launcher);
        }

        AlertDialog.Builder dialogBuilder2 = this.dialogBuilder;
        if (dialogBuilder2 != null) {
            DismissClickListener instance = DismissClickListener.instance;
            dialogBuilder2.setNegativeButton(R.string.per_no, instance);
        }

        AlertDialog.Builder dialogBuilder3 = this.dialogBuilder;
        if (dialogBuilder3 != null) {
            // Rebuilt on every call, so the reused builder's confirm button acts on the latest
            // fragment, permission and request code.
            DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                @Override
                public final void onClick(DialogInterface dialogInterface, int i) {
                    // The write-settings action opens its own settings page; any other permission
                    // either asks again or opens app details.
                    boolean s = Objects.equals(permission, "android.settings.action.MANAGE_WRITE_SETTINGS");
                    ComponentName componentName = null;
                    if (s) {
                        Fragment fragmentInstance = fragment;
                        int unSuccessCode = requestCode;

                        Intent intent = new Intent("android.settings.action.MANAGE_WRITE_SETTINGS");
                        StringBuilder sb = new StringBuilder("package:");
                        Activity host = fragmentInstance.getActivity();
                        sb.append(host != null ? host.getPackageName() : null);
                        // The URI targets this app's page; with no host it reads "package:null",
                        // but then nothing resolves and no activity starts.
                        intent.setData(Uri.parse(sb.toString()));
                        Activity item = fragmentInstance.getActivity();
                        if (item != null) {
                            PackageManager pm = item.getPackageManager();
                            if (pm != null) {
                                componentName = intent.resolveActivity(pm);
                            }
                        }
                        // startActivityForResult runs only when some activity resolves the intent, so a null host or
                        // missing screen makes the tap do nothing.
                        if (componentName != null) {
                            // The result returns to the fragment with the same request code, where
                            // resumeAfterSettings can check again.
                            fragmentInstance.startActivityForResult(intent, unSuccessCode);
                        }

                    } else {
                        PermissionHelper helperReference = PermissionHelper.this;
                        Fragment fragmentInstance = fragment;
                        String permissionInstance = permission;
                        int unSuccessCode = requestCode;

                        // While the system still offers a rationale, asking again shows the normal
                        // prompt; otherwise the user is sent to the app's settings page.
                        if (helperReference.shouldShowRationale) {
                            fragmentInstance.requestPermissions(new String[]{permissionInstance}, unSuccessCode);
                        } else {
                            Uri uri;
                            // Opens this app's details page so the user can grant the permission
                            // there; with no host the package is null and nothing resolves.
                            Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                            Activity host = fragmentInstance.getActivity();
                            if (host != null) {
                                uri = Uri.fromParts("package", host.getPackageName(), null);
                            } else {
                                uri = Uri.fromParts("package", null, null);
                            }
                            intent.setData(uri);
                            Activity item = fragmentInstance.getActivity();
                            if (item != null) {
                                PackageManager pm = item.getPackageManager();
                                if (pm != null) {
                                    componentName = intent.resolveActivity(pm);
                                }
                            }
                            if (componentName != null) {
                                fragmentInstance.startActivityForResult(intent, unSuccessCode);
                            }
                        }

                    }
                }
            };
            // Replaced on each call, so the reused builder always carries the latest listener.
            dialogBuilder3.setPositiveButton(R.string.per_ok, listener);
        }

        AlertDialog.Builder dialogBuilder4 = this.dialogBuilder;
        if (dialogBuilder4 != null) {
            dialogBuilder4.setTitle(R.string.per_title);
        }

        AlertDialog.Builder dialogBuilder5 = this.dialogBuilder;
        if (dialogBuilder5 != null) {
            // The message ends with the text after the last underscore:
            // "android.permission.READ_EXTERNAL_STORAGE" gives "STORAGE", and a name with no
            // underscore is shown whole.
            String msg2 = fragment.getString(R.string.per_content) + "：" + kotlin.text.StringsKt.substringAfterLast(permission, "_", permission);
            dialogBuilder5.setMessage(msg2);
        }

        AlertDialog.Builder dialogBuilder6 = this.dialogBuilder;
        if (dialogBuilder6 != null) {
            // Each call creates and shows a new dialog, so repeated denials can stack dialogs.
            AlertDialog dialog = dialogBuilder6.create();
            dialog.show();
        }
    }




    /**
     * Called only for a grant; a denial never reaches the listener and is handled through the
     * dialog instead.
     */
    public interface PermissionResultListener {
        void onGranted(String[] permissions, int requestCode);
    }
}
