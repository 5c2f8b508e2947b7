/*
 * Dialog button listener that reads the typed user agent from the dialog's view and passes it to
 * the listener registered on the owning UserAgentDialog.
 */
package com.cyterix.bein_iptv_tools;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

final class UserAgentSaveListener implements android.content.DialogInterface.OnClickListener {
    final UserAgentDialog owner;
    final View dialogView;

    @Override
    public final void onClick(DialogInterface dialog, int i) {
        String str = ((EditText) this.dialogView.findViewById(ViewIds.editUserAgent)).getText()
                .toString();
        // If no listener is registered, this throws NullPointerException instead of dropping the
        // entered text.
        UserAgentDialog.UserAgentDialogListener listener = UserAgentDialog.getListener(this.owner);
        if (listener == null) {
            throw new NullPointerException();
        }
        listener.onUserAgentSet(str);
    }

    UserAgentSaveListener(UserAgentDialog userAgentDialog, View dialogView) {
        this.owner = userAgentDialog;
        this.dialogView = dialogView;
    }
}
