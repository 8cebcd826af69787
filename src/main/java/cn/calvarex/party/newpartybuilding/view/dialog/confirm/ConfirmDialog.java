/*
 * Shows an alert with the message and an OK button, plus a cancel button when a label is given,
 * and routes clicks and dismissal to one ConfirmInterface.
 */
package cn.calvarex.party.newpartybuilding.view.dialog.confirm;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 确认框，cancel 为 null 时没有取消按钮
 */
public class ConfirmDialog {

    public static void confirmAction(Context context, String message, String ok, String cancel,
            final ConfirmInterface confirmInterface) {
        // The same object also hears dismissal, which follows either button, a back press or an
        // outside touch, so onDismiss runs as well as onOkButton or onCancelButton.
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setMessage(message)
                .setOnDismissListener(confirmInterface)
                .setPositiveButton(ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        confirmInterface.onOkButton();
                    }
                });
        // With a null label, no negative button is added, so onCancelButton is never called from
        // this dialog.
        if (cancel != null) {
            builder.setNegativeButton(cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    confirmInterface.onCancelButton();
                }
            });
        }
        builder.show();
    }
}
