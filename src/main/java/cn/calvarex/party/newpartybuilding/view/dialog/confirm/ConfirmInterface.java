/*
 * Callbacks for ConfirmDialog: one for each button, plus onDismiss inherited from
 * OnDismissListener.
 */
package cn.calvarex.party.newpartybuilding.view.dialog.confirm;

import android.content.DialogInterface;

public interface ConfirmInterface extends DialogInterface.OnDismissListener {
    void onOkButton();

    void onCancelButton();
}
