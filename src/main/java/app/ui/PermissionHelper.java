package app.ui;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.appcompat.app.AlertController;

import com.MivoNix.Toplatestfreeringtone.R;

import i.b.c.i_2;
import i.n.b.m;

import java.util.Objects;

/**
 * The license and listener stored by requestLicense are reused by the later callbacks, so
 * requestLicense must run before them.
 */
public final class PermissionHelper {
    public String currentLicense = "";
    /**
     * Stays true until handleRequestResult records a denial; read by the dialog's confirm button.
     */
    public boolean shouldShowRationale = true;

    public PermissionResultListener askLicenseListener;

    public i_2.a dialogBuilder;

    /**
     * 处理权限请求结果：已授权则回调，否则弹出权限说明对话框
     * */
    public final void handleRequestResult(int requestCode, String[] permissions, int[] grantResults, m fragment) {
        // Only a single result equal to 0 (PERMISSION_GRANTED) counts as granted. An empty array
        // does nothing, and several results with the first granted fall through both branches.
        if (grantResults.length == 1 && grantResults[0] == 0) {
            PermissionResultListener listener = this.askLicenseListener;
            listener.onGranted(permissions, requestCode);
        } else if (!(grantResults.length == 0) && grantResults[0] != 0) {
            // On denial only the first permission is used. Below API 23 the flag becomes false,
            // which later sends the user to app details.
            Activity host = fragment.v0();
            boolean shouldPrompt = Build.VERSION.SDK_INT >= 23 ? host.shouldShowRequestPermissionRationale(permissions[0]) : false;
            this.shouldShowRationale = shouldPrompt;
            this.showRationaleDialog(fragment, permissions[0], requestCode);
        }
    }
    /**
     * The write-settings action is checked with Settings.System.canWrite; any other name compares
     * i.i.c.a.a with 0. A null license is false on API 23 and up.
     */
    public final boolean isLicenseGranted(m fragment, String license) {
        // Below API 23 everything counts as granted.
        if (Build.VERSION.SDK_INT < 23) {
            return true;
        } else {
            return license != null && Objects.equals(license, "android.settings.action.MANAGE_WRITE_SETTINGS") ? Settings.System.canWrite(fragment.m()) : (license != null && i.i.c.a.a(fragment.w0(), license) == 0);
        }
    }

    /**
     * 从设置界面返回后，重新检查修改系统设置的权限
     * */
    public final void resumeAfterSettings(m fragment, int requestCode) {
        // Only the write-settings case resumes; for other licenses this does nothing.
        if (Objects.equals(this.currentLicense, "android.settings.action.MANAGE_WRITE_SETTINGS")) {
            if (this.isLicenseGranted(fragment, this.currentLicense)) {
                PermissionResultListener listener = this.askLicenseListener;
                listener.onGranted(new String[]{"android.settings.action.MANAGE_WRITE_SETTINGS"}, requestCode);
            } else {
                this.showRationaleDialog(fragment, this.currentLicense, requestCode);
            }
        }
    }



    public final void requestLicense(final m fragment,
                        final int requestCode,
                        String currentLicense, PermissionResultListener askLicenseListener) {
        this.askLicenseListener = askLicenseListener;
        this.currentLicense = currentLicense;
        if (this.isLicenseGranted(fragment, currentLicense)) {
            askLicenseListener.onGranted(new String[]{currentLicense}, requestCode);
        } else if (Objects.equals(currentLicense, "android.settings.action.MANAGE_WRITE_SETTINGS")) {
            // Write-settings is not a runtime permission, so the dialog leads to its settings
            // screen instead.
            this.showRationaleDialog(fragment, currentLicense, requestCode);
        } else {
            fragment.u0(new String[]{currentLicense}, requestCode);
        }
    }

    public final void showRationaleDialog(final m fragment, final String msg, final int requestCode) {
        // The builder is created once and reused; if the fragment has no context then, no dialog
        // is shown.
        if (this.dialogBuilder == null) {
            Context context = fragment.m();
            if (context != null) {
                this.dialogBuilder = new i_2.a(context);
            }
        }

        i_2.a dialogBuilder = this.dialogBuilder;
        if (dialogBuilder != null) {
            dialogBuilder.a.c = R.mipmap.ic_launcher;
        }

        i_2.a dialogBuilder2 = this.dialogBuilder;
        if (dialogBuilder2 != null) {
            // The negative button only dismisses the dialog.
            DismissClickListener instance = DismissClickListener.instance;
            AlertController.b bVar = dialogBuilder2.a;
            bVar.j = bVar.a.getText(R.string.per_no);
            dialogBuilder2.a.k = instance;
        }

        i_2.a dialogBuilder3 = this.dialogBuilder;
        if (dialogBuilder3 != null) {
            // Rebuilt on every call, so the reused builder's confirm button acts on the latest
            // fragment, license and request code.
            DialogInterface.OnClickListener listener = (DialogInterface.OnClickListener) (new DialogInterface.OnClickListener() {
                @Override
                public final void onClick(DialogInterface dialogInterface, int i) {
                    boolean s = Objects.equals(msg, "android.settings.action.MANAGE_WRITE_SETTINGS");
                    ComponentName componentName = null;
                    if (s) {
                        m fragmentInstance = fragment;
                        int unSuccessCode = requestCode;

                        Intent intent = new Intent("android.settings.action.MANAGE_WRITE_SETTINGS");
                        // Points the write-settings screen at this app's own entry.
                        StringBuilder sb = new StringBuilder("package:");
                        Activity host = fragmentInstance.h();
                        sb.append(host != null ? host.getPackageName() : null);
                        intent.setData(Uri.parse(sb.toString()));
                        Activity item = fragmentInstance.h();
                        if (item != null) {
                            PackageManager pm = item.getPackageManager();
                            if (pm != null) {
                                componentName = intent.resolveActivity(pm);
                            }
                        }
                        // K0 runs only when some activity resolves the intent, so a null host or
                        // missing screen makes the tap do nothing.
                        if (componentName != null) {
                            fragmentInstance.K0(intent, unSuccessCode);
                        }

                    } else {
                        PermissionHelper helperReference = PermissionHelper.this;
                        m fragmentInstance = fragment;
                        String licenseInstance = msg;
                        int unSuccessCode = requestCode;

                        // A false flag after a denial means the system will not prompt again, so
                        // the app details screen is opened instead.
                        if (helperReference.shouldShowRationale) {
                            fragmentInstance.u0(new String[]{licenseInstance}, unSuccessCode);
                        } else {
                            Uri uri;
                            Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                            Activity host = fragmentInstance.h();
                            if (host != null) {
                                uri = Uri.fromParts("package", host.getPackageName(), null);
                            } else {
                                uri = Uri.fromParts("package", null, null);
                            }
                            intent.setData(uri);
                            Activity item = fragmentInstance.h();
                            if (item != null) {
                                PackageManager pm = item.getPackageManager();
                                if (pm != null) {
                                    componentName = intent.resolveActivity(pm);
                                }
                            }
                            if (componentName != null) {
                                fragmentInstance.K0(intent, unSuccessCode);
                            }
                        }

                    }
                }
            });
            AlertController.b bVar2 = dialogBuilder3.a;
            bVar2.h = bVar2.a.getText(R.string.per_ok);
            dialogBuilder3.a.i = listener;
        }

        i_2.a dialogBuilder4 = this.dialogBuilder;
        if (dialogBuilder4 != null) {
            AlertController.b bVar = dialogBuilder4.a;
            bVar.e = bVar.a.getText(R.string.per_title);
        }

        i_2.a dialogBuilder5 = this.dialogBuilder;
        if (dialogBuilder5 != null) {
            String msg2 = fragment.E(R.string.per_content) + "：" + j.m.d.e(msg, "_", null, 2);
            dialogBuilder5.a.g = msg2;
        }

        i_2.a dialogBuilder6 = this.dialogBuilder;
        if (dialogBuilder6 != null) {
            i_2 dialog = dialogBuilder6.a();
            dialog.show();
        }
    }




    public interface PermissionResultListener {
        void onGranted(String[] permissions, int requestCode);
    }
}
