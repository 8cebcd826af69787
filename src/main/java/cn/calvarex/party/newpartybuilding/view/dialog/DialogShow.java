/*
 * Keeps at most one progress dialog, held in a static field that all callers share.
 */
package cn.calvarex.party.newpartybuilding.view.dialog;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 加载中的圆形进度框
 */
public class DialogShow {
    private static ProgressDialog dialog;

    public static void showRoundProcessDialog(Context context) {
        // Closing first means a second show replaces the dialog rather than stacking on top of it.
        closeDialog();
        dialog = new ProgressDialog(context);
        dialog.setMessage("加载中…");
        dialog.show();
    }

    public static void closeDialog() {
        if (dialog != null) {
            dialog.dismiss();
            // Clearing the field makes further close calls do nothing.
            dialog = null;
        }
    }
}
